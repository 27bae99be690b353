/*
 * Drives a whiteboard window the way a user would: it clicks tool buttons, dispatches made-up
 * mouse and key events on the Client canvas, and answers modal dialogs from helper threads. It
 * then reads the saved SVG back with a DOM parser. Each test must call open() first, because
 * close() runs after every test and uses the window it builds. A helper for a dialog is always
 * started before the click or menu choice that opens the dialog, and check() is called after it
 * returns.
 */
package whiteboard;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComboBox;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import testutil.Swing;

public class WhiteBoardTest
{
	/**
	 * Both fields are set by open() on the event thread; close() fails if a test never opened the
	 * window.
	 */
	private WhiteBoardWindow window;
	private Client board;

	private void mouse(int id, int x, int y)
	{
		// A left-button event with click count 1, no modifiers and the current time; it has to be
		// called on the event thread.
		board.dispatchEvent(new MouseEvent(board, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Selects the tool by its button text, presses, drags through the midpoint, then releases; for
	 * example drag("Line", 20, 100, 120, 100) passes through 70,100.
	 */
	private void drag(String tool, int x1, int y1, int x2, int y2)
	{
		Swing.button(window, tool).doClick();
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	private void open() throws Exception
	{
		Swing.run(() -> {
			window = new WhiteBoardWindow(null);
			window.setBounds(0, 0, 600, 500);
			window.setVisible(true);
			// The canvas is the first Client found in a depth-first search of the window.
			board = Swing.find(window, Client.class);
		});
	}

	@After
	public void close() throws Exception
	{
		Swing.run(() -> {
			Swing.button(window, "Select").doClick();
			window.dispose();
		});
	}

	@Test
	public void shapesWithAnArrowLineAreSavedAsSvg() throws Exception
	{
		open();
		Swing.Helper user = Swing.whenShown("Line Style", w -> {
			// The combo with exactly two items is the one the test uses for the arrow style; its
			// "End" item is chosen.
			Swing.find(w, JComboBox.class, c -> c.getItemCount() == 2).setSelectedItem("End");
			Swing.button(w, "OK").doClick();
		});
		// The button text names the current style and width; a width of 1 is what lets the arrow
		// be set.
		Swing.run(() -> Swing.button(window, "Line Style:Solid,1").doClick());
		user.check();
		Swing.run(() -> {
			drag("Line", 20, 100, 120, 100);
			drag("Rectangle", 150, 20, 250, 80);
			drag("Oval", 300, 20, 400, 120);
			Swing.button(window, "Text").doClick();
			mouse(MouseEvent.MOUSE_PRESSED, 30, 250);
			mouse(MouseEvent.MOUSE_RELEASED, 30, 250);
			// The '<' has to be escaped in the SVG; reading "A<B" back as text content shows that
			// it was.
			for (char c : "A<B".toCharArray())
				board.dispatchEvent(new KeyEvent(board, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		});

		BufferedImage img = Swing.edt(() -> {
			BufferedImage i = new BufferedImage(board.getWidth(), board.getHeight(), BufferedImage.TYPE_INT_RGB);
			board.paint(i.getGraphics());
			return i;
		});
		// The arrowhead widens the line just before its end point.
		assertNotEquals(Color.WHITE.getRGB(), img.getRGB(113, 102));
		// This point, three pixels below the middle of the line, stays white, so the line is thin
		// away from its end.
		assertEquals(Color.WHITE.getRGB(), img.getRGB(60, 103));

		File f = File.createTempFile("board", ".svg");
		Swing.run(() -> board.saveFile(f.getPath()));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
		assertEquals("svg", doc.getDocumentElement().getTagName());
		Element line = (Element) doc.getElementsByTagName("line").item(0);
		assertEquals("20", line.getAttribute("x1"));
		assertEquals("120", line.getAttribute("x2"));
		assertTrue(line.getAttribute("style").contains("stroke:rgb(0,0,0)"));
		// Corners 150 and 250 give a width of 100, and 300 to 400 gives an x radius of 50.
		assertEquals("100", ((Element) doc.getElementsByTagName("rect").item(0)).getAttribute("width"));
		assertEquals("50", ((Element) doc.getElementsByTagName("ellipse").item(0)).getAttribute("rx"));
		assertEquals("A<B", doc.getElementsByTagName("text").item(0).getTextContent());
		// Saving clears the dirty flag.
		assertFalse(board.isDirty());

		// Set up as its main() does: a width other than 1 keeps the arrows at None.
		String arrows = Swing.edt(() -> {
			// The dialog is built with no owner and never shown; the width is set before the arrow
			// style.
			whiteboard.dialogs.LineStyleDlg dlg = new whiteboard.dialogs.LineStyleDlg(null);
			dlg.setLineWidth(4);
			dlg.setLineArrowStyle("End");
			dlg.dispose();
			return dlg.getLineArrowStyle();
		});
		assertEquals("None", arrows);
	}

	@Test
	public void pasteFontColourCutClearSaveAsAndCtrlW() throws Exception
	{
		open();
		Swing.Helper font = Swing.whenShown("Font", w -> {
			Swing.find(w, javax.swing.JList.class).setSelectedValue("Serif", false);
			// The editable combo is the font size box.
			Swing.find(w, JComboBox.class, c -> c.isEditable()).setSelectedItem("30");
			Swing.button(w, "OK").doClick();
		});
		Swing.run(() -> Swing.find(window, javax.swing.JButton.class, b -> b.getText().startsWith("Font:")).doClick());
		font.check();
		assertEquals("Serif", board.getCurFont().getFamily());
		assertEquals(30, board.getCurFont().getSize());

		Swing.Helper colour = Swing.whenShown("Choose Color", w -> {
			Swing.find(w, javax.swing.JColorChooser.class).setColor(Color.RED);
			Swing.button(w, "OK").doClick();
		});
		Swing.run(() -> Swing.find(window, javax.swing.JButton.class, b -> b.getText().startsWith("Color:")).doClick());
		colour.check();

		Swing.run(() -> {
			// Only the first line of the pasted text ends up in the text element, as the assertion
			// on "pasted" shows.
			board.getToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection("pasted\nmore"), null);
			Swing.button(window, "Text").doClick();
			mouse(MouseEvent.MOUSE_PRESSED, 50, 100);
			mouse(MouseEvent.MOUSE_RELEASED, 50, 100);
			// Ctrl+V arrives as the control character 22.
			board.dispatchEvent(new KeyEvent(board, KeyEvent.KEY_TYPED, 0, KeyEvent.CTRL_DOWN_MASK,
					KeyEvent.VK_UNDEFINED, (char) 22));
			drag("Rectangle", 200, 200, 300, 300);
		});
		// A fixed name is used, so any old file is deleted first; otherwise a leftover from an
		// earlier run could pass the parse.
		File f = new File(System.getProperty("java.io.tmpdir"), "pasted.svg");
		f.delete();
		Swing.Helper saveAs = Swing.chooseFile("Save", f);
		Swing.choose(window.getJMenuBar(), "File", "Save As");
		saveAs.check();
		Element text = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
				.getElementsByTagName("text").item(0);
		assertEquals("pasted", text.getTextContent());
		// The red chosen earlier shows up as the text fill.
		assertTrue(text.getAttribute("style").contains("fill:rgb(255,0,0)"));
		assertTrue(text.getAttribute("style").contains("font-family:Serif"));

		Swing.run(() -> {
			Swing.button(window, "Select").doClick();
			// A click at 250,250 falls inside the rectangle, so Cut removes it and leaves only the
			// text.
			mouse(MouseEvent.MOUSE_PRESSED, 250, 250);
			mouse(MouseEvent.MOUSE_RELEASED, 250, 250);
		});
		Swing.choose(window.getJMenuBar(), "Edit", "Cut");
		assertEquals(1, board.getShapeCount());
		// Clear asks for confirmation in a modal dialog, and the helper answers Yes.
		Swing.Helper yes = Swing.clickWhenShown("Delete all shapes?", "Yes");
		Swing.choose(window.getJMenuBar(), "Edit", "Clear");
		yes.check();
		assertEquals(0, board.getShapeCount());

		// Ctrl+W arrives as the control character 23 and hides the window.
		Swing.run(() -> board.dispatchEvent(new KeyEvent(board, KeyEvent.KEY_TYPED, 0, KeyEvent.CTRL_DOWN_MASK,
				KeyEvent.VK_UNDEFINED, (char) 23)));
		// The window is only hidden here; close() disposes it.
		assertFalse(window.isVisible());
	}
}
