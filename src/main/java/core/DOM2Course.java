package core;

import faq.FAQ;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Builds the Chapter, Page and element objects of a Course from a parsed DOM document. All the
 * work happens in the constructors, and the Course passed in is filled as a side effect. The
 * process methods share state through curCourse, curChapter and curPage, so each one assumes its
 * enclosing chapter or page has already been set.
 */
public class DOM2Course {

	private Client theClient;
	private Course curCourse = null;
	private Chapter curChapter = null;
	/**
	 * Every element processor adds to this page, so processPage must assign it before calling any
	 * of them.
	 */
	private Page curPage = null;
	private Element curElement = null;
	private boolean fDisplay = false;   // for debugging output

	// get an AnimatedPointer element and add it to the vector of them
	// in the VoiceOver Element
	public void processAnimatedPointer(org.w3c.dom.Element ap, VoiceOverElement vo) {
		if (fDisplay) {
			System.out.println("animated_pointer");
		}
		NodeList temp;
		org.w3c.dom.Element node;
		String text;
		String s;
		s = ap.getAttribute("x");
		// getAttribute returns "" for a missing attribute, and parseInt then throws
		// NumberFormatException. So x, y and the start, duration and img_fname children are all
		// required; no default is applied.
		int x = Integer.parseInt(s);

		s = ap.getAttribute("y");
		int y = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
		}

		temp = ap.getElementsByTagName("start");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tStart: " + text);
		}
		int start = Integer.parseInt(text);

		temp = ap.getElementsByTagName("duration");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tDuration: " + text);
		}
		int duration = Integer.parseInt(text);

		temp = ap.getElementsByTagName("img_fname");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tImage file: " + text);
		}

		// Whatever text the img_fname child holds goes to the pointer as given; no root directory
		// is prepended.
		AnimatedPointer ape = new AnimatedPointer(theClient, start,
				duration, x, y, text);

		vo.addAnimatedPointer(ape);
	}

	// get a text element and add it to the current page element
	public void processTextElement (org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("TextElement");
		}
		String s;
		s = t.getAttribute("x");
		// All seven numeric attributes are required and must be integers, or parseInt throws and
		// the element is not added. cx and cy become the width and height of the Rectangle.
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}

		NodeList temp;
		org.w3c.dom.Element node;
		String text;

		// Takes the first "text" element anywhere under this element, nested ones included. It is
		// required.
		temp = t.getElementsByTagName("text");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\ttext: " + text);
		}

		TextElement te = new TextElement(theClient);
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);
		// Color throws IllegalArgumentException if any component is outside 0..255.
		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);
		te.setHtml(text);
		curPage.addElement(te);
	}

	// get a code element and add it to the current page element
	public void processCodeElement (org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("CodeElement");
		}
		String s;
		s = t.getAttribute("x");
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}

		NodeList temp;
		org.w3c.dom.Element node;
		String text;

		temp = t.getElementsByTagName("code_text");
		node = (org.w3c.dom.Element) temp.item(0);
		// do not strip white space
		text = getElementText(node, false);
		if (fDisplay) {
			System.out.println("\ttext: " + text);
		}

		temp = t.getElementsByTagName("show_line_numbers");
		node = (org.w3c.dom.Element) temp.item(0);
		// show_line_numbers and code_point_size are required children, because getElementText
		// throws on a missing one. Their values are still allowed to be malformed.
		String sln_str = getElementText(node);
		if (fDisplay) {
			System.out.println("\tshow_line_numbers: " + sln_str);
		}


		temp = t.getElementsByTagName("code_point_size");
		node = (org.w3c.dom.Element) temp.item(0);
		String cps_str = getElementText(node);
		if (fDisplay) {
			System.out.println("\tcode_point_size: " + cps_str);
		}

		String filename = null;
		temp = t.getElementsByTagName("listing_file");
		// listing_file, start_line and end_line are optional. When one is absent, its string stays
		// null and the matching setter is never called.
		if (temp != null) {
			node = (org.w3c.dom.Element) temp.item(0);
			if (node != null) {
				filename = getElementText(node);
			}
			if (fDisplay) {
				System.out.println("\tlisting_file: " + filename);
			}
		}


		String start_line_str = null;
		temp = t.getElementsByTagName("start_line");
		if (temp != null) {
			node = (org.w3c.dom.Element) temp.item(0);
			if (node != null) {
				start_line_str = getElementText(node);
			}
			if (fDisplay) {
				System.out.println("\tstart_line: " + start_line_str);
			}
		}


		String end_line_str = null;
		temp = t.getElementsByTagName("end_line");
		if (temp != null) {
			node = (org.w3c.dom.Element) temp.item(0);
			if (node != null) {
				end_line_str = getElementText(node);
			}
			if (fDisplay) {
				System.out.println("\tend_line: " + end_line_str);
			}
		}

		// construct the code element and add it to the page.
		CodeElement te = new CodeElement(theClient);
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);

		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);

		te.setText(text);

		// Boolean.valueOf is true only for "true" in any case; any other text, including an empty
		// one, gives false. The value was trimmed, so " true " also counts.
		Boolean B = Boolean.valueOf(sln_str);  // convert to Boolean
		boolean b = B.booleanValue();          // convert to boolean
		te.setShowLineNumbers(b);

		if (filename != null) {
			te.setFilename(filename);
		}

		// A malformed point size leaves the CodeElement default, and the message appears only when
		// fDisplay is on.
		try {
			int point_size = Integer.parseInt(cps_str);
			te.setPointSize(point_size);
		} catch (Exception exc) {
			if (fDisplay) {
				System.out.println("Invalid code point size value");
			}
		}

		if (start_line_str != null) {
			try {
				int start_line = Integer.parseInt(start_line_str);
				te.setStartLine(start_line);
			} catch (Exception exc) {
				if (fDisplay) {
					System.out.println("Invalid start line value");
				}
			}
		}

		if (end_line_str != null) {
			try {
				int end_line = Integer.parseInt(end_line_str);
				te.setEndLine(end_line);
			} catch (Exception exc) {
				if (fDisplay) {
					System.out.println("Invalid end line value");
				}
			}
		}

		curPage.addElement(te);
	}


	// get a VoiceOver Element and add it to the current page.
	public void processVoiceOverElement(org.w3c.dom.Element vo) {
		if (fDisplay) {
			System.out.println("Voice Over Element");
		}
		NodeList temp;
		org.w3c.dom.Element textNode;
		temp = vo.getElementsByTagName("voice_text");
		textNode = (org.w3c.dom.Element) temp.item(0);
		// voice_text is required; audio_file is optional.
		String voice_text = getElementText(textNode);
		if (fDisplay) {
			System.out.println("\tvoice over text: "+ voice_text);
		}
		temp = vo.getElementsByTagName("audio_file");
		textNode = (org.w3c.dom.Element) temp.item(0);
		String audiofname = null;
		if (textNode != null) {
			audiofname = getElementText(textNode);
			if (fDisplay) {
				System.out.println("\tAudio file name: "+ audiofname);
			}
		}

		VoiceOverPanel vop = theClient.getVoiceOverPanel();
		VoiceOverElement te = new VoiceOverElement(vop);
		te.setHtml(voice_text);
		if (audiofname != null) {
			String fnameFull = null;
			try {
				// Relative names are resolved against the course root. For example, root
				// "/courses/java" and "intro.wav" give "/courses/java/intro.wav" on a system that
				// uses '/' as the separator.
				fnameFull = curCourse.getRootDir()+File.separatorChar+audiofname;
				te.setFilename(fnameFull);
			} catch (FileNotFoundException exc) {
				// A bad audio file is reported, and the voice over is still attached to the page,
				// without that file.
				System.out.println("Error: bad filename for audio file: "+fnameFull);
			}
		}

		// get the AnimatedPointer elements
		NodeList aps = vo.getElementsByTagName("animated_pointer");
		if (aps != null) {
			int len = aps.getLength();
			for (int k=0; k<len; k++) {
				org.w3c.dom.Element ap = (org.w3c.dom.Element) aps.item(k);
				processAnimatedPointer(ap, te);
			}
		}

		curPage.setVoiceOver(te);
	}

	// Get metafile element XML node and add it to the current page
	public void processMetafileElement(org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("MetafileElement");
		}
		NodeList temp;
		org.w3c.dom.Element node;
		String text;
		String s;
		s = t.getAttribute("x");
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}

		temp = t.getElementsByTagName("metafile");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tmetafile: " + text);
		}

		MetafileElement te = new MetafileElement(theClient);
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);
		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);
		String fnameFull = curCourse.getRootDir()+File.separatorChar+text;

		Course theCourse = Course.getTheCourse();
		// This local shadows the field. The lazy-load flag comes from the client of
		// Course.getTheCourse(), not from the client given to the constructor.
		Client theClient = theCourse.getClient();
		// In lazy mode only the path is stored and the file is not read yet, so a bad path is not
		// reported here.
		if (theClient.isLazyLoadMetafiles()) {
			te.setFilenameNoLoad(fnameFull);
		}
		else {
			try {
				te.setFilename(fnameFull);
			} catch (FileNotFoundException e) {
				// On a bad file the element is still added to the page, with its rectangle and
				// color set.
				System.out.println("Error: bad filename for metafile: "+fnameFull);
			}
		}
		curPage.addElement(te);
	}

	// Get svg picture element XML node and add it to the current page
	public void processSVGElement(org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("SVGElement");
		}
		NodeList temp;
		org.w3c.dom.Element node;
		String text;
		String s;
		s = t.getAttribute("x");
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}

		temp = t.getElementsByTagName("svgfile");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tsvgfile: " + text);
		}

		SVGPictureElement te = new SVGPictureElement(theClient);
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);
		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);
		String fnameFull = curCourse.getRootDir()+File.separatorChar+text;

		Course theCourse = Course.getTheCourse();
		// As with metafiles, the SVG reuses the client's isLazyLoadMetafiles setting and reads it
		// from Course.getTheCourse().
		Client theClient = theCourse.getClient();
		if (theClient.isLazyLoadMetafiles()) {
			te.setFilenameNoLoad(fnameFull);
		}
		else {
			try {
				te.setFilename(fnameFull);
			} catch (FileNotFoundException e) {
				System.out.println("Error: bad filename for SVG: "+fnameFull);
			}
		}
		curPage.addElement(te);
	}

	// Get image element XML node and add it to the current page
	public void processImageElement(org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("ImageElement");
		}
		NodeList temp;
		org.w3c.dom.Element node;
		String text;
		String s;
		s = t.getAttribute("x");
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}

		temp = t.getElementsByTagName("imagefile");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\timage: " + text);
		}

		ImageElement te = new ImageElement(theClient);
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);
		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);
		String fnameFull = curCourse.getRootDir()+File.separatorChar+text;
		// Unlike the metafile and SVG cases, the lazy-load flag is read from the client passed to
		// the constructor.
		if (theClient.isLazyLoadMetafiles()) {
			te.setFilenameNoLoad(fnameFull);
		}
		else {
			try {
				te.setFilename(fnameFull);
			} catch (FileNotFoundException e) {
				System.out.println("Error: bad filename for image file: "+fnameFull);
			}
		}
		curPage.addElement(te);
	}

	// get the xml element for a lab doc component
	public void processEvraVexElement(org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("EvraVexElement");
		}

		String s;
		s = t.getAttribute("x");
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}


		NodeList temp;
		org.w3c.dom.Element node;
		String text;

		temp = t.getElementsByTagName("evravex_filename");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tevravex_filename: " + text);
		}

		EvraVexElement te = new EvraVexElement();
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);
		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);

		String fnameFull = curCourse.getRootDir()+File.separatorChar+text;

		// Lab docs, code listings, Java and WAR execution elements always store the path without
		// loading it, whatever the lazy-load setting.
		te.setFilenameNoLoad(fnameFull);

		temp = t.getElementsByTagName("button_text");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tbutton text: " + text);
		}

		te.setText(text);

		// get the optional isTryIt element
		temp = t.getElementsByTagName("is-try-it");
		if (temp != null) {
			node = (org.w3c.dom.Element) temp.item(0);
			if (node != null) {
				text = getElementText(node);
				if (fDisplay) {
					System.out.println("\tis-try-it: " + text);
				}
				// new Boolean(text) is true only for "true" in any case; any other text gives
				// false. When is-try-it is absent, setIsTryIt is not called.
				Boolean theBool = new Boolean(text);
				te.setIsTryIt(theBool);
			}
		}
		
		curPage.addElement(te);
	}

	// get code listing xml element
	public void processValnoRixElement(org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("ValnoRixElement");
		}

		String s;
		s = t.getAttribute("x");
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}


		NodeList temp;
		org.w3c.dom.Element node;
		String text;

		temp = t.getElementsByTagName("valnorix_filename");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tvalnorix_filename: " + text);
		}

		// Unlike the other elements, this one is built from the current page rather than from the
		// client.
		ValnoRixElement te = new ValnoRixElement(curPage);
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);
		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);

		String fnameFull = curCourse.getRootDir()+File.separatorChar+text;

		te.setFilenameNoLoad(fnameFull);

		temp = t.getElementsByTagName("button_text");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tbutton text: " + text);
		}

		te.setText(text);
		curPage.addElement(te);
	}

	// Java Execution Element
	public void processJavaExecutionElement(org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("JavaExecutionElement");
		}
		
		String s;
		s = t.getAttribute("x");
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}


		NodeList temp;
		org.w3c.dom.Element node;
		String text;

		temp = t.getElementsByTagName("javaexecution_filename");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tjavaexecution_filename: " + text);
		}

		JavaExecutionElement te = new JavaExecutionElement(curPage);
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);
		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);

		String fnameFull = curCourse.getRootDir()+File.separatorChar+text;

		te.setFilenameNoLoad(fnameFull);

		temp = t.getElementsByTagName("button_text");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tbutton text: " + text);
		}

		te.setText(text);
		curPage.addElement(te);
	}

	// warfile element
	public void processWarExecutionElement(org.w3c.dom.Element t) {
		if (fDisplay) {
			System.out.println("WarExecutionElement");
		}

		String s;
		s = t.getAttribute("x");
		int x = Integer.parseInt(s);

		s = t.getAttribute("y");
		int y = Integer.parseInt(s);

		s = t.getAttribute("cx");
		int cx = Integer.parseInt(s);

		s = t.getAttribute("cy");
		int cy = Integer.parseInt(s);

		s = t.getAttribute("color_red");
		int color_red = Integer.parseInt(s);

		s = t.getAttribute("color_green");
		int color_green = Integer.parseInt(s);

		s = t.getAttribute("color_blue");
		int color_blue = Integer.parseInt(s);

		if (fDisplay) {
			System.out.println("\tx: " + x);
			System.out.println("\ty: " + y);
			System.out.println("\tcx: " + cx);
			System.out.println("\tcy: " + cy);
			System.out.println("\tred: " + color_red);
			System.out.println("\tgreen: " + color_green);
			System.out.println("\tblue: " + color_blue);
		}


		NodeList temp;
		org.w3c.dom.Element node;
		String text;

		temp = t.getElementsByTagName("warexecution_filename");
		node = (org.w3c.dom.Element) temp.item(0);
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\twarexecution_filename: " + text);
		}

		WarExecutionElement te = new WarExecutionElement();
		Rectangle r = new Rectangle(x, y, cx, cy);
		te.setRectangle(r);
		Color color = new Color (color_red, color_green, color_blue);
		te.setColor(color);

		String fnameFull = curCourse.getRootDir()+File.separatorChar+text;

		te.setFilenameNoLoad(fnameFull);
		
		/* Read the startPageUrl and tell te what it is */
		temp = t.getElementsByTagName("startPageUrl");
		node = (org.w3c.dom.Element) temp.item(0);
		// startPageUrl is required. Its trimmed text is stored as given, without the course root
		// prepended.
		text = getElementText(node);
		if (fDisplay) {
			System.out.println("\tstartPageUrl text: " + text);
		}
		te.setStartPageUrl(text);

		curPage.addElement(te);
	}



	// get a page element and connect it to the enclosing
	//  chapter element
	public void processPage (org.w3c.dom.Element page, int index) {

		// getAttribute returns "" when "name" is absent, so a page without a name gets an empty
		// title rather than null.
		String pageTitle = page.getAttribute("name");

		if (fDisplay) {
			System.out.println("Page title: " + pageTitle);
		}
		curPage = new Page(theClient);
		curPage.setTitle(pageTitle);
		// The page joins the chapter before its elements are read. Page numbers are 1-based: the
		// first page element in the chapter gets 1.
		curChapter.addPage(curPage);

		curPage.setPageNumber(index+1);
		curPage.setChapterNumber(curChapter.getChapterNumber());
		curPage.setChapter(curChapter);

		// get all of the voice over elements on this page
		NodeList voiceovers = page.getElementsByTagName("voice_element");
		int len = voiceovers.getLength();
		for(int k=0; k<len; k++) {
			org.w3c.dom.Element vo = (org.w3c.dom.Element)voiceovers.item(k);
			processVoiceOverElement(vo);
		}

		// get all of the metafile elements
		NodeList metafiles = page.getElementsByTagName("metafile_element");
		len = metafiles.getLength();
		for(int k=0; k<len; k++) {
			org.w3c.dom.Element m = (org.w3c.dom.Element)metafiles.item(k);
			processMetafileElement(m);
		}

		// get all of the SVG picture elements
		NodeList svgs = page.getElementsByTagName("svg_element");
		len = svgs.getLength();
		for(int k=0; k<len; k++) {
			org.w3c.dom.Element m = (org.w3c.dom.Element)svgs.item(k);
			processSVGElement(m);
		}

		// get all of the image elements
		NodeList images = page.getElementsByTagName("image_element");
		len = images.getLength();
		for(int k=0; k<len; k++) {
			org.w3c.dom.Element m = (org.w3c.dom.Element)images.item(k);
			processImageElement(m);
		}


		/*
		 * get the text elements
		 */
		NodeList textelements =
			page.getElementsByTagName("text_element");

		len = textelements.getLength();
		for (int k=0; k<len; k++) {
			org.w3c.dom.Element t = (org.w3c.dom.Element)textelements.item(k);
			processTextElement(t);
		}


		/*
		 * get the code elements
		 */
		NodeList codeelements =
			page.getElementsByTagName("code_element");

		len = codeelements.getLength();
		for (int k=0; k<len; k++) {
			org.w3c.dom.Element t = (org.w3c.dom.Element)codeelements.item(k);
			processCodeElement(t);
		}


		/*
		 * get the evravex elements
		 */
		NodeList labdocelements =
			page.getElementsByTagName("evravex_element");

		len = labdocelements.getLength();
		for (int k=0; k<len; k++) {
			org.w3c.dom.Element t = (org.w3c.dom.Element)labdocelements.item(k);
			processEvraVexElement(t);
		}


		/*
		 * get the code listing elements
		 */
		NodeList codelistingelements =
			page.getElementsByTagName("valnorix_element");

		len = codelistingelements.getLength();
		for (int k=0; k<len; k++) {
			org.w3c.dom.Element t = (org.w3c.dom.Element)codelistingelements.item(k);
			processValnoRixElement(t);
		}
		
		/*
		 * get the Java Execution elements
		 */
		NodeList javaExecutionElements =
			page.getElementsByTagName("javaexecution_element");

		len = javaExecutionElements.getLength();
		for (int k=0; k<len; k++) {
			org.w3c.dom.Element t = (org.w3c.dom.Element)javaExecutionElements.item(k);
			processJavaExecutionElement(t);
		}
		

		/*
		 * get the WAR file execution elements
		 */
		
		NodeList warExecutionElements =
			page.getElementsByTagName("warexecution_element");

		len = warExecutionElements.getLength();
		for (int k=0; k<len; k++) {
			org.w3c.dom.Element t = (org.w3c.dom.Element)warExecutionElements.item(k);
			processWarExecutionElement(t);
		}
	}

	// chapter processing
	public void processChapter(org.w3c.dom.Element chapter, int index) {
		String chapterTitle = chapter.getAttribute("name");

		if (fDisplay) {
			System.out.println("Chapter name: " + chapterTitle);
		}

		curChapter = new Chapter(curCourse);
		curChapter.setTitle(chapterTitle);

		curCourse.addChapter(curChapter);

		// Chapter numbers are 1-based: index 0 becomes chapter 1. The pages copy this number in
		// processPage, so it must be set before they are processed.
		curChapter.setChapterNumber(index + 1);

		// Process all of the pages in this chapter
		NodeList pages = chapter.getElementsByTagName("page");
		int len = pages.getLength();
		for (int j=0; j<len; j++) {
			org.w3c.dom.Element page = (org.w3c.dom.Element) pages.item(j);
			processPage(page, j);
		}
	}


	// process a root course element: set the course title and
	// process each of its chapters.
	public void processCourse(org.w3c.dom.Element root) {

		// The filename attribute is read only for the debug output.
		String courseName = root.getAttribute("name");
		String fileName = root.getAttribute("filename");

		if (fDisplay) {
			System.out.println("Course name: " + courseName);
			System.out.println("Filename name: " + fileName);
		}

		curCourse.setTitle(courseName);

		// extract all the chapters
		NodeList chapters = root.getElementsByTagName("chapter");
		int len = chapters.getLength();
		for (int i=0; i<len; i++) {

			org.w3c.dom.Element chapter = (org.w3c.dom.Element)chapters.item(i);

			processChapter(chapter, i);

		}
	}


	/** Get the text from the direct text and CDATA children
	    of an element.
	    @param e The element from which to get text.
	    @return The text contained in this element.
	*/
	private String getElementText (org.w3c.dom.Element e) {
		// default is to strip whitespace
		return (getElementText(e, true));
	}

	/**
	 * Joins the data of the direct text and CDATA children, in order, and ignores child elements
	 * and their text. Each piece is trimmed on its own before joining, so "a" + CDATA " b " gives
	 * "ab", not "a b". A null element throws, which makes any child fetched with item(0) and
	 * passed here required.
	 */
	private String getElementText (org.w3c.dom.Element e,
		boolean fStripWhitespace) {
		NodeList nodes = e.getChildNodes();

		int len = nodes.getLength();

		StringBuffer sb = new StringBuffer();

		for (int i=0; i<len; i++) {

			int nodeType = nodes.item(i).getNodeType();
			if (nodeType==org.w3c.dom.Node.TEXT_NODE ||
				nodeType==org.w3c.dom.Node.CDATA_SECTION_NODE) {
				CharacterData t =
						(CharacterData) nodes.item(i);
				String s = t.getData();
				// trim() removes spaces and tabs as well as newlines; code text takes the other
				// branch so its indentation survives.
				if (fStripWhitespace) {
					s = s.trim();
				} else {
					// strip newlines at beginning and end
					s = myTrim(s);
				}

				// skip pieces that are empty or start with a newline
				if ((s.length()>0)&&(s.charAt(0)!='\n')) {
					// Empty pieces, such as whitespace-only text between child elements, are
					// dropped here, so they add nothing to the result.
					sb.append(s);
				}
			}
		}

		return sb.toString();
	}


	// routine that strips beginning and ending newlines.
	// It drops the newlines that occur before any other character
	// at the beginning of the string, and all newlines at the end.

	private String myTrim(String s) {
	  // Only '\n' counts as a newline here, and inner lines and their leading spaces are kept. For
	  // example "\n\n  int x;\n  y();\n\n" becomes "  int x;\n  y();". A "\r\n" ending loses only
	  // its '\n', so "a\r\n" becomes "a\r". An all-newline string becomes "".
	  StringBuffer sb = new StringBuffer();
	  // copy everything from the first non-newline character on
	  int len = s.length();
	  boolean fFoundNonCRLF = false;
	  for (int i=0; i<len; i++) {
	  	char c = s.charAt(i);
		// Once the first non-newline character is found, the flag stays set, and every later
		// character is copied, newlines included.
		if ((c != '\n') || (fFoundNonCRLF)) {
			fFoundNonCRLF = true;
			sb.append(c);
		}
	  }

	  // now delete any trailing newlines
	  fFoundNonCRLF = false;
	  // Walks backwards and stops at the first character that is not a newline, so only the
	  // trailing run is removed.
	  for (int i=sb.length()-1; i>=0; i--) {
	  	char c = sb.charAt(i);
		if (c != '\n') {
			break;
		} else {
			// delete this character
			sb.deleteCharAt(i);
		}
	  }

	  String s2 = sb.toString();
	  return(s2);
	}


	/** Uses the DOM Document doc to reconstruct which questions
	    are contained within each of the FAQs and assigns
	    those FAQs to each of the faqElements.
	    @param doc The XML DOM representation of the course
	    @param curCourse The course structure that contains the
	    	faqElements whose vectors of FAQs need to be filled.
   */
	public void assignFAQs(Document doc, Course curCourse) {

		// get a vector of all of the Faqs from the curCourse
		Vector faqList = curCourse.getFAQs();

		if (faqList == null) {
			System.out.println("Error in DOM2Course.assignFaqs: faqlist is null");
			return;
		}

		// now iterate through all of the faqElements and assign them
		// the appropriate vector of FAQs

		// get the course node from the doc element
		org.w3c.dom.Element root = doc.getDocumentElement();

		// Now get all of the chapters in this document
		NodeList chapters = root.getElementsByTagName("chapter");
		// This relies on the Course chapters and pages having been built from this same document
		// by processCourse. getElementsByTagName returns elements in document order, so chapter i
		// and page j here line up with getChapter(i) and getPage(j).
		int len = chapters.getLength();

		for (int i=0; i<len; i++) {
			// get the chapter at this position from the doc
			org.w3c.dom.Element chapter = (org.w3c.dom.Element)chapters.item(i);

			// get the corresponding chapter object
			Chapter chapterObj = curCourse.getChapter(i);

			// Now process all of the pages in this chapter
			NodeList pages = chapter.getElementsByTagName("page");
			int len1 = pages.getLength();

			int j;
			for (j=0; j<len1; j++) {
				org.w3c.dom.Element page = (org.w3c.dom.Element) pages.item(j);

				// get the corresponding page from the Chapter object
				Page pageObj = chapterObj.getPage(j);
				// get the FAQElement from this page
				FAQElement fel = pageObj.getFAQElement();

				// get all of the faq_questions in this page
				NodeList faq_questions =
					page.getElementsByTagName("faq_question");
				int len2 = faq_questions.getLength();
				for (int k=0; k<len2; k++) {
					org.w3c.dom.Element node =
						(org.w3c.dom.Element) faq_questions.item(k);
					// get the text of this question
					String question = getElementText(node);
					// now need to find the appropriate FAQ that
					// corresponds to this question in the global
					// vector of all the available FAQs
					FAQ faq = null;
					// The flag is needed because after a failed search faq still holds the last
					// entry of the list, not null.
					boolean found = false;
					int len3 = faqList.size();
					// iterate through through all the FAQs in the
					// faqList to try to find one with this question
					for (int l=0; l<len3; l++) {
						faq = (FAQ) faqList.elementAt(l);
						// The match is exact and case-sensitive against the trimmed question text.
						// The first FAQ with that question wins, and the search is linear in the
						// size of the FAQ list.
						if (question.equals(faq.getQuestion())) {
							found = true;
							break;
						}
					}
					if (found) {
						// now add the found FAQ to the current faqElement
						fel.addFAQ(faq);
					} else {
						// A question with no match is reported and skipped, and the other
						// questions on the page are still assigned.
						System.out.println(
							"DOM2Course.assignFAQs: Question not found in global faq!");
					}
				}
			}
		}
	}


	/**
	 * Constructor with a parsed DOM Document. Fills the given
	 * Course object with all Chapters, Pages, and Elements
	 * described in the document.
	 * @param doc The DOMDocument from which to initialize
	 * @param curCourse The course object that will be initialized
	 *		by this constructor.
	 * @param theClient The Client object
   */

	public DOM2Course(Document doc, Course curCourse, Client theClient) {
		// Both fields must be set before processing, because every process method reads them.
		this.curCourse = curCourse;
		this.theClient = theClient;
		org.w3c.dom.Element root = doc.getDocumentElement();
		processCourse(root);
	}	// End constructor


	/**
	 * Constructor with a parsed DOM Document. Either fills the
	 * given Course object from a full course document, or adds
	 * the single chapter defined in the document to the course.
	 * @param doc The DOMDocument from which to initialize
	 * @param curCourse The course object that will be initialized
	 *		or extended by this constructor.
	 * @param theClient The Client object
	 * @param chapterOnly true if the document holds a single chapter
   */

	public DOM2Course (Document doc, Course curCourse, Client theClient,
		boolean chapterOnly) {

		this.curCourse = curCourse;
		this.theClient = theClient;
		// A full course document has the course element as its root, and its chapters are found
		// anywhere below it.
		if (!chapterOnly) {  // is a full course
			org.w3c.dom.Element root = doc.getDocumentElement();
			processCourse(root);
		} else {
			org.w3c.dom.Element chapter = doc.getDocumentElement();
			// The document element itself is the chapter, the first of the course. Its number is set
			// from this index as index + 1.
			processChapter(chapter, 0);
		}

	}	// End constructor

}	// End of class
