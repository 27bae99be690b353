/*
 * Reads one 16-bit handle-table index and, when drawn, passes it to DeviceContext.selectGDIObject.
 * It draws nothing itself.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SelectObject extends MetaRecord {

	/**
	 * The index is read as a signed short, so a stored value above 0x7FFF arrives here negative.
	 */
	private int handleTableIndex;
	
	public SelectObject(int rdFunction, String rdFnName, int rdRecordSize) {
		super(rdFunction, rdFnName, rdRecordSize);
	}
	@Override
	public boolean draw (Graphics g) {
		
		DeviceContext.selectGDIObject(handleTableIndex);
		
		return true;
	}
	@Override
	public void initFromFile(ByteBuffer f) throws IOException {
		
		// The only parameter is a 16-bit index into the handle table
			
		handleTableIndex = MyUtil.readIntel16(f);
	}
	@Override 
	public String toString () {
		String s = super.toString() + "\n";
		s += "handleTableIndex : " + Integer.toString(handleTableIndex);
		
		return s;
	}
}
