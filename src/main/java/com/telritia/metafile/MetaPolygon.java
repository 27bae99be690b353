/*
 * Parses a polygon record made of a point count followed by interleaved x and y words. During
 * playback it fills the polygon with the current brush color after mapping each vertex through
 * Transform. A new Polygon is built on each draw call, so the transform in effect at playback
 * decides the device coordinates.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.awt.Polygon;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MetaPolygon extends MetaRecord
{
    //--------------------------------------------------------------------------

    private int        count;
    private int[]      points;
    private Polygon    polygon;

    //--------------------------------------------------------------------------

    public MetaPolygon(int    functionNumber,
                       String name,
                       int    recordSize)
    {
        super(functionNumber, name, recordSize);
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        g.setColor(DeviceContext.getBrush().getColor());

        polygon = new Polygon();

        int k = 0;

        // Point i uses points[2i] and points[2i+1]. With count 3, the pairs are (0,1), (2,3) and
        // (4,5).
        for (int i = 0; i < count; i++)
        {
            k = i * 2;
            polygon.addPoint(Transform.transformX(points[k]),
                             Transform.transformY(points[k+1]));
        }

        g.fillPolygon(polygon);

        return (true);
    }

    //--------------------------------------------------------------------------

    @Override
	public void initFromFile(ByteBuffer f)
        throws IOException
    {
        this.count = MyUtil.readIntel16(f);
        // Each vertex takes two ints, so a count of 0 gives an empty array and an empty fill.
        points = new int[count * 2];
    
        for (int i = 0; i < points.length; i++)
            points[i] = MyUtil.readIntel16(f);
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(super.toString() + "\n");

        // The flat array is listed as it is, so x and y values alternate by index.
        for (int i = 0; i < points.length; i++)
        {
            sb.append("\t[" + i + "] = " +
                      Integer.toString(points[i]) + "\n");
        }

        return new String(sb);
    }
    
    //--------------------------------------------------------------------------
}
