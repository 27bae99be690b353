package text;

import core.TextElement;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/* ===========================================================
 * This class is to control the break output of the file.
 * ===========================================================
 */

class HTMLBreak extends HTMLTag {
	//the tag name
	String pszTag=new String("BR");
	HTMLBreak(String pszArg) {
		// the argument is not used
		
	}
	/*
	 * checks if this is the same tag to end
	 *@return true if the given name is this tag's name
	 */
	public boolean areYouThisTag(String s) {
	if(s.equalsIgnoreCase(pszTag)){
		return true;
	} else {
		return false;
	}
	}
	/**
	 * Draws the break.
	 *@param g g
	 *@param cxWindow cxWindow
	 *@param html html
	 */
	public void draw(Graphics g, int cxWindow, TextElement html) {
		Rectangle rcDevice;	//variable that we use
		//if the tag is not an endtag, or just a single tag 
		if (!isEndTag()){
			Point pt = DeviceContext.getCurrentPos();	//grab the current position
			int nLeftMargin = html.getLeftMargin()+html.getIndent();	//set our left margin
			rcDevice = html.getDeviceRectangle();
			Font f=DeviceContext.getCurrentFont();
			//now we start calculating
			FontMetrics fm = html.getFontMetrics(f);
			int height = fm.getHeight();
			// Moves the shared pen down one line of the current font and back to the left margin
			// inside the device rectangle; e.g. a 16 px line height at y=40 gives y=56.
			pt.y += height;
			pt.x = rcDevice.x + nLeftMargin; //from the carriage return
			DeviceContext.setCurrentPos(pt);
		}
		
	}
	public String gettag() {
		return pszTag;
	}
	/**
	 * returns the string of this tag
	 */
	public String toString() {
		return pszTag;
	}
}
