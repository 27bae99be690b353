package text;

import core.TextElement;

import java.awt.Font;
import java.awt.Graphics;

/* ===========================================================
 * HTMLBold supports the <B> tags
 * ===========================================================
 */
public class HTMLBold extends HTMLTag {
	String pszTag = new String("B");
	// the argument is not used
		HTMLBold ( String pszArg ){
        }
	private Font hfont,  hfontPrev;
	
	public boolean areYouThisTag(String s) {
		if(s.equalsIgnoreCase(pszTag)){
			return true;
		} else {
			return false;
		}
	}
	/**
	 * The start tag swaps in a bold variant of the current font, which must already be set; the
	 * end tag draws nothing, and the font comes back through signalendtag on this start element.
	 */
	public void draw(Graphics g, int cxWindow, TextElement html) {
		hfont = null;
		hfontPrev = null;
		if (!isEndTag()) {// it's not the end tag, i.e. it's the start tag
			hfontPrev = DeviceContext.getCurrentFont(); //grabs the current font
			int style = hfontPrev.getStyle();	//grabs the style
			String fontName=hfontPrev.getName();	//grabs the name
			int pointSize=hfontPrev.getSize(); //grabs the font size
			// Style bits: PLAIN 0 becomes BOLD 1, ITALIC 2 becomes BOLD|ITALIC 3, and bold stays bold.
			style |= Font.BOLD;	//set the bold bit to boldify it
			hfont=new Font(fontName,style,pointSize); //this is a new font with boldify style based on the current font
			hfontPrev=DeviceContext.getCurrentFont(); //keep a copy on the previous font for restoration
			DeviceContext.setCurrentFont(hfont);	
		}
	}
	public String gettag() {
		return pszTag;
	}
	public void signalendtag(Graphics g) {
		if (hfontPrev != null) {
			DeviceContext.setCurrentFont(hfontPrev);
			hfont = null;
		}
	}
	
}
