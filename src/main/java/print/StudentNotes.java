package print;

import core.DesignerClient;
import core.DeviceTransform;
import core.FontInfo;
import core.Page;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

// Handles printing of student notes

public class StudentNotes implements Printable
{
    private DesignerClient theClient;
    private List pagesToPrint;

    public StudentNotes(DesignerClient theClient, List pagesToPrint)
    {
        this.theClient = theClient;
        this.pagesToPrint = pagesToPrint;
    }

    public int print(Graphics g1, PageFormat pageFormat, int pageIndex)
    {
        // Start by casting to avoid lots of casting later
        Graphics2D g = (Graphics2D)g1;

        DeviceTransform dt = DeviceTransform.getInstance();

        // The call past the last page restores the on-screen logical window before ending the job.
        if (pageIndex >= pagesToPrint.size())
        {
            Dimension d = theClient.getSize();
            dt.calcLogicalWindow(d);
            return Printable.NO_SUCH_PAGE;
        }

        // Coordinates used below are in page coordinates (1/72 of an inch)

        int xMargin = (int)pageFormat.getImageableX();
        int yMargin  = (int)pageFormat.getImageableY();
        int cxPage   = (int)pageFormat.getImageableWidth();
        int cyPage   = (int)pageFormat.getImageableHeight();

        String osName = System.getProperty("os.name").toLowerCase();
        // Any os.name containing "mac" ignores the imageable area and uses fixed one-inch margins:
        // 612-144=468 wide and 792-144=648 high.
        if (osName.indexOf("mac") != -1)
        {
            // On the Mac, use fixed one inch margins instead.
            xMargin = 72;
            yMargin = 72;
            cxPage  = 468;      // 8.5 inches minus 1 inch on left & right margins
            cyPage  = 648;      // 11 inches minus 1 inch on top & bottom margins
        }

        Page page = (Page)pagesToPrint.get(pageIndex);

        // Footer and notes are drawn before the origin moves, so they use full page coordinates
        // with the margins added.
        page.printFooter(g, xMargin, yMargin, cxPage, cyPage);
        page.printNotes(g, xMargin, yMargin, cxPage, cyPage);

        // The printable region of a page starts from (0,0). If we
        // translate the origin of the Graphics to the top left of the
        // printable region, then we can easily position things on
        // the page.

        page.translateOrigin(g, xMargin, yMargin);

        final int WIDTH = 612;      // Width of US Letter paper in points
        final int HEIGHT = 792;     // Height of US Letter paper in points

        // Height keeps the 850:1100 proportion of the printable width
        int height = (850 * (WIDTH - (yMargin*2))) / 1100;
        int width = WIDTH - (xMargin*2);
        Dimension d = new Dimension(width, height);
        // The border is drawn before scaling, so its size is in points.
        page.printBorder(g, width, height);

        g.setColor(Color.BLACK);
        // Scaling comes after the border and colour are set, so only page.draw output is mapped
        // into d.
        page.scaleOutput(dt, d);

        FontInfo fi = FontInfo.getInstance();
        String fontname = fi.getMonoFontName();
        Font f = new Font(fontname, Font.PLAIN, 10);

        g.setFont(f);

        page.draw(g, null);

        return Printable.PAGE_EXISTS;
    }
}
