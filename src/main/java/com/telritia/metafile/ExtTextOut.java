/*
 * Parses a text-output record and, during playback, draws its string at the transformed reference
 * point using the current text color and font from DeviceContext. initFromFile reads the fixed
 * fields, an optional rectangle that is present depending on the option bits, and the characters
 * with padding to a whole word. It then works out from the record size how many spacing values
 * remain. Drawing uses only the text and position. The rectangle and spacing values are parsed and
 * listed by toString.
 */
package com.telritia.metafile;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ExtTextOut extends MetaRecord
{
    //--------------------------------------------------------------------------

    private int          x;
    private int          y;
    private int          count;
    private int          options;
    private int          top;
    private int          left;
    private int          bottom;
    private int          right;
    private String       text;
    private int[]        dxArray;
    /**
     * This is held separately because MetaRecord keeps its copy private, and initFromFile needs it
     * to size dxArray.
     */
    private int          recordSize;

    //--------------------------------------------------------------------------

    public ExtTextOut(int    functionNumber,
                      String name,
                      int    recordSize)
    {
        super(functionNumber, name, recordSize);
        this.recordSize = recordSize;
    }

    //--------------------------------------------------------------------------

    public String getText()
    {
        return text;
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        Color oldColor;

        // The caller's color is restored after drawing, but the font set below stays on the
        // Graphics.
        oldColor = g.getColor();

        g.setColor(DeviceContext.getTextColor());
        // getFont() must return a non-null mFont, so a font must be current before a text record
        // is drawn.
        g.setFont(DeviceContext.getFont().getFont());

        g.getFontMetrics();

        // Draw the string
        g.drawString(text,
                     Transform.transformX(x),
                     Transform.transformY(y));

        g.setColor(oldColor);

        return (true);
    }

    //--------------------------------------------------------------------------

    @Override
	public void initFromFile(ByteBuffer f)
        throws IOException
    {
        int bytesRead = 0;

        // The record stores y before x, so these two reads must not be swapped.
        y = MyUtil.readIntel16(f);
        x = MyUtil.readIntel16(f);
        count = MyUtil.readIntel16(f);
        options = MyUtil.readIntel16(f);
        // bytesRead counts the bytes read after the record header, so the words that remain can be
        // worked out at the end.
        bytesRead += 8;

        // If bit value 2 or bit value 4 is set in options, a four-word rectangle follows. If
        // neither is set, the characters come right after options.
        if (((options & 2) == 2) ||
            ((options & 4) == 4))
        {
            top = MyUtil.readIntel16(f);
            left = MyUtil.readIntel16(f);
            bottom = MyUtil.readIntel16(f);
            right = MyUtil.readIntel16(f);
            bytesRead += 8;
        }

        byte[] ab = new byte[count];

        for (int i = 0; i < count; i++)
        {
            ab[i] = MyUtil.readIntel8(f);
            bytesRead++;
        }

        // The text bytes are padded to a whole number of 16-bit words, so an odd count skips one
        // extra byte. Five characters use 6 bytes.
        if ((count % 2) != 0)
        {
            MyUtil.readIntel8(f);
            bytesRead++;
        }

        // No charset is given, so the bytes are decoded with the platform default charset.
        text = new String(ab);

        // recordSize counts 16-bit words, and 3 of them lie outside what bytesRead covers, so the
        // words left over are spacing values. For example, recordSize 12, options 0 and count 5
        // give bytesRead 8+5+1=14, so 12-7-3=2 entries. If the result is zero or negative, dxArray
        // stays null.
        int countDxArray = recordSize - (bytesRead / 2) - 3;

        if (countDxArray > 0)
        {
            dxArray = new int[countDxArray];

            for (int i = 0; i < countDxArray; i++)
                dxArray[i] = MyUtil.readIntel16(f);
        }
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        StringBuffer sb = new StringBuffer();

        if (((options & 2) == 2) ||
            ((options & 4) == 4))
        {
            sb.append(super.toString() + "\n" +
                      " x               : " +
                      Integer.toString(x) + "\n" +
                      " y               : " +
                      Integer.toString(y) + "\n" +
                      " count           : " +
                      Integer.toString(count) + "\n" +
                      " options         : " +
                      Integer.toString(options) + "\n" +
                      " top             : " +
                      Integer.toString(top) + "\n" +
                      " left            : " +
                      Integer.toString(left) + "\n" +
                      " bottom          : " +
                      Integer.toString(bottom) + "\n" +
                      " right           : " +
                      Integer.toString(right) + "\n" +
                      " text            : " +
                      text + "\n");
        }
        else
        {
            sb.append(super.toString() + "\n" +
                      " x               : " +
                      Integer.toString(x) + "\n" +
                      " y               : " +
                      Integer.toString(y) + "\n" +
                      " count           : " +
                      Integer.toString(count) + "\n" +
                      " options         : " +
                      Integer.toString(options) + "\n" +
                      " text            : " +
                      text + "\n");
        }

        // dxArray is null when the record had no spacing values, and then nothing is appended.
        if (dxArray != null)
        {
            for (int i = 0; i < dxArray.length; i++)
            {
                sb.append(" dxArray[" + i + "] = " +
                          Integer.toString(dxArray[i]) + "\n");
            }
        }

        return new String(sb);
    }
    
    //--------------------------------------------------------------------------
}
