/*
 * Drives the Designer's insert, edit, voice-over, licence, page-moving and page-copying dialogs
 * the way a user would, then checks what each leaves on the current page or course. One Designer
 * is started on a fresh course for the whole class and stopped after all tests, so the tests share
 * one course and each reads its result from the current page's newest element. A command whose
 * dialog is modal would block the test thread, so insert, edit and beside run it on a new thread
 * while a Swing helper, registered for the dialog's title, fills the dialog in. Each test checks
 * that helper and joins the thread before it asserts.
 */
package core.dialogs;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;


import core.Chapter;
import core.Client;
import core.Course;
import core.Element;
import core.EvraVexElement;
import core.ImageElement;
import core.JavaExecutionElement;
import core.MetafileElement;
import core.Page;
import core.ValnoRixElement;
import core.WarExecutionElement;
import startup.GUI;
import testutil.Program;
import testutil.Swing;
import testutil.Wmf;

/** Each dialog of the Designer, opened by its command and driven as a user would. */
public class DesignerDialogsTest
{
	/**
	 * Shared by every test, so an element one test inserts is still on the page for the tests
	 * after it.
	 */
	private static Client designer;
	/**
	 * The course file's folder; the tests write their input files here.
	 */
	private static File dir;

	@BeforeClass
	public static void start() throws Exception
	{
		// Program.course() supplies the course file; its folder is kept so test files can sit next
		// to it.
		File course = Program.course();
		dir = course.getParentFile();
		designer = Program.start(GUI.CLIENT_DESIGNER, course.getPath());
	}

	@AfterClass
	public static void stop() throws Exception
	{
		Program.stop(designer);
	}

	private static Page page()
	{
		// The page the Designer's Insert commands add to, read from the course singleton rather
		// than from the client.
		return Course.getTheCourse().getCurrentChapter().getCurrentPage();
	}

	private static Element last()
	{
		// Tests read an element they have just inserted from the end of this list; on a page with
		// no elements, get(-1) throws IndexOutOfBoundsException.
		List<Object> all = Collections.list(page().getElements());
		return (Element) all.get(all.size() - 1);
	}

	/** Fill the dialog's text fields in order (file fields included), then press OK. */
	private static void fillAndOk(String title, String... texts) throws Exception
	{
		// The action is tied to the window title, and the call to check() below is where the test
		// meets the dialog step.
		Swing.Helper user = Swing.whenShown(title, w -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			collect(w, fields);
			// Texts fill fields in depth-first component order; extra fields keep their text, and
			// more texts than fields throws IndexOutOfBoundsException inside the dialog step.
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
			Swing.button(w, "OK").doClick();
		});
		user.check();
	}

	private static void collect(java.awt.Container c, List<JTextField> fields)
	{
		// A JTextField is itself a Container, so it is tested first; otherwise the walk would
		// descend into it instead of collecting it.
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof JTextField)
				fields.add((JTextField) child);
			else if (child instanceof java.awt.Container)
				collect((java.awt.Container) child, fields);
		}
	}

	private static File file(String name, String text) throws Exception
	{
		File f = new File(dir, name);
		// getBytes() uses the platform charset, and an existing file of the same name is
		// overwritten.
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	private static Thread insert(String item)
	{
		// The menu command opens a modal dialog and does not return until that dialog closes,
		// which is why it runs on a separate thread.
		return beside(() -> Program.choose(designer, "Insert", "Element", item));
	}

	/** Edit the element again, as a double-click on it does. */
	private static Thread edit(Element el)
	{
		// Swing.run waits for the edit call, which waits in turn for its modal dialog, so this
		// also needs its own thread.
		return beside(() -> Swing.run(() -> el.edit(null, null)));
	}

	private static Thread beside(Swing.Steps steps)
	{
		Thread t = new Thread(() -> {
			try
			{
				steps.run();
			}
			catch (Exception e)
			{
				// An exception thrown here ends only the background thread; join() does not pass
				// it on, so the test fails through its own assertions instead.
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}

	/** The name given is refused with a message. */
	private static void refused(String name) throws Exception
	{
		// The name is appended exactly as given, so an empty name expects "Unable to open file: "
		// with nothing after it.
		Swing.message("Unable to open file: " + name).check();
	}

	@Test
	public void metafileIsInsertedWithTheChosenFile() throws Exception
	{
		// A metafile with a 100 by 100 logical window, just enough for the dialog to accept it.
		File wmf = new Wmf().window(0, 0, 100, 100).write(new File(dir, "pic.wmf"), 100, 100);
		Thread t = insert("Metafile");
		fillAndOk("Picture Properties", wmf.getPath());
		t.join();
		assertTrue(last() instanceof MetafileElement);
		// The element keeps the path exactly as it was typed.
		assertEquals(wmf.getPath(), last().getFilename());
	}

	@Test
	public void bitmappedImageIsInsertedAtPhysicalSize() throws Exception
	{
		File png = new File(dir, "pic.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// Here the helper is registered before the command thread starts, so the dialog cannot
		// open before the test is waiting for it.
		Swing.Helper user = Swing.whenShown("Image Properties", w -> {
			// The checkbox must show as checked and be disabled, so the user cannot turn it off.
			assertFalse(Swing.find(w, JCheckBox.class).isEnabled());
			assertTrue(Swing.find(w, JCheckBox.class).isSelected());
			Swing.find(w, JTextField.class).setText(png.getPath());
			Swing.button(w, "OK").doClick();
		});
		Thread t = insert("Bitmapped Image");
		user.check();
		t.join();
		assertTrue(last() instanceof ImageElement);
		assertEquals(png.getPath(), last().getFilename());
	}

	@Test
	public void labDocButtonTakesFileLabelAndTryIt() throws Exception
	{
		File lab = file("lab.html", "<html><body>Lab</body></html>");
		Swing.Helper user = Swing.whenShown("Lab Doc Button", w -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			collect(w, fields);
			// The first field takes the file and the second the label; the checkbox turns on the
			// Try it option.
			fields.get(0).setText(lab.getPath());
			fields.get(1).setText("Open the lab");
			Swing.find(w, JCheckBox.class).setSelected(true);
			Swing.button(w, "OK").doClick();
		});
		Thread t = insert("Lab Doc Button");
		user.check();
		t.join();
		EvraVexElement el = (EvraVexElement) last();
		assertEquals(lab.getPath(), el.getFilename());
		assertEquals("Open the lab", el.getText());
		assertTrue(el.isTryIt());

		// A name that is refused leaves the button as it was.
		t = edit(el);
		// An empty file name together with a new label: the refusal must discard the label as well
		// as the name.
		fillAndOk("Lab Doc Button", "", "Other label");
		refused("");
		t.join();
		assertEquals(lab.getPath(), el.getFilename());
		assertEquals("Open the lab", el.getText());
	}

	@Test
	public void programButtonsTakeTheirFiles() throws Exception
	{
		File src = file("Hello.java", "class Hello {}\n");
		Thread t = insert("Code Listing Button");
		fillAndOk("Code Listing Button", src.getPath());
		t.join();
		ValnoRixElement listing = (ValnoRixElement) last();
		assertEquals(src.getPath(), listing.getFilename());
		// This file is never written, so the edit must be refused and the old source kept.
		String missing = new File(dir, "Missing.java").getPath();
		t = edit(listing);
		fillAndOk("Code Listing Button", missing);
		refused(missing);
		t.join();
		assertEquals(src.getPath(), listing.getFilename());

		// Holds three bytes of text, not an archive; the test checks only the path and main class
		// that get stored.
		File jar = file("app.jar", "jar");
		t = insert("Execute Java Program Button");
		fillAndOk("Execute Java Program", jar.getPath(), "app.Main");
		t.join();
		JavaExecutionElement java = (JavaExecutionElement) last();
		assertEquals(jar.getPath(), java.getFilename());
		assertEquals("app.Main", java.getMainClassName());

		File war = file("app.war", "war");
		t = insert("Execute War File Button");
		// The second field of this dialog is the start page URL, and it is stored as typed.
		fillAndOk("Execute War File", war.getPath(), "app/index.html");
		t.join();
		assertEquals("app/index.html", ((WarExecutionElement) last()).getStartPageUrl());
	}

	@Test
	public void cancelOrAFileThatCannotBeOpenedInsertsNothing() throws Exception
	{
		// Three attempts follow, Cancel, a missing file and an empty name, and none of them may
		// change this count.
		int before = page().getElementCount();
		Thread t = insert("SVG");
		Swing.clickWhenShown("Picture Properties", "Cancel").check();
		t.join();
		for (String name : new String[] { new File(dir, "missing.svg").getPath(), "" })
		{
			t = insert("SVG");
			fillAndOk("Picture Properties", name);
			refused(name);
			t.join();
		}
		assertEquals(before, page().getElementCount());
	}

	@Test
	public void voiceOverTextIsAppliedAndPointerRecordingStops() throws Exception
	{
		// Called on the test thread: the command returns before the sheet is used, and the sheet
		// is driven afterwards.
		Program.choose(designer, "Page", "Edit voice-over");
		Window sheet = Swing.window("Edit Voice Over");
		Swing.run(() -> {
			Swing.find(sheet, javax.swing.JTextArea.class).setText("New notes");
			Swing.button(sheet, "Apply").doClick();
		});
		assertEquals("New notes", page().getVoiceOver().getHtml());

		// While pointers are being recorded the sheet is disabled; Stop must enable it again and
		// hide the recording window.
		Swing.run(() -> Swing.button(sheet, "Add").doClick());
		Window stop = Swing.window("Adding Pointers");
		assertFalse(sheet.isEnabled());
		Swing.run(() -> Swing.button(stop, "Stop").doClick());
		assertTrue(sheet.isEnabled());
		assertFalse(stop.isShowing());
		Swing.run(() -> Swing.button(sheet, "Cancel").doClick());
	}

	@Test
	public void licenceCodeIsRefused() throws Exception
	{
		// Registered before the command starts, so the refusal cannot appear before the test is
		// watching for it.
		Swing.Helper refused = Swing.message("Invalid registration code");
		Thread t = beside(() -> Program.choose(designer, "Help", "License Course"));
		fillAndOk("License Course", "1234-5678");
		refused.check();
		t.join();
		assertFalse(Course.getTheCourse().isLicensed());
		// The refused code is still stored as the course's key, even though the course stays
		// unlicensed.
		assertEquals("1234-5678", Course.getTheCourse().getLicenseKey());
	}

	@Test
	public void currentPageMovesToTheEndAndTheTreeFollows() throws Exception
	{
		Chapter chapter = Course.getTheCourse().getChapter(0);
		// Makes the chapter's first page current, so that page is the one the command moves.
		Swing.run(() -> Course.getTheCourse().selectPage(chapter, chapter.getPage(0)));
		Swing.Helper user = Swing.whenShown("Move Current Page", w -> {
			JList list = Swing.find(w, JList.class);
			// The last index in the list puts the page at the end of the chapter.
			list.setSelectedIndex(list.getModel().getSize() - 1);
			Swing.button(w, "OK").doClick();
		});
		Program.choose(designer, "Edit", "Move current page");
		user.check();
		// The moved page, "Welcome", must now be last both in the chapter and in the tree, with
		// "Variables" first.
		assertEquals("Welcome", chapter.getPage(chapter.getPageCount() - 1).getTitle());
		javax.swing.JTree tree = Swing.find(Course.getTheCourse().getChapterListPanel(), javax.swing.JTree.class);
		Object chapterNode = tree.getModel().getChild(tree.getModel().getRoot(), 0);
		int n = tree.getModel().getChildCount(chapterNode);
		assertEquals("Welcome", tree.getModel().getChild(chapterNode, n - 1).toString());
		assertEquals("Variables", tree.getModel().getChild(chapterNode, 0).toString());
	}

	@Test
	public void pagesAreCopiedFromAChapterFile() throws Exception
	{
		Chapter chapter = Course.getTheCourse().getChapter(1);
		Swing.run(() -> Course.getTheCourse().selectPage(chapter, chapter.getPage(0)));
		// The chapter file lies in a folder with no faqs.xml.
		File file = new File(dir, "chapters/chapter.xml");
		// mkdir creates a single folder level, and Files.copy throws if the target already exists.
		file.getParentFile().mkdir();
		Files.copy(new File(dir, "chapter.xml").toPath(), file.toPath());
		Swing.Helper chooser = Swing.chooseFile("Open", file);
		Swing.Helper pick = Swing.whenShown("Copy Pages From Another Chapter", w -> {
			JList from = Swing.find(w, JList.class);
			// Index 1 picks the second page of the source chapter to copy.
			from.setSelectedIndex(1);
			Swing.button(w, "Move selected item(s) right").doClick();
			Swing.button(w, "OK").doClick();
		});
		java.util.concurrent.atomic.AtomicBoolean copied = new java.util.concurrent.atomic.AtomicBoolean();
		// Polls every 50 ms for a showing dialog titled "Message" until copied is set, so any
		// message box opened during the copy fails the test.
		Swing.Helper noMessage = Swing.helper("no message box", () -> {
			for (; !copied.get(); Thread.sleep(50))
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog && "Message".equals(((JDialog) w).getTitle()))
						throw new AssertionError("a message box opened");
		});
		Program.choose(designer, "Edit", "Copy pages from another chapter");
		// Set only once choose has returned, after the whole copy has run, which ends the polling
		// above.
		copied.set(true);
		chooser.check();
		pick.check();
		noMessage.check();
		assertEquals("Classes", chapter.getPage(0).getTitle());
		assertEquals("Strings", chapter.getPage(1).getTitle());
		// The chapter ends with three pages, starting with Classes and then Strings.
		assertEquals(3, chapter.getPageCount());
		// The chapter file was only read from; the course the Designer has open is still the
		// singleton.
		assertSame(Course.getTheCourse(), designer.getCourse());
	}
}
