/*
 * Shows a voice-over element's HTML read-only in a scrolling HTML editor pane, and opens that
 * element's editor on a double-click. Text arrives through setHtml, which prefixes a paragraph
 * tag. setElement with null swaps in a fresh empty document. A double-click with no element
 * creates one, attaches it to the current page of the current chapter and then edits it. The first
 * mouse entry installs one keyboard handler; outside a designer client it also removes the click
 * listener, so the pane stops reacting to double-clicks.
 */
package core;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class VoiceOverPanel extends JPanel implements MouseListener{
	private JScrollPane jsp;
    private JEditorPane jep;
    private VoiceOverElement theElement;
    private Document emptyDoc;
    private KeyboardHandler kh;
    
    /**
     * Builds the whole UI but leaves the element null; main uses it directly, so its test frame
     * starts with no element.
     */
    private VoiceOverPanel(){
    	this.setDoubleBuffered(false);
        this.setLayout(new BorderLayout());
        // Anonymous subclass that turns on antialiasing and quality rendering before the normal
        // paint.
        jep = new JEditorPane(){
            public void paintComponent(Graphics g){
                Graphics2D g2d = (Graphics2D)g;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                super.paintComponent(g);
            }
        };

    	
    	jep.setDoubleBuffered(false);
    	jsp = new JScrollPane(jep);
        this.add(jsp);

        jep.setEditable(false);
        jep.setContentType("text/html");
        
        emptyDoc = jep.getEditorKit().createDefaultDocument();
        
        jep.addMouseListener(this);
        
        // Spiff up the HTML, help it fit in the panel
        HTMLEditorKit kit = (HTMLEditorKit)jep.getEditorKit();
        StyleSheet ss = kit.getStyleSheet();
        ss.addRule("body {font-size:18;background-color:white;}");
        ss.addRule("p {font-size:18;}");
        ss.addRule("code {font-size:18;}");
        ss.addRule("pre {font-size:18;}");
        ss.addRule("h1 {font-size:24;}");
        ss.addRule("h2 {font-size:28;}");
        ss.setBaseFontSize(2);
        kit.setStyleSheet(ss);
        jep.setEditorKit(kit);
        jep.repaint();
    }
    
	public VoiceOverPanel(VoiceOverElement el){
        this();
		theElement = el;
	}
    
	public VoiceOverElement getElement(){return theElement;}
	/**
	 * Returns the editor's own serialization of its document, which includes the added paragraph
	 * tag, so it is not the element's stored string.
	 */
	public String getHtml(){return jep.getText();}

	private void handleDoubleClick(){
        if(theElement == null){
            // The new element is built with this panel, so its setHtml calls later refresh this
            // pane.
            theElement = new VoiceOverElement(this);
            Course course = Course.getTheCourse();
    		Chapter chapter = course.getCurrentChapter();
            Page page = chapter.getCurrentPage();
            page.setVoiceOver(theElement);
        }
        // The element's edit uses neither argument, so nulls are passed.
        theElement.edit(null, null);	// Pass null Graphics context and point
	}

    public static void main(String[] args){
        JFrame jf = new JFrame("test");
        Container cp = jf.getContentPane();
        cp.setLayout(new BorderLayout());
        VoiceOverPanel vop = new VoiceOverPanel();
        cp.add(vop);
        jf.addWindowListener(new WindowAdapter(){
        	public void windowClosing(WindowEvent evt){
        		System.exit(0);
        	}
        });
        jf.setSize(400, 400);
        jf.setVisible(true);
    }
	public void mouseClicked(MouseEvent evt){
        int count = evt.getClickCount();
        // Only an exact count of 2 opens the editor; a triple click reports 3 and does nothing.
        if(count == 2){
            handleDoubleClick();
        }
	}
    public void mouseEntered(MouseEvent evt){
		Course course = Course.getTheCourse();
		Client client = course.getClient();
		if(!(client instanceof DesignerClient)){
			// Removing this listener also stops later mouseEntered calls on this pane.
			jep.removeMouseListener(this);
		}
        
		// The handler is created once per panel and kept, so repeated entries add no more key
		// listeners.
		if(kh == null){
			kh = new KeyboardHandler(client);
			jep.addKeyListener(kh);
		}
    }
	public void mouseExited(MouseEvent evt){}
	public void mousePressed(MouseEvent evt){}
	public void mouseReleased(MouseEvent evt){}


	public void setElement(VoiceOverElement el){
		theElement = el;
		if(theElement != null){
			String s = theElement.getHtml();
			// An element with no HTML yet leaves the previous text on screen.
			if(s != null){
			    setHtml(s);
			}
		}
		else{
			// A fresh document is made each time so no text from an earlier element remains.
			emptyDoc = jep.getEditorKit().createDefaultDocument();
			jep.setDocument(emptyDoc);
		}
	}
	
	public void setHtml(String s){
		jep.setText("<p>" + s);
	}
	
	public void scrollToTop(){
		int pos = jep.getCaretPosition();
		// Moving the caret to 0 scrolls the view to the top; the call is skipped when the caret is
		// already there.
		if(pos != 0){	// If we are not at the top of the page already	
			jep.setCaretPosition(0);
		}
	}
}
