/*
 * Shows a listing element in a non-modal dialog one page at a time, drawing the current page on a
 * scrollable white panel. The page list is taken from the element when the window is built, and
 * curPage is always set from one of its entries. nextPage and previousPage move curPage, then
 * setNavigateStatus enables the toolbar actions and refreshes the footer. Font state (curFontName,
 * curFontSize, curFont) and the anti-alias flag are shared by painting, sizing and mouse handling
 * in the inner panel, so each change to them is followed by a repaint or revalidate. Mouse
 * presses, drags and releases go to the current page together with a Graphics set to the painting
 * font.
 */
package valnorix;

import core.Client;
import core.ValnoRixElement;
import core.Course;
import core.FontInfo;
import core.Page;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ValnoRixWindow2 extends JDialog {

	private static final long serialVersionUID = 1L;
	private JMenuBar menubar = new JMenuBar();
	private JMenu fontMenu = new JMenu("Font");
	private JRadioButtonMenuItem smallFontItem;
	private JRadioButtonMenuItem mediumFontItem;
	private JRadioButtonMenuItem largeFontItem;
	private JMenuItem chooseFontItem;
	private JMenuItem viewFitItem;
	private JMenu helpMenu = new JMenu("Help");
	private JMenuItem helpItem = new JMenuItem("Help");
	private JCheckBoxMenuItem viewAntiAliasMenu;
	
	/**
	 * The drawing panel inside scrollPane; its preferred size follows the current page and font,
	 * so the scroll range changes with every page or font switch.
	 */
	private MyEditorPane mainWin;
	private JScrollPane scrollPane;
	/**
	 * Font used for painting, measuring and mouse handling; zoomToFit may give it a fractional
	 * size that curFontSize does not track.
	 */
	private Font curFont;
	/**
	 * Point size reapplied when showFontDlg changes only the family; set by the three size menu
	 * items.
	 */
	private int curFontSize;
	private JToolBar tb = new JToolBar();
	private Frame theParent;
	private boolean antiAlias;
	private ValnoRixElement element;
	private ValnoRixElement.ValnoRixPage curPage;
	/**
	 * Pages of element in display order, each a ValnoRixElement.ValnoRixPage, taken once in the
	 * constructor.
	 */
	private ArrayList pages;
	private JLabel pageFooter;
	private String curFontName;
	private NextListingPageAction npa;
	private PreviousListingPageAction ppa;
	private Page hostPage;
	
	/**
	 * Point sizes for the Small, Medium and Large menu items; the window opens at FONTSIZE_LARGE.
	 */
	public final static int FONTSIZE_SMALL = 12;
	public final static int FONTSIZE_MEDIUM = 20;
	public final static int FONTSIZE_LARGE = 24;
	
	/**
	 * Scrollable panel that paints curPage and forwards input to it; because it tracks neither
	 * viewport width nor height, its preferred size sets its bounds and the scroll pane scrolls
	 * when a page outgrows the window.
	 */
	private class MyEditorPane extends JPanel implements Scrollable {
		public MyEditorPane() {
			addMouseListener( new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					mouseClick(evt);
				}
				public void mousePressed(MouseEvent e) {
					mousePress(e);
				}
				public void mouseReleased(MouseEvent e) {
					mouseRelease( e );
				}
			});
			addMouseMotionListener( new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent e) {
					mouseDrag( e );
				}
			});	
			addComponentListener( new ComponentAdapter() {
				public void componentResized( ComponentEvent e ) {
				}
			});
			
			// Without focusability the panel never receives the Page Up and Page Down key events
			// handled below.
			setFocusable(true);
			addKeyListener(  new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					keyPress(evt);
				}
			});		
		}
		
		public void scrollToTop() {
			// Scrolls to the origin of the new page, then sets the viewport to the preferred size,
			// which now reflects the new page's line count.
			scrollRectToVisible(new Rectangle(0,0, 1, 1));
			JViewport viewport = scrollPane.getViewport();
			viewport.setSize(getPreferredSize());
		}
		
		private void keyPress(KeyEvent evt) {
			int keycode;
			
			keycode = evt.getKeyCode();
			if (keycode == KeyEvent.VK_PAGE_UP ) {
				previousPage();
			} else if (keycode == KeyEvent.VK_PAGE_DOWN ) {
				nextPage();
			} 
		}
		

		
		private void mouseClick(MouseEvent evt) {
			// A click gives the panel keyboard focus, so the page keys work after clicking into
			// the listing.
			requestFocusInWindow();
		}
		
		private void mousePress(MouseEvent evt) {
			// Uses the panel's own Graphics with curFont set, so the page measures text with the
			// same metrics paintComponent draws with.
			Graphics g = getGraphics();
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(curFont);
			curPage.mousePressed(g, evt.getPoint());
		}
		
		private void mouseRelease(MouseEvent evt) {
			Graphics g = getGraphics();
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(curFont);
			curPage.mouseReleased(g, evt.getPoint());
		}
		
		private void mouseDrag(MouseEvent evt) {
			Graphics g = getGraphics();
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(curFont);
			curPage.mouseDrag(g, evt.getPoint());
		}
		
		public Dimension getPreferredSize() {
			Toolkit tk = Toolkit.getDefaultToolkit();
			FontMetrics fm = tk.getFontMetrics( curFont );
			int lines = curPage.getLineCount();
			Rectangle2D r = fm.getStringBounds( "M", MyEditorPane.this.getGraphics() );
			
			// Sized for 80 columns of "M" and one font line per listing line, for example an "M"
			// 14 pixels wide gives 1120 pixels across, below the 20-pixel margin that
			// paintComponent draws at.
			Dimension d = new Dimension( 80 * (int)r.getWidth(), 
					lines * fm.getHeight() + 20);
			return d;
		}
		
		protected void paintComponent(Graphics g) {
			// The background is cleared first; the Graphics is then shifted by the 20-pixel
			// margins, so the page draws from its own origin.
			super.paintComponent(g);
			setBackground( Color.white);

			// Draw this page 
			Graphics2D g2 = (Graphics2D)g;
			g2.setFont(curFont);
			
			if (antiAlias)
	            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                                RenderingHints.VALUE_ANTIALIAS_ON);
			
			int xMargin = 20;
			int yMargin = 20;
			Rectangle r = getBounds();
			g.translate(xMargin, yMargin);
			// The page receives the panel bounds as measured before the translation.
			curPage.draw(g, r);
		}

		/**
		 * Sizes the initial viewport for a full page: the element's lines per page times the line
		 * height and 80 "M" widths across, with no margin, unlike getPreferredSize, which uses the
		 * current page's own line count plus 20.
		 */
		public Dimension getPreferredScrollableViewportSize() {
			System.out.println("In getPreferredScrollableViewportSize");
			Toolkit tk = Toolkit.getDefaultToolkit();
			FontMetrics fm = tk.getFontMetrics( curFont );
			int lines = element.getLinesPerPage();
			Rectangle2D r = fm.getStringBounds( "M", MyEditorPane.this.getGraphics() );
			
			Dimension d = new Dimension( 80 * (int)r.getWidth(), 
					lines * fm.getHeight());
			return d;
		}

		/**
		 * Block scrolling moves a single line, so scroll bar track clicks stay within the current
		 * page; pages change only through nextPage and previousPage.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect,
				int orientation, int direction) {
			System.out.println("In getScrollableBlockIncrement, curPage: " + pages.indexOf(curPage));
			Toolkit tk = Toolkit.getDefaultToolkit();
			FontMetrics fm = tk.getFontMetrics( curFont );
			
			return fm.getHeight();
		}

		public boolean getScrollableTracksViewportHeight() {
			return false;
		}

		public boolean getScrollableTracksViewportWidth() {
			return false;
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect,
				int orientation, int direction) {
			System.out.println("In getScrollableUnitIncrement, curPage: " + pages.indexOf(curPage));
			Toolkit tk = Toolkit.getDefaultToolkit();
			FontMetrics fm = tk.getFontMetrics( curFont );
			element.getLinesPerPage();
			Rectangle2D r = fm.getStringBounds( "M", MyEditorPane.this.getGraphics() );
			
			if (direction == SwingConstants.HORIZONTAL) {
				return (int)r.getWidth();
			} else {
				return fm.getHeight();
			}
		}		
	}
	
	/**
	 * Toolbar action for the next page; setNavigateStatus switches its enabled state.
	 */
	public class NextListingPageAction extends AbstractAction
	{
		public NextListingPageAction( ImageIcon img )
		{
			super( "Next",img );
		}

		public void actionPerformed( ActionEvent evt)
		{
			nextPage();
		}
	}
	
	public class PreviousListingPageAction extends AbstractAction
	{
		public PreviousListingPageAction( ImageIcon img )
		{
			super( "Next",img );
		}

		public void actionPerformed( ActionEvent evt)
		{
			previousPage();
		}
	}
	
	
	
	public ValnoRixWindow2(Frame owner, Page hostPage, ValnoRixElement el) {
		// The dialog is created without an owner frame; the given owner is only stored in
		// theParent.
		super((Frame)null);

		mainWin = new MyEditorPane();
		
		theParent = owner;
		this.hostPage = hostPage;
		this.element = el;
	
		setTitle("Code Listing");		
		setModal(false);

		FontInfo fi = FontInfo.getInstance();
		curFontName = fi.getMonoFontName();
		curFontSize = FONTSIZE_LARGE;
		curFont = fi.getMonoFont(Font.PLAIN, curFontSize);
		
		pages = element.getValnoRixPages();
		// The element must supply at least one page, because the first entry becomes curPage and
		// the footer and sizing read it at once.
		curPage = (ValnoRixElement.ValnoRixPage)pages.get(0);
		
		ClassLoader cl = this.getClass().getClassLoader();
		 // Both actions must exist before setNavigateStatus runs at the end of the constructor;
		 // their icons load from Next.gif and Prev.gif on the class path.
		 npa = (new NextListingPageAction(
				 new ImageIcon(cl.getResource("Next.gif"))));
		 ppa = (new PreviousListingPageAction(
				 new ImageIcon(cl.getResource("Prev.gif"))));
		JButton prevButton = tb.add(ppa);
		tb.addSeparator();
		JButton nextButton = tb.add(npa);
		ppa.putValue( AbstractAction.SHORT_DESCRIPTION, "Previous page" );
		npa.putValue( AbstractAction.SHORT_DESCRIPTION, "Next page" );
		prevButton.setToolTipText("Previous page");
		nextButton.setToolTipText("Next page");
		// Clearing the text leaves icon-only buttons, with the tooltips above as their labels.
		prevButton.setText("");
		nextButton.setText("");
		prevButton.setBorder(BorderFactory.createEmptyBorder());
		nextButton.setBorder(BorderFactory.createEmptyBorder());
		
		tb.setFloatable(false);
		

		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		
		mainWin.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		// Shows the left footer text of curPage and is rewritten on each page change.
		pageFooter = new JLabel(curPage.getLeftFooter(), JLabel.CENTER);
		cp.add(pageFooter, BorderLayout.SOUTH);
		scrollPane = new JScrollPane(mainWin);
		cp.add(scrollPane, BorderLayout.CENTER);
		JPanel toolbarHelpPanel = new JPanel();
		toolbarHelpPanel.setLayout(new FlowLayout());
		toolbarHelpPanel.add(tb);
		JLabel helpLabel = new JLabel("Press Page Up or Page Down to go from page to page");
		toolbarHelpPanel.add(helpLabel);
		cp.add(toolbarHelpPanel, BorderLayout.NORTH);
		
// 		 Create the menu bar
		smallFontItem = new JRadioButtonMenuItem("Small");
		mediumFontItem = new JRadioButtonMenuItem("Medium");
		largeFontItem = new JRadioButtonMenuItem("Large");
		chooseFontItem = new JMenuItem("Choose font");
		viewFitItem = new JMenuItem("Size font to show full page");
		viewAntiAliasMenu = new JCheckBoxMenuItem("Anti-aliased text");
		antiAlias = true;
		
		this.setJMenuBar(menubar);
		
		menubar.add(fontMenu);
			fontMenu.add(smallFontItem);
			fontMenu.add(mediumFontItem);
			fontMenu.add(largeFontItem);
			fontMenu.addSeparator();
			fontMenu.add(viewFitItem);
			fontMenu.addSeparator();
			fontMenu.add(chooseFontItem);
			fontMenu.addSeparator();
			fontMenu.add(viewAntiAliasMenu);
			// This click comes before any listener is attached, so it only ticks the check box to
			// match antiAlias, which is set true above.
			viewAntiAliasMenu.doClick();
			
			
		menubar.add(helpMenu);
			helpMenu.add(helpItem);
		
			ButtonGroup fontSizeGroup = new ButtonGroup();
			fontSizeGroup.add(smallFontItem);
			fontSizeGroup.add(mediumFontItem);
			fontSizeGroup.add(largeFontItem);
		
			// Likewise selects Large in the group before its listener exists, so the
			// FONTSIZE_LARGE font built above is not rebuilt.
			largeFontItem.doClick();
			
			smallFontItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					setSmallFonts();
					fontChanged();
				}
			});
			
			mediumFontItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					setMediumFonts();
					fontChanged();
				}
			});
			
			largeFontItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					setLargeFonts();
					fontChanged();
				}
			});
			chooseFontItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					showFontDlg();			     
				}			
			});
			viewAntiAliasMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The listener flips the stored flag instead of reading the check box; both
					// start true, so they change together.
					antiAlias = !antiAlias;
					setAntiAlias(antiAlias);
					mainWin.repaint();
				}			
			});
			viewFitItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					zoomToFit();			     
				}			
			});		
			helpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					showHelp();			     
				}			
			});	

	
			// windowClosing runs for a close request from the window frame, not for
			// setVisible(false) in handleKeyPress, so only the former stores the bounds.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					saveWindowRect();
				}
				public void windowActivated(WindowEvent e) {
					mainWin.requestFocusInWindow();
				}
				public void windowGainedFocus( WindowEvent e ) {
					mainWin.requestFocusInWindow();
				}
			});
			
			// A second key listener on the panel: keyTyped here handles the close shortcut, while
			// the panel's own keyPressed handles paging.
			mainWin.addKeyListener(  new KeyAdapter() {
				public void keyTyped(KeyEvent evt) {
					handleKeyPress(evt);
				}
			});		

		// Page 0 is showing, so Previous starts disabled; with a single page, Next is disabled
		// too.
		setNavigateStatus(0);
	}
	
	private void showFontDlg() {
		ChooseMonoFontDialog dlg = new ChooseMonoFontDialog(this);
		// Pre-selects the current family when one is known; the modal dialog blocks until it is
		// closed.
		if (curFontName != null) dlg.setFontString(curFontName); 
		dlg.setModal(true);
		dlg.showCentered();
		// Only the family is taken from the chosen font; the style stays plain and the size stays
		// curFontSize, so a size from zoomToFit is dropped. Cancelling leaves everything
		// unchanged.
		if (dlg.getValue() == JOptionPane.OK_OPTION) {
			Font f = dlg.getSelectedFont();
			curFontName = f.getFamily();
			curFont = new Font(curFontName, Font.PLAIN, curFontSize);
			fontChanged();
		}
	}		

	/**
	 * The page's size follows the font, so the scroll range does too.
	 */
	private void fontChanged() {
		mainWin.revalidate();
		mainWin.repaint();
	}
		
	private void zoomToFit() 
	{
		// Aim for about 45 lines in the visible area.
		// Strategy will be to try larger and larger fonts until one reaches that line height
		Dimension dim = scrollPane.getViewport().getSize();
		// Integer division runs before the float conversion, for example 900 and 930 pixels both
		// give 20, and a viewport under 45 pixels gives 0, so the first candidate always matches.
		float idealFontHeight = dim.height/45;
	
		Graphics g = getGraphics();
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
		// Candidate sizes run from 2 to 120 points in half-point steps, each derived from curFont
		// so the family is kept; the first whose ascent plus descent plus leading reaches the
		// target wins, and if none does, curFont stays as it is.
		for (float i = 2.0f; i <= 120.0f;i+= 0.5) {
			Font tempFont = curFont.deriveFont(i);
			
			FontMetrics fm = g2.getFontMetrics(tempFont);
			int height = fm.getAscent() + fm.getDescent() + fm.getLeading();
			if (height >= idealFontHeight) {
				curFont = tempFont;
				// Only repaints: the preferred size is not revalidated and curFontSize is
				// untouched, so a later family change goes back to the menu size.
				mainWin.repaint();
				break;
			} 
		}
	}
	
	private void showHelp() {
		JOptionPane.showMessageDialog(this,
			"This window displays a listing that matches the printed hard-copy.\n" +
			"Use the page up/page down keys to navigate between pages and \n" +
			"the up/down arrow keys to scroll to the top or bottom of the current page.\n\n" +
			"Note that you cannot use the up/down arrow keys or the scrollbar\n" +
			"to move from page to page -- you must use the page up/page down keys or\n" +
			"the toolbar buttons to go from page to page.\n\n" +
			"You can highlight lines by dragging the mouse. When you\n" +
			"release the mouse, the Viewer will copy the lines to the clipboard.",
	
	          "Help", JOptionPane.INFORMATION_MESSAGE);
	}
	
	private void saveWindowRect() {
		// Stores the dialog bounds on the client of the current course when the window closes.
		Course theCourse = Course.getTheCourse();  
		Client theClient = theCourse.getClient();
		theClient.setEvraVexWindowRect(this.getBounds());
	}
	
	private void setSmallFonts() {
		curFontSize = FONTSIZE_SMALL;
		// Building the font from the family name drops any fractional size set by zoomToFit; the
		// menu listener then calls fontChanged.
		curFont = new Font(curFontName, Font.PLAIN, curFontSize);
	}
	
	private void setMediumFonts() {
		curFontSize = FONTSIZE_MEDIUM;
		curFont = new Font(curFontName, Font.PLAIN, curFontSize);
	}
	
	private void setLargeFonts() {
		curFontSize = FONTSIZE_LARGE;
		curFont = new Font(curFontName, Font.PLAIN, curFontSize);
	}

	public boolean isAntiAlias() {
		return antiAlias;
	}

	/**
	 * Only stores the flag; callers must repaint for it to show, as the menu listener does.
	 */
	public void setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
	}

	public void setHostPage(Page hostPage) {
		this.hostPage = hostPage;
	}
	
	private void handleKeyPress(KeyEvent evt) {
		// Every bit of the platform menu-shortcut mask must be set, for example Ctrl on Windows or
		// Command on macOS. Extra modifiers do not prevent the match.
		// With Control held the key arrives as the control character 23 (Linux, Windows).
		if ((evt.getKeyChar() == 'w' || evt.getKeyChar() == 23) && 
				(evt.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) ==
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
			setVisible(false);		
		}
	}
	
	public void setFileName(String s) {}
	
	private void nextPage() {
		int index;
		// The position is found by indexOf, so curPage must be an element of pages; at the last
		// index nothing changes, for example with 3 pages index 2 stays put.
		index = pages.indexOf(curPage);
		if( index < pages.size()-1 ) {
			index++;
			curPage = (ValnoRixElement.ValnoRixPage)pages.get(index);
			setNavigateStatus(index);
			// Scrolls back to the top so the new page is seen from its first line, then repaints
			// with it.
			mainWin.scrollToTop();
			mainWin.repaint();
		}
	}
	private void previousPage() {
		int index;
		index = pages.indexOf(curPage);
		// At index 0 nothing happens, matching the disabled Previous action.
		if( index > 0 ) {
			index--;
			curPage = (ValnoRixElement.ValnoRixPage)pages.get(index);
			setNavigateStatus(index);
			mainWin.scrollToTop();
			mainWin.repaint();
		}
	}
	
	
	public void setNavigateStatus(int index) {
		// Set page up and page down navigation status
		if (index == 0 ) {
			ppa.setEnabled(false);
		} else {
			ppa.setEnabled(true);
		}
		// Compared with the last index, so a one-page listing disables both actions.
		if (index == pages.size()-1) {
			npa.setEnabled(false);
		} else {
			npa.setEnabled(true);
		}
		// The footer is read from curPage, so callers must set curPage before calling this.
		pageFooter.setText(curPage.getLeftFooter());
	}	
		
}
