/*
 * Exercises course files end to end: save and reopen, chapter files, a course with no FAQ file, an
 * encrypted .crs file, outline import, HTML export, printing and the info dialogs. Each test
 * starts its own client on a fresh course from Program.course(), and the @After method stops it.
 * Menu commands go through Program.choose, and Swing helpers registered beforehand answer the file
 * choosers, prompts and messages those commands open. outline flattens a course into lines of
 * text, so a whole course can be compared before a save and after it is reopened.
 */
package io;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Test;

import core.Chapter;
import core.Client;
import core.Course;
import core.DeviceTransform;
import core.Element;
import core.MetafileElement;
import core.Page;
import core.VoiceOverElement;
import startup.GUI;
import testutil.ImagePrinter;
import testutil.Program;
import testutil.Swing;

/** Course files: open, save, FAQs, chapter files, .crs, import, export and print. */
public class CourseFilesTest
{
	private Client client;
	private File course;

	private Client start(int type, String file) throws Exception
	{
		client = Program.start(type, file);
		return client;
	}

	@After
	public void stop() throws Exception
	{
		Program.stop(client);
	}

	/** Chapters, pages, element kinds and FAQ questions of the course, as text. */
	private static List<String> outline(Course c)
	{
		// One line per chapter ("chapter T"), per page ("page T" plus its FAQ question list) and
		// per element (class name, rectangle and text), in enumeration order; a page with no
		// questions gives, for example, "page Classes []".
		List<String> out = new ArrayList<String>();
		for (Enumeration ch = c.getChapterList(); ch.hasMoreElements();)
		{
			Chapter chapter = (Chapter) ch.nextElement();
			out.add("chapter " + chapter.getTitle());
			for (Enumeration p = chapter.getPageList(); p.hasMoreElements();)
			{
				Page page = (Page) p.nextElement();
				out.add("page " + page.getTitle() + " " + page.getFAQElement().getQuestionList());
				for (Enumeration e = page.getElements(); e.hasMoreElements();)
				{
					Element el = (Element) e.nextElement();
					out.add(el.getClass().getSimpleName() + " " + el.getRectangle() + " " + el.getText());
				}
			}
		}
		return out;
	}

	private static Page select(int chapter, int page) throws Exception
	{
		Chapter c = Course.getTheCourse().getChapter(chapter);
		// The selection runs on the event thread, while the page returned is read on the test
		// thread.
		Swing.run(() -> Course.getTheCourse().selectPage(c, c.getPage(page)));
		return c.getPage(page);
	}

	@Test
	public void savedCourseReopensWithItsFaqs() throws Exception
	{
		course = Program.course();
		start(GUI.CLIENT_DESIGNER, course.getPath());
		// Titles with the characters that XML marks up
		String title = "Tom & \"Jerry\" <1>";
		// The title has &, quotes and angle brackets, so a save that skips escaping them for XML
		// would not reopen to the same text.
		Swing.run(() -> {
			client.getCourse().setTitle(title);
			client.getCourse().getChapter(1).setTitle(title);
			// (a page title is also shown as HTML, so it keeps to what HTML takes as text)
			client.getCourse().getChapter(1).getPage(1).setTitle("Tom & \"Jerry\"");
		});
		// Taken after the renames and before any save; it must match the reopened course line for
		// line.
		List<String> before = outline(client.getCourse());
		// The FAQ button starts disabled on the page first shown and turns on once the second page
		// of chapter 1 is selected.
		assertFalse(Swing.button(client.getToolBar(), "Frequently Asked Questions").isEnabled());

		select(0, 1);
		assertTrue(Swing.button(client.getToolBar(), "Frequently Asked Questions").isEnabled());
		Swing.run(() -> Swing.button(client.getToolBar(), "Frequently Asked Questions").doClick());
		Window faq = Swing.window("Frequently Asked Questions");
		assertTrue(Swing.find(faq, JEditorPane.class).getText().contains("A named place that holds a value."));
		Swing.run(faq::dispose);

		// A file that cannot be made is reported, and nothing else goes wrong.
		File nowhere = new File(course.getParentFile(), "missing/copy.xml");
		// The chooser answers with a path inside a folder that does not exist, and two error
		// messages must follow in this order.
		Swing.Helper refused = Swing.helper("no folder", () -> {
			Swing.chooseFile("Save", nowhere).check();
			Swing.message("Error creating file: " + nowhere.getPath()).check();
			Swing.message("Error writing FAQ XML file: " + nowhere.getPath()).check();
		});
		Program.choose(client, "File", "Save as...");
		refused.check();

		File copy = new File(course.getParentFile(), "copy.xml");
		Swing.Helper saveAs = Swing.chooseFile("Save", copy);
		Program.choose(client, "File", "Save as...");
		saveAs.check();
		// Save after Save as writes to copy.xml again; no chooser helper is registered for it.
		Program.choose(client, "File", "Save");

		Swing.Helper open = Swing.chooseFile("Open", copy);
		Program.choose(client, "File", "Open");
		open.check();
		assertEquals(copy.getPath(), client.getCourse().getFname());
		assertEquals(before, outline(client.getCourse()));
		assertEquals(title, client.getCourse().getTitle());
		assertEquals(2, client.getCourse().getFAQs().size());
		// Text that the parser hands over in pieces is read whole.
		assertEquals("No & never: its type is fixed when it is declared.",
				((faq.FAQ) client.getCourse().getFAQs().get(1)).getAnswer());

		// A new course saved with Save is offered as an .xml course file, and opens again.
		Program.choose(client, "File", "New");
		// New and Insert Page give an unsaved course; the page prompt is answered "Basics".
		Swing.Helper page = Swing.answer("Input", "Basics");
		Program.choose(client, "Insert", "Page");
		page.check();
		File fresh = new File(course.getParentFile(), "fresh.xml");
		Swing.Helper save = Swing.helper("save new", () -> {
			Swing.answer("Input", "Fresh").check();
			Swing.act("Save", w -> {
				JFileChooser fc = Swing.find(w, JFileChooser.class);
				// The chooser's filter must accept fresh.xml, so the new course is offered as an
				// .xml file.
				assertTrue(fc.getFileFilter().accept(fresh));
				fc.setSelectedFile(fresh);
				fc.approveSelection();
			});
		});
		Program.choose(client, "File", "Save");
		save.check();
		open = Swing.chooseFile("Open", fresh);
		Program.choose(client, "File", "Open");
		open.check();
		assertEquals(fresh.getPath(), client.getCourse().getFname());
		assertEquals("Fresh", client.getCourse().getTitle());
		// The inserted page sits at index 1, after the chapter's first page.
		assertEquals("Basics", client.getCourse().getChapter(0).getPage(1).getTitle());

		// Closing the save prompt of a recent file keeps the modified course open.
		Course modified = client.getCourse();
		javax.swing.JMenu file = ((javax.swing.JFrame) client.getFrame()).getJMenuBar().getMenu(0);
		Swing.run(() -> {
			// Selecting and deselecting the File menu fires its menu listeners; the recent item
			// for copy.xml is then found by its component name.
			modified.setModified(true);
			file.setSelected(true);
			file.setSelected(false);
		});
		javax.swing.JMenuItem recent = Swing.find(file, javax.swing.JMenuItem.class,
				i -> ("MRUItem: " + copy.getPath()).equals(i.getName()));
		// The save prompt is closed through its window, with no button pressed.
		Swing.Helper closed = Swing.whenShown("Select an Option",
				w -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		Swing.run(recent::doClick);
		closed.check();
		// Closing the prompt cancels the switch: the same course object stays open and still
		// counts as modified.
		assertSame(modified, client.getCourse());
		assertTrue(modified.getModified());
	}

	@Test
	public void chapterFileOpensAsAOneChapterCourse() throws Exception
	{
		course = Program.course();
		start(GUI.CLIENT_DESIGNER, course.getPath());
		// Saves the second chapter; the title prompt comes before the chooser.
		select(1, 0);
		File chapterFile = new File(course.getParentFile(), "objects.xml");
		Swing.Helper title = Swing.answer("Input", "Objects");
		Swing.Helper saveAs = Swing.chooseFile("Save", chapterFile);
		Program.choose(client, "File", "Save chapter as...");
		title.check();
		saveAs.check();

		Swing.Helper open = Swing.chooseFile("Open", chapterFile);
		Program.choose(client, "File", "Open");
		open.check();
		Course opened = client.getCourse();
		// Reopened, the chapter file is a course of one chapter, numbered 1 on both the chapter
		// and its pages even though it was the second chapter.
		assertEquals(List.of("chapter Objects", "page Classes []"), outline(opened).subList(0, 2));
		assertEquals("Methods", opened.getChapter(0).getPage(1).getTitle());
		assertEquals(1, Collections.list(opened.getChapterList()).size());
		assertEquals(1, opened.getChapter(0).getChapterNumber());
		assertEquals(1, opened.getChapter(0).getPage(1).getChapterNumber());
	}

	@Test
	public void courseWithoutFaqsSaysSo() throws Exception
	{
		course = Program.course();
		// Deleted before start, because the message appears while the course opens; it names the
		// folder, not the file.
		new File(course.getParentFile(), "faqs.xml").delete();
		Swing.Helper told = Swing.message("Error reading the faqs.xml file in directory: " + course.getParent());
		start(GUI.CLIENT_DESIGNER, course.getPath());
		told.check();
		assertEquals(0, client.getCourse().getFAQs().size());
	}

	@Test
	public void encryptedCourseOpensInTheViewer() throws Exception
	{
		course = Program.course();
		// SHA-256 of the key text gives 32 bytes, and the first 16 become an AES-128 key; the
		// whole course XML is encrypted in ECB mode with PKCS5 padding.
		byte[] key = MessageDigest.getInstance("SHA-256").digest("<ENCRYPTION_KEY>".getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
		File crs = new File(course.getParentFile(), "course.crs");
		Files.write(crs.toPath(), cipher.doFinal(Files.readAllBytes(course.toPath())));

		// The Viewer is given the .crs path directly and must still show the course's pages and
		// FAQs.
		start(GUI.CLIENT_VIEWER, crs.getPath());
		assertEquals(crs.getPath(), client.getCourse().getFname());
		assertEquals("Welcome", client.getCourse().getCurrentChapter().getCurrentPage().getTitle());
		assertEquals(2, client.getCourse().getChapter(1).getPageCount());
		assertEquals(2, client.getCourse().getFAQs().size());
		// Text that the parser hands over in pieces is read whole.
		assertEquals("No & never: its type is fixed when it is declared.",
				((faq.FAQ) client.getCourse().getFAQs().get(1)).getAnswer());
	}

	@Test
	public void outlineIsImportedAsPagesWithBulletsAndNotes() throws Exception
	{
		course = Program.course();
		start(GUI.CLIENT_DESIGNER, course.getPath());
		File outline = new File(course.getParentFile(), "outline.txt");
		// Page style tags come before a title line and its body lines; a line starting "In notes:"
		// goes to the page notes.
		Files.write(outline.toPath(), List.of("<PAGESTYLE=TITLE>", "Arrays", "Many values", "<PAGESTYLE=STANDARD>",
				"Indexes", "Start at zero", "End at length - 1", "In notes: Off by one errors are common."));
		Swing.Helper open = Swing.chooseFile("Open", outline);
		Program.choose(client, "File", "Import outline...");
		open.check();

		Chapter chapter = Course.getTheCourse().getChapter(0);
		assertEquals("Arrays", chapter.getPage(1).getTitle());
		Page indexes = chapter.getPage(2);
		assertEquals("Indexes", indexes.getTitle());
		String bullets = ((Element) indexes.getElements().nextElement()).getText();
		// Each body line of a standard page becomes a list item, with a newline before its text.
		assertTrue(bullets.contains("<li>\nStart at zero</li>"));
		assertTrue(bullets.contains("<li>\nEnd at length - 1</li>"));
		// The "In notes:" prefix is dropped and the rest becomes the page's voice-over.
		assertEquals("Off by one errors are common.", indexes.getVoiceOver().getHtml());
		assertTrue(((Element) chapter.getPage(1).getElements().nextElement()).getText().contains("Many values"));
	}

	@Test
	public void exportWritesPagesAndPicturesAndLeavesThePicturesWhereTheyWere() throws Exception
	{
		course = Program.course();
		start(GUI.CLIENT_DESIGNER, course.getPath());
		// Pictures are read when their page is first shown (lazy loading).
		MetafileElement meta = (MetafileElement) Collections.list(select(0, 1).getElements()).stream()
				.filter(e -> e instanceof MetafileElement).findFirst().get();
		// A copy, so it can show after the export that the element itself was not moved or
		// resized.
		Rectangle where = new Rectangle(meta.getRectangle());

		// Export asks one Note and then one alt-text prompt for each of the page's two pictures.
		Swing.Helper user = Swing.helper("export", () -> {
			Swing.act("Note", w -> Swing.button(w, "OK").doClick());
			for (int i = 0; i < 2; i++)
				Swing.act("Assign Alt Text for Image", w -> Swing.button(w, "OK").doClick());
		});
		Program.choose(client, "File", "Export...");
		user.check();

		// The export lands in a Desktop/export folder under the user's home.
		File export = new File(System.getProperty("user.home"), "Desktop/export");
		assertTrue(new File(export, "index.html").exists());
		// Chapter files are named by number and title, with spaces replaced by underscores.
		String chapter1 = new String(Files.readAllBytes(new File(export, "1-Getting_Started.html").toPath()));
		assertTrue(chapter1.contains("<h2>Variables</h2>"));
		// The listing shows its text as written: "&lt;" stays four characters.
		assertTrue(chapter1.contains("count++; // &amp;lt; 1"));
		assertTrue(new File(export, "2-Objects.html").exists());
		assertEquals(where, meta.getRectangle());
		// Each picture whole, at its on-screen size: the metafile fills its bitmap, the SVG's centre is drawn.
		DeviceTransform.getInstance().transformRectangleToDevice(where);
		// Each image must match the device rectangle and have opaque pixels where sampled: for a
		// 200 by 150 metafile, at (2,2), (100,100) and (197,147); for the SVG, at its centre only.
		for (int i = 0; i < 2; i++)
		{
			BufferedImage png = ImageIO.read(new File(export, "images/1-2-" + i + ".png"));
			assertEquals(where.getSize(), new Dimension(png.getWidth(), png.getHeight()));
			int last = where.width - 3;
			for (int xy : i == 0 ? new int[] { 2, where.width / 2, last } : new int[] { where.width / 2 })
				assertNotEquals(0, png.getRGB(xy, Math.min(xy, where.height - 3)) >>> 24);
		}
		// The img tag in the chapter file carries the same device height and width, in that order.
		assertTrue(chapter1.contains("height='" + where.height + "' width='" + where.width + "'"));
	}

	@Test
	public void everyPageIsPrintedForStudentsAndInstructorsWithoutMarkup() throws Exception
	{
		course = Program.course();
		start(GUI.CLIENT_DESIGNER, course.getPath());
		// Installs the print service whose printed pages the test reads from ImagePrinter.pages.
		ImagePrinter.install();
		// Recorded so the test can show that printing sets the logical window back afterwards.
		Rectangle screen = DeviceTransform.getInstance().getLogicalWindow();
		for (String command : new String[] { "Print", "Print instructor display" })
		{
			Swing.Helper dialog = Swing.whenShown("Print", w -> {
				Swing.find(w, JComboBox.class).setSelectedItem("Image printer");
				Swing.button(w, "Print").doClick();
			});
			Program.choose(client, "File", command);
			dialog.check();
			// Chapter 1: 3 pages and a blank; chapter 2: page 1, a blank, page 2 and a blank.
			assertEquals(8, ImagePrinter.pages.size());
			// Every page, blank ones included, must have more than 500 pixels that are not black.
			for (BufferedImage img : ImagePrinter.pages)
				assertTrue(lit(img) > 500);
			// Once the job ends the page is drawn at the screen's scale again.
			assertEquals(screen, DeviceTransform.getInstance().getLogicalWindow());
		}

		// The notes as the editor writes them print as their text alone, entities decoded.
		VoiceOverElement notes = select(0, 0).getVoiceOver();
		// The first entry is a full document as the editor writes it and the second is a bare
		// fragment; both must print to identical pixels.
		String[] html = { "<html>\n  <head>\n\n  </head>\n  <body>\n    <p style=\"margin-top: 0\">\n"
				+ "      Use &lt;b&gt;\n    </p>\n  </body>\n</html>\n", "<p>\nUse &lt;b&gt;" };
		BufferedImage[] drawn = new BufferedImage[2];
		for (int i = 0; i < 2; i++)
		{
			// An effectively final copy of i for the lambda.
			int n = i;
			drawn[n] = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);
			Swing.run(() -> {
				notes.setHtml(html[n]);
				notes.print(drawn[n].createGraphics(), new Rectangle(0, 0, 300, 60));
			});
		}
		assertTrue(lit(drawn[1]) > 20);
		assertArrayEquals(drawn[1].getRGB(0, 0, 300, 60, null, 0, 300), drawn[0].getRGB(0, 0, 300, 60, null, 0, 300));
	}

	private static int lit(BufferedImage img)
	{
		// Counts pixels other than opaque black; TYPE_INT_RGB images always report alpha 0xff, so
		// this counts every non-black pixel.
		int lit = 0;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (img.getRGB(x, y) != 0xff000000)
					lit++;
		return lit;
	}

	@Test
	public void pageAndChapterInfoKeepAnUnsavedChange() throws Exception
	{
		course = Program.course();
		start(GUI.CLIENT_DESIGNER, course.getPath());
		// Renaming the course marks it modified before the info dialogs are opened.
		Swing.Helper rename = Swing.answer("Edit Course Title", "Java Fundamentals");
		Program.choose(client, "Course", "Title");
		rename.check();
		assertTrue(Course.getTheCourse().getModified());

		// Opening Page info and then Chapter info and closing each with OK must leave that unsaved
		// change flagged.
		Swing.Helper info = Swing.helper("info", () -> {
			Swing.act("Page Info", w -> Swing.button(w, "OK").doClick());
			Swing.act("Chapter Info", w -> Swing.button(w, "OK").doClick());
		});
		Program.choose(client, "Page", "Page info");
		Program.choose(client, "Chapter", "Chapter info");
		info.check();
		assertTrue(Course.getTheCourse().getModified());
	}
}
