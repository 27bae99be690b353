/*
 * Shared behaviour for ordered and unordered lists. Its draw keeps the element's indent count and
 * indent in step with list nesting and moves the shared pen, and the subclasses only set the tag
 * name. HTMLListItem reads the same indent count to choose its marker.
 */
package text;

import core.TextElement;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/* ===========================================================
 * HTMLList
 * ===========================================================
 */
public class HTMLList extends HTMLTag {

    protected String pszTag;

    public boolean areYouThisTag(String s) {
        if (s.equalsIgnoreCase(pszTag)) {
            return true;
        } else {
            return false;
        }
    }

     public void draw(Graphics g, int cxWindow, TextElement html) {
        if(!isEndTag()){
            int count = html.incrementIndentCount();
            int tabIncrement = html.getTabIncrement();
            // The outermost list adds no indent, and each nested list adds one tab. For example,
            // with a tab of 40 a second-level list raises the indent to 40.
            if (count != 1){
                html.addToIndent(tabIncrement);
            }
            // Only the outermost list starts with a paragraph break, which moves the pen down two
            // lines unless it is already at the left edge.
            if(html.getIndentCount() == 1) {
                HTMLParagraph p = new HTMLParagraph(" ");
                p.draw(g, cxWindow, html);
            }
        } else {
            int count = html.decrementIndentCount();
             // This mirrors the start: closing a nested list, while the count is still above zero,
             // removes the tab that list added.
             if(count != 0){
                 int tabIncrement = html.getTabIncrement();
                 html.addToIndent(-tabIncrement);
             }
             // The pen returns to the current indent so that text after the list lines up with it.
             Point pt = DeviceContext.getCurrentPos();
             pt.x = html.getDeviceRectangle().x + html.getLeftMargin() + html.getIndent();
             DeviceContext.setCurrentPos(pt);
            if(html.getIndentCount() == 0) {
                Font f = DeviceContext.getCurrentFont();
                FontMetrics fm = html.getFontMetrics(f);
                int height = fm.getHeight();
                // Leaving the outermost list moves down two lines and back to the box's left
                // margin.
                pt.y += 2 * height;
                pt.x = html.getDeviceRectangle().x + html.getLeftMargin();
                DeviceContext.setCurrentPos(pt);
            }
        }
    }

    public String gettag() {
         return pszTag;
    }

    public void signalendtag(Graphics g) {
        // do nothing right now
    }
}
