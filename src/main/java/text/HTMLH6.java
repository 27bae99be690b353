/*
 * Heading level six, the smallest at size 16. Unlike the other levels, the family passed to
 * setFont is the literal "SansSerif" rather than the name read from FontInfo. The start and end
 * handling is inherited from HTMLHead.
 */
package text;

import core.FontInfo;

import java.awt.Font;

/* ===========================================================
 * HTML H6: be bigger fonts than P
 * ===========================================================
 */
	class HTMLH6 extends HTMLHead {
	    String pszTag = new String("H6");

	    HTMLH6(String pszArg) {
	        super(pszArg);
	        FontInfo theInstance = FontInfo.getInstance();
	        String fontname = theInstance.getSansSerifFontName();
	        this.setFont("SansSerif", Font.PLAIN, 16);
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
