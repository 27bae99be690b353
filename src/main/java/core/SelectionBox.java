package core;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

/**
 * Tracks the selected element on a DesignerClient and drives select, move and resize through the
 * states below. All feedback is XOR drawn on the client's graphics, so every draw needs a matching
 * erase at the same rectangle.
 */
public class SelectionBox {

	public final int NO_SELECTION = 0;
	public final int ELEMENT_SELECTED = 1;
	public final int IN_MOVE_OPERATION = 2;
	public final int IN_SIZE_OPERATION = 3;

	private final int TOPLEFT = 0;
	private final int TOPMIDDLE = 1;
	private final int TOPRIGHT = 2;
	private final int MIDDLELEFT = 3;
	private final int MIDDLERIGHT = 4;
	private final int BOTTOMLEFT = 5;
	private final int BOTTOMMIDDLE = 6;
	private final int BOTTOMRIGHT = 7;

	private Element ivSelectedElement; // the selected element, null if none
	private Rectangle ivSelectedRectangle; // the device equivalent of the recatangle
	private int ivSizeBoxWidth; // this is the width of the size box
	private DesignerClient ivClient; // this is the client we are on, this is where we draw the box
								// and calculate the offsets
	private Rectangle[] ivHandles = new Rectangle[8]; // these are the device rectangles for the size box handles
	private int ivCurrentState = NO_SELECTION; // current state of the box
	private int ivCurrentHandle; // If we are in size operation we have to know which handle
	private Rectangle ivStartRectangle; // this is the starting position of the size operation
	private Point ivStartPoint; // this is the point where we clicked
	private int deltaX, deltaY; // the offset of the current move operation
	private int deltaCX, deltaCY; // the offset of the current size operation

	public SelectionBox(DesignerClient c) {
		ivClient = c;
		// Determine our size box width as a percentage of the screen resolution
		Toolkit tk = ivClient.getToolkit();
		int resolution = tk.getScreenResolution();
		// we want a width of 15% of an inch
		ivSizeBoxWidth = (int) ((float) resolution * .15);
		for (int i = 0; i < 8; i++) {
			ivHandles[i] = new Rectangle();
		}
	}

	/**
	 * Precondition: ivSelectedRectangle and ivHandles are current whenever an element is selected.
	 * drawHandles is false during a drag so only the outline follows the mouse.
	 */
	public void draw(Graphics g, boolean drawHandles) {
		g.setColor(Color.black);
		if (ivSelectedElement != null) {
			if (drawHandles) {
				// Draw the handles
				for (int i = 0; i < 8; i++) {
					g.fillRect(	ivHandles[i].x,
								ivHandles[i].y,
								ivHandles[i].width,
								ivHandles[i].height);
				}
			}
			//Draw the box
			g.drawRect( ivSelectedRectangle.x,
						ivSelectedRectangle.y,
						ivSelectedRectangle.width,
						ivSelectedRectangle.height);
		}
	}

	public Element getSelectedElement() {
		return ivSelectedElement;
	}

	public void mouseMoved(Point p) {
		switch (ivCurrentState) {
			case NO_SELECTION :
				ivClient.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				break;
			case ELEMENT_SELECTED :
				int curHandle = -1;
				int cursorType = Cursor.DEFAULT_CURSOR;
				// the last handle containing the point wins
				for (int i = 0; i < 8; i++) {
					if (ivHandles[i].contains(p)) {
						curHandle = i;
					}
				}
				switch (curHandle) {
					case -1 :
						cursorType = Cursor.DEFAULT_CURSOR;
						break;
					case TOPLEFT :
						cursorType = Cursor.NW_RESIZE_CURSOR;
						break;
					case TOPMIDDLE :
						cursorType = Cursor.N_RESIZE_CURSOR;
						break;
					case TOPRIGHT :
						cursorType = Cursor.NE_RESIZE_CURSOR;
						break;
					case MIDDLELEFT :
						cursorType = Cursor.W_RESIZE_CURSOR;
						break;
					case MIDDLERIGHT :
						cursorType = Cursor.E_RESIZE_CURSOR;
						break;
					case BOTTOMLEFT :
						cursorType = Cursor.SW_RESIZE_CURSOR;
						break;
					case BOTTOMMIDDLE :
						cursorType = Cursor.S_RESIZE_CURSOR;
						break;
					case BOTTOMRIGHT :
						cursorType = Cursor.SE_RESIZE_CURSOR;
						break;
				}
				ivClient.setCursor(Cursor.getPredefinedCursor(cursorType));
				String s = getSelectedElement().toString();
				String fname = ivSelectedElement.getFilename();
				if(fname != null){
					File f = new File(fname);
					s = s + " file name: " + f.getName();
				}
				ivClient.getStatusBar().setText(s);
				break;
			case IN_MOVE_OPERATION :
				// We need to draw a copy at the new location
				Graphics g = ivClient.getGraphics();
				// first erase old
				g.setXORMode(Color.WHITE);
				draw(g, false);
				// Calcualte delta position move for our newly offset rectangle
				deltaX = p.x - ivStartPoint.x;
				deltaY = p.y - ivStartPoint.y;
				// Move new rectangle to new location
				ivSelectedRectangle.x = ivStartRectangle.x + deltaX;
				ivSelectedRectangle.y = ivStartRectangle.y + deltaY;
				// and draw new copy
				draw(g, false);
				g.setPaintMode();

				// show the logical position in the status bar
				Dimension deltaPosition = new Dimension(deltaX,deltaY);
				DeviceTransform dt = DeviceTransform.getInstance();
				dt.transformDimensionToLogical(deltaPosition);
				Rectangle r = ivSelectedElement.getRectangle();
				s = "x: " + (r.x+deltaPosition.width) +
				           " y: " + (r.y+deltaPosition.height) +
				           " cx: " + (r.width) +
				           " cy: " + (r.height);
				fname = ivSelectedElement.getFilename();
				if(fname != null){
					File f = new File(fname);
					s = s + " file name: " + f.getName();
				}
				ivClient.getStatusBar().setText(s);
				break;
			case IN_SIZE_OPERATION :
				// We are in a size operation so we have to erase the rectangle at the
				// old position
				// and then we have to draw a rectangle resized and moved as
				// the originating handle demands
				g = ivClient.getGraphics();
				g.setXORMode(Color.WHITE);
				draw(g, false);
				// first move rectangle to new location
				deltaX = p.x - ivStartPoint.x;
				deltaY = p.y - ivStartPoint.y;
				// Each handle splits the drag into a position shift (deltaX, deltaY) and a size
				// change (deltaCX, deltaCY), and mouseReleased applies both to the element.
				// Handles on the right or bottom edge zero the shift so the origin stays put.
				// Example: dragging TOPLEFT by (-5, -3) moves the origin by (-5, -3) and grows the
				// box by 5 by 3.
				switch (ivCurrentHandle) {
					case TOPLEFT :
						ivSelectedRectangle.x = ivStartRectangle.x + deltaX;
						ivSelectedRectangle.y = ivStartRectangle.y + deltaY;
						deltaCX = -deltaX;
						deltaCY = -deltaY;
						ivSelectedRectangle.width = ivStartRectangle.width + deltaCX;
						ivSelectedRectangle.height = ivStartRectangle.height + deltaCY;
						break;
					case TOPMIDDLE :
						ivSelectedRectangle.y = ivStartRectangle.y + deltaY;
						deltaCX = deltaX = 0;
						deltaCY = -deltaY;
						ivSelectedRectangle.height = ivStartRectangle.height + deltaCY;
						break;
					case TOPRIGHT :
						ivSelectedRectangle.y = ivStartRectangle.y + deltaY;
						deltaCX = deltaX;
						deltaX = 0;
						deltaCY = -deltaY;
						ivSelectedRectangle.width = ivStartRectangle.width + deltaCX;
						ivSelectedRectangle.height = ivStartRectangle.height + deltaCY;
						break;
					case MIDDLELEFT :
						ivSelectedRectangle.x = ivStartRectangle.x + deltaX;
						deltaCX = -deltaX;
						deltaCY = deltaY = 0;
						ivSelectedRectangle.width = ivStartRectangle.width + deltaCX;
						break;
					case MIDDLERIGHT :
						deltaCX = deltaX;
						deltaX = 0;
						deltaCY = deltaY = 0;
						ivSelectedRectangle.width = ivStartRectangle.width + deltaCX;
						break;
					case BOTTOMLEFT :
						ivSelectedRectangle.x = ivStartRectangle.x + deltaX;
						deltaCX = -deltaX;
						deltaCY = deltaY;
						deltaY = 0;
						ivSelectedRectangle.width = ivStartRectangle.width + deltaCX;
						ivSelectedRectangle.height = ivStartRectangle.height + deltaCY;
						break;
					case BOTTOMMIDDLE :
						deltaCY = deltaY;
						deltaX = deltaY = deltaCX = 0;
						ivSelectedRectangle.height = ivStartRectangle.height + deltaCY;
						break;
					case BOTTOMRIGHT :
						deltaCX = deltaX;
						deltaCY = deltaY;
						deltaX = deltaY = 0;
						ivSelectedRectangle.width = ivStartRectangle.width + deltaCX;
						ivSelectedRectangle.height = ivStartRectangle.height + deltaCY;
						break;
					default :
						System.out.println("Unknown size operation");
						break;
				}
				//draw new resized rectangles
				draw(g,false);
				g.setPaintMode();

				// show the logical size in the status bar
				Dimension deltaSize = new Dimension(deltaCX,deltaCY);
				dt = DeviceTransform.getInstance();
				dt.transformDimensionToLogical(deltaSize);
				r = ivSelectedElement.getRectangle();
				s = "x: " + (r.x) +
				           " y: " + (r.y) +
				           " cx: " + (r.width+deltaSize.width) +
				           " cy: " + (r.height+deltaSize.height);
				fname = ivSelectedElement.getFilename();
				if(fname != null){
					File f = new File(fname);
					s = s + " file name: " + f.getName();
				}
				ivClient.getStatusBar().setText(s);
				break;
		}
	}

	public boolean mousePressed(Page page, Point p, Point pu) {
		DeviceTransform dt;
		switch (ivCurrentState) {
			case NO_SELECTION : {
				// Try to select an element
				dt = DeviceTransform.getInstance();
				dt.transformPointToLogical(p);
				// The first correlated element is selected; an empty result leaves the state at
				// NO_SELECTION.
				Vector v = page.correlate(p);
				if (v.size() != 0) {
					ivCurrentState = ELEMENT_SELECTED;
					Element selectedElement = (Element)v.elementAt(0);
					setSelectedElement(selectedElement);
					String s = getSelectedElement().toString();
					String fname = selectedElement.getFilename();
					if(fname != null){
						File f = new File(fname);
						s = s + " file name: " + f.getName();
					}
					ivClient.getStatusBar().setText(s);
				}
				break;
			}
			case ELEMENT_SELECTED : {
			// Look for a hit on the rectangle
				if (
					ivHandles[TOPLEFT].contains(pu)
						|| ivHandles[TOPMIDDLE].contains(pu)
						|| ivHandles[TOPRIGHT].contains(pu)
						|| ivHandles[MIDDLELEFT].contains(pu)
						|| ivHandles[MIDDLERIGHT].contains(pu)
						|| ivHandles[BOTTOMLEFT].contains(pu)
						|| ivHandles[BOTTOMMIDDLE].contains(pu)
						|| ivHandles[BOTTOMRIGHT].contains(pu)){
					for (int i = 0; i < 8; i++) {
						if (	ivHandles[i].contains(pu)){
							//Determine which box we are on
							ivCurrentHandle = i;
							// We are in a size operation
							ivCurrentState = IN_SIZE_OPERATION;
							// Save off our starting point rectangle
							ivStartRectangle = new Rectangle(ivSelectedRectangle);
							// The drag start is the press point p, while the handle tests above
							// use pu.
							ivStartPoint = new Point(p);
							// As for a move, a press without a drag leaves the element as it was.
							deltaX = deltaY = deltaCX = deltaCY = 0;
							//set the cursor
							int cursorType = Cursor.DEFAULT_CURSOR;
							switch (ivCurrentHandle) {
								case TOPLEFT :
									cursorType = Cursor.NW_RESIZE_CURSOR;
									break;
								case TOPMIDDLE :
									cursorType = Cursor.N_RESIZE_CURSOR;
									break;
								case TOPRIGHT :
									cursorType = Cursor.NE_RESIZE_CURSOR;
									break;
								case MIDDLELEFT :
									cursorType = Cursor.W_RESIZE_CURSOR;
									break;
								case MIDDLERIGHT :
									cursorType = Cursor.E_RESIZE_CURSOR;
									break;
								case BOTTOMLEFT :
									cursorType = Cursor.SW_RESIZE_CURSOR;
									break;
								case BOTTOMMIDDLE :
									cursorType = Cursor.S_RESIZE_CURSOR;
									break;
								case BOTTOMRIGHT :
									cursorType = Cursor.SE_RESIZE_CURSOR;
									break;
							}
							ivClient.setCursor(Cursor.getPredefinedCursor(cursorType));
							// This break leaves only the for loop, so the lowest numbered handle
							// containing pu wins; the state check below ends the case.
							break;
						}
					}
				}
				// Handles are tested before the element body, so a press on a handle that overlaps
				// the element starts a resize, not a move.
				if(ivCurrentState == IN_SIZE_OPERATION){
					break;
				}
				// Are we clicking on the selected element?
				dt = DeviceTransform.getInstance();
				Point pCorrelate = new Point(p);
				dt.transformPointToLogical(pCorrelate);
				Rectangle r = ivSelectedElement.getRectangle();
				if(r.contains(pCorrelate)){
					// Yes, do a move o peration
					ivCurrentState = IN_MOVE_OPERATION;
					ivStartRectangle = new Rectangle(ivSelectedRectangle);
					ivStartPoint = new Point(p);
					// Reset here so a press on the element without any drag leaves it where it was
					// on release.
					deltaX = deltaY = deltaCX = deltaCY = 0;
					// First Xor off the old element
					Graphics g = ivClient.getGraphics();
					// Drawing the same shape twice in XOR mode restores the pixels underneath, so
					// the first draw removes the box with its handles and the second puts back
					// only the outline that will be dragged.
					g.setXORMode(Color.WHITE);
					// Erase the size box from the old location
					draw(g, true);
					//Draw the box
					draw(g, false);
					g.setPaintMode();
					ivClient.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					break;
				}
				// We have clicked outside the selected element
				// Cancel the selection
				setSelectedElement(null);
				ivCurrentState = NO_SELECTION;
				ivClient.getStatusBar().setText("");
				break;
			}
		}
		// Every press is reported as handled, whatever the state.
		return true;
	}

	public void mouseReleased(Point p){
		switch(ivCurrentState){
			case IN_MOVE_OPERATION:
			case IN_SIZE_OPERATION:
				// Update the element's integer rectangle
				Dimension deltaPosition = new Dimension(deltaX,deltaY);
				Dimension deltaSize = new Dimension(deltaCX,deltaCY);
				DeviceTransform dt = DeviceTransform.getInstance();
				dt.transformDimensionToLogical(deltaPosition);
				dt.transformDimensionToLogical(deltaSize);
				Rectangle r = ivSelectedElement.getRectangle();
				r.x += deltaPosition.width;
				r.y += deltaPosition.height;
				r.width += deltaSize.width;
				r.height += deltaSize.height;
				// Make sure it has at least 10 logical units width and height
				if(r.width < 10){
					r.width = 10;
				}
				if(r.height < 10){
					r.height = 10;
				}
				ivSelectedElement.setRectangle(r);
				// Refresh the page and reselect
				Element e = ivSelectedElement;
 				// Clearing the field first makes setSelectedElement skip its XOR erase, because
 				// the old outline is being repainted over; with the field still set, that erase
 				// would draw fresh lines at the stale rectangle.
 				ivSelectedElement = null;
				ivClient.repaint();
				setSelectedElement(e);
				ivClient.setCursor(Cursor.getDefaultCursor());
				ivCurrentState = ELEMENT_SELECTED;
				String s = getSelectedElement().toString();
				ivClient.getStatusBar().setText(s);
				break;
		}
	}

	public void resized(){
		if(ivSelectedElement != null){
			// The device rectangle is rebuilt from the element's logical rectangle so it follows
			// the current transform, then grown by ivSizeBoxWidth on every side: a 100 pixel wide
			// element gets a 128 pixel wide box.
			ivSelectedRectangle = new Rectangle(ivSelectedElement.getRectangle());
			DeviceTransform dt = DeviceTransform.getInstance();
			dt.transformRectangleToDevice(ivSelectedRectangle);
			ivSelectedRectangle.grow(ivSizeBoxWidth, ivSizeBoxWidth);
			// Set the handles for our current device settings
			setHandles();
			Graphics g = ivClient.getGraphics();
			g.setXORMode(Color.WHITE);
			// This XOR draw assumes no box is on screen at this spot, since drawing over an
			// existing one would erase it.
			draw(g, true);
			g.setPaintMode();
		}
	}

	private void setHandles(){
		// Handles are centred on the corners and edge midpoints of the grown box. Example: with
		// ivSizeBoxWidth 14 each handle is 7 pixels square and starts 3 pixels left of and above
		// its anchor point.
		int HANDLEWIDTH = ivSizeBoxWidth / 2;

		ivHandles[TOPLEFT].x = ivSelectedRectangle.x - HANDLEWIDTH / 2;
		ivHandles[TOPLEFT].y = ivSelectedRectangle.y - HANDLEWIDTH / 2;
		ivHandles[TOPLEFT].width = HANDLEWIDTH;
		ivHandles[TOPLEFT].height = HANDLEWIDTH;

		ivHandles[TOPMIDDLE].x = ivSelectedRectangle.x + ivSelectedRectangle.width / 2 - HANDLEWIDTH / 2;
		ivHandles[TOPMIDDLE].y = ivSelectedRectangle.y - HANDLEWIDTH / 2;
		ivHandles[TOPMIDDLE].width = HANDLEWIDTH;
		ivHandles[TOPMIDDLE].height = HANDLEWIDTH;

		ivHandles[TOPRIGHT].x = ivSelectedRectangle.x + ivSelectedRectangle.width - HANDLEWIDTH / 2;
		ivHandles[TOPRIGHT].y = ivSelectedRectangle.y - HANDLEWIDTH / 2;
		ivHandles[TOPRIGHT].width = HANDLEWIDTH;
		ivHandles[TOPRIGHT].height = HANDLEWIDTH;

		ivHandles[MIDDLELEFT].x = ivSelectedRectangle.x - HANDLEWIDTH / 2;
		ivHandles[MIDDLELEFT].y = ivSelectedRectangle.y + ivSelectedRectangle.height / 2 - HANDLEWIDTH / 2;
		ivHandles[MIDDLELEFT].width = HANDLEWIDTH;
		ivHandles[MIDDLELEFT].height = HANDLEWIDTH;

		ivHandles[MIDDLERIGHT].x = ivSelectedRectangle.x + ivSelectedRectangle.width - HANDLEWIDTH / 2;
		ivHandles[MIDDLERIGHT].y = ivSelectedRectangle.y + ivSelectedRectangle.height / 2 - HANDLEWIDTH / 2;
		ivHandles[MIDDLERIGHT].width = HANDLEWIDTH;
		ivHandles[MIDDLERIGHT].height = HANDLEWIDTH;

		ivHandles[BOTTOMLEFT].x = ivSelectedRectangle.x - HANDLEWIDTH / 2;
		ivHandles[BOTTOMLEFT].y = ivSelectedRectangle.y + ivSelectedRectangle.height - HANDLEWIDTH / 2;
		ivHandles[BOTTOMLEFT].width = HANDLEWIDTH;
		ivHandles[BOTTOMLEFT].height = HANDLEWIDTH;

		ivHandles[BOTTOMMIDDLE].x = ivSelectedRectangle.x + ivSelectedRectangle.width / 2 - HANDLEWIDTH / 2;
		ivHandles[BOTTOMMIDDLE].y = ivSelectedRectangle.y + ivSelectedRectangle.height - HANDLEWIDTH / 2;
		ivHandles[BOTTOMMIDDLE].width = HANDLEWIDTH;
		ivHandles[BOTTOMMIDDLE].height = HANDLEWIDTH;

		ivHandles[BOTTOMRIGHT].x = ivSelectedRectangle.x + ivSelectedRectangle.width - HANDLEWIDTH / 2;
		ivHandles[BOTTOMRIGHT].y = ivSelectedRectangle.y + ivSelectedRectangle.height - HANDLEWIDTH / 2;
		ivHandles[BOTTOMRIGHT].width = HANDLEWIDTH;
		ivHandles[BOTTOMRIGHT].height = HANDLEWIDTH;
	}

	public void setSelectedElement(Element e){
		Graphics g = ivClient.getGraphics();
		// The old box is erased before ivSelectedRectangle is replaced, because the XOR erase has
		// to redraw exactly the previous rectangle.
		if(ivSelectedElement != null){
			// Erase the size box from the old location
			g.setXORMode(Color.WHITE);
			draw(g, true);
			g.setPaintMode();
		}
		ivSelectedElement = e;
		// A null element clears the selection and returns to NO_SELECTION without drawing.
		if (e != null){
			ivSelectedRectangle = new Rectangle(ivSelectedElement.getRectangle());
			DeviceTransform dt = DeviceTransform.getInstance();
			dt.transformRectangleToDevice(ivSelectedRectangle);
			ivSelectedRectangle.grow(ivSizeBoxWidth, ivSizeBoxWidth);
			// Set the handles for our current device settings
			setHandles();
			// Draw our new selection as Xored
			g.setXORMode(Color.WHITE);
			draw(g, true);
			g.setPaintMode();
			ivCurrentState = ELEMENT_SELECTED;
		}else{
			ivCurrentState = NO_SELECTION;
		}
	}
}
