package com.telritia.metafile;

import java.awt.Color;

/**
 * A GDI pen: the colour lines and outlines are drawn with.
 */
class Pen {
	private Color color;

	public Pen(Color c) {
		color = c;
	}

	public Color getColor() {
		return(color);
	}
}
