/*
 * Heading level four at size 20, using FontInfo's sans-serif family and plain style. HTMLHead
 * switches the shared DeviceContext font when the start tag is drawn and restores it when the
 * matching </H4> is reached.
 */
package text;

import core.FontInfo;

import java.awt.Font;

/* ===========================================================
 * HTML H4: be bigger fonts than P
 * ===========================================================
 */
	class HTMLH4 extends HTMLHead {
	    String pszTag = new String("H4");

	    HTMLH4(String pszArg) {
	        super(pszArg);
	        FontInfo theInstance = FontInfo.getInstance();
	        String fontname = theInstance.getSansSerifFontName();
	        this.setFont(fontname, Font.PLAIN, 20);
	    }

	     public boolean areYouThisTag(String s) {
	         if (s.equalsIgnoreCase(pszTag)) {
	             return true;
	         } else {
	             return false;
	         }
	     }

	     public String gettag() {
	         return pszTag;
	     }

}
