package text;

import core.Client;
import core.Course;
import core.TextElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

class HTMLText extends HTMLElement
{

private String psz;

public HTMLText(String s)
{
    psz = s;
}

@Override
public void draw(Graphics g, int cxWindow, TextElement html)
{
    // Draw the text
    drawText(g, cxWindow, html, true);
}

/**
 * Splits psz into words and lays them out from the current device position, wrapping at the right
 * margin. It returns the total pixels added by wrapping. With fDraw false it only measures.
 */
private int drawText(Graphics g, int cxWindow, TextElement html, boolean fDraw)
{
    int cyWrap = 0;

    Font f = DeviceContext.getCurrentFont();
    FontMetrics fm = html.getFontMetrics(f);

    // Cache the margins
    int nLeftMargin = html.getLeftMargin() + html.getIndent();
    int nRightMargin = html.getRightMargin();
    Point pt = DeviceContext.getCurrentPos();
    Point ptStart = new Point(pt.x, pt.y);
    Point ptCur = new Point(ptStart.x, ptStart.y);
    Rectangle rcDevice = html.getDeviceRectangle();

    int curIndex = 0;

    while (curIndex < psz.length())
    {
        // Here we decide the next "word"
        StringBuffer sb = new StringBuffer();

        // A run of spaces becomes a single ' ' token. Any other token ends before a space, or just
        // after one of : , . ? !, so "Hi,  you" gives "Hi,", " " and "you".
        switch (psz.charAt(curIndex))
        {
            case ' ' :
                sb.append(' ');
                curIndex++;
                // Trim off any excess spaces
                while ((curIndex < psz.length())
                        && psz.charAt(curIndex) == ' ')
                    curIndex++;
                break;

            default :
                sb.append(psz.charAt(curIndex));
                curIndex++;
                while (true)
                {
                    // No more chars
                    if (curIndex >= psz.length())
                        break;

                    char ch = psz.charAt(curIndex);

                    // Whitespace char
                    if (ch == ' ')
                        break;

                    //
                    // Some punctuation should count as a word.
                    //
                    if (ch == ':'
                            || ch == ','
                            || ch == '.'
                            || ch == '?'
                            || ch == '!')
                    {
                        sb.append(ch);
                        curIndex++;
                        break;
                    }

                    // Else it's word body.
                    sb.append(ch);

                    curIndex++;
                }
        }

        String word = sb.toString();

        // measure the word
        int cx = fm.stringWidth(word);

        // add in an extra pixel when printing to account for any inaccuracies in the
        // printer font metrics
        Course theCourse = Course.getTheCourse();
        Client client = theCourse.getClient();
        // Every word is one pixel wider when printing, so wrapping can differ from screen layout.
        if (client.isPrinting())
          cx++;


        // Word wrap
        if ((sb.charAt(0) != ' ')
                && ptCur.x + cx + nRightMargin > cxWindow + rcDevice.x)
        {
            // A wrapped line restarts at the left margin plus indent, and each wrap adds one font
            // height to the returned total.
            ptCur.x = nLeftMargin + rcDevice.x;
            ptCur.y += fm.getHeight();
            cyWrap += fm.getHeight();
        }

        if (fDraw)
        {
            g.setFont(f);
            Graphics2D g2 = (Graphics2D) g;
            
            AttributedString as = new AttributedString(word);
            
            // AttributedString.addAttribute throws on an empty string, so attributes are added
            // only when the word has text.
            if (word.length() > 0)
              as.addAttribute(TextAttribute.FONT, f);
            
            // does the user have an open search window?
            if (client.isSearchDialogVisible())
            {
              // yes, color in any matches as they are found
              String searchPhrase = client.getSearchPhrase().toLowerCase();
              // Matching ignores case and stays within one word, and only the first match in it is
              // highlighted.
              int index = word.toLowerCase().indexOf(searchPhrase);
              if (index != -1)
              {
                if (word.length() > 0)
                  as.addAttribute(TextAttribute.BACKGROUND, Color.yellow, index, index+searchPhrase.length());
              }
            }
            
            g2.drawString(as.getIterator(), ptCur.x, ptCur.y);
        }

        ptCur.x += cx;

        // Null this buffer so no reference is left dangling.
        sb = null;
    }

    // The end position is stored back so the next element continues on the same line.
    DeviceContext.setCurrentPos(ptCur);

    return cyWrap;
}

}
