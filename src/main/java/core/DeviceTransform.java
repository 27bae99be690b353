package core;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The DeviceTransform is a utility class to manage the mapping between
 * logical windows and "physical" devices.
 * <p>
 * For the purposes of this class, a logical window is to be used to norm and
 * scale a device like a JPanel or JApplet. It uses the concept of a logical
 * window and centers it in the canvas.
 * <p>
 * The ideal values are stretched or compressed to keep their width and
 * height ratio.
 */

public class DeviceTransform
{
	/** ideal size of the logical window, e.g., desired fullscreen logical window */
	private float 	ivIdealLogicalWindowCX = 1100.0f;
	/**
	 * The ideal size fixes the aspect ratio the logical window keeps. 1100 by 850 is about 1.294.
	 */
	private float 	ivIdealLogicalWindowCY = 850.0f;

	/** size of the current canvas */
	private float 	ivActualWindowCX = 0f;
	private float 	ivActualWindowCY = 0f;

	/** offset (x, y) of the logical window in device coord */
	private float	ivLogicalWindowX = 0f;
	private float	ivLogicalWindowY = 0f;

	/** logical window sizes */
	private float	ivLogicalWindowCX;
	/**
	 * Set only by calcLogicalWindow. Until then every transform uses zero scale factors.
	 */
	private float	ivLogicalWindowCY;

	/** scale x and y for the logical window. They are stored separately since the
	 ratios of the logical to actual can be different between the x and y components.
	 */
	private float	ivScaleX;
	private float	ivScaleY;
	
	private float	scaleXUnity;
	private float	scaleYUnity;
	
	/**
	 * Counts zoomIn calls minus zoomOut calls. calcLogicalWindow recomputes the scales without
	 * reading it.
	 */
	private int zoomLevel;	// net number of zoom in steps

	/** the singleton instance */
	private static DeviceTransform	ivInstance = new DeviceTransform();

	//--------------------------------------------------------------------------------
	/**
	 * Constructor. Note its private because this class employs the Singleton pattern.
	 */

	private DeviceTransform()
	{
		// NADA
	}

	//--------------------------------------------------------------------------------
	/**
	 * Compute the logical window and the scale factors based on the actual
	 * canvas size.
	 */

	public void calcLogicalWindow( Dimension actualWindow )
	{
		ivActualWindowCX = actualWindow.width;
		ivActualWindowCY = actualWindow.height;

		// Determine how to do the scaled translation without distortion.
		// First, get the ideal and actual cx/cy ratios in floating point.
		
		float	idealAspect = ivIdealLogicalWindowCX / ivIdealLogicalWindowCY;
		// Width and height must be positive. A zero height makes actualAspect infinite, and both
		// zero makes it NaN.
		float	actualAspect = ivActualWindowCX / ivActualWindowCY;

		// Canvas relatively taller than ideal: fill the width and letterbox vertically. Otherwise
		// fill the height and pillarbox. Example: ideal 1100x850 on a 550x850 canvas gives a
		// logical size of 550x425.
		if ( idealAspect >= actualAspect )
		{
			ivLogicalWindowCX = ivActualWindowCX;
			ivLogicalWindowCY = (ivIdealLogicalWindowCY * ivActualWindowCX) / ivIdealLogicalWindowCX;
		}
		else
		{
			// Example: a 1400x850 canvas gives a logical width of 1100*850/850 = 1100.
			ivLogicalWindowCX = (ivIdealLogicalWindowCX * ivActualWindowCY) / ivIdealLogicalWindowCY;
			ivLogicalWindowCY = ivActualWindowCY;
		}

		//center the logical window in the actual window
		ivLogicalWindowX = (ivActualWindowCX - ivLogicalWindowCX) / 2;
		// Continuing the examples: the 550x850 canvas is offset y = (850-425)/2 = 212.5, and the
		// 1400x850 canvas is offset x = (1400-1100)/2 = 150.
		ivLogicalWindowY = (ivActualWindowCY - ivLogicalWindowCY) / 2;
		
		//now we know the actual and logical, figure out the scale factors
		ivScaleX = ivLogicalWindowCX / ivIdealLogicalWindowCX;
		// Because the aspect ratio is preserved, both scales come out equal apart from float
		// rounding. Example: 550x850 gives 0.5 on both axes.
		ivScaleY = ivLogicalWindowCY / ivIdealLogicalWindowCY;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return the actual window rectangle, i.e., the dimensions of the canvas. This
	 * routine creates a Rectangle object each call. Keep this in mind if speed is
	 * critical.
	 * @return a Rectangle object
	 */

	public Rectangle getActualWindow()
	{
		Rectangle r = new Rectangle(	0, 0,
										(int) ivActualWindowCX,
										(int) ivActualWindowCY );
		return r;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return the current logical window Dimensions.
	 */

	public Dimension getIdealLogicalDimensions()
	{
		// Returns the computed logical window size, not the ideal values set by
		// setIdealLogicalDimensions.
		return new Dimension(	(int) ivLogicalWindowCX,
								(int) ivLogicalWindowCY );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the DeviceTransform instance.
	 */

	public static DeviceTransform getInstance()
	{
		return ivInstance;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Return the Logical Window rectangle, i.e., the stretched or compressed
	 * rectangle contained within the actual canvas dimensions. This routine
	 * creates a Rectangle object each call. Keep this in mind if speed is critical.
	 * @return a Rectangle object
	 */

	public Rectangle getLogicalWindow()
	{
		Rectangle r = new Rectangle(	(int) ivLogicalWindowX,
										(int) ivLogicalWindowY,
										(int) ivLogicalWindowCX,
										(int) ivLogicalWindowCY );
		return r;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the scale factor for the horizontal direction.
	 */

	public float getScaleX()
	{
		return ivScaleX;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Get the scale factor for the vertical direction.
	 */

	public float getScaleY()
	{
		return ivScaleY;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Set the ideal logical window based on Dimension.
	 */

	public void setIdealLogicalDimensions( Dimension d )
	{
		// Takes effect only at the next calcLogicalWindow call.
		ivIdealLogicalWindowCX = d.width;
		ivIdealLogicalWindowCY = d.height;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Transform the Dimension from the logical to the actual window by the defined scale,
	 * e.g, determined by calcLogicalWindow method.
	 * WARNING: This method sets the values of the dimension d.
	 */

	public void transformDimensionToDevice( Dimension d )
	{
		// The cast truncates toward zero. Example: a width of 3 at scale 0.5 becomes 1.
		d.width = (int) (d.width * ivScaleX );
		d.height = (int)(d.height * ivScaleY );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Transform the Dimension from the actual to the logical window by the defined scale,
	 * e.g, determined by calcLogicalWindow method.
	 * WARNING: This method sets the values of the dimension d.
	 */

	public void transformDimensionToLogical( Dimension d )
	{
		// Divides by the scale, so calcLogicalWindow must have run; a zero scale makes the float
		// infinite, which casts to Integer.MAX_VALUE.
		d.width = (int) (d.width / ivScaleX );
		d.height = (int)(d.height / ivScaleY );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Transform the point from the ideal logical window to the actual device.
	 * WARNING: This method sets the values of the point p.
	 */

	public void transformPointToDevice( Point p )
	{
		// Scale first, then add the centering offset. Example: x = 100, scale 0.5, offset 150
		// gives 200.
		p.x = (int) ((p.x * ivScaleX) + ivLogicalWindowX );
		p.y = (int) ((p.y * ivScaleY) + ivLogicalWindowY );
	}

	//--------------------------------------------------------------------------------
	/**
	 * Transform the point from the actual device to the ideal logical window.
	 * WARNING: This method sets the values of the point p.
	 */

	public void transformPointToLogical( Point p )
	{
		// Inverse of transformPointToDevice, but truncation makes round trips lossy. Example: 3 at
		// scale 0.5 goes to device 1 and back to logical 2.
		p.x = (int) ((p.x - ivLogicalWindowX ) / ivScaleX);
		p.y = (int) ((p.y - ivLogicalWindowY ) / ivScaleY);
	}

	//--------------------------------------------------------------------------------
	/**
	 * Transform the rectangle from the ideal logical window to the actual device.
	 * WARNING: This method sets the values of the rectangle r.
	 */

	public void transformRectangleToDevice( Rectangle r )
	{
		//get the upper left corner
		Point p = new Point( r.x, r.y );
		// The corner gets the offset and the size does not, which is why the point and dimension
		// are transformed separately.
		transformPointToDevice( p );
	
		//get the current dimensions
		Dimension d = new Dimension( r.width, r.height );
		transformDimensionToDevice( d );
	
		//copy to output rectangle
		r.x = p.x;
		r.y = p.y;
		r.width = d.width;
		r.height = d.height;
	}

	//--------------------------------------------------------------------------------
	/**
	 * Transform the rectangle from the actual device to the ideal logical window.
	 * WARNING: This method sets the values of the rectangle r.
	 */

	public void transformRectangleToLogical( Rectangle r )
	{
		//get the upper left corner
		Point p = new Point( r.x, r.y );
		transformPointToLogical( p );

		//get the current dimensions
		Dimension d = new Dimension( r.width, r.height );
		transformDimensionToLogical( d );

		//copy to output rectangle
		r.x = p.x;
		r.y = p.y;
		r.width = d.width;
		r.height = d.height;
	}
	
	//--------------------------------------------------------------------------------
	
	public void zoomIn() {
	
		// zoom in by 10%
		ivScaleX += ivScaleX * 0.10f;
		// Multiplicative steps: starting from 1.0, in then out gives 1.1 and then 0.99, so equal
		// counts do not restore the original scale exactly.
		ivScaleY += ivScaleY * 0.10f;
		
		zoomLevel++;
	}
	
	//--------------------------------------------------------------------------------
	
	public void zoomOut() {
		
		// zoom out by 10%
		ivScaleX -= ivScaleX * 0.10f;
		ivScaleY -= ivScaleY * 0.10f;
		
		zoomLevel--;
	}
	
	//--------------------------------------------------------------------------------
	
	/**
	 * Gets the current zoom level.
	 *
	 * @return  the current zoom level.
	 */
	
	public int getZoomLevel() { 
	
		return zoomLevel;
	}

	
}
