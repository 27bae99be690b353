package whiteboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class Line extends Shape
{
  // length and half width of the arrowhead, in pixels
  private static final double ARROW_LENGTH = 12;
  private static final double ARROW_HALF_WIDTH = 5;

  public Line(Client theClient, int x, int y, Font font)
  {
    super(theClient, x, y, font);
  }

  @Override
  public void drawRubberBandShape()
  {
    Graphics2D g = (Graphics2D) theClient.getGraphics();
    // XOR mode: drawing again with the same end point erases the line.
    g.setXORMode(new Color(0xFFFFFF));

    g.drawLine(x, y, endX, endY);
    // A new graphics context each call, released here.
    g.dispose();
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
    g.drawLine(x, y, endX, endY);

    if ("End".equals(lineArrowStyle))
    {
      g.fillPolygon(getArrowHead());
    }
  }

  /**
   * The arrowhead is a triangle whose tip is the end point, pointing along the line. A line of
   * zero length has no direction and gets none.
   */
  private Polygon getArrowHead()
  {
    Polygon p = new Polygon();
    double dx = endX - x;
    double dy = endY - y;
    double len = Math.sqrt(dx * dx + dy * dy);
    if (len == 0)
      return p;

    // unit vector along the line, and the base centre of the arrowhead
    double ux = dx / len;
    double uy = dy / len;
    double bx = endX - ux * ARROW_LENGTH;
    double by = endY - uy * ARROW_LENGTH;

    p.addPoint(endX, endY);
    p.addPoint((int) Math.round(bx - uy * ARROW_HALF_WIDTH), (int) Math.round(by + ux * ARROW_HALF_WIDTH));
    p.addPoint((int) Math.round(bx + uy * ARROW_HALF_WIDTH), (int) Math.round(by - ux * ARROW_HALF_WIDTH));
    return p;
  }

  @Override
  public String getSVG()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("<line x1=\"" + x + "\" ");
    sb.append("y1=\"" + y + "\" ");
    sb.append("x2=\"" + endX + "\" ");
    sb.append("y2=\"" + endY + "\" ");
    sb.append("style=\"stroke:rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "); ");
    // Stroke width is truncated, so 1.5 is written as 1.
    sb.append("stroke-width:" + (int)lineWidth+ "\"");
    sb.append("/>");

    return sb.toString();
  }

}
