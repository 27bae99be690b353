/*
 * Hosts the Client drawing surface `mainWin` in a non-modal dialog, with a vertical tool palette
 * on the west, attribute buttons on the north and File and Edit menus. Each tool action stores a
 * ShapeFactory code in `curShapeType`, which is exposed through getCurrentShapeType. The font,
 * line style and color buttons open dialogs, push the accepted values into `mainWin`, then relabel
 * themselves. Menu item states are recomputed from `mainWin` every time a menu opens. Saving goes
 * through `mainWin.saveFile`, and `curFileName` remembers the path for later saves.
 */
package whiteboard;

import core.FileFilter;
import core.dialogs.FontDlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import whiteboard.dialogs.LineStyleDlg;

public class WhiteBoardWindow extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JMenuBar menubar = new JMenuBar();
	private JMenu fileMenu = new JMenu("File");
	private JMenuItem fileOpen = new JMenuItem("Open");
	private JMenuItem fileSave = new JMenuItem("Save");
	private JMenuItem fileSaveAs = new JMenuItem("Save As");

	private JMenu editMenu = new JMenu("Edit");
	private JMenuItem editCut = new JMenuItem("Cut");
	private JMenuItem editClear = new JMenuItem("Clear");
	/**
	 * Built during field initialization, before the constructor body runs, and handed this partly
	 * constructed window.
	 */
	private Client mainWin = new Client(this);
	private Frame theParent;
	private JToolBar drawingToolsToolbar = new JToolBar();
	private JToolBar attributesToolbar = new JToolBar();
	private SelectToolAction sta;
	private TextToolAction tta;
	private LineToolAction lta;
	private FreehandToolAction fhta;
	private RectangleToolAction rta;
	private OvalToolAction ota;
	private JToggleButton selectToolButton;
	private JButton chooseFontToolButton;
	private JButton chooseLineStyleButton;
	private JButton chooseColorButton;
	/**
	 * Holds one ShapeFactory code and is written only by the tool methods below.
	 */
	private int curShapeType;
	/**
	 * Stays null until a save dialog is approved; once set, Save writes straight to this path
	 * without asking.
	 */
	private String curFileName;

	/**
	 * Each action class forwards to one tool method; its name is reused as the tooltip by
	 * createToolbarButton, which then blanks the button text so only the icon shows.
	 */
	public class SelectToolAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public SelectToolAction(ImageIcon img)
		{
			super("Select", img);
		}

		public void actionPerformed(ActionEvent evt)
		{
			selectTool();
		}
	}

	public class TextToolAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public TextToolAction(ImageIcon img)
		{
			super("Text", img);
		}

		public void actionPerformed(ActionEvent evt)
		{
			textTool();
		}
	}

	public class LineToolAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public LineToolAction(ImageIcon img)
		{
			super("Line", img);
		}

		public void actionPerformed(ActionEvent evt)
		{
			lineTool();
		}
	}

	public class FreehandToolAction extends AbstractAction
	{

		private static final long serialVersionUID = 1L;

		public FreehandToolAction(ImageIcon img)
		{
			super("Freehand", img);
		}

		public void actionPerformed(ActionEvent evt)
		{
			freehandTool();
		}
	}

	public class RectangleToolAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public RectangleToolAction(ImageIcon img)
		{
			super("Rectangle", img);
		}

		public void actionPerformed(ActionEvent evt)
		{
			rectangleTool();
		}
	}

	public class OvalToolAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public OvalToolAction(ImageIcon img)
		{
			super("Oval", img);
		}

		public void actionPerformed(ActionEvent evt)
		{
			ovalTool();
		}
	}

	public WhiteBoardWindow(Frame owner)
	{
		super((Frame) null);
		setTitle("Whiteboard");
		setModal(false);

		// Build the toolbars.
		ClassLoader cl = this.getClass().getClassLoader();
		// Icons are looked up at the classpath root; if a gif is not found, getResource returns
		// null and building the ImageIcon from that null URL throws.
		sta = new SelectToolAction(new ImageIcon(cl.getResource("arrow.gif")));
		tta = new TextToolAction(new ImageIcon(cl.getResource("text.gif")));
		lta = new LineToolAction(new ImageIcon(cl.getResource("line.gif")));
		rta = new RectangleToolAction(new ImageIcon(cl.getResource("rectangle.gif")));
		ota = new OvalToolAction(new ImageIcon(cl.getResource("oval.gif")));
		drawingToolsToolbar.setOrientation(JToolBar.VERTICAL);
		selectToolButton = createToolbarButton(sta, "Select");
		JToggleButton textToolButton = createToolbarButton(tta, "Text");
		JToggleButton lineToolButton = createToolbarButton(lta, "Line");
		JToggleButton rectangleToolButton = createToolbarButton(rta, "Rectangle");
		JToggleButton ovalToolButton = createToolbarButton(ota, "Oval");
		drawingToolsToolbar.setFloatable(false);

		// The group makes the toggle buttons mutually exclusive, so at most one tool appears
		// pressed at a time.
		ButtonGroup toolGroup = new ButtonGroup();
		toolGroup.add(selectToolButton);
		toolGroup.add(textToolButton);
		toolGroup.add(lineToolButton);
		toolGroup.add(rectangleToolButton);
		toolGroup.add(ovalToolButton);
		// Fires SelectToolAction, so curShapeType is SHAPE_SELECT from the start. mainWin already
		// exists because field initializers ran first.
		selectToolButton.doClick();
		attributesToolbar.setFloatable(false);
		// The font button's first label is the family of whatever font `mainWin` starts with;
		// chooseFontTool rewrites it after each accepted change.
		String text = mainWin.getCurFont().getFamily();
		chooseFontToolButton = new JButton("Font: " + text);
		chooseFontToolButton.setToolTipText("Choose Font");
		chooseFontToolButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				chooseFontTool();
			}
		});
		attributesToolbar.add(chooseFontToolButton);
		attributesToolbar.addSeparator();
		// This starting label is only text; chooseLineStyle replaces it with the accepted style
		// and width.
		chooseLineStyleButton = new JButton("Line Style:Solid,1");
		chooseLineStyleButton.setToolTipText("Line style");
		chooseLineStyleButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				chooseLineStyle();
			}
		});
		attributesToolbar.add(chooseLineStyleButton);
		attributesToolbar.addSeparator();
		chooseColorButton = new JButton("Color: " + getColorString());
		chooseColorButton.setToolTipText("Color");
		chooseColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				chooseColor();
			}
		});
		attributesToolbar.add(chooseColorButton);
		attributesToolbar.addSeparator();

		// Set up the container.	
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		// Empty 10-pixel border leaves a margin between the canvas and the toolbars.
		mainWin.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		cp.add(mainWin, BorderLayout.CENTER);
		cp.add(drawingToolsToolbar, BorderLayout.WEST);
		cp.add(attributesToolbar, BorderLayout.NORTH);

		// Build the basic menu structure.
		setJMenuBar(menubar);
		menubar.add(fileMenu);
		fileMenu.add(fileSave);
		fileMenu.add(fileSaveAs);
		editMenu.add(editCut);
		editMenu.add(editClear);
		menubar.add(editMenu);

		// Set menu keyboard accelerators
		editCut.setMnemonic(KeyEvent.VK_X);
		// The platform menu shortcut mask makes this Ctrl-X on Windows and Linux and Command-X on
		// macOS; the false argument fires on key press rather than release.
		editCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		// Handle the menu-item-selected events.
		fileOpen.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				fileOpen();
			}
		}
		);
		fileSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				fileSave();
			}
		}
		);
		fileSaveAs.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				fileSaveAs();
			}
		}
		);
		editCut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				editCut();
			}
		}
		);
		editClear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				editClear();
			}
		}
		);
		// Enabled states are refreshed each time the menu is opened, so they reflect the drawing
		// as it is at that moment rather than when it was last changed.
		fileMenu.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent evt)
			{
				enableSaveMenu();
			}

			public void menuCanceled(MenuEvent evt)
			{
				;
			}

			public void menuDeselected(MenuEvent evt)
			{
				;
			}
		}
		);
		editMenu.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent evt)
			{
				enableCutAndCopyMenu();
			}

			public void menuCanceled(MenuEvent evt)
			{
				;
			}

			public void menuDeselected(MenuEvent evt)
			{
				;
			}
		}
		);
		// Activating the window hands keyboard focus back to `mainWin`, so typed keys reach its
		// key listener and the text tool.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				saveWindowRect();
			}

			public void windowActivated(WindowEvent evt)
			{
				mainWin.requestFocusInWindow();
			}

			public void windowGainedFocus(WindowEvent e)
			{
				mainWin.requestFocusInWindow();
			}
		}
		);
		// Only keyTyped is handled, so getKeyChar yields the composed character, including control
		// characters produced with Ctrl.
		mainWin.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent evt)
			{
				handleKeyPress(evt);
			}
		}
		);
	}

	/**
	 * Color.toString has the form "java.awt.Color[r=255,g=0,b=0]"; deleting everything before the
	 * first '[' leaves "[r=255,g=0,b=0]" for the button label.
	 */
	private String getColorString()
	{
		Color curColor = mainWin.getShapeColor();
		StringBuffer sb = new StringBuffer(curColor.toString());
		int index = sb.indexOf("[");
		sb.delete(0, index);
		return sb.toString();
	}

	private void saveWindowRect()
	{
	}

	private void fileOpen()
	{
		System.out.println("Open file");
	}

	/**
	 * The first Save behaves like Save As without the overwrite prompt; cancelling leaves
	 * `curFileName` null so the next Save asks again. The path is passed on as the user typed it;
	 * no extension is added here.
	 */
	private void fileSave()
	{
		if (curFileName == null)
		{
			JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileFilter("svg", "SVG Files");
			jfc.setFileFilter(ff);
			int response = jfc.showSaveDialog(theParent);
			// Check for OK or CANCEL
			if (response == JFileChooser.APPROVE_OPTION)
			{
				File f = jfc.getSelectedFile();
				if (f != null)
				{
					String s = f.getPath();
					mainWin.saveFile(s);
					curFileName = s;
				}
				else
					System.out.println("You pressed OK, but bad filename!");
			}
		}
		else
		{
			mainWin.saveFile(curFileName);
		}
	}

	/**
	 * Always asks for a path, and if the file exists only an explicit No cancels; after a
	 * successful save the new path becomes the target for plain Save.
	 */
	private void fileSaveAs()
	{
		JFileChooser jfc = new JFileChooser();
		FileFilter ff = new FileFilter("svg", "SVG Files");
		jfc.setFileFilter(ff);
		int response = jfc.showSaveDialog(theParent);
		// Check for OK or CANCEL
		if (response == JFileChooser.APPROVE_OPTION)
		{
			File f = jfc.getSelectedFile();
			if (f != null)
			{
				if (f.exists())
				{
					if (JOptionPane.showConfirmDialog(theParent, "Overwrite existing file?", "Confirm",
							JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
					{
						return;
					}
				}
				String s = f.getPath();
				mainWin.saveFile(s);
				curFileName = s;
			}
			else
				System.out.println("You pressed OK, but bad filename!");
		}
	}

	/**
	 * Each tool sets its ShapeFactory code. Every tool except text hides the caret.
	 */
	private void selectTool()
	{
		mainWin.hideCaret();
		curShapeType = ShapeFactory.SHAPE_SELECT;
	}

	/**
	 * Unlike the other tools, this one leaves the caret alone, so a text shape being edited keeps
	 * blinking.
	 */
	private void textTool()
	{
		curShapeType = ShapeFactory.SHAPE_TEXT;
	}

	private void lineTool()
	{
		mainWin.hideCaret();
		curShapeType = ShapeFactory.SHAPE_LINE;
	}

	private void freehandTool()
	{
		mainWin.hideCaret();
		curShapeType = ShapeFactory.SHAPE_FREEHAND;
	}

	private void rectangleTool()
	{
		mainWin.hideCaret();
		curShapeType = ShapeFactory.SHAPE_RECTANGLE;
	}

	private void ovalTool()
	{
		mainWin.hideCaret();
		curShapeType = ShapeFactory.SHAPE_OVAL;
	}

	public int getCurrentShapeType()
	{
		return curShapeType;
	}

	/**
	 * The mask test checks that every bit of the shortcut mask is set, so Ctrl-Shift-W also hides
	 * the dialog.
	 */
	private void handleKeyPress(KeyEvent evt)
	{
		// Ctrl-W, or Command-W on macOS, hides the dialog without disposing it.
		// With Control held the key arrives as the control character 23 (Linux, Windows).
		if ((evt.getKeyChar() == 'w' || evt.getKeyChar() == 23) && (evt.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
		{
			setVisible(false);
		}
	}

	/**
	 * The toggle button copies its name and icon from the action, so the text is cleared
	 * afterwards to leave an icon-only button; a separator follows each button in the palette.
	 */
	private JToggleButton createToolbarButton(AbstractAction aa, String text)
	{
		JToggleButton toolButton = new JToggleButton(aa);
		drawingToolsToolbar.add(toolButton);
		aa.putValue(Action.SHORT_DESCRIPTION, text);
		toolButton.setToolTipText(text);
		toolButton.setText("");
		drawingToolsToolbar.addSeparator();
		return toolButton;
	}

	/**
	 * Clicking Select first runs selectTool, which hides any text caret before the modal font
	 * dialog blocks. A return value of 0 is the only case that applies the new font and relabels
	 * the button.
	 */
	private void chooseFontTool()
	{
		if (curShapeType != ShapeFactory.SHAPE_SELECT)
		{
			selectToolButton.doClick();
		}
		FontDlg dlg = new FontDlg(theParent, mainWin.getCurFont());
		dlg.setModal(true);
		dlg.setVisible(true);
		int val = dlg.getValue();
		if (val == 0)
		{
			mainWin.setCurFont(dlg.getSelectedFont());
			String text = mainWin.getCurFont().getFamily();
			chooseFontToolButton.setText("Font: " + text);
		}
	}

	/**
	 * The dialog is seeded with the current arrow style, style and width; these are copied back to
	 * `mainWin` only when getValue returns 0.
	 */
	private void chooseLineStyle()
	{
		System.out.println("Choose line style");
		LineStyleDlg dlg = new LineStyleDlg(theParent);
		dlg.setLineStyle(mainWin.getLineStyle());
		dlg.setLineWidth(mainWin.getLineWidth());
		dlg.setLineArrowStyle(mainWin.getLineArrowStyle());
		dlg.setModal(true);
		dlg.setVisible(true);
		int val = dlg.getValue();
		if (val == 0)
		{
			mainWin.setLineArrowStyle(dlg.getLineArrowStyle());
			mainWin.setLineStyle(dlg.getLineStyle());
			mainWin.setLineWidth(dlg.getLineWidth());
			chooseLineStyleButton.setText("Line Style: " + dlg.getLineStyle() + "," + dlg.getLineWidth());
		}
	}

	/**
	 * JColorChooser.showDialog returns null when cancelled, which leaves the color and the label
	 * unchanged.
	 */
	private void chooseColor()
	{
		Color c = JColorChooser.showDialog(theParent, "Choose Color", mainWin.getShapeColor());
		if (c != null)
		{
			mainWin.setShapeColor(c);
			chooseColorButton.setText("Color: " + getColorString());
		}
	}

	/**
	 * Cut only removes the selected shape through `mainWin`; nothing is placed on a clipboard.
	 */
	private void editCut()
	{
		mainWin.deleteSelected();
	}

	/**
	 * Cut is enabled only while a shape is highlighted, and Clear only while the drawing holds at
	 * least one shape.
	 */
	public void enableCutAndCopyMenu()
	{
		if (mainWin.getHighlightedShape() == null)
		{
			editCut.setEnabled(false);
		}
		else
		{
			editCut.setEnabled(true);
		}
		if (mainWin.getShapeCount() != 0)
		{
			editClear.setEnabled(true);
		}
		else
		{
			editClear.setEnabled(false);
		}
	}

	/**
	 * Both Save and Save As follow the dirty flag, so an unchanged drawing cannot be saved from
	 * this menu.
	 */
	private void enableSaveMenu()
	{
		if (mainWin.isDirty())
		{
			fileSave.setEnabled(true);
			fileSaveAs.setEnabled(true);
		}
		else
		{
			fileSave.setEnabled(false);
			fileSaveAs.setEnabled(false);
		}
	}

	/**
	 * Switching to Select before clearing hides the text caret, so it is not left drawn over the
	 * emptied canvas.
	 */
	private void editClear()
	{
		// Ask user what to do.
		int result = JOptionPane.showConfirmDialog(this, "Clear the entire drawing?", "Delete all shapes?", JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION)
		{
			if (curShapeType != ShapeFactory.SHAPE_SELECT)
			{
				selectToolButton.doClick();
			}
			mainWin.clear();
		}
	}

	/**
	 * Standalone test harness: a small frame at (100,100) and the whiteboard dialog at (200,200)
	 * measuring 600 by 800, shown before the frame.
	 */
	public static void main(String[] args)
	{
		JFrame jf = new JFrame("Test Frame");
		jf.setBounds(100, 100, 100, 100);
		WhiteBoardWindow wbw = new WhiteBoardWindow(jf);
		wbw.setBounds(200, 200, 600, 800);
		wbw.setVisible(true);
		jf.setVisible(true);
	}
}
