/*
 * Heading level one. The constructor sets HTMLHead's font to the sans-serif family from FontInfo,
 * plain style and size 32, the largest heading. The case-insensitive match on "H1" lets
 * HTMLElementList.draw find this start tag at </H1> and restore the earlier font.
 */
package text;

import core.FontInfo;

import java.awt.Font;

/* ===========================================================
 * HTML H1: be bigger fonts than P
 * ===========================================================
 */
	class HTMLH1 extends HTMLHead {
	    String pszTag = new String("H1");

	    HTMLH1(String pszArg) {
	        super(pszArg);
	        FontInfo theInstance = FontInfo.getInstance();
	        String fontname = theInstance.getSansSerifFontName();
	        this.setFont(fontname, Font.PLAIN, 32);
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
