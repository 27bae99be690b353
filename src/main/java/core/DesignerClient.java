/*
 * Turns the base Client into a course editor. It builds the designer's menu bar, wires each item
 * to a handler method, and routes mouse input through a SelectionBox that tracks the one selected
 * element. Inserts, cuts, pastes and page or chapter deletions are built as command objects and
 * handed to a CommandHistory, which the Undo and Redo items drive. Arranging, undelete, chapter
 * naming and page moves change the model directly instead. Most handlers reach the model through
 * the Course singleton's current chapter and current page. The file handlers offer to save a
 * modified course before replacing it, and menu listeners re-check enabled states each time File,
 * Edit or Arrange opens.
 */
package core;

import com.telritia.statusbar.StatusBar;

import commands.CommandHistory;
import commands.DeleteChapterCommand;
import commands.DeleteElementCommand;
import commands.DeletePageCommand;
import commands.InsertChapterCommand;
import commands.InsertElementCommand;
import commands.InsertPageCommand;

import core.dialogs.MoveCurrentPageDlg;
import core.dialogs.SelectSourcePagesDialog;

import datatransfer.ElementSelection;

import export.ExportHtml;

import faq.dialogs.EditFAQsDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import print.PrintSupport;

public class DesignerClient extends Client {

	static final long serialVersionUID = 1L;
	private JMenuBar mb;
	private JMenu fileMenu;
	private JMenu editMenu;
	private JMenu navigateMenu;
	private JMenu viewMenu;
	private JMenu helpMenu;
	private JMenuItem fileNew;
	private JMenuItem fileSave;
	private JMenuItem fileSaveAs;
	private JMenuItem fileSaveChapter;
	private JMenuItem fileSaveChapterAs;
	private JMenuItem fileImport;
	private JMenuItem fileExport;
	private JMenuItem filePrint;
	private JMenuItem filePrintInstructor;
	private JCheckBoxMenuItem fileLazyLoadMetafiles;

	private JMenuItem editCut;
	private JMenuItem editUndelete;
	private JMenuItem editUndo;
	private JMenuItem editRedo;
	private JMenuItem editSetChapterName;
	private JMenuItem editMoveCurrentPage;
	private JMenuItem editCopyPages;
	private JMenu arrangeMenu;
	private JMenuItem arrangeFront;
	private JMenuItem arrangeBack;
	private JMenu insertMenu;
	private JMenuItem insertChapter;
	private JMenuItem insertPage;
	private JMenu insertElement;
	private JMenuItem insertElementMetafile;
	private JMenuItem insertElementSVG;
	private JMenuItem insertElementText;
	private JMenuItem insertElementCode;
	private JMenuItem insertElementButton;
	private JMenuItem insertElementJavaExecution;
	private JMenuItem insertElementWarExecution;
	private JMenuItem insertElementEvraVex;
	private JMenuItem insertElementValnoRix;
	private JMenuItem insertElementImage;

	private JMenu pageMenu;
	private JMenuItem pageDelete;
	private JMenuItem pageEditVoice;
	private JMenuItem pageEditFAQ;
	private JMenuItem pageInfo;
	private JMenu chapterMenu;
	private JMenuItem chapterDelete;
	private JMenuItem chapterInfo;
	private JMenuItem editCopy;
	private JMenuItem editPaste;
	private JMenuItem editPasteBullets;
	/**
	 * The system clipboard, fetched near the end of the constructor. Copy, cut, both paste actions
	 * and the paste-menu check all use it, so text copied in other applications can be pasted here
	 * as a text element.
	 */
	private Clipboard clipboard;
	private Frame theFrame;
	/**
	 * Logical coordinates of the last right-click, set only by createPopup. Every insert method
	 * places its new element here, or at (100,100) while this is still null. The value is kept
	 * after the popup closes, so a later insert from the main menu also lands at the last popup
	 * location.
	 */
	private Point popupPoint;
	/**
	 * Owns the current selection and receives all mouse events. Cut, copy, arrange, double-click
	 * editing and the menu enable checks all ask it for the selected element.
	 */
	private SelectionBox selectionBox;
	private JMenu courseMenu;
	private JMenuItem courseTitle;
	/**
	 * Used as a stack by undelete: the last entry is restored first and then removed from the
	 * vector.
	 */
	private Vector deletedElements;
	/**
	 * Receives every insert and delete command built in this class. The Undo and Redo items call
	 * its undo and redo methods. It is constructed with this client.
	 */
	private CommandHistory cmdHistory;

	/**
	 * Builds every menu item first, then assembles the menu bar, registers listeners, adds the
	 * status pane, fetches the clipboard and processes the command-line arguments. The course's
	 * modified flag is cleared last, so anything done while starting up does not count as an
	 * unsaved change.
	 */
	public DesignerClient(JFrame f, String[] args, String lastOpenPath) {
		super(f, args);
		mb = new JMenuBar();
		fileMenu = new JMenu("File");
		editMenu = new JMenu("Edit");
		navigateMenu = new JMenu("Navigate");
		viewMenu = new JMenu("View");
		helpMenu = new JMenu("Help");
		fileNew = new JMenuItem("New");
		fileSave = new JMenuItem("Save");
		fileSaveAs = new JMenuItem("Save as...");
		fileSaveChapter = new JMenuItem("Save chapter");
		fileSaveChapterAs = new JMenuItem("Save chapter as...");
		fileImport = new JMenuItem("Import outline...");
		fileExport = new JMenuItem("Export...");
		filePrint = new JMenuItem("Print");
		filePrintInstructor = new JMenuItem("Print instructor display");
		fileLazyLoadMetafiles = new JCheckBoxMenuItem("Lazy load metafiles");

		editCut = new JMenuItem("Cut");
		editUndelete = new JMenuItem("Undelete element");
		editUndo = new JMenuItem("Undo");
		editRedo = new JMenuItem("Redo");
		editSetChapterName = new JMenuItem("Set chapter name");
		editMoveCurrentPage = new JMenuItem("Move current page");
		editCopyPages = new JMenuItem("Copy pages from another chapter");
		arrangeMenu = new JMenu("Arrange");
		arrangeFront = new JMenuItem("Bring to front");
		arrangeBack = new JMenuItem("Send to back");
		insertMenu = new JMenu("Insert");
		insertChapter = new JMenuItem("Chapter");
		insertPage = new JMenuItem("Page");
		insertElement = new JMenu("Element");
		insertElementMetafile = new JMenuItem("Metafile");
		insertElementSVG = new JMenuItem("SVG");
		insertElementText = new JMenuItem("Text");
		insertElementCode = new JMenuItem("Program Code Listing");
		insertElementButton = new JMenuItem("Button");
		insertElementJavaExecution = new JMenuItem("Execute Java Program Button");
		insertElementWarExecution = new JMenuItem("Execute War File Button");
		insertElementEvraVex = new JMenuItem("Lab Doc Button");
		insertElementValnoRix = new JMenuItem("Code Listing Button");
		insertElementImage = new JMenuItem("Bitmapped Image");

		pageMenu = new JMenu("Page");
		pageDelete = new JMenuItem("Delete");
		pageEditVoice = new JMenuItem("Edit voice-over");
		pageEditFAQ = new JMenuItem("Edit FAQ");
		pageInfo = new JMenuItem("Page info");
		chapterMenu = new JMenu("Chapter");
		chapterDelete = new JMenuItem("Delete");
		chapterInfo = new JMenuItem("Chapter info");
		editCopy = new JMenuItem("Copy");
		editPaste = new JMenuItem("Paste");
		editPasteBullets = new JMenuItem("Paste Bullets");
		courseMenu = new JMenu("Course");
		courseTitle = new JMenuItem("Title");
		selectionBox = new SelectionBox(this);
		deletedElements = new Vector();
		cmdHistory = new CommandHistory(this);
		setLastOpenPath(lastOpenPath);
		theFrame = f;

		// The base class supplies the shared File items. This code takes the first one as Open and
		// the last one as Exit and adds only those two, so it depends on that ordering in the
		// returned array.
		Object items[] = getFileMenuItems();
		JMenuItem fileOpen = (JMenuItem) items[0];
		JMenuItem fileExit = (JMenuItem) items[items.length - 1];
		mb.add(fileMenu);
		mb.add(editMenu);
		mb.add(getSearchMenu());
		mb.add(navigateMenu);
		mb.add(viewMenu);
		mb.add(insertMenu);
		mb.add(arrangeMenu);
		mb.add(pageMenu);
		mb.add(chapterMenu);
		mb.add(courseMenu);
		mb.add(helpMenu);
		fileMenu.add(fileNew);
		fileMenu.add(fileOpen);
		fileMenu.addSeparator();
		fileMenu.add(fileSave);
		fileMenu.add(fileSaveAs);
		fileMenu.addSeparator();
		fileMenu.add(fileSaveChapter);
		fileMenu.add(fileSaveChapterAs);
		fileMenu.addSeparator();
		fileMenu.add(fileImport);
		fileMenu.add(fileExport);
		fileMenu.addSeparator();
		fileMenu.add(filePrint);
		fileMenu.add(filePrintInstructor);
		fileMenu.addSeparator();
		fileMenu.add(fileLazyLoadMetafiles);
		fileMenu.addSeparator();
		fileMenu.add(fileExit);
		setFileMenu(fileMenu);

		editMenu.add(editUndo);
		editMenu.add(editRedo);
		editMenu.addSeparator();
		editMenu.add(editCut);
		editMenu.add(editCopy);
		editMenu.add(editPaste);
		editMenu.add(editPasteBullets);
		editMenu.addSeparator();
		editMenu.add(editSetChapterName);
		editMenu.add(editMoveCurrentPage);
		editMenu.addSeparator();
		editMenu.add(editCopyPages);

		items = getNavigateMenuItems();
		// Index 1 is read as previous and index 0 as next, so the Navigate menu lists the
		// previous-page action first even though the array holds it second.
		Action prevPage = (Action) items[1];
		Action nextPage = (Action) items[0];

		navigateMenu.add(prevPage);
		navigateMenu.add(nextPage);

		items = getViewMenuItems();
		// Only the item at index 1 of the base view items, the options item, goes into this View
		// menu.
		JMenuItem viewOptions = (JMenuItem) items[1];
		viewMenu.add(viewOptions);

		arrangeMenu.add(arrangeFront);
		arrangeMenu.add(arrangeBack);
		insertMenu.add(insertChapter);
		insertMenu.add(insertPage);
		insertMenu.add(insertElement);
		insertElement.add(insertElementMetafile);
		insertElement.add(insertElementSVG);
		insertElement.add(insertElementImage);
		insertElement.add(insertElementText);
		insertElement.add(insertElementCode);
		insertElement.add(insertElementButton);
		insertElement.add(insertElementEvraVex);
		insertElement.add(insertElementValnoRix);
		insertElement.add(insertElementJavaExecution);
		insertElement.add(insertElementWarExecution);
		pageMenu.add(pageDelete);
		pageMenu.add(pageEditVoice);
		pageMenu.add(pageEditFAQ);
		pageMenu.add(pageInfo);
		chapterMenu.add(chapterDelete);
		chapterMenu.add(chapterInfo);
		courseMenu.add(courseTitle);

		items = getHelpMenuItems();
		JMenuItem helpLicense = (JMenuItem) items[0];

		helpMenu.add(helpLicense);

		// These items start disabled. The Edit and Arrange menu listeners recompute Cut, Copy and
		// the arrange items from the selection each time those menus open. The lazy-load checkbox
		// is synced to the base setting so that fileLazyLoadMetafiles' toggle stays in step with
		// it.
		editCut.setEnabled(false);
		editUndelete.setEnabled(false);
		arrangeFront.setEnabled(false);
		arrangeBack.setEnabled(false);
		fileLazyLoadMetafiles.setSelected(isLazyLoadMetafiles());

		// Each accelerator uses the platform's menu shortcut modifier. The shortcut-plus-S key
		// goes to Save chapter, not to the course-level Save, and Redo gets no shortcut.
		fileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		fileSaveChapter.setMnemonic('S');
		fileSaveChapter.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		filePrint.setMnemonic('P');
		filePrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		fileExport.setMnemonic('E');
		fileExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		editCut.setMnemonic('X');
		editCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		editUndo.setMnemonic('Z');
		editUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		editCopy.setMnemonic('C');
		editCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		editPaste.setMnemonic('V');
		editPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		f.setJMenuBar(mb);
		// exitProgram may veto the exit. The JVM is stopped only when it returns true, for example
		// after a successful save or a No answer.
		fileExit.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (exitProgram()) {
					System.exit(0);
				}
			}
		});

		editCut.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				cutToClipboard();
			}
		});

		editCopy.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				copyToClipboard();
			}
		});

		editPaste.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				pasteClipboard();
			}
		});
		editPasteBullets.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteClipboardBullets();
			}
		});
		editSetChapterName.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				setChapterName();
			}
		});
		editMoveCurrentPage.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				moveCurrentPage();
			}
		});

		editCopyPages.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				copyPages();
			}
		});

		fileOpen.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				fileOpen();
			}
		});
		helpLicense.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				helpLicense();
			}
		});

		editUndelete.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				undelete();
			}
		});
		arrangeFront.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				arrangeToFront();
			}
		});
		arrangeBack.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				arrangeToBack();
			}
		});
		insertChapter.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertChapter();
			}
		});
		insertPage.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertPage();
			}
		});
		pageDelete.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				deleteCurrentPage();
			}
		});
		pageInfo.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				pageInfo();
			}
		});
		chapterDelete.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				deleteCurrentChapter();
			}
		});
		chapterInfo.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				chapterInfo();
			}
		});
		fileNew.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				fileNew();
			}
		});
		fileSave.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				fileSave();
			}
		});
		fileSaveChapter.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				fileSaveChapter();
			}
		});
		fileSaveChapterAs.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				fileSaveChapterAs();
			}
		});
		fileSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				fileSaveAs();
			}
		});
		fileImport.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				fileImport();
			}
		});
		fileExport.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				fileExport();
			}
		});
		filePrint.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				filePrint();
			}
		});
		filePrintInstructor.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				filePrintInstructor();
			}
		});
		fileLazyLoadMetafiles.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				fileLazyLoadMetafiles();
			}
		});
		insertElementMetafile.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertMetafileElement();
			}
		});

		insertElementSVG.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertSVGElement();
			}
		});
		insertElementImage.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertImageElement();
			}
		});
		insertElementText.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertTextElement();
			}
		});
		insertElementCode.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertCodeElement();
			}
		});
		insertElementButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertButtonElement();
			}
		});
		insertElementJavaExecution.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertJavaExecutionElement();
			}
		});
		insertElementWarExecution.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertWarExecutionElement();
			}
		});
		insertElementEvraVex.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertEvraVexElement();
			}
		});
		insertElementValnoRix.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertValnoRixElement();
			}
		});
		editUndo.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				cmdHistory.undo();
			}
		});
		editRedo.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				cmdHistory.redo();
			}
		});
		viewOptions.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				showOptionsDialog();
			}
		});
		// Save is enabled only while the course reports unsaved changes. This is re-evaluated each
		// time the File menu opens, so the item cannot go stale between openings.
		fileMenu.addMenuListener(new MenuListener() {
			public void menuSelected(final MenuEvent evt) {
				Course c = getCourse();
				if (c.getModified()) {
					fileSave.setEnabled(true);
				} else {
					fileSave.setEnabled(false);
				}
			}

			public void menuCanceled(final MenuEvent evt) {
			}

			public void menuDeselected(final MenuEvent evt) {
			}
		});
		// Paste depends on the clipboard and Cut and Copy depend on the selection, and both can
		// change at any time, so they are recomputed on every opening of the Edit menu.
		editMenu.addMenuListener(new MenuListener() {
			public void menuSelected(final MenuEvent evt) {
				enablePasteMenu();
				enableCutAndCopyMenu();
			}

			public void menuCanceled(final MenuEvent evt) {
			}

			public void menuDeselected(final MenuEvent evt) {
			}
		});
		arrangeMenu.addMenuListener(new MenuListener() {
			public void menuSelected(final MenuEvent evt) {
				enableArrangeMenus();
			}

			public void menuCanceled(final MenuEvent evt) {
			}

			public void menuDeselected(final MenuEvent evt) {
			}
		});
		courseTitle.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				handleSetCourseTitle();
			}
		});
		pageEditVoice.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				handleEditVoiceOver();
			}
		});
		pageEditFAQ.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				handleEditFAQ();
			}
		});

		// Appends a read-only text field as an extra pane on the base class's status bar.
		StatusBar status = getStatusBar();
		JTextField text = new JTextField();
		text.setEditable(false);
		status.insertPane(text);

		Toolkit tk = Toolkit.getDefaultToolkit();
		clipboard = tk.getSystemClipboard();

		processCommandLine(args);

		// Clearing the flag after processCommandLine means a course loaded from the arguments
		// opens with Save disabled until the user edits something.
		Course.getTheCourse().setModified(false);
	}

	/**
	 * Moves the selected element to index 0 of the current page's element list. The remove must
	 * come first so the element does not appear in the list twice. This change goes straight to
	 * the page and marks the course modified without going through cmdHistory.
	 */
	public void arrangeToBack() {
		Element el = selectionBox.getSelectedElement();
		if (el != null) {
			Course course = getCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			page.removeElement(el);
			page.insertElementAt(el, 0);
			repaint();
			getCourse().setModified(true);
		}
	}

	/**
	 * Counterpart of arrangeToBack: removes the selected element and appends it to the end of the
	 * page's element list. Nothing happens when there is no selection.
	 */
	public void arrangeToFront() {
		Element el = selectionBox.getSelectedElement();
		if (el != null) {
			Course course = getCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			page.removeElement(el);
			page.addElement(el);
			repaint();
			getCourse().setModified(true);
		}
	}

	/**
	 * Lets the base class handle the resize first, then tells the selection box so it can adjust
	 * to the new component size.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		super.componentResized(e);
		selectionBox.resized();
	}

	/**
	 * Turns each newline into a line break followed by the newline, and copies every other
	 * character unchanged, including < and &. For example, "a\nb" becomes "a<br>\nb", and an empty
	 * string gives an empty result.
	 */
	private String convertToHtml(String s) {
		StringBuffer sb = new StringBuffer();
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char ch = s.charAt(i);
			if (ch == '\n') {
				sb.append("<br>\n");
			} else {
				sb.append(ch);
			}
		}
		return new String(sb);
	}

	/**
	 * Wraps the text in an h3 list and opens a new item at each newline. For example, "x\ny" gives
	 * "<h3><ul>\n<li>x</li>\n<li>y</li>\n</ul></h3>\n". An empty string gives one empty item, and
	 * a trailing newline adds an empty final item.
	 */
	private String convertToBullets(String s) {
		StringBuffer sb = new StringBuffer();
		sb.append("<h3><ul>\n");
		sb.append("<li>");
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char ch = s.charAt(i);
			if (ch == '\n') {
				sb.append("</li>\n<li>");
			} else {
				sb.append(ch);
			}
		}
		sb.append("</li>\n");
		sb.append("</ul></h3>\n");
		return new String(sb);
	}

	/**
	 * The clipboard receives a clone rather than the element on the page, so later edits to the
	 * page do not change what gets pasted. The ElementSelection serves as both the contents and
	 * their owner.
	 */
	@Override
	public void copyToClipboard() {
		Element e = selectionBox.getSelectedElement();
		if (e != null) {
			Element elm = (Element) e.clone();
			ElementSelection els = new ElementSelection(elm);
			clipboard.setContents(els, els);
		}
	}

	/**
	 * Builds a new popup on each right-click, with its own items that mirror the main Insert menu
	 * in the same order. These locals shadow the main-menu fields of the same names, and each
	 * local calls the same insert method as the matching main-menu item.
	 */
	private void createPopup(Point p) {
		JPopupMenu popMenu = new JPopupMenu();
		JMenu insertMenu = new JMenu("Insert");
		popMenu.add(insertMenu);
		JMenuItem insertChapter = new JMenuItem("Chapter");
		JMenuItem insertPage = new JMenuItem("Page");
		JMenuItem insertElementMetafile = new JMenuItem("Metafile");
		JMenuItem insertElementSVG = new JMenuItem("SVG");
		JMenuItem insertElementImage = new JMenuItem("Bitmapped Image");
		JMenuItem insertElementText = new JMenuItem("Text");
		JMenuItem insertElementCode = new JMenuItem("Program Code Listing");
		JMenuItem insertElementButton = new JMenuItem("Button");
		JMenuItem insertElementEvraVex = new JMenuItem("Lab Doc Button");
		JMenuItem insertElementValnoRix = new JMenuItem("Code Listing Button");
		JMenuItem insertElementJavaExecution = new JMenuItem("Execute Java Program Button");
		JMenuItem insertElementWarExecution = new JMenuItem("Execute War File Button");

		insertMenu.add(insertChapter);
		insertMenu.add(insertPage);
		insertMenu.addSeparator();
		insertMenu.add(insertElementMetafile);
		insertMenu.add(insertElementSVG);
		insertMenu.add(insertElementImage);
		insertMenu.add(insertElementText);
		insertMenu.add(insertElementCode);
		insertMenu.add(insertElementButton);
		insertMenu.add(insertElementEvraVex);
		insertMenu.add(insertElementValnoRix);
		insertMenu.add(insertElementJavaExecution);
		insertMenu.add(insertElementWarExecution);
		insertChapter.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertChapter();
			}
		});
		insertPage.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertPage();
			}
		});
		insertElementMetafile.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertMetafileElement();
			}
		});
		insertElementSVG.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertSVGElement();
			}
		});
		insertElementImage.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertImageElement();
			}
		});
		insertElementText.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertTextElement();
			}
		});
		insertElementCode.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertCodeElement();
			}
		});
		insertElementButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertButtonElement();
			}
		});
		insertElementEvraVex.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertEvraVexElement();
			}
		});
		insertElementJavaExecution.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertJavaExecutionElement();
			}
		});
		insertElementWarExecution.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertWarExecutionElement();
			}
		});
		insertElementValnoRix.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				insertValnoRixElement();
			}
		});
		// transformPointToLogical changes the point it is given and returns nothing. So a copy is
		// converted for popupPoint, while p keeps device coordinates for placing the popup on
		// screen.
		DeviceTransform dc = DeviceTransform.getInstance();
		popupPoint = new Point(p.x, p.y);
		dc.transformPointToLogical(popupPoint);
		popMenu.show(this, p.x, p.y);
	}

	/**
	 * Copies before deleting, so the clipboard gets a clone of the element while it is still on
	 * the page. The element is not removed here; removal is left to the DeleteElementCommand
	 * handed to cmdHistory. With nothing selected, only a console message is printed.
	 */
	public void cutToClipboard() {
		Element e = selectionBox.getSelectedElement();
		if (e != null) {
			copyToClipboard();
			Course course = Course.getTheCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			DeleteElementCommand dec = new DeleteElementCommand(e, chapter, page);
			cmdHistory.add(dec);
		} else {
			System.out.println("Nothing selected!");
		}
	}

	/**
	 * Only an explicit Yes continues. No, or closing the confirmation, leaves the chapter in
	 * place. The deletion is then carried out through cmdHistory.
	 */
	public void deleteCurrentChapter() {
		int result = JOptionPane.showConfirmDialog(this, "Really delete the current chapter?", "Delete Chapter",
				JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		Chapter c = Course.getTheCourse().getCurrentChapter();
		DeleteChapterCommand dcc = new DeleteChapterCommand(c);
		cmdHistory.add(dcc);
	}

	/**
	 * Confirms first, then deletes through a DeletePageCommand. renumberPages runs after the
	 * command, so the remaining pages of the chapter are renumbered once the delete has been
	 * applied.
	 */
	public void deleteCurrentPage() {
		int result = JOptionPane.showConfirmDialog(this, "Really delete the current page?", "Delete Page",
				JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		Chapter c = Course.getTheCourse().getCurrentChapter();
		Page p = c.getCurrentPage();
		DeletePageCommand dpc = new DeletePageCommand(c, p);
		cmdHistory.add(dpc);
		c.renumberPages();
	}

	@Override
	public void displayPopup(Point p) {
		createPopup(p);
	}

	/**
	 * Both arrange items follow the selection together: they are enabled exactly when an element
	 * is selected.
	 */
	public void enableArrangeMenus() {
		if (selectionBox.getSelectedElement() == null) {
			arrangeFront.setEnabled(false);
			arrangeBack.setEnabled(false);
		} else {
			arrangeFront.setEnabled(true);
			arrangeBack.setEnabled(true);
		}
	}

	/**
	 * Same rule for Cut and Copy: both are enabled exactly when the selection box holds an
	 * element.
	 */
	public void enableCutAndCopyMenu() {
		if (selectionBox.getSelectedElement() == null) {
			editCut.setEnabled(false);
			editCopy.setEnabled(false);
		} else {
			editCut.setEnabled(true);
			editCopy.setEnabled(true);
		}
	}

	/**
	 * Passes theFrame to the clipboard as the requestor. Any clipboard content offering either the
	 * element flavor or plain text enables both Paste and Paste Bullets, and an empty clipboard
	 * disables both.
	 */
	private void enablePasteMenu() {
		boolean fEnable = false;
		Transferable tf = clipboard.getContents(theFrame);
		if (tf != null) {
			if (tf.isDataFlavorSupported(ElementSelection.elementFlavor)
					|| tf.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				fEnable = true;
			}
		}
		editPaste.setEnabled(fEnable);
		editPasteBullets.setEnabled(fEnable);
	}

	/**
	 * Public so that code outside this class can switch Redo on or off. enableUndoMenu below does
	 * the same for Undo.
	 */
	public void enableRedoMenu(boolean newState) {
		editRedo.setEnabled(newState);
	}

	public void enableUndoMenu(boolean newState) {
		editUndo.setEnabled(newState);
	}

	/**
	 * Returns whether exiting may go ahead. If the course is modified, Yes runs fileSave and
	 * blocks the exit when it reports failure, and Cancel blocks the exit. No lets the exit go
	 * ahead without saving. Closing the dialog returns CLOSED_OPTION, which matches neither
	 * branch, so the exit also goes ahead.
	 */
	@Override
	public boolean exitProgram() {
		System.out.println("In exitProgram");
		super.exitProgram();
		Course c = getCourse();
		if (c != null && c.getModified()) {
			int response = JOptionPane.showConfirmDialog(getFrame(),
					"Do you want to save changes to: " + c.getTitle() + " ?");
			if (response == JOptionPane.YES_OPTION) {
				boolean f = fileSave();
				if (!f) {
					return false;
				}
			} else if (response == JOptionPane.NO_OPTION) {
			} else {
				if (response == JOptionPane.CANCEL_OPTION) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Delegates to ImportOutline, which gets this client so it can act on the designer.
	 */
	public void fileImport() {
		ImportOutline io = new ImportOutline(this);
		io.fileImportOutline();
	}

	/**
	 * The message box is modal, so the export starts only after the user dismisses the note. The
	 * status bar reports completion once export returns.
	 */
	public void fileExport() {
		ExportHtml exporter = new ExportHtml(Course.getTheCourse());
		JOptionPane.showMessageDialog(this, "Exporting to 'export' folder on Desktop", "Note",
				JOptionPane.INFORMATION_MESSAGE);
		exporter.export();
		getStatusBar().setText("Export complete");
	}

	/**
	 * A modified course gets a save prompt first. Yes calls saveFile directly, without the naming
	 * dialog that fileSave shows, and Cancel aborts. No, or closing the dialog, continues. The
	 * base class then creates the new course, and focus returns to this component.
	 */
	@Override
	public void fileNew() {
		Course oldCourse = getCourse();
		if (oldCourse != null && oldCourse.getModified()) {
			int response = JOptionPane.showConfirmDialog(getFrame(),
					"Do you want to save changes to: " + oldCourse.getTitle());
			if (response == JOptionPane.YES_OPTION) {
				oldCourse.saveFile();
			} else if (response == JOptionPane.NO_OPTION) {
			} else {
				if (response == JOptionPane.CANCEL_OPTION) {
					return;
				}
			}
		}
		super.fileNew();
		requestFocus();
	}

	@Override
	public void helpLicense() {
		super.helpLicense();
	}

	/**
	 * Follows the same save-prompt rules as fileNew before handing off to the base class's open
	 * logic.
	 */
	@Override
	public void fileOpen() {
		Course oldCourse = getCourse();
		if (oldCourse != null && oldCourse.getModified()) {
			int response = JOptionPane.showConfirmDialog(getFrame(),
					"Do you want to save changes to: " + oldCourse.getTitle());
			if (response == JOptionPane.YES_OPTION) {
				oldCourse.saveFile();
			} else if (response == JOptionPane.NO_OPTION) {
			} else {
				if (response == JOptionPane.CANCEL_OPTION) {
					return;
				}
			}
		}
		super.fileOpen();
	}

	/**
	 * If the chapter has no filename yet, the user is asked for a title, but cancelling only keeps
	 * the old title and the save dialog still opens. JFileChooser is given the existing file's
	 * absolute path, and it starts in that file's folder. Without a filename it starts in the
	 * working directory.
	 */
	public void fileSaveChapterAs() {
		Course c = getCourse();
		Chapter chap = c.getCurrentChapter();
		if (chap.getFilename() == null) {
			String chapTitle = JOptionPane.showInputDialog(this, "Enter Chapter Title");
			if (chapTitle != null) {
				chap.setTitle(chapTitle);
			}
		}
		String curFname = chap.getFilename();
		String curDir = null;
		if (curFname != null) {
			File f = new File(curFname);
			curDir = f.getAbsolutePath();
		}
		if (curDir == null) {
			curDir = System.getProperty("user.dir");
		}
		JFileChooser jfc = new JFileChooser(curDir);
		FileFilter ff = new FileFilter("xml", "Course Files");
		jfc.setFileFilter(ff);
		int response = jfc.showSaveDialog(getFrame());
		if (response == JFileChooser.APPROVE_OPTION) {
			File f = jfc.getSelectedFile();
			if (f != null) {
				// Only an explicit No on the overwrite question cancels the save. Yes, or closing
				// the question, goes on to save over the file.
				if (f.exists()
						&& JOptionPane.showConfirmDialog(getFrame(), "Overwrite existing file?", "Confirm",
								JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					return;
				}
				String s = f.getPath();
				chap.setFilename(s);
				c.saveCurrentChapterInFile();
			} else {
				System.out.println("You pressed OK, but bad filename!");
			}
		}
	}

	/**
	 * Returns true on every path. After the usual save prompt, the chosen folder is remembered for
	 * the next open. The file is then parsed through the current course's openFileDOM method.
	 */
	public boolean fileOpenChapter() {
		boolean ret = true;
		Course oldCourse = getCourse();
		if (oldCourse != null && oldCourse.getModified()) {
			int response = JOptionPane.showConfirmDialog(getFrame(),
					"Do you want to save changes to: " + oldCourse.getTitle());
			if (response == JOptionPane.YES_OPTION) {
				oldCourse.saveFile();
			} else if (response == JOptionPane.NO_OPTION) {
			} else {
				if (response == JOptionPane.CANCEL_OPTION) {
					return ret;
				}
			}
		}
		String path = getLastDirectoryForOpen();
		if (path == null) {
			path = System.getProperty("user.dir");
		}
		JFileChooser jfc = new JFileChooser(path);
		FileFilter ff = new FileFilter("xml", "Chapter Files");
		jfc.setFileFilter(ff);
		int response = jfc.showOpenDialog(getFrame());
		if (response == JFileChooser.APPROVE_OPTION) {
			File f = jfc.getSelectedFile();
			if (f != null) {
				path = jfc.getCurrentDirectory().getPath();
				setLastDirectoryForOpen(path);
				String fname = f.getPath();

				getCourse().showChapterList(false);
				getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				getFrame().setCursor(null);

				Course newCourse = getCourse().openFileDOM(fname, this);

				getFrame().setCursor(null);
				// If parsing fails, openFileDOM gives null and the old course stays. On success,
				// the old current page is told it is being left before the course is swapped. The
				// new course needs at least one chapter, and its first chapter at least one page,
				// or nextElement throws NoSuchElementException.
				if (newCourse != null) {
					Page p = getCourse().getCurrentChapter().getCurrentPage();
					if (p != null) {
						p.pageTurnedFrom();
					}
					setCourse(newCourse);
					setViewChapterList(true);
					setViewVoiceOver(true);
					Enumeration e = newCourse.getChapterList();
					Chapter firstChapter = (Chapter) e.nextElement();
					newCourse.setCurrentChapter(firstChapter);
					e = firstChapter.getPageList();
					Page firstPage = (Page) e.nextElement();
					firstChapter.setCurrentPage(firstPage);
					newCourse.updateChapterList();
					requestFocus();
					repaint();
					// The modified flag is cleared after the first chapter and page are selected,
					// so setting up the view does not count as an edit.
					newCourse.setModified(false);
					setNavigateStatus();
				}
			} else {
				System.out.println("You pressed OK, but bad filename!");
			}
		}

		return ret;
	}

	/**
	 * A chapter with a filename is saved straight to that file. Otherwise the user is asked for a
	 * title and then a file. Cancelling the title returns true without saving, while cancelling
	 * the chooser or getting no file returns false.
	 */
	public boolean fileSaveChapter() {
		boolean ret = true;
		Course c = getCourse();
		Chapter chap = c.getCurrentChapter();
		if (chap.getFilename() == null) {
			String chapTitle = JOptionPane.showInputDialog(this, "Enter Chapter Title");
			if (chapTitle == null) {
				return ret;
			}
			chap.setTitle(chapTitle);

			// The filename is always null in this branch, so the chooser opens in its default
			// folder.
			JFileChooser jfc = new JFileChooser(chap.getFilename());
			FileFilter ff = new FileFilter("xml", "Chapter Files");
			jfc.setFileFilter(ff);
			int response = jfc.showSaveDialog(getFrame());
			if (response == JFileChooser.APPROVE_OPTION) {
				File f = jfc.getSelectedFile();
				if (f != null) {
					String s = f.getPath();
					chap.setFilename(s);
					c.saveCurrentChapterInFile();
				} else {
					System.out.println("You pressed OK, but bad filename!");
					ret = false;
				}
			} else {
				ret = false;
			}
		} else {
			c.saveCurrentChapterInFile();
		}
		return ret;
	}

	/**
	 * A course titled exactly "Untitled" gets the naming and file flow, and any other title saves
	 * in place. Cancelling the name returns true without saving, and cancelling the chooser
	 * returns false. Because the title is set before the chooser opens, a cancelled chooser still
	 * leaves the new name, so the next Save skips the prompt.
	 */
	public boolean fileSave() {
		boolean ret = true;
		Course c = getCourse();
		if (c.getTitle().equals("Untitled")) {
			String courseName = JOptionPane.showInputDialog(this, "Enter New Course Name");
			if (courseName == null) {
				return ret;
			}
			c.setTitle(courseName);
			JFileChooser jfc = new JFileChooser(c.getFname());
			FileFilter ff = new FileFilter("xml", "Course Files");
			jfc.setFileFilter(ff);
			int response = jfc.showSaveDialog(getFrame());
			if (response == JFileChooser.APPROVE_OPTION) {
				File f = jfc.getSelectedFile();
				if (f != null) {
					String s = f.getPath();
					c.saveFileAs(s);
				} else {
					System.out.println("You pressed OK, but bad filename!");
					ret = false;
				}
			} else {
				ret = false;
			}
		} else {
			c.saveFile();
		}
		return ret;
	}

	/**
	 * Flips the base class's setting. Swing has already toggled the checkbox mark, and both were
	 * synced in the constructor, so they stay in step.
	 */
	private void fileLazyLoadMetafiles() {
		if (isLazyLoadMetafiles()) {
			setLazyLoadMetafiles(false);
		} else {
			setLazyLoadMetafiles(true);
		}
	}

	/**
	 * Starts the chooser in the course's root folder, or in the working directory if there is
	 * none. Unlike fileSave, it never asks for a course name.
	 */
	public void fileSaveAs() {
		Course c = getCourse();

		String curDir = c.getRootDir();
		if (curDir == null) {
			curDir = System.getProperty("user.dir");
		}
		JFileChooser jfc = new JFileChooser(curDir);
		FileFilter ff = new FileFilter("xml", "Course Files");
		jfc.setFileFilter(ff);
		int response = jfc.showSaveDialog(getFrame());
		if (response == JFileChooser.APPROVE_OPTION) {
			File f = jfc.getSelectedFile();
			if (f != null) {
				if (f.exists()
						&& JOptionPane.showConfirmDialog(getFrame(), "Overwrite existing file?", "Confirm",
								JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					return;
				}
				String s = f.getPath();
				getCourse().saveFileAs(s);
			} else {
				System.out.println("You pressed OK, but bad filename!");
			}
		}
	}

	/**
	 * The new chapter gets one placeholder page before it is inserted at the position after the
	 * current chapter. For example, with the current chapter at index 2, it goes in at 3. The new
	 * page becomes current, and the selection is cleared, only when cmdHistory reports success.
	 */
	public void insertChapter() {
		String response = JOptionPane.showInputDialog("New chapter's title?");
		if (response != null) {
			Chapter c = new Chapter(getCourse());
			c.setTitle(response);
			Page p = new Page(this);
			p.setTitle("Newly added page");
			c.addPage(p); // every chapter must have at least one page
			Course course = Course.getTheCourse();
			int curChapterIndex = course.getChapterIndex(course.getCurrentChapter());
			InsertChapterCommand icc = new InsertChapterCommand(c, curChapterIndex + 1);
			boolean success = cmdHistory.add(icc);
			if (success) {
				getCourse().getCurrentChapter().setCurrentPage(p);
				selectionBox.setSelectedElement(null);
				repaint();
			}
		}
	}

	/**
	 * Every element insert follows the same pattern. A 200 by 200 box is placed at popupPoint or
	 * at (100,100), and the element's editor opens. The element goes onto the current page through
	 * cmdHistory only when edit returns true; otherwise it is dropped.
	 */
	public void insertMetafileElement() {
		MetafileElement el = new MetafileElement(this);
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		boolean f = el.edit(null, null);
		if (f) {
			Course course = Course.getTheCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * Same placement and confirm-then-insert flow, for an SVG picture element.
	 */
	public void insertSVGElement() {
		SVGPictureElement el = new SVGPictureElement(this);
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		boolean f = el.edit(null, null);
		if (f) {
			Course course = Course.getTheCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * Same flow for a bitmap image element, which is created with this client like the metafile
	 * and SVG elements.
	 */
	public void insertImageElement() {
		ImageElement el = new ImageElement(this);
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		boolean f = el.edit(null, null);
		if (f) {
			Course course = Course.getTheCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * The prompt is prefilled with the current page's title. The new page goes right after the
	 * current one: with the current page at index 0, it goes in at 1. On success it becomes
	 * current, gets its page and chapter numbers, and then the whole chapter is renumbered.
	 */
	public void insertPage() {
		Chapter c = Course.getTheCourse().getCurrentChapter();

		String response = JOptionPane.showInputDialog("New page's title?", c.getCurrentPage().getTitle());
		if (response != null) {
			Page p = new Page(this);
			p.setTitle(response);
			selectionBox.setSelectedElement(null);

			int curPageIndex = c.getPageIndex(c.getCurrentPage());
			InsertPageCommand ipc = new InsertPageCommand(c, p, curPageIndex + 1);
			boolean success = cmdHistory.add(ipc);
			if (success) {
				getCourse().getCurrentChapter().setCurrentPage(p);
				p.setPageNumber(curPageIndex + 1);
				p.setChapterNumber(c.getChapterNumber());
				c.renumberPages();
				repaint();
			}
		}
	}

	/**
	 * Same flow for a text element. The editor opens with the element already sized, so the user
	 * sees its default 200 by 200 box.
	 */
	public void insertTextElement() {
		TextElement el = new TextElement(this);
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		boolean f = el.edit(null, null);
		if (f) {
			Course course = Course.getTheCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * Same flow for a program code listing element.
	 */
	public void insertCodeElement() {
		CodeElement el = new CodeElement(this);
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		boolean f = el.edit(null, null);
		if (f) {
			Course course = Course.getTheCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * Unlike the elements above, ButtonElement is constructed without the client. Placement and
	 * the confirm-then-insert step are otherwise the same.
	 */
	public void insertButtonElement() {
		ButtonElement el = new ButtonElement();
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		boolean f = el.edit(null, null);
		if (f) {
			Course course = Course.getTheCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * Built without arguments like ButtonElement, then placed and inserted only if its editor
	 * confirms.
	 */
	public void insertEvraVexElement() {
		EvraVexElement el = new EvraVexElement();
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		boolean f = el.edit(null, null);
		if (f) {
			Course course = Course.getTheCourse();
			Chapter chapter = course.getCurrentChapter();
			Page page = chapter.getCurrentPage();
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	public void insertJavaExecutionElement() {
		Course course = Course.getTheCourse();
		Chapter chapter = course.getCurrentChapter();
		Page page = chapter.getCurrentPage();

		// JavaExecutionElement needs the page at construction, so the page is looked up before the
		// element is built. insertValnoRixElement does the same.
		JavaExecutionElement el = new JavaExecutionElement(page);
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		// A default caption is set before the editor opens, so the dialog shows it and a confirmed
		// element keeps it unless the user changes it.
		el.setText("Execute Java Program");
		boolean f = el.edit(null, null);
		if (f) {
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * Uses a larger 400 by 300 default box than the other elements. The chapter and page are
	 * looked up before the element exists, and the command uses them only after the editor
	 * confirms.
	 */
	public void insertWarExecutionElement() {
		Course course = Course.getTheCourse();
		Chapter chapter = course.getCurrentChapter();
		Page page = chapter.getCurrentPage();

		WarExecutionElement el = new WarExecutionElement();
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 400, 300));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 400, 300));
		}
		boolean f = el.edit(null, null);
		if (f) {
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * Like insertJavaExecutionElement, but no default text is set before the editor opens.
	 */
	public void insertValnoRixElement() {
		Course course = Course.getTheCourse();
		Chapter chapter = course.getCurrentChapter();
		Page page = chapter.getCurrentPage();

		ValnoRixElement el = new ValnoRixElement(page);
		if (popupPoint == null) {
			el.setRectangle(new Rectangle(100, 100, 200, 200));
		} else {
			el.setRectangle(new Rectangle(popupPoint.x, popupPoint.y, 200, 200));
		}
		boolean f = el.edit(null, null);
		if (f) {
			InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
			cmdHistory.add(iec);
		}
	}

	/**
	 * Opens the editor of the selected element, passing the click point converted in place to
	 * logical coordinates. A double-click with nothing selected does nothing.
	 */
	@Override
	public void mouseDoubleClick(Point p) {
		Element e = selectionBox.getSelectedElement();
		if (e != null) {
			DeviceTransform dt = DeviceTransform.getInstance();
			dt.transformPointToLogical(p);
			e.edit(null, p);
		}
	}

	/**
	 * Drag positions are snapped to the 10-unit grid before they reach the selection box, so moved
	 * or resized elements land on grid lines. Plain mouse moves below are not snapped.
	 */
	@Override
	public void mouseDragged(Point p) {
		p.x = snap(p.x);
		p.y = snap(p.y);
		selectionBox.mouseMoved(p);
	}

	@Override
	public void mouseMoved(Point p) {
		selectionBox.mouseMoved(p);
	}

	/**
	 * p is snapped in place, so the exact click position is copied first. The selection box
	 * receives the current page, the snapped point and the original point.
	 */
	@Override
	public void mousePressed(Point p) {
		Point unsnapped = new Point(p);
		p.x = snap(p.x);
		p.y = snap(p.y);
		Page curPage = getCourse().getCurrentChapter().getCurrentPage();
		selectionBox.mousePressed(curPage, p, unsnapped);
	}

	@Override
	public void mouseReleased(Point p) {
		p.x = snap(p.x);
		p.y = snap(p.y);
		selectionBox.mouseReleased(p);
	}

	/**
	 * The selection box and the logical-window outline are drawn after the base painting, so they
	 * appear on top of the page content.
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		selectionBox.draw(g, true);
		DeviceTransform dt = DeviceTransform.getInstance();
		Rectangle r = dt.getLogicalWindow();
		g.drawRect(r.x, r.y, r.width, r.height);
	}

	/**
	 * The element flavor is checked before plain text. An element is cloned again so repeated
	 * pastes add separate elements. Text becomes a new text element at (100,100), 100 by 100,
	 * which ignores popupPoint. Any error while reading the clipboard is only printed to the
	 * console.
	 */
	public void pasteClipboard() {
		Transferable tf = clipboard.getContents(theFrame);
		if (tf != null) {
			try {
				if (tf.isDataFlavorSupported(ElementSelection.elementFlavor)) {
					Object o = tf.getTransferData(ElementSelection.elementFlavor);
					if (o instanceof Element) {
						Element e = (Element) o;
						Element elm = (Element) e.clone();
						Course course = Course.getTheCourse();
						Chapter chapter = course.getCurrentChapter();
						Page page = chapter.getCurrentPage();
						InsertElementCommand iec = new InsertElementCommand(elm, chapter, page);
						cmdHistory.add(iec);
					} else {
						System.out.println("Unknown object type");
					}
				} else if (tf.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					String s = (String) tf.getTransferData(DataFlavor.stringFlavor);
					String html = convertToHtml(s);
					TextElement el = new TextElement(this);
					el.setHtml(html);
					el.setRectangle(new Rectangle(100, 100, 100, 100));
					Course course = Course.getTheCourse();
					Chapter chapter = course.getCurrentChapter();
					Page page = chapter.getCurrentPage();
					InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
					cmdHistory.add(iec);
				}
			} catch (Exception e) {
				System.out.println("Exception reading clipboard: " + e);
			}
		} else {
			System.out.println("Clipboard is empty");
		}
	}

	/**
	 * Accepts only plain text; other clipboard contents do nothing. The text becomes a bulleted
	 * list in a wide 900 by 300 box at (70,450). For example, three lines give three list items.
	 */
	public void pasteClipboardBullets() {
		Transferable tf = clipboard.getContents(theFrame);
		if (tf != null) {
			try {
				if (tf.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					String s = (String) tf.getTransferData(DataFlavor.stringFlavor);
					String html = convertToBullets(s);
					TextElement el = new TextElement(this);
					el.setHtml(html);
					el.setRectangle(new Rectangle(70, 450, 900, 300));
					Course course = Course.getTheCourse();
					Chapter chapter = course.getCurrentChapter();
					Page page = chapter.getCurrentPage();
					InsertElementCommand iec = new InsertElementCommand(el, chapter, page);
					cmdHistory.add(iec);
				}
			} catch (Exception e) {
				System.out.println("Exception reading clipboard: " + e);
			}
		} else {
			System.out.println("Clipboard is empty");
		}
	}

	/**
	 * Clears the selection box. selectElement below is its public counterpart for choosing an
	 * element from outside.
	 */
	public void resetSelection() {
		selectionBox.setSelectedElement(null);
	}

	public void selectElement(Element el) {
		selectionBox.setSelectedElement(el);
	}

	/**
	 * Public setters that let other code switch the arrange items and Undelete on or off directly.
	 */
	public void setArrangeBackEnable(boolean b) {
		arrangeBack.setEnabled(b);
	}

	public void setArrangeFrontEnable(boolean b) {
		arrangeFront.setEnabled(b);
	}

	public void setUndeleteMenuEnable(boolean b) {
		editUndelete.setEnabled(b);
	}

	/**
	 * Rounds to the nearest multiple of 10, and exact halves round down. For example, 23 gives 20,
	 * 26 gives 30 and 25 gives 20. Integer division truncates toward zero, so -7 gives 0 and -13
	 * gives -10.
	 */
	private int snap(int i) {
		int nGrid = 10;
		int nQuotient = i;
		if (nGrid != 0) {
			nQuotient = (i / nGrid) * nGrid;
			int nRemainder = i % nGrid;
			if (nRemainder > nGrid / 2) {
				nQuotient += nGrid;
			}
		}
		return nQuotient;
	}

	/**
	 * Restores the most recently stored element to the end of the current page, selects it and
	 * removes it from the stack. When the count drops from 1 to 0, the Undelete item is disabled.
	 * An empty stack only prints a message.
	 */
	public void undelete() {
		int deletedElementsCount = deletedElements.size();
		if (deletedElementsCount != 0) {
			// get element from the last position in deletedElements
			Element e = (Element) deletedElements.elementAt(deletedElementsCount - 1);
			// add it to the end of the current page
			getCourse().getCurrentChapter().getCurrentPage().addElement(e);
			selectionBox.setSelectedElement(e);
			deletedElements.removeElement(e);
			if (deletedElementsCount - 1 == 0) {
				setUndeleteMenuEnable(false);
			}
			repaint();
		} else {
			System.out.println("Nothing to undelete");
		}
	}

	/**
	 * A null title is shown as "Untitled" in the prompt. Keeping or entering that exact title
	 * makes the next fileSave ask for a name again. Any confirmed answer, even an unchanged one,
	 * marks the course modified.
	 */
	private void handleSetCourseTitle() {
		Course course = Course.getTheCourse();
		if (course != null) {
			String title = course.getTitle();
			if (title == null) {
				title = "Untitled";
			}
			String response = (String) JOptionPane.showInputDialog(this, "Course Title", "Edit Course Title",
					JOptionPane.PLAIN_MESSAGE, null, null, title);

			if (response != null) {
				course.setTitle(response);
				course.setModified(true);
			}
		}
	}

	/**
	 * A page without a voice-over gets one, tied to the client's voice-over panel and attached to
	 * the page before its editor opens. So the element stays on the page even if that edit is
	 * cancelled.
	 */
	private void handleEditVoiceOver() {
		Course course = Course.getTheCourse();
		Chapter chapter = course.getCurrentChapter();
		Page page = chapter.getCurrentPage();

		VoiceOverElement theElement = page.getVoiceOver();
		if (theElement == null) {
			VoiceOverPanel vop = getVoiceOverPanel();
			theElement = new VoiceOverElement(vop);
			page.setVoiceOver(theElement);
		}
		theElement.edit(null, null);
	}

	/**
	 * Passes the page's FAQ list and the course-wide list to a modal dialog, so the code below
	 * runs only after the dialog closes. The page's FAQ element must exist, as it is used without
	 * a null check. The dialog's result is written back every time, whether or not anything
	 * changed.
	 */
	private void handleEditFAQ() {
		Course course = Course.getTheCourse();
		Vector faqsList = course.getFAQs();
		Chapter chapter = course.getCurrentChapter();
		Page page = chapter.getCurrentPage();

		FAQElement fel = page.getFAQElement();
		Vector faqsForPage = fel.getFAQs();
		EditFAQsDialog fw = new EditFAQsDialog(getFrame(), faqsForPage, faqsList);
		fw.setModal(true);
		fw.show();
		faqsForPage = fw.getFAQsForPage();
		fel.setFAQs(faqsForPage);
		super.setFAQElement(fel);
		// Only a change marks the course; an earlier mark, or one made by New or Edit, stays.
		if (fw.getModified()) {
			course.setModified(true);
		}
	}

	/**
	 * Prints the course in the student-notes mode and then reports completion in the status bar.
	 * The instructor print below uses the other mode and sets no status text.
	 */
	private void filePrint() {
		Course theCourse = Course.getTheCourse();
		PrintSupport ps = new PrintSupport(theCourse, this);
		ps.printCourse(PrintSupport.PRINT_STUDENT_NOTES);
		getStatusBar().setText("Printing complete");
	}

	private void filePrintInstructor() {
		Course theCourse = Course.getTheCourse();
		PrintSupport ps = new PrintSupport(theCourse, this);
		ps.printCourse(PrintSupport.PRINT_INSTRUCTOR_NOTES);
	}

	/**
	 * Returns the current page's 1-based position in the course's print-order list, comparing by
	 * identity. For example, with the list [A, B, C] and B current, it returns 2. If the page is
	 * not in the list, the loop runs to the end and the result is size plus 1.
	 */
	public int getPageNumber() {
		Course theCourse = Course.getTheCourse();
		Chapter curchapter = theCourse.getCurrentChapter();
		Page curpage = curchapter.getCurrentPage();
		ArrayList pageList = theCourse.getPageListForPrinting();
		int i = 0;
		for (i = 0; i < pageList.size(); i++) {
			Page page = (Page) pageList.get(i);
			if (page == curpage) {
				break;
			}
		}
		return i + 1;
	}

	/**
	 * Reports the print-order number from getPageNumber in a plain dialog owned by the course's
	 * client frame.
	 */
	private void pageInfo() {
		Course theCourse = Course.getTheCourse();
		Client theClient = theCourse.getClient();
		int pageNumber = getPageNumber();
		String msg = "Current page is number: " + pageNumber;
		Frame frame = theClient.getFrame();
		JOptionPane.showMessageDialog(frame, msg, "Page Info", JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Finds the print positions of the chapter's first and last pages; the second search starts
	 * from the first page's position. A BlankPage right after the last page is counted as part of
	 * the chapter. For example, with the pages at indexes 3 to 5 and a blank at 6, it shows first
	 * 4 and last 7. The chapter must have at least one page.
	 */
	private void chapterInfo() {
		Course theCourse = Course.getTheCourse();
		Client theClient = theCourse.getClient();
		Chapter curchapter = theCourse.getCurrentChapter();
		ArrayList pageList = theCourse.getPageListForPrinting();
		Page firstPage = curchapter.getPage(0);
		int firstPageIndex = 0;
		for (firstPageIndex = 0; firstPageIndex < pageList.size(); firstPageIndex++) {
			Page page = (Page) pageList.get(firstPageIndex);
			if (page == firstPage) {
				break;
			}
		}
		int displayPageCount = curchapter.getPageCount();
		Page lastPage = curchapter.getPage(displayPageCount - 1);
		int lastPageIndex = 0;
		for (lastPageIndex = firstPageIndex; lastPageIndex < pageList.size(); lastPageIndex++) {
			Page page = (Page) pageList.get(lastPageIndex);
			if (page == lastPage) {
				break;
			}
		}
		if ((lastPageIndex + 1) < pageList.size()) {
			Page nextPage = (Page) pageList.get(lastPageIndex + 1);
			if (nextPage instanceof BlankPage) {
				lastPageIndex++;
			}
		}
		String msg = "First page printing index: " + (firstPageIndex + 1) + "\n" + "Last page printing index: "
				+ (lastPageIndex + 1);
		Frame frame = theClient.getFrame();
		JOptionPane.showMessageDialog(frame, msg, "Chapter Info", JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Cancelling the input dialog leaves the chapter name unchanged. Otherwise the new name is set
	 * and the view repainted.
	 */
	private void setChapterName() {
		String name = JOptionPane.showInputDialog(theFrame, "Name:", "Chapter name", JOptionPane.QUESTION_MESSAGE);
		if (name == null) {
			return;
		}
		Course course = Course.getTheCourse();
		Chapter chapter = course.getCurrentChapter();
		chapter.setChapterName(name);
		repaint();
	}

	private void moveCurrentPage() {
		Course course = Course.getTheCourse();
		Chapter chapter = course.getCurrentChapter();
		Page curPage = chapter.getCurrentPage();
		Frame f = getFrame();
		MoveCurrentPageDlg dlg = new MoveCurrentPageDlg(f);
		dlg.setPageToMoveText(curPage.getTitle());
		dlg.setModal(true);
		dlg.showCentered();
		int result = dlg.getValue();
		// Only OK moves the page. The dialog is disposed either way.
		if (result == JOptionPane.OK_OPTION) {
			// After the move, the chapter list panel is rebuilt and the course's chapter list
			// updated, so the listing shows the new order.
			chapter.movePageBeforeCurrent(dlg.getDestinationPageIndex());
			course.getChapterListPanel().repopulate();
			course.updateChapterList();
		}
		dlg.dispose();
	}

	/**
	 * The chooser starts in a chapters folder under the user's home directory. Cancelling stops
	 * here, and approving passes the chosen file's path to the page-selection dialog.
	 */
	private void copyPages() {
		String path = System.getProperty("user.home") + "/courseware/chapters";
		JFileChooser jfc = new JFileChooser(path);
		FileFilter ff = new FileFilter("xml", "Chapter files");
		jfc.setFileFilter(ff);
		int result = jfc.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File f = jfc.getSelectedFile();
			showCopyPagesDialog(f.getPath());
		}
	}

	/**
	 * The dialog preselects the destination by the current page's title. On OK, the chosen source
	 * pages are copied into the current chapter. The chapter is renumbered before the navigation
	 * status is refreshed, and the course is marked modified before repainting. The dialog is
	 * disposed whatever the answer.
	 */
	private void showCopyPagesDialog(String sourceChapterFilename) {
		Frame f = getFrame();
		Course course = Course.getTheCourse();
		Chapter chapter = course.getCurrentChapter();
		String curPageTitle = chapter.getCurrentPage().getTitle();
		SelectSourcePagesDialog dlg = new SelectSourcePagesDialog(f, sourceChapterFilename);
		dlg.selectDestinationPage(curPageTitle);
		dlg.setModal(true);
		dlg.showCentered();
		int result = dlg.getValue();
		if (result == JOptionPane.OK_OPTION) {
			chapter.copyPages(sourceChapterFilename, dlg.getSourcePageTitleList(), dlg.getDestinationPageBeforeTitle());
			chapter.renumberPages();
			setNavigateStatus();
			course.setModified(true);
			repaint();
		}
		dlg.dispose();
	}
}
