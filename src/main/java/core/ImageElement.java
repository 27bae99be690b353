package core;

import core.dialogs.BitmappedImageProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Element showing an image file scaled to its bounds. After setFilenameNoLoad, the file loads on
 * the first pageturnedto.
 */
public class ImageElement extends Element implements Cloneable, ImageObserver
{
	private Image img;
	private Component component;
	private File curFile;
	private String fname;
	private Rectangle imageRect;

	public ImageElement(Component c)
	{
		super();
		this.component = c;
	}

	/** Mouse is pressed down over this element*/
	public void clickdown(Graphics g, Point ptl)
	{
		super.clickdown(g, ptl);
	}

	/** Mouse is released over this element*/
	public void clickup(Graphics g, Point ptl)
	{
		super.clickup(g, ptl);
	}
	
	/** Clone the image element.
	 */
	public Object clone()
	{
		ImageElement theClone = null;
		// The image is reloaded from the same path so the clone gets its own imageRect. A failed
		// load is only logged, and the clone keeps the shared img.
		theClone = (ImageElement)super.clone();

		String fname = getFilename();
		try
		{
			theClone.setFilename(fname);
		}
		catch (Exception exc)
		{
			System.out.println("ImageElement.clone: Error setting filename");
		}
		return theClone;
	}

	/** Draws this element on the passed graphics context.
	 */
	public void draw(Graphics g)
	{
		super.draw(g);

		Rectangle r = getDeviceRectangle();
		// The image is stretched to the device rectangle rather than drawn at its own size.
		g.drawImage(img, r.x, r.y, r.width, r.height, this);
	}

	/**
	 * Edits the object
	 */
	public boolean edit(Graphics g, Point ptl)
	{
		boolean ret = false;
		Frame frame = null;

		// Walks up the parents to find the Frame that owns the modal dialog; frame stays null if
		// none is found.
		for (Container c = component.getParent(); c != null; c = c.getParent())
			if (c instanceof Frame)
				{
					frame = (Frame)c;
					break;
				}

		// Create the reference to the dialog
		BitmappedImageProperties dlg = new BitmappedImageProperties(frame);

		String fname = getFilename();
		boolean firstTime = false;
		if (fname == null)
			{
				// A new element starts the chooser at the course root directory and is forced to
				// physical size.
				fname = Course.getTheCourse().getRootDir() + File.separatorChar;
				dlg.setPhysicalSize(true);
				dlg.disablePhysicalSize();
				firstTime = true;
			}
		dlg.setFileName(fname);
		dlg.setModal(true);
		dlg.showCentered();

		int result = dlg.getValue();
		if (result == JOptionPane.OK_OPTION)
			{
				fname = dlg.getFileName();

				try
				{
					setFilename(fname);

					if (dlg.isPhysicalSize())
						{
							// First time, the image's pixel size at device origin (0,0) becomes
							// the bounds. Otherwise the current device position is kept and the
							// image's pixel size is taken.
							Rectangle r = new Rectangle(imageRect);
							DeviceTransform dt = DeviceTransform.getInstance();

							if (!firstTime)
								{ // keep the current position in device
							// coordinates, take the image's size
									r = new Rectangle(getRectangle());
									dt.transformRectangleToDevice(r);

									// set width & height
									r.width = imageRect.width;
									r.height = imageRect.height;
								}
							dt.transformRectangleToLogical(r);
							setRectangle(r);
						}
					Course.getTheCourse().setModified(true);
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

	public String getFilename()
	{
		if (curFile != null)
			{
				return curFile.getPath();
			}
		else
			{
				return fname;
			}
	}

	/** Gets the rectangle containing the image.
	 * @return The rectangle containing the image.
	 */
	public Rectangle getImageRect()
	{
		return imageRect;
	}

	/**
	 * Called from page when turned away from page
	 */
	public void pageturnedfrom()
	{
	}

	/**
	 * Called from page when turned to page
	 */
	public void pageturnedto(boolean fFirstTime)
	{
		// Loads only when nothing is loaded yet. Failures are logged, and the element stays blank.
		if (curFile == null)
		{
			try
			{
				setFilename(fname);
			}
			catch (Exception exc)
			{
				System.out.println("Couldn't load image: " + fname);
			}
		}
	}

	/**
	 * Set the filename of this element.
	 */
	public void setFilename(String fname) throws FileNotFoundException
	{
		// See if we can open the file
		File tempFile = new File(fname);
		DataInputStream dfile = null;

		// Opening the stream throws FileNotFoundException before any field changes, leaving the
		// element as it was.
		dfile = new DataInputStream(new FileInputStream(tempFile));
		curFile = tempFile;
		// Marks the course modified even when reached from pageturnedto during page loading.
		Course.getTheCourse().setModified(true);

		ImageIcon imic = new ImageIcon(curFile.getAbsolutePath());
		img = imic.getImage();
		imageRect = new Rectangle();
		imageRect.x = 0;
		imageRect.y = 0;
		// Image sizes are -1 until known; ImageIcon normally loads the image fully before
		// returning.
		imageRect.height = img.getHeight(this);
		imageRect.width = img.getWidth(this);

		try
		{
			dfile.close();
		}
		catch (IOException e)
		{
			System.out.println("ImageElement: cannot close temp file!");
		}
	} // setFilename

	/** Sets the filename of this element WITHOUT loading the file.
		Used when loading pages from files.
	*/
	public void setFilenameNoLoad(String fname)
	{
		// Stores the path only; getFilename returns it until a file is loaded.
		this.fname = fname;
		curFile = null;
	}

	/** Image observer callback; requests no further updates.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		// Returning false tells AWT that no further updates are wanted.
		return false;
	}
}
