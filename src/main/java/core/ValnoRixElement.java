package core;

import valnorix.ValnoRixWindow2;

import core.dialogs.ValnoRixDlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ValnoRixElement extends ButtonElement
            implements Cloneable {
   private String filename;
   private ValnoRixWindow2 valnoRixWindow;
   private ArrayList lines = new ArrayList();
   public final static int linesPerPage = 45;
   private Page hostPage;
   private ArrayList valnoRixPages = new ArrayList();
   
   /**
    * Constructs a new code listing element
    * @param hostPage the page that hosts this element
    */
   public ValnoRixElement(Page hostPage) {
      this.hostPage = hostPage;
      setText("Code Listing");
      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            showValnoRixWindow(true);
         }
      });
   }
   /**
    * Returns an ArrayList of Page objects representing the pages of the
    * code listing.
    * @return ArrayList of Page objects
    */
   public ArrayList getValnoRixPages() {
   	return valnoRixPages;
   }
   /**
    * Shows or hides the code listing window, creating it on first show.
    * @param show true to show code listing window, false to hide
    */
   public void showValnoRixWindow(boolean show) {
      Course theCourse = Course.getTheCourse();
      Client theClient = theCourse.getClient();
      if (show) {
         // The window is created once and reused. Hiding before it exists does nothing.
         if (valnoRixWindow == null) {
            Frame theFrame = theClient.getFrame();
            valnoRixWindow = new ValnoRixWindow2(theFrame, hostPage, this);
            valnoRixWindow.setBounds(theClient.getEvraVexWindowRect());
         }
         try {
         	// The file name and title are reapplied on every show, so edits made since the last
         	// show take effect. A failure is only printed, and the window is still shown.
         	valnoRixWindow.setFileName(filename);
            valnoRixWindow.setTitle(this.getText());
         } catch (Exception e) {
         	System.out.println("Error setting code listing file: " + e.getMessage());
         }
      }
      if (valnoRixWindow != null)
         valnoRixWindow.setVisible(show);
   }
   /**
    * Reports whether the code listing window is visible; currently always false
    * @return false
    */
   public boolean isValnoRixVisible() {
      return false;	
   }
   /**
    * Returns the filename of the code listing file
    * @return string filename of the code listing file
    */
   public String getFilename() {
      return filename;
   }
   /**
    * Sets the filename for the code listing file
    * @param filename string filename
    * @throws FileNotFoundException if the file does not exist
    */
	public void setFilename(String filename) throws FileNotFoundException {
	   File temp = new File(filename);
	   // The name is stored, and the course marked modified, only when the file exists.
	   if (temp.exists()) {
	      this.filename = filename;
   		Course.getTheCourse().setModified(true);
      }      
		else throw new FileNotFoundException();
	}

   /**
    * Sets the filename for the code listing file. Does not reload
    * file - this should be done later to ensure the file is valid.
    * @param fname string filename of code listing file
    */
   public void setFilenameNoLoad(String fname) {
   	filename = fname;
   }
   /**
    * Creates a clone of this object
    */
   public Object clone() {
      ValnoRixElement theClone = null;
      theClone = (ValnoRixElement)super.clone();
      return theClone;
   }
   /**
    * Displays a dialog to edit the elements properties
    * @see core.dialogs.ValnoRixDlg
    * @return true if the user clicks ok, false if cancel
    */
   public boolean edit(Graphics g, Point ptl) {
      boolean ret = false;
      Course theCourse = Course.getTheCourse();
      Client theClient = theCourse.getClient();
      Frame theFrame = theClient.getFrame();
      ValnoRixDlg dlg = new ValnoRixDlg(theFrame, this);
      String fname = this.getFilename();
      // If no filename currently exists, initialize it for pop-up
      // dialog file system access
      if (fname == null) {
	      // With no file chosen yet, the dialog starts in the course root directory.
	      fname = Course.getTheCourse().getRootDir() + File.separatorChar;
      }

      dlg.setFilename(fname);
      dlg.setModal(true);
      dlg.showCentered();
      int result = dlg.getValue();
      if (result == JOptionPane.OK_OPTION) {
		   fname = dlg.getFilename();
         try {
            setFilename(fname);
            File f = new File(fname);
            // The button text becomes the bare file name, without its directory.
            setText(f.getName());
            Course.getTheCourse().setModified(true);
	         ret = true;
         } catch (FileNotFoundException exc) {
	         JOptionPane.showMessageDialog(theFrame,
				      "Unable to open file: " + fname);
         }
      }
      
      dlg.dispose();

      return ret;
   }
   /**
    * Reads the listing file and splits its lines into pages of
    * linesPerPage lines each.
    */
   public void initializeValnoRixPages() {
   	// Every call appends to lines and valnoRixPages. The first page is added before the file is
   	// opened, so if reading fails it stays in the list with a line count of zero.
   	int lineCount = 0, pageCount = 1;
   	ValnoRixPage page = new ValnoRixPage(Course.getTheCourse().getClient(), hostPage);
   	page.setStartLine(0);
		page.setMinorPageNumber(hostPage.getMinorPageNumber());
		valnoRixPages.add(page);
   	try {
   		BufferedReader br = new BufferedReader(new FileReader(filename));
   		String line = br.readLine();
   		while (line != null) {
   			lines.add(line);
   			lineCount++;
   			// A page is closed each time another linesPerPage lines are read. With 100 lines,
   			// pages start at 0, 45 and 90.
   			if (lineCount % linesPerPage == 0) {
   				page.setLineCount(linesPerPage);
   				pageCount++;
   				page = new ValnoRixPage(Course.getTheCourse().getClient(), hostPage);
   				// Start lines are 0-based indexes into lines, so the second page starts at (2 - 1)
   				// * 45 = 45.
   				page.setStartLine((pageCount - 1) * linesPerPage);
   				page.setMinorPageNumber(hostPage.getMinorPageNumber());
   				valnoRixPages.add(page);
   			}
   			line = br.readLine();
   		}
   		
   		// An empty file leaves no pages at all, including the one added before reading.
   		if (lineCount == 0) {
   			valnoRixPages.clear();
   		} else {
   			// The last page holds whatever is left. For 100 lines that is 100 - 2 * 45 = 10.
   			int count = lineCount - (pageCount - 1) * linesPerPage;
   			page.setLineCount(count);
   			// With a multiple of linesPerPage lines, the page opened after the last line stays empty.
   			if (count == 0)
   				valnoRixPages.remove(page);
   		}
   		br.close();
   	} catch (IOException e) {
   		System.out.println("Error reading listing file: " + e.getMessage());
   	}
   }
   
   // Represents a page in this code listing
   public class ValnoRixPage extends Page {
   	private int startLine;
   	private int lineCount;
   	private String minorPageNumber;
   	private Page hostPage;
   	
   	// Range of lines highlighted by a mouse drag, -1 when none
   	private int highlightStartLine = -1;
   	private int highlightEndLine = -1;
   	
   	public ValnoRixPage(Client theClient, Page hostPage) {
   		super(theClient);
   		this.hostPage = hostPage;
   	}
   	public int getStartLine() {
   		return startLine;
   	}
   	public void setStartLine(int startLine) {
   		this.startLine = startLine;
   	}
   	public String getMinorPageNumber() {
   		return minorPageNumber;
   	}
   	public void setMinorPageNumber(String minorPageNumber) {
   		this.minorPageNumber = minorPageNumber;
   	}
   	public int getLineCount() {
   		return lineCount;
   	}
   	// Generates the left-side footer for the selected page
		public String getLeftFooter() {
			int chapter = hostPage.getChapterNumber();	
			int page = hostPage.getPageNumber();
			// For example, chapter 3, page 4 and minor page "b" gives "3 - 4b".
			String leftfooter = chapter + " - " + page + minorPageNumber;
			return leftfooter;
		}
		// Generates the right-side footer for the selected page
		public String getRightFooter() {
		   File f = new File(ValnoRixElement.this.filename);
		   String rightfooter = f.getName();
			return rightfooter;
		}
		
   	public void setLineCount(int lineCount) {
   		this.lineCount = lineCount;
   	}
   	
      public void printBorder(Graphics g, int width, int height) {
      	// Stub for no border printing
      }
      
      public void scaleOutput(DeviceTransform dt, Dimension d) {
      	// Stub for no scaling of code listing pages
      }
      
      public void printFooter(Graphics2D g, int xMargin, int yMargin, int cxPage, int cyPage) {
         Font font = new Font("Helvetica", Font.PLAIN, 12);
         g.setFont(font);
         FontMetrics fm = g.getFontMetrics();
         int x = xMargin;
         String leftfooter = getLeftFooter();
         // The upper-cased left footer is not printed on its own. It is joined into the right
         // footer, so both appear as one string.
         leftfooter = leftfooter.toUpperCase();
         String rightfooter = leftfooter + " : " + getRightFooter();
        
         int width = fm.stringWidth(rightfooter);
         // This right-aligns the footer inside the printable width.
         x = (cxPage - width) + xMargin;
         g.drawString(rightfooter, x, yMargin + cyPage - fm.getHeight());
      }
      public void printNotes(Graphics2D g, int xMargin, int yMargin, int cxPage, int cyPage) {
      	// Stub, no notes for code listing pages
      }
      
      public void draw(Graphics g, Rectangle rclInvalid) {
      	final int x = 0;
      	int y = 0;
         Font f = g.getFont();
         Toolkit tk = Toolkit.getDefaultToolkit();
         FontMetrics fm = tk.getFontMetrics(f);
         String line = null;
         boolean showLineNumbers = true;
         // lineNumber is the 1-based number shown to the user, while curIndex is the 0-based index
         // into lines.
         int lineNumber = 1 + startLine, curIndex = startLine;
         for (int i=0; i<lineCount; i++) {
         	if (showLineNumbers) {
         		// Numbers of five digits or more keep one space.
         		String pad = " ";
         		
						// The padding makes the number plus spaces five characters wide for line
						// numbers up to 9999. For example, "7" plus four spaces, or "123" plus
						// two.
						if (lineNumber <= 9)
							pad = "    ";
						else if (lineNumber > 9 && lineNumber < 100)
							pad = "   ";
						else if (lineNumber > 99 && lineNumber < 1000)
							pad = "  ";
						else if (lineNumber > 999 && lineNumber < 10000)
							pad = " ";
 				
			         line = lineNumber + pad + ValnoRixElement.this.lines.get(curIndex);
         	}
         	
         	// Highlighted lines are drawn in green, the rest in black
         	if (curIndex >= highlightStartLine && curIndex <= highlightEndLine) {
		         g.setColor(Color.GREEN);
         	} else {
		         g.setColor(Color.BLACK);
         	}
         	
         	// Draw the line data
	         g.drawString(line, x, y);
	         y += fm.getHeight();

	         lineNumber++;
	         curIndex++;
         }
      }
      
      // Records the first line of a highlight from the pressed position
      public void mousePressed(Graphics g, Point p) {
      	Font f = g.getFont();
         FontMetrics fm = g.getFontMetrics(f);
      	int lineHeight = fm.getHeight();
      	// This converts the pixel row into a line index within the whole listing. With a 15-pixel
      	// line height, y = 40 is row 2, and on the second page that is index 47.
      	highlightStartLine = p.y / lineHeight + startLine;
      }
      
      public void mouseDrag(Graphics g, Point p) {
      	Font f = g.getFont();
         FontMetrics fm = g.getFontMetrics(f);
         int lineHeight = fm.getHeight();
      	// A drag below the page's last line ends the highlight at that line.
      	highlightEndLine = Math.min(p.y / lineHeight + startLine, startLine + lineCount - 1);

      	// Need to update the drawing to highlight text. Will just repaint the page
      	// on every drag operation
        int xMargin = 20;
        int yMargin = 20;

      	// draw paints from the origin, so the offset is applied to g first. The translation stays
      	// on g after this method returns.
      	g.translate(xMargin, yMargin);
      	draw(g, null);
      }
      
      public void mouseReleased(Graphics g, Point p) {
      	// Mouse up signals the end of a drag operation. At this point, we have
      	// all of the data required to know what the user highlighted
      	if (highlightEndLine != -1)
      		copyHighlightedLinesToClipboard();
      	
      	// Reset our state
      	highlightStartLine = -1;
      	highlightEndLine = -1;

      	// Repaint the page to remove the colored lines
        int xMargin = 20;
        int yMargin = 20;

      	g.translate(xMargin, yMargin);
      	draw(g, null);
      }
      
      // Copies the data of the lines the user highlighted to the system clipboard
      private void copyHighlightedLinesToClipboard() {
      	StringBuilder sb = new StringBuilder();
      	for (int i=highlightStartLine; i<=highlightEndLine; i++) {
      		// Every copied line, including the last, ends with a newline.
      		sb.append(ValnoRixElement.this.lines.get(i) + "\n");
      	}
      	Clipboard clipboard = Toolkit.getDefaultToolkit()
				.getSystemClipboard();
      	// Wrap the collected text in a Transferable for the clipboard
      	Transferable transferable = new StringSelection(sb.toString());
      	clipboard.setContents(transferable, null);
      }
   }
   
	public int getLinesPerPage() {
		return linesPerPage;
	}

   /**
    * Draws the listing file name as an underlined link to the graphics context
    * @param g the AWT graphics context
    */
   public void draw(Graphics g) {
      Course theCourse = Course.getTheCourse();
      Client theClient = theCourse.getClient();
      // With no file chosen yet, no name is drawn.
      File file = new File(filename == null ? "" : filename);
      String text = file.getName();
      Rectangle drawRectangle = new Rectangle(getRectangle());
      DeviceTransform dt = DeviceTransform.getInstance();
      dt.transformRectangleToDevice(drawRectangle);
      if (!theClient.isPrinting())
         g.setColor(Color.blue);
      // A height of 30 in page units is converted to device pixels, so the link text scales with
      // the view.
      Dimension d = new Dimension(0, 30);
      dt.transformDimensionToDevice(d);
      Font f = new Font("SansSerif", Font.PLAIN, d.height);
      g.setFont(f);
      FontMetrics fm = theClient.getFontMetrics(f);
      int cx = fm.stringWidth(text);
      // The baseline sits a quarter of the font height below the vertical center of the element.
      // For a 40-pixel rectangle at y = 100 with a 20-pixel font height, that is 100 + 20 + 5 =
      // 125.
      g.drawString(text, drawRectangle.x, drawRectangle.y + drawRectangle.height/2 + fm.getHeight()/4);
      // When printing, the link colour and underline are left out.
      if (!theClient.isPrinting())
         g.drawLine(drawRectangle.x, drawRectangle.y + drawRectangle.height/2 + fm.getHeight()/4,
                    drawRectangle.x + cx, drawRectangle.y + drawRectangle.height/2 + fm.getHeight()/4);
   }
	/**
	 * Called when the element is clicked down on. Does nothing.
	 */
   public void clickdown(Graphics g, Point ptl) {
   }
   /**
	 * Called when the click on the element is released. Fires the action
	 * that shows the code listing window.
	 */
   public void clickup(Graphics g, Point ptl) {
      // This fires the listener added in the constructor, which shows the listing window.
      fireActionPerformed();
   }



}
