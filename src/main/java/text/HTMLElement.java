package text;

import core.TextElement;

import java.awt.Graphics;
import java.util.Stack;

/* ===========================================================
 * HTML Element: includes HTMLTag and HTMLText
 * ===========================================================
 */
class HTMLElement {

	/**
	 * Snapshot of the elements open when this one was parsed; the top is its innermost enclosing
	 * element, used by list items to pick their marker.
	 */
	private Stack parentStack; // remembers the parent when the list is created.

	/**
	 * Position among list items: 0 for a list, then 1, 2, ... for its items.
	 */
	private int elementIndex; // remembers the index of the item.

	/*
	 * Getter for the index of the item
	 */
	public int getElementIndex() {
		return elementIndex;
	}
	/*
	 * Setter for the index of the item
	 */
	public void setElementIndex(int ei) {
		elementIndex = ei;
	}
	/*
	 * Getter for parentStack 
	 */
	public Stack getParentStack() {
		return parentStack;
	}
	/*
	 * Setter for parentStack
	 */
	public void setParentStack(Stack s) {
		parentStack = s;
	}	
 /*
  * checks to see if the string equals to the tag
  */
	public boolean areYouThisTag(String s) {return false;}
	/*
	 * Draws the given object
	 */
	public void draw(Graphics g, int cxWindow, TextElement html) {}
	/*
	 * Returns the tag name
	 */
	public String gettag() { return new String("NOT A TAG!!!");	}
	/*
	 * checks to see if the tag is in end tag
	 * Always returning false if it is not overridden
	 */
	public boolean isEndTag() {return false;}
	/*
	 * Marks the tag as an end tag
	 */
	public void setendtag() {}
	/*
	 * Called when the matching end tag has been drawn
	 */
	public void signalendtag(Graphics g) {}
}
