/*
 * Horizontal rule tag that the tag factory recognises and that matches "HR" ignoring case. It
 * keeps the base HTMLElement draw, which does nothing, so it produces no output.
 */
package text;

	/* ===========================================================
	 * HorzRule
	 * ===========================================================
	 */


	class HTMLHorzRule extends HTMLTag {
	     String pszTag = new String("HR");

	     HTMLHorzRule(String pszArg) {
	    // do nothing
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
