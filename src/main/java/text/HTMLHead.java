/*
 * Switches fonts for headings. A start tag's draw builds a font from the stored name, style and
 * size, saves the shared DeviceContext font and installs the new one. signalendtag, which
 * HTMLElementList.draw calls at the matching end tag, restores the saved font. The H1 to H6
 * constructors call setFont, which stores the size after FontInfo's adjustment.
 */
package text;

import core.DeviceTransform;
import core.FontInfo;
import core.TextElement;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/* ===========================================================
 * HTML Head: be bigger fonts than P
 * ===========================================================
 */
	class HTMLHead extends HTMLTag {
	     private String fontName = "SansSerif";
	     private int fontStyle = Font.PLAIN;
	     private int fontSize = 75;
	    private Font hfont;
	    private Font hfontPrev;

	     HTMLHead(String pszArg) {
	    // do nothing
	     }

	    public void draw(Graphics g, int cxWindow, TextElement html) {
	        hfont = null;
	        hfontPrev = null;

	        if(!isEndTag()){
	            DeviceTransform dt = DeviceTransform.getInstance();
	            // The stored size passes through the element's point-size scaling and then the
	            // device transform, and only the resulting height becomes the font size.
	            Dimension d = new Dimension(0, html.scalePointSize(fontSize));
	            dt.transformDimensionToDevice(d);
	            hfont = new Font(fontName, fontStyle, d.height);
	            hfontPrev = DeviceContext.getCurrentFont();
	            DeviceContext.setCurrentFont(hfont);
	       }
	     }

	    public void setFont(String name, int style, int size) {
	        FontInfo theInstance = FontInfo.getInstance();
	        int height = theInstance.getAdjustedFontSize(size);
	        fontName = name;
	        fontStyle = style;
	        fontSize = height;

	     }

	    public void signalendtag(Graphics g) {
	        if (hfontPrev != null) {
	            DeviceContext.setCurrentFont(hfontPrev);
	            hfont = null;
	        }
	    }
	}
