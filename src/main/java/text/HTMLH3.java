/*
 * Heading level three, configured with FontInfo's sans-serif family, plain style and size 24. The
 * name match on "H3", ignoring case, ties a later </H3> back to this element so HTMLHead can
 * restore the previous font.
 */
package text;

import core.FontInfo;

import java.awt.Font;

/* ===========================================================
 * HTML H3: be bigger fonts than P
 * ===========================================================
 */
	class HTMLH3 extends HTMLHead {
	    String pszTag = new String("H3");

	    HTMLH3(String pszArg) {
	        super(pszArg);
	        FontInfo theInstance = FontInfo.getInstance();
	        String fontname = theInstance.getSansSerifFontName();
	        this.setFont(fontname, Font.PLAIN, 24);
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
