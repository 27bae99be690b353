/*
 * Draws one list item's marker and indents its text. The start tag picks a bullet or a count from
 * the item's parent and the nesting depth, moves the shared pen past the marker and widens the
 * indent by half a tab, and the end tag narrows it again. The element index that HTMLElementList
 * sets during parsing supplies the count.
 */
package text;

import core.TextElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/* ===========================================================
 * HTMLListItem
 * ===========================================================
 */

class HTMLListItem extends HTMLTag {
     String pszTag = new String("LI");

     HTMLListItem(String pszArg) {
    // do nothing
     }

      public boolean areYouThisTag(String s) {
         if (s.equalsIgnoreCase(pszTag)) {
             return true;
         } else {
             return false;
         }
     }

      public void draw(Graphics g, int cxWindow, TextElement html) {
           //items of an unordered list get a bullet, items of an ordered list get a number or letter
           HTMLElement parent = null;
           // The parent is whichever tag was on top of the open-tag stack when this item was
           // parsed. With no parent stack, the item is treated as unordered.
           if( getParentStack() != null){
               parent = (HTMLElement)getParentStack().peek();
           }
           boolean parentIsUnorderedList = true;

           if( parent != null) {
               if( parent instanceof HTMLOrderedList) {
                   parentIsUnorderedList = false;
               }
           }

           if (!isEndTag()){
               Point ptStart = DeviceContext.getCurrentPos();
               int indent = html.getIndent();
               int nLeftMargin = html.getLeftMargin();
               int tabIncrement = html.getTabIncrement();
               Font f=DeviceContext.getCurrentFont();
               FontMetrics fm = html.getFontMetrics(f);
               Rectangle rcDevice = html.getDeviceRectangle();

               // Markers are placed from the box's left edge, and this replaces the margin read
               // above.
               nLeftMargin = rcDevice.x;

               // A new line starts unless the pen is already at that left edge.
               if (ptStart.x != nLeftMargin){
                   int height = fm.getHeight();
                   ptStart.y += height;
                   ptStart.x = nLeftMargin;
               }

               //nested lists get a hollow circle or a letter
               if(html.getIndentCount() != 1 && html.getIndentCount() != 0) {
                   // Items at nesting depth two or more get a hollow circle of tabIncrement/8
                   // pixels, for example 5 for a tab of 40, raised half the ascent above the
                   // baseline.
                   if(parentIsUnorderedList) {
                       g.drawOval(nLeftMargin + indent,
                                  ptStart.y - (fm.getAscent() / 2),
                                  tabIncrement / 8,
                                  tabIncrement / 8);
                   } else {
                       String[] letters = {
                           "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
                           "k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
                           "u", "v", "w", "x", "y", "z"
                       };
                       // An index of 1 gives "a.", so the table covers items 1 to 26.
                       String s = letters[getElementIndex()-1] + ".";
                       g.setFont(f);
                       g.drawString(s, nLeftMargin + indent, ptStart.y);
                   }
               } else {
                   if(parentIsUnorderedList) {
                       // The caller's colour is put back after the red dot so that later drawing
                       // is not affected.
                       Color c = g.getColor();
                       g.setColor(Color.red);
                       g.fillOval(nLeftMargin + indent,
                                  ptStart.y - (fm.getAscent() / 2),
                                  tabIncrement / 8,
                                  tabIncrement / 8);
                       g.setColor(c);
                   } else {
                       String s = getElementIndex() + ".";
                       g.setFont(f);
                       g.drawString(s, nLeftMargin + indent, ptStart.y);
                   }
               }
               html.addToIndent(tabIncrement / 2);
               // This uses the indent read before the change. With an indent of 40 and a tab of
               // 40, the text starts at x+60 and the indent becomes 60.
               ptStart.x = nLeftMargin + indent + tabIncrement / 2;
               DeviceContext.setCurrentPos(ptStart);
           } else {
               int tabIncrement = html.getTabIncrement();
               // Unary minus binds before the division, so an odd tab of 41 adds -20, which
               // matches the +20 added at the start.
               html.addToIndent(-tabIncrement / 2);
           }

      }

      public String gettag() {
          return pszTag;
     }
}
