/*
 * Builds small placeable metafiles with the Wmf test helper and draws them into an in-memory
 * image. Pixel checks show the brush fill, the pen line and untouched background, and that a file
 * without the placeable header leaves the image as it was.
 */
package com.telritia.metafile;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import testutil.Wmf;

public class MetafileTest
{
	@Test
	public void placeableFileIsDrawnWithItsPenAndBrush() throws Exception
	{
		File f = File.createTempFile("test", ".wmf");
		// with a record of a kind the reader does not know among them
		new Wmf().window(0, 0, 1000, 1000).pen(255, 0, 0).brush(0, 0, 255).select(0).select(1)
				.record(1234, 7, 8, 9, 10).rectangle(200, 200, 800, 800).polyline(0, 900, 1000, 900).write(f, 1000, 1000);

		Metafile meta = new Metafile();
		meta.setFile(new RandomAccessFile(f, "r").getChannel());
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 100);
		// The 1000 by 1000 logical window maps onto 100 pixels, a factor of 10, so the rectangle
		// 200..800 covers pixel 50,50, the line at y 900 crosses pixel 50,90 and 10,10 lies
		// outside both.
		meta.draw(g, new Rectangle(0, 0, 100, 100));

		assertEquals(Color.BLUE.getRGB(), img.getRGB(50, 50));
		assertEquals(Color.RED.getRGB(), img.getRGB(50, 90));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(10, 10));
	}

	@Test
	public void fileThatIsNotPlaceableDrawsNothing() throws Exception
	{
		File f = File.createTempFile("plain", ".wmf");
		java.nio.file.Files.write(f.toPath(), new byte[64]);
		Metafile meta = new Metafile();
		meta.setFile(new RandomAccessFile(f, "r").getChannel());
		BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		meta.draw(img.createGraphics(), new Rectangle(0, 0, 10, 10));
		// A fresh TYPE_INT_RGB image is black, so black here means nothing was drawn.
		assertEquals(Color.BLACK.getRGB(), img.getRGB(5, 5));
	}
}
