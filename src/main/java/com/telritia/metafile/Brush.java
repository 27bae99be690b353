package com.telritia.metafile;

import java.awt.Color;

/**
 * A GDI brush: the colour shapes are filled with.
 */
class Brush {
	private Color color;

	public Brush(Color c) {
		color = c;
	}

	public Color getColor() {
		return(color);
	}
}
