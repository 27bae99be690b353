package startup;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.Test;

import testutil.ImagePrinter;
import testutil.Swing;

public class AdWindowTest
{
	@Test
	public void welcomeShowsTheOfferAndPrintCouponGoesToThePrinter() throws Exception
	{
		Swing.Helper user = Swing.whenShown("Welcome", w -> {
			assertNotNull(Swing.find(w, JTextArea.class, t -> t.getText().startsWith("Thanks for taking")));
			// The click is queued with invokeLater, so it runs only after this check handler has
			// returned.
			javax.swing.SwingUtilities.invokeLater(() -> Swing.button(w, "Print Coupon").doClick());
		});
		ImagePrinter.install();
		Swing.Helper printer = Swing.helper("printer", () -> {
			Swing.act("Print", p -> {
				Swing.find(p, JComboBox.class).setSelectedItem("Image printer");
				Swing.button(p, "Print").doClick();
			});
			Swing.act("Welcome", Window -> Window.dispose());
		});
		Swing.run(() -> new AdWindow(null));
		user.check();
		printer.check();
		assertEquals(1, ImagePrinter.pages.size());
	}

	/**
	 * Gives a white image the size of the page; a default PageFormat (US Letter) makes it 612 by
	 * 792 pixels.
	 */
	private static BufferedImage image(PageFormat pf)
	{
		BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		return img;
	}

	@Test
	public void couponReadsCopyrightWithTheCopyrightSign() throws Exception
	{
		// Coupon is a private nested class, so its no-argument constructor is fetched by
		// reflection and made accessible.
		java.lang.reflect.Constructor<?> make = Class.forName("startup.AdWindow$Coupon").getDeclaredConstructor();
		make.setAccessible(true);
		PageFormat pf = new PageFormat();
		BufferedImage coupon = image(pf);
		Graphics2D paper = coupon.createGraphics();
		paper.setColor(Color.BLACK);
		assertEquals(Printable.PAGE_EXISTS, ((Printable) make.newInstance()).print(paper, pf, 0));

		// The copyright line, drawn on its own where the coupon draws it
		BufferedImage expected = image(pf);
		Graphics2D g = expected.createGraphics();
		g.setColor(Color.BLACK);
		g.setFont(new Font("SansSerif", Font.PLAIN, 10));
		int x = (int) pf.getImageableX() + 10;
		// With the default one-inch margins, x is 72 + 10 = 82 and y is 648 / 2 + 72 = 396 minus
		// the font's line height.
		int y = (int) pf.getImageableHeight() / 2 + (int) pf.getImageableY() - g.getFontMetrics().getHeight();
		g.drawString("Copyright \u00a9 Northwind Training, 2001-2005.", x, y);
		// Compares a band 200 pixels wide, from the ascent above the baseline to the descent below
		// it; the message names the first pixel that differs.
		for (int row = y - g.getFontMetrics().getAscent(); row <= y + g.getFontMetrics().getDescent(); row++)
			for (int col = x; col < x + 200; col++)
				assertEquals("at " + col + "," + row, expected.getRGB(col, row), coupon.getRGB(col, row));
	}
}
