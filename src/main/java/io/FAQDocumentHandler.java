/*
 * SAX handler that builds a list of FAQ objects. A faqs tag starts a new list, and each faq tag
 * appends a FAQ with its numeric id. A see_also tag adds a numeric link to the current FAQ, and
 * question and answer text fills it in. Any other tag name becomes the current element, which
 * decides where text goes.
 */
package io;

import faq.FAQ;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class FAQDocumentHandler extends DefaultHandler {
    
    /**
     * Null until a faqs tag starts, so a faq tag must come after a faqs tag.
     */
    private Vector faqs;
    private FAQ curFAQ;
    private String curElement;
    // The text of the current element so far
    private StringBuffer text = new StringBuffer();
    
    public Vector getFAQs() { return faqs; }
    
    public void startElement(String namespaceURI, String name, String qname, Attributes attrs) {
        // Reset at every start and end tag, so the buffer holds only the text since the last tag.
        text.setLength(0);
        if (name.equalsIgnoreCase("faqs"))
            faqs = new Vector();
        else if (name.equalsIgnoreCase("faq")) {
            curFAQ = new FAQ();
            faqs.addElement(curFAQ);
            String temp = attrs.getValue("id");
            // A missing or non-numeric id throws NumberFormatException.
            int i = Integer.parseInt(temp);
            curFAQ.setID(i);
        }
        else if (name.equalsIgnoreCase("see_also")) {
            String temp = attrs.getValue("link");
            int i = Integer.parseInt(temp);
            curFAQ.addSeeAlso(i);
        }
        else {
            this.curElement = name;
        }
    }
    
    public void endElement(String namespaceURI, String name, String qname) {
        text.setLength(0);
        if (name.equalsIgnoreCase("faq")) {
            curFAQ = null;
        }
        else {
            // Any end tag other than faq clears the current element, so text counts only while its
            // element is still open.
            curElement = null;
        }
    }
    
    /**
     * Only question and answer text is stored. SAX may split one text run over several calls, so
     * each call stores the element's text so far.
     */
    public void characters(char[] chars, int start, int length) {
        text.append(chars, start, length);
        String theString = text.toString();
        theString = theString.trim();
        if (0 == theString.length())
            return;
        if (theString.startsWith("\n"))
            return;

        if (curElement.equalsIgnoreCase("question"))
            curFAQ.setQuestion(theString);
        else if (curElement.equalsIgnoreCase("answer")) {
            curFAQ.setAnswer(theString);
        }
    }
    
    private String stripNewLines(String s) {
        StringBuffer sb = new StringBuffer();
        int len = s.length();
        for (int i=0; i<len; i++) {
            char c = s.charAt(i);
            if (c != '\n')
                sb.append(c);
            else
                sb.append(' ');
        }
        return new String(sb);
    }

}
