/*
 * Reads a polygon count, a point count for each polygon, then all points as flat x,y values. When
 * drawn, it fills one java.awt.Polygon built from every point of every polygon with the current
 * brush colour.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.awt.Polygon;
import java.io.IOException;
import java.nio.ByteBuffer;

public class PolyPolygon extends MetaRecord {

	/**
	 * points holds x at even indexes and y at odd ones, so its length is twice the sum of counts.
	 */
	private int count, counts[], points[];
	private Polygon polygon; 
	
	public PolyPolygon(int rdFunction, String rdFnName, int rdRecordSize) {
		super(rdFunction, rdFnName, rdRecordSize);
	}
	@Override 
	public boolean draw (Graphics g) {
		
		g.setColor (DeviceContext.getBrush().getColor());
		
		// All sub-polygons are joined into a single Polygon, so fillPolygon's even-odd rule leaves
		// holes where they overlap, and AWT closes the joined outline only once.
		polygon = new Polygon ();
		int k = 0;
		for (int i = 0; i < count; i++ ) {
			for (int j = 0; j < counts[i]; j++) {
				polygon.addPoint(
						Transform.transformX(points[k]),
						Transform.transformY(points[k+1]));
				k = k+2;
			}
		}
		g.fillPolygon(polygon);
		
		return true;
	}
	@Override
	public void initFromFile(ByteBuffer f) throws IOException {
		count = MyUtil.readIntel16(f);
		// Each per-polygon count takes 2 bytes, which bounds count by remaining/2.
		if (count < 0 || count > f.remaining() / 2) {
			throw new IOException("Invalid polygon count: " + count);
		}
		
		// get the counts of everything
		counts = new int[count];
		for (int i = 0; i < count; i++) {
			counts[i] = MyUtil.readIntel16 (f);
			if (counts[i] < 0) {
				throw new IOException("Invalid point count: " + counts[i]);
			}
		}
		
		// Summing in a long avoids overflow. For example, counts 3 and 4 give 7 points, so 14
		// values and 28 bytes must remain.
		long total = 0;
		for (int i = 0; i < count; i++)
			total += counts[i];
		total *= 2;
		// total is the number of 16-bit values, so the bytes needed are total * 2.
		if (total * 2 > f.remaining()) {
			throw new IOException("Invalid total point count: " + total / 2);
		}
		int numpoints = (int) total;
		
		// get the points
		points = new int[numpoints];
		for (int i = 0; i < numpoints; i++) {
			points[i]=MyUtil.readIntel16(f);
		}
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append (super.toString() + "\n");
		sb.append ("count of polygons = " + count          + "\n" +
				   "count of points   = " + points.length / 2 + "\n" +
				   "counts array: "       + "\n");
		for (int i = 0; i < count; i++) 
			sb.append ("\t[" + i + "] = " + Integer.toString(counts[i]) + "\n");
		sb.append ("points array:" + "\n");
		for (int i = 0; i < points.length; i++)
			sb.append ("\t[" + i + "] = " + Integer.toString(points[i]) + "\n");
		
		return new String (sb);
	}
}
