/*
 * Parses a logical font description from a metafile record and, during playback, turns it into an
 * AWT font wrapped in mFont and stored in the DeviceContext handle table. initFromFile decodes the
 * fixed fields and a 32-byte zero-terminated face name. It also derives an AWT style from italic
 * and weight and makes height positive. draw then scales that height through Transform, so the
 * font size follows the transform in effect at playback time rather than at parse time.
 */
package com.telritia.metafile;

import java.awt.Font;
import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CreateFontIndirect extends MetaRecord
{
    //--------------------------------------------------------------------------

    private int           height;
    private int           width;
    private int           escapement;
    private int           orientation;
    private int           weight;
    private int           style;
    private byte          italic;
    private byte          underline;
    private byte          strikeOut;
    private byte          charSet;
    private byte          outPrecision;
    private byte          clipPrecision;
    private byte          quality;
    private byte          pitchAndFamily;
    /**
     * This is a fixed 32-byte buffer. The face name is copied in whole and then cut at the first
     * zero byte.
     */
    private byte[]        faceName      = new byte[32];
    private mFont             font;
    private String        faceString;

    //--------------------------------------------------------------------------

    public CreateFontIndirect(int    functionNumber,
                              String name,
                              int    recordSize)
    {
        super(functionNumber, name, recordSize);
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        String name  = faceString;
        int    style = this.style;
        // height is non-negative by now, because initFromFile negates a negative value. scaleY
        // maps it into device units.
        int    size  = Transform.scaleY(height);

        // A new mFont is created on each draw call, so replaying the record takes another handle
        // table slot each time.
        font = new mFont(new Font(name, style, size));
        DeviceContext.insertGDIObject(font);
        
        return (true);
    }

    //--------------------------------------------------------------------------

    @Override
	public void initFromFile(ByteBuffer f)
        throws IOException
    {
        this.height  = MyUtil.readIntel16(f);
        this.width   = MyUtil.readIntel16(f);
        escapement   = MyUtil.readIntel16(f);
        orientation  = MyUtil.readIntel16(f);
        weight       = MyUtil.readIntel16(f);
        italic       = MyUtil.readIntel8(f);
        underline    = MyUtil.readIntel8(f);
        strikeOut    = MyUtil.readIntel8(f);
        charSet      = MyUtil.readIntel8(f);
        outPrecision = MyUtil.readIntel8(f);
        clipPrecision= MyUtil.readIntel8(f);
        quality      = MyUtil.readIntel8(f);
        pitchAndFamily = MyUtil.readIntel8(f);

        // All 32 bytes are consumed even when the name is shorter, so the buffer position ends up
        // past the whole field.
        for (int i = 0; i < 32; i++)
            faceName[i] = MyUtil.readIntel8(f);

        // Convert the C string to a Java string
        int strlen = 0;

        // The scan stops at the first zero byte, or at 32 when there is no terminator. For four
        // letters followed by a zero byte, strlen ends at 4.
        for (strlen = 0;
             ((strlen < 32) && (faceName[strlen] != 0));
             strlen++)
        {
            ;
        }

        // No charset is passed, so the bytes are decoded with the platform default charset.
        faceString = new String(faceName, 0, strlen);

        // Compute the style field
        style = 0;
        // Font.ITALIC and Font.BOLD are separate bits, so adding both gives BOLD|ITALIC. weight
        // must exceed 400 to count as bold: 400 itself stays plain, while 700 becomes bold.
        if (italic > 0)
            style += Font.ITALIC;

        if (weight > 400)
            style += Font.BOLD;

        // A negative height is flipped only after style is computed, so -12 becomes 12, and
        // toString then shows the positive value.
        if (height < 0)
            height = -height;
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        String s;

        s  = super.toString()       + "\n";
        s += " height          : " + Integer.toString(height)       + "\n";
        s += " width           : " + Integer.toString(width)        + "\n";
        s += " escapement      : " + Integer.toString(escapement)   + "\n";
        s += " orientation     : " + Integer.toString(orientation)  + "\n";
        s += " weight          : " + Integer.toString(weight)       + "\n";
        s += " italic          : " + Integer.toString(italic)       + "\n";
        s += " underline       : " + Integer.toString(underline)    + "\n";
        s += " strikeOut       : " + Integer.toString(strikeOut)    + "\n";
        s += " charSet         : " + Integer.toString(charSet)      + "\n";
        s += " outPrecision    : " + Integer.toString(outPrecision) + "\n";
        s += " clipPrecision   : " + Integer.toString(clipPrecision)+"\n";
        s += " quality         : " + Integer.toString(quality)      + "\n";
        s += " pitchAndFamily  : " + Integer.toString(pitchAndFamily)+"\n";
        s += " faceName        : " + faceString;

        return s;
    }
    
    //--------------------------------------------------------------------------
}
