/*
 * Holds a single AWT Font, returned unchanged by getFont.
 */
package com.telritia.metafile;

import java.awt.Font;

class mFont {
	private java.awt.Font font;

	public mFont(java.awt.Font f) {
		font = f;
	}

	public java.awt.Font getFont() {
		return(font);
	}
}
