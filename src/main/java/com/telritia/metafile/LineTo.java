/*
 * Draws a line from DeviceContext's current position to this record's point, then makes that point
 * the new current position. The end point comes from getX and getY of OneCoordinateRecord, and the
 * current position must have been set by an earlier record.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.awt.Point;

public class LineTo extends OneCoordinateRecord
{
    //--------------------------------------------------------------------------

    public LineTo(int    functionNumber,
                  String name,
                  int    recordSize)
    {
        super(functionNumber, name, recordSize);
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        Point pStart = DeviceContext.getCurrentPos();

        g.drawLine(Transform.transformX(pStart.x),
                   Transform.transformY(pStart.y),
                   Transform.transformX(getX()),
                   Transform.transformY(getY()));

        // Kept in file units, as MoveTo keeps it.
        Point p = new Point(getX(), getY());
        DeviceContext.setCurrentPos(p);

        return (false);
    }
    
    //--------------------------------------------------------------------------
}
