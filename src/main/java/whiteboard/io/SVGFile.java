package whiteboard.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import whiteboard.Shape;

/**
 * Writes the shapes of the whiteboard as one SVG document.
 */
public class SVGFile
{

  public SVGFile()
  {
  }

  /**
   * Each shape adds its own SVG element; a shape without an SVG form (getSVG null) is left out.
   * @param path -- file path of the SVG file, overwritten if it exists
   * @param shapes -- the shapes in drawing order
   */
  public void saveSVG(String path, ArrayList<Shape> shapes) throws IOException
  {
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8));
    try
    {
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      writer.newLine();
      writer.write("<svg xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\">");
      writer.newLine();
      for (Shape shape : shapes)
      {
        String svg = shape.getSVG();
        if (svg != null)
        {
          writer.write("  " + svg);
          writer.newLine();
        }
      }
      writer.write("</svg>");
      writer.newLine();
    }
    finally
    {
      writer.close();
    }
  }

}
