/*
 * Reads a brush definition from a metafile record and, during playback, stores a Brush built from
 * its color in the shared DeviceContext handle table. initFromFile must run before draw, because
 * draw inserts the brush object that initFromFile creates. The style and hatching values are kept
 * only for toString and do not affect drawing.
 */
package com.telritia.metafile;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CreateBrushIndirect extends MetaRecord
{
    //--------------------------------------------------------------------------

    private int           style;
    private short         colorRed;
    private short         colorGreen;
    private short         colorBlue;
    private short         colorUnused;
    private int           hatching;
    private Brush         brush;

    //--------------------------------------------------------------------------

    public CreateBrushIndirect(int    functionNumber,
                               String name,
                               int    recordSize)
    {
        super(functionNumber, name, recordSize);
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        // The object goes into the lowest empty handle slot, and that slot index is what later
        // selectGDIObject and deleteGDIObject calls refer to.
        DeviceContext.insertGDIObject(brush);
        return (true);
    }

    //--------------------------------------------------------------------------

    @Override
	public void initFromFile(ByteBuffer f)
        throws IOException
    {
        style       = MyUtil.readIntel16(f);
        colorRed    = MyUtil.readIntel8(f);
        colorGreen  = MyUtil.readIntel8(f);
        colorBlue   = MyUtil.readIntel8(f);
        colorUnused = MyUtil.readIntel8(f);
        // readIntel8 yields a signed byte, so a component stored as 0xC8 arrives as -56. Masking
        // with 0xff turns it back into 200, inside the 0-255 range that Color requires.
        colorRed   &= 0xff;
        colorGreen &= 0xff;
        colorBlue  &= 0xff;
        hatching    = MyUtil.readIntel16(f);
        // Only the RGB triple reaches the Brush.
        brush       = new Brush(new Color(colorRed, colorGreen, colorBlue));
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        String    s;

        s  = super.toString() + "\n";
        s += "style          : " + Integer.toString(style)       + "\n";
        s += "colorUnused    : " + Integer.toString(colorUnused) + "\n";
        s += "colorRed       : " + Integer.toString(colorRed)    + "\n";
        s += "colorGreen     : " + Integer.toString(colorGreen)  + "\n";
        s += "colorBlue      : " + Integer.toString(colorBlue)   + "\n";
        s += "hatching       : " + Integer.toString(hatching);

        return (s);
    }
    
    //--------------------------------------------------------------------------
}
