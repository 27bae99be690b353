package com.telritia.metafile;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base for records that carry one point. Values are signed 16-bit, stay in file units, and are
 * transformed by subclasses such as MoveTo when drawn.
 */
public class OneCoordinateRecord extends MetaRecord {

	private int x,y;
	public OneCoordinateRecord(int rdFunction, String rdFnName, int rdRecordSize) {
		super(rdFunction, rdFnName, rdRecordSize);
	}
	public int getX() {
		return x;
	}
	public int getY() {
	 return y;
	}
	@Override
	public void initFromFile (ByteBuffer f) throws IOException {
		
		/*
		 * The file format places the y *before* the x.
		 * That is, every place where there is an x in a record, 
		 * there is a y immediately before it.
		 * Extract accordingly
		 */
		
		 y = MyUtil.readIntel16 (f);
		 x = MyUtil.readIntel16 (f);
	}
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append (super.toString() + "\n");
		sb.append ("x              : " + Integer.toString(x) + "\n");
		sb.append ("y              : " + Integer.toString(y));

		return new String (sb);
	}
}
