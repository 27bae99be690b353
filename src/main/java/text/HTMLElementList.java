package text;

import core.TextElement;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Stack;

/**
 * ===========================================================
 * collecting list of elements
 * ===========================================================
 */
public class HTMLElementList {
	/**
	 * Elements in document order; draw walks this list front to back.
	 */
	private ArrayList elementlist =new ArrayList(); //lists of the elements
	private ArrayList errorMessages = new ArrayList();	// get messages from the errors, using array list to hold it
	/**
	 * Recognised elements still open during parsing; tags the factory does not know never enter
	 * it.
	 */
	private Stack elementStack=new Stack(); // wrapping around stack, holds elements
	/**
	 * Shared list-item counter: reset by each list start tag, advanced by each item.
	 */
	private int elementIndex; // this is the index of our list

	/**
	 * the Constructor
	 * @param pszHTML pszHTML
	 */
	public HTMLElementList(String pszHTML) {
		// The boolean result of parsing is dropped here; use isWellFormed and getErrorMessages
		// afterwards.
		parseHTML(pszHTML);
	}
	/**
	 * 
	 * @return ArrayList
	 */
	public ArrayList getElementList(){
		return elementlist;
	}
	/**
	 * 
	 * @return true if "no errors were found in the input HTML text
	 */
	
	 public boolean isWellFormed() {
	    	if (errorMessages.size() == 0) {
	    		return true;
	    	} else {
	    		return false;
	    	}
	    }
	 /*
	  * Gets the error message
	  */
	 public ArrayList getErrorMessages() {
		 return errorMessages;
	 }
	 /**
	  * Draw method
	  * @param g g
	  * @param cxWindow cxWindow
	  * @param html html
	  */
	 public void draw(Graphics g, int cxWindow, TextElement html) {
		 int curIndex,count;// current index, count for the loop to be used later
		 count = elementlist.size(); //store the size once
			// After an end tag draws, the nearest earlier element answering to the same name gets
			// signalendtag, which is how bold, italic and headings put back the font they
			// replaced. The end tag always draws first.
			for (curIndex=0; curIndex < count; curIndex++) { //loop through all the array list
				HTMLElement p=(HTMLElement)elementlist.get(curIndex);
				p.draw(g, cxWindow, html);
				if (p.isEndTag()) {
					String tagtext=p.gettag();
					for (int backIndex = curIndex-1; backIndex >=0; backIndex--) {
						HTMLElement pPrev = (HTMLElement) elementlist.get(backIndex);
						if (pPrev.areYouThisTag(tagtext)) {
							pPrev.signalendtag(g);
							break;
						}
					}
				}
			}
	 }
    /**
     * Goes through every thing in the string and turn it into parsed elements
     * @param pszHTML pszHTML
     * @return false if a tag is not closed, true otherwise
     */
    public boolean parseHTML(String pszHTML) {

    	// Holds the raw text between the brackets, attributes included, and compares it
    	// case-sensitively for the nesting checks.
    	Stack tags = new Stack();
        
    	//initializes and index value and the string value
        int curIndex = 0; 
        String pszText;
        
        //goes through the entire document
        while (curIndex < pszHTML.length()) {
            boolean fEndTag = false; //set when the current tag is an end tag
            
            //if we see an angle bracket, start finding what kind of symbol we have found next
            if (pszHTML.charAt(curIndex) == '<') {
                //After the <, check if there is a > after
                int endBrace = pszHTML.indexOf('>', curIndex);

                //if the > has been found (!= because that means the index found is not negative)
                // this problem is added because if there is not a corresponding end tag, the function
                // indexOf returns -1, and it would not make sense to access stuff that are negatively indexed
                if (endBrace != -1) {
                	curIndex ++;
                	//if the character found after the < is /, declared end tag
                    if (pszHTML.charAt(curIndex) == '/') {
                        fEndTag = true;
                        curIndex ++;
                    }

                    //grab substring that has the tag name inside
                    String pszCurTag = pszHTML.substring(curIndex,endBrace);
                    
                    if (!fEndTag) {
                    	tags.push(pszCurTag);
                    } else { // if it's supposed to be an end tag
                    	if (tags.isEmpty()) {
                    		errorMessages.add(new StringBuilder("Error: extra end tag: ")
                    						  .append(pszCurTag).toString());
                    	} else {	//if ther are some tags left to pop
                    		String startTag=(String)tags.pop();
                    		if (!startTag.equals(pszCurTag)) {
                    			errorMessages.add(new StringBuilder("Error: expecting end tag for '")
                    							  .append(startTag).append("' but found '")
                    							  .append(pszCurTag).append("'").toString());
                    		}
                    	}
                    }
                    // Nesting errors are only recorded; parsing goes on and the element is still
                    // built from the tag text.
                    HTMLElement p = tagfactory(pszCurTag);

                     // Null means the factory knows no such tag; nothing is added and elementStack
                     // is untouched.
                     if (p != null) {
                         elementlist.add(p);
                         if (fEndTag) {
                             p.setendtag();
                             //stuff in the stack gets popped out when an end tag is found
                             if (!elementStack.isEmpty()) {
                                 elementStack.pop();
                             } else{
                                 errorMessages.add(new StringBuilder("Error: unmatched end tag: ")
                               		  				.append(pszCurTag)
                               		  				.toString());
                             }
                         } else {
                             // A clone, so later pushes and pops on elementStack leave this
                             // element's view of its ancestors unchanged.
                             Stack parentStack = (Stack) elementStack.clone();
                             p.setParentStack(parentStack);
                             elementStack.push(p);
                             //a list restarts the numbering, each list item advances it
                             if (p instanceof HTMLList) {
                                 // E.g. <OL><LI><LI> gives the list 0 and the items 1 and 2.
                                 elementIndex = 0;
                             } else if (p instanceof HTMLListItem) {
                                 elementIndex ++;
                             }
                             p.setElementIndex(elementIndex);
                         }
                     }
                     // Resume just after '>'.
                     curIndex = endBrace + 1;
                } else {		// if none of this works
                	System.out.println("Tag not closed");
                	// Stops at the first '<' lacking a '>'; the elements and errors collected so
                	// far stay.
                	return false;
                }
            } else { //if the charAt(curindex) does not find <

                int textEnd = pszHTML.indexOf('<', curIndex);

                // A text run ends at the next '<' or the end of the input.
                if (textEnd == -1) {//if rest of the stuff is just text
                    textEnd = pszHTML.length();
                }
                //grabs text minus the last less than
                pszText = pszHTML.substring(curIndex, textEnd);

                //replace the escapes
                pszText = convertEscapes(pszText);
                
                //tabs become four spaces, newlines become a space after the first character, carriage returns are dropped
                StringBuffer pszFilterText = new StringBuffer();

                // Newlines before the run's first ordinary character are dropped and later ones
                // become spaces; a space counts as ordinary. E.g. "\na\tb\r\n" gives "a    b ".
                boolean fFoundChar = false;

                for (int i = 0; i < pszText.length(); i ++) {
                     if (pszText.charAt(i) == '\t') {
                         pszFilterText.append(' ');
                         pszFilterText.append(' ');
                         pszFilterText.append(' ');
                         pszFilterText.append(' ');
                     } else if (pszText.charAt(i) == '\n') {
                         if (fFoundChar) {
                             pszFilterText.append(' ');
                         }
                     } else if (pszText.charAt(i) == '\r') {
                         ;
                     } else {
                         fFoundChar = true;
                         pszFilterText.append(pszText.charAt(i));
                     }
                 }

                 // Runs that filter to nothing or to a single space produce no element.
                 if (pszFilterText.length() == 0 || 
                     (pszFilterText.length() == 1 &&
                      pszFilterText.charAt(0) == ' ')) {
                     ;
                 } else {

                     HTMLText p = new HTMLText(new String(pszFilterText));
                     elementlist.add(p);
                 }
                 curIndex = textEnd;
            }
        }

        //if not all stacks are closed
        if (!tags.isEmpty()) {
            // Only the innermost tag left open is reported.
            String s = (String)tags.pop();	//poppuing out the mismatched tag
            errorMessages.add(new StringBuilder("Error: missing closing tag for: ")
            				  .append(s).toString());
        }
        // True even when errors were recorded; only a '<' with no '>' gives false.
        return true;
    }
    /**
     * Replaces the &gt; and &lt; escapes with > and <
     * @param sIn sIn
     * @return String
     */
    private String convertEscapes(String sIn) {
        boolean fEscape = false;
        if (sIn.indexOf("&gt;") != -1) {
            fEscape = true;
        }
        if (sIn.indexOf("&lt;") != -1) {
            fEscape = true;
        }

        // Input without either escape comes back as is.
        if (!fEscape) {
            return sIn;
        }
        StringBuffer sb = new StringBuffer();

        for (int curIndex = 0; curIndex < sIn.length(); curIndex ++) {
             if (sIn.charAt(curIndex) != '&') {
                 sb.append(sIn.charAt(curIndex));
             } else { // character is & so substitute
                 // Character three places on, or -1 near the end, so the checks below never index
                 // past the string.
                 int semi = curIndex + 3 < sIn.length() ? sIn.charAt(curIndex + 3) : -1;
                 // A match consumes four characters, e.g. "&lt;" becomes '<'; any other '&' is
                 // copied unchanged.
                 if (semi == ';' && sIn.charAt(curIndex + 1) == 'g') {
                     sb.append('>');
                     curIndex = curIndex + 3;
                 } else if (semi == ';' && sIn.charAt(curIndex + 1) == 'l') {
                     sb.append('<');
                     curIndex = curIndex + 3;
                 } else {
                     sb.append('&');
                 }
             }
        }
        return new String(sb);
    }
    /**
     * Creates the tag object for a tag name, or null if the tag is not supported
     * @param pszClassname pszClassname
     * @return HTMLTag
     */
    public HTMLTag tagfactory(String pszClassname) {
        HTMLTag pret = null;
        // Matched by prefix in this order, so "BR" is tried before "B" and "<P align=x>" still
        // yields a paragraph. The constants below must equal positions in this array.
        String[] apszTagClasses = {"HTML", "HEAD", "TITLE", "BODY", "P",
                                   "BR", "H1", "H2", "H3", "H4", "H5", "H6",
                                   "B", "I", "HR", "UL", "LI", "OL"};
        final int P = 4;
        final int BR = 5;
        final int H1 = 6;
        final int H2 = 7;
        final int H3 = 8;
        final int H4 = 9;
        final int H5 = 10;
        final int H6 = 11;
        final int B = 12;
        final int I = 13;
        final int HR = 14;
        final int UL = 15;
        final int LI = 16;
        final int OL = 17;
         
                    //count total number of tags
        int cTags = apszTagClasses.length;
                    //get the tag to be a new string with all caps
        String pszClassnameUC = new String(pszClassname.toUpperCase());

        // Entries without a case leave pret null: those tags are not supported.
        for (int i = 0; pret == null && i < cTags; i ++) {
             if (pszClassnameUC.startsWith(apszTagClasses[i])) {
                   // Always null; the constructors ignore it.
                   String pszArg =null;
                   //for every tag, generate a new HTML tag
                   switch (i) {
                        case P:
                        pret = new HTMLParagraph(pszArg);
                        break;
                        case BR:
                        pret = new HTMLBreak(pszArg);
                        break;
                        case H1:
                     	pret = new HTMLH1(pszArg);
                     	break;
                        case H2:
                     	pret = new HTMLH2(pszArg);
                     	break;
                        case H3:
                        pret = new HTMLH3(pszArg);
                        break;
                        case H4:
                        pret = new HTMLH4(pszArg);
                        break;
                        case H5:
                        pret = new HTMLH5(pszArg);
                        break;
                        case H6:
                        pret = new HTMLH6(pszArg);
                        break;
                        case B:
                        pret = new HTMLBold(pszArg);
                        break;
                        case I:
                        pret = new HTMLItalic(pszArg);
                        break;
                        case HR:
                        pret = new HTMLHorzRule(pszArg);
                        break;
                        case UL:
                        pret = new HTMLUnorderedList(pszArg);
                        break;
                        case LI:
                        pret = new HTMLListItem(pszArg);
                        break;
                        case OL:
                        pret = new HTMLOrderedList(pszArg);
                        break;
                        default:
                        break;
                    }
                    // The first entry that matches ends the search, with or without a tag.
                    break;
                }
            }
       return pret;
    }
}
