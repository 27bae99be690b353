package core;

import com.telritia.INIFile.INIFile;
import com.telritia.INIFile.Key;
import com.telritia.INIFile.Value;
import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertyPageEvent;
import com.telritia.PropertySheet.PropertyPageListener;
import com.telritia.PropertySheet.PropertySheet;
import com.telritia.audiopanel.AudioPanel;
import com.telritia.statusbar.StatusBar;

import core.dialogs.AutoplayOptionsPanel;
import core.dialogs.HelpDlg;
import core.dialogs.LicenseDlg;
import core.dialogs.LookAndFeelOptionsPanel;
import core.dialogs.ViewOptionsPanel;

import encrypt.Regcode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import search.SearchDialog;
import search.SearchDialogListener;
import search.SearchEvent;

import util.FixedLengthFifo;

/**
 * This class represents a client for the course viewer.
 * <p>
 * The client handles everything except the main menu:  the toolbar, the chapter list on the left, and the audio
 * panel on the bottom.  The client delegates the remaining portion of the window to the current page.
 */
public abstract class Client
  extends JPanel
  implements ComponentListener, SearchDialogListener, WindowListener {
private static final long serialVersionUID = 1L;

/**
 * This is where we give our version number
 */
private int major_version = 1;
private int minor_version = 3;


//=============INSTANCE VARIABLES
private Course ivCourse;						//the current course object
private MouseHandler ivMouseHandler;
private KeyboardHandler ivKeyHandler;
private JFrame ivFrame; 						//the frame that will be used for this client

//file location settings, shared across courses
private String lastDirectoryForOpen;		    //most recent directory selected in File:Open dialog
private String lastDirectoryForImport;
private String lastOpenPath;					//most recent path given in File:Open dialog

//toolbars
private NextPageAction npa; 					//next page
private PreviousPageAction ppa; 				//previous page
private FAQAction fa; 							//FAQ icon in toolbar
private JToolBar tb = new JToolBar();

//the status bar
private StatusBar statusBar = new StatusBar();

//file menu
private JMenuItem fileOpen = new JMenuItem("Open");
private JMenuItem fileExit = new JMenuItem("Exit");

//view menu
private JMenuItem viewOptions = new JMenuItem("Options");
private JCheckBoxMenuItem viewChptList = new JCheckBoxMenuItem("Chapter and page list");
private JCheckBoxMenuItem viewVoiceOver = new JCheckBoxMenuItem("Page Notes");
private JMenuItem viewZoomIn = new JMenuItem("Zoom in");
private JMenuItem viewZoomOut = new JMenuItem("Zoom out");

//look and feels 
private UIManager.LookAndFeelInfo[] lfInfo;

//help menu
private JMenuItem helpLicense = new JMenuItem("License Course");
private JMenuItem helpContents = new JMenuItem("Contents");
private JMenuItem helpAbout = new JMenuItem("About");

//search menu
private JMenu searchMenu = new JMenu("Search");
private JMenuItem searchSearch = new JMenuItem("Search...");

//options pages
private AutoplayOptionsPanel autoplayPanel;
private LookAndFeelOptionsPanel lookAndFeelPanel;
private ViewOptionsPanel viewPanel;

private boolean fViewChapterList = true;		//indicates whether to view the list of chapters and pages
private boolean fViewVoiceOver = true;			//indicates whether to view the voiceover panel
private boolean fShowFAQWindow = false;
private boolean fPlayAnimatedPointers = false;  //states whether program should automatically play animated pointers
private boolean fPlayAudio = false; 			//states whether program should automatically play audio files

//autoplay settings
public static final int AUTOPLAY_NEVER = 0;
public static final int AUTOPLAY_FIRST = 1;
public static final int AUTOPLAY_ALWAYS = 2;
private int autoPlayOptions = AUTOPLAY_NEVER;

//these values are used if a panel in the main split pane is hidden (closed)
private Dimension chapterPaneSize = new Dimension();
private Dimension voicePaneSize = new Dimension();

//split panes
private JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT); 	//chapter list, page
private JSplitPane accessorySplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);	//page, comment panel

//size of panes before they are last opened
private int previousMainDivider;
private int previousAccessoryDivider;

private VoiceOverPanel voiceOverPanel = new VoiceOverPanel(null);
private AudioPanel audioPanel = new AudioPanel();

//---faq window and its rectangle
private faq.FAQWindow faqWindow;
private Rectangle faqWindowRect = new Rectangle(50, 250, 300, 400);

//---printing flag
private boolean printing = false;

//evravex window rectangle
private Rectangle evravexWindowRect = new Rectangle(150, 150, 400, 600);

//Help dialog
HelpDlg helpDialog = null;

//File MRU
//this keeps track of the most recently used files shown in the File menu
FixedLengthFifo fileMRU = new FixedLengthFifo(5, true);

//File menu
private JMenu fileMenu;
private boolean lazyLoadMetafiles = true;
private boolean showHtmlWarnings = true;
private boolean searchDialogVisible = false;
private String searchPhrase;

/**
 * Client constructor.
 * @param f a JFrame object.  This represents the frame containing the client.
 * @param args the command line arguments passed to the application.
 */
public Client(JFrame f, String[] args) {

    //keep a reference to the frame
    ivFrame = f;

    //turn off double-buffering
    setDoubleBuffered(false);

    //actions
    ClassLoader cl = this.getClass().getClassLoader();
    npa = new NextPageAction(this, new ImageIcon(cl.getResource("Next.gif")));
    ppa = new PreviousPageAction(this, new ImageIcon(cl.getResource("Prev.gif")));
    fa = new FAQAction(this, new ImageIcon(cl.getResource("faq.gif")));

    //add the toolbar buttons
    JButton prevButton = tb.add(ppa);
    tb.addSeparator();
    JButton nextButton = tb.add(npa);
    tb.addSeparator();
    JButton faqButton = tb.add(fa);
    prevButton.setToolTipText("Previous page");
    nextButton.setToolTipText("Next page");
    faqButton.setToolTipText("Frequently Asked Questions");
    // Text is cleared so the buttons show only their icons. The tooltips set above still describe
    // them.
    prevButton.setText("");
    nextButton.setText("");
    faqButton.setText("");
    prevButton.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    nextButton.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    faqButton.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    tb.setFloatable(false);

    String osName = System.getProperty("os.name").toLowerCase();
    // The toolbar property is set only when the OS name contains "mac", case-insensitively.
    if (osName.indexOf("mac") != -1) {
    	tb.putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);      	
    }    

    /*
     * Add the tool tips text to the actions
     */
    ppa.putValue(Action.SHORT_DESCRIPTION, "Previous page");
    npa.putValue(Action.SHORT_DESCRIPTION, "Next page");

    //file menu
    fileOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
		 Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

    //search menu
    searchMenu.add(searchSearch);
    searchSearch.setMnemonic('F');	
    searchSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
 		 Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    searchSearch.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            searchCommand();
        }
    });

    //view menu
    viewChptList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

  
    //help menu
    helpLicense.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
		 Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    helpContents.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false)); //f1 key
    

    //listen so we can resize the window
    addComponentListener(this);
    
    //register the mouse and keyboard listeners with the panel
    ivMouseHandler = new MouseHandler(this);
    addMouseListener(ivMouseHandler);
    addMouseMotionListener(ivMouseHandler);

    ivKeyHandler = new KeyboardHandler(this);
    addKeyListener(ivKeyHandler);
}

public void componentHidden(ComponentEvent e) {}

public void componentMoved(ComponentEvent e) {}

/**
 * The component was resized.
 * Override from ComponentListener.
 */
public void componentResized(ComponentEvent e) {
    //get the size
    Component c = e.getComponent();
    Dimension d = c.getSize();
    //calculate the logical window based on the size of the drawing panel
    DeviceTransform dt = DeviceTransform.getInstance();
    // The logical window is recomputed from the new panel size before repainting, so the page is
    // drawn with the updated mapping.
    dt.calcLogicalWindow(d);
    repaint();
}

public void componentShown(ComponentEvent e) {}

/**
 * Copy information from the client window to the clipboard.
 * This implementation is empty.
 * Subclasses should override this method.
 */
public void copyToClipboard() {
}

/**
 * Display a popup menu at a specified location.
 * This method is overridden by subclasses.
 * @param p the point of reference for the popup.
 * The point is in Device coordinates.
 */
public void displayPopup(Point p) {
}


/**
 * Exit the program.
 * This method writes the window positions and settings to the ini file
 * and returns true.
 */
public boolean exitProgram() {
    System.out.println("In exit program");

    Course c = getCourse();
    //get the window rectangle
    Rectangle r = ivFrame.getBounds();
    
    //write the window rectangle to the ini file
    INIFile ini = new INIFile(".viewer");
    ini.create();
    Key mainWndKey = ini.addKey("MainWnd");
    if (mainWndKey!= null) {
        mainWndKey.addValue("X", Integer.toString(r.x));
        mainWndKey.addValue("Y", Integer.toString(r.y));
        mainWndKey.addValue("CX", Integer.toString(r.width));
        mainWndKey.addValue("CY", Integer.toString(r.height));
        mainWndKey.addValue("MainSplit", Integer.toString(mainSplit.getDividerLocation()));
        mainWndKey.addValue("AccessorySplit", Integer.toString(accessorySplit.getDividerLocation()));
        String dir = getLastDirectoryForOpen();
        if (dir != null)
            mainWndKey.addValue("LastOpenDir", dir);
        dir = getLastDirectoryForImport();
        if (dir != null)
            mainWndKey.addValue("LastImportDir", dir);

        //current chapter and current page
    	Chapter chap = c.getCurrentChapter();
    	String chapTitle  = chap.getTitle();
    	Page page = chap.getCurrentPage();
    	String pageTitle = page.getTitle();
        if (chapTitle != null)
        	mainWndKey.addValue("CurrentChapter", chapTitle);
        if (pageTitle != null)
        	mainWndKey.addValue("CurrentPage", pageTitle);
        
        int option = getAutoplayOption();
        mainWndKey.addValue("Autoplay", Integer.toString(option));
        
        //current open file
        String fname = c.getFname();
        mainWndKey.addValue("LastOpenFile", fname);
        
        //save MRU file list
        int mruCount = 0;
        // Only non-null slots are written, and each keeps its slot index in the key name. For
        // example, a list of size 5 with slots 0 to 2 filled writes MRUFile0 to MRUFile2 and
        // MRUCount 3.
        for (int i = 0; i < fileMRU.getSize(); i++) {
        	if (fileMRU.get(i) != null) {
        		mainWndKey.addValue("MRUFile" + i, (String)fileMRU.get(i));
        		mruCount++;
        	}
        }
        // initFromINI reads MRUFile0 up to MRUCount - 1 using this count.
        mainWndKey.addValue("MRUCount", "" + mruCount);
    }

    //write the faq window rectangle
    Key faqWndKey = ini.addKey("FAQWindow");
    r = faqWindow.getBounds();
    if (faqWndKey != null) {
        faqWndKey.addValue("X", Integer.toString(r.x));
        faqWndKey.addValue("Y", Integer.toString(r.y));
        faqWndKey.addValue("CX", Integer.toString(r.width));
        faqWndKey.addValue("CY", Integer.toString(r.height));
    }
    
    //write the evravex window rectangle
    Key evravexWndKey = ini.addKey("EvraVexWindow");
    r = evravexWindowRect;
    if (faqWndKey != null) {
        evravexWndKey.addValue("X", Integer.toString(r.x));
        evravexWndKey.addValue("Y", Integer.toString(r.y));
        evravexWndKey.addValue("CX", Integer.toString(r.width));
        evravexWndKey.addValue("CY", Integer.toString(r.height));
    }
    
    //licensed courses
    Key licensedCoursesKey = ini.addKey("Licensed Courses");
    {
    	Regcode rc = Regcode.getInstance();
    	HashMap licensedCourses = rc.getCourseHash();
    	Set coursenames = licensedCourses.keySet();
    	Iterator iter = coursenames.iterator();
    	while (iter.hasNext()) {
    		String coursename = (String)iter.next();
    		String regcode = (String)licensedCourses.get(coursename);
    		licensedCoursesKey.addValue(coursename, regcode);
    	}
    }
    
    //flush the ini file
    try {
        // A failure to write the file is ignored. The method still returns true, so exit is not
        // blocked.
        ini.close();
    }
    catch (IOException e) {
    }

    return true;
}

/**
 * Reset the client to have new file.
 */
public void fileNew() {
	//if there's an existing course, get rid of it
	Course oldCourse = getCourse();
	// The old course is disposed and its chapter list hidden before a course with one empty
	// chapter and one empty page replaces it.
	if (oldCourse != null) {
		getCourse().dispose();
		getCourse().showChapterList(false);
	}
	Course course = new Course(this);
    Chapter chapter = new Chapter(course);
    course.addChapter(chapter);
    Page page = new Page(this);
    chapter.addPage(page);
    setCourse(course);
    setViewChapterList(true);
    setViewVoiceOver(true);
    course.selectPage(chapter, page);
    viewChptList.setSelected(true);
    course.updateChapterList();
    // Cleared last, so the new course starts unmodified whatever the setup steps above did.
    course.setModified(false);
    requestFocus();             //make sure the client gets keyboard focus
    clearAnnotations();
    repaint();	  
}

/**
 * Ask the user for a filename, and load the file.
 */
public void fileOpen() {
	
    //get the current directory
    String path = getLastDirectoryForOpen();
    // Falls back to the working directory when no directory has been remembered.
    if (path == null) 		//no path was specified
         path = System.getProperty("user.dir");

    String os = System.getProperty("os.name");
    // The AWT dialog is used only for the designer on a Mac. Everything else goes through
    // JFileChooser below.
    if ( (os.startsWith("Mac")) && (this instanceof DesignerClient)) {
        //On the Mac, use the AWT FileDialog for the designer
         FileDialog fd = new FileDialog(getFrame(), "Choose a file", java.awt.FileDialog.LOAD);
         fd.setDirectory(path);
         fd.setFilenameFilter(new FilenameFilter() {
             public boolean accept(File dir, String name) {
                 return name.endsWith(".xml");
             }
         });
         fd.setVisible(true);
         File[] files = fd.getFiles();
        // getFiles returns an empty array when the dialog is cancelled.
        if ( files.length == 0) {
            System.out.println("You cancelled the choice");        
         }
        else {
            String fname = files[0].getPath();
            System.out.println("Opening file: " + fname);
            fileOpenInternal(fname);
            addFileOpenMRU(fname);
         }
    }
     else {
    
    //ask the user to choose the course file 
	JFileChooser jfc = new JFileChooser(path);

     FileFilter ff = null;
     
   //only allow xml files to be opened in the designer
   //but in the viewer, also allow crs files
  	if (this instanceof ViewerClient) {
   		// The viewer accepts .crs as well as .xml, while the designer is limited to .xml.
   		String[] exts = {"crs", "xml"};
    	ff = new FileFilter(exts, "Course Files");      
   	}
   	else {
   		String[] exts = {"xml"};
    	ff = new FileFilter(exts, "Course Files");

   	}
    jfc.setFileFilter(ff);
	int response = jfc.showOpenDialog(this.getFrame());
	if (response == JFileChooser.APPROVE_OPTION) {
		File f = jfc.getSelectedFile();
		if (f != null) {
			String fname = f.getPath();
			System.out.println("Opening file: " + fname);
			fileOpenInternal(fname);
			addFileOpenMRU(fname);
		}
		else {
			System.out.println("You pressed OK, but bad filename!");
		}
	}
     }
}

private void fileOpenInternal(String fname) {
    //open a new course

    //hide the chapter list of the existing course
    getCourse().showChapterList(false);

    ivFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // The new course is produced by the current one. A null result leaves the old course in place,
    // but its chapter list has already been hidden above.
    Course newCourse = getCourse().openFile(fname, this);

    ivFrame.setCursor(null);

    if (newCourse != null) {
        // ivCourse still refers to the old course here. The outgoing page must be told it is being
        // left before setCourse replaces it.
        Page p = ivCourse.getCurrentChapter().getCurrentPage();
        if (p != null) {
            p.pageTurnedFrom();
        }
        setCourse(newCourse);
        setViewChapterList(true);
        setViewVoiceOver(true);
        viewChptList.setSelected(true);
        viewVoiceOver.setSelected(true);
        Enumeration e = newCourse.getChapterList();
        // A loaded course must have at least one chapter, and its first chapter at least one page,
        // because nextElement throws on an empty enumeration.
        Chapter firstChapter = (Chapter)e.nextElement();
        newCourse.setCurrentChapter(firstChapter);
        
        //here, select the first page of the course
        e = firstChapter.getPageList();
        Page firstPage = (Page)e.nextElement();
        firstChapter.setCurrentPage(firstPage);       
        
        newCourse.updateChapterList();
        
        requestFocus();             //make sure the client gets keyboard focus
        clearAnnotations();
        repaint();
        newCourse.setModified(false);

        setNavigateStatus();

        //set the most recent directory
        File f = new File(fname);
        String dir = f.getParent();
        // Only a successful load updates the directory offered by the next File:Open.
        setLastDirectoryForOpen(dir);
    }
}

/**
 * Get the splitter pane that shows the page and the audio panel.
 * This is used so a subclass can manipulate it.
 */
public JSplitPane getAccessorySplitPane() {
    return accessorySplit;
}

/**
 * Get the dimension of the chapter panel.  This is used to restore the
 * chapter panel after it has been closed using the close box.
 */
public Dimension getChapterPaneSize() {
    return this.chapterPaneSize;
}

/**
 * Get the course object for the client.
 */
public Course getCourse() {
    return ivCourse;
}

/**
 * Get the menu items for the File menu.
 */
protected Object[] getFileMenuItems() {
    Object[] ret = new Object[2];
    ret[0] = fileOpen;
    ret[1] = fileExit;
    return ret;
}

protected Object[] getMRUMenuItems() {
	Object[] ret = new Object[fileMRU.getSize()];
	for (int i = 0; i < ret.length; i++) {
		
	}
	return ret;
}

/**
 * Get the menu items for the Help menu.
 */
protected Object[] getHelpMenuItems() {
    Object[] ret = new Object[3];
    ret[0] = helpLicense;
    ret[1] = helpContents;
    ret[2] = helpAbout;
    return ret;
}

/**
 * Get a frame to be used for dialog boxes.  This is the frame
 * containing the client.
 */
public Frame getFrame() {
    return ivFrame;
}

/**
 * Get the most recently used directory used to import a file.
 */
public String getLastDirectoryForImport() {
    return this.lastDirectoryForImport;
}

/**
 * Get the most recently used directory used to open a file.
 */
public String getLastDirectoryForOpen() {
    return this.lastDirectoryForOpen;
}

/**
 * Get the most recent path given in a File Open dialog.
 */
public String getLastOpenPath() {
    return lastOpenPath;
}

/**
 * Create an array of menu items so that the applet or application
 * will have a menu of look and feel options.  This method
 * is called once when the application is starting.
 */
public JRadioButtonMenuItem[] getLFMenuItems() {
    //start with the current look and feel
    ButtonGroup group = new ButtonGroup();
    LookAndFeel lfCurrent = UIManager.getLookAndFeel();

    //now get the available look and feels
    lfInfo = UIManager.getInstalledLookAndFeels();

    JRadioButtonMenuItem[] items = new JRadioButtonMenuItem[lfInfo.length];

    for (int i = 0; i < lfInfo.length; i++) {
      items[i] = new JRadioButtonMenuItem(lfInfo[i].getName());
      // setLF reads the class name back from this action command.
      items[i].setActionCommand(lfInfo[i].getClassName());
      group.add(items[i]);
      items[i].addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            setLF(evt);
          }
      });

      //make the current choice appear as selected
      if (lfCurrent.getName().equals(lfInfo[i].getName())) {
        // doClick both selects the item in the radio group and fires setLF. This reapplies the
        // current look and feel to the frame. The match is by display name, not class name.
        items[i].doClick();
      }
    }

    return items;
}

/**
 * Get the split pane that defines the chapter list and the course displayed
 * in the main window.
 */
public JSplitPane getMainSplitPane() {
    return mainSplit;
}


/**
 * Get the menu items for the Navigate menu.
 */
protected Object[] getNavigateMenuItems() {
    Object[] ret = new Object[2];
    ret[0] = npa;
    ret[1] = ppa;
    return ret;
}

/**
 * Add pages to an array for a PropertySheet.
 * This method is called by the applet or application when it
 * is putting together its option pages.
 */
protected PropertyPage[] getOptionPages(PropertySheet ps) {
    lookAndFeelPanel = new LookAndFeelOptionsPanel(ps);
    viewPanel = new ViewOptionsPanel(ps);
    autoplayPanel = new AutoplayOptionsPanel(ps);

    //select the current look and feel
    LookAndFeel lfCurrent = UIManager.getLookAndFeel();
    String lf = lfCurrent.getName();
    lookAndFeelPanel.setLookAndFeelSelection(lf);
    lookAndFeelPanel.setName("Look and Feel");

    //set the current view options
    //the chapter list flag is taken from the course
    Course c = Course.getTheCourse();
    boolean f = c.getShowChapterListFlag();


    viewPanel.setViewChapterListFlag(f);
    viewPanel.setViewVoiceOverFlag(fViewVoiceOver);
    viewPanel.setName("View");

    //autoplay options
    autoplayPanel.setAutoplayOption(autoPlayOptions);
    autoplayPanel.setName("Autoplay");

    //add a listener for the look and feel panel
    lookAndFeelPanel.addPageListener(new PropertyPageListener() {
        public void pageChanged(PropertyPageEvent ppe) {
            String classname = lookAndFeelPanel.getLookAndFeelSelectionClassName();
            try {
                UIManager.setLookAndFeel(classname);
                SwingUtilities.updateComponentTreeUI(ivFrame);
            }
            catch (Exception e) {
                System.out.println("Error setting look and feel");
            }
        }
    });

    //add a listener for the view panel
    viewPanel.addPageListener(new PropertyPageListener() {
        public void pageChanged(PropertyPageEvent ppe) {
           setViewChapterList(viewPanel.getViewChapterListFlag());
           setViewVoiceOver(viewPanel.getViewVoiceOverFlag());
        }
    });

    //add a listener for the autoplay panel
    autoplayPanel.addPageListener(new PropertyPageListener() {
        public void pageChanged(PropertyPageEvent ppe) {
        	setAutoplayOption(autoplayPanel.getAutoplayOption());
        }
    });

    // Only the look and feel and autoplay pages are returned, even though the view panel is also
    // built and listened to above.
    PropertyPage[] pages = new PropertyPage[2];
    pages[0] = lookAndFeelPanel;
    pages[1] = autoplayPanel;
    return pages;
}

/**
 * Get the status bar of the client.
 */
public StatusBar getStatusBar() {
    return statusBar;
}

/**
 * Get the toolbar of the client.
 */
public JToolBar getToolBar() {
    return tb;
}

/**
 * Get a flag indicating whether the chapter list is being viewed.
 */
public boolean getViewChapterList() {
    return fViewChapterList;
}

/**
 * Get the menu items for the View menu.
 */
protected Object[] getViewMenuItems() {
    Object[] ret = new Object[5];
    ret[0] = viewChptList;
    ret[1] = viewOptions;
    ret[2] = viewVoiceOver;
    ret[3] = viewZoomIn;
    ret[4] = viewZoomOut;
    return ret;
}

/**
 * Get a flag indicating whether the voiceover panel is being viewed.
 */
public boolean getViewVoiceOver() {
    return fViewVoiceOver;
}

/**
 * Get the voiceover panel.
 */
public VoiceOverPanel getVoiceOverPanel() {
	return voiceOverPanel;
}

/**
 * Get the dimension of the voice panel.  This is used to restore the
 * voice panel after it has been closed using the close box.
 */
public Dimension getVoicePaneSize() {
    return this.voicePaneSize;
}

/**
 * Initalize the dividers between panes with the specified values.
 */
public void initializeDividers(int mainDivider, int accessoryDivider) {
    mainSplit.setDividerLocation(mainDivider);
    accessorySplit.setDividerLocation(accessoryDivider);


    //note minimum sizes are set to zero so user can close panel completely
    previousAccessoryDivider = accessoryDivider;
    previousMainDivider = mainDivider;


    Course.getTheCourse().getChapterListPanel().setMinimumSize(new Dimension(0,0));
    mainSplit.setRightComponent(accessorySplit);
    // The client itself is the top of the vertical split, with the voiceover panel below. The
    // vertical split in turn fills the right side of the horizontal split.
    accessorySplit.setTopComponent(this);
    accessorySplit.setBottomComponent(voiceOverPanel);
    voiceOverPanel.setMinimumSize(new Dimension(0,0));

    mainSplit.setBorder(BorderFactory.createEmptyBorder());
    accessorySplit.setBorder(BorderFactory.createEmptyBorder());

    mainSplit.setDividerSize(5);
    accessorySplit.setDividerSize(5);
}

/**
* Mouse is double-clicked.
* <p>
* This method is overridden by subclasses.
* @param p the currently mouse location.
* The point is in Device coordinates.
*/
public void mouseDoubleClick(Point p) {
}

/**
 * Mouse is moved with a button pressed and being dragged.
 * This method is overridden by subclasses.
 * @param p the currently mouse location.
 * The point is in Device coordinates.
 */
public void mouseDragged(Point p) {
}

/**
 * Mouse is moved.
 * This method is overridden by subclasses.
 * @param p the currently mouse location.
 * The point is in Device coordinates.
 */
public void mouseMoved(Point p) {
}

/**
 * Mouse button is pressed at a given location.
 * This method is overridden by subclasses.
 * @param p the currently mouse location.
 * The point is in Device coordinates.
 */
public void mousePressed(Point p) {
    Chapter curChapter = ivCourse.getCurrentChapter();
    Page curPage = curChapter.getCurrentPage();
    curPage.mousePressed(this.getGraphics(), p);
}

/**
 * Mouse button is released at a given location.
 * This method is overridden by subclasses.
 * @param p the currently mouse location.
 * The point is in Device coordinates.
 */
public void mouseReleased(Point p) {
    Chapter curChapter = ivCourse.getCurrentChapter();
    Page curPage = curChapter.getCurrentPage();
    curPage.mouseReleased(this.getGraphics(), p);
}

/**
 * Navigate to the next page.
 */
public Page nextPage() {
    Page p = ivCourse.nextPage();
    // The order is move, update the navigation buttons, clear annotations, then repaint.
    setNavigateStatus();
    clearAnnotations();
    repaint();
    
    return p;
}

/**
 * Paint the client without clearing it first.
 */
@Override
public void update(Graphics g) {
	// Skips the default clear-then-paint of update and goes straight to paintComponent.
	paintComponent(g);
}

public void clearAnnotations() {
    //subclasses may override this.
}


/**
 * Draw the client into a graphics context.
 * The current page of the current chapter is drawn.
 * @param g the graphics context being used.
 */
@Override
public void paintComponent(Graphics g) {
    super.paintComponent(g);

    setBackground(Color.white);
    g.setColor(getForeground());

    //draw the current page
    ivCourse.getCurrentChapter().getCurrentPage().draw(g, null);
}

/**
 * Navigate to the previous page.
 */
public Page previousPage() {
    Page p = ivCourse.previousPage();
    setNavigateStatus();
    clearAnnotations();
    repaint();   
    
    return p;
}

protected void processCommandLine(String[] args) {
    //check the flags and see if the user gave us a file name.  if there are no arguments,
    //then we use the last opened path.
    String fname = null;
    if (args.length != 0) {
    	for (int i = 0; i < args.length; i++) {
    		String token = args[i];
    		if (token.startsWith("-")) {
    			// Flags take the form "-name:value". For example, "-lazyload:false" splits into
    			// ["-lazyload", "false"]. A value that itself contains ':' gives more than two
    			// parts and is reported as illegal.
    			String[] flagPair = token.split(":");
    			if (flagPair.length == 1) {
    				String flagName = flagPair[0].toLowerCase();
    				// A flag without a value is only accepted as -help, which prints usage and
    				// ends the process.
    				if (flagName.startsWith("-help")) {
    					System.out.println("Options: -lazyload:true/false -showHtmlWarnings:true/false");
    					System.exit(0);
    				}
    				else { 
    					System.out.println("Unrecognized flag: " + flagName);
    				}
    			}
    			else if (flagPair.length == 2) {
    				String flagName = flagPair[0].toLowerCase();
    				String flagVal = flagPair[1].toLowerCase();

    				// The match is by prefix, so a longer flag name that starts with "-lazyload"
    				// is also accepted.
    				if      (flagName.startsWith("-lazyload")) {
    					// Boolean.parseBoolean returns true only for "true" in any case. Any other
    					// value, including a misspelling, gives false.
    					boolean b = Boolean.parseBoolean(flagVal);
    					System.out.println("found lazy load setting: " + b);
    					setLazyLoadMetafiles(b);
    				}
    				else if (flagName.startsWith("-showhtmlwarnings")) {
    					boolean b = Boolean.parseBoolean(flagVal);
    					System.out.println("found showHtmlWarnings setting: " + b);
    					setShowHtmlWarnings(b);
    				}
    				else {
    					System.out.println("Unrecognized flag: " + flagName);
    				}
    			}
    			else {
    				System.out.println("Illegal flag: " + token + ", flags must be of form xxxx:yyyy");
    			}
    		}
    		else {
    			// Any token not starting with '-' is taken as the file name. If several are given,
    			// the last one wins.
    			fname = token;
    		}
    	}
    }
    else {
        // With no arguments at all, the path from the previous session is reopened.
        fname = getLastOpenPath();
    }
    System.out.println("fname: " + fname);
    // A path ending in Untitled.crs is not loaded. It gets a fresh blank course instead, as does a
    // failed load.
    if (fname != null && fname.endsWith("Untitled.crs") == false) {
        Course course = new Course(this);
        Course newCourse = course.openFile(fname, this);
        if (newCourse != null) {
        	setCourse(newCourse);
            setViewChapterList(true);
            setViewVoiceOver(true);
            Enumeration e = newCourse.getChapterList();
            Chapter firstChapter = (Chapter)e.nextElement();
            
            //here, select the first page of the course.
            e = firstChapter.getPageList();
            Page firstPage = (Page)e.nextElement();
            
            //set the current chapter and select the page of interest.
            newCourse.selectPage(firstChapter, firstPage);
            
            newCourse.updateChapterList();
            
            requestFocus();             //make sure the client gets keyboard focus
            repaint();
            
            File f = new File(fname);
            // The path is normalised through File before going into the MRU list.
            fileMRU.put(f.getPath());
        }
        else {
        	fileNew();
        }
    }
    else {
    	fileNew();
    }
    setNavigateStatus();
    //check the view chapterlist		 
    viewChptList.setSelected(true);
    viewVoiceOver.setSelected(true);
   
}

/**
 * Process the pages from a PropertySheet.
 * This method is called by the applet or application when it
 * doesn't know which page(s) have been modified.
 */
protected void processOptionPages() {
    if (lookAndFeelPanel.getModified()) {
        //update the look and feel
        String classname = lookAndFeelPanel.getLookAndFeelSelectionClassName();
        try {
            UIManager.setLookAndFeel(classname);
            SwingUtilities.updateComponentTreeUI(ivFrame);
        }
        catch (Exception e) {
            System.out.println("Error setting look and feel");
        }
    }

    if (viewPanel.getModified()) {
        //update the view
        setViewChapterList(viewPanel.getViewChapterListFlag());
        setViewVoiceOver(viewPanel.getViewVoiceOverFlag());
    }

    if (autoplayPanel.getModified()) {
        setAutoplayOption(autoplayPanel.getAutoplayOption());
    }
         
    //erase references to the pages
    lookAndFeelPanel = null;
    viewPanel = null;
    autoplayPanel = null;
}

/**
 * Show the options in a PropertySheet and apply them after OK.
 */
protected void showOptionsDialog() {

	PropertySheet ps = new PropertySheet(ivFrame, "Options");
	PropertyPage[] pages = getOptionPages(ps);

	for (int i = 0; i < pages.length; i++) {
		ps.addPage(pages[i].getName(), pages[i]);
	}
	ps.showCentered();
	int ret = ps.getRet();
	// Only OK on the sheet applies the option pages; any other result leaves them unprocessed.
	if (ret == JOptionPane.OK_OPTION) {
		processOptionPages();
	}
}

/**
 * Return the page we may have come from.
 */
public Page returnToLastPage() {
    //this is used by the page object
    //subclasses may override this
    return null;
}

public void saveFile() {
    //no action for the client.  subclasses may
    //override this.
}

// Search functionality
public ArrayList search(String s)
{
	 ArrayList pages = ivCourse.search(s);
	 return pages; 
}

// Search
private void searchCommand() {
	// The previous phrase is offered as the starting text. Cancelling stores null, so the next
	// prompt starts empty.
	this.searchPhrase = JOptionPane.showInputDialog("Enter search string", searchPhrase);
	// Empty or all-blank input does nothing. The search only runs on a phrase with non-whitespace
	// content.
	if ((this.searchPhrase != null) && (this.searchPhrase.trim().length() > 0)) {
		 ArrayList foundPages = this.search(this.searchPhrase);
		 if (foundPages.size() > 0) {
			// At most one results dialog is open at a time. The menu item stays disabled until
			// searchDialogClosed turns it back on.
			if (!searchDialogVisible) {
				//display the search dialog
				//use the already provided arraylist of found(matched) pages
				SearchDialog sd = new SearchDialog(getFrame(), foundPages, this.searchPhrase);
				//to receive notification when a search result page/entry is selected
				sd.addSearchDialogListener(this);
				sd.setVisible(true);
				//disable search menu while search results dialog is shown
				//to prevent mulitple dialogs from being displayed
				this.searchSearch.setEnabled(false);
				searchDialogVisible = true;
			}
		}
		else {
			JOptionPane.showMessageDialog(getFrame(), "Search string not found");
		}
	}
}

// Search
public void searchDialogClosed() {
	System.out.println("Search dialog closed");
	searchDialogVisible = false;
	//enable search menu now that results dialog is closed
	this.searchSearch.setEnabled(true);
	// Repainted so the page drops the highlight of the phrase.
	repaint();
}

// Search
public boolean isSearchDialogVisible() {
	return searchDialogVisible;
}

// Search
public String getSearchPhrase() {
	return this.searchPhrase;
}

// Search
public void searchPageSelected(SearchEvent evt) {
	//select the page chosen in the search results
	Page p = evt.getSelectedPage();
	 // The page's own chapter is passed, so a result in another chapter switches chapter as well.
	 this.getCourse().selectPage(p.getChapter(), p);
}

public void setAccessoryDivider(int i) {
    previousAccessoryDivider = i;
}

public void setChapterListMenuState(boolean checked) {
    viewChptList.setSelected(checked);
}

public boolean getChapterListMenuState() {
	return viewChptList.getState();
}
public boolean getVoiceOverMenuState() {
	return viewVoiceOver.getState();
}

public void setCourse(Course c) {
    ivCourse = c;
}

public void setLastDirectoryForImport(String s) {
    lastDirectoryForImport = s;
}

public void setLastDirectoryForOpen(String s) {
    lastDirectoryForOpen = s;
}

public void setLastOpenPath(String s) {
    lastOpenPath = s;
}

/**
 * Switch to the look and feel whose class name is given
 * as the action command of the event.
 */
public void setLF(ActionEvent evt) {
    String classname = evt.getActionCommand();
    try {
        UIManager.setLookAndFeel(classname);
        SwingUtilities.updateComponentTreeUI(ivFrame);
    }
    catch (Exception e) {
        System.out.println("Error setting look and feel");
    }
        }

/**
 * Enable/disable the navigate menu items and buttons, depending on
 * whether the user is at the first or last chapter/page.
 */
public void setNavigateStatus() {

    //set the state for previous page
    boolean f = ivCourse.atFirstPage();
    // Previous is disabled on the first page and Next on the last. This runs after every
    // navigation so the toolbar and menu stay in step.
    ppa.setEnabled(!f);

    //set the state for next page
    f = ivCourse.atLastPage();
    npa.setEnabled(!f);
}


/**
 * Set whether the chapter list is being viewed.
 */
public void setViewChapterList(boolean f) {
    //get the current course
    Course c = Course.getTheCourse();
    c.showChapterList(f);

    fViewChapterList = f;
    if (f == true) {
      // previousMainDivider starts at the value given to initializeDividers, so call that before
      // the first show.
      mainSplit.setDividerLocation(previousMainDivider);
    }
    else {
      // Hiding stores the current divider so that showing again restores the same width instead of
      // the initial one.
      previousMainDivider = mainSplit.getDividerLocation();
      
    }
}

/**
 * Set whether the voiceover panel is being viewed.
 */
public void setViewVoiceOver(boolean f) {
	System.out.println("In setViewVoiceOver, f: " + f);
    fViewVoiceOver = f;
    if (f == true) {
      accessorySplit.setDividerLocation(previousAccessoryDivider);
      
    }
    else {
      // Same rule as the chapter list: the divider is remembered on hide and restored on show.
      previousAccessoryDivider = accessorySplit.getDividerLocation();

    }
    
   getVoiceOverPanel().setVisible(f);
}

/**
 * Display the licensing dialog for a course.
 */
public void helpLicense() {
	Frame f = getFrame();
	LicenseDlg dlg = new LicenseDlg(f);
	Course theCourse = Course.getTheCourse();
	String coursename = theCourse.getTitle();
	Regcode rc = Regcode.getInstance();
	dlg.setCoursename(coursename);
	dlg.setRegcode(rc.getRegcode(coursename));
	if (theCourse.isLicensed())
		dlg.setRegState("Course is currently licensed");
	else
		dlg.setRegState("Course not currently licensed");
	// Modal, so getValue below is read only after the dialog is dismissed.
	dlg.setModal(true);
	dlg.showCentered();
	int result = dlg.getValue();
	// A value of 0 means OK. Any other value leaves the license state untouched.
	if (result == 0) {
		//the user pressed OK...see if the reg code is valid
		String regcode = dlg.getRegcode();
		boolean ok = rc.addLicensedCourse(coursename, regcode);
		if (ok) {
			JOptionPane.showMessageDialog(f, "Course registered successfully");
			theCourse.setLicensed(true);
			theCourse.setLicenseKey(regcode);
		}
		else {
			// A rejected code is still stored as the course's key, with the licensed flag forced
			// to false.
			theCourse.setLicensed(false);			//insurance
			theCourse.setLicenseKey(regcode);
			JOptionPane.showMessageDialog(f, "Invalid registration code");
		}
	}
	//explicitly get rid of the license dialog
	dlg.dispose();
}

/**
 * Display the help dialog for the application.
 */
public void helpContents() {
    // The dialog is built and loaded once. Later calls only make the same instance visible again.
    if (helpDialog == null) {
        Frame f = this.getFrame();
        helpDialog = new HelpDlg(f);

        String path = "/help.html";
        URL url = this.getClass().getResource(path);
        try {
            helpDialog.setURL(url);
        }
        catch (IOException exc) {
            System.out.println("Help exception: " + exc);
        }
        helpDialog.setModal(false);
        helpDialog.showCentered();
    }
    helpDialog.setVisible(true);
}


/**
 * Display an about dialog for the course.  The about dialog
 * lists the version number of the application as well
 * as the Java version.
 */
public void helpAbout() {
    Frame f = getFrame();
    ClassLoader cl = this.getClass().getClassLoader();
    ImageIcon img = new ImageIcon(cl.getResource("descriptor.gif"));
    // Shown if builddate.properties cannot be read.
    String buildDate = "Unknown";
    Properties p = new Properties();
    try {
        p.load(cl.getResourceAsStream("builddate.properties"));
        buildDate = p.getProperty("builddate");
    }
    catch (IOException e) {
        System.out.println("Unable to read builddate.properties");
    }
    JOptionPane.showMessageDialog(f, "Example Corp Courseware Viewer\nVersion " +
      getVersionNumber() + "\nBuild date: " + buildDate + "\nJava version: " +
      System.getProperty("java.version"), "About the Viewer",
      JOptionPane.INFORMATION_MESSAGE, img);
}

/**
 * Set the voice over element.  This element will be used when we're displaying a page and the voice over is supposed to be turned on.
 * @param el the element.
 */
public void setVoiceOverElement(VoiceOverElement el) {
    voiceOverPanel.setElement(el);
    // The audio panel stays disabled unless a file is actually set. A null element, a null
    // filename or an IOException all leave it off.
    audioPanel.setEnabled(false);
   
    String fname = null;
    if (el != null) {
        fname = el.getFilename();       
    }
    if (fname != null) {
        try {
            audioPanel.setAudioFile(fname);
            audioPanel.setEnabled(true);
        }
        catch (IOException exc) {
            //we couldn't set the audio panel file.  This is not a fatal error,
            //but we print the exception to the console just to let the user know.
            System.out.println("Client.setVoiceOverElement, error setting audio file: " + exc);
        }
    }
}


/**
 * Set the FAQ element and enable the FAQ action if the element has any questions.
 */
public void setFAQElement(FAQElement el) {
        //if the window hasn't been displayed, create it
        if (faqWindow == null) {
               // The window is created on first use with the saved rectangle. Later calls reuse
               // it, keeping its current bounds.
               faqWindow = new faq.FAQWindow(ivFrame); // created in client
            faqWindow.setBounds(faqWindowRect);     //restore the previous rectangle
        }

        //in any case, set the element to display
        faqWindow.setFAQElement(el);

    // el must not be null. The FAQ toolbar button is enabled only when the element has at least
    // one question.
    int size = el.getQuestionList().size();      //this is the number of questions
    if (size != 0) {
        fa.setEnabled(true);    
    }
    else {
        fa.setEnabled(false);
    }

}

/**
 * Display the settings dialog for this application.
 */
public void viewSettings() {
}


public AudioPanel getAudioPanel() {
        return this.audioPanel;
}

/**
 * Get the autoplay option currently in effect.
 */
public int getAutoplayOption() {
	return autoPlayOptions;
}

/**
 * Set the autoplay option currently in effect.
 */
public void setAutoplayOption(int option) {
	// Only 0, 1 and 2 are accepted. Any other value is reported and the current option is kept.
	if ( (option == AUTOPLAY_NEVER) ||
		 (option == AUTOPLAY_FIRST) ||
		 (option == AUTOPLAY_ALWAYS)) {
		this.autoPlayOptions = option;
	}
	else {
		System.out.println("Client::setAutoplayOption: invalid option");
	}
}


/**
 * Get the value of the printing flag.
 */
public boolean isPrinting() {
    return printing;
}

/**
 * Set the value of the printing flag.
 */
public void setPrintingFlag(boolean f) {
    printing = f;
}

public void setEvraVexWindowRect(Rectangle rc) {
    evravexWindowRect = rc;
}

public Rectangle getEvraVexWindowRect() {
    return evravexWindowRect;
}

/**
 * Get the version number of the application as "major.minor".
 */
public String getVersionNumber() {
	// With major 1 and minor 3 this gives "1.3".
	return this.major_version + "." + this.minor_version;
}

/**
 * Present the faq window.
 * Show the window even if it is not currently visible.
 */
public void showFAQ() {
    Course c = Course.getTheCourse();
    Chapter chap = c.getCurrentChapter();
    Page page = chap.getCurrentPage();

    //if the window hasn't been displayed, create it
    if (faqWindow == null) {
        faqWindow = new faq.FAQWindow(ivFrame);
        faqWindow.setBounds(faqWindowRect);     //restore the previous rectangle
    }

    //in any case, set the element to display
    faqWindow.setFAQElement(page.getFAQElement());

    //make the window visible
    faqWindow.setVisible(true);


}

/**
 * Set the various fields from an INI file.
 */
public void initFromINI(INIFile ini) {
    // Needs a course to be loaded already, since the saved chapter and page are looked up in it.
    Course theCourse = Course.getTheCourse();

    //FAQ window
    //set up default parameters
    int x = 200; int y = 50; int cx = 300; int cy = 400;

    //find the FAQWindow key
    Key wndKey = ini.findKey("FAQWindow");
    // If the FAQWindow key is absent, faqWindowRect keeps its field initial value of 50, 250, 300,
    // 400. The 200, 50 defaults above apply only when the key exists but lacks a value.
    if (wndKey != null) {
        Value xVal = wndKey.findValue("X");
        if (xVal != null) {
            x = Integer.parseInt(xVal.getValue());
        }

        Value yVal = wndKey.findValue("Y");
        if (yVal != null) {
            y = Integer.parseInt(yVal.getValue());
        }

        Value wVal = wndKey.findValue("CX");
        if (wVal != null) {
            cx = Integer.parseInt(wVal.getValue());
        }

        Value hVal = wndKey.findValue("CY");
        if (hVal != null) {
            cy = Integer.parseInt(hVal.getValue());
        }
        faqWindowRect.setBounds(x, y, cx, cy);
    }

    //EvraVex window
    //find the EvraVexWindow key
    wndKey = ini.findKey("EvraVexWindow");
    // x, y, cx and cy still hold whatever the FAQWindow section left in them. Any value missing
    // here takes that number, or the default 200, 50, 300, 400.
    if (wndKey != null) {
        Value xVal = wndKey.findValue("X");
        if (xVal != null) {
            x = Integer.parseInt(xVal.getValue());
        }

        Value yVal = wndKey.findValue("Y");
        if (yVal != null) {
            y = Integer.parseInt(yVal.getValue());
        }

        Value wVal = wndKey.findValue("CX");
        if (wVal != null) {
            cx = Integer.parseInt(wVal.getValue());
        }

        Value hVal = wndKey.findValue("CY");
        if (hVal != null) {
            cy = Integer.parseInt(hVal.getValue());
        }
        evravexWindowRect = new Rectangle(x, y, cx, cy);
    }
    
    Key mainWndKey = ini.findKey("MainWnd");
    if (mainWndKey != null) {
    	//get the most recent directories for open or import directories
    	Value openDir = mainWndKey.findValue("LastOpenDir");
    	if (openDir != null) {
    		setLastDirectoryForOpen(openDir.getValue());
    	}
    	Value importDir = mainWndKey.findValue("LastImportDir");
    	if (importDir != null) {
    		setLastDirectoryForImport(importDir.getValue());
    	}
    	
    	// The saved chapter and page are matched by title against the course already loaded. A
    	// page is selected only when both titles are found.
    	Value chapVal = mainWndKey.findValue("CurrentChapter");
    	if (chapVal != null) {
    		String title = chapVal.getValue();
    		Chapter chapter = theCourse.findChapter(title);
    		
    		if (chapter != null) {
    			Value pageVal = mainWndKey.findValue("CurrentPage");
    			if (pageVal != null) {
    				title = pageVal.getValue();
    				Page page = chapter.findPage(title);
    				if (page != null) {
    					ChapterWindowPanel clp = theCourse.getChapterListPanel();
    					clp.selectPage(chapter, page);
    				}
    			}
    		}
    	}
    					
        //get the most recent file MRU file names
        Value mruCountVal = mainWndKey.findValue("MRUCount");
        if (mruCountVal != null) {
        	// Integer.parseInt throws NumberFormatException on a non-numeric value. The same
        	// applies to every numeric value read in this method.
        	int mruCount = Integer.parseInt(mruCountVal.getValue());
        	for (int i = 0; i < mruCount; i++) {
                // Entries are read from the highest index down to 0. For example, MRUCount 3 reads
                // MRUFile2, MRUFile1, MRUFile0, so MRUFile0 is the last one put into the list.
                Value tempVal = mainWndKey.findValue("MRUFile" + (mruCount - i - 1));
        		if (tempVal != null) {
        			addFileOpenMRU(tempVal.getValue());
        		}
        	}
        }
        
        // An unrecognised number is rejected by setAutoplayOption, which keeps the previous
        // setting.
        Value autoplayVal = mainWndKey.findValue("Autoplay");
        if (autoplayVal != null) {
        	int option = Integer.parseInt(autoplayVal.getValue());
        	setAutoplayOption(option);
        }
        else {
        	//since there's no setting in the ini file, we'll show autoplay
        	//for the first time the user comes to a page
        	setAutoplayOption(AUTOPLAY_FIRST);
        }

    }
}

public void addFileOpenMRU(String fname) {
	fileMRU.put(fname);
}

public String[] getFileOpenMRU() {
	Object[] objects = fileMRU.toArray();
	String[] result = new String[objects.length];
	// System.arraycopy throws ArrayStoreException if an entry is not a String. Every entry this
	// class puts is a String.
	System.arraycopy(objects, 0, result, 0, objects.length);

	return result;
}

public void moveToTopFileOpenMRU(String fname) {
	fileMRU.moveToTop(fname);
}

public void setFileMenu(JMenu fileMenu) {
	this.fileMenu = fileMenu;
	fileMenu.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuSelected(MenuEvent e) {
				handleFileMenuSelected();
			}
	});
}

private void handleFileMenuSelected() {
	
	//get the MRU files
	//we update them here each time the File menu is selected
	//so the MRU files list will be current at the time it is shown
	String[] mru = getFileOpenMRU();
	
	//get the menu items shown in the menu
	Component[] items = fileMenu.getMenuComponents();
	
	//remove any existing MRU items
	boolean foundMRU = false;
	// Walk backwards so removing an item does not shift the indexes still to be visited. Only
	// items whose name starts with "MRUItem" are removed, which is the prefix set on each MRU item
	// further down.
	for (int i = items.length - 1; i >= 0; i--) {
		if (items[i] instanceof JMenuItem) {
			JMenuItem item = (JMenuItem)items[i];
			String name = item.getName();
			if ( (name != null) && (name.startsWith("MRUItem")) ) {
				foundMRU = true;
				fileMenu.remove(item);
			}
		}
	}
	
	//get the index for our file MRUs and separator items
	int itemCount = fileMenu.getMenuComponentCount();
	
	//if there was at least one MRU item, we will have to delete the MRU separator
	if (foundMRU) {
		// Removing the MRU items leaves two separators next to each other: the one inserted below
		// on the previous pass and the one that was already there. This removes one of them. The
		// index assumes the last two components are a separator and one fixed item below the MRU
		// block. For example, [Open, Exit-group..., NewSep, Sep, Exit] has a count of 5, and
		// remove(3) drops one separator.
		fileMenu.remove(itemCount - 2);
	}

	itemCount = fileMenu.getMenuComponentCount();
	// The separator goes just before the last two components. The MRU items are then inserted at
	// the old count minus 1, directly after this new separator. For example, with a menu of [A, B,
	// Sep, Exit] (count 4), the separator lands at 2 and each MRU item at 3. With no MRU items there
	// is no separator either, so the removal above always finds one when it finds items.
	if (mru.length > 0) {
		fileMenu.insertSeparator(itemCount - 2);
	}

	//insert the MRU items
	for (int i = 0; i < mru.length; i++) {
		// Each item is inserted at the same index, so later inserts push earlier ones down. Going
		// from the last entry to the first leaves the menu reading "1. mru[0]", "2. mru[1]", and
		// so on, top to bottom.
		JMenuItem item = new JMenuItem((mru.length - i) + ". " + mru[mru.length - i - 1]);
		// handleMRUSelection recovers the path by stripping exactly this "MRUItem: " prefix, so
		// the two must stay in step.
		item.setName("MRUItem: " + mru[mru.length - i - 1]);
		fileMenu.insert(item, itemCount - 1);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleMRUSelection(evt);
			}
		});
	}
}

private void handleMRUSelection(ActionEvent evt) {
	Component item = (Component)evt.getSource();
	String name = item.getName();
	// Relies on the name set when the item was built. The path is everything after the "MRUItem: "
	// prefix, spaces included.
	String mru = name.substring("MRUItem: ".length());
	System.out.println("Selected: " + mru);
	
	//see if there's a current course that is modified
	Course oldCourse = getCourse();
	if (oldCourse != null) {
		if (oldCourse.getModified()) {
			// A dialog closed without a choice returns -1, which counts as cancel.
			int response = JOptionPane.showConfirmDialog(getFrame(), "Do you want to save changes to: " + oldCourse.getTitle());
            //if the user pressed cancel, we need to not change anything
			if (response == JOptionPane.YES_OPTION) {
				oldCourse.saveFile();
			}
			else if (response == JOptionPane.NO_OPTION) {
				//open without saving
			}
			else if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) {
				return;
			}
		}		
	}
	
	//actually open the selected file
	fileOpenInternal(mru);
	
	//move the MRU item to the top of the list
	moveToTopFileOpenMRU(mru);
}

/**
 * Prints every slot, including empty ones, which show as null.
 */
public void testMRU() {
	for (int i = 0; i < fileMRU.getSize(); i++) {
		System.out.println("fileMRU[" + i + "] = " + fileMRU.get(i));
	}
	System.out.println();
}

public boolean isLazyLoadMetafiles() {
	return lazyLoadMetafiles;
}

public void setLazyLoadMetafiles(boolean lazyLoad) {
	this.lazyLoadMetafiles = lazyLoad;
}

public boolean isShowHtmlWarnings() {
	return showHtmlWarnings;
}

public void setShowHtmlWarnings(boolean showHtmlWarnings) {
	this.showHtmlWarnings = showHtmlWarnings;
}

public JMenu getSearchMenu() {
	return searchMenu;
}

public static void main(String[] args) {
	//we have to subclass an abstract class in order to test certain features from Client
	class MyClient extends Client {
		MyClient() {
			super(null, null);
		}
	}
	// Exercises the MRU list: four names are added and printed, then file3.txt is moved to the top
	// and the list printed again.
	MyClient client = new MyClient();
	client.addFileOpenMRU("file1.txt");
	client.addFileOpenMRU("file2.txt");
	client.addFileOpenMRU("file3.txt");
	client.addFileOpenMRU("file4.txt");
	client.testMRU();
	client.moveToTopFileOpenMRU("file3.txt");
	client.testMRU();
}

public void windowActivated(WindowEvent e) {
}

public void windowClosed(WindowEvent e) {
}

public void windowClosing(WindowEvent e) {
}

public void windowDeactivated(WindowEvent e) {
}

public void windowDeiconified(WindowEvent e) {
}

public void windowIconified(WindowEvent e) {
}

public void windowOpened(WindowEvent e) {
}
}
