/*
 * Holds a chapter's ordered pages and a pointer to the current page. Every change to the page
 * order renumbers the pages, so each page carries its 1-based number, the chapter number and this
 * chapter, and then marks the owning course as modified. Navigation methods return neighbours of
 * the current page without moving it. copyPages brings pages in from another chapter or chapter
 * file, places them after a named page, copies each element's media file into this chapter's
 * directory tree, and updates the chapter list panel. search collects the pages that match a
 * phrase.
 */
package core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * @see Page
 * @see MultipleChoiceQuestion
 * @see Element
 * @see Course
 */
public class Chapter {
    private String title = "Untitled Chapter";
    private int chapterNumber;
    private Course course;  // the course this chapter belongs to
    /**
     * Page order: the page at position i has page number i + 1 after renumberPages.
     */
    private Vector pageList = new Vector();
    /**
     * Expected to be an element of pageList; navigation and insertPageAfterCurrent find it with
     * indexOf.
     */
    private Page currentPage;
    private String fname; // the full path of the file this chapter is saved in
    private String chapterName;
    
    
    public Chapter(Course c) {
        this.course = c;
    }
    
    public void addPage(Page p) {
        pageList.add(p);
        renumberPages();
        course.setModified(true);
    }
    
    public boolean deletePage(Page p) {
        boolean ret = true;
        
        // Refusing here keeps every chapter at one page or more, which the current-page adjustment
        // below relies on.
        if (getPageCount() <= 1) {
            JOptionPane.showMessageDialog(null, "Cannot delete only page");
            return false;
        }
        
        int index = pageList.indexOf(p);
        if (index == -1) {
            System.out.println("Chapter.deletePage: invalid page");
            return false;
        }
        
        // The current pointer moves before removal, so indices refer to the old list. Example:
        // deleting the current page at index 2 makes index 1 current. Deleting index 0 gives -1,
        // so index 1 is chosen, and that page becomes index 0 once the deleted page is removed.
        if (p == currentPage) {
            // adjust current page pointer
            // does not matter for empty page array
            // (somewhat stable)
            if (--index < 0) {
                index = 1;
            }
            
            setCurrentPage(index);
        }
        pageList.remove(p);
        renumberPages();
        course.setModified(true);
        return ret;
    }
    
    public Page getCurrentPage() {
        return currentPage;
    }
    
    public Page getPage(int index) {
        return (Page) pageList.get(index);
    }
    
    public int getPageCount() {
        return pageList.size();
    }
    
    public int getPageIndex(Page p) {
        return pageList.indexOf(p);
    }
    
    public Enumeration getPageList() {
        return pageList.elements();
    }
    
    public String getTitle() {
        return title;
    }
    
    public boolean insertPage(Page p, int index) {
        // Vector accepts positions 0 to size; anything outside throws
        // ArrayIndexOutOfBoundsException.
        pageList.insertElementAt(p, index);
        renumberPages();
        course.setModified(true);
        return true;
    }
    
    public void insertPageAfterCurrent(Page p) {
        // If currentPage is null or not in the list, indexOf gives -1 and the new page goes to the
        // front.
        int index = pageList.indexOf(currentPage);
        pageList.insertElementAt(p, index + 1);
        renumberPages();
        course.setModified(true);
    }
    
    /**
     * Returns the following page without changing currentPage, or null at the last page; the
     * caller moves the pointer with setCurrentPage.
     */
    public Page nextPage() {
        Page ret = null;
        if (currentPage == null) {
            System.out.println("Null current page in Chapter.nextPage()");
            return ret;
        }
        
        int nCurIndex = pageList.indexOf(currentPage);
        if (nCurIndex == -1) {
            System.out.println("Bad index in Chapter.nextPage()");
        } else {
            nCurIndex++;
            // check for overflow
            if (nCurIndex < pageList.size()) {
                ret = (Page) pageList.elementAt(nCurIndex);
            }
        }
        
        return ret;
    }
    
    public Page previousPage() {
        Page ret = null;
        if (currentPage == null) {
            System.out.println("Null current page in Chapter.previousPage()");
            return ret;
        }
        
        int nCurIndex = pageList.indexOf(currentPage);
        if (nCurIndex == -1) {
            System.out.println("Bad index in Chapter.previousPage()");
        } else {
            nCurIndex--;
            // check for underflow
            if (nCurIndex >= 0) {
                ret = (Page) pageList.elementAt(nCurIndex);
            }
        }
        
        return ret;
    }
    
    public void setCurrentPage(int index) {
        // No range check; an index outside the list throws from Vector.elementAt.
        currentPage = (Page) pageList.elementAt(index);
    }
    
    public void setCurrentPage(Page p) {
        int index = pageList.indexOf(p);
        if (index != -1) {
            currentPage = p;
        } else {
            System.out.println("Invalid page in Chapter.setCurrentPage");
        }
    }
    
    public void setTitle(String s) {
        title = s;
    }
    
    public String toString() {
        return title;
    }
    
    /**
     * Returns the first page whose title equals the argument, so with duplicate titles later pages
     * are never found; returns null if none match.
     */
    public Page findPage(String title) {
        Page ret = null;
        
        for (int i = 0; i < pageList.size(); i++) {
            Page p = (Page) pageList.elementAt(i);
        
            if (title.equals(p.getTitle())) {
                ret = p;
                break;
            }
        }
        
        return ret;
    }

    public void setChapterNumber(int num) {
        this.chapterNumber = num;
        // Renumbering makes every page carry the new chapter number.
        renumberPages();
    }
    
    public int getChapterNumber() {
        return chapterNumber;
    }
    
    public String getFilename() {
        return fname;
    }
    
    public void setFilename(String fname) {
        this.fname = fname;
    }
    
    public void setChapterName(String name) {
        chapterName = name;
    }
    
    public String getChapterName() {
        return chapterName;
    }
    
    /**
     * Page numbers are 1-based, while list indices are 0-based. Each page also gets this chapter
     * and its number, as the pages of an opened course have them.
     */
    public void renumberPages() {
        for (int i = 1; i <= pageList.size(); i++) {
            Page p = (Page) pageList.get(i - 1);
            p.setPageNumber(i);
            p.setChapterNumber(chapterNumber);
            p.setChapter(this);
        }
    }
    
    /**
     * destIndex is the page's final position. Example: with [A,B,C,D] and B current, destIndex 3
     * removes B to give [A,C,D], then inserts it to give [A,C,D,B].
     */
    public void movePageBeforeCurrent(int destIndex) {
        System.out.println("Destination page index: " + destIndex);
        
        // convert current page position to an index
        Page curPage = getCurrentPage();
        if (destIndex != pageList.indexOf(curPage)) {
            pageList.remove(curPage);
            pageList.insertElementAt(curPage, destIndex);
            renumberPages();
            course.setModified(true);
        }
    }
   
    // copies the named pages from source into this chapter, after the page titled afterPageTitle
    public void copyPages(Chapter source, String[] pageTitles, String afterPageTitle, String sourceChapterRootDir) {
        // If no page has afterPageTitle, insertPoint is null, index becomes -1, and the first
        // copied page goes to the front.
        Page insertPoint = findPage(afterPageTitle);
        ChapterWindowPanel clp = Course.getTheCourse().getChapterListPanel();
        int index = getPageIndex(insertPoint);
        
        int count = 0;
        for (int i = 0; i < pageTitles.length; i++) {
            Page p = source.findPage(pageTitles[i]);
            if (p != null) {
                // The same Page object is inserted here, not a copy of it.
                p.setChapter(this);
                // Incrementing before each insert keeps the copied pages in the given order: after
                // a page at index 4, they land at 5, 6 and so on.
                index++;
                insertPage(p, index);
                
                copyAssociatedFiles(p, source, sourceChapterRootDir);
                
                // The chapter list panel gets the same index and is repopulated after each page.
                clp.insertPage(this, p, index);
                clp.repopulate();
                count++;
            } else {
                System.out.println("Warning, couldn't find page:  " + pageTitles[i]);  
            }
        }
        System.out.println("Inserted " + count + " pages");
    }
    
    // loads the chapter file and copies the named pages from its first chapter
    public void copyPages(String sourceChapterFilename, String[] pageTitles, String afterPageTitle) {
        Course curCourse = Course.getTheCourse();
        Course temp = course.openFileDOM(sourceChapterFilename, course.getClient());
         
        // Restoring afterwards keeps getTheCourse pointing at the current course, whatever opening
        // the file set it to.
        Course.setTheCourse(curCourse);
        // Only the first chapter of the loaded file is used as the source.
        Chapter source = temp.getChapter(0);
        copyPages(source, pageTitles, afterPageTitle, temp.getRootDir());
    }
    
    public void copyAssociatedFiles(Page p, Chapter source, String sourceChapterRootDir) {
         
        Enumeration elements;
        Element el;
        
        // Without a source root directory, the elements keep their file names and no files are
        // copied.
        if (null == sourceChapterRootDir) return;
        
        elements = p.getElements();
        while (elements.hasMoreElements()) {
            el = (Element) elements.nextElement();
            String filename = el.getFilename();
            // Null or blank file names mark elements without a media file and are skipped.
            if (filename != null && filename.trim().length() > 0) {
                // modify the filename to reflect location in destination chapter's hierarchy
                String saveFname = adjustDestinationPath(filename, this.getFilename());
                try {
                    // Before doing the copy, make sure that the destination dir exists
                    int lastSlash = saveFname.lastIndexOf('/');
                    String saveDir = saveFname.substring(0, lastSlash);
                    File saveDirFile = new File(saveDir);
                    saveDirFile.mkdirs();
                    
                    // do the copy
                    copyFile(filename, saveFname);
                    
                    // change the filename on the copied element
                    el.setFilename(saveFname);
                } catch (FileNotFoundException e) {
                    System.out.println("Error setting filename on copied element, " +
                            el.getClass().getName() + ", error: " + e.getMessage());
                }
            }
        }
    }
    
    /**
     * Example: with source "/src/ch2/ch2-images/pic.gif" and destination "/root/ch1/ch1.xml",
     * baseName is "/root/ch1", chapterName "/ch1", fileKind "-images" and the file name
     * "/pic.gif", so the result is "/root/ch1/ch1-images/pic.gif".
     */
    public String adjustDestinationPath(String sourceFilePath, String destChapterPath) {
        
        // parse destination path for chapter to get path of chapter relative to root
        // parse source path for file type and file name
        // return concatenation: media root path + dest chapter path +
        // file type dir + file name
        
        int lastSlashDest = destChapterPath.lastIndexOf('/');
        // The destination path needs two or more slashes, and the source needs a hyphen before its
        // last slash; the substrings below keep the leading slash or hyphen.
        int secondToLastSlashDest = destChapterPath.lastIndexOf('/', lastSlashDest - 1);
        
        String baseName = destChapterPath.substring(0, lastSlashDest);
        String chapterName = destChapterPath.substring(secondToLastSlashDest, lastSlashDest);
        
        int lastSlashSrc = sourceFilePath.lastIndexOf('/');
        // Searching backwards from the last slash finds the hyphen in the name of the file's
        // directory.
        int hyphen = sourceFilePath.lastIndexOf('-', lastSlashSrc);
        
        String fileKind = sourceFilePath.substring(hyphen, lastSlashSrc);
        String fileNameSrc = sourceFilePath.substring(lastSlashSrc);
        
        String retPath = baseName + chapterName + fileKind + fileNameSrc;
        
        return retPath;
    }
    
    public void copyFile(String sourceFile, String destFile) {
        // Both streams are closed when the block ends. An IOException is printed and not rethrown,
        // so copyAssociatedFiles still points the element at destFile.
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(destFile)) {
            // read returns a byte value from 0 to 255, or -1 at end of file, so the data is copied
            // one byte at a time.
            for (int data = fis.read(); data != -1; data = fis.read()) {
                fos.write((byte) data);
            }
        } catch (IOException e) {
            System.out.println("Error copying file, " + sourceFile +
                    " msg: " + e.getMessage());
        }
    } 
    
    // search this chapter for searchPhrase (a substring)
    public ArrayList search(String searchPhrase) {
        // Holds the pages whose own search reports a match, in page order; it is empty when none
        // match.
        ArrayList matches = new ArrayList();
        Iterator iter = pageList.iterator();
        while (iter.hasNext()) {
            Page p = (Page) iter.next();
            if (p.search(searchPhrase)) {
                matches.add(p);
            }
        }
        return matches;
    }
}
