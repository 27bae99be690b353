package text;

import java.awt.Font;
import java.awt.Point;

/* ===========================================================
 * DeviceContext that is supposed to keep state for drawing
 * ===========================================================
 */
public class DeviceContext {
	/**
	 * Shared by every element, static for the whole run; getCurrentPos hands out this same Point,
	 * so callers that change its fields move the pen directly.
	 */
	private static Point currentPos;
	private static Font currentFont;
	
	/**
	 * 
	 * @return Font
	 */
	public static Font getCurrentFont() {
		return currentFont;
	}
	/**
	 * 
	 * @return Point
	 */
	public static Point getCurrentPos() {
		return currentPos;
	}
	
	
	/**
	 * setCurrentFont sets the current font
	 * @param f f
	 */
	public static void setCurrentFont(Font f) {
		currentFont=f;
	}
	/**
	 * setCurrentPos sets the current position
	 * @param p p
	 */
	
	public static void setCurrentPos(Point p) {
		currentPos=p;
	}
}
