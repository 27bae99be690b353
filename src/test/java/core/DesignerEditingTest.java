/*
 * Starts the Designer client through the Program test helper, with or without the sample course,
 * and drives it with menu choices, mouse events sent to the client and helpers that answer dialogs
 * as they open. Helper methods compare the course model with what the chapter tree shows, paint
 * the client into an image for pixel checks, and convert element rectangles to device pixels for
 * clicks. The program is stopped after each test.
 */
package core;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import core.dialogs.ValnoRixFilePage;
import startup.GUI;
import testutil.Program;
import testutil.Swing;

/** Editing in the Designer, each job through the menus and the mouse as a user works. */
public class DesignerEditingTest
{
	private DesignerClient designer;
	private File dir;

	/**
	 * withCourse opens the sample course file; without it the Designer starts with no file, and
	 * dir is still the course's folder, where tests write their own files.
	 */
	private void start(boolean withCourse) throws Exception
	{
		File course = Program.course();
		dir = course.getParentFile();
		designer = (DesignerClient) (withCourse ? Program.start(GUI.CLIENT_DESIGNER, course.getPath())
				: Program.start(GUI.CLIENT_DESIGNER));
	}

	@After
	public void stop() throws Exception
	{
		// Runs after every test, failed or not, so no Designer outlives its test.
		Program.stop(designer);
	}

	private static Course course()
	{
		return Course.getTheCourse();
	}

	private static Page page()
	{
		return course().getCurrentChapter().getCurrentPage();
	}

	private static void select(int chapter, int page) throws Exception
	{
		Chapter c = course().getChapter(chapter);
		Swing.run(() -> course().selectPage(c, c.getPage(page)));
	}

	/** The chapters and pages as the tree shows them. */
	private List<String> tree()
	{
		JTree tree = Swing.find(course().getChapterListPanel(), JTree.class);
		TreeModel m = tree.getModel();
		List<String> out = new ArrayList<String>();
		// Walks the two levels of the tree model and builds 'chapter:page' from each node's
		// toString, the same form courseOutline builds, so the two lists compare directly.
		for (int i = 0; i < m.getChildCount(m.getRoot()); i++)
		{
			Object chapter = m.getChild(m.getRoot(), i);
			for (int j = 0; j < m.getChildCount(chapter); j++)
				out.add(chapter + ":" + m.getChild(chapter, j));
		}
		return out;
	}

	/** The chapters and pages of the course, with their numbers. */
	private List<String> courseOutline()
	{
		List<String> out = new ArrayList<String>();
		for (Enumeration ch = course().getChapterList(); ch.hasMoreElements();)
		{
			Chapter c = (Chapter) ch.nextElement();
			for (Enumeration p = c.getPageList(); p.hasMoreElements();)
			{
				Page page = (Page) p.nextElement();
				// Besides listing, checks each page's link back to its chapter and that its
				// one-based chapter and page numbers match its position after inserts, deletes,
				// undo and redo.
				assertSame(c, page.getChapter());
				assertEquals(course().getChapterIndex(c) + 1, page.getChapterNumber());
				assertEquals(c.getPageIndex(page) + 1, page.getPageNumber());
				out.add(c + ":" + page);
			}
		}
		return out;
	}

	private void assertTreeShowsCourse() throws Exception
	{
		// A no-op pass through Swing.run, so updates queued on the Swing thread before it are
		// handled before the tree is read.
		Swing.run(() -> {});
		assertEquals(courseOutline(), tree());
		// The image is discarded; the paint only has to run through the edited course without
		// failing.
		paint();
	}

	private BufferedImage paint() throws Exception
	{
		return Swing.edt(() -> {
			// Painted on the Swing thread into an image the size of the client, so pixels are read
			// in client coordinates.
			BufferedImage img = new BufferedImage(designer.getWidth(), designer.getHeight(), BufferedImage.TYPE_INT_RGB);
			designer.paint(img.getGraphics());
			return img;
		});
	}

	private void undo() throws Exception
	{
		// Undo and Redo go through the Edit menu as a user would, not through calls on the model.
		Program.choose(designer, "Edit", "Undo");
	}

	private void redo() throws Exception
	{
		Program.choose(designer, "Edit", "Redo");
	}

	@Test
	public void insertedAndDeletedPagesAndChaptersFollowInTheTreeThroughUndoAndRedo() throws Exception
	{
		start(true);
		// The helper is set up before the menu choice that opens the Input dialog, and check
		// afterwards confirms it gave its answer.
		Swing.Helper title = Swing.answer("Input", "Arrays");
		Program.choose(designer, "Insert", "Page");
		title.check();
		assertEquals("Arrays", page().getTitle());
		// The inserted page follows the current one, so Arrays lands between Welcome and
		// Variables.
		assertEquals(List.of("Getting Started:Welcome", "Getting Started:Arrays", "Getting Started:Variables"),
				tree().subList(0, 3));
		assertTreeShowsCourse();
		Program.choose(designer, "Navigate", "Next");
		assertEquals("Variables", page().getTitle());
		Program.choose(designer, "Navigate", "Previous");
		assertEquals("Arrays", page().getTitle());
		undo();
		assertFalse(tree().contains("Getting Started:Arrays"));
		assertTreeShowsCourse();
		redo();
		assertTrue(tree().contains("Getting Started:Arrays"));
		assertTreeShowsCourse();

		title = Swing.answer("Input", "Collections");
		Program.choose(designer, "Insert", "Chapter");
		title.check();
		assertEquals("Collections", course().getCurrentChapter().getTitle());
		// A new chapter comes with one default page titled 'Newly added page'.
		assertEquals("Collections:Newly added page", tree().get(4));
		assertTreeShowsCourse();
		undo();
		assertTreeShowsCourse();
		redo();
		assertTreeShowsCourse();

		// Welcome is page 0 of chapter 0; selecting it makes it the page Page > Delete removes.
		select(0, 0);
		Swing.Helper yes = Swing.clickWhenShown("Delete Page", "Yes");
		Program.choose(designer, "Page", "Delete");
		yes.check();
		assertFalse(tree().contains("Getting Started:Welcome"));
		assertTreeShowsCourse();
		undo();
		// Undo puts the deleted page back in its old place, first in the tree.
		assertEquals("Getting Started:Welcome", tree().get(0));
		assertTreeShowsCourse();

		// Selecting a page of chapter 0 makes Getting Started the chapter that Chapter > Delete
		// removes.
		select(0, 1);
		yes = Swing.clickWhenShown("Delete Chapter", "Yes");
		Program.choose(designer, "Chapter", "Delete");
		yes.check();
		// The neighbouring chapter was never shown; it is shown from its first page.
		assertEquals("Collections", course().getCurrentChapter().getTitle());
		assertEquals("Newly added page", page().getTitle());
		assertTreeShowsCourse();
		undo();
		// Undo restores the whole chapter at the front, with Welcome again first.
		assertEquals("Getting Started:Welcome", tree().get(0));
		assertTreeShowsCourse();
	}

	@Test
	public void searchInANewCourseShowsThePageAndHighlightsThePhraseWhileOpen() throws Exception
	{
		start(true);
		// File > New replaces the sample course with one untitled chapter holding one untitled
		// page, as the outline below shows.
		Program.choose(designer, "File", "New");
		Swing.Helper title = Swing.answer("Input", "Loops and arrays");
		Program.choose(designer, "Insert", "Page");
		title.check();
		assertEquals(List.of("Untitled Chapter:Untitled page", "Untitled Chapter:Loops and arrays"), courseOutline());
		Program.choose(designer, "Page", "Edit voice-over");
		Window sheet = Swing.window("Edit Voice Over");
		Swing.run(() -> {
			// Apply stores the text and Cancel afterwards keeps what was applied; the search below
			// finds it.
			Swing.find(sheet, JTextArea.class).setText("Arrays start at zero.");
			Swing.button(sheet, "Apply").doClick();
			Swing.button(sheet, "Cancel").doClick();
		});
		Program.choose(designer, "Navigate", "Previous");
		// Notes opened and cancelled on this page have no text.
		Swing.Helper cancel = Swing.clickWhenShown("Edit Voice Over", "Cancel");
		Program.choose(designer, "Page", "Edit voice-over");
		cancel.check();

		Swing.Helper phrase = Swing.answer("Input", "zero");
		// The search opens a results window whose list entries read 'chapter:page'.
		Program.choose(designer, "Search", "Search...");
		phrase.check();
		Window results = Swing.window("Search Results: zero");
		paint();
		JList list = Swing.find(results, JList.class);
		assertEquals("Untitled Chapter:Loops and arrays", list.getModel().getElementAt(0).toString());
		// Selecting a result shows its page; while the results window is open, the page's notes
		// carry a highlight around the phrase.
		Swing.run(() -> list.setSelectedIndex(0));
		assertEquals("Loops and arrays", page().getTitle());
		VoiceOverElement notes = page().getVoiceOver();
		paint();
		// A second paint must not add a second highlight.
		paint();
		// split gives one more piece than there are occurrences, so minus one counts the
		// highlights.
		assertEquals(1, notes.getHtml().split("background-color").length - 1);

		Swing.run(() -> Swing.button(results, "Close").doClick());
		paint();
		// Closing the results removes the highlight, leaving the text exactly as applied.
		assertEquals("Arrays start at zero.", notes.getHtml());
		Swing.run(() -> notes.setHtml("Arrays end at length - 1."));
		paint();
		assertEquals("Arrays end at length - 1.", notes.getHtml());
		// Previous steps back from the page that the search showed.
		Program.choose(designer, "Navigate", "Previous");
		assertEquals("Untitled page", page().getTitle());
	}

	@Test
	public void fileMenuKeepsItsSeparatorsWithNoRecentFiles() throws Exception
	{
		start(false);
		// Menu 0 of the frame's menu bar is File.
		JMenu file = (JMenu) ((javax.swing.JFrame) designer.getFrame()).getJMenuBar().getMenu(0);
		int[] separators = new int[3];
		for (int i = 0; i < 3; i++)
		{
			// Selecting and deselecting File each pass lets the menu refresh its items; counting
			// separators after three passes shows repeated refreshes neither add nor drop any.
			Swing.run(() -> {
				file.setSelected(true);
				file.setSelected(false);
			});
			for (Component c : file.getMenuComponents())
				if (c instanceof JPopupMenu.Separator)
					separators[i]++;
		}
		assertEquals(separators[0], separators[2]);
		// Six separators with no recent files listed, the count every pass must keep.
		assertEquals(6, separators[0]);
	}

	private void mouse(int id, Point p, int clicks)
	{
		// Sends a left-button event straight to the client in client pixels; clicks is the click
		// count, 2 for a double click.
		designer.dispatchEvent(new MouseEvent(designer, id, System.currentTimeMillis(),
				java.awt.event.InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clicks, false, MouseEvent.BUTTON1));
	}

	private void drag(Point from, Point to) throws Exception
	{
		// All three events go in one Swing thread run, so nothing else is handled between them;
		// equal points make a plain click that selects.
		Swing.run(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, from, 1);
			mouse(MouseEvent.MOUSE_DRAGGED, to, 1);
			mouse(MouseEvent.MOUSE_RELEASED, to, 1);
		});
	}

	private static Rectangle device(Element el)
	{
		// Copied, because the transform works on the rectangle it is given, turning logical units
		// into client pixels, and the element's own rectangle must stay as it is.
		Rectangle r = new Rectangle(el.getRectangle());
		DeviceTransform.getInstance().transformRectangleToDevice(r);
		return r;
	}

	private static Point centre(Rectangle r)
	{
		// Integer halves: a box at x 10 that is 101 pixels wide gives centre x 60.
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	private static List<Object> elements()
	{
		// Last is frontmost: Bring to front moves an element to the end of this list and Send to
		// back to the start.
		return Collections.list(page().getElements());
	}

	@Test
	public void elementsAreSelectedMovedResizedArrangedCutCopiedAndPasted() throws Exception
	{
		start(true);
		select(0, 1);
		// The first metafile element on page 1 of chapter 0; the status bar check below names its
		// file pic.wmf.
		Element meta = (Element) elements().stream().filter(e -> e instanceof MetafileElement).findFirst().get();
		Rectangle before = new Rectangle(meta.getRectangle());
		Point c = centre(device(meta));
		drag(c, c);
		// The status bar names the selected element's file.
		assertTrue(((JTextField) designer.getStatusBar().getPaneAt(0)).getText().endsWith("file name: pic.wmf"));

		// Dragging 60 pixels right and 40 down moves the logical rectangle right and down without
		// changing its size.
		drag(c, new Point(c.x + 60, c.y + 40));
		assertTrue(meta.getRectangle().x > before.x);
		assertTrue(meta.getRectangle().y > before.y);
		assertEquals(before.width, meta.getRectangle().width);

		// The bottom-right handle sits on the corner of the box drawn 0.15 inch around the element.
		Rectangle d = device(meta);
		// 0.15 inch in pixels at the screen resolution, 14 at 96 dpi, grown on every side of the
		// element's device box.
		d.grow((int) (designer.getToolkit().getScreenResolution() * .15), (int) (designer.getToolkit().getScreenResolution() * .15));
		// A press on a handle with no drag, after a move, changes nothing.
		Rectangle moved = new Rectangle(meta.getRectangle());
		Point handle = new Point(d.x + d.width, d.y + d.height);
		Swing.run(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, handle, 1);
			mouse(MouseEvent.MOUSE_RELEASED, handle, 1);
		});
		assertEquals(moved, meta.getRectangle());
		// Dragging the bottom-right handle 50 pixels outward each way widens the element.
		drag(new Point(d.x + d.width, d.y + d.height), new Point(d.x + d.width + 50, d.y + d.height + 50));
		assertTrue(meta.getRectangle().width > before.width);

		Program.choose(designer, "Arrange", "Bring to front");
		assertSame(meta, elements().get(elements().size() - 1));
		Program.choose(designer, "Arrange", "Send to back");
		assertSame(meta, elements().get(0));

		int count = elements().size();
		Program.choose(designer, "Edit", "Copy");
		// Paste adds a new MetafileElement at the end of the list, a copy rather than the same
		// object.
		Program.choose(designer, "Edit", "Paste");
		assertEquals(count + 1, elements().size());
		Element pasted = (Element) elements().get(count);
		assertTrue(pasted instanceof MetafileElement);
		assertNotSame(meta, pasted);
		// The pasted element is the one selected now.
		Program.choose(designer, "Edit", "Cut");
		assertFalse(elements().contains(pasted));
		assertEquals(count, elements().size());
		Program.choose(designer, "Edit", "Paste");
		assertEquals(count + 1, elements().size());

		// Plain text with two lines on the system clipboard; Paste Bullets turns each line into a
		// list item of a new element.
		Swing.run(() -> designer.getToolkit().getSystemClipboard().setContents(new StringSelection("one\ntwo"), null));
		Program.choose(designer, "Edit", "Paste Bullets");
		String bullets = ((Element) elements().get(elements().size() - 1)).getText();
		assertTrue(bullets.contains("<li>one</li>"));
		assertTrue(bullets.contains("<li>two</li>"));

		// After a page change nothing is selected: Bring to front brings no element of the page left.
		Page onPage = page();
		Object bulleted = elements().get(elements().size() - 1);
		Program.choose(designer, "Navigate", "Next");
		int onNext = elements().size();
		Program.choose(designer, "Arrange", "Bring to front");
		assertEquals(onNext, elements().size());

		// Undo and Redo act on the element's own page, shown again, from any page.
		undo();
		assertSame(onPage, page());
		assertFalse(elements().contains(bulleted));
		Program.choose(designer, "Navigate", "Next");
		// Undo history, newest first, is now the second Paste, then Cut; this undo removes the
		// second paste and the next one brings back the cut element.
		undo();
		Program.choose(designer, "Navigate", "Next");
		undo();
		assertSame(onPage, page());
		assertTrue(elements().contains(pasted));
		Program.choose(designer, "Navigate", "Next");
		// Redo repeats the Cut, so the pasted element is gone again.
		redo();
		assertSame(onPage, page());
		assertFalse(elements().contains(pasted));
	}

	@Test
	public void chapterNameAndTreeRenaming() throws Exception
	{
		start(true);
		Swing.Helper name = Swing.answer("Chapter name", "Basics");
		Program.choose(designer, "Edit", "Set chapter name");
		name.check();
		assertEquals("Basics", course().getChapter(0).getChapterName());

		JTree tree = Swing.find(course().getChapterListPanel(), JTree.class);
		Swing.run(() -> {
			// Row 0 is the chapter and row 1 its first page, so renaming row 1 retitles page 0 of
			// chapter 0.
			TreePath path = tree.getPathForRow(1);
			tree.startEditingAtPath(path);
			// While editing, the tree's cell editor is a text field inside the tree; stopEditing
			// commits its text as the title.
			Swing.find(tree, JTextField.class).setText("Hello");
			tree.stopEditing();
		});
		assertEquals("Hello", course().getChapter(0).getPage(0).getTitle());
	}

	@Test
	public void editFaqMarksTheCourseOnlyWhenSomethingChanged() throws Exception
	{
		start(true);
		Swing.Helper rename = Swing.answer("Edit Course Title", "Java Fundamentals");
		// The rename marks the course modified before the FAQ dialog opens, so the check after
		// Close shows that closing with no change does not clear the mark.
		Program.choose(designer, "Course", "Title");
		rename.check();
		Swing.Helper close = Swing.clickWhenShown("Add FAQs to Page", "Close");
		Program.choose(designer, "Page", "Edit FAQ");
		close.check();
		assertTrue(course().getModified());

		// After Save the flag is clear, so the next true comes from the FAQ edit itself.
		Program.choose(designer, "File", "Save");
		assertFalse(course().getModified());
		Swing.Helper add = Swing.helper("new FAQ", () -> {
			// New opens a modal dialog, so it is pressed without waiting for it.
			Swing.act("Add FAQs to Page", w -> javax.swing.SwingUtilities.invokeLater(() -> Swing.button(w, "New").doClick()));
			Swing.act("Edit FAQ", w -> {
				List<JTextComponent> fields = new ArrayList<JTextComponent>();
				// Collects the first two distinct text components of the dialog: the question,
				// then the answer.
				for (Component t = Swing.find(w, JTextComponent.class); t != null && fields.size() < 2;
						t = Swing.find(w, JTextComponent.class, x -> !fields.contains(x)))
					fields.add((JTextComponent) t);
				fields.get(0).setText("Why start at zero?");
				fields.get(1).setText("Offsets.");
				Swing.button(w, "OK").doClick();
			});
			Swing.act("Add FAQs to Page", w -> Swing.button(w, "Close").doClick());
		});
		Program.choose(designer, "Page", "Edit FAQ");
		add.check();
		assertTrue(course().getModified());
		assertEquals(List.of("Why start at zero?"), page().getFAQElement().getQuestionList());
		assertEquals(3, course().getFAQs().size());

		// A change kept by the close box marks the course too.
		Program.choose(designer, "File", "Save");
		Swing.Helper closeBox = Swing.whenShown("Add FAQs to Page", w -> {
			// Move all items left takes the page's question away, and the close box rather than a
			// button ends the dialog.
			Swing.button(w, "Move all items left").doClick();
			w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
		});
		Program.choose(designer, "Page", "Edit FAQ");
		closeBox.check();
		assertTrue(course().getModified());
		assertEquals(List.of(), page().getFAQElement().getQuestionList());
	}

	@Test
	public void voiceOverPointersAreRecordedByClickingAndEditedInTheTable() throws Exception
	{
		start(true);
		Program.choose(designer, "Page", "Edit voice-over");
		Window sheet = Swing.window("Edit Voice Over");
		// Tab index 2 holds the pointer controls, with the Test button.
		Swing.run(() -> Swing.find(sheet, javax.swing.JTabbedPane.class).setSelectedIndex(2));
		assertTrue(Swing.button(sheet, "Test").isShowing());
		Swing.run(() -> Swing.button(sheet, "Add").doClick());
		Window stop = Swing.window("Adding Pointers");
		// An anonymous Element whose rectangle is the logical point 500,400, turned by device()
		// into the pixel to click.
		Point p = centre(device(new Element()
		{
			public Rectangle getRectangle()
			{
				return new Rectangle(500, 400, 0, 0);
			}
		}));
		Swing.run(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, p, 1);
			mouse(MouseEvent.MOUSE_RELEASED, p, 1);
		});
		// Stop ends recording; the one click gave one pointer row.
		Swing.run(() -> Swing.button(stop, "Stop").doClick());
		JTable table = Swing.find(sheet, JTable.class);
		assertEquals(1, table.getRowCount());
		Swing.run(() -> {
			// Column 1 is the start time, typed as text and read back as an integer.
			table.editCellAt(0, 1);
			((JTextField) table.getEditorComponent()).setText("1500");
			table.getCellEditor().stopCellEditing();
		});
		assertEquals(1500, table.getValueAt(0, 1));

		// OK brings a Confirm dialog, answered Yes so the pointers are kept.
		Swing.Helper keep = Swing.clickWhenShown("Confirm", "Yes");
		Swing.run(() -> Swing.button(sheet, "OK").doClick());
		keep.check();
		AnimatedPointer ap = (AnimatedPointer) page().getVoiceOver().getAnimatedPointers().getPointerList().get(0);
		assertEquals(1500, ap.getStartTime());
		// The click was turned back into logical units, within 10 of 500 after pixel rounding.
		assertEquals(500, ap.getX(), 10);
	}

	@Test
	public void textColourChosenAfterApplyIsKept() throws Exception
	{
		start(true);
		Swing.Helper user = Swing.whenShown("Edit Text", w -> {
			Swing.find(w, JTextArea.class).setText("Coloured");
			javax.swing.colorchooser.ColorSelectionModel colours =
					Swing.find(w, AbstractColorChooserPanel.class).getColorSelectionModel();
			colours.setSelectedColor(Color.RED);
			Swing.button(w, "Apply").doClick();
			// Blue is picked after Apply and must be applied by OK as well.
			colours.setSelectedColor(Color.BLUE);
			// The new colour counts as a change of the sheet.
			assertTrue(Swing.button(w, "Apply").isEnabled());
			Swing.button(w, "OK").doClick();
		});
		Program.choose(designer, "Insert", "Element", "Text");
		user.check();
		Element text = (Element) elements().get(elements().size() - 1);
		assertEquals("Coloured", text.getText());
		assertEquals(Color.BLUE, text.getColor());
	}

	@Test
	public void svgOnSeveralLinesWithTwoImageLinksIsInserted() throws Exception
	{
		start(true);
		select(0, 2);
		File svg = new File(dir, "links.svg");
		// The svg start tag spans three lines and its viewBox starts at 50,50; the green rect
		// covers the whole view box.
		Files.write(svg.toPath(), List.of("<svg xmlns=\"http://www.w3.org/2000/svg\"",
				"     xmlns:xlink=\"http://www.w3.org/1999/xlink\"",
				"     viewBox=\"50 50 100 100\">",
				"<rect x=\"50\" y=\"50\" width=\"100\" height=\"100\" fill=\"#00ff00\"/>",
				"<image xlink:href=\"file:///old/place/a.png\" x=\"0\" y=\"0\" width=\"1\" height=\"1\"/>",
				"<image xlink:href=\"file:///other/b.png\" x=\"0\" y=\"0\" width=\"1\" height=\"1\"/>",
				"</svg>"));
		// a.png and b.png exist in the course folder, where patchSVGImageLinks is expected to
		// point both links, although their folders differ in the file.
		ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
		ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "b.png"));
		Swing.Helper user = Swing.whenShown("Picture Properties", w -> {
			Swing.find(w, JTextField.class).setText(svg.getPath());
			Swing.button(w, "OK").doClick();
		});
		Program.choose(designer, "Insert", "Element", "SVG");
		user.check();
		SVGPictureElement el = (SVGPictureElement) elements().get(elements().size() - 1);
		// The view box, which does not start at 0,0, fills the element: corners and centre are green.
		Rectangle d = device(el);
		Point c = centre(d);
		BufferedImage img = paint();
		assertNotEquals(100, d.width);
		assertEquals(0xff00ff00, img.getRGB(c.x, c.y));
		// Points three and four pixels inside the corners are green only if the view box offset of
		// 50 is taken off when drawing.
		assertEquals(0xff00ff00, img.getRGB(d.x + 3, d.y + 3));
		assertEquals(0xff00ff00, img.getRGB(d.x + d.width - 4, d.y + d.height - 4));
		String patched = el.patchSVGImageLinks(svg.getPath());
		assertTrue(patched.contains("file://" + dir.getPath() + "/a.png\""));
		assertTrue(patched.contains("file://" + dir.getPath() + "/b.png\""));
	}

	@Test
	public void textAfterAListStartsAtTheLeftOfItsBox() throws Exception
	{
		start(true);
		select(0, 2);
		Swing.Helper user = Swing.whenShown("Edit Text", w -> {
			Swing.find(w, JTextArea.class).setText("<ul><li>a</li></ul>after the list");
			Swing.button(w, "OK").doClick();
		});
		Program.choose(designer, "Insert", "Element", "Text");
		user.check();
		Rectangle box = device((Element) elements().get(elements().size() - 1));
		// The column at the logical window's x is left out of the scan below.
		int border = DeviceTransform.getInstance().getLogicalWindow().x;
		BufferedImage img = paint();
		// Left of the box and of the selection handles drawn 0.15 inch around it
		int handles = (int) (designer.getToolkit().getScreenResolution() * .15 * 2);
		int lit = 0;
		// Any non-white pixel left of the box on its rows would be text drawn outside the box
		// after the list.
		for (int y = box.y; y < box.y + box.height; y++)
			for (int x = 0; x < box.x - handles; x++)
				if (x != border && img.getRGB(x, y) != 0xffffffff)
					lit++;
		assertEquals(0, lit);

		// A body tag leaves the text as it is: not bold.
		TextElement text = (TextElement) elements().get(elements().size() - 1);
		Swing.run(() -> text.setHtml("plain words"));
		BufferedImage plain = paint();
		Swing.run(() -> text.setHtml("<body>plain words</body>"));
		BufferedImage body = paint();
		// Pixel-for-pixel equality inside the box shows the body tag changed nothing.
		for (int y = box.y; y < box.y + box.height; y++)
			for (int x = box.x; x < box.x + box.width; x++)
				assertEquals(plain.getRGB(x, y), body.getRGB(x, y));
	}

	@Test
	public void codeListingAndButtonAreInsertedAndADoubleClickEditsAgain() throws Exception
	{
		start(true);
		select(0, 2);
		Program.choose(designer, "Insert", "Element", "Button");
		assertTrue(elements().get(elements().size() - 1) instanceof ButtonElement);
		Swing.Helper listing = Swing.whenShown("Edit Program Listing", w -> {
			Swing.find(w, JTextArea.class).setText("int x = 1;");
			Swing.button(w, "OK").doClick();
		});
		Program.choose(designer, "Insert", "Element", "Program Code Listing");
		listing.check();
		Element code = (Element) elements().get(elements().size() - 1);
		assertTrue(code instanceof CodeElement);
		assertEquals("int x = 1;", code.getText());

		Point c = centre(device(code));
		// Selects the listing first; the double click after it opens its editor again.
		drag(c, c);
		Swing.Helper again = Swing.whenShown("Edit Program Listing", w -> {
			assertEquals("int x = 1;", Swing.find(w, JTextArea.class).getText());
			Swing.find(w, JTextArea.class).setText("int y = 2;");
			Swing.button(w, "OK").doClick();
		});
		// A MOUSE_CLICKED event with a click count of 2 is the double click.
		Swing.run(() -> mouse(MouseEvent.MOUSE_CLICKED, c, 2));
		again.check();
		assertEquals("int y = 2;", code.getText());

		// Listing File: Browse fills the name; ticked, the lines after the start line up to the end line are read.
		File source = new File(dir, "Listing.java");
		Files.write(source.toPath(), List.of("// one", "class A", "{", "}"));
		// The file chooser answer is set up before the Browse press inside the listing dialog.
		Swing.Helper browse = Swing.chooseFile("Open", source);
		Swing.Helper fromFile = listingFile(fields -> {
			Swing.button(fields.get(0).getParent(), "Browse").doClick();
			assertEquals(source.getPath(), fields.get(0).getText());
			fields.get(1).setText("1");
			fields.get(2).setText("3");
		});
		Swing.run(() -> mouse(MouseEvent.MOUSE_CLICKED, c, 2));
		browse.check();
		fromFile.check();
		assertEquals("class A\n{", code.getText());

		String missing = new File(dir, "Missing.java").getPath();
		Swing.Helper refused = listingFile(fields -> fields.get(0).setText(missing));
		// A name that does not exist brings this message, and the listing keeps the text read
		// before.
		Swing.Helper message = Swing.message("Unable to open file: " + missing);
		Swing.run(() -> mouse(MouseEvent.MOUSE_CLICKED, c, 2));
		refused.check();
		message.check();
		assertEquals("class A\n{", code.getText());
	}

	/** In the Listing File tab: fill the name, start and end fields, tick "Read text from file", press OK. */
	private static Swing.Helper listingFile(java.util.function.Consumer<List<JTextField>> fill)
	{
		return Swing.whenShown("Edit Program Listing", w -> {
			ValnoRixFilePage page = Swing.find(w, ValnoRixFilePage.class);
			List<JTextField> fields = new ArrayList<JTextField>();
			// The page's text fields in component order: file name, start line, end line.
			for (Component f : page.getComponents())
				if (f instanceof JTextField)
					fields.add((JTextField) f);
			fill.accept(fields);
			// Ticking the checkbox makes OK read the file instead of keeping the typed text.
			Swing.find(page, JCheckBox.class).setSelected(true);
			Swing.button(w, "OK").doClick();
		});
	}
}
