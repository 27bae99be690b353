/*
 * Heading level five at size 18. FontInfo supplies the plain sans-serif family, and HTMLHead
 * installs the font on the start tag and puts the previous one back when HTMLElementList.draw
 * meets the matching </H5>.
 */
package text;

import core.FontInfo;

import java.awt.Font;

/* ===========================================================
 * HTML H5: be bigger fonts than P
 * ===========================================================
 */
	class HTMLH5 extends HTMLHead {
	    String pszTag = new String("H5");

	    HTMLH5(String pszArg) {
	        super(pszArg);
	        FontInfo theInstance = FontInfo.getInstance();
	        String fontname = theInstance.getSansSerifFontName();
	        this.setFont(fontname, Font.PLAIN, 18);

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
