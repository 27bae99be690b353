package print;

import core.DesignerClient;
import core.DeviceTransform;
import core.FontInfo;
import core.Page;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

// Handles printing of instructor notes

public class InstructorNotes implements Printable
{
    /**
     * Prints each page in landscape, drawn in a 10-point monospaced font below a one-line footer.
     */
    private DesignerClient theClient;
    private List pagesToPrint;

    public InstructorNotes(DesignerClient theClient, List pagesToPrint)
    {
        this.theClient = theClient;
        this.pagesToPrint = pagesToPrint;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        System.out.println("Printing page: " + pageIndex);

        DeviceTransform dt = DeviceTransform.getInstance();

        // The call past the last page ends the job. The logical window is first restored to the
        // client's on-screen size, so screen drawing is scaled correctly again.
        if (pageIndex >= pagesToPrint.size())
        {
            Dimension d = theClient.getSize();
            dt.calcLogicalWindow(d);
            return Printable.NO_SUCH_PAGE;
        }

        // Orientation is set before the imageable area is read, so the margins and sizes below are
        // in landscape terms.
        pageFormat.setOrientation(PageFormat.LANDSCAPE);

        int xMargin = (int)pageFormat.getImageableX();
        int yMargin  = (int)pageFormat.getImageableY();
        int cxPage   = (int)pageFormat.getImageableWidth();
        int cyPage   = (int)pageFormat.getImageableHeight();

        Font f = g.getFont();

        // Adjust for the footer text at bottom of page
        yMargin += g.getFontMetrics(f).getHeight();
        // Footer height moves the drawing area down and shortens it. With a 14-point line, y goes
        // from 36 to 50 and the height shrinks by 14.
        cyPage -= g.getFontMetrics(f).getHeight();

        Page page = (Page)pagesToPrint.get(pageIndex);

        page.printFooter((Graphics2D)g, xMargin, yMargin, cxPage, cyPage);

        // The printable region of a page starts from (0,0). If we
        // translate the origin of the Graphics to the top left of the
        // printable region, then we can easily position things on
        // the page.

        g.translate(xMargin, yMargin);

        final int WIDTH = 612;      // Width of US Letter paper in points
        final int HEIGHT = 792;     // Height of US Letter paper in points

        // Landscape swaps the paper sides. With margins 36 and 50, height is 612-100=512 and width
        // is 792-72=720.
        int height = WIDTH - (yMargin*2);
        int width = HEIGHT - (xMargin*2);

        Dimension d = new Dimension(width, height);
        dt.calcLogicalWindow(d);

        // Prepare for mono spaced output
        FontInfo fi = FontInfo.getInstance();
        String fontname = fi.getMonoFontName();
        f = new Font(fontname, Font.PLAIN, 10);
        g.setFont(f);

        page.draw(g, null);

        return Printable.PAGE_EXISTS;
    }
}
