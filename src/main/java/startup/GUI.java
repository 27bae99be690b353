package startup;

import com.telritia.INIFile.INIFile;
import com.telritia.INIFile.Key;
import com.telritia.INIFile.Value;
import com.telritia.audiopanel.AudioPanel;
import com.telritia.statusbar.StatusBar;
import com.telritia.widgets.SplashScreen;
import com.formdev.flatlaf.FlatIntelliJLaf;

import core.Client;
import core.DesignerClient;
import core.ViewerClient;

import encrypt.Regcode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * The GUI object performs the following tasks:
 * <UL>
 * <LI> Initialize the user interface for either the Designer or the Viewer.
 * <LI> Set up JSplitPanes, etc.
 * <LI> Initialize the DesignerClient or the ViewerClient
 * <LI> Make sure the DesignerClient or ViewerClient is initialized with
 * an INI file and etc.
 * </UL>
 * 
 * When everything is done, the JFrame will be set to "visible" and the designer
 * will be ready to roll.
 */
public class GUI
{
	/** A constant that can be passed to the GUI constructor to get a DesignerClient */
	public static final int CLIENT_DESIGNER = 0;
	
	/** A constant that can be passed to the GUI constructor to get a ViewerClient */
	public static final int CLIENT_VIEWER = 1;
	
    public static final Date buildDate = new Date();

	private Client client;
	
	private static int getMajorVersion()
	{
		try
		{
			// Runtime.version() is looked up reflectively so this also runs on
			// JVMs that don't have it.
			Method runtime_version = java.lang.Runtime.class.getMethod("version");
			// The target is null because version() is static.
			Object version = runtime_version.invoke(null);
			Method version_major = runtime_version.getReturnType().getMethod("major");
			// major() returns an int, which reflection hands back boxed as an Integer.
			return (Integer)version_major.invoke(version);
		}
		catch (Exception ex)
		{
			// Older version strings look like "1.x"
			String versionString = System.getProperty("java.specification.version");
			// "1.8" gives 8, and "1.5" gives 5.
			return Integer.parseInt(versionString.substring(2));
		}					
	}
	
	/**
	 * Create a GUI of the type you'd like and give it a reference to a JFrame
	 * that was created. The JFrame is set visible and displayed.
	 * @param argv our argv array that was passed to main(). This is useful
	 * for having a command line as we sometimes are used to doing.
	 * @param type CLIENT_DESIGNER or CLIENT_VIEWER are probably the  only 
	 * acceptable values here.
	 */
	public GUI(String argv[], int type)
	{
		// Refuse to run on a JVM that is too old.
		int jvmMajorVersion = getMajorVersion();
		System.out.println("JVM major version: " + jvmMajorVersion);
		
		// Checked before the look and feel and the splash screen, so an old JVM exits with only
		// the message dialog shown.
		if (jvmMajorVersion < 5)
		{
			JOptionPane.showMessageDialog(null, "Viewer requires Version 5 or greater version JVM");
			System.out.println("Viewer requires Version 5 greater version JVM");
			System.exit(1);
		}
		
		// Help evaluate how long it takes to start this program up.
		long start = System.currentTimeMillis();
		
		// Class loader used to find the image resources.
		ClassLoader cl = this.getClass().getClassLoader();
		
		// Change look and feel (must be done -before- components are created!)
		if (jvmMajorVersion >= 8)
		{
			// Installed only on major version 8 or later. Earlier JVMs keep the default look and
			// feel.
			FlatIntelliJLaf.install();
		}		
		
		// The initial splash screen.
		SplashScreen splash = new SplashScreen();
		ImageIcon img = new ImageIcon(cl.getResource("splash.gif"));
		splash.setImage(img);
		// The splash stays up while the INI file is read and the client is built. It is removed
		// only after the main frame is visible.
		splash.startDisplay();
		splash.setVisible(true);
		splash.requestFocus();

		// These defaults apply when the INI file cannot be opened or lacks a value. A divider of 0
		// means "not set" and is replaced further down.
		int x = 50, y = 50, cx = 600, cy = 500;
		int mainDivider = 0, accessoryDivider = 0;
		JFrame f = new JFrame();
		
		String lastOpenPath = null;
		
		// Try to read our ".viewer" file, which is our INI file. 
		// If we were able to open the INI file, read the window
		// bounds, divider positions and last open file from the
		// "MainWnd" key.
		INIFile ini = new INIFile(".viewer");
		boolean fOK;

		fOK = ini.open();

		if (fOK)
		{
			Key mainWndKey = ini.findKey("MainWnd");
			if (mainWndKey != null)
			{
				Value val = mainWndKey.findValue("X");
				if (val != null) { x = Integer.parseInt(val.getValue()); }

				val = mainWndKey.findValue("Y");
				if (val != null) { y = Integer.parseInt(val.getValue()); }

				val = mainWndKey.findValue("CX");
				if (val != null) { cx = Integer.parseInt(val.getValue()); }
				
				val = mainWndKey.findValue("CY");
				if (val != null) { cy = Integer.parseInt(val.getValue()); }
				
				// Divider positions for the "main split" and the
				// "accessory split"
				val = mainWndKey.findValue("MainSplit");
				if (val != null) { mainDivider = Integer.parseInt(val.getValue()); }
				
				val = mainWndKey.findValue("AccessorySplit");
				if (val != null) { accessoryDivider = Integer.parseInt(val.getValue()); }

                val = mainWndKey.findValue("LastOpenFile");
                if (val != null) { lastOpenPath = val.getValue(); }
			}
			
			// Additionally, it's possible that some licensed courses are specified in 
			// the INI file. If so, let's add them now.
			Key licensedCoursesKey = ini.findKey("Licensed Courses");
			if (licensedCoursesKey != null)
			{
				ArrayList coursenames = licensedCoursesKey.getValues();
				Regcode rc = Regcode.getInstance();
				
				// Each invalid code gets its own message and is skipped, and the remaining courses
				// are still processed.
				for (int i=0; i < coursenames.size(); i++)
				{
					Value val = (Value) coursenames.get(i);
					String coursename, regcode;
					
					// Name of key is the name of the course
					// Value of key is the registration code
					coursename = val.getName();
					regcode = val.getValue();
					boolean ok = rc.addLicensedCourse(coursename, regcode);
					if (ok == false)
					{
						JOptionPane.showMessageDialog(f,
							"Invalid course registration code detected, ignoring it");
					}
				}
			}
		}
		
		// Do not let the "close" button in the upper-right do anything since we take
		// care of it ourselves using the FrameHandler object
		f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	
		Container c = f.getContentPane();
		c.setLayout(new BorderLayout());
		c.setBackground(Color.white);

		// Don't forget a nice title icon :-)		
		ImageIcon icon = new ImageIcon(cl.getResource("descriptor.gif"));
		f.setIconImage(icon.getImage());
		
		// Logic to create the right type of client
		if (type == CLIENT_DESIGNER)
		{
			client = new DesignerClient(f, argv, lastOpenPath);
			f.setTitle("Northwind Training Course Designer");
		}
		else
		{
			client = new ViewerClient(f, argv, lastOpenPath);
			f.setTitle("Northwind Training Course Viewer");
		}

		// Turn off double buffering for the content pane.
		RepaintManager currentManager = RepaintManager.currentManager(c);
		// RepaintManager is shared, so this turns off double buffering for all Swing components,
		// not only this content pane.
		currentManager.setDoubleBufferingEnabled(false);

        // Put a toolbar at the top, a split pane horizontally in the middle,
        // and a status bar (if the client is a DesignerClient) at the bottom.
		JToolBar tb = client.getToolBar();
		JSplitPane split = client.getMainSplitPane();
		StatusBar status = client.getStatusBar();
		AudioPanel audio = client.getAudioPanel();
		
		c.add(split, BorderLayout.CENTER);
		if (tb != null)
		{
			c.add(tb, BorderLayout.NORTH);
		}
		
		// The status bar is added only for the designer, and the audio panel is inserted here only
		// when a status bar exists.
		if (type == CLIENT_DESIGNER)
		{
			if (status != null)
			{
				c.add(status, BorderLayout.SOUTH);
				status.insertPane(audio);
			}
		}

		// Add the frame handler to this frame.
		FrameHandler fh = new FrameHandler(f);
		f.addWindowListener(fh);
		fh.setClient(client);
		
		// Using the INI file, tell the client to initialize itself,
		// then close the INI file.
		try
		{
			// The INI file is closed even when initFromINI fails.
			if (ini != null)
			{
				try
				{
					client.initFromINI(ini);
				}
				finally
				{
					ini.close();
				}
			}
		}
		catch (IOException exc)
		{
			// Problems with the INI file are ignored.
		}

		// Choose default divider positions if the INI file didn't give any.
		if (mainDivider == 0)
		{
			// For example, cx 600 gives 120, and cy 500 gives 333 with integer division.
			mainDivider = cx / 5;
		}

		if (accessoryDivider == 0)
		{
			accessoryDivider = (cy * 2) / 3;
		}

		client.initializeDividers(mainDivider, accessoryDivider);
		
		// And set up our bounding rectangle and make us visible
		f.setBounds(x, y, cx, cy);
		f.setVisible(true);

		splash.setVisible(false);
		splash.dispose();
		
		// Give the client the focus once the frame is showing.
		Runnable reqFocus = new Runnable()
        {
            public void run()
            {
                client.requestFocus();
            }
        };


        // Queued on the event thread, so the focus request runs after the frame has been shown.
        SwingUtilities.invokeLater(reqFocus);
		
		// Find out total startup time...
		long end = System.currentTimeMillis();
		double elapsed = ((double) end) - ((double) start);
		System.out.println("Startup time: " + (elapsed / 1000.0));
		// Clears any modified flag raised while the client was being set up, so the course starts
		// out unmodified.
		client.getCourse().setModified(false);
	}
	
}
