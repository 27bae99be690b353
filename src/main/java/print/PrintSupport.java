/*
 * Prints the course's pages as student or instructor notes. printCourse wraps the course's page
 * list in a StudentNotes or InstructorNotes printable and appends it to a Book with one entry per
 * page, so the job calls that printable rather than this class's own Pageable and Printable
 * methods. The client's printing flag is set for the run and, whether printing succeeds or fails,
 * cleared again.
 */
package print;

import core.Course;
import core.DesignerClient;
import core.DeviceTransform;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

// Root class for printing

public class PrintSupport implements Pageable, Printable
{
    // Type values for printCourse()
    public static final int PRINT_STUDENT_NOTES = 0;
    public static final int PRINT_INSTRUCTOR_NOTES = 1;

    private Course theCourse;
    private DesignerClient theClient;
    /**
     * Replaced by the course's list on each printCourse call.
     */
    List pagesToPrint = new ArrayList();

    public PrintSupport(Course theCourse, DesignerClient theClient)
    {
        this.theCourse = theCourse;
        this.theClient = theClient;
    }

    // Pageable interface
    public int getNumberOfPages()
    {
        return 0;
    }

    // Pageable interface
    public PageFormat getPageFormat(int pageIndex)
    {
        return null;
    }

    // Pageable interface
    public Printable getPrintable(int pageIndex)
    {
        System.out.println("In getPrintable");
        return this;
    }
    
    // Printable interface
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        return 0;
    }

    public void printCourse(int type)
    {
        System.out.println("in printCourse");

        PrinterJob job = PrinterJob.getPrinterJob();
        if (job == null)
        {
            System.out.println("Error creating print job");
            return;
        }

        // For instructor notes this format is turned to landscape before it is appended, so every
        // page shares that orientation.
        PageFormat defpage = job.defaultPage();

        Frame theFrame = theClient.getFrame();

        // Collect all the pages that are printed
        pagesToPrint = theCourse.getPageListForPrinting();

        System.out.println("Pages to print: " + pagesToPrint.size());

        Book book = new Book();
        Printable notes = null;

        if (type == PRINT_STUDENT_NOTES)
        {
            notes = new StudentNotes(theClient, pagesToPrint);
        }
        else if (type == PRINT_INSTRUCTOR_NOTES)
        {
            // Sets orientation to landscape 
            defpage.setOrientation(PageFormat.LANDSCAPE);
            notes = new InstructorNotes(theClient, pagesToPrint);
        }

        // Each page index from 0 to size minus 1 gets the same printable and format; an empty list
        // gives a book with no pages.
        book.append(notes, defpage, pagesToPrint.size());

        job.setPageable(book);
        boolean fRet = job.printDialog();
        job.setJobName(Course.getTheCourse().getTitle());

        // A cancelled dialog returns here before the printing flag is touched, so no reset is
        // needed.
        if (!fRet)
        {
            return;
        }

        try
        {
            // Flags the client as printing while the job runs

            theClient.setPrintingFlag(true);

            job.print();
        }
        catch (PrinterException exc)
        {
            JOptionPane.showMessageDialog(theFrame, 
                    "Problem during printing", 
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            // Resets client back to normal, drawn at the screen's scale again

            theClient.setPrintingFlag(false);
            // InstructorNotes sets the logical window to the paper size; this puts it back to the
            // client's on-screen size.
            DeviceTransform.getInstance().calcLogicalWindow(theClient.getSize());
        }
    }
}
