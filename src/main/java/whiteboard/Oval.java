/*
 * Draws an ellipse inscribed in the box spanned by the shape's start and end points. It can draw
 * it as an XOR rubber band while dragging, stamp it onto the panel, or repaint it through draw,
 * and it writes it out as an SVG ellipse.
 */
package whiteboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class Oval extends Shape
{
  
  public Oval(Client theClient, int x, int y, Font font)
  {
    super(theClient, x, y, font);
  }

  @Override
  public void drawRubberBandShape()
  {
    // XOR with white makes a second identical call erase the first, so rubber banding needs calls
    // in erase-then-draw pairs.
    Graphics2D g = (Graphics2D) theClient.getGraphics();
    g.setXORMode(new Color(0xFFFFFF));
    
    drawIt(g);
    // A new graphics context each call, released here.
    g.dispose();
  }

  private void drawIt(Graphics2D g)
  {
    java.awt.Rectangle r = calcBounds();
    g.drawOval(r.x, r.y, r.width, r.height);
  }

  @Override
  public void drawShape()
  {
    Graphics2D g = (Graphics2D) theClient.getGraphics();
    draw(g);
  }

  @Override
  public void draw(Graphics2D g)
  {
    super.draw(g);
    g.setColor(color);
    g.setStroke(getStroke());
    drawIt(g);
  }

  @Override
  public String getSVG()
  {
    StringBuffer sb = new StringBuffer();
    
    java.awt.Rectangle r = calcBounds();
    
    // Integer halves: a 101-pixel-wide box gives rx 50 and cx at x plus 50.
    int rx = r.width / 2;
    int ry = r.height / 2;
    
    int cx = r.x + rx;
    int cy = r.y + ry;
    
    sb.append("<ellipse cx=\"" + cx + "\" ");
    sb.append("cy=\"" + cy + "\" ");
    sb.append("rx=\"" + rx + "\" ");
    sb.append("ry=\"" + ry + "\" ");
    sb.append("style=\"fill:none;stroke:rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "); ");
    sb.append("stroke-width:" + (int)lineWidth+ "\"");
    sb.append("/>");
    
    return sb.toString();
  }

}
