package core;

import com.telritia.PropertySheet.PropertyPageEvent;
import com.telritia.PropertySheet.PropertyPageListener;
import com.telritia.PropertySheet.PropertySheet;

import core.dialogs.ColorPanel;
import core.dialogs.TextPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.Iterator;

import javax.swing.JOptionPane;

import text.DeviceContext;
import text.HTMLElementList;

/**
 * An element whose content is HTML text, parsed into an HTMLElementList and drawn inside its
 * device rectangle; indent and indentCount hold layout state that setHtml resets.
 */
public class TextElement extends Element implements Cloneable{

	public final double tabInches = .5;

	private HTMLElementList htmlist; // This is what gets us our text elements

	private String htmlText; // this object holds our Html text source

	private int leftMargin;
	private int topMargin;
	private int rightMargin;
	private int bottomMargin;

	private int indentCount; // This is used so that we can save off lists for
	// interrupting text elements
	private int indent; // This is the current indent in pixels
	private int tabIncrement; // this is our default tab in pixels

	private Component component;
	// The first tab page
	private TextPanel tp;
	// The second tab page
	private ColorPanel cp;
	
	public TextElement(Component component){
		this.component = component;
		// Set up some HTML list
		String psz = new String("<h3>\nno text\n</h3>");
		setHtml(psz);
		// Calculate the default font size, 14 pt
		DeviceTransform dt = DeviceTransform.getInstance();
		Dimension d = new Dimension(0,14);
		dt.transformDimensionToDevice(d);
		Font f = new Font( "SansSerif", Font.PLAIN, d.height);
		DeviceContext.setCurrentFont(f);
		// Set the page margins
		leftMargin = 0;
		rightMargin = 0;
		// Compute indent length
		Toolkit tk = component.getToolkit();
		int screenRes = tk.getScreenResolution();
		// Example: at 96 dots per inch a half inch tab is 48 pixels.
		tabIncrement = (int) ((float) screenRes * tabInches);
	}

	public int addToIndent(int delta) {
		indent += delta;
		return indent;
	}

	public void clickdown(Graphics g, Point ptl){
		super.clickdown(g,ptl);
	}
	
	public void clickup(Graphics g, Point ptl){
		super.clickup(g,ptl);
	}

	public Object clone() {
		TextElement theClone = null;
		theClone = (TextElement) super.clone();
		String s = getHtml();
		// Re-parsing the text gives the clone its own list and reset indent counters instead of
		// sharing the original's; in the designer this can show the HTML warning again.
		theClone.setHtml(s);
		return theClone;
	}

	public int decrementIndentCount() {
		indentCount--;
		return indentCount;
	}

	public void draw(Graphics g) {
		// Calculate the font size of the default font
		DeviceTransform dt = DeviceTransform.getInstance();
		// The default font is recomputed on every draw so it follows the current screen resolution
		// and device transform.
		Dimension d = new Dimension(0,scalePointSize(14));
		dt.transformDimensionToDevice(d);
		FontInfo fi = FontInfo.getInstance();
		Font f = new Font( "SansSerif", Font.PLAIN, fi.getAdjustedFontSize( d.height));
		// Set before super.draw and before the font metrics below, which are taken from this
		// current font.
		DeviceContext.setCurrentFont(f);
		// First draw the box
		super.draw(g);

		Graphics2D g2 = (Graphics2D) g;
		// Set the graphics rendering hints
		g2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		// Next draw the text inside the margins
		Rectangle rc = getDeviceRectangle();

		FontMetrics fm = getFontMetrics(DeviceContext.getCurrentFont());
		// The first baseline sits one line height below the top so the first line stays inside the
		// rectangle.
		DeviceContext.setCurrentPos( new Point( rc.x, rc.y+fm.getHeight()));
		htmlist.draw(g2, rc.width, this);
	}

	public boolean edit(Graphics g, Point ptl) {
		boolean fRet = false;
		Course theCourse = Course.getTheCourse();
		Client client  = theCourse.getClient();
		Frame f = client.getFrame();
		Dimension size = new Dimension (800,600);
		PropertySheet ps = new PropertySheet(f, "Edit Text", size);
		tp= new TextPanel(ps);
		cp= new ColorPanel(ps);
		ps.addPage("Text", tp);
		ps.addPage("Color", cp);
		// Make sure the pages have correct initial state
		tp.setText(htmlText);
		Color c = getColor();
		cp.setColor(c);
		// Add the property change listeners
		tp.addPageListener(
			new PropertyPageListener() {
				public void pageChanged(PropertyPageEvent ppe) {
					String s = tp.getText();
					setHtml(s);
					Course.getTheCourse().setModified(true);
					component.repaint();
				}
			}
		);
		cp.addPageListener(
			new PropertyPageListener() {
				public void pageChanged(PropertyPageEvent ppe) {
					Color c = cp.getColor();
					setColor(c);
					Course.getTheCourse().setModified(true);
					component.repaint();
				}
			}
		);

		// Show the property sheet
		ps.showCentered();
		int ret = ps.getRet();
		// Only OK returns true; on OK any page that reports a modification is applied again.
		if (ret == JOptionPane.OK_OPTION) {
			// Update text
			if (tp.getModified()) {
				String s = tp.getText();
				setHtml(s);
				Course.getTheCourse().setModified(true);
				component.repaint();
			}
			// update colour
			if (cp.getModified()) {
				c = cp.getColor();
				setColor(c);
				Course.getTheCourse().setModified(true);
				component.repaint();
			}
			fRet = true;
		}
		return fRet;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public FontMetrics getFontMetrics(Font f) {
		return component.getFontMetrics(f);
	}

	public String getHtml() {
		return htmlText;
	}

	public int getIndent() {
		return indent;
	}

	public int getIndentCount() {
		return indentCount;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public int getTabIncrement() {
		return tabIncrement;
	}

	public String getText(){
		return getHtml();
	}

	public int getTopMargin() {
		return topMargin;
	}

	public int incrementIndentCount() {
		indentCount++;
		return indentCount;
	}

	public void pageturnedfrom() {
		return;
	}

	public void pageturnedto(boolean fFirstTime) {
		return;
	}

	public int scalePointSize(int pointSize){
		Toolkit tk = component.getToolkit();
		int res = tk.getScreenResolution();
		// Converts points to screen pixels at 72 points per inch, truncating. Example: 14 pt at 96
		// dpi is 1344 / 72 = 18 pixels.
		return (res * pointSize)/72;
	}
	
	public void setBottomMargin(int l) {
		bottomMargin = l;
	}

	public void setHtml(String h) {
		htmlist = new HTMLElementList(h);
		// Only check if we are running on the designer
		Course theCourse = Course.getTheCourse();
		Client client = theCourse.getClient();
		// The warning appears only in the designer with warnings enabled; the text is stored
		// either way, even when not well formed.
		if ((client instanceof DesignerClient) && client.isShowHtmlWarnings()) {
			if (!htmlist.isWellFormed()) {
				StringBuffer sb = new StringBuffer();
				Iterator iter = htmlist.getErrorMessages().iterator();
				while (iter.hasNext()) {
					sb.append(iter.next());
					sb.append("\n");
				}

				Frame f = client.getFrame();
				JOptionPane.showMessageDialog(f,
					sb.toString(),
					"HTML not well formed",
					JOptionPane.WARNING_MESSAGE);
			}
		}
		// Indent state is reset for every new text so layout starts from zero.
		htmlText = h;
		indent = 0;
		indentCount = 0;
	}

	public void setIndent(int indentIn) {
		indent = indentIn;
	}

	public void setLeftMargin(int l) {
		leftMargin = l;
	}

	public void setRightMargin(int l) {
		rightMargin = l;
	}

	public void setTopMargin(int l) {
		topMargin = l;
	}
}
