/*
 * Splits a string of simple markup into events for a DocumentHandler. Each complete tag becomes a
 * start or end call carrying the raw text between the angle brackets. Each run of text between
 * tags becomes a characters call after escape decoding and whitespace filtering. The handler must
 * be set before parse, which otherwise does nothing. Parsing is one forward scan with no nesting
 * check, so an end tag is reported whether or not it matches an open tag.
 */
package html;

/**
 * Document event parser.
 *
 *
 */

public class EventParser  {
    
    private DocumentHandler docHand;
    
    public DocumentHandler getDocumentHandler() {
       return docHand;
    }
    
    public void setDocumentHandler(DocumentHandler hand) {
        docHand = hand;
    }
    
    /**
     * Decodes only the &gt; and &lt; escapes and keeps every other ampersand. A match needs only
     * 'g' or 'l' after the ampersand and ';' three places on, so "a &gt; b" gives "a > b".
     */
    private String ConvertEscapes(String input) {
        // Only when a complete &gt; or &lt; occurs is the string rebuilt; otherwise the same
        // string is returned.
        boolean fEscape = false;
        if (input.indexOf("&gt;") != -1)
            fEscape = true;
        if (input.indexOf("&lt;") != -1)
            fEscape = true;
            
        if (!fEscape)
            return (input);
        else {
            StringBuffer sb = new StringBuffer();
            for (int curIndex=0; curIndex<input.length(); curIndex++) {
                if (input.charAt(curIndex) != '&')
                    sb.append(input.charAt(curIndex));
                else {
                    boolean fConverted = false;
                    // An ampersand followed by fewer than three characters cannot start an escape
                    // and is kept.
                    if (curIndex+3 < input.length()) {
                        char semi = input.charAt(curIndex+3);
                        if (semi == ';') {
                            if (input.charAt(curIndex+1) == 'g') {
                                sb.append('>');
                                // Moves to the ';' so that the loop's own increment resumes after
                                // the escape.
                                curIndex+=3;
                                fConverted = true;
                            }
                            else if (input.charAt(curIndex+1) == 'l') {
                                sb.append('<');
                                curIndex+=3;
                                fConverted = true;
                            }                            
                        }
                    }
                    // Keep an ampersand that does not start a known escape
                    if (!fConverted)
                        sb.append('&');
                }
            }
            return sb.toString();
        }
    }
    
    public void parse(String html) {
        if (null == docHand)
            return;
            
        int curIndex = 0;
        int len = html.length();
        while (curIndex < len) {
            if (html.charAt(curIndex) == '<') {
                // A tag ends at the first later '>'; if there is none, events already sent stand
                // and the rest of the input is dropped.
                int endBrace = html.indexOf('>', curIndex);
                if (endBrace == -1) {
                    System.out.println("Tag not closed");
                    return;
                }
                // Get the tag and check to see if it is an end tag
                boolean fEndTag = false;
                curIndex++;
                if (html.charAt(curIndex) == '/') {
                    fEndTag = true;
                    curIndex++;
                }
                
                // The name is everything up to the '>', attributes included: "<p class=x>" reports
                // "p class=x".
                String pszCurTag = html.substring(curIndex, endBrace);
                
                // OK we got the current HTML tag. Move the current position
                // beyond the end brace
                curIndex = endBrace+1;
                if (fEndTag)
                    docHand.endElement(pszCurTag);
                else
                    docHand.startElement(pszCurTag);
            }
            else {
                // Text runs up to the next '<' or the end of input, so a '>' inside text is passed
                // on as an ordinary character.
                int textEnd = html.indexOf('<', curIndex);
                if (textEnd == -1)
                    textEnd = html.length();
                String pszCurText = html.substring(curIndex, textEnd);
                
                // Convert the escapes
                pszCurText = this.ConvertEscapes(pszCurText);


                // Compress the whitespace
                StringBuffer pszFilterText = new StringBuffer();
                // Becomes true at the first character that is not a tab, newline or carriage
                // return, a space included; newlines before it are dropped and later ones become
                // one space each.
                boolean fFoundChar = false;
                for (int tempIndex=0; tempIndex<pszCurText.length(); tempIndex++) {
                    // Each tab becomes four spaces, while runs of spaces are kept as they are.
                    if (pszCurText.charAt(tempIndex) == '\t') {
                        pszFilterText.append(' ');
                        pszFilterText.append(' ');
                        pszFilterText.append(' ');
                        pszFilterText.append(' ');                   
                    }
                    else if (pszCurText.charAt(tempIndex) == '\n') {
                        if (fFoundChar)
                            pszFilterText.append(' ');
                    }
                    else if (pszCurText.charAt(tempIndex) == '\r') {
                    }
                    else {
                        fFoundChar = true;
                        pszFilterText.append(pszCurText.charAt(tempIndex));
                    }
                }
                
                String filtered = pszFilterText.toString();
                // Empty text and a lone space are not reported; "\n  foo\r\n" gives "  foo ".
                if (filtered.length() != 0) {
                    if (filtered.length()==1 && filtered.charAt(0)==' ') {
                    }
                    else
                        docHand.characters(filtered);                
                }
                curIndex = textEnd;
            }
        }
    }
    
    /**
     * Demo that prints start p, "This is ", start i, "italic", end i and so on, ending with "15 >
     * 12" and the second paragraph's end tag.
     */
    public static void main(String[] args) {
        EventParser ep = new EventParser();
        ep.setDocumentHandler(new DocumentHandler() {
            
            public void characters(String chars) {
                System.out.println("Characters: "+chars);
            }
            
            public void endElement(String name) {
                System.out.println("End element: "+name);
            }
            
            public void startElement(String name) {
                System.out.println("Start element: "+name);
            }                        
        });
        String html = "<p>This is <i>italic</i> and <b>bold</b> in a paragraph</p><p>15 &gt; 12</p>";
        ep.parse(html);
    }
}
