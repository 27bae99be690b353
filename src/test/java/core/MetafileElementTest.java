package core;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

import testutil.Wmf;

public class MetafileElementTest
{
	private static BufferedImage paint(MetafileElement el)
	{
		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 400, 400);
		el.draw(g);
		return img;
	}

	@Test
	public void shapesLinesAndTextAreDrawnWhereTheFilePutsThemOnEveryRepaint() throws Exception
	{
		// A rectangle with the default brush first, then a pen and a brush are chosen.
		File f = File.createTempFile("shapes", ".wmf");
		new Wmf().window(0, 0, 1000, 1000).rectangle(0, 0, 100, 100).pen(255, 0, 0).brush(0, 0, 255)
				.select(0).select(1).ellipse(600, 600, 1000, 1000).moveTo(0, 100).lineTo(1000, 100)
				.textColor(0, 160, 0).text(100, 900, "WWW").write(f, 1000, 1000);

		new Course(null);
		MetafileElement el = new MetafileElement(null);
		el.setRectangle(new Rectangle(100, 100, 200, 200));
		el.setFilenameNoLoad(f.getPath());
		el.pageturnedto(true);
		// A logical window of the ideal size: logical and device points are the same.
		DeviceTransform.getInstance().calcLogicalWindow(new Dimension(1100, 850));
		BufferedImage first = paint(el);

		// The element's box is 100,100 to 300,300: the ellipse fills 220,220 to 300,300.
		assertEquals(Color.BLUE.getRGB(), first.getRGB(260, 260));
		assertEquals(Color.WHITE.getRGB(), first.getRGB(230, 305));
		// The line runs along y = 120 from the left of the box.
		assertNotEquals(Color.WHITE.getRGB(), first.getRGB(105, 120));
		assertNotEquals(Color.WHITE.getRGB(), first.getRGB(290, 120));
		// The default brush is black.
		assertEquals(Color.BLACK.getRGB(), first.getRGB(105, 105));
		boolean green = false;
		for (int y = 260; y < 285; y++)
			for (int x = 115; x < 160; x++)
				green |= first.getRGB(x, y) == new Color(0, 160, 0).getRGB();
		assertTrue(green);

		BufferedImage again = paint(el);
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 400; x++)
				assertEquals(first.getRGB(x, y), again.getRGB(x, y));
	}
}
