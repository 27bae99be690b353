/*
 * Reads a pen definition record and, during playback, places a Pen built from its RGB color into
 * the DeviceContext handle table, where a later selection can make it the current pen.
 * initFromFile must come before draw, since draw inserts the pen that initFromFile builds. Style
 * and the two width words are parsed and shown by toString but do not reach the Pen.
 */
package com.telritia.metafile;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CreatePenIndirect extends MetaRecord
{
    //--------------------------------------------------------------------------

    private int       style;
    private int       xWidth;
    private int       yWidth;
    private short     colorRed;
    private short     colorGreen;
    private short     colorBlue;
    private short     colorUnused;
    private Pen       pen;

    //--------------------------------------------------------------------------

    public CreatePenIndirect(int    functionNumber,
                             String name,
                             int    recordSize)
    {
        super(functionNumber, name, recordSize);
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        // Each call fills the lowest empty handle slot, so drawing the same record twice uses two
        // slots.
        DeviceContext.insertGDIObject(pen);
        return (true);
    }

    //--------------------------------------------------------------------------

    @Override
	public void initFromFile(ByteBuffer f)
        throws IOException
    {
        // Field order follows the record: style, x width, y width, then four color bytes, the last
        // of which is unused.
        style       = MyUtil.readIntel16(f);
        xWidth      = MyUtil.readIntel16(f);
        yWidth      = MyUtil.readIntel16(f);
        colorRed    = MyUtil.readIntel8(f);
        colorGreen  = MyUtil.readIntel8(f);
        colorBlue   = MyUtil.readIntel8(f);
        colorUnused = MyUtil.readIntel8(f);
        // readIntel8 returns a signed byte, so a component of 0xFF arrives as -1. The mask turns
        // it into 255, which is the range Color accepts.
        colorRed   &= 0xff;
        colorGreen &= 0xff;
        colorBlue  &= 0xff;
        pen         = new Pen(new Color(colorRed, colorGreen, colorBlue));
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        String    s;

        s  = super.toString() + "\n";
        s += "style          : " + Integer.toString(style) + "\n";
        s += "xWidth         : " + Integer.toString(xWidth) + "\n";
        s += "yWidth         : " + Integer.toString(yWidth) + "\n";
        s += "colorUnused    : " + Integer.toString(colorUnused) + "\n";
        s += "colorRed       : " + Integer.toString(colorRed) + "\n";
        s += "colorGreen     : " + Integer.toString(colorGreen) + "\n";
        s += "colorBlue      : " + Integer.toString(colorBlue);

        return (s);
    }
    
    //--------------------------------------------------------------------------
}
