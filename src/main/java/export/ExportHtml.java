package export;

import core.Chapter;
import core.CodeElement;
import core.Course;
import core.DeviceTransform;
import core.Element;
import core.MetafileElement;
import core.Page;
import core.SVGPictureElement;
import core.TextElement;
import core.VoiceOverElement;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Writes a course as one HTML file per chapter plus an index.html linking them, with page pictures
 * saved as PNG files under images.
 */
public class ExportHtml {
	private Course theCourse;
	/**
	 * File names of chapters in export order, read by writeIndexFile. A name is added before its
	 * file is written, so the index lists it even if that write fails.
	 */
	private ArrayList titles = new ArrayList();
	
	public ExportHtml(Course theCourse) {
		this.theCourse = theCourse;
	}
	
	public void export() {
		// Make sure directory structure exists
		File imageDir = new File(System.getProperty("user.home") + "/Desktop/export/images");
		// Also creates the export directory itself, since it is the parent of images.
		imageDir.mkdirs();
		
		
		// Get each chapter and write a file for each
		Enumeration chapters = theCourse.getChapterList();
		
		int chapterNumber = 1;
		
		while (chapters.hasMoreElements()) {
			// Prepend chapter number to filename to keep ordering
			Chapter chap = (Chapter)(chapters.nextElement());
			String fileName = cleanupTitle(chap.getTitle());
			// The number counts export order, not the chapter's own number: a third chapter "Intro
			// to I/O" gives "3-Intro_to_I-O.html".
			fileName = chapterNumber++ + "-" + fileName + ".html";
			titles.add(fileName);
			
			try {
				BufferedWriter br = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/Desktop/export/" + fileName));
				
				System.out.println("Exporting to file: " + fileName);
				writeHtmlHead(br, chap.getTitle());
				writeBodyStart(br);
				
				writeChapter(br, chap);
				
				writeBodyEnd(br);
				writeHtmlEnd(br);
				
				br.close();
			} catch (IOException e) {
				// An IOException only shows a dialog; the loop goes on to the next chapter.
				JOptionPane.showMessageDialog(null, "Error writing file", e.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
			
			// Rewrite the index with the chapters exported so far
			try {
				// FileWriter truncates the file, so each pass rewrites the whole index from
				// titles.
				BufferedWriter br = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/Desktop/export/index.html"));
				
				writeIndexFile(br, theCourse.getTitle());
				
				br.close();
			}catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Error writing file", e.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Each page is scanned four times, for text, code, pictures and voiceover, so output is
	 * grouped by kind rather than by element order.
	 */
	private void writeChapter(Writer output, Chapter chap) throws IOException {
		output.write("    <h1>" + chap.getTitle() + "</h1>\n");
		
		// Get all pages
		Enumeration pages = chap.getPageList();
		Element el;
		
		while (pages.hasMoreElements()) {
			Page page = (Page)(pages.nextElement());
				
			// Write page title
			output.write("    <h2>" + page.getTitle() + "</h2>\n");
				
			// Write out text elements
			Enumeration elements = page.getElements();
				
			while (elements.hasMoreElements()) {
				el = (Element)(elements.nextElement());
				
				if (el instanceof TextElement) {
					output.write("    <span>" + el.getText() + "</span>\n");
				} 	
			}
				
			// Write out code elements (source code) - need special processing here
			elements = page.getElements();
			
			// Write source code listing
			while (elements.hasMoreElements()) {
				el = (Element)(elements.nextElement());
					
				if (el instanceof CodeElement) {
				CodeElement ce = ((CodeElement)(el));
					writeCodeListing(output, ce);
				}
			}
		
			// Write pictures
			elements = page.getElements();
			// Restarts at 0 on each page; together with chapter and page numbers it keeps PNG
			// names apart.
			int imgCount = 0;
				
			while (elements.hasMoreElements()) {
				el = (Element)(elements.nextElement());
					
				if (el instanceof MetafileElement || el instanceof SVGPictureElement) {
					writeBitmap(output, el, imgCount++, chap, page);
				}
			}
			
			// Write out voiceover elements
			elements = page.getElements();
				
			while (elements.hasMoreElements()) {
				el = (Element)(elements.nextElement());
					
				if (el instanceof VoiceOverElement) {
					output.write("    <span style='margin-left:30px;'>" + el.getText() + "</span>\n");
				} 	
			}
			
			// Print page number
			output.write("    <h5> Page " + page.getChapterNumber() + "-" + page.getPageNumber() + "</h5>\n");
		}
	}
	
	private void writeHtmlHead(Writer output, String title) throws IOException {
		output.write("<html>\n");
		output.write("  <head>\n");
		output.write("    <title>" + title + "</title>\n");
		output.write("    <style >\n");
		output.write("       p{margin-left:30px;}\n");
		output.write("    </style >\n");
		output.write("  </head>\n");
	}
	
	private void writeBodyStart(Writer output) throws IOException {
		output.write("  <body>\n");
	}
	
	private void writeBodyEnd(Writer output) throws IOException {
		output.write("    <hr>\n");
		output.write("    <p style='font-size:small;text-align:center;'>Copyright &copy; Sample Press 2011</p>\n");
		output.write("  </body>\n");
	}
	
	private void writeHtmlEnd(Writer output) throws IOException {
		output.write("</html>\n");
	}
	
	/**
	 * Replaces spaces with underscores and slashes with dashes
	 */
	private String cleanupTitle(String title) {
		// A '/' left in a title would turn the file name into a subdirectory path.
		StringBuilder sb = new StringBuilder(title);
		
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) == ' ') sb.setCharAt(i, '_');
			else if (sb.charAt(i) == '/') sb.setCharAt(i, '-');
		}
		
		return sb.toString();
	}
	
	private void writeIndexFile(Writer out, String title) throws IOException {
		writeHtmlHead(out, title);
		writeBodyStart(out);
		
		out.write("    <h1>" + title + "</h1>\n");
		out.write("    <ul>\n");
		
		Iterator iter = titles.iterator();
		
		while (iter.hasNext()) {
			String chap = (String)(iter.next());
			
	    	out.write("        <li><a href='" + chap + "'>" + chap + "</a></li>" + "\n");
		}
    	
		out.write("    </ul>\n");
		
		writeBodyEnd(out);
		writeHtmlEnd(out);
	}
	

	private void writeCodeListing(Writer output, CodeElement el) throws IOException {
	
		// Pull out the lines of text and process each one
		// Add line numbers if showLineNumbers is true
		String text = el.getText();

		// Convert < and > to their HTML entities
		text = ConvertEntities.charactersToEntities(text);

		int startLine = el.getStartLine();
		boolean done = false;
		String line = null;
		int len = text.length();
		int curIndex = 0;
		// Shown numbers start after startLine: startLine 0 numbers the first line 1.
		int lineNumber = 1 + startLine;
		
		// Write header
		// Indent 30 px
		output.write("    <pre style='margin-left:30px;'>\n");

		while (!done) {
			// A text ending in '\n' yields one last empty line. After that line end is -1, but
			// done ends the loop before curIndex is used again.
			int end = text.indexOf('\n', curIndex);
			
			if (end != -1) {
				line = text.substring(curIndex, end);
			}
			else {
				line = text.substring(curIndex, len);
				done = true;
			}
					
			if (el.getShowLineNumbers()) {
				String pad = null;
				
				// Number plus pad is five characters for numbers below 10000: 7 gives "7    ", 42
				// gives "42   ".
				if (lineNumber <= 9) pad = "    ";
				else if (lineNumber > 9 && lineNumber < 100) pad = "   ";
				else if (lineNumber > 99 && lineNumber < 1000) pad = "  ";
				else if (lineNumber > 999 && lineNumber < 10000) pad = " ";
					
				line = lineNumber + pad + line;
			}
				
			output.write("        " + line + "\n");
			// Setup for next line
			curIndex = end + 1;
			++lineNumber;
		}
		
		output.write("    </pre>\n");
	}
		
	private void writeBitmap(Writer output, Element el, int imgCount, Chapter chap, Page page) throws IOException {
		// Export bitmap
		// A copy: the element's own rectangle must not move.
		Rectangle rect = new Rectangle(el.getRectangle());

		// Convert to device space, where the element draws itself
		DeviceTransform dt = DeviceTransform.getInstance();
		dt.transformRectangleToDevice(rect);

		// Create bitmap
		BufferedImage img = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g = img.createGraphics();
		// The element's device position falls at 0,0 of the bitmap
		g.translate(-rect.x, -rect.y);

		// Translate rect so it starts at 0,0
		rect.x = 0;
		rect.y = 0;
		
		el.draw(g);

		// Image path: images/chapnum-pagenum-imgnum.png
		// Display preview and get alt text
		
		String altText = "Some image";
		
		// The dialog is modal, so setVisible blocks until OK, Cancel or closing, and getValue is
		// read only after that.
		ExportPictureDialog dlg = new ExportPictureDialog(img);
		dlg.setModal(true);
		dlg.setVisible(true);
		
		int result = dlg.getValue();
		
		// Cancel or closing the window keeps "Some image"; OK uses the typed text even when it is
		// empty.
		if (result == JOptionPane.OK_OPTION)
			altText = dlg.getAltText();
		// Keep apostrophes from ending the single-quoted alt attribute
		altText = altText.replace("'", "&#39;");
		// Chapter 2, page 5, third picture gives images/2-5-2.png.
		String imgFname = "images/" + chap.getChapterNumber() + "-" + page.getPageNumber() + "-" + imgCount + ".png";
		
		// The tag is written before the PNG. An IOException from ImageIO.write reaches export,
		// which skips the rest of that chapter.
		output.write("    <div><img style='margin-left:30px;' src='" + imgFname + "' height='" + rect.height + 
				"' width='" + rect.width + "' alt='" + altText + "'></div>\n");
		
		// Write out image file
		ImageIO.write(img, "PNG", new File(System.getProperty("user.home") + "/Desktop/export/" + imgFname));
	}
}
