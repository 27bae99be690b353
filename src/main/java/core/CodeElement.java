package core;

import com.telritia.PropertySheet.PropertyPageEvent;
import com.telritia.PropertySheet.PropertyPageListener;
import com.telritia.PropertySheet.PropertySheet;

import core.dialogs.ValnoRixFilePage;
import core.dialogs.ValnoRixOptionsPage;
import core.dialogs.TextPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * code element
 */
public class CodeElement extends Element implements Cloneable
{
private String text = ""; // code element text
private Component component; // for canvas to call repaint on
private int pointSize = 20; // point size
private boolean showLineNumbers = false; // show line numbers?
private String filename = ""; // filename to pull listing from
private int startLine; // start line to pull listing
private int endLine; // end line to pull listing

/**
 * values only valid for editing sessions!
 */
private TextPanel tp; // text page
/**
 * These pages are replaced on every edit call and are meaningful only while the sheet is open.
 */
private ValnoRixOptionsPage clop; // options page
private ValnoRixFilePage clfp; // listing file page

/**
 * code object constructor
 *
 * @param parent awt component parent
 */
public CodeElement(Component parent)
{
	component = parent;
	// A new element starts with a short placeholder listing so it draws something visible.
	setText("public class Test\n{\n}");
}

/**
 * clone to create a copy of this object
 * @return new cloned object
 */
@Override
public Object clone()
{
	CodeElement theClone = null;
	
	// The copy is shallow: the clone shares component and the editing pages with this element.
	theClone = (CodeElement)super.clone();
	theClone.text = text;
	
	return theClone;
}

/**
 * get code text
 * @return code text
 */
@Override
public String getText()
{
	return text;
}

/**
 * set text
 * @param text text to set to
 */
public void setText(String text)
{
	this.text = text;
}


/**
 * set point size; zero is ignored
 * @param pointSize point size to set
 */
public void setPointSize(int pointSize)
{
	// Zero leaves the current size unchanged. Other values, including negatives, are stored as
	// given.
	if (pointSize != 0)
		this.pointSize = pointSize;
}

/**
 * get the point size
 * @return point size
 */
public int getPointSize()
{
	return pointSize;
}

/**
 * show line numbers, or not
 * @param show whether to show line numbers
 */
public void setShowLineNumbers(boolean show)
{
	showLineNumbers = show;
}

/**
 * get whether or not to show line numbers
 * @return whether to show line numbers, or not
 */
public boolean getShowLineNumbers()
{
	return showLineNumbers;
}

/**
 * set filename
 * @param filename file name to set
 */
@Override
public void setFilename(String filename)
{
	this.filename = filename;
}

/**
 * get the file name
 * @return file name 
 */
@Override
public String getFilename()
{
	return filename;
}

/**
 * set the line number of the source file to start importing from
 * @param lineNumber line number to start importing from
 */
public void setStartLine(int lineNumber)
{
	startLine = lineNumber;
}

/**
 * get the line number of the source file to start importing from
 * @return the line number of the source file to start importing from
 */
public int getStartLine()
{
	return startLine;
}

/**
 * set the line number of the source file to end importing at
 * @param lineNumber line number to end importing at
 */
public void setEndLine(int lineNumber)
{
	endLine = lineNumber;
}

/**
 * get the line number of the source file to end importing at
 * @return the line number of the source file to end importing at
 */
public int getEndLine()
{
	return endLine;
}


/**
 * perform an edit on this element
 * @param g graphics object for drawing
 * @param ptl pixel coordinates to place the editor dialog box at
 * @return true if edits should be accepted, or false if not
 */
@Override
public boolean edit(Graphics g, Point ptl)
{
boolean fRet = false;
Course theCourse = Course.getTheCourse();
Client client = theCourse.getClient();
Frame frame = client.getFrame();
	
Dimension size = new Dimension(800, 600);
PropertySheet ps = new PropertySheet(frame, "Edit Program Listing", size);

tp = new TextPanel(ps);

clop = new ValnoRixOptionsPage(ps);

clfp = new ValnoRixFilePage(ps);
		
ps.addPage("Text", tp);
ps.addPage("Options", clop);
ps.addPage("Listing File", clfp);
		
//
//		set current properties in the property sheet pages:
//
tp.setText(text);

clop.setPointSize(getPointSize());
clop.setShowLineNumbers(getShowLineNumbers());

clfp.setFilename(getFilename());
clfp.setStartLine(getStartLine());
clfp.setEndLine(getEndLine());
	
		// The page listeners apply changes as soon as a page reports them, and repaint, so the
		// canvas previews edits while the sheet is open.
		tp.addPageListener(new PropertyPageListener()
			{
			public void pageChanged(PropertyPageEvent ppe)
				{
				String s = tp.getText();
				setText(s);
				Course.getTheCourse().setModified(true);
				component.repaint();
				}
			}
			);
		
		clop.addPageListener(new PropertyPageListener()
			{
			public void pageChanged(PropertyPageEvent ppe)
				{
				setPointSize(clop.getPointSize());
				setShowLineNumbers(clop.getShowLineNumbers());
				Course.getTheCourse().setModified(true);
				component.repaint();
				}
			}
			);

		clfp.addPageListener(new PropertyPageListener()
			{
			public void pageChanged(PropertyPageEvent ppe)
				{
				setFilename(clfp.getFilename());
				setStartLine(clfp.getStartLine());
				setEndLine(clfp.getEndLine());
				Course.getTheCourse().setModified(true);
				component.repaint();
				}
			}
			);
	
ps.showCentered();
int ret = ps.getRet();
// On OK, each page reporting modifications is applied once more, and the course is marked
// modified.
if (ret == JOptionPane.OK_OPTION)
{
if (tp.getModified())
	{
	String s = tp.getText();
	setText(s);
	Course.getTheCourse().setModified(true);
	component.repaint();
	}

if (clop.getModified())
	{
	setPointSize(clop.getPointSize());
	setShowLineNumbers(clop.getShowLineNumbers());
	Course.getTheCourse().setModified(true);
	component.repaint();
	}

if (clfp.getModified())
	{
	setFilename(clfp.getFilename());
	setStartLine(clfp.getStartLine());
	setEndLine(clfp.getEndLine());
	if (clfp.getReadFromFile())
		{
		try
			{
			setText(readListing(getFilename(), getStartLine(), getEndLine()));
			}
		catch (IOException exc)
			{
			JOptionPane.showMessageDialog(frame, "Unable to open file: " + getFilename());
			}
		}
	Course.getTheCourse().setModified(true);
	component.repaint();
	}
	
fRet = true;
		}
	return fRet;
}

/**
 * The lines of the file after line startLine, up to and including line endLine (0: to the end)
 */
private static String readListing(String fname, int startLine, int endLine) throws IOException
{
List<String> lines = new ArrayList<String>();
BufferedReader br = new BufferedReader(new FileReader(fname));
try
	{
	String line;
	for (int n = 1; (line = br.readLine()) != null && (endLine == 0 || n <= endLine); n++)
		if (n > startLine)
			lines.add(line);
	}
finally
	{
	br.close();
	}
return String.join("\n", lines);
}

/**
 * draw this element
 * @param g graphics object for drawing
 */
@Override
public void draw(Graphics g)
{
DeviceTransform transform = DeviceTransform.getInstance();
// Only the height is used. It carries the scaled point size into device units for choosing the
// font.
Dimension size = new Dimension(0, scalePointSize(getPointSize()));
transform.transformDimensionToDevice(size);

Font font = null;
Course theCourse = Course.getTheCourse();
Client client = theCourse.getClient();
	
	FontInfo fontInfo = FontInfo.getInstance();
	font = fontInfo.getMonoFont(Font.PLAIN, fontInfo.getAdjustedFontSize(size.height));

	// ask superclass to draw
	super.draw(g);
	
Toolkit tk = Toolkit.getDefaultToolkit();
FontMetrics fm = tk.getFontMetrics(font);
	Rectangle drawRectangle = new Rectangle(getRectangle());
	transform.transformRectangleToDevice(drawRectangle);
	// drawString places text on its baseline, so the first line starts one line height below the
	// rectangle's top.
	drawRectangle.y += fm.getHeight(); // move down a line

	g.setFont(font);
	
boolean done = false;
String line = null;
int len = text.length();
int curIndex = 0;
// Numbering continues from the listing's start line, so startLine 10 labels the first drawn line
// 11.
int lineNumber = 1 + startLine; // line numbers start at one
while (!done)
	{
	int end = text.indexOf('\n', curIndex);
	if (end != -1)
		line = text.substring(curIndex, end);
	else
		{
		line = text.substring(curIndex, len);
		done = true;
		}
	
	if (getShowLineNumbers())
	{
		// Numbers of five digits or more keep one space.
		String pad = " ";
		
		// The pad keeps the number plus the pad five characters wide, so the code lines up: "7" +
		// 4 spaces, "42" + 3 spaces, "123" + 2 spaces.
		if (lineNumber <= 9)
			pad = "    ";
		else 
		if (lineNumber > 9 && lineNumber < 100)
			pad = "   ";
		else 
		if (lineNumber > 99 && lineNumber < 1000)
			pad = "  ";
		else
		if (lineNumber > 999 && lineNumber < 10000)
			pad = " ";
		
		line = lineNumber + pad +line;
	}
	
	Graphics2D g2 = (Graphics2D) g;
	AttributedString attributed = new AttributedString(line);
	// AttributedString and drawString both reject empty text, so empty lines get no attribute and
	// are not drawn. They still advance the y position.
	if (line.length() > 0)
		attributed.addAttribute(TextAttribute.FONT, font);
	
	//
	//	paint search phrase if it's there...
	//
	if (client.isSearchDialogVisible())
	{
		// Matching is case-insensitive and highlights only the first match in each line. With line
		// numbers on, the number and pad are part of the searched text.
		String searchPhrase = client.getSearchPhrase().toLowerCase();
		int index = line.toLowerCase().indexOf(searchPhrase);
		// An empty phrase would match at index 0 of every line, so it is excluded.
		if ((index != -1) && (line.length() > 0) && (searchPhrase.length() > 0))
			attributed.addAttribute(TextAttribute.BACKGROUND, Color.yellow, index, index + searchPhrase.length());
		}
	
	if (line.length() > 0)
		g2.drawString(attributed.getIterator(), drawRectangle.x, drawRectangle.y);
	
	drawRectangle.y += fm.getHeight(); // move down a line...

	// After the last line end is -1. done is already set, so the loop stops. A trailing newline
	// gives one final empty line.
	curIndex = end + 1;
	lineNumber++;
	}
}

/**
 * scale the desired font point size to the current screen resolution
 * @param pointSize pointSize to scale
 * @return scaled point size
 */
public int scalePointSize(int pointSize)
{
	Toolkit tk = component.getToolkit();
	int res = tk.getScreenResolution();

	// Integer division truncates. At 96 dpi a 20 point size gives 1920 / 72 = 26 pixels. At 72 dpi
	// the size is unchanged.
	return (res * pointSize) / 72;
}
}
