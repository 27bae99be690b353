package core;

import com.telritia.metafile.Metafile;

import core.dialogs.MetafileProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import javax.swing.JOptionPane;

//===============================================================
//Class:			MetafileElement
//Description:	Interface class for WMF parsing
//Parent:		public Element
//Data:			private com.telritia.metafile.Metafile meta;
//			private Component component;
//			private File curFile;
//			private String fname;
// Functions:	MetafileElement(Component c);
//		public void clickdown(Graphics,Point);
//			public void clickup(Graphics,Point);
//			public java.lang.Object clone();
//			public void draw(Graphics);
//			public boolean edit(Graphics,Point);
//			public String getFilename();
//  		public boolean getMaintainAspectRatio();
// 	 		public Rectangle getMetafileRect();
//			public void listRecords();
//		public void pageturnedfrom();
//			public void pageturnedto(boolean);
//			public void setFilenameWithoutSettingDirtyFlag(String) throws FileNotFoundException;
//			public void setFilename(String) throws FileNotFoundException;
//			public void setFilenameNoLoad(String);
//			public void setMaintainAspectRatio(boolean);
//		private com.telritia.metafile.Metafile getMetafile();
//===============================================================
public class MetafileElement extends Element implements Cloneable
{
	/**
	 * Created lazily; always reach it through getMetafile, never directly.
	 */
	private com.telritia.metafile.Metafile meta;
	private Component component;
	/**
	 * The file actually opened. Null means only fname is known and loading waits for pageturnedto.
	 */
	private File curFile;
	/**
	 * Name recorded by setFilenameNoLoad; getFilename falls back to it while nothing is open.
	 */
	private String fname;

	//===============================================================
	//Function:		MetafileElement
	//Description:	Initialize the element
	//Arguments:    Component c
	//Returns:		Nothing
	//===============================================================
	public MetafileElement(Component c)
	{
		component = c;
	}

	//===============================================================
	//Function:		clickdown
	//Description:	Passes the mouse press on to the base element
	//Arguments:    Graphics g, Point ptl
	//Returns:		Nothing
	//===============================================================
	public void clickdown(Graphics g, Point ptl)
	{		
		super.clickdown(g,ptl);
	}

	//===============================================================
	//Function:		clickup
	//Description:	Passes the mouse release on to the base element
	//Arguments:    Graphics g, Point ptl
	//Returns:		Nothing
	//===============================================================
	public void clickup(Graphics g, Point ptl)
	{
		super.clickup(g,ptl);
	}

	//===============================================================
	//Function:		clone
	//Description:	Creates a copy of this element
	//Arguments:    None
	//Returns:		java.lang.Object
	//===============================================================
	public java.lang.Object clone()
	{
		MetafileElement theClone = null;
		theClone = (MetafileElement)super.clone();
		// The clone gets its own Metafile so the two elements do not share loaded state, then it
		// reopens the same file.
		theClone.meta = new com.telritia.metafile.Metafile();
		String fname = getFilename();
		try
		{
			// Goes through setFilename, so the course is marked modified. On failure the clone
			// keeps its empty Metafile.
			theClone.setFilename(fname);
		}
		catch (Exception exc)
		{
			System.out.println("MetafileElement.clone: Error setting filename");
		}
		
		return theClone;
	}

	//===============================================================
	//Function:		draw
	//Description:	Draw the metafile
	//Arguments:    Graphics g
	//Returns:		Nothing
	//===============================================================
	public void draw(Graphics g)
	{
		super.draw(g);

		// Works on a copy so the device transform does not alter the element's stored rectangle.
		Rectangle drawRectangle = new Rectangle(this.getRectangle());
		DeviceTransform dt = DeviceTransform.getInstance();
		dt.transformRectangleToDevice(drawRectangle);
		// getMetafile guarantees an instance even before any file is set.
		getMetafile().draw(g, drawRectangle);
	}		

	//===============================================================
	//Function:		edit
	//Description:	Allow the user to enter information for this element
	//Arguments:    Graphics g, Point ptl
	//Returns:		true if the user accepted changes, false if cancelled
	//===============================================================
	public boolean edit(Graphics g, Point ptl)
	{
		boolean ret = false;
		Frame frame = null;
		
		// Walks up the parents of the host component to find a Frame for the dialog; if there is
		// none, the parent is null.
		for (Container c = component.getParent(); c != null; c = c.getParent())
		{
			if (c instanceof Frame)
			{
				frame = (Frame)c;
				break;
			}
		}
			

		MetafileProperties dlg = new MetafileProperties(frame);
		// The aspect ratio from the dialog is applied before the file is opened, so it is kept
		// even if opening fails.
		dlg.setAspectRatio(getMetafile().getMaintainAspectRatio());
		
		String fname = getFilename();
		if (fname == null)
			fname = Course.getTheCourse().getRootDir() + File.separatorChar;
		dlg.setFname(fname);
	
		dlg.setModal(true);
		dlg.showCentered();
		int result = dlg.getValue();
		if (result == JOptionPane.OK_OPTION)
		{
			// The user said OK, so re-input all the values
			this.getMetafile().setMaintainAspectRatio(dlg.getAspectRatio());
			fname = dlg.getFname();
			try
			{
				setFilename(fname);
				Course.getTheCourse().setModified(true);
				// Repaints the host so the new file is drawn right away.
				component.repaint();
				ret = true;
			}
			catch (FileNotFoundException exc)
			{
				JOptionPane.showMessageDialog(frame, "Unable to open file: " + fname);
			}
		}
		dlg.dispose();
		return ret;
	}

	//===============================================================
	//Function:		getFilename
	//Description:	Gets the full path name of the Metafile page to load into the panel
	//Arguments:    None
	//Returns:		Filename as String
	//===============================================================
	public String getFilename()
	{
		// An opened file takes precedence over the stored name.
		if (curFile != null)
			return curFile.getPath();

		return fname;
	}
	
	//===============================================
	//Function:		getMaintainAspectRatio()
	//Description:	Get the "retain a:r while sizing" property
	//Arguments:	None
	//Returns:		boolean::state
	//===============================================
	public boolean getMaintainAspectRatio()
	{
		return this.getMetafile().getMaintainAspectRatio();
	}

	//===============================================================
	//Function:		getMetafileRect
	//Description:	Returns dimensions of the Windows metafile
	//Arguments:    None
	//Returns:		Rectangle::Rectangle of the .WMF file
	//===============================================================
	public Rectangle getMetafileRect()
	{
		return this.getMetafile().getMetafileRect();
	}

	//===============================================
	//Function:		listRecords
	//Description:	Lists all records, mostly used during design and testing
	//Arguments:	None
	//Returns:		Nothing
	//===============================================
	public void listRecords()
	{
		this.getMetafile().listRecords();
	}
	
	//===============================================================
	//Function:		pageturnedfrom
	//Description:	Nothing to do when the page is left
	//Arguments:    None
	//Returns:		void
	//===============================================================
	public void pageturnedfrom()
	{
	}
	
	//===============================================================
	//Function:		pageturnedto
	//Description:	Loads the metafile if it has not been loaded yet
	//Arguments:    boolean fFirstTime
	//Returns:		void
	//===============================================================
	public void pageturnedto(boolean fFirstTime)
	{
		// Loads lazily on the first turn to the page after setFilenameNoLoad; once curFile is set,
		// later turns do nothing. fFirstTime is not consulted.
		if (curFile == null)
		{
			try
			{
				setFilenameWithoutSettingDirtyFlag(fname);
			}
			catch (Exception exc)
			{
				// curFile stays null, so the next turn to this page tries again.
				System.out.println("Couldn't load metafile: " + fname);
			}
			
			
		}
	}

	//===============================================================
	//Function:		setFilenameWithoutSettingDirtyFlag
	//Description:	Attempt to open the file as a Windows Metafile
	//Arguments:    String::name of file
	//Returns:		Nothing
	//===============================================================
	public void setFilenameWithoutSettingDirtyFlag(String fname) throws FileNotFoundException
	{
		File tempFile = new File(fname);
		// Mode "r" throws FileNotFoundException for a missing or unreadable file. The channel is
		// handed to the Metafile and not closed here.
		FileChannel roChannel = new RandomAccessFile(tempFile, "r").getChannel();
		this.getMetafile().setFile(roChannel);
		// Set only after setFile returns, so a failed open keeps the previous file.
		this.curFile = tempFile;
	}
	
	//===============================================================
	//Function:		setFilename
	//Description:	Attempt to open the file as a Windows Metafile
	//Arguments:    String fname: Name of file
	//Returns:		Nothing
	//===============================================================
	public void setFilename(String fname) throws FileNotFoundException
	{
		File tempFile = new File(fname);
		FileChannel roChannel = new RandomAccessFile(tempFile, "r").getChannel();
		this.getMetafile().setFile(roChannel);
		this.curFile = tempFile;
		// The only difference from setFilenameWithoutSettingDirtyFlag: the course is marked
		// modified.
		Course.getTheCourse().setModified(true);
	}

	//================================================================
	//Function:		setFilenameNoLoad
	//Description:	Used during startup of course
	//Arguments:    String filename: File name
	//Returns:		Nothing
	//===============================================================
	public void setFilenameNoLoad(String fname)
	{
		this.fname = fname;
		// Clearing curFile makes the next pageturnedto load this name.
		curFile = null;
	}

	//===============================================================
	//Function:		setMaintainAspectRatio
	//Description:	Allows clients to set the "retain aspect ratio while sizing" property
	//Arguments:    boolean::property
	//Returns:		Nothing
	//===============================================================
	public void setMaintainAspectRatio(boolean f)
	{
		this.getMetafile().setMaintainAspectRatio(f);
		// Marks the course modified, so an aspect ratio change counts as an edit.
		Course.getTheCourse().setModified(true);
	}

	//===============================================================
	//Function:		getMetafile
	//Description:	Creates the Metafile instance lazily, upon demand
	//Arguments:    None
	//Returns:		com.telritia.metafile.Metafile
	//===============================================================
	private com.telritia.metafile.Metafile getMetafile() { if (this.meta == null) this.meta = new com.telritia.metafile.Metafile(); return this.meta; }
}
