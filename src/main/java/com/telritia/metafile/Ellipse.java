/*
 * Parses a filled-ellipse record that holds a bounding box and, during playback, fills the oval
 * inside that box with the current brush color. The four coordinates are mapped to device space by
 * Transform at draw time, so DeviceContext's brush and the transform must already be set by
 * earlier records.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Ellipse extends MetaRecord
{
    //--------------------------------------------------------------------------

    private int    bottom;
    private int    right;
    private int    top;
    private int    left;

    //--------------------------------------------------------------------------

    public Ellipse(int    functionNumber,
                   String name,
                   int    recordSize)
    {
        super(functionNumber, name, recordSize);
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        // Only the brush color is used, with no pen outline, and the Graphics color is left
        // changed after the call.
        g.setColor(DeviceContext.getBrush().getColor());

        // Width and height are the differences between transformed corners, so scaling applies to
        // both. With transformX(left)=10 and transformX(right)=60, the oval is 50 pixels wide.
        g.fillOval(Transform.transformX(left),
                   Transform.transformY(top),
                   Transform.transformX(right) - Transform.transformX(left),
                   Transform.transformY(bottom) - Transform.transformY(top));

        return (true);
    }

    //--------------------------------------------------------------------------

    @Override
	public void initFromFile(ByteBuffer f)
        throws IOException
    {
        // The record stores the corners as bottom, right, top, left, so the reads must stay in
        // this order.
        bottom = MyUtil.readIntel16(f);
        right  = MyUtil.readIntel16(f);
        top    = MyUtil.readIntel16(f);
        left   = MyUtil.readIntel16(f);
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        String s;

        s  = super.toString() + "\n";
        s += "\tbottom = " + Integer.toString(bottom) + "\n";
        s += "\tright  = " + Integer.toString(right)  + "\n";
        s += "\ttop    = " + Integer.toString(top)    + "\n";
        s += "\tleft   = " + Integer.toString(left);
        return (s);
    }
    
    //--------------------------------------------------------------------------
}
