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
		
		Point p = new Point (
				Transform.transformX(this.getX()),
				Transform.transformY(this.getY()));
		// The stored position is already transformed, so DeviceContext holds device coordinates,
		// not file units.
		DeviceContext.setCurrentPos (p);
		
		return true;
	}
}
