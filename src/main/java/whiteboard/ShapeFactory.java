package whiteboard;

import java.awt.Font;

/**
 * This is a factory class that creates shapes that are contained in the whiteboard and persisted by saving.
 */
public class ShapeFactory
{
  
  /** Select any shapes in the whiteboard */
  public static final int SHAPE_SELECT = 1;
  
  /** Add a text object to the whiteboard */
  public static final int SHAPE_TEXT = 2;
  
  /** Add a line object to the whiteboard */
  public static final int SHAPE_LINE = 3;
  
  /** Add a freehand object to the whiteboard */
  public static final int SHAPE_FREEHAND = 4;
  
  /** Add a rectangle object to the whiteboard */
  public static final int SHAPE_RECTANGLE = 5;
  
  /** Add an oval object to the whiteboard */
  public static final int SHAPE_OVAL = 6;

  /**
   * Only the static newShape is used, so no instances are made.
   */
  private ShapeFactory()
  {
    // static factory, not instantiable
  }
  
  public static Shape newShape(int shapeCode, Client theClient, int x, int y, Font font)
  {
    // SHAPE_SELECT, SHAPE_FREEHAND and unknown codes fall through to this base Shape, whose
    // drawing and key methods do nothing. Client uses the SHAPE_SELECT result as its select shape.
    Shape shape = new Shape(theClient, x, y, font);
    
    switch(shapeCode)
    {
      case SHAPE_TEXT:
        shape = new Text(theClient, x, y, font);
        break;
        
      case SHAPE_LINE:
        shape = new Line(theClient, x, y, font);
        break;
        
      case SHAPE_RECTANGLE:
        shape = new Rectangle(theClient, x, y, font);
        break;
        
      case SHAPE_OVAL:
        shape = new Oval(theClient, x, y, font);
        break;
    }
    
    return shape;
  }

}
