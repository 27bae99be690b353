package core;

import encrypt.Regcode;

import io.XMLCourseFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

import org.w3c.dom.Document;

/**
 * A Course is the top level of the hierarchy of elements in a course. A
 * Course contains some number of Chapters. The Client maintains a single
 * instance of the current Course.
 */

public class Course
{
	/** the book title (which is the Course title) */
	private String				title = "Untitled";

	/** the main Client Object */
	private Client				client;

	/** a Vector of chapter objects */
	private Vector				chapterList = new Vector();

	/** the Chapter currently being viewed */
	private Chapter				curChapter;

	/** the Page currently being viewed */
	private Page				curPage;

	/** the panel the chapters are shown in */
	private ChapterWindowPanel	chapterWindow;

	/** a flag which specifies when the Course has been modified from
	 * its contents at the time it was opened from (or SAVEd to) disk. */
	private boolean				modified = false;

	/** the full path to the filename the course resides in */
	private String				fname;

	/** a back pointer to the most recently created Course object */
	private static Course		theCourse;

	/** the root directory of the book */
	private String				rootDir;

	private boolean				fVerboseDebug = true;

	/** contains FAQ objects pertaining to this course */
	private Vector				faqsForCourse = new Vector();

	/** true if we are licensed to use this course */
	private boolean				licensed = false;

	/** the license key for this course */
	private String				licenseKey;

	//--------------------------------------------------------------------------------
	/**
	 * Constructor. Create a Course object with the specified Client.
	 * Note several default values are established:
	 * rootDir is the application root directory
	 * fname to Untitled.crs
	 * @param c the Client object
	 */

	public Course( Client c )
	{
		client = c;
		// Every constructor call overwrites the shared back pointer, including the Course that
		// openFileDOM builds, so getTheCourse() returns the most recently opened course from then
		// on.
		theCourse = this;

		//get the application root directory
		rootDir = System.getProperty( "user.dir" );

		// Default until setFname runs. rootDir stays the working directory, and the path always
		// contains a separator for setFname to split on.
		fname = rootDir + File.separatorChar + "Untitled.crs";
	}

	//--------------------------------------------------------------------------------
	/**
	 * Add a Chapter to the vector of chapters in the Course.
	 * @param c the Chapter object
	 */

	public void addChapter( Chapter c )
	{
		chapterList.addElement( c );
		renumberChapters();
	}

	//--------------------------------------------------------------------------------
	/**
	 * Number the chapters by their place in the course, 1-based, as an opened course has them.
	 */

	private void renumberChapters()
	{
		for ( int i = 0; i < chapterList.size(); i++ )
			getChapter( i ).setChapterNumber( i + 1 );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return if we're at the very first Page in the Course. This is
	 * determined by checking that the current Chapter is the first and
	 * that its current Page is the first in that Chapter.
	 * @return true if the current Page is the first Page of the first Chapter
	 */

	public boolean atFirstPage()
	{
		boolean	fRet = false;

		//check current chapter first
		int	index = chapterList.indexOf( curChapter );
		// With no current chapter, indexOf returns -1, so the result is false.
		if ( index == 0 )
		{
			//then check to see if at first page of that chapter
			Page p = curChapter.getCurrentPage();
			index = curChapter.getPageIndex( p );
			if ( index == 0 )
				fRet = true;
		}

		return fRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return if we're at the very last Page in the Course. This is
	 * determined by checking that the current Chapter is the last and
	 * that its current Page is the last in that Chapter.
	 * @return true if the current Page is the last Page of the last Chapter
	 */

	public boolean atLastPage()
	{
		boolean	fRet = false;

		//check current chapter first
		int	index = chapterList.indexOf( curChapter );
		if ( index == chapterList.size() - 1 )
		{
			//then check to see if at last page of that chapter
			Page p = curChapter.getCurrentPage();
			index = curChapter.getPageIndex( p );
			if ( index == curChapter.getPageCount() - 1 )
				fRet = true;
		}

		return fRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Delete a Chapter from the Course.
	 * @param c the Chapter to delete
	 * @return true if OK, false otherwise
	 */

	public boolean deleteChapter( Chapter c )
	{
		// At least one chapter must always remain; deleting the last one is refused with a dialog.
		if ( chapterList.size() <= 1 )
		{
			JOptionPane.showMessageDialog( null, "Cannot delete only chapter" );
			return false;
		}

		//get the chapter index
		int index = chapterList.indexOf( c );
		if ( index == -1 )
		{
			System.out.println( "Course.deleteChapter: invalid chapter" );
			return false;
		}

		//if we're deleting the current chapter, move the current chapter down
		if ( c == curChapter )
		{
			// The current chapter moves to the previous one. When the first chapter is deleted
			// (index 0 becomes -1), it moves to the one after it (index 1) instead.
			if ( --index < 0 )
				index = 1;
			// A chapter never shown has no current page yet: it starts at its first page.
			if ( getChapter( index ).getCurrentPage() == null )
				getChapter( index ).setCurrentPage( 0 );
			setCurrentChapter( getChapter( index ) );
		}

		// The GUI is updated first, and the model list changes only if the GUI reports success, so
		// the two cannot drift apart.
		boolean	f = chapterWindow.deleteChapter( c );

		if ( f )
		{
			chapterList.removeElement( c );	//put it here so it can't be deleted if the GUI fails
			renumberChapters();
			updateChapterList();
		}
		else
			System.out.println( "Course.deleteChapter: Error updating GUI" );
		return f;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Delete a Page from a Chapter in the Course. This method will
	 * update both the Chapter's Page list and the chapterGUI to
	 * remove the Page.
	 * @param chapter the Chapter the Page belongs to
	 * @param page the Page to delete
	 * @return true if OK, false otherwise
	 */

	public boolean deletePage( Chapter chapter, Page page )
	{
		boolean ret = false;

		ret = chapter.deletePage( page );
		if ( ret )
		{
			// The result reflects the GUI removal; the chapter's own removal has already happened
			// at this point.
			ret = chapterWindow.deletePage( chapter, page );
			updateChapterList();
			client.repaint();		//refresh the main client viewport
		}
		else
			System.out.println( "Course.deletePage: Error deleting page from chapter" );

		return ret;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Dispose of the Course object. Currently does nothing.
	 */

	public void dispose()
	{
	}

	//--------------------------------------------------------------------------------
	/**
	 * Generate a simple error dialog with the passed string.
	 * This is intended as a central point for reporting errors generated
	 * by the Core layer.
	 * @param s the message to be displayed
	 */

	public void error( String s )
	{
		JOptionPane.showMessageDialog( getClient(), s );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the Chapter at the specified index in the Course.
	 * @param index the index of the Chapter
	 * @return a Chapter object
	 */

	public Chapter getChapter( int index )
	{
		return (Chapter) chapterList.elementAt( index );
	}


	//--------------------------------------------------------------------------------
	/**
	 * Return the index of the specified Chapter
	 * @return the index of the chapter or -1 if not found
	 */

	public int getChapterIndex( Chapter c )
	{
		return chapterList.indexOf( c );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return an Enumeration of all the Chapter Objects in the Course.
	 * @return the Enumeration of Chapter objects
	 */

	public Enumeration getChapterList()
	{
		return chapterList.elements();
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the ChapterWindowPanel object. The ChapterWindowPanel shows the
	 * Chapter objects and their associated pages in a hierarchical -- tree-like --
	 * fashion.
	 * @return the ChapterWindowPanel
	 */

	public ChapterWindowPanel getChapterListPanel()
	{
		return chapterWindow;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return the main Client Object.
	 * @return the main Client
	 */

	public Client getClient()
	{
		return client;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the current Chapter.
	 * @return the Chapter currently being viewed
	 */

	public Chapter getCurrentChapter()
	{
		return curChapter;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the Course filename associated with this Course.
	 * @return the filename
	 */

	public String getFname()
	{
		return fname;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the state of the modified flag for this Course.
	 * @return	true if the course has been modified at all
	 */

	public boolean getModified()
	{
		return modified;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the root directory of the book.
	 * @return the root directory string
	 */

	public String getRootDir()
	{
		return rootDir;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return the current state of the showChapterList flag.
	 * @return true if the ChapterListView is visible
	 */

	public boolean getShowChapterListFlag()
	{
		return chapterWindow.isVisible();
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the backpointer to the current Course object.
	 * @return a pointer to the current Course object
	 */

	public static Course getTheCourse()
	{
		return theCourse;
	}

	public static void setTheCourse( Course c )
	{
		theCourse = c;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the title of this Course.
	 * @return the book title in a String
	 */

	public String getTitle()
	{
		return title;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Insert a Chapter at the specified index in the Course.
	 * @param chapter the Chapter to be inserted
	 * @param index the index to insert at
	 * @return true
	 */

	public boolean insertChapter( Chapter chapter, int index )
	{
		chapterList.insertElementAt( chapter, index );
		renumberChapters();
		boolean	f = chapterWindow.insertChapter( chapter, index );

		if ( f )
		{
			setCurrentChapter( chapter );
			setModified( true );
		}
		else
			System.out.println( "Course.insertChapter: Error updating GUI" );
		return true;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Insert the specified Chapter after the current Chapter in the Course.
	 * @param c the Chapter to be inserted
	 */

	public void insertChapterAfterCurrent( Chapter c )
	{
		//update the Chapter list
		int index = chapterList.indexOf( curChapter );
		// If curChapter is not in the list, indexOf gives -1 and the chapter is inserted at
		// position 0.
		chapterList.insertElementAt( c, index + 1 );
		renumberChapters();

		//update the tree
		chapterWindow.insertChapterAfterCurrent( c );	//update the GUI

		//make the new chapter the current chapter
		setCurrentChapter( c );

		setModified( true );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Insert a Page at the specified index in a Chapter, which must be in the Course.
	 * @param chapter the Chapter to insert the Page into
	 * @param page the Page to insert
	 * @param index the index to insert the Page at
	 * @return true if OK, false otherwise
	 */

	public boolean insertPage( Chapter chapter, Page page, int index )
	{
		boolean ret = false;

		ret = chapter.insertPage( page, index );
		if ( ret )
		{
			ret = chapterWindow.insertPage( chapter, page, index );
			setModified( true );
		}
		else
			System.out.println( "Course.insertPage: Error adding page" );

		return ret;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Insert the specified Page after the current Page in the current Chapter
	 * @param p the Page to be inserted
	 */

	public void insertPageAfterCurrent( Page p )
	{
		curChapter.insertPageAfterCurrent( p );

		//update the tree
		chapterWindow.insertPageAfterCurrent( p );
		// The new page becomes current only after the tree has been updated to contain it.
		curChapter.setCurrentPage( p );
		setModified( true );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Make the next Page current.
	 * If the current Page is the last Page in the current Chapter, then
	 * the first Page of the next Chapter will be made current.
	 * @return the Page that is now current
	 */

	public Page nextPage()
	{
		// At the end of the course, stepping is left to the chapter and the tree selection is not
		// touched.
		if ( atLastPage() )
		{
			return getCurrentChapter().nextPage();
		}
		else
		{
			Page p = getCurrentChapter().nextPage();

			//now we can update the selected page on the tree without updating the whole tree
			if ( p != null )
			{
				//tell the chapter window panel which page is selected
				chapterWindow.selectPage( getCurrentChapter(), p );
			}
			else	//if that returned null, we are already at the last page of the chapter
			{
				//get the index of the current chapter
				if ( curChapter == null )
				{
					System.out.println( "Null current chapter in Course.nextPage()" );
					return null;
				}
				int nCurIndex = chapterList.indexOf( curChapter );
				if ( nCurIndex != -1 )
				{
					nCurIndex++;
					if ( nCurIndex < chapterList.size() )
					{
						// The page being left is notified before curChapter is switched, because
						// afterwards getCurrentPage would refer to the new chapter.
						p = curChapter.getCurrentPage();	//get current page
						p.pageTurnedFrom();

						// Assigned directly, not through selectPage, so curPage and the client's
						// navigation status are not updated on this path.
						curChapter = (Chapter) chapterList.elementAt( nCurIndex );

						//now find the first page of this chapter
						Enumeration pages = curChapter.getPageList();
						// Assumes the next chapter has at least one page; nextElement throws on an
						// empty enumeration.
						p = (Page) pages.nextElement();
						chapterWindow.selectPage( curChapter, p );
					}
				}
				else
					System.out.println( "Bad index in Course.nextPage()" );
			}
			// When the last chapter is already current, p is still null here.
			return p;
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * Open a course file. In case of Designer, a backup will be done before the
	 * file is opened. This routine will open the course file, the FAQs file, and
	 * check whether the course is licensed.
	 * @param fname the name of the course file to open
	 * @param theClient the main Client object
	 * @return the opened Course or null on error
	 */

	public Course openFile( String fname, Client theClient )
	{
		//make sure the file exists
		File inFile = new File( fname );
		if ( ! inFile.exists() )
		{
			error( "Error opening file: " + fname );
			return null;
		}

		//make sure to set the filename with its full path
		fname = inFile.getAbsolutePath();
		inFile = null;

		//backup the existing file
		if ( theClient instanceof DesignerClient )
		{
			String fnameBak = fname + ".bak";
			// Designer only. The backup is rewritten on every open. newLine() writes the platform
			// line separator after every line, so endings are normalised. A failure is only
			// logged, and the open continues.
			try
			{
				BufferedReader br = new BufferedReader( new FileReader( fname ) );
				BufferedWriter bw = new BufferedWriter( new FileWriter( fnameBak ) );
				String line = br.readLine();
				while ( line != null )
				{
					bw.write( line );
					bw.newLine();
					line = br.readLine();
				}
				br.close();
				bw.close();
			}
			catch ( IOException exc )
			{
				System.out.println( "Error creating backup file" );
			}
		}

		// fname is absolute here, so setFname inside openFileDOM always finds a separator to
		// derive rootDir from.
		Course curCourse = openFileDOM( fname, theClient );

		// Loading may call setters that mark the course as edited. The flag is reset below so a
		// freshly opened course starts unmodified.
		if ( curCourse == null )
			return null;

		//set the modified flag
		curCourse.setModified( false );

		//check if it is a licensed course
		Regcode rc = Regcode.getInstance();
		// The licence check is keyed on the course title as read from the file. The flag is
		// explicitly set either way.
		String title = curCourse.getTitle();
		if ( rc.isLicensed( title ) )
			curCourse.setLicensed( true );
		else
			curCourse.setLicensed( false );

		return curCourse;
	}



	//--------------------------------------------------------------------------------
	/**
	 * Open a course file using DOM. The file can be either a course file or a
	 * single chapter file.
	 * @param fname the name of the course file to open
	 * @param theClient the main Client of the application
	 * @return the new Course or null on error
	 */

	public Course openFileDOM( String fname, Client theClient )
	{
		Course curCourse;
		XMLCourseFile file = new XMLCourseFile();

		try
		{
			file.openFileDOM( fname );
		}
		catch ( IOException exc )
		{
			error( "Error opening file: " + fname );
			return null;
		}

		//if there are any errors, we must flag the error and return null
		if ( file.getParseErrorCount() != 0 )
		{
			// The dialog is parented on this Course's client, not on theClient.
			error( "Invalid course file: parsing error" );
			if ( fVerboseDebug )
			{										//if debug mode, print the error messages
				String s = file.getParseMessages();
				System.out.println( s );
			}

			return null;
		}

		Document doc = file.getDocument();
		if ( doc == null )
		{
			error( "Invalid Course or Chapter file." );
			return null;
		}

		//create a new Course object
		curCourse = new Course( theClient );
		// setFname also derives rootDir from the path. The FAQ read below reports that directory.
		curCourse.setFname( fname );

		org.w3c.dom.Element root = doc.getDocumentElement();
		DOM2Course d2m = null;

		// Case-insensitive. Any other root element is treated as a single-chapter file.
		if ( root.getNodeName().equalsIgnoreCase( "course" ) )
			d2m = new DOM2Course( doc, curCourse, theClient );
		else		//if it is something else, it must be a chapter file
		{
			d2m = new DOM2Course( doc, curCourse, theClient, true );
			// Relies on DOM2Course having added at least one chapter; elementAt(0) throws on an
			// empty list. A chapter file's only chapter remembers its own file name.
			Chapter chap = curCourse.getChapter( 0 );
			chap.setFilename( fname );
		}

		//try to read the faqs.xml file
		if ( ! file.openFAQFile( curCourse ) )
		{
			// A failed FAQ read still returns the opened course, just with no FAQs assigned.
			// Only a course file says so: a chapter file has no faqs.xml of its own.
			String msg = "Error reading the faqs.xml file in directory: " + curCourse.rootDir +
							"\nNo FAQs will be available";
			if ( root.getNodeName().equalsIgnoreCase( "course" ) )
				error( msg );
		}
		else
			d2m.assignFAQs( doc, curCourse );

		return curCourse;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Open a course file using SAX.
	 * @param fname the name of the course file to open
	 * @param theClient the main Client of the application
	 * @return the new Course or null on error
	 */

	private Course openFileSAX( String fname, Client theClient )
	{
		XMLCourseFile file = new XMLCourseFile();

		try
		{
			file.openFileSAX( theClient, fname );
		}
		catch ( IOException exc )
		{
			error( "Error opening file: " + fname );
			return null;
		}

		//if there are any errors, we must flag the error and return null
		if ( file.getParseErrorCount() != 0 )
		{
			error( "Invalid course file: parsing error" );
			if ( fVerboseDebug )
			{										//if debug mode, print the error messages
				String s = file.getParseMessages();
				System.out.println( s );
			}

			return null;
		}

		//if openFileSAX was successful, then the course object has been created
		Course newCourse = file.getCourse();
		if ( newCourse == null )
		{
			error( "Invalid Course file." );
			return null;
		}

		//try to read the FAQ.xml file
		if ( ! file.openFAQFile( newCourse ) )
		{
			String msg = "Error reading the FAQ.xml file in directory: " + newCourse.rootDir +
							"\nNo FAQs will be available";
			error( msg );
		}
		return newCourse;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Make the previous Page current.
	 * If the current Page is the first Page in the current Chapter, then
	 * the last Page of the previous Chapter will be made current.
	 * @return the Page that is now current
	 */

	public Page previousPage()
	{
		if ( atFirstPage() )
		{
			// At the start of the course, stepping is left to the chapter and the tree selection
			// is not touched.
			return getCurrentChapter().previousPage();
		}
		else
		{
			//tell this chapter to get previous page. It will return the
			//previous page or null if we are at the first page of the chapter.
			Page p = getCurrentChapter().previousPage();

			//now we can update the selected page on the tree without updating the whole tree
			if ( p != null )
			{
				//tell the chapter window panel which page is selected
				chapterWindow.selectPage( getCurrentChapter(), p );
			}
			else	//if that returned null, we are already at the first page of the chapter
			{
				//get the index of the current chapter
				if ( curChapter == null )
				{
					System.out.println( "Null current chapter in Course.nextPage()" );
					return null;
				}
				int nCurIndex = chapterList.indexOf( curChapter );
				if ( nCurIndex != -1 )
				{
					if ( --nCurIndex >= 0 )
					{
						// Assigned directly, and the page being left gets no pageTurnedFrom call
						// on this path.
						curChapter = (Chapter) chapterList.elementAt( nCurIndex );

						//now find the LAST page of this chapter
						Enumeration pages = curChapter.getPageList();
						// Walks to the last page. If the previous chapter has no pages, p stays
						// null and null is selected.
						while ( pages.hasMoreElements() )
							p = (Page) pages.nextElement();	//get the last one
						chapterWindow.selectPage( curChapter, p );
						return p;
					}
				}
				else
					System.out.println( "Bad index in Course.nextPage()" );
			}
			return p;
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * Save the current chapter only.
	 */

	public void saveCurrentChapterInFile()
	{
		XMLCourseFile cf = new XMLCourseFile();
		try
		{
			cf.saveCurrentChapter();
		}
		catch ( IOException exc )
		{
			//find the current chapter's filename
			Chapter chap = getCurrentChapter();
			// The current chapter must be set; its file name is used only for the error dialog.
			String fname = chap.getFilename();

			System.out.println( "Course.saveFile, error writing output file: " + exc );
			error( "Error writing output file: " + fname );
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * Save the course file and the FAQ file.
	 */

	public void saveFile()
	{
		XMLCourseFile cf = new XMLCourseFile();
		try
		{
			//SAVE TO NEW XML FORMAT
			cf.saveFile( this.fname );
		}
		catch ( IOException exc )
		{
			System.out.println( "Course.saveFile, error writing output file: " + exc );
			error( "Error writing output file: " + fname );
		}

		//save the FAQ
		try
		{
			//SAVE TO NEW XML FORMAT
			cf.saveFAQXMLFile( this );
		}
		catch ( IOException exc )
		{
			System.out.println( "Course.saveFile, error writing XML FAQ file: " + exc );
			error( "Error writing FAQ XML file: " + fname );
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * SaveAs the Course to the specified file, then set the Course modified
	 * flag to false.
	 * @param fname the absolute path to the filename
	 */

	public void saveFileAs( String fname )
	{
		// setFname runs before saving so rootDir follows the new location.
		setFname( fname );
		saveFile();
		// saveFile returns nothing, so the flag is cleared whether or not the writes succeeded.
		setModified( false );
	}


	//--------------------------------------------------------------------------------
	/**
	 * Move the Page in the Chapter to be the currently viewed Page.
	 * @param chapter the Chapter containing the Page (not necessarily the current Chapter)
	 * @param page the Page within in the Chapter
	 */

	public void selectPage( Chapter chapter, Page page )
	{
		//don't bother doing anything if the current page hasn't changed
		if ( chapter == curChapter && page == curPage )
			return;

		//an element selected on the page left stays with it
		if ( client instanceof DesignerClient )
			((DesignerClient) client).resetSelection();

		//notify the previous page
		if ( curPage != null )
			curPage.pageTurnedFrom();

		curChapter = chapter;
		curPage = page;
		// page must not be null. pageTurnedFrom on the old page always runs before pageTurnedTo on
		// the new one.
		curPage.pageTurnedTo();

		//note the current page in the current chapter
		chapter.setCurrentPage( page );

		//update the client
		client.setNavigateStatus();
		// The tree shows the page too, since Next and Previous step from the page it shows. A
		// change that came from the tree leaves its selection as it is.
		if ( chapterWindow != null )
			chapterWindow.selectPage( chapter, page );
		// Navigation status is refreshed before the repaint so the repaint shows the new page's
		// buttons.
		client.repaint();
	}

	//--------------------------------------------------------------------------------
	/**
	 * Set the current chapter in the Course.
	 * @param c the chapter to make current
	 */

	public void setCurrentChapter( Chapter c )
	{
		curChapter = c;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Set the Course file name.
	 * @param fname the Course file name
	 */

	public void setFname( String fname )
	{
		this.fname = fname;

		//find the root directory
		//get the last separator
		int index = fname.lastIndexOf( File.separatorChar );
		// rootDir is everything before the last separator, for example "/books/java/course.crs"
		// gives "/books/java". Without a separator, rootDir keeps its old value.
		if ( index != -1 )
			rootDir = fname.substring( 0, index );
		else
			error( "Error parsing filename into root directory" );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Set the modified flag for the Course.
	 * @param f to tell if the course has been modified at all
	 */

	public void setModified( boolean f )
	{
		modified = f;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Set the root directory.
	 * @param s the new root directory
	 */

	public void setRootDir( String s )
	{
		rootDir = s;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Set the title for this Course.
	 * @param s a String for the title
	 */

	public void setTitle( String s )
	{
		title = s;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Show (or Hide) the Chapter List GUI View.
	 * @param f the boolean flag
	 */

	void showChapterList( boolean f )
	{
		// The panel is created lazily here. Methods that use chapterWindow, including
		// getShowChapterListFlag, need this to have run first.
		if ( chapterWindow == null )
			chapterWindow = new ChapterWindowPanel( this );

		JSplitPane split = client.getMainSplitPane();

		if ( f )
		{
			// The panel is placed in the split pane only when shown; hiding just toggles
			// visibility and leaves it in place.
			split.setLeftComponent( chapterWindow );
		}
		chapterWindow.setVisible( f );
	}

	//--------------------------------------------------------------------------------
	/**
	 * A descriptive String overriding Object.toString().
	 * @return A String of pertinent details
	 */

	@Override
	public String toString()
	{
		return new String( title + " chapter count: " + chapterList.size() );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Update the ChapterListView to reflect any changes to the Course by
	 * selecting the current Page of the current Chapter in the Tree.
	 */

	public void updateChapterList()
	{
		//get the current page
		Chapter c = getCurrentChapter();
		// Requires a current chapter.
		Page p = c.getCurrentPage();
		chapterWindow.selectPage( c, p );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return the Vector of FAQs for this course.
	 * @return a Vector of FAQs
	 */

	public Vector getFAQs()
	{
		return faqsForCourse;
	}

	public void setFAQs( Vector v )
	{
		faqsForCourse = v;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Find a Chapter by title and return it.
	 * @param title the title string to be searched for
	 * @return the Chapter or null if it is not found
	 */

	public Chapter findChapter( String title )
	{
		Chapter ret = null;

		for ( int i = 0 ; i < chapterList.size() ; i++ )
		{
			Chapter c = (Chapter) chapterList.elementAt( i );
			// Returns the first chapter whose title matches exactly. title must not be null.
			if ( title.equals( c.getTitle() ) )
			{
				ret = c;
				break;
			}
		}
		return ret;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return an ArrayList of pages to print. The list is gathered by iterating
	 * over all the chapters in the course; each chapter's pages are accumulated,
	 * each followed by the pages of its code listings. A blank page is added
	 * after the first page of every chapter except the first, and at the end of
	 * a chapter whose page count is odd.
	 * @return an ArrayList of Page objects to print
	 */

	public ArrayList getPageListForPrinting()
	{
		// Example: chapter 2 has pages 1 to 3 and no code listings. It yields page 1, blank, page
		// 2, page 3, which is a count of 4, so no trailing blank. Chapter 1 with three pages gives
		// a count of 3 and gets a trailing blank. Every chapter therefore fills an even number of
		// sheets.
		ArrayList pagesToPrint = new ArrayList();

		//create one blank page Object to keep from creating too many objects
		BlankPage blank = new BlankPage( client );

		//Loop over all the chapters collecting pages as we go
		Enumeration chapters = getChapterList();
		while ( chapters.hasMoreElements() )
		{
			Chapter chap = (Chapter) chapters.nextElement();

			Enumeration pages = chap.getPageList();

			int chapterNumber = chap.getChapterNumber();
			int pageCount = 0;
			while ( pages.hasMoreElements() )
			{
				Page page = (Page) pages.nextElement();
				// Blank insertion depends on the page's stored page number, not on its position in
				// the enumeration.
				int pageNumber = page.getPageNumber();
				pagesToPrint.add( page );
				pageCount++;

				//add any code listing pages
				ArrayList codeElements = page.getValnoRixElements();
				Iterator iter = codeElements.iterator();
				while ( iter.hasNext() )
				{
					ValnoRixElement codeListEl = (ValnoRixElement) iter.next();
					ArrayList listingPages = codeListEl.getValnoRixPages();
					// Code listing pages follow the page that owns them and count toward the
					// chapter's parity.
					pagesToPrint.addAll( listingPages );	//add the ArrayList
					pageCount += listingPages.size();
				}

				if ( pageNumber == 1 && chapterNumber != 1 )	//the second check is to keep from adding a page after page 1 of the first chapter
				{
					// The same BlankPage instance appears many times in the result, so callers
					// must not treat entries as distinct objects.
					pagesToPrint.add( blank );
					pageCount++;
				}
			}

			//if the chapter has an odd page count, add a blank page at the end
			if ( pageCount % 2 == 1 )
				pagesToPrint.add( blank );
		}
		return pagesToPrint;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return whether we are licensed to use this course.
	 * @return true if we're licensed to use this course
	 */

	public boolean isLicensed()
	{
		return licensed;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Set the licensed flag
	 * @param b the value to set it to
	 */

	public void setLicensed( boolean b )
	{
		licensed = b;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the license key.
	 * @return the license key code
	 */

	public String getLicenseKey()
	{
		return licenseKey;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Set the licensekey code
	 * @param key the license key
	 */

	public void setLicenseKey( String key )
	{
		licenseKey = key;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Search the Course for a given phrase by searching each Chapter.
	 * @param searchPhrase the keyword to look for
	 * @return an ArrayList of the matches found in all the Chapters
	 */

	public ArrayList search( String searchPhrase )
	{
		ArrayList matches = new ArrayList();

		//loop over all the Chapters adding the results to the main list
		Iterator iter = chapterList.iterator();
		while ( iter.hasNext() )
		{
			Chapter chap = (Chapter) iter.next();
			ArrayList pages = chap.search( searchPhrase );
			// Results keep chapter order, with each chapter's matches as its own search returns
			// them.
			matches.addAll( pages );
		}

		return matches;
	}


}
