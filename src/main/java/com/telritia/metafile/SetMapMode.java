/*
 * Reads a 16-bit mapping mode and uses it only in toString, which names the mode. Its draw changes
 * no state and just returns true.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SetMapMode extends MetaRecord {
	/**
	 * The eight constants, 1 to 8, serve only as the case labels in toString.
	 */
	private final int MM_TEXT      = 0x0001; 
	private final int MM_LOMETRIC  = 0x0002;
	private final int MM_HIMETRIC  = 0x0003;
	private final int MM_LOENGLISH = 0x0004;
	private final int MM_HIENGLISH = 0x0005;
	private final int MM_TWIPS     = 0x0006;
	private final int MM_ISOTROPIC = 0x0007;
	private final int MM_ANISOTROPIC = 0x0008;

	private int mapmode;
	public SetMapMode(int rdFunction, String rdFnName, int rdRecordSize) {
		super(rdFunction, rdFnName, rdRecordSize);
	}
	@Override 
	public boolean draw (Graphics g) {
		return true;
	}
	@Override
	public void initFromFile (ByteBuffer f) throws IOException {
		// The signed short is widened to int, so only stored values 1 to 8 match a named mode.
		mapmode = MyUtil.readIntel16(f);
	}

@Override	
	public String toString() {
		String s = super.toString() + "\n";
		
		// Any value outside 1 to 8 adds nothing after the base record text.
		switch (mapmode){
		case MM_TEXT:
			s += "MM_TEXT\n";
			break;
		case MM_LOMETRIC:
			s += "MM_LOMETRIC\n";
			break;
		case MM_HIMETRIC:
			s += "MM_HIMETRIC\n";
			break;
		case MM_LOENGLISH:
			s += "MM_LOENGLISH\n";
			break;
		case MM_HIENGLISH:
			s += "MM_HIENGLISH\n";
			break;
		case MM_TWIPS:
			s += "MM_TWIPS\n";
			break;
		case MM_ISOTROPIC:
			s += "MM_ISOTROPIC\n";
			break;
		case MM_ANISOTROPIC:
			s += "MM_ANISOTROPIC\n";
			break;
		default:
			break;
		}
		return s;
	}
}
