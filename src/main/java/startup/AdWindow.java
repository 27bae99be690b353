package startup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * The startup advertisement window will be displayed at
 * program startup time.
 * If somebody clicks on the coupon printing button, we'll
 * generate a printed coupon.
 * Note: this window is modal. When somebody tries to
 * open the main window, this window is what comes up!
 */
public class AdWindow extends JDialog
{
	private JFrame owner;
    private JLabel imgLabel = new JLabel();
    private ImageIcon img;
    
    private JTextArea welcomeLabel = new JTextArea(
            "Thanks for taking a Northwind Training self-study course!");
    private JTextArea warningLabel = new JTextArea(
            "ATTENTION: This course is only for personal, private, " +
            "non-commercial use. All commercial users must obtain a " +
            "license from Northwind Training.");
    private JTextArea adLabel = new JTextArea(
    	"Commercial users can either schedule an instructor-led onsite " +
    	"course or license the courseware.");
    private JTextArea linkLabel = new JTextArea(
    	"Go to www.northwind-training.example for more details.");
    private JTextArea couponLabel = new JTextArea(
    	"We have a special offer for self-study students. Click below to " +
    	"print a money-saving coupon!");
    private JButton couponButton = new JButton("Print Coupon");

    /**
     * When users print out coupons, this class will be helping
     * out. It describes the page printed out and how it will look.
     */
    private static class Coupon implements Printable
    {
    	private ImageIcon img;

    	public Coupon()
    	{
    		ClassLoader cl = getClass().getClassLoader();
    		// Loaded from the root of the classpath. The coupon uses this image only for its
    		// height when placing the text.
    		img = new ImageIcon(cl.getResource("small-logo.gif"));
    	}
    	
        /**
         * The Book built in handlePrintCoupon holds a single page, so pageIndex is not checked and
         * PAGE_EXISTS is always returned.
         */
        public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws
        PrinterException
        {
            Graphics2D g2d = (Graphics2D) g;

            // Draw the coupon text on the top half of the page.
            int xMargin = (int) pageFormat.getImageableX();
            int yMargin = (int) pageFormat.getImageableY();
            int cxPage = (int) pageFormat.getImageableWidth();
            int cyPage = (int) pageFormat.getImageableHeight();

            Font font = new Font("SansSerif", Font.PLAIN, 28);
            g2d.setFont(font);
            FontMetrics fm = g2d.getFontMetrics();
            // Putting the baseline one line height down keeps the heading inside the top of the
            // dashed box.
            g2d.drawString("50% Off", xMargin+50, yMargin + fm.getHeight());
            
            g2d.setFont(font);
            fm = g2d.getFontMetrics();
            // Body lines start below a gap of the icon height plus 25. Multipliers 1, 2, 4 and 6
            // leave blank lines between the later lines. With a line height of 33 and a 40-high
            // icon, the lines fall at 98, 131, 197 and 263 below the top margin.
            g2d.drawString("50% off your first instructor-led onsite course or",
            		xMargin+10, yMargin + fm.getHeight() + img.getIconHeight() + 25);
            g2d.drawString("your first courseware licensing.", xMargin + 10,
            		yMargin+fm.getHeight()*2 + img.getIconHeight() + 25);
            g2d.drawString("See www.northwind-training.example for course information.", xMargin+10,
            		yMargin+fm.getHeight()*4 + img.getIconHeight() + 25);
            g2d.drawString("Expires May 31, 2006.", xMargin+10,
            		yMargin+fm.getHeight()*6 + img.getIconHeight() + 25);
            
            font = new Font("SansSerif", Font.PLAIN, 10);
            g2d.setFont(font);
            fm = g2d.getFontMetrics();
            // The baseline sits one small line height above the middle of the imageable area, just
            // inside the bottom edge of the dashed box.
            g2d.drawString("Copyright \u00a9 Northwind Training, 2001-2005.",
            		xMargin+10, cyPage/2 + yMargin - fm.getHeight());
            
            // Draw a dashed rectangle around the coupon area.
            BasicStroke thinSolid = new BasicStroke();
            // A single dash length serves for both the drawn and the skipped segments: 5 on, 5
            // off.
            float dash[] = {5.0f};
            BasicStroke thinDashedEven = new BasicStroke(
            	    thinSolid.getLineWidth(),
            	    thinSolid.getEndCap(),
            	    thinSolid.getLineJoin(),
            	    thinSolid.getMiterLimit(),
            	    dash,
            	    (float) 0.0);
            g2d.setStroke(thinDashedEven);
            // Spans the full imageable width and the top half of its height, enclosing all the
            // text above.
            g2d.drawRect(xMargin, yMargin, cxPage, cyPage/2);            
            
            return Printable.PAGE_EXISTS;
        }    	
    }
	
	/**
	 * Create an AdWindow over the given frame because we would like it
	 * to be modal.
	 * @param owner the frame over which the ad window should be placed.
	 */
	public AdWindow(JFrame owner)
	{
		// Modal dialog. showCentered at the end of this constructor blocks until the dialog
		// closes, so the constructor returns only then.
		super(owner, "Welcome", true);
		this.owner = owner;
        
        ClassLoader cl = this.getClass().getClassLoader();        
		img = new ImageIcon(cl.getResource("small-logo.gif"));
        imgLabel.setIcon(img);
        
        // Make sure no one can edit anything we put on here!
        welcomeLabel.setEditable(false);
        warningLabel.setEditable(false);
        adLabel.setEditable(false);
        linkLabel.setEditable(false);
        couponLabel.setEditable(false);

        // Get a bolder font to use with the warning label
        Font defaultFont = welcomeLabel.getFont();
        // For example, a 12-point default becomes 14-point bold.
        Font boldFont = new Font(defaultFont.getFamily(), Font.BOLD, defaultFont.getSize()+2);
        
        warningLabel.setFont(boldFont);
        
        // We're going to use a grid bag layout. 
        Container cp = this.getContentPane();
        cp.setLayout(new GridBagLayout());
        Insets insets = new Insets(10, 10, 10, 10);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = insets;
        
        // The image label
        gbc.gridx = 0;
        gbc.gridy = 0;
        // GridBagConstraints is reused, so the WEST anchor and the insets carry over to every
        // later component. Only fill is set again for each row.
        gbc.anchor = GridBagConstraints.WEST;
        cp.add(imgLabel, gbc);

        // The welcome label
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        cp.add(welcomeLabel, gbc);

        // The warning label
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        cp.add(warningLabel, gbc);

        // The ad statement label
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        cp.add(adLabel, gbc);

        // The link statement label
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        cp.add(linkLabel, gbc);

        // The coupon label
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        cp.add(couponLabel, gbc);

        // The coupon button
        gbc.gridx = 0;
        gbc.gridy = 6;
        // NONE keeps the button at its preferred size instead of stretching it like the text rows.
        gbc.fill = GridBagConstraints.NONE;
        cp.add(couponButton, gbc);
        
        couponButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt)
        	{
        		handlePrintCoupon();
        	}
        });
        
        // Set our background color to "white" so that we don't
        // have to create an image with an ugly background.
        cp.setBackground(Color.WHITE);
        
        // Set all of our attributes
        pack();
        // This must be set before showCentered, because the modal show blocks. pack must also run
        // first, since showCentered reads the packed size.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        showCentered();
	}
	
	private void handlePrintCoupon()
	{
        // Find a print job and create a book to print. We're really just going
        // to print one page.
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat defpage = job.defaultPage();
        Book book = new Book();
        Printable notes = new Coupon();
        // One copy of the coupon, printed on the printer's default page format.
        book.append(notes, defpage, 1);
        
        job.setPageable(book);
        
        // First, let the user select the page (or let them cancel)
        boolean fRet = job.printDialog();
        // printDialog returns false when the user cancels, and nothing is printed then.
        if (fRet == false) { return; }
                
        // Print the book with the properties the user has selected.
        try
        {
        	job.print();
        }
        catch (PrinterException exc)
        {
        	JOptionPane.showMessageDialog(this, "Problem during printing",
        		"Error", JOptionPane.ERROR_MESSAGE);
        }		
	}
	
	/**
	 * Show the dialog box centered on the screen.
	 */
	private void showCentered()
	{
		Dimension screen = this.getToolkit().getScreenSize();
		Dimension size = this.getSize();
		Point loc = new Point();
		// For example, a 1024x768 screen and a 400x300 dialog give (312, 234).
		loc.x = (screen.width - size.width)/2;
		loc.y = (screen.height - size.height)/2;
		this.setBounds(loc.x, loc.y, size.width, size.height);
		this.setVisible(true);
	}
	
    // Debugging code...
    public static void main(String[] args)
    {
    	JFrame jf = new JFrame("Testing");
    	jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	jf.setSize(100, 100);
    	jf.setVisible(true);
    	
        // Returns only after the modal dialog has been closed.
        new AdWindow(jf);
    }

}
