/*
 * Makes text italic. The start tag adds the italic bit to the current shared font's style and
 * installs that font, keeping the old font. HTMLElementList.draw then calls signalendtag on this
 * element at the matching </I>, which puts the old font back. Fonts that are already bold stay
 * bold.
 */
package text;

import core.TextElement;

import java.awt.Font;
import java.awt.Graphics;

/* ===========================================================
 * HTMLItalic
 * ===========================================================
 */

class HTMLItalic extends HTMLTag {
	 String pszTag = new String("I");
	    private Font hfont,  hfontPrev;

	     HTMLItalic(String pszArg) {
	    // do nothing
	     }

	   public boolean areYouThisTag(String s) {
	         if (s.equalsIgnoreCase(pszTag)) {
	             return true;
	         } else {
	             return false;
	         }
	     }

	     public void draw(Graphics g, int cxWindow, TextElement html) {
	         hfont = null;
	         hfontPrev = null;
	         // The start tag needs a current font in DeviceContext. An end-tag element only clears
	         // its own fields here, and the restore happens through signalendtag on the start
	         // element.
	         if (!isEndTag()) {
	              hfontPrev = DeviceContext.getCurrentFont();
	              int style = hfontPrev.getStyle();
	             String fontName = hfontPrev.getName();
	             int pointSize = hfontPrev.getSize();
	              // Style bits: PLAIN 0 becomes ITALIC 2, BOLD 1 becomes BOLD|ITALIC 3, and italic stays italic.
	              style = style | Font.ITALIC;
	             hfont = new Font(fontName, style, pointSize);
	              hfontPrev = DeviceContext.getCurrentFont();
	              DeviceContext.setCurrentFont(hfont);
	         }
	     }

	    public String gettag() {
	         return pszTag;
	     }

	     /**
	      * If the start tag was never drawn, hfontPrev is null and the shared font is left as it
	      * is.
	      */
	     public void signalendtag(Graphics g) {
	         if (hfontPrev != null) {
	             DeviceContext.setCurrentFont(hfontPrev);
	             hfont = null;
	         }
	     }
	}
