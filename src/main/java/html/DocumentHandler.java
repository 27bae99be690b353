/*
 * Receives start tags, end tags and text runs during a parse.
 */
package html;

public interface DocumentHandler {
    
    void startElement(String name);
    
    void endElement(String name);
    
    void characters(String text);
    
}
