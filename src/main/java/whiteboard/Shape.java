/*
 * Base shape holding a start point from construction, an end point set later, a color defaulting
 * to black, and line width, style and arrow style settings. calcBounds turns the two corners into
 * a rectangle with non-negative size, which subclasses use for drawing and SVG output and which
 * getBounds exposes for hit testing. getStroke builds the pen from the line settings. The drawing,
 * caret, key and SVG methods do nothing here (getSVG returns null) and are meant for subclasses to
 * override.
 */
package whiteboard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.KeyEvent;

public class Shape
{
  // location of shape
  protected int x;
  protected int y;
  
  // end of shape
  protected int endX;
  protected int endY;
  
  // color of shape
  protected Color color;
  
  // width of line
  protected float lineWidth; 

  // linestyle; solid, dashed, dotted
  protected String lineStyle;

  // arrowStyle: none, / {arrow} \, / {arrow}, \ {arrow}
  protected String lineArrowStyle;
    
  protected Client theClient;
  
  protected Font font;

  public Shape(Client theClient, int x, int y, Font font)
  {
    this.theClient = theClient;
    this.x = x;
    this.y = y;
    this.font = font;
    
    // default to black
    color = new Color(0, 0, 0);
  }
  
  public Color getColor()
  {
    return color;
  }

  public void setColor(Color color)
  {
    this.color = color;
  }

  public int getX()
  {
    return x;
  }

  public void setX(int x)
  {
    this.x = x;
  }

  public int getY()
  {
    return y;
  }

  public void setY(int y)
  {
    this.y = y;
  }

  public java.awt.Rectangle getBounds()
  {
    return calcBounds();
  }

  /**
   * The four branches cover every ordering of the corners, so the result is never null; for
   * example start (50,10) and end (20,40) takes the upper-right case and gives x 20, y 10, width
   * 30, height 30.
   */
  protected java.awt.Rectangle calcBounds()
  {
    java.awt.Rectangle r = null;
    // upper left to lower right
    if (x <= endX && y <= endY)
    {
      r = new java.awt.Rectangle(x, y, endX - x, endY - y);
    }
    // lower right to upper left
    else if (x > endX && y > endY)
    {
      r = new java.awt.Rectangle(endX, endY, x - endX, y - endY);
    }
    // lower left to upper right
    else if (x <= endX && y > endY)
    {
      r = new java.awt.Rectangle(x, endY, endX - x, y - endY);
    }
    // upper right to lower left
    else if (x > endX && y <= endY)
    {
      r = new java.awt.Rectangle(endX, y, x - endX, endY - y);
    }

    return r;
  }

  public void draw(Graphics2D g)
  {
  }

  public void processKey(KeyEvent evt)
  {
  }

  public void showCaret()
  {
  }

  public void hideCaret()
  {
  }

  public Font getFont()
  {
    return font;
  }

  public void setFont(Font font)
  {
    this.font = font;
  }

  public int getEndX()
  {
    return endX;
  }

  public void setEndX(int endX)
  {
    this.endX = endX;
  }

  public int getEndY()
  {
    return endY;
  }

  public void setEndY(int endY)
  {
    this.endY = endY;
  }

  public void drawRubberBandShape()
  {
  }

  public void drawShape()
  {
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
  
  /**
   * lineStyle must be set before this runs, since equals is called on it; any value other than
   * Dashed or Dotted gives a plain solid stroke of lineWidth.
   */
  protected Stroke getStroke()
  {
    BasicStroke stroke;
    stroke = new BasicStroke(lineWidth);
    
    // Dash patterns alternate on and off lengths: 10 on 10 off for dashes, 2 on 2 off for dots.
    float[] dashes = new float[] {10f, 10f};
    float[] dots = new float[] {2f, 2f};
    
    if (lineStyle.equals("Dashed"))
      stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, dashes, 0f);
    else if (lineStyle.equals("Dotted"))
      stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, dots, 0f);
    
    return stroke;
  }

  public String getSVG()
  {
    return null;
  }
  
}
