package text;

import core.TextElement;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/* ===========================================================
 * HTMLParagraph supports the <P> tag
 * ===========================================================
 */
public class HTMLParagraph extends HTMLTag {
	 String pszTag = new String("P");

     HTMLParagraph(String pszArg) {
    // do nothing
     }

	public boolean areYouThisTag(String s) {
		if (s.equalsIgnoreCase(pszTag)) {
			return true;		
		} else {
			return false;
		}
	}

    /**
     * Draw method
     * @param g g
     * @param cxWindow cxWindow
     * @param html html
     */
    public void draw(Graphics g, int cxWindow, TextElement html) {
		Point pt = DeviceContext.getCurrentPos(); // grab current position of the device
		 Rectangle rcDevice = html.getDeviceRectangle();
		// Runs for start and end tags alike. At the left edge nothing moves, so back-to-back
		// paragraphs do not stack gaps; otherwise the pen moves down two lines of the current
		// font.
		if (pt.x != rcDevice.x ){
			Font f = DeviceContext.getCurrentFont();
			FontMetrics fm = html.getFontMetrics(f);
			int height = fm.getHeight();
			pt.y += 2*height;
			pt.x=rcDevice.x;
			DeviceContext.setCurrentPos(pt);
		}
    }
    public String gettag() {
    	return pszTag;
    }
}
