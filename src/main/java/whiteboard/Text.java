package whiteboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.font.TextLayout;

import javax.swing.Timer;

public class Text extends Shape {

	private String text;

	// Variables needed to implement the caret animation. 
	private Timer caretTimer;
	private boolean caretVisible;
	private int caretHeight = 10;
	private int caretX;
	private int caretY;

	// Current text characters that we are building while editing.
	private StringBuffer characters = new StringBuffer();

	// Values to help us handle the paste operation
	private int pasteModifier;
	private Clipboard clipboard;

	public Text(Client theClient, int x, int y, Font font) {
		super(theClient, x, y, font);
		ActionListener blinker = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				blinkCaret();
			}
		};
		// Ticks every 500 ms on the event thread, so a full on/off blink takes one second.
		caretTimer = new Timer(500, blinker);

		// Determine caret height.
		Graphics2D g = (Graphics2D) theClient.getGraphics();
		// Caret height is the ascent of "M", truncated to whole pixels.
		TextLayout tl = new TextLayout("M", font, g.getFontRenderContext());
		caretHeight = (int) tl.getAscent();

		// Position caret
		this.caretX = x;
		this.caretY = y;

		Toolkit tk = Toolkit.getDefaultToolkit();
		this.clipboard = tk.getSystemClipboard(); // Get a handle to the clipboard.
		this.pasteModifier = tk.getMenuShortcutKeyMask(); // Get paste shortcut
	}

	private void blinkCaret() {
		drawCaret();
		caretVisible = !caretVisible;
	}

	/**
	 * The caret is drawn in XOR mode against white, so drawing the same line twice restores the
	 * pixels. Every draw must be paired with a second draw to erase it.
	 */
	private void drawCaret() {
		Graphics2D g = (Graphics2D) theClient.getGraphics();
		g.setXORMode(new Color(0xFFFFFF));
		g.drawLine(caretX, caretY, caretX, caretY - caretHeight);
	}

	/**
	 * Empty text gives a zero-size rectangle at the origin. Otherwise y is the baseline, so the
	 * box top is y minus the ascent.
	 */
	public java.awt.Rectangle getBounds() {
		java.awt.Rectangle r = new java.awt.Rectangle(0, 0, 0, 0);
		if (characters.length() > 0) {
			Graphics2D g = (Graphics2D) theClient.getGraphics();
			TextLayout tl = new TextLayout(characters.toString(), font, g.getFontRenderContext());
			int width = (int) tl.getAdvance();
			int ascent = (int) tl.getAscent();
			int descent = (int) tl.getDescent();
			r = new java.awt.Rectangle();
			r.x = x;
			r.y = y - ascent;
			r.width = width;
			r.height = ascent + descent;
		}
		return r;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void draw(Graphics2D g) {
		super.draw(g);
		// draw the text string
		g.setColor(color);
		g.setFont(font);
		g.drawString(characters.toString(), x, y);
	}

	public void processKey(KeyEvent evt) {
		// The caret is erased before any glyph is drawn or wiped at its position.
		hideCaret();
		int rawChar = evt.getKeyChar();
		int modifiers = evt.getModifiers();
		if (rawChar == KeyEvent.VK_BACK_SPACE) {
			if (characters.length() > 0) {
				char lastChar = characters.charAt(characters.length() - 1);
				characters.deleteCharAt(characters.length() - 1);
				Graphics2D g = (Graphics2D) theClient.getGraphics();
				g.setColor(Color.white);
				g.setFont(font);
				StringBuffer sb = new StringBuffer();
				sb.append(lastChar);
				String s = sb.toString();
				// Erase the last glyph.
				TextLayout tl = new TextLayout(s, font, g.getFontRenderContext());
				int width = (int) tl.getAdvance();
				int ascent = (int) tl.getAscent();
				int descent = (int) tl.getDescent();
				// Step back by the removed glyph's advance, then paint white over it. For example,
				// caretX 50 with advance 7 gives a 7-pixel-wide box starting at x 43.
				caretX -= width;
				g.fillRect(caretX, caretY - ascent, width, ascent + descent);
			}
		} else if ((rawChar == 'v' || rawChar == 22) && (modifiers & pasteModifier) == pasteModifier) {
			// With Control held, V arrives as the control character 22 (Linux, Windows).
			// Handle a paste
			pasteClipboard();
		} else {
			char c = (char) rawChar;
			StringBuffer sb = new StringBuffer();
			sb.append(c);
			String s = sb.toString();
			// Append a text character to the buffer of characters.
			characters.append(c);
			// Draw it.	
			Graphics2D g = (Graphics2D) theClient.getGraphics();
			g.setColor(color);
			g.setFont(font);
			g.drawString(s, caretX, caretY);
			// Move the caret forward by the advance of the just-drawn glyph.
			TextLayout tl = new TextLayout(s, font, g.getFontRenderContext());
			float width = tl.getAdvance();
			// The compound assignment truncates to int. For example, caretX 10 plus advance 6.7
			// gives 16.
			caretX += width;
		}
		showCaret();
	}

	/**
	 * The flag starts false because hideCaret left no caret on screen. The first tick draws it.
	 */
	public void showCaret() {
		caretVisible = false;
		caretTimer.start();
	}

	/**
	 * Stop the timer first so no tick can redraw the caret after it has been erased.
	 */
	public void hideCaret() {
		caretTimer.stop();
		if (caretVisible) {
			drawCaret();
		}
		caretVisible = false;
	}

	private void pasteClipboard() {
		Transferable tf = clipboard.getContents(null);
		if (tf != null) {
			try {
				if (tf.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					String s = (String) tf.getTransferData(DataFlavor.stringFlavor);
					// If s has \n or \r in it, delete them and anything following them.
					s = stripExtraLines(s);
					System.out.println("Pasting text: " + s);
					// Append the pasted text to the string buffer.
					characters.append(s);
					// Draw it.	
					Graphics2D g = (Graphics2D) theClient.getGraphics();
					g.setColor(color);
					g.setFont(font);
					g.drawString(s, caretX, caretY);
					// Move the caret forward by the advance of the just-drawn text.
					TextLayout tl = new TextLayout(s, font, g.getFontRenderContext());
					float width = tl.getAdvance();
					caretX += width;
				}
			}
			catch (Exception e) {
				// On any clipboard failure nothing is appended or drawn.
				System.out.println("Exception reading clipboard: " + e);
			}
		}
		else {
			System.out.println("Clipboard is empty");
		}
	}

	/**
	 * Cuts at the earliest '\n' or '\r', so "ab\r\ncd" becomes "ab". A string with neither is
	 * returned unchanged.
	 */
	private String stripExtraLines(String s) {
		StringBuffer sb = new StringBuffer(s);
		int newLineIndex = s.indexOf('\n');
		int carriageReturnIndex = s.indexOf('\r');
		int minIndex = s.length();
		if (newLineIndex != -1 && carriageReturnIndex == -1) {
			minIndex = newLineIndex;
		}
		if (newLineIndex == -1 && carriageReturnIndex != -1) {
			minIndex = carriageReturnIndex;
		}
		if (newLineIndex != -1 && carriageReturnIndex != -1) {
			minIndex = (newLineIndex <= carriageReturnIndex) ? newLineIndex : carriageReturnIndex;
		}
		if (minIndex != -1) {
			sb.delete(minIndex, s.length());
		}
		return sb.toString();
	}

	public String toString() {
		return "Text shape: " + characters.toString();
	}

	/**
	 * The y value is the text baseline, which matches SVG text positioning. Color alpha is not
	 * written.
	 */
	public String getSVG() {
		StringBuffer sb = new StringBuffer();
		sb.append("<text x=\"" + x + "\" ");
		sb.append("y=\"" + y + "\" ");
		sb.append("style=\"fill:rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "); ");
		sb.append("font-family:" + font.getFamily() + ";");
		sb.append("font-size:" + font.getSize() + "\"");
		sb.append(">");
		// Escape XML markup characters in the text content.
		sb.append(characters.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		sb.append("</text>");
		return sb.toString();
	}
}
