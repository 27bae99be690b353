package whiteboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import whiteboard.io.SVGFile;

/**
 * The main GUI component of the whiteboard window.
 */
public class Client extends JPanel
{
  private static final long serialVersionUID = 1L;

  // the main frame window
  private WhiteBoardWindow frame;
  
  // whiteboard list of shapes
  private ArrayList<Shape> shapes = new ArrayList<Shape>();
  
  // the current font
  private Font curFont = new Font("SansSerif", Font.PLAIN, 24);
  
  // the select shape singleton: there is only one select shape that all shape selects queue up to
  private Shape selectShapeSingleton = ShapeFactory.newShape(ShapeFactory.SHAPE_SELECT, this, 0, 0, curFont);
  
  // the current shape type being edited
  private Shape curShape = selectShapeSingleton;

  // the currently highlighted shape
  private Shape highlightedShape;
  
  // the current line width
  private float lineWidth = 1f;
  
  // the current style
  private String lineStyle = "Solid";
  
  // the current line arrowstyle
  private String lineArrowStyle = "None";

  // the color of the current shape
  private Color curShapeColor = Color.BLACK;
  
  // has this file been changed since saved?
  private boolean isDirty = false;

  public Client(WhiteBoardWindow frame)
  {
    this.frame = frame;
    
    addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        mousePress(e);
      }
      
      @Override
      public void mouseReleased(MouseEvent e)
      {
        mouseRelease(e);
      }
    });
    
    addMouseMotionListener(new MouseMotionAdapter()
    {
      @Override
      public void mouseDragged(MouseEvent e)
      {
        mouseDrag(e);
      }
    });
    
    // Focus is needed for keyTyped events to reach the current shape.
    setFocusable(true);
    addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyTyped(KeyEvent evt)
      {
        keyPress(evt);
      }
    });
  }
  
  /**
   * Deletes the selected shape.
   */
  public void deleteSelected()
  {
    // turn off the highlight
    toggleShapeHighlight();
    
    // remove and null it out
    shapes.remove(highlightedShape);
    // Cleared only after the XOR highlight is erased, since that erase needs the shape's bounds.
    highlightedShape = null;
    
    // the drawing has changed, even when no shape remains
    isDirty = true;
      
    repaint();
  }

  public Shape getHighlightedShape()
  {
    return highlightedShape;
  }

  public void setHighlightedShape(Shape highlightedShape)
  {
    this.highlightedShape = highlightedShape;
  }
  
  public Font getCurFont()
  {
    return curFont;
  }

  public void setCurFont(Font curFont)
  {
    this.curFont = curFont;
  }

  /**
   * Capture the keystroke and send off to the current shape
   * @param evt
   */
  private void keyPress(KeyEvent evt)
  {
    curShape.processKey(evt);
  }
  
  /**
   * The mode comes from the frame. Select mode erases any old highlight and highlights the topmost
   * shape under the click.
   */
  private void mousePress(MouseEvent evt)
  {
    // hide the caret -- we are moving to either a text object or a different shape
    curShape.hideCaret();
    
    // take the keyboard focus into this panel
    requestFocusInWindow();

    if (frame.getCurrentShapeType() == ShapeFactory.SHAPE_SELECT)
    {
      // we are in select mode
      curShape = selectShapeSingleton;
      
      // have we selected a highlighted shape?
      if (highlightedShape != null)
      {
        // yes, toggle off the previously highlighted shape
        toggleShapeHighlight();
        // The highlight is an XOR rectangle: drawing it again erases it, so the toggle must run
        // while the old shape is still referenced.
        highlightedShape = null;
      }
      
      // find which shapes we clicked on
      ArrayList<Shape> selectedShapes = correlate(evt.getX(), evt.getY());
      // did we select anything
      if (selectedShapes.size() != 0)
      {
        // correlate reverses insertion order, so index 0 is the most recently added shape under
        // the point.
        Shape selectedShape = selectedShapes.get(0);
        highlightedShape = selectedShape;
        toggleShapeHighlight();
      }
    }
    else if (frame.getCurrentShapeType() == ShapeFactory.SHAPE_TEXT)
    {
      // text shapes are placed with a single click, so they are added right away
      curShape = ShapeFactory.newShape(frame.getCurrentShapeType(), this, evt.getX(), evt.getY(), curFont);
      
      curShape.setColor(curShapeColor);
      // Text is added on press. All other shapes are added on release.
      shapes.add(curShape);
            
      // it is "dirty": the user changed model state
      isDirty = true;
    }
    else    // new shape
    {
      // Start and end are equal, so the first rubber band has zero size and the next XOR erase
      // matches it exactly.
      curShape = ShapeFactory.newShape(frame.getCurrentShapeType(), this, evt.getX(), evt.getY(), curFont);
      curShape.setEndX(evt.getX());
      curShape.setEndY(evt.getY());

      // draw starting rubberband rectangle
      curShape.drawRubberBandShape();
    }
    
    curShape.showCaret();
  }

  /**
   * The first rubber band draw erases the last XOR outline using the old end point. Only then are
   * the final end and styles set and the shape drawn permanently.
   */
  private void mouseRelease(MouseEvent evt)
  {
    // hide the caret -- we are moving to either a text object or a different shape
    curShape.hideCaret();

    // don't do anything if this click is a selection or text
    if ((frame.getCurrentShapeType() != ShapeFactory.SHAPE_SELECT) && (frame.getCurrentShapeType() != ShapeFactory.SHAPE_TEXT))
    {
      // delete old rubberband shape
      curShape.drawRubberBandShape();
      // create the edited shape and configure it
      curShape.setEndX(evt.getX());
      curShape.setEndY(evt.getY());
      curShape.setLineArrowStyle(lineArrowStyle);
      curShape.setLineStyle(lineStyle);
      curShape.setLineWidth(lineWidth);
      curShape.setColor(curShapeColor);
      // stamp in the shape
      curShape.drawShape();
      shapes.add(curShape);
      isDirty = true;
    }

    curShape.showCaret();
  }
  
  
  /**
   * Each erase must use the same end point as the previous draw, or XOR leaves stray outlines.
   */
  private void mouseDrag(MouseEvent evt)
  {
    // hide the caret -- we are moving to either a text object or a different shape
    curShape.hideCaret();
    
    // selections don't rubber band
    if (frame.getCurrentShapeType() != ShapeFactory.SHAPE_SELECT)
    {
      // erase the old rubber band shape
      curShape.drawRubberBandShape();
      // change the end location
      curShape.setEndX(evt.getX());
      curShape.setEndY(evt.getY());
      // draw the new rubber band shape
      curShape.drawRubberBandShape();
    }
    
    curShape.showCaret();
  }

  public void clear()
  {
    // hide the caret -- we are moving to either a text object or a different shape
    curShape.hideCaret();
    
    shapes.clear();
    // no shape is left to highlight
    highlightedShape = null;
    isDirty = false;
    repaint();
  }
  
  public int getShapeCount()
  {
    return shapes.size();
  }
  
  private void toggleShapeHighlight()
  {
    // XOR with white makes a second identical draw restore the pixels. The bounds grow 10 px on
    // each side, so 100x50 at (20,20) becomes 120x70 at (10,10).
    Graphics2D g = (Graphics2D) getGraphics();
    g.setXORMode(new Color(0xFFFFFF));

    java.awt.Rectangle r = highlightedShape.getBounds();
    r.grow(10, 10);
    g.drawRect(r.x, r.y, r.width, r.height);
  }
  
  @Override
  protected void paintComponent(Graphics g)
  {
    // Repainting draws only the shape list, so XOR highlights and rubber bands are not redrawn.
    super.paintComponent(g);
    
    // set the background to white
    setBackground(Color.white);

    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    for (Shape shape : shapes)
    {
      shape.draw(g2);
    }
  }

  public void hideCaret()
  {
    curShape.hideCaret();
  }

  /**
   * Does not change isDirty.
   */
  public void addShape(Shape shape)
  {
    shapes.add(shape);
  }
  
  private ArrayList<Shape> correlate(int x, int y)
  {
    ArrayList<Shape> selectedShapes = new ArrayList<Shape>();

    // scan through the whiteboard model
    for (Shape shape : shapes)
    {
      java.awt.Rectangle shapeRect = shape.getBounds();
      
      // any shapes that contain this point in their bounds: select them
      if (shapeRect.contains(new Point(x, y)))
        selectedShapes.add(shape);
    }
    // let's return them in LIFO ordering
    Collections.reverse(selectedShapes);
    
    return selectedShapes;
  }

  public float getLineWidth()
  {
    return lineWidth;
  }

  public void setLineWidth(float lineWidth)
  {
    this.lineWidth = lineWidth;
  }

  public String getLineStyle()
  {
    return lineStyle;
  }

  public void setLineStyle(String lineStyle)
  {
    this.lineStyle = lineStyle;
  }

  public String getLineArrowStyle()
  {
    return lineArrowStyle;
  }

  public void setLineArrowStyle(String lineArrowStyle)
  {
    this.lineArrowStyle = lineArrowStyle;
  }

  public Color getShapeColor()
  {
    return curShapeColor;
  }

  public void setShapeColor(Color curShapeColor)
  {
    this.curShapeColor = curShapeColor;
  }

  public boolean isDirty()
  {
    return isDirty;
  }

  public void setDirty(boolean isDirty)
  {
    this.isDirty = isDirty;
  }

  /**
   * Save contents of whiteboard to SVG
   * @param path -- file path of SVG
   */
  public void saveFile(String path)
  {
    SVGFile file = new SVGFile();
    try
    {
      // The suffix check is case-sensitive: "a.SVG" is saved as "a.SVG.svg".
      if (!path.endsWith(".svg"))
        path += ".svg";
      file.saveSVG(path, shapes);
      // Reached only if saveSVG did not throw, so the dirty flag stays set after a failed save.
      isDirty = false;
    }
    catch(IOException e)
    {
      // to the console
      System.out.println("Error saving file: " + e);
      
      // and pop up a dialog
      JOptionPane.showMessageDialog(this, e.getMessage());
    }
  }

}
