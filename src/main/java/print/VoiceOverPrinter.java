/*
 * Prints voice-over HTML: print sets a 10-point SansSerif font, derives tab width and line height
 * from its metrics and starts the pen at the rectangle's top-left, then runs EventParser over the
 * text; the DocumentHandler methods take element and text events.
 */
package print;

import html.DocumentHandler;
import html.EventParser;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;

// Prints voice over HTML text.

public class VoiceOverPrinter implements DocumentHandler
{
	// Manages font changes
	private Stack fontStack = new Stack();

	private Point drawPoint = new Point();
	private EventParser theParser = new EventParser();

	private FontMetrics fm;

	private int leftMargin;
	private int tabIncrement;
	private int lineHeight;

    public void print(Graphics g, Rectangle r, String htmlText)
    {
    	Font normal = new Font("SansSerif", Font.PLAIN, 10);

    	g.setFont(normal);

        // Initialize member variables
        fm = g.getFontMetrics();
        tabIncrement = fm.stringWidth("MM");
        // Lines are double-spaced: twice the font's line height.
        lineHeight = fm.getHeight() * 2;

        drawPoint.x = r.x;
        drawPoint.y = r.y;

        leftMargin = 0;

        theParser.parse(htmlText);

        // Metrics are dropped after parsing so they are not kept past this call.
        fm = null;
    }

    
    public void startElement(String elementName)
    {
    }

    public void endElement(String elementName)
    {
    }

    public void characters(String chars)
    {
    }
}
