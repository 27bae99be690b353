/*
 * Heading level two, the same as H1 with size 28. FontInfo supplies the sans-serif family, and
 * HTMLHead's draw and signalendtag switch the shared font between the start tag and the matching
 * </H2>.
 */
package text;

import core.FontInfo;

import java.awt.Font;

/* ===========================================================
 * HTML H2: be bigger fonts than P
 * ===========================================================
 */
	class HTMLH2 extends HTMLHead {
	    String pszTag = new String("H2");

	    HTMLH2(String pszArg) {
	        super(pszArg);
	        FontInfo theInstance = FontInfo.getInstance();
	        String fontname = theInstance.getSansSerifFontName();
	        this.setFont(fontname, Font.PLAIN, 28);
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
