/*
 * Reads a rectangle record's four 16-bit edges and, when drawn, fills that rectangle with the
 * current brush colour, with no outline.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MetaRectangle extends MetaRecord {
	/**
	 * Edges are kept in file units and only transformed at draw time, so a later change to the
	 * transform rectangle changes where the same record lands.
	 */
	private int bottom, right, top, left;
	
	public MetaRectangle(int rdFunction, String rdFnName, int rdRecordSize) {
		super(rdFunction, rdFnName, rdRecordSize);
	}
	@Override
	public boolean draw(Graphics g) {
		
		// The brush colour is used, not the pen colour, so the rectangle is filled and no
		// pen-coloured border is drawn.
		g.setColor (DeviceContext.getBrush().getColor());
		
		// fill x,y of upper left 
		// width    of rectangle
		// height   of rectangle
		
		g.fillRect(
				Transform.transformX(left),
				Transform.transformY(top),
				Transform.transformX(right) - Transform.transformX(left),
				Transform.transformY(bottom) - Transform.transformY(top));
		
		return true;
	}

	@Override
	public void initFromFile(ByteBuffer f) throws IOException {
		
		// The file stores the edges in this order, bottom first and left last, and the buffer is
		// positioned just after the function number, so the reads must keep this order.
		bottom = MyUtil.readIntel16(f);
		right  = MyUtil.readIntel16(f);
		top    = MyUtil.readIntel16(f);
		left   = MyUtil.readIntel16(f);
	}
	@Override
	public String toString() {
		String s = super.toString() + "\n";
		s += "\tbottom = " + Integer.toString(bottom) + "\n"
		  +  "\tright  = " + Integer.toString(right)  + "\n"
		  +  "\ttop    = " + Integer.toString(top)    + "\n"
		  +  "\tleft   = " + Integer.toString(left);
		return s;
	}
	
}
