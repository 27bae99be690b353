/*
 * SAX handler that builds a Course from a course XML document. Recognised start tags create
 * objects and attach them to the latest parent: chapters to the course, pages to the latest
 * chapter, and page elements to the latest page, with position and color read from attributes. The
 * cur fields keep the latest object of each kind, so tags must nest in that order. Text is
 * gathered by characters, and several end tags hand the latest non-blank text to the matching
 * current element. The built course is read back with getCourse after parsing.
 */
package io;

import core.Chapter;
import core.Client;
import core.CodeElement;
import core.ValnoRixElement;
import core.Course;
import core.Element;
import core.EvraVexElement;
import core.MetafileElement;
import core.Page;
import core.TextElement;
import core.VoiceOverElement;
import core.VoiceOverPanel;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLCourseDocumentHandler extends DefaultHandler {
    
     /**
      * Never changed in this class, so trace lines for tags, text and attributes are always
      * printed.
      */
     private boolean fDisplay = true;
     private Client theClient;
     private Course theCourse;
     private Chapter curChapter;
     private Page curPage;
     private TextElement curTextElement;
     private MetafileElement curMetafileElement;
     private CodeElement curCodeElement;
     private EvraVexElement curEvraVexElement;
     private ValnoRixElement curValnoRixElement;
     private VoiceOverElement curVoiceElement;
     private String curElementName;
     private String curText;
     // The raw text of the current element so far; SAX may hand it over in several pieces.
     private StringBuffer text = new StringBuffer();
     /**
      * File name stored on the course when its course tag starts.
      */
     private String fname;
     
     public XMLCourseDocumentHandler(Client theClient, String fname) {
       this.theClient = theClient;
       this.fname = fname;
     }
     
// DocumentHandler implementation
    
    public void characters(char[] chars, int start, int length)
        throws SAXException {
        text.append(chars, start, length);
        // Blank text is ignored and leaves curText unchanged; the whole buffer is re-read on each
        // call, so a run split over several calls ends up whole.
        String theString = text.toString().trim();
        if (0 == theString.length())
            return;
        if (theString.startsWith("\n"))
            return;

        if (fDisplay)
           System.out.println("CDATA: "+theString);
        // curText holds the latest non-blank text and is not cleared at element boundaries.
        // endElement hands it to whichever element just closed.
        curText = theString;
    }
    
    public void endDocument() throws SAXException {
    }
    
    public void endElement(String uri, String name, String qname) throws SAXException {
        // Reset here and in startElement, so gathered text never spans a tag.
        text.setLength(0);
        if (name.equalsIgnoreCase("text")) {
            // A text tag goes to the last text_element opened, and fails if none was opened yet.
            curTextElement.setHtml(curText);
            if (fDisplay)
                System.out.println("text: "+curText);
        }
        else if (name.equalsIgnoreCase("metafile")) {
            // The name is resolved against the course root: root "/c" and "fig.wmf" give
            // "/c/fig.wmf" on Unix; a course tag must come first.
            String fnameFull = theCourse.getRootDir()+File.separatorChar+curText;
            curMetafileElement.setFilenameNoLoad(fnameFull);
            if (fDisplay)
                System.out.println("metafile: "+curText);
        }
        else if (name.equalsIgnoreCase("audio_file")) {
        }
        else if (name.equalsIgnoreCase("voice_text")) {
            curVoiceElement.setHtml(curText);
        }
        else if (name.equalsIgnoreCase("faq_question")) {
        }
        else if (name.equalsIgnoreCase("start")) {
        }
        else if (name.equalsIgnoreCase("duration")) {
        }
        else if (name.equalsIgnoreCase("img_fname")) {
        }
        else if (name.equalsIgnoreCase("code_text")) {
            curCodeElement.setText(curText);
        }
        else if (name.equalsIgnoreCase("show_line_numbers")) {
        }
        else if (name.equalsIgnoreCase("code_point_size")) {
        }
        else if (name.equalsIgnoreCase("listing_file")) {
        }
        else if (name.equalsIgnoreCase("start_line")) {
        }
        else if (name.equalsIgnoreCase("end_line")) {
        }
        else if (name.equalsIgnoreCase("button_text")) {
            // Both this and evravex_filename go to the latest evravex_element.
            curEvraVexElement.setText(curText);
        }
        else if (name.equalsIgnoreCase("evravex_filename")) {
            // Unlike metafile, this name is stored as written, without the course root.
            curEvraVexElement.setFilenameNoLoad(curText);
        }
        else if (name.equalsIgnoreCase("valnorix_filename")) {
            curValnoRixElement.setFilenameNoLoad(curText);
        }
    }
    
    public void ignorableWhitespace(char[] chars, int start, int length)
        throws SAXException {
    }
    
    public void processingInstruction(String target, String data) 
        throws SAXException {
    }
    
    public void setDocumentLocator(Locator locator) {
    }
    
    public void startDocument() throws SAXException {
        System.out.println("Starting the document");
    }
    
    public void startElement(String namespaceURI, String name,
        String qname, Attributes attrs) throws SAXException {
            
        if (fDisplay)
            System.out.println("Element type name: "+name);
        this.curElementName = name;
        text.setLength(0);
        
        if (name.equalsIgnoreCase("course")) {
            // A second course tag replaces the course, and getCourse returns only the latest.
            theCourse = new Course(theClient);
            theCourse.setTitle(attrs.getValue("name"));
            theCourse.setFname(this.fname);

            
            if (fDisplay)
                System.out.println("course name: "+attrs.getValue("name"));
        }
        else if (name.equalsIgnoreCase("chapter")) {
            // Chapters and pages take their title from the name attribute; a missing one passes
            // null.
            curChapter = new Chapter(theCourse); 
            curChapter.setTitle(attrs.getValue("name"));
            theCourse.addChapter(curChapter);            
            if (fDisplay)
                System.out.println("chapter name: "+attrs.getValue("name"));
        }
        else if (name.equalsIgnoreCase("page")) {
            // Needs a chapter opened earlier; the page goes to the latest chapter.
            curPage = new Page(theClient);
            curPage.setTitle(attrs.getValue("name"));
            curChapter.addPage(curPage);            
            if (fDisplay)            
               System.out.println("page name: "+attrs.getValue("name"));
        }
        else if (name.equalsIgnoreCase("text_element")) {
            curTextElement = new TextElement(theClient);
            curPage.addElement(curTextElement);
            if (fDisplay)
                System.out.println("text_element");
            // Text, metafile, code, evravex and valnorix elements all require the x, y, cx, cy and
            // color attributes.
            this.processCoords(curTextElement, attrs);
            this.processColor(curTextElement, attrs);
        }
        else if (name.equalsIgnoreCase("metafile_element")) {
            curMetafileElement = new MetafileElement(theClient);
            curPage.addElement(curMetafileElement);
            if (fDisplay)
                System.out.println("metafile_element");
            this.processCoords(curMetafileElement, attrs);
            this.processColor(curMetafileElement, attrs);
        }
        else if (name.equalsIgnoreCase("code_element")) {
            curCodeElement = new CodeElement(theClient);
            curPage.addElement(curCodeElement);
            if (fDisplay)
                System.out.println("code_element");
            this.processCoords(curCodeElement, attrs);
            this.processColor(curCodeElement, attrs);
        }
        else if (name.equalsIgnoreCase("evravex_element")) {
            curEvraVexElement = new EvraVexElement();
            curPage.addElement(curEvraVexElement);
            if (fDisplay)
                System.out.println("evravex_element");
            this.processCoords(curEvraVexElement, attrs);
            this.processColor(curEvraVexElement, attrs);
        }
        else if (name.equalsIgnoreCase("valnorix_element")) {
            // Unlike the other elements, this one is built from the page that holds it.
            curValnoRixElement = new ValnoRixElement(curPage);
            curPage.addElement(curValnoRixElement);
            if (fDisplay)
                System.out.println("valnorix_element");
            this.processCoords(curValnoRixElement, attrs);
            this.processColor(curValnoRixElement, attrs);
            
        }
        else if (name.equalsIgnoreCase("voice_element")) {
            // Voice elements use the client's voice-over panel and read no position or color.
            VoiceOverPanel thePanel = theClient.getVoiceOverPanel();
            curVoiceElement = new VoiceOverElement(thePanel);
            curPage.addElement(curVoiceElement);
            if (fDisplay)
               System.out.println("voice_element");
        }
        else if (name.equalsIgnoreCase("animated_pointer")) {
            String s = attrs.getValue("x");
            Integer.parseInt(s);
            s = attrs.getValue("y");
            Integer.parseInt(s);
        }


    }
    
    /**
     * Null until a course tag has started.
     */
    public Course getCourse() { return theCourse; }
    
    
// Private functions

    private void processCoords(Element e, Attributes attrs) {
         // Each value goes through Integer.parseInt, so a missing or non-numeric attribute throws
         // NumberFormatException out of startElement.
         String s = attrs.getValue("x");
         int x = Integer.parseInt(s);
         s = attrs.getValue("y");
         int y = Integer.parseInt(s);
         s = attrs.getValue("cx");
         int cx = Integer.parseInt(s);
         s = attrs.getValue("cy");
         int cy = Integer.parseInt(s);
         // cx and cy are width and height: x=10, y=20, cx=100, cy=50 spans from (10,20) to
         // (110,70).
         Rectangle r = new Rectangle(x,y,cx,cy);
         e.setRectangle(r);
         if (fDisplay) {
            System.out.println("\tx: "+x);
            System.out.println("\ty: "+y);
            System.out.println("\tcx: "+cx);
            System.out.println("\tcy: "+cy);
        }
    }
    
    private void processColor(Element e, Attributes attrs) {
         String s = attrs.getValue("color_red");
         int color_red = Integer.parseInt(s);
         s = attrs.getValue("color_green");
         int color_green = Integer.parseInt(s);
         s = attrs.getValue("color_blue");
         int color_blue = Integer.parseInt(s);
        // Each component must be 0 to 255 or Color throws IllegalArgumentException; 255, 0, 0
        // gives pure red.
        Color color = new Color(color_red, color_green, color_blue);
        e.setColor(color);
        if (fDisplay) {
            System.out.println("\tred: "+color_red);
            System.out.println("\tgreen: "+color_green);
            System.out.println("\tblue: "+color_blue);
        }
    }
}
