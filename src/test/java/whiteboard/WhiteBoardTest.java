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
	private WhiteBoardWindow window;
	private Client board;

	private void mouse(int id, int x, int y)
	{
		board.dispatchEvent(new MouseEvent(board, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private void drag(String tool, int x1, int y1, int x2, int y2)
	{
		Swing.button(window, tool).doClick();
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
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
		Swing.run(() -> {
			window = new WhiteBoardWindow(null);
			window.setBounds(0, 0, 600, 500);
			window.setVisible(true);
			board = Swing.find(window, Client.class);
		});
		Swing.Helper user = Swing.whenShown("Line Style", w -> {
			Swing.find(w, JComboBox.class, c -> c.getItemCount() == 2).setSelectedItem("End");
			Swing.button(w, "OK").doClick();
		});
		Swing.run(() -> Swing.button(window, "Line Style:Solid,1").doClick());
		user.check();
		Swing.run(() -> {
			drag("Line", 20, 100, 120, 100);
			drag("Rectangle", 150, 20, 250, 80);
			drag("Oval", 300, 20, 400, 120);
			Swing.button(window, "Text").doClick();
			mouse(MouseEvent.MOUSE_PRESSED, 30, 250);
			mouse(MouseEvent.MOUSE_RELEASED, 30, 250);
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
		assertEquals(Color.WHITE.getRGB(), img.getRGB(60, 103));

		File f = File.createTempFile("board", ".svg");
		Swing.run(() -> board.saveFile(f.getPath()));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
		assertEquals("svg", doc.getDocumentElement().getTagName());
		Element line = (Element) doc.getElementsByTagName("line").item(0);
		assertEquals("20", line.getAttribute("x1"));
		assertEquals("120", line.getAttribute("x2"));
		assertTrue(line.getAttribute("style").contains("stroke:rgb(0,0,0)"));
		assertEquals("100", ((Element) doc.getElementsByTagName("rect").item(0)).getAttribute("width"));
		assertEquals("50", ((Element) doc.getElementsByTagName("ellipse").item(0)).getAttribute("rx"));
		assertEquals("A<B", doc.getElementsByTagName("text").item(0).getTextContent());
		assertFalse(board.isDirty());
	}
}
