package com.telritia.metafile;

import java.awt.Graphics;
import java.awt.Point;

/* This object implements the MoveTo function.
 * Extends OneCoordinateRecord, which provides this class with x and y data
 *
 */

public class MoveTo extends OneCoordinateRecord {

	public MoveTo(int rdFunction, String rdFnName, int rdRecordSize) {
		super(rdFunction, rdFnName, rdRecordSize);
	}

	@Override
	public boolean draw (Graphics g) {
		
		// The position is kept in file units; LineTo transforms it when it draws.
		Point p = new Point (this.getX(), this.getY());
		DeviceContext.setCurrentPos (p);
		
		return true;
	}
}
