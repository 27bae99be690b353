package core;

import com.telritia.javaexecutionconsole.ExecutionWindow;

import core.dialogs.JavaExecutionDialog;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JOptionPane;

//=================================================================
//Class:			JavaExecutionElement
//Description:		Button that runs a Java application in an execution window
//Parent:			ButtonElement public Element
//Member Functions:	public void showExecutionWindow(boolean);
//			public void windowClosing();
//			public String getFilename();
// 			public void setFilename(String) throws FileNotFoundException
//			public void setFilenameNoLoad(String);
//			public java.lang.Object clone();
// 			public String getMainClassName();
//  		public void setMainClassName(String);
//			public boolean edit(Graphics,Point);
//Private Data:		private String filename;
//			private ExecutionWindow theWindow;
// 			private Page hostPage;
// 			private String mainClassName;
//=================================================================
public class JavaExecutionElement extends ButtonElement implements Cloneable
{
	/**
	 * Path to run. setFilename accepts only existing files; setFilenameNoLoad stores any string.
	 */
	private String filename;
	/**
	 * Created on the first show and set back to null by windowClosing, so a later show builds a
	 * fresh window.
	 */
	private ExecutionWindow theWindow;
	private Page hostPage;
	private String mainClassName;

	/*******************************************************
	Function:	JavaExecutionElement
	Description:	Initialize the button element
	Arguments:	Page hostPage
	Returns:      None 
	********************************************************/
	public JavaExecutionElement(Page hostPage)
	{
		this.hostPage = hostPage;
		setText("Run as Java Application");
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showExecutionWindow(true);
			}
		});
	}

	/*******************************************************
	Function:	showExecutionWindow
	Description:	Shows or hides the execution window, creating it on first show
	Arguments:	boolean show
	Returns:      nothing 
	********************************************************/
	public void showExecutionWindow(boolean show)
	{
		Course theCourse = Course.getTheCourse();
		Client theClient = theCourse.getClient();
		// Only a show request creates the window, sized to the client's lab document rectangle and
		// given this element.
		if (show && theWindow == null)
		{
			Frame theFrame = theClient.getFrame();
			theWindow = new ExecutionWindow(theFrame, this);
			theWindow.setBounds(theClient.getEvraVexWindowRect());
		}
		theWindow.setVisible(show);
	}

	/*******************************************************
	Function:	windowClosing
	Description:	Disposes of the execution window
	Arguments:	None
	Returns:      Nothing 
	********************************************************/
	public void windowClosing()
	{
		// Must be followed by clearing the field; otherwise the next show would reuse a disposed
		// window.
		theWindow.dispose();
		theWindow = null;
	}

	/*******************************************************
	Function:	getFilename
	Description:	Gets the file name
	Arguments:	None
	Returns:      String 
	********************************************************/
	public String getFilename()
	{
		return filename;
	}
	
	/*******************************************************
	Function:	setFilename
	Description:	Sets the file name if the file exists
	Arguments:	String filename
	Returns:      nothing 
	********************************************************/
	
	public void setFilename(String filename) throws FileNotFoundException
	{
		File temp = new File(filename);
		// A missing file throws and leaves the previous name in place.
		if (temp.exists())
		{
			this.filename = filename;
			// Only flag the course as modified when a course exists
			if (Course.getTheCourse() != null)
				Course.getTheCourse().setModified(true);
		}
		else
			throw new FileNotFoundException();
	}

	
	/*******************************************************
	Function:	setFilenameNoLoad
	Description:	Sets the file name without checking it
	Arguments:	String filename
	Returns:      nothing 
	********************************************************/
	public void setFilenameNoLoad(String fname)
	{
		// Stores the name as given, with no existence check and no modified flag.
		filename = fname;
	}

		/*******************************************************
	Function:	getMainClassName
	Description:	Gets the name of the main class
	Arguments:    None
	Returns:      String 
	********************************************************/
	public String getMainClassName()
	{
		return mainClassName;
	}

	/*******************************************************
	Function:	setMainClassName
	Description:	Sets the name of the main class
	Arguments:    String mainClassName
	Returns:      nothing 
	********************************************************/
	public void setMainClassName(String mainClassName)
	{
		this.mainClassName = mainClassName;
	}
	
	/*******************************************************
	Function:	edit
	Description:	Allow the user to enter information for this element
	Arguments:    Graphics g, Point ptl
	Returns:      true if the user accepted changes, false if cancelled 
	********************************************************/
	public boolean edit(Graphics g, Point ptl)
	{
		boolean ret = false;

		Course theCourse = Course.getTheCourse();
		Client theClient = theCourse.getClient();
		Frame theFrame = theClient.getFrame();
		JavaExecutionDialog dlg = new JavaExecutionDialog(theFrame, this);
		String fname = filename;
		// With no file yet, the dialog starts in the course root directory, ending in a separator.
		if (fname == null)
			fname = Course.getTheCourse().getRootDir() + File.separatorChar;
		dlg.setFilename(fname);
		if (mainClassName != null)
			dlg.setMainClassName(mainClassName);
		
		dlg.setModal(true);
		dlg.showCentered();
		int result = dlg.getValue();
		// Only OK changes the element; any other value leaves it untouched.
		if (result == JOptionPane.OK_OPTION)
		{
			// The user said OK, so re-input all the values
			String temp = dlg.getFilename();
			try
			{
				// Runs first, so a missing file leaves the class name and label unchanged.
				setFilename(temp);
				mainClassName = dlg.getMainClassName();
				// The label follows the class name; for example, "Hello" gives "Run Hello".
				setText("Run " + mainClassName);
				Course.getTheCourse().setModified(true);
				ret = true;
			}
			catch (FileNotFoundException exc)
			{
				JOptionPane.showMessageDialog(theFrame, "Unable to open file: " + temp);
			}
		}
		dlg.dispose();
		return ret;
	}

	/*******************************************************
	Function:	clone
	Description:	Create a copy of this element
	Arguments:    None
	Returns:      java.lang.Object 
	********************************************************/
	public Object clone()
	{
		JavaExecutionElement el = (JavaExecutionElement)super.clone();
		return el;
	}
	
}
