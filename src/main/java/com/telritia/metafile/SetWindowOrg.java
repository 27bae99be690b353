/*
 * Record whose drawing step copies its single coordinate pair into the shared DeviceContext as the
 * window origin, leaving g untouched.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.awt.Point;

public class SetWindowOrg extends OneCoordinateRecord {
	public SetWindowOrg(int functionNumber,String name,int recordSize) {
		super(functionNumber,name,recordSize);
	}

	public boolean draw(Graphics g) {
		java.awt.Point p = new java.awt.Point(getX(),getY());
		DeviceContext.setWindowOrg(p);
		return true;
    }
}
