/*
 * Starts the Designer and the Viewer in this JVM on a fresh copy of the test course and checks
 * their first page, menus and panels. It then drives the Viewer's menu items and dialogs as a user
 * would. Every test stops its program in a finally block. The last test runs CloseProbe twice in
 * child JVMs that share one home folder. The first run closes with the close box and must write
 * the ini file, and the second start must restore what the first run left.
 */
package startup;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import com.telritia.audiopanel.AudioPanel;

import core.Client;
import core.Course;
import core.DeviceTransform;
import testutil.Program;
import testutil.Swing;

public class StartTest
{
	/**
	 * Returns the titles of the frame's menu bar in their left-to-right order, for comparing
	 * against a whole expected list.
	 */
	private static List<String> menus(Client client)
	{
		List<String> names = new ArrayList<String>();
		JMenuBar mb = ((JFrame) client.getFrame()).getJMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++)
			names.add(mb.getMenu(i).getText());
		return names;
	}

	/**
	 * Checks, in page coordinates, that each child lies wholly inside the page and is at least as
	 * tall as its preferred height. It recurses only into JPanels, so the children of other
	 * containers are not checked.
	 */
	private static void assertWhole(Container page, Container c)
	{
		for (Component child : c.getComponents())
		{
			Rectangle r = SwingUtilities.convertRectangle(c, child.getBounds(), page);
			assertTrue(child + " outside " + page.getSize(), new Rectangle(page.getSize()).contains(r));
			assertTrue(child + " cut", child.getHeight() >= child.getPreferredSize().height);
			if (child instanceof javax.swing.JPanel)
				assertWhole(page, (Container) child);
		}
	}

	@Test
	public void designerStartsOnTheFirstPageOfTheCourse() throws Exception
	{
		Client designer = Program.start(GUI.CLIENT_DESIGNER, Program.course().getPath());
		try
		{
			assertTrue(designer.getFrame().isShowing());
			assertEquals("Welcome", designer.getCourse().getCurrentChapter().getCurrentPage().getTitle());
			assertEquals(List.of("File", "Edit", "Search", "Navigate", "View", "Insert", "Arrange", "Page",
					"Chapter", "Course", "Help"), menus(designer));
			// A non-null find means the status bar holds an AudioPanel somewhere beneath it.
			assertTrue(Swing.find(designer.getStatusBar(), AudioPanel.class) != null);
			assertFalse(designer.getCourse().getModified());
		}
		finally
		{
			Program.stop(designer);
		}
	}

	@Test
	public void viewerMenusDoTheirJobs() throws Exception
	{
		Client viewer = Program.start(GUI.CLIENT_VIEWER, Program.course().getPath());
		try
		{
			assertEquals("Welcome", viewer.getCourse().getCurrentChapter().getCurrentPage().getTitle());
			assertEquals(List.of("File", "Search", "Navigate", "View", "Help"), menus(viewer));
			assertSame(viewer.getToolBar(), viewer.getAudioPanel().getParent());

			// Resizing the window sets the scale again, so pending resizes go first.
			Swing.run(() -> {});
			float scale = DeviceTransform.getInstance().getScaleX();
			Program.choose(viewer, "View", "Zoom in");
			// Zoom in must multiply the scale by 1.1; from 1.0 the scale becomes 1.1, within
			// 0.001.
			assertEquals(scale * 1.1f, DeviceTransform.getInstance().getScaleX(), 0.001);
			Program.choose(viewer, "View", "Zoom out");
			// Zoom out is only required to bring the scale back below the zoomed-in value.
			assertTrue(DeviceTransform.getInstance().getScaleX() < scale * 1.1f);

			Program.choose(viewer, "View", "Chapter and page list");
			assertFalse(Course.getTheCourse().getChapterListPanel().isVisible());
			// Page Notes toggles the panel, so the first choice hides it and the second shows it
			// again.
			Program.choose(viewer, "View", "Page Notes");
			assertFalse(viewer.getVoiceOverPanel().isVisible());
			Program.choose(viewer, "View", "Page Notes");
			assertTrue(viewer.getVoiceOverPanel().isVisible());

			Program.choose(viewer, "View", "Metal");
			assertEquals("Metal", UIManager.getLookAndFeel().getName());

			// Each page of the sheet shows whole.
			Swing.Helper options = Swing.whenShown("Options", w -> {
				JTabbedPane tabs = Swing.find(w, JTabbedPane.class);
				for (int i = 0; i < tabs.getTabCount(); i++)
				{
					tabs.setSelectedIndex(i);
					w.validate();
					// The selected tab's component serves as both the page and the container, so
					// its own children are measured against it.
					assertWhole((Container) tabs.getComponentAt(i), (Container) tabs.getComponentAt(i));
				}
				Swing.button(w, "OK").doClick();
			});
			Program.choose(viewer, "View", "Options");
			options.check();

			// The handler is registered before the menu choice, so it is waiting when the dialog
			// appears.
			Swing.Helper licence = Swing.clickWhenShown("License Course", "Cancel");
			Program.choose(viewer, "Help", "License Course");
			licence.check();

			Program.choose(viewer, "Help", "Contents");
			Window help = Swing.window("Help");
			JEditorPane page = Swing.find(help, JEditorPane.class);
			// The page is read in the background, so its text is read under the document's lock.
			String[] text = { "" };
			// Polls up to 100 times, 50 ms apart, which gives the help text about five seconds to
			// load.
			for (int i = 0; i < 100 && !text[0].contains("Viewer menus"); i++)
			{
				Thread.sleep(50);
				page.getDocument().render(() -> text[0] = page.getText());
			}
			assertTrue(text[0].contains("Viewer menus"));

			Swing.Helper about = Swing.whenShown("About the Viewer", w -> {
				assertNotNull(Swing.find(w, Component.class, c -> c instanceof javax.swing.JLabel
						&& ((javax.swing.JLabel) c).getText().matches("Build date: \\d{4}-\\d\\d-\\d\\d")));
				Swing.button(w, "OK").doClick();
			});
			Program.choose(viewer, "Help", "About");
			about.check();
		}
		finally
		{
			Program.stop(viewer);
		}
	}

	/**
	 * Runs CloseProbe in a new JVM with the same Java and class path. user.home points at the
	 * given folder, so the ini file is written there. Only lines that begin with an upper-case
	 * word and a space are kept, such as "COURSE ...", "BOUNDS ..." and "SPLIT ...". The child
	 * must exit with code 0.
	 */
	private static List<String> run(File home, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "testutil.CloseProbe"));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		List<String> out = new ArrayList<String>();
		// All output is read before waitFor, so the child cannot stall on a full output pipe.
		for (String line : new String(p.getInputStream().readAllBytes()).split("\n"))
			if (line.matches("[A-Z]+ .*"))
				out.add(line);
		assertEquals(0, p.waitFor());
		return out;
	}

	@Test
	public void closeBoxWritesTheIniAndTheNextStartRestoresIt() throws Exception
	{
		File home = Files.createTempDirectory("home").toFile();
		String course = Program.course().getPath();
		List<String> first = run(home, "viewer", course);
		assertTrue(first.contains("COURSE " + course));
		// CloseProbe prints STILL RUNNING only if the JVM outlives the close by 20 seconds.
		assertFalse(first.contains("STILL RUNNING"));
		String ini = new String(Files.readAllBytes(new File(home, ".viewer.ini").toPath()));
		assertTrue(ini.contains("LastOpenFile = " + course));
		assertTrue(ini, ini.contains("MainSplit = 150"));

		// No course is passed, so the course, bounds and divider must come from what the first run
		// saved.
		List<String> second = run(home, "designer");
		assertTrue(second.contains("COURSE " + course));
		assertTrue(second.contains("BOUNDS 70,80,700,550"));
		assertTrue(second.contains("SPLIT 150"));
	}
}
