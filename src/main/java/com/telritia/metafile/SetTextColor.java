/*
 * Metafile record that reads a text colour as four bytes (red, green, blue, then an unused byte).
 * When drawn, it stores that colour in the shared DeviceContext and paints nothing itself.
 */
package com.telritia.metafile;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SetTextColor extends MetaRecord {
	private short colorRed,colorGreen,colorBlue,colorUnused;
	private Color color;

	public SetTextColor(int functionNumber,String name,int recordSize) {
		super(functionNumber,name,recordSize);
	}

	public boolean draw(Graphics g) {
		DeviceContext.setTextColor(color);
		return true;
	}

	public void initFromFile(ByteBuffer f) throws IOException {
		this.colorRed = (MyUtil.readIntel8(f));
		this.colorGreen = (MyUtil.readIntel8(f));
		this.colorBlue = (MyUtil.readIntel8(f));
		this.colorUnused = (MyUtil.readIntel8(f));

		// Masking keeps each component within 0..255, the range that Color's int constructor
		// accepts; the unused byte is left as read.
		this.colorRed &= 0xff;
		this.colorGreen &= 0xff;
		this.colorBlue &= 0xff;

		this.color = new Color(colorRed,colorGreen,colorBlue);
	}

	public String toString() {
		String s = super.toString()+"\n"+
			"colorUnused    : "+Integer.toString(colorUnused) + "\n" +
			"colorRed       : "+Integer.toString(colorRed) + "\n" +
			"colorGreen     : "+Integer.toString(colorGreen) + "\n" +
			"colorBlue      : "+Integer.toString(colorBlue);
		return s;
    }
}
