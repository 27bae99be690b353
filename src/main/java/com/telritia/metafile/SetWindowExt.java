/*
 * Record whose drawing step copies its single coordinate pair into the shared DeviceContext as the
 * window extent, leaving g untouched.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.awt.Point;

public class SetWindowExt extends OneCoordinateRecord {

	public SetWindowExt(int functionNumber,String name,int recordSize) {
		super(functionNumber,name,recordSize);
	}

	public boolean draw(Graphics g) {
		java.awt.Point p = new java.awt.Point(getX(),getY());
		DeviceContext.setWindowExt(p);
		return true;
    }
}
