package core;

import core.dialogs.EvraVexDlg;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JOptionPane;

import evravex.EvraVexWindow;

//===========================================================
//Class:		EvraVexElement
//Description:	Button which allows user to show the lab document panel
//Parent:		ButtonElement
//Data:			private String filename;
//			private EvraVexWindow evravexWindow;
//			private boolean isTryItElement;
//===========================================================
public class EvraVexElement extends ButtonElement implements Cloneable
{
	private String filename;
	/**
	 * Built on the first show and kept for later shows.
	 */
	private EvraVexWindow evravexWindow;
	/**
	 * Selects the loading mode: false uses setHTMLFile with the title "Lab Write Up"; true uses
	 * setHTMLFileNonEncrypt with "Try it!".
	 */
	private boolean isTryItElement;

	//================================================================
	//Function:		EvraVexElement
	//Description:	Initialize the button element
	//Arguments:    None
	//Returns:		Nothing
	//===============================================================
	public EvraVexElement()
	{
		setText("Lab Doc");
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showEvraVex(true);
			}
		});
	}

	//================================================================
	//Function:		showEvraVex
	//Description:	Makes the evravex panel visible or not visible
	//Arguments:    boolean show: show the panel (true) or not (false)
	//Returns:		Nothing
	//===============================================================
	public void showEvraVex(boolean show)
	{
		Course theCourse = Course.getTheCourse();
		Client theClient = theCourse.getClient();
		if (show)
		{
			// The window is created once, sized to the client's lab document rectangle, and
			// reused.
			if (evravexWindow == null)
			{
				Frame theFrame = theClient.getFrame();
				evravexWindow = new EvraVexWindow(theFrame);
				evravexWindow.setBounds(theClient.getEvraVexWindowRect());
			}
			
			String fname = filename;
			// The file is reloaded on every show, so a filename or mode changed in edit takes
			// effect at the next click.
			if (!isTryItElement)
			{
				try
				{
					evravexWindow.setHTMLFile(fname);
					evravexWindow.setTitle("Lab Write Up");
				}
				catch (Exception exc)
				{
					// Load errors are only printed; the window is still shown.
					System.out.println("Error setting evravex file: " + exc);
				}
			
			}
			else
			{
				try
				{
					evravexWindow.setHTMLFileNonEncrypt(fname);
					evravexWindow.setTitle("Try it!");
				}
				catch (Exception exc)
				{
					System.out.println("Error setting evravex file: " + exc);
				}
			}
		}
		evravexWindow.setVisible(show);
	}
	
	//================================================================
	//Function:		isEvraVexVisible
	//Description:	Visibility query for the evravex panel
	//Arguments:    None
	//Returns:		Always false
	//===============================================================
	public boolean isEvraVexVisible()
	{
		// Returns false whatever the window's state.
		return false;
	}
	
	//================================================================
	//Function:		getFilename
	//Description:	Gets the full path name of the HTML page to load into the panel
	//Arguments:    None
	//Returns:		Filename as String
	//===============================================================
	public String getFilename()
	{
		return filename;
	}

	//================================================================
	//Function:		isTryIt
	//Description:	Gets mode; if set, this element shows an unencrypted "Try it!" page
	//Arguments:    None
	//Returns:		boolean::as stated
	//===============================================================
	public boolean isTryIt()
	{
		return isTryItElement;
	}

	//================================================================
	//Function:		setIsTryIt
	//Description:	Sets mode; if set, this element shows an unencrypted "Try it!" page
	//Arguments:    boolean::state
	//Returns:		Nothing
	//===============================================================
	public void setIsTryIt(boolean b)
	{
		isTryItElement = b;
	}

	//================================================================
	//Function:		setFilename
	//Description:	Specifies the HTML page to load into the evravex panel
	//Arguments:    String file: File name
	//Returns:		Nothing
	//===============================================================
	public void setFilename(String filename) throws FileNotFoundException
	{
		File temp = new File(filename);
		if (temp.exists())
		{
			this.filename = filename;
			Course.getTheCourse().setModified(true);
		}
		else
			throw new FileNotFoundException();
	}

	
	//================================================================
	//Function:		setFilenameNoLoad
	//Description:	Used during startup of course
	//Arguments:    String filename: File name
	//Returns:		Nothing
	//===============================================================
	public void setFilenameNoLoad(String fname)
	{
		// Stores the name as given, with no existence check and no modified flag.
		filename = fname;
	}

	//================================================================
	//Function:		clone
	//Description:	Create a copy of this element
	//Arguments:    None
	//Returns:		java.lang.Object
	//===============================================================
	public java.lang.Object clone()
	{
		EvraVexElement theClone = null;
		theClone = (EvraVexElement)super.clone();
		return theClone;
	}
	
	//================================================================
	//Function:		edit
	//Description:	Allow the user to enter information for this element
	//Arguments:    Graphics g, Point ptl
	//Returns:		boolean::true if the user accepted changes, false if cancelled
	//===============================================================
	public boolean edit(Graphics g, Point ptl)
	{
		boolean ret = false;
		Course theCourse = Course.getTheCourse();
		Client theClient = theCourse.getClient();
		Frame theFrame = theClient.getFrame();
		EvraVexDlg dlg = new EvraVexDlg(theFrame, this);
		String fname = getFilename();
		if (fname == null)
			fname = Course.getTheCourse().getRootDir() + File.separatorChar;
		dlg.setFilename(fname);
		dlg.setText(getText());
		dlg.setIsTryIt(isTryItElement);
		
		dlg.setModal(true);
		dlg.showCentered();
		int result = dlg.getValue();
		if (result == JOptionPane.OK_OPTION)
		{
			// The user said OK, so re-input all the values
			fname = dlg.getFilename();
			try
			{
				// The file, label and try-it mode are updated only after the file check passes.
				setFilename(fname);
				setText(dlg.getText());
				isTryItElement = dlg.isTryIt();
				Course.getTheCourse().setModified(true);
				ret = true;
			}
			catch (FileNotFoundException exc)
			{
				JOptionPane.showMessageDialog(theFrame, "Unable to open file: " + fname);
			}
		}
		dlg.dispose();
		return ret;
	}
}
