/*
 * SAX error handler that collects every reported problem as one line of text and counts warnings
 * and errors separately. Fatal errors are recorded but counted in neither total.
 */
package io;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MyErrorHandler implements ErrorHandler {
    
    private int warningCount;
    private int errorCount;
    private StringBuffer sb;
    
    public MyErrorHandler() {
        sb = new StringBuffer();
    }
    
    /**
     * All messages so far, each ending in a newline; empty if none were reported.
     */
    public String getMessages() {
        return new String(sb);
    }
    
    public int getWarningCount() {
        return warningCount;
    }
    
    public int getErrorCount() {
        return errorCount;
    }
    
    private final String makeErrString(String msg, SAXParseException exc) {
        String s = msg;
        s+= " in line "+exc.getLineNumber()+", column "+exc.getColumnNumber()+": "+exc.getMessage();
        return s;
    }
    
    public void warning(SAXParseException exc) throws SAXException {
        String msg = makeErrString("Warning", exc);
        warningCount++;
        sb.append(msg);
        sb.append("\n");
    }
    
    public void error(SAXParseException exc) throws SAXException {
        String msg = makeErrString("Error", exc);
        errorCount++;
        sb.append(msg);
        sb.append("\n");        
    }
    
    public void fatalError(SAXParseException exc) throws SAXException {
        String msg = makeErrString("Fatal error", exc);
        sb.append(msg);
        sb.append("\n");
    }

}
