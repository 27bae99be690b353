/*
 * Holds one course page: an ordered list of elements plus a title, chapter and page number,
 * voice-over and FAQ element. Callers pass in drawing, mouse presses and releases, and page turns.
 * Drawing paints the title, then a page label, then each element in list order. Mouse events
 * hit-test that list from its end, so the element painted last gets the click. Turning to the page
 * hands its voice-over and FAQ to the client and, on the first visit only, initializes its
 * ValnoRix elements. Print helpers draw a footer and voice-over notes, and a counter yields minor
 * page labels a, b, and so on after each turn.
 */
package core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class Page {

    /**
     * Elements in paint order: index 0 is drawn first and so lies underneath later ones.
     */
    private Vector ivElements = new Vector();
    private Client client;
    private String ivTitle;
    /**
     * Rebuilt by each setTitle, which the constructor calls, so draw never finds it null.
     */
    private TextElement titleElement;
    private int ivPageNumber;
    private int ivChapterNumber;
    /**
     * True until the first pageTurnedTo, which passes it to every element and then clears it.
     */
    private boolean ivFirst = true;
    private VoiceOverElement voiceOverElement;
    private FAQElement faqElement = new FAQElement();
    /**
     * Counter behind getMinorPageNumber; pageTurnedTo and getValnoRixElements both reset it to
     * zero.
     */
    private int minorPageNum = 0;
    private Chapter chapter;

    public Page(Client client) {
        this.client = client;
        setTitle("Untitled page");
    }

    public void addElement(Element e) {
        ivElements.addElement(e);
    }
    
    public Vector correlate(Point p) {
        Vector ret = new Vector();
        // Walks from the end so the result lists the topmost element first, because draw paints
        // later elements over earlier ones.
        for (int i = ivElements.size() - 1; i >= 0; --i) {
            Element e = (Element)ivElements.elementAt(i);
            Rectangle r = e.getRectangle();
            if (r.contains(p))
                ret.addElement(e);
        }
        return ret;
    }
    
    public void mousePressed(Graphics g, Point p) {
        DeviceTransform dt = DeviceTransform.getInstance();
        // The point goes through the shared device transform first, because hit testing compares
        // it with element rectangles.
        dt.transformPointToLogical(p);
        Vector found = correlate(p);
        if (found.size() != 0) {
            // Only the topmost hit gets the press; any elements beneath it at the same point are
            // ignored.
            Element e = (Element)found.elementAt(0);
            if (e != null)
                e.clickdown(g, p);
        }
    }
    
    public void mouseReleased(Graphics g, Point p) {
        DeviceTransform dt = DeviceTransform.getInstance();
        dt.transformPointToLogical(p);
        Vector found = correlate(p);
        if (found.size() != 0) {
            Element e = (Element)found.elementAt(0);
            if (e != null) {
                e.clickup(g, p);
            }
        }
    }

    public void draw(Graphics g, Rectangle rclInvalid) {
        titleElement.draw(g);
        
        // Drawing the page number must not change the course's modified flag
        Course theCourse = Course.getTheCourse();
        boolean f = theCourse.getModified();
        TextElement pageNumber = new TextElement(client);
        String s = null;
        // With chapter name Intro and page 3 the label is "Intro - 3"; with no chapter name and
        // chapter number 2 it is "2 - 3".
        if (chapter != null && chapter.getChapterName() != null) {
            s = chapter.getChapterName() + " - " + ivPageNumber;
        }
        else
            s = ivChapterNumber + " - " + ivPageNumber;
        pageNumber.setHtml("<H4>" + s + "</H4>");
        // Placed at logical y 800, well below the title band at y 20.
        pageNumber.setRectangle(new Rectangle(20, 800, 1000, 50));
        pageNumber.draw(g);
        theCourse.setModified(f);
        
        // Elements are drawn after the title and label, so they can cover them.
        for (int i = 0; i < ivElements.size(); ++i) {
        	Element e = (Element)ivElements.elementAt(i);
            e.draw(g);
        }
    }
    
    public int getChapterNumber() {
        return ivChapterNumber;
    }
    
    public int getElementCount() {
        return ivElements.size();
    }
    
    public Enumeration getElements() {
        return ivElements.elements();
    }
    
    public int getPageNumber() {
        return ivPageNumber;
    }
    
    public String getTitle() {
        return ivTitle;
    }
    
    public VoiceOverElement getVoiceOver() {
        return voiceOverElement;
    }
   
    public void insertElementAt(Element e, int i) {
        ivElements.insertElementAt(e, i);
        // Unlike addElement, insertion and removal mark the course as modified.
        client.getCourse().setModified(true);
    }
    
    public void pageTurnedFrom() {
        for (int i = 0; i < ivElements.size(); ++i) {
            Element el = (Element)ivElements.elementAt(i);
            el.pageturnedfrom();
        }
    }
    
    public void pageTurnedTo() {
        // The client's current voice-over and FAQ are replaced by this page's; the voice-over may
        // be null if none was set.
        client.setVoiceOverElement(voiceOverElement);
        client.setFAQElement(faqElement);
                
        for (int i = 0; i < ivElements.size(); ++i) {
            Element el = (Element)ivElements.elementAt(i);
            el.pageturnedto(ivFirst);
        }
        
        // Runs after every element has had its page-turn call, and only on the first visit, since
        // ivFirst is cleared just below.
        if (ivFirst) {
        	ArrayList valnoRixEls = getValnoRixElements();
        	Iterator iter = valnoRixEls.iterator();
        	while (iter.hasNext()) {
        		ValnoRixElement valnoRixEl = (ValnoRixElement)iter.next();
        		valnoRixEl.initializeValnoRixPages();
        	}
        }
        ivFirst = false;
        // Minor labels restart at a each time the page is shown.
        minorPageNum = 0;
    }
    
    public void removeElement(Element e) {
        ivElements.removeElement(e);
        client.getCourse().setModified(true);
    }
    
    public void setChapterNumber(int n) {
        ivChapterNumber = n;
    }
    
    public void setPageNumber(int n) {
        ivPageNumber = n;
    }

    public void setTitle(String t) {
        ivTitle = t;
        titleElement = new TextElement(client);
        titleElement.setHtml("<H2><b>" + ivTitle + "</b></H2>");
        titleElement.setRectangle(new Rectangle(10, 20, 1000, 50));
        titleElement.setColor(Color.blue);
    }

    public void setVoiceOver(VoiceOverElement el) {
        voiceOverElement = el;
        // The voice-over also joins the element list, so it is drawn and gets page-turn calls like
        // any other element.
        addElement(el);
    }
    
    public void setFAQElement(FAQElement el) {
        faqElement = el;
    }

    public FAQElement getFAQElement() {
        return faqElement;
    }
    
    public String toString() {
        return ivTitle;
    }
        
	public Chapter getChapter() {
		return chapter;
	}

	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}

	public void printFooter(Graphics2D g, int xMargin, int yMargin, int cxPage, int cyPage) {
        String footer = "Copyright \u00a9 Example Courseware Ltd, 2001-2016. Course materials may not be reproduced in whole or in part without prior written consent of Jane Doe"; 
        Font font = new Font("Helvetica", Font.PLAIN, 6);
        g.setFont(font);
        // The footer baseline sits at the bottom of the printable area, yMargin plus the page
        // height.
        g.drawString(footer, xMargin, yMargin + cyPage);
	}

	public void printNotes(Graphics2D g, int xMargin, int yMargin, int cxPage, int cyPage) {
        // Notes fill the lower part of the sheet: with yMargin 50 and cyPage 1000 the box starts
        // at y 600.
        Rectangle r = new Rectangle(xMargin, (yMargin * 2) + cyPage / 2, cxPage + xMargin, cyPage);
        VoiceOverElement vol = getVoiceOver();
        if (vol != null) {
        	vol.print(g, r);   	
        }
	}
	
	public void translateOrigin(Graphics g, int xMargin, int yMargin) {
        g.translate(xMargin, yMargin);
	}
	
	public void printBorder(Graphics g, int width, int height) {
        g.drawLine(0, height, width, height);		
	}
	
	public void scaleOutput(DeviceTransform dt, Dimension d) {
        dt.calcLogicalWindow(d);
	}
	
	public ArrayList getValnoRixElements() {
		ArrayList codeElements = new ArrayList();
		// Also resets the minor page counter, so labels start again at a after this call.
		minorPageNum = 0;
		Iterator iter = ivElements.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof ValnoRixElement) {
				codeElements.add(o);
			}
		}
		return codeElements;
	}

	public String getMinorPageNumber() {
		StringBuffer sb = new StringBuffer();
		// 0 gives a and 25 gives z; 26 gives m 1, r 0, so aa; 52 gives ba; 701 gives zz; from 702
		// on m reaches 27 and the result is empty.
		int m = minorPageNum / 26;
		int r = minorPageNum % 26;
		char ch;
		if (m == 0) {
			ch = (char)(minorPageNum + 97);
			sb.append(ch);
		}
		else if (m < 27){
			ch = (char)(m + 96);
			sb.append(ch);
			ch = (char)(r + 97);
			sb.append(ch);			
		}
		// Incremented on every call, including calls that return an empty label.
		minorPageNum++;
		return sb.toString();
	}
	
	public void setMinorPageNumber(int n) {
		this.minorPageNum = n;
	}

	public boolean search(String searchPhrase) {
		Iterator iter = ivElements.iterator();
		while (iter.hasNext()) {
			Element e = (Element)iter.next();
			ArrayList matches = e.search(searchPhrase);
			// Stops at the first element that reports any match.
			if (matches.size() > 0)
				return true;
		}
		return false;
	}
}
