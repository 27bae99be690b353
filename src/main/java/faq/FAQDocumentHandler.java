package faq;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX document handler that loads FAQs.
 *
 */
public class FAQDocumentHandler extends DefaultHandler {

//DATA MEMBERS*****************************************************************
private Vector faqs;
private FAQ curFAQ;
private String curElement;
// The text of the current element so far; SAX may hand it over in several pieces.
private StringBuffer text = new StringBuffer();

//PUBLIC METHODS***************************************************************

public Vector getFAQs() {
  return(faqs);
}

public void startElement(String namespaceURI, String localName, String name,
                         Attributes attrs){
  text.setLength(0);

  if(name.equalsIgnoreCase("faqs")) {
    faqs = new Vector();
  } else if(name.equalsIgnoreCase("faq")) {
    curFAQ = new FAQ();
    // A "faq" element must come inside a "faqs" element, since faqs is null until "faqs" starts.
    faqs.addElement(curFAQ);

    //get the ID.
    String temp = attrs.getValue("id");
    // The id attribute must hold an integer; if it is missing or not numeric, parseInt throws
    // NumberFormatException.
    int i = Integer.parseInt(temp);
    curFAQ.setID(i);
  } else if(name.equalsIgnoreCase("see_also")) {

    //add the id of the see also item
    String temp = attrs.getValue("link");
    int i = Integer.parseInt(temp);
    curFAQ.addSeeAlso(i);
  } else {
    // Any other element, including "question" and "answer", becomes the element that characters()
    // routes its text by.
    this.curElement = name;
  }
}

public void endElement(String namespaceURI, String localName, String name){
  text.setLength(0);
  if (name.equalsIgnoreCase("faq")){
    curFAQ = null;
  } else {
    curElement = null;
  }
}

public void characters(char[] chars, int start, int length){

  //get the string: the element's text so far, with this piece
  text.append(chars, start, length);
  String theString = text.toString();
  theString = theString.trim();
  theString = stripNewLines(theString);
  // Text that is only whitespace, such as indentation between tags, is dropped here before
  // curElement is read.
  if (theString.length() == 0){
    return;
  }

  if (curElement.equalsIgnoreCase("question") ) {
    curFAQ.setQuestion(theString);
  } else if (curElement.equalsIgnoreCase("answer") ) {
    curFAQ.setAnswer(theString);
  }
}

//PRIVATE METHODS**************************************************************

private String stripNewLines(String s){
  StringBuffer sb = new StringBuffer();
  int len = s.length();

  for (int i=0; i < len; i++){
    char c = s.charAt(i);

    // Only '\n' becomes a space; '\r' is kept, so "a\nb" gives "a b".
    if (c != '\n') {
      sb.append(c);
    } else {
      sb.append(' ');
    }
  }

  return(new String(sb));
}

}
