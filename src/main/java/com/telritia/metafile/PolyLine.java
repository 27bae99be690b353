/*
 * Reads a point count and that many x,y pairs, then draws the points as connected line segments in
 * the current pen colour.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.nio.ByteBuffer;

public class PolyLine extends MetaRecord {

	private int count;
	private Point ap[];

	public PolyLine(int rdFunction, String rdFnName, int rdRecordSize) {
		super(rdFunction, rdFnName, rdRecordSize);
	}
	@Override
	public boolean draw (Graphics g) {
		
		g.setColor (DeviceContext.getPen().getColor());
		// n points give n-1 segments, so a count of 0 or 1 draws nothing.
		for (int i = 0; i < count-1; i++) {
			g.drawLine(
					Transform.transformX(ap[i].x),
					Transform.transformY(ap[i].y),
					Transform.transformX(ap[i+1].x),
					Transform.transformY (ap[i+1].y));
		}
		return true;
	}
	@Override
	public void initFromFile(ByteBuffer f) throws IOException {
		count = MyUtil.readIntel16(f);
		// Each point takes 4 bytes, which bounds the count by remaining/4. A negative count, from
		// a 16-bit value above 0x7FFF, is rejected before the array is allocated.
		if (count < 0 || count > f.remaining() / 4) {
			throw new IOException("Invalid point count: " + count);
		}
		ap = new Point[count];
		for (int i = 0; i < count; i++) {
			ap[i] = new Point (0,0);
			// Here x is read before y in each pair.
			ap[i].x = MyUtil.readIntel16 (f);
			ap[i].y = MyUtil.readIntel16 (f);
		}
	}
	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		sb.append (super.toString() + "\n");
		sb.append ("count = " + count + "\n");
		for (int i = 0; i < count; i++) {
			sb.append (
					"\t[" + i + "].x = " +
					Integer.toString(ap[i].x) +
					"\t[" + i + "].y = " +
					Integer.toString(ap[i].y) + "\n");
		}

	return new String (sb);
	}
}
