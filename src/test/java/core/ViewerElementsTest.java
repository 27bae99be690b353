package core;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telritia.audiopanel.AudioPanel;
import com.telritia.javaexecutionconsole.ExecutionPanel;

import startup.GUI;
import testutil.Labs;
import testutil.Program;
import testutil.Swing;

/** The Viewer's page elements, clicked as a user clicks them, and the page notes' audio. */
public class ViewerElementsTest
{
	private static Client viewer;
	private static File dir;

	@BeforeClass
	public static void start() throws Exception
	{
		dir = Program.course().getParentFile();
		Labs.write(dir);
		viewer = Program.start(GUI.CLIENT_VIEWER, new File(dir, "labs.xml").getPath());
	}

	@AfterClass
	public static void stop() throws Exception
	{
		// Stops the war's server.
		Swing.run(() -> Course.getTheCourse().getCurrentChapter().getCurrentPage().pageTurnedFrom());
		Program.stop(viewer);
	}

	private static Element element(Class<?> kind, int n)
	{
		List<Object> all = Collections.list(Course.getTheCourse().getCurrentChapter().getCurrentPage().getElements());
		return (Element) all.stream().filter(kind::isInstance).skip(n).findFirst().get();
	}

	private static Point device(int x, int y)
	{
		Point p = new Point(x, y);
		DeviceTransform.getInstance().transformPointToDevice(p);
		return p;
	}

	/** Press and release the mouse on the page at a logical point. */
	private static void click(int x, int y) throws Exception
	{
		Point p = device(x, y);
		Swing.run(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				viewer.dispatchEvent(new MouseEvent(viewer, id, System.currentTimeMillis(),
						java.awt.event.InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
		});
	}

	private static void clickOn(Element el) throws Exception
	{
		Rectangle r = el.getRectangle();
		click(r.x + r.width / 2, r.y + r.height / 4);
	}

	private static boolean showsRed(JComponent c) throws Exception
	{
		BufferedImage img = Swing.edt(() -> {
			BufferedImage i = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			c.paint(i.getGraphics());
			return i;
		});
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (img.getRGB(x, y) == 0xffff0000)
					return true;
		return false;
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception
	{
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void tryItLabShowsTextAndImageAtEveryFontSize() throws Exception
	{
		// "Try it!" files find their images in the working folder.
		String cwd = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getPath());
		try
		{
			clickOn(element(EvraVexElement.class, 0));
		}
		finally
		{
			System.setProperty("user.dir", cwd);
		}
		Window lab = Swing.window("Try it!");
		JEditorPane pane = Swing.find(lab, JEditorPane.class);
		waitFor(() -> pane.getText().contains("Lab steps"));
		waitFor(() -> uncheckedShowsRed(pane));
		for (String size : new String[] { "Small", "Medium", "Large" })
		{
			Swing.run(() -> Swing.button(lab, size).doClick());
			assertTrue(pane.getText().contains("Lab steps"));
			// Heading 1 stays larger than heading 2 at every size.
			javax.swing.text.html.StyleSheet ss = ((javax.swing.text.html.HTMLEditorKit) pane.getEditorKit()).getStyleSheet();
			assertTrue(size, ss.getFont(ss.getRule("h1")).getSize() > ss.getFont(ss.getRule("h2")).getSize());
		}
		waitFor(() -> uncheckedShowsRed(pane));
		Swing.run(lab::dispose);
	}

	private static boolean uncheckedShowsRed(JComponent c)
	{
		try
		{
			return showsRed(c);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Test
	public void encryptedLabIsDecrypted() throws Exception
	{
		clickOn(element(EvraVexElement.class, 1));
		Window lab = Swing.window("Lab Write Up");
		JEditorPane pane = Swing.find(lab, JEditorPane.class);
		assertTrue(pane.getText().contains("Secret steps"));
		Swing.run(() -> Swing.button(lab, "Small").doClick());
		assertTrue(pane.getText().contains("Secret steps"));
		waitFor(() -> uncheckedShowsRed(pane));
		Swing.run(lab::dispose);
	}

	@Test
	public void codeListingIsPagedScrolledAndCopiedByDragging() throws Exception
	{
		clickOn(element(ValnoRixElement.class, 0));
		Window listing = Swing.window("Listing");
		AbstractButton next = Swing.button(listing, "Next page");
		AbstractButton prev = Swing.button(listing, "Previous page");
		assertFalse(prev.isEnabled());
		Swing.run(next::doClick);
		// 90 lines fill two pages, and no empty third page follows.
		assertFalse(next.isEnabled());
		Swing.run(prev::doClick);
		assertTrue(next.isEnabled());
		Swing.run(next::doClick);
		assertTrue(prev.isEnabled());

		JScrollPane scroller = Swing.find(listing, JScrollPane.class);
		// A step of the scroll bar is a line of the listing, not a pixel.
		assertTrue(scroller.getVerticalScrollBar().getUnitIncrement(1) > 1);

		JComponent page = (JComponent) scroller.getViewport().getView();
		// The page is one font line high for each of its 45 listing lines.
		int line = page.getPreferredSize().height / 45;
		// Below the 45 lines is room for the 20-pixel margin they are drawn at.
		assertEquals(20, page.getPreferredSize().height % 45);
		// The second page starts at line 46.
		assertEquals("int line46 = 46;\nint line47 = 47;\nint line48 = 48;\n", drag(page, line, 0, 2));
		// A drag that ends below the last line copies up to the last line.
		assertEquals("int line89 = 89;\nint line90 = 90;\n", drag(page, line, 43, 50));
		// A smaller font makes the page, and so what the scroll bars cover, smaller.
		Swing.run(() -> Swing.button(listing, "Small").doClick());
		Swing.run(() -> {});
		assertEquals(page.getPreferredSize(), page.getSize());
		Swing.run(listing::dispose);
	}

	/** Drag over the listing page from one row to another, and give back what was copied. */
	private static String drag(JComponent page, int line, int from, int to) throws Exception
	{
		Swing.run(() -> {
			for (int[] e : new int[][] { { MouseEvent.MOUSE_PRESSED, from }, { MouseEvent.MOUSE_DRAGGED, to },
					{ MouseEvent.MOUSE_RELEASED, to } })
				page.dispatchEvent(new MouseEvent(page, e[0], System.currentTimeMillis(),
						java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 30, e[1] * line + 2, 1, false,
						MouseEvent.BUTTON1));
		});
		return (String) viewer.getToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	private static void type(JComponent c, String keys) throws Exception
	{
		Swing.run(() -> {
			for (char k : keys.toCharArray())
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
						KeyEvent.VK_UNDEFINED, k));
		});
	}

	private static int field(Object o, String name) throws Exception
	{
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(o);
	}

	@Test
	public void javaProgramRunsWithTypedInputAndCanBeTerminatedAndRunAgain() throws Exception
	{
		clickOn(element(JavaExecutionElement.class, 0));
		Window console = Swing.window("Java Program Execution Console");
		ExecutionPanel panel = Swing.find(console, ExecutionPanel.class);
		int line = panel.getFontMetrics(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 16)).getHeight();
		// "Line 1", "Line 2" and the prompt: the panel grows with the output, so it can be scrolled.
		waitFor(() -> panel.getPreferredSize().height >= 4 * line);

		type(panel, "B");
		// The echo follows the prompt on the third line, under the output.
		assertEquals(3 * line, field(panel, "caretY"));
		assertTrue(field(panel, "caretX") > 0);
		Swing.Helper exit = Swing.message("Child JVM terminated with exit code: 3");
		type(panel, "ob\n");
		exit.check();

		// A user takes a moment before pressing Run; the console finishes closing the old run.
		Thread.sleep(1000);
		waitFor(() -> Swing.button(console, "Run").isEnabled());
		Swing.run(() -> Swing.button(console, "Run").doClick());
		waitFor(() -> panel.getPreferredSize().height >= 4 * line);
		Swing.Helper terminated = Swing.whenShown("Message", w -> {
			assertNotNull(Swing.find(w, javax.swing.JLabel.class,
					l -> l.getText().startsWith("Child JVM terminated with exit code:")));
			Swing.button(w, "OK").doClick();
		});
		Swing.run(() -> Swing.button(console, "Terminate").doClick());
		terminated.check();
		Swing.run(console::dispose);
	}

	@Test
	public void warIsServedByJettyAndTheBrowserButtonComesOn() throws Exception
	{
		WarExecutionElement war = (WarExecutionElement) element(WarExecutionElement.class, 0);
		Rectangle r = war.getRectangle();
		click(r.x + r.width / 2, r.y + r.height / 4);
		URL start = new URL("http://localhost:8080/index.html");
		String page = new String(start.openStream().readAllBytes(), "UTF-8");
		assertTrue(page.contains("Hello from the war"));

		// The browser is another program: it opens where the desktop offers one, and otherwise
		// the element tells so.
		boolean canBrowse = java.awt.Desktop.isDesktopSupported()
				&& java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE);
		Swing.Helper told = canBrowse ? null : Swing.whenShown("Message", w -> {
			String text = Swing.find(w, javax.swing.JLabel.class).getText();
			assertTrue(text, text.startsWith("Error launching browser"));
			Swing.button(w, "OK").doClick();
		});
		click(r.x + r.width / 2, r.y + 3 * r.height / 4);
		if (told != null)
			told.check();
	}

	/** Records the areas of the page asked to be repainted. */
	private static class Recorder extends RepaintManager
	{
		final List<Rectangle> areas = new CopyOnWriteArrayList<Rectangle>();

		@Override
		public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
		{
			if (c == viewer)
				areas.add(new Rectangle(x, y, w, h));
			super.addDirtyRegion(c, x, y, w, h);
		}
	}

	@Test
	public void pageNotesPlayWithTheirPointers() throws Exception
	{
		assertTrue(viewer.getVoiceOverPanel().isVisible());
		AudioPanel audio = viewer.getAudioPanel();
		assertTrue(Swing.button(audio, "Pause").isShowing());
		List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		audio.addAudioPanelListener(e -> codes.add(e.getCode()));
		Recorder recorder = new Recorder();
		RepaintManager old = RepaintManager.currentManager(viewer);
		RepaintManager.setCurrentManager(recorder);
		try
		{
			waitFor(() -> Swing.button(audio, "Start").isEnabled());
			Swing.run(() -> Swing.button(audio, "Start").doClick());
			waitFor(() -> codes.contains(3));
			assertEquals(List.of(0, 3), codes);

			// The stand-in sound device plays faster than real time, so the pointer movie is told
			// of Start and Stop as the audio panel tells it: the pointer shows from 100 ms to
			// 500 ms and is stopped while it shows.
			VoiceOverElement notes = Course.getTheCourse().getCurrentChapter().getCurrentPage().getVoiceOver();
			com.telritia.audiopanel.AudioPanelEvent started = new com.telritia.audiopanel.AudioPanelEvent(audio);
			com.telritia.audiopanel.AudioPanelEvent stopped = new com.telritia.audiopanel.AudioPanelEvent(audio);
			stopped.setCode(1);
			// The playback above showed and removed the pointer too.
			Thread.sleep(600);
			recorder.areas.clear();
			Swing.run(() -> notes.audioStateChanged(started));
			Thread.sleep(250);
			Swing.run(() -> notes.audioStateChanged(stopped));
			Point at = device(800, 600);
			assertTrue(recorder.areas.contains(new Rectangle(at.x, at.y, 16, 16)));
		}
		finally
		{
			RepaintManager.setCurrentManager(old);
		}
	}

	@Test
	public void plainButtonActsOnRelease() throws Exception
	{
		ButtonElement button = new ButtonElement();
		button.setRectangle(new Rectangle(50, 650, 200, 80));
		List<Object> pressed = new CopyOnWriteArrayList<Object>();
		button.addActionListener(e -> pressed.add(e));
		Swing.run(() -> Course.getTheCourse().getCurrentChapter().getCurrentPage().addElement(button));
		Point p = device(150, 690);
		Swing.run(() -> viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, 0,
				java.awt.event.InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		assertTrue(pressed.isEmpty());
		Swing.run(() -> viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0,
				java.awt.event.InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		assertEquals(1, pressed.size());
		Swing.run(() -> Course.getTheCourse().getCurrentChapter().getCurrentPage().removeElement(button));
	}
}
