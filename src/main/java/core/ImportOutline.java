package core;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

//=======================================================================================
//Class:			ImportOutline
//Description:		Reads a course outline (textual description compiled by an instructional
//					designer) and imports all information supplied.
//Member Functions:	public ImportOutline(DesignerClient);
//					public void addStandardElements();
//					public void determinePageStyle(String in);
// 					public void pageStandardBullets();
//					public void pageTitleBullets();
// 					public void processLine(BufferedReader, String);
// 					public void processNewPage(BufferedReader, String);
//  				public void processPreviousPage();
//	private void ERRMSG(String);
//	public void fileImportOutline();
//
//Private Data:		private DesignerClient theClient;		Main window
//					private Page curPage;					Current page of course
// 					private int pageStyle;					Description of page layout
//					private Vector bullets;					List of all bullets
//					private Vector notes;					List of all notes
//
//=======================================================================================
public class ImportOutline
{
	/**
	 * Main window; every new page and text element is built with it, and it holds the last import
	 * directory.
	 */
	private DesignerClient		theClient;
	/**
	 * Page being filled; null until the first PAGESTYLE line, which is how a bullet line seen
	 * before any page is detected.
	 */
	private Page				curPage;
	/**
	 * One of the PAGE* constants for the current page. It starts at 0, which matches no style, and
	 * a bad tag leaves the previous value in place.
	 */
	private int					pageStyle;
	/**
	 * Replaced with fresh vectors for each page in processNewPage, so bullets and notes never
	 * carry over between pages.
	 */
	private Vector<String>		bullets;
	private Vector<String>		notes;
	
	// Text placement variables
	//
	public static final int TEXTCY			= 60;		// Default height of bullets
	public static final int TEXTCX			= 900;		// Default width of bullets
	public static final int MAXBULLETS		= 10;		// Limit for bullets per page
	public static final int LEFTMARGIN		= 80;		// Left margin for bullets
	public static final int TITLEBULLETX	= 415;		// Default bullet start X for TITLE pages
	public static final int TITLEBULLETY	= 625;		// Default bullet start Y for TITLE pages
	public static final int TITLEBULLETCX	= 750;		// Default bullet width for TITLE pages
	public static final int TITLEBULLETCY	= 60;		// Default bullet height for TITLE pages
	public static final int TITLEBULLETINC	= 20;		// Increment between TITLE bullets
	/**
	 * Vertical step from one title bullet to the next: 60 + 20 = 80.
	 */
	public static final int TITLEBULLETYDELTA= (TITLEBULLETCY + TITLEBULLETINC);
	
	// Standard element locations and sizes
	//
	public static final int VOICEX = 1000;				// Voiceover start X
	public static final int VOICEY = 780;				// Voiceover start Y
	public static final int VOICECX = 50;				// Voiceover bitmap width
	public static final int VOICECY = 50;				// Voiceover bitmap height
	public static final int FAQX = 1000;				// FAQ start X
	public static final int FAQY = 10;					// FAQ start Y
	public static final int FAQCX = 90;					// FAQ bitmap width
	public static final int FAQCY = 50;					// FAQ bitmap height
	public static final int HANDHELDX = 100;			// Handheld start X
	public static final int HANDHELDY = 500;			// Handheld start Y
	public static final int HANDHELDCX = 200;			// Handheld bitmap width
	public static final int HANDHELDCY = 175;			// Handheld bitmap height
	public static final int MOUSEX = 700;				// Mouse start X
	public static final int MOUSEY = 50;				// Mouse start Y
	public static final int MOUSECX = 150;				// Mouse bitmap width
	public static final int MOUSECY = 360;				// Mouse bitmap height
	
	// Quiz element locations and sizes
	//
	public static final int QUIZTEXTY = 450;		// Quiz text top
	public static final int QUIZTEXTCY = 100;		// Quiz text height
	public static final int QUIZX = 50;				// Quiz bitmap start X
	public static final int QUIZBUTTONX = 90;		// Quiz button start X
	public static final int QUIZBUTTONY =260;		// Quiz button start Y
	public static final int QUIZBUTTONCX= 250;		// Quiz button width
	public static final int QUIZBUTTONCY= 70;		// Quiz button height
	
	// Lab exercise element locations and sizes
	//
	public static final int LABTEXTY = 400;			// Lab text top
	public static final int LABTEXTCX = 650;		// Lab text width
	public static final int LABTEXTCY = 120;		// Lab text height
	public static final int LABX = 400;				// Lab bitmap start X
	public static final int LABDOCBUTTONX = 60;		// Lab doc button start X
	public static final int LABDOCBUTTONY = 360;	// Lab doc button start Y
	public static final int LABDOCBUTTONCX = 250;	// Lab doc button width
	public static final int LABDOCBUTTONCY = 70;	// Lab doc button height
	public static final int LABSETUPBUTTONX = 800;	// Lab setup button start X
	public static final int LABSETUPBUTTONY = 130;	// Lab setup button start Y
	public static final int LABSETUPBUTTONCX = 250;	// Lab setup button width
	public static final int LABSETUPBUTTONCY = 70;	// Lab setup button height
	
	// Page style tags
	//
	public final static int PAGESTANDARD =1;		// STANDARD tag
	public final static int PAGETITLE =2;			// TITLE tag
	public final static int PAGELABEXERCISE =3;		// LAB EXERCISE tag
	public final static int PAGEQUIZ =4;			// QUIZ tag
	public final static int PAGESUMMARY =5;			// SUMMARY tag
	
	//=============================================================
	//Function:		ImportOutline
	//Description:	Sets up everything
	//Arguments:    Client c
	//Returns:		Nothing
	//=============================================================
	public ImportOutline(DesignerClient c)
	{
		theClient = c;
	}
	
	//=============================================================
	//Function:		addStandardElements
	//Description:	Hook for adding the usual "standard" elements;
	//				currently adds nothing
	//Arguments:    None
	//Returns:		Nothing
	//=============================================================
	public void addStandardElements()
	{
	}
	
	//=============================================================
	//Function:		determinePageStyle
	//Description:	Checks tag string and assigns appropriate page
	//				style; see class for styles defined
	//Arguments:    String: tag
	//Returns:		Nothing
	//=============================================================
	public void determinePageStyle(String in)
	{
		// Get the argument after the equal sign
		//
		int iEq = in.lastIndexOf('=');
		// Without '=' the page style is left unchanged.
		if(iEq == -1)
		{
			ERRMSG("Couldn't find '=' in PAGESTYLE tag");
			return;
		}
		
		// Isolate argument and determine page style
		//
		iEq++;
		String tag = in.substring(iEq);
		tag = tag.trim();
		// These are prefix tests, so any text after the style name is ignored. No name starts with
		// another, so the order of the tests does not matter.
		if(tag.startsWith("STANDARD"))
		{
			pageStyle = PAGESTANDARD;
		}
		else if(tag.startsWith("TITLE"))
		{
			pageStyle = PAGETITLE;
		}
		else if(tag.startsWith("EXERCISE"))
		{
			pageStyle = PAGELABEXERCISE;
		}
		else if(tag.startsWith("QUIZ"))
		{
			pageStyle = PAGEQUIZ;
		}
		else if(tag.startsWith("SUMMARY"))
		{
			pageStyle = PAGESUMMARY;
		}
		else
		{
			ERRMSG("Bad page style tag" + tag);
			return;
		}
	}
	
	//=============================================================
	//Function:		ERRMSG
	//Description:	Quick an dirty error message funciton
	//Arguments:    String msg
	//Returns:		Nothing
	//=============================================================
	final private void ERRMSG(String msg)
	{
		// A null parent gives a modal dialog not tied to any window, so parsing pauses until the
		// user dismisses each error.
		JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	//=============================================================
	//Function:		fileImportOutline
	//Description:	Prompts for input file and imports bullets
	//				and notes from supplied file
	//Arguments:    None
	//Returns:		Nothing
	//=============================================================
	public void fileImportOutline()
	{
		File f = null;

		// Use the last import directory as a default, else the working directory
		//
		String path = theClient.getLastDirectoryForImport();
		// Falls back to the JVM working directory when no import directory has been stored.
		if(path == null)
			path = System.getProperty("user.dir");

		// Prepare a file chooser
		//
		JFileChooser jfc = new JFileChooser(path);
		// No FileFilter is imported, so this is core.FileFilter, built with the "txt" extension.
		FileFilter ff = new FileFilter("txt", "Course Outline Text Files");
		jfc.setFileFilter(ff);

		// Choose the file
		//
		int result = jfc.showOpenDialog(null);
		if(result == JFileChooser.APPROVE_OPTION)
			f = jfc.getSelectedFile();
		else
			return;

		// Open the file
		//
		BufferedReader br = null;
		try
		{
			// FileReader decodes the outline with the platform default charset.
			br = new BufferedReader(new FileReader(f.getPath()));
		}
		catch(IOException exc)
		{
			ERRMSG("Unable to open file: " + f.getName());
			return;
		}

		// Save the directory as the last directory opened
		//
		path = jfc.getCurrentDirectory().getPath();
		theClient.setLastDirectoryForImport(path);
		
		// Process each line of the file individually
		//
		String line = null;
		// Runs until readLine returns null. A read error or a stray bullet breaks out early, but
		// the last page is still built after the loop.
		do
		{
			try
			{
				line = br.readLine();
			}
			catch(IOException exc)
			{
				ERRMSG("Error reading file: " + f.getName());
				break;
			}
			
			// Process each element of file; NULL indicates EOF
			//
			if(line != null)
			{
				// The first line of a new page must be a page style tag
				//
				if(line.startsWith("<PAGESTYLE",0) == true)
				{
					// Process the previous page since we have encountered a new one
					//
					if(curPage != null)
						processPreviousPage();

					// Create the new one and process the line
					//
					processNewPage(br, line);
				}
				else
				{
					// Bullet text must follow a page style tag
					//
					if(curPage == null)
					{
						// Stops the whole import; pages already inserted stay in the course.
						ERRMSG("Parsing Error: bulleted text outside of a page: " + line);
						break;
					}
					
					// Validate and store the bullet
					//
					processLine(br, line);
				}
			}
		} while(line != null);

		// Process the final page
		//
		processPreviousPage();

		// Close the buffer
		//
		if(br != null)
		{
			// A failure to close is ignored because all the data has already been read.
			try { br.close(); }
			catch(Exception e) {}
		}
	}

	//=============================================================
	//Function:		pageStandardBullets
	//Description:	Creates and adds "standard" bullets to current
	//				page
	//Arguments:    None
	//Returns:		Nothing
	//=============================================================
	public void pageStandardBullets()
	{
		// Standard layout: box at (20,100), 1050 wide, 100 units of height per bullet. For
		// example, 4 bullets give a height of 400, and no bullets give a height of 0.
		TextElement el = new TextElement(theClient);
		Course theCourse = Course.getTheCourse();
		theCourse.getCurrentChapter().getCurrentPage().addElement(el);
		el.setRectangle(new Rectangle(20,100,1050,bullets.size()*100));
		StringBuffer sb = new StringBuffer();
		// Each bullet is inserted as raw HTML inside a list item, so markup in the outline passes
		// straight through.
		sb.append("<h3><ul>\n");
		Iterator<String> i = bullets.iterator();
		while(i.hasNext())
		{
			sb.append("<li>\n");
			String bullet = i.next();
			sb.append(bullet);
			sb.append("</li>\n");
		}
		sb.append("</ul></h3>");
		String bulletText = new String(sb);
		el.setHtml(bulletText);
				
		// Reuses the page's voice-over if it has one; otherwise one is created on the client's
		// voice-over panel.
		VoiceOverElement voe = curPage.getVoiceOver();

		if (voe == null)
		{
			Client client = theCourse.getClient();
			VoiceOverPanel vop = client.getVoiceOverPanel();
			voe = new VoiceOverElement(vop);
			curPage.setVoiceOver(voe);
		}
		
		sb = new StringBuffer();
		i = notes.iterator();
		int count = 0;
		while (i.hasNext())
		{
			// Notes are joined with paragraph tags, with none before the first; no notes gives an
			// empty string.
			if (count != 0)
				sb.append("\n<p>\n");
			String note = i.next();
			sb.append(note);
			count++;
		}
		voe.setHtml(sb.toString());
	}
	
	//=============================================================
	//Function:		pageTitleBullets
	//Description:	Creates and adds bullets for a "title" type page
	//				to current page
	//Arguments:    None
	//Returns:		Nothing
	//=============================================================
	public void pageTitleBullets()
	{
		TextElement el = new TextElement(theClient);
		curPage.addElement(el);
		// Title layout: box at (300,300), 600 wide, blue text, 100 units of height per bullet.
		el.setRectangle(new Rectangle(300,300,600,bullets.size()*100));
		el.setColor(Color.blue);
		StringBuffer sb = new StringBuffer();
		sb.append("<h3><ul>\n");
		Iterator<String> i = bullets.iterator();
		while (i.hasNext())
		{
			sb.append("<li>\n");
			String bullet = i.next();
			sb.append(bullet);
			sb.append("</li>\n");
		}
		sb.append("</ul></h3>");
		String bulletText = new String(sb);
		el.setHtml(bulletText);
	}

	//=============================================================
	//Function:		processLine
	//Description:	Checks validity of given bullet and if OK, adds
	//				it to the current page
	//Arguments:    BufferedReader br: Reader object
	//				String line:   The bullet text
	//Returns:		Nothing
	//=============================================================
	public void processLine(BufferedReader br, String line)
	{
		// Skip blank lines
		//
		if(line.length() == 0)
			return;

		// Tested before trimming, so the marker must start in the first column.
		if (line.startsWith("In notes:"))
		{
			line = line.trim();
			// A note marker without text yields an empty note
			String stripLine = line.length() > 10 ? line.substring(10) : "";
			notes.add(stripLine);
		}
		else
			bullets.add(line);
	}

	//=============================================================
	//Function:		processNewPage
	//Description:	Creates and configures a new page in the current
	//				chapter, readying it for bullets and notes
	//Arguments:	BufferedReader br: Reader object
	//				String line: Current or new line
	//Returns:		Nothing
	//=============================================================
	public void processNewPage(BufferedReader br, String line)
	{
		// Get the page style tag and create a new page element
		//
		determinePageStyle(line);
		curPage = new Page(theClient);
		Course theCourse = Course.getTheCourse();
		// The page is inserted into the course before its title and contents are set.
		theCourse.insertPageAfterCurrent(curPage);

		// Fetch the title of the page
		//
		String title = null;
		try
		{
			// The title is the line right after the tag; at end of file it is null.
			title = br.readLine();
		}
		catch(IOException exc)
		{
			ERRMSG("Error reading file. Couldn't find page title");
			return;
		}
		curPage.setTitle(title);

		// Add the "standard" elements
		//
		addStandardElements();

		// Create the vector to hold bullets and notes
		//
		bullets = new Vector<String>();
		notes =  new Vector<String>();
	}

	//=============================================================
	//Function:		processPreviousPage
	//Description:	Calls the appropriate page style function that
	//				which which handles the page based on its value
	//Arguments:	None
	//Returns:		Nothing
	//=============================================================
	public void processPreviousPage()
	{
		// Create the page
		//
		switch(pageStyle)
		{
			case PAGESTANDARD:
				pageStandardBullets();
				break;
			case PAGETITLE:
				pageTitleBullets();
				break;
		}
	}
}
