/*
 * Converts between course content and its XML form. Loading takes one of two paths: openFileDOM
 * parses a file into a DOM Document, and openFileSAX streams it through an
 * XMLCourseDocumentHandler to build a Course. Both decrypt files ending in .crs first, and both
 * report problems through one shared error handler. Saving walks the singleton Course from
 * Course.getTheCourse() chapter by chapter, page by page and element by element, writing the tags
 * by hand through a BufferedWriter, with media paths stored relative to the course root directory.
 * A separate pair of methods reads and writes faqs.xml in that root directory.
 */
package io;

import core.AnimatedPointer;
import core.AnimatedPointerMovie;
import core.Chapter;
import core.Client;
import core.CodeElement;
import core.ValnoRixElement;
import core.Course;
import core.Element;
import core.FAQElement;
import core.ImageElement;
import core.JavaExecutionElement;
import core.EvraVexElement;
import core.MetafileElement;
import core.Page;
import core.SVGPictureElement;
import core.TextElement;
import core.VoiceOverElement;
import core.WarExecutionElement;

import encrypt.Encrypt;

import faq.FAQ;
import faq.FAQDocumentHandler;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 *	Reads and writes course files and the FAQs XML file.
 *
 */
public class XMLCourseFile {

	/**
	 * Set only by openFileDOM; it stays null until a parse there completes, and a caught
	 * SAXParseException leaves the previous value in place.
	 */
	private Document document;
	/**
	 * Set only by openFileSAX, and only when the error handler has recorded no errors, so it can
	 * stay null after a failed load.
	 */
	private Course   newCourse;
	/**
	 * One handler is shared by openFileDOM and openFileSAX, which is why the count and message
	 * getters below report on those parses; openFAQFile uses its own handler instead.
	 */
	private MyErrorHandler errorHand = new MyErrorHandler();

	/**
	 * Replaces every backslash with a forward slash so saved paths use one separator on any
	 * platform; for example "img\\a.png" becomes "img/a.png". Other characters, including existing
	 * forward slashes, pass through unchanged.
	 */
	public static String convertSeparators(String path) {
		StringBuffer sb = new StringBuffer(path);

		for (int i = 0; i < sb.length(); i++) {
			char ch = sb.charAt(i);

			if (ch == '\\') {
				sb.setCharAt(i, '/');
			}
		}

		return new String(sb);
	}

	/**
	 * Returns null until openFileDOM has parsed a file.
	 */
	public Document getDocument() {
		return document;
	}

	/** Returns the Course created for the XML file. */
	public Course getCourse() {
		return newCourse;
	}

	/** Returns the number of parse errors in the XML file. */
	public int getParseErrorCount() {
		return errorHand.getErrorCount();
	}

	/** Returns the number of parse warnings in the XML file. */
	public int getParseWarningCount() {
		return errorHand.getWarningCount();
	}

	/** Returns a String that summarizes all error messages. */
	public String getParseMessages() {
		return errorHand.getMessages();
	}


	/** Reads in an XML file and stores it as a DOM (tree).
	  * @param fname The name of the XML file to read.
	*/
	public void openFileDOM(String fname) throws IOException {
		// For .crs files the whole decrypted text is held in memory and read through a
		// StringReader, so br stays null and only the plain-file branch has a reader to close
		// afterwards.
		InputSource		is = null;
		BufferedReader	br = null;
		String decrypt;
		// .crs files are encrypted course files
		if(fname.endsWith(".crs")){
			// Encrypted .crs files are decrypted with a fixed key into a single String before
			// parsing.
			Encrypt e = new Encrypt("<ENCRYPTION_KEY>");
			decrypt = e.decryptFile(fname);
			is = new InputSource(new StringReader(decrypt));
		}
		
		else{
			br = new BufferedReader(new FileReader(fname));
			is = new InputSource(br);
			
		}

	
		try{
			// Create an instance of the DOM parser factory
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general entities are turned off, so entity references to outside files are
			// not fetched while the tree is built.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setIgnoringElementContentWhitespace(true);
			factory.setNamespaceAware(false);
			// The error handler must be set before parse so that warnings and recoverable errors
			// are counted in errorHand rather than handled by the parser's default.
			DocumentBuilder parser = factory.newDocumentBuilder();

			// Set the error handler for the parser
			parser.setErrorHandler(errorHand);

			document = parser.parse(is);
		}
		catch(org.xml.sax.SAXParseException exc)
		{
			// A malformed document is only reported on standard output here; no exception reaches
			// the caller, and document keeps its previous value.
			String s = "Parsing error in line " + exc.getLineNumber() + ", column " + exc.getColumnNumber() + ": " + exc.getMessage();
			System.out.println(s);
		}
		catch(org.xml.sax.SAXException se) {
			se.printStackTrace();	// DEBUG
			// Any other failure is rethrown as an IOException with no message, after its stack
			// trace is printed, so callers see one exception type.
			throw new IOException();
		}
		catch(Exception ioe) {
			ioe.printStackTrace();	// DEBUG
			throw new IOException();
		}
		// Reached only when parsing did not throw out of the method; in that case the plain-file
		// reader is closed here.
		if(br != null)
			br.close();
	}

	/** Reads in an XML file and stores it as a Course.
	  * @param fname The name of the XML file to read.
	*/
	public void openFileSAX(Client theClient, String fname) throws IOException {
		
		// Input selection matches openFileDOM: .crs files are decrypted into memory and other
		// files are read through a BufferedReader.
		InputSource		is = null;
		BufferedReader	br = null;
		String decrypt;
		if(fname.endsWith(".crs")){
			Encrypt e = new Encrypt("<ENCRYPTION_KEY>");
			decrypt = e.decryptFile(fname);
			is = new InputSource(new StringReader(decrypt));
		}
		else {
			br = new BufferedReader(new FileReader(fname));
			is = new InputSource(br);
		}
			
		// Declared outside the try so the built Course can still be fetched after parsing ends.
		XMLCourseDocumentHandler	docHand = null;

		try {
			// Use the default SAX XMLReader
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches elements by their local names, which only a namespace-aware parser gives.
			factory.setNamespaceAware(true);
			// As in openFileDOM, entity references to external files are not resolved.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
               SAXParser sp = factory.newSAXParser();
               XMLReader parser = sp.getXMLReader();

               // Set the content handler and error handler for the parser
			docHand = new XMLCourseDocumentHandler(theClient, fname);
			parser.setContentHandler(docHand);
			parser.setErrorHandler(errorHand);

               // Start parsing the InputSource object
			parser.parse(is);
		}
		catch(org.xml.sax.SAXParseException exc) {
			// A fatal parse error is printed, not thrown; whether a Course is then kept depends
			// only on the error count checked below.
			String s = "Parsing error in line " + exc.getLineNumber() + ", column " + exc.getColumnNumber() + ": " + exc.getMessage();
			System.out.println(s);
		}
		catch(org.xml.sax.SAXException se) {
			se.printStackTrace();	// DEBUG
			throw new IOException();
		}
		catch(Exception ioe) {
			ioe.printStackTrace();	// DEBUG
			throw new IOException();
		}

		// The Course is taken only when no errors were recorded; otherwise newCourse keeps its
		// earlier value.
		if (errorHand.getErrorCount() == 0)
			newCourse = docHand.getCourse();
		if(br != null)
			br.close();
	}

	/**
	 * Writes just the current chapter to its own file name: a chapter element with its pages, with
	 * no XML declaration and no course element around it.
	 */
	public void saveCurrentChapter() throws IOException {
		Course			theCourse = Course.getTheCourse();
		Chapter		chap = theCourse.getCurrentChapter();
		Enumeration		pages;
		Page			page;
		BufferedWriter		writer = null;
		FAQElement	fel;
		String			fname = chap.getFilename();

		// If the file cannot be created, the failure is reported through the course's error method
		// and the method returns without throwing.
		try {
			writer = new BufferedWriter(new FileWriter(fname));
		}
		catch (Exception exc) {
			theCourse.error("Error creating file: " + fname);
			// Nothing can be written to it.
			return;
		}

		writeChapterSection(writer, chap);

		// Each page is written as its section start, its elements, its FAQ questions and then its
		// end tag; the order matters because the end tag closes what the section opened.
		pages = chap.getPageList();

		while (pages.hasMoreElements()) {
			page = (Page)pages.nextElement();

			writePageSection(writer, page);
			writeElements(writer, page);

			fel = page.getFAQElement();
			writeFAQElement(writer, fel);

			writePageEnd(writer);
		}

		writeChapterEnd(writer);

		// The course is marked unmodified only after the writer closes without error; an
		// IOException on close is ignored and leaves the modified flag set.
		try {
			writer.close();
			theCourse.setModified(false);
		}
		catch (IOException e) { }
	}

	/**
	 * Writes every element of a page: the matching branch writes the start tag and body, then
	 * writeElementEnd closes it.
	 */
	private void writeElements(BufferedWriter writer, Page page) throws IOException {
		Enumeration		elements;
		Object			o;
		Element el;

		elements = page.getElements();

		while (elements.hasMoreElements()) {
			o = elements.nextElement();

			// The checks run in this order and the first matching type wins, so each element gets
			// exactly one body.
			if (o instanceof TextElement) {
				TextElement 	te = (TextElement)o;
				writeTextElement(writer, te);
			}
			else if (o instanceof MetafileElement) {
				MetafileElement me = (MetafileElement)o;
				writeMetafileElement(writer, me);
			}
			else if (o instanceof SVGPictureElement) {
				SVGPictureElement me = (SVGPictureElement)o;
				writeSVGElement(writer, me);
			}
			else if (o instanceof EvraVexElement) {
				EvraVexElement me = (EvraVexElement)o;
				writeEvraVexElement(writer, me);
			}
			else if (o instanceof ValnoRixElement) {
				ValnoRixElement me = (ValnoRixElement)o;
				writeValnoRixElement(writer, me);
			}
			else if (o instanceof JavaExecutionElement) {
				JavaExecutionElement je = (JavaExecutionElement)o;
				writeJavaExecutionElement(writer, je);
			}
			else if (o instanceof WarExecutionElement) {
				WarExecutionElement je = (WarExecutionElement)o;
				writeWarExecutionElement(writer, je);
			}
			else if (o instanceof VoiceOverElement) {
				VoiceOverElement te = (VoiceOverElement)o;
				writeVoiceOverElement(writer, te);
			}
			else if (o instanceof CodeElement) {
				CodeElement te = (CodeElement)o;
				writeCodeElement(writer, te);
			}
			else if (o instanceof ImageElement) {
				ImageElement te = (ImageElement)o;
				writeImageElement(writer, te);
			}

			// Every object in the page's element list must be an Element, or this cast throws
			// ClassCastException; an Element that matched no branch above gets only the blank
			// lines from writeElementEnd.
			el = (Element)o;
			writeElementEnd(writer, el);
		}
	}

	/** Saves the current course as an XML file.
	  * @param fname The name of the XML file to write.
	*/
	public void saveFile(String fname) throws IOException {
		// Works like saveCurrentChapter but for the whole course, adding the XML declaration and a
		// course element around all the chapters.
		Course theCourse = Course.getTheCourse();
		BufferedWriter		writer = null;

		try {
			writer = new BufferedWriter(new FileWriter(fname));
		}
		catch (Exception exc) {
			theCourse.error("Error creating file: " + fname);
			// Nothing can be written to it.
			return;
		}

		// Header and course start must come before any chapter, and writeCourseEnd after the last
		// one, for the document to have a single root.
		writeFileHeader(writer);
		writeCourseSection(writer, fname);

		Enumeration 	chapterList = theCourse.getChapterList();
		Chapter		chap;
		Enumeration		pages;
		Page			page;
		FAQElement	fel;

		while (chapterList.hasMoreElements()) {
			chap = (Chapter)chapterList.nextElement();
			writeChapterSection(writer, chap);

			pages = chap.getPageList();

			while (pages.hasMoreElements()) {
				page = (Page)pages.nextElement();

				writePageSection(writer, page);
				writeElements(writer, page);

				fel = page.getFAQElement();
				writeFAQElement(writer, fel);

				writePageEnd(writer);
			}

			writeChapterEnd(writer);
		}

		writeCourseEnd(writer);

		// As in saveCurrentChapter, the modified flag is cleared only after a successful close.
		try {
			writer.close();
			theCourse.setModified(false);
		} catch (IOException e) { }
	}

	/** The text as XML writes it in an element or a double-quoted attribute. */
	private static String escape(String s) {
		// Ampersands are replaced first so the entities produced by the later replacements are not
		// escaped again; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument
		// becomes the text "null".
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/** Returns the XML document as a String. */
	@Override
	public String toString() {
		// Delegates to the DOM implementation's own toString, which may not be the serialized XML.
		if (document != null) {
			return document.toString();
		}

		return "No document";
	}

	private void writeChapterEnd(BufferedWriter writer) throws IOException {
		writer.write("</chapter>");
		writer.newLine();
		writer.newLine();
		writer.newLine();
	}

	/**
	 * Precedes each chapter with an XML comment banner giving its number, title and page count;
	 * only the title in the name attribute is escaped.
	 */
	private void writeChapterSection(BufferedWriter writer, Chapter chap) throws IOException {
		writer.write("<!--"); writer.newLine();
		writer.write("*****************************************************"); writer.newLine();
		writer.write("**** CHAPTER " + chap.getChapterNumber() + ": " + chap.getTitle()); writer.newLine();
		writer.write("**** " + chap.getPageCount() + " pages"); writer.newLine();
		writer.write("*****************************************************"); writer.newLine();
		writer.write("-->"); writer.newLine();
		writer.write("<chapter ");
		writer.write("name=\"" + escape(chap.getTitle()) + "\">");
		writer.newLine();
		writer.newLine();
	}

	private void writeCourseEnd(BufferedWriter writer) throws IOException {
		writer.write("</course>");
	}

	/**
	 * The course title and the given file name are escaped because both go into double-quoted
	 * attributes.
	 */
	private void writeCourseSection(BufferedWriter writer, String fname) throws java.io.IOException {
		Course theCourse = Course.getTheCourse();
		
		writer.write("<course name=\"" + escape(theCourse.getTitle()) + "\"");
		writer.write(" filename=\"" + escape(fname) + "\">");
		writer.newLine();
		writer.newLine();
	}

	/**
	 * Writes the element's color as three decimal attributes in the order red, blue, green, each
	 * followed by a space so the next attribute or the closing bracket can follow directly.
	 */
	private void writeElementColor(BufferedWriter writer, Element el) throws java.io.IOException {
		Color	color = el.getColor();

		writer.write("color_red=\"" + Integer.toString(color.getRed()) + "\" ");
		writer.write("color_blue=\"" + Integer.toString(color.getBlue()) + "\" ");
		writer.write("color_green=\"" + Integer.toString(color.getGreen()) + "\" ");
	}

	private void writeElementEnd(BufferedWriter writer, Element el) throws java.io.IOException {
		if (el instanceof TextElement) {
			writer.write("</text_element>");
		}
		else if (el instanceof MetafileElement) {
			writer.write("</metafile_element>");
		}
		else if (el instanceof SVGPictureElement) {
			writer.write("</svg_element>");
		}
		else if (el instanceof VoiceOverElement) {
			writer.write("</voice_element>");
		}
		else if (el instanceof CodeElement) {
			writer.write("</code_element>");
		}
		else if (el instanceof EvraVexElement) {
			writer.write("</evravex_element>");
		}
		else if (el instanceof JavaExecutionElement) {
			writer.write("</javaexecution_element>");
		}
		else if (el instanceof WarExecutionElement) {
			writer.write("</warexecution_element>");
		}
		else if (el instanceof ValnoRixElement) {
			writer.write("</valnorix_element>");
		}
		else if (el instanceof ImageElement) {
			writer.write("</image_element>");
		}

		writer.newLine();
		writer.newLine();
	}

	/**
	 * The rectangle's width and height are stored as cx and cy; for example Rectangle(10, 20, 300,
	 * 40) writes x="10" y="20" cx="300" cy="40".
	 */
	private void writeElementRectangle(BufferedWriter writer, Element el) throws java.io.IOException {
		Rectangle	r = el.getRectangle();

		writer.write("x=\"" + Integer.toString(r.x) + "\" ");
		writer.write("y=\"" + Integer.toString(r.y) + "\" ");
		writer.write("cx=\"" + Integer.toString(r.width) + "\" ");
		writer.write("cy=\"" + Integer.toString(r.height) + "\" ");
	}

	private void writeFileHeader(BufferedWriter writer) throws java.io.IOException {
		writer.write("<?xml version=\"1.0\"?>");
		writer.newLine();
	}

	/**
	 * Writes the metafile element's geometry and color attributes, then its file path relative to
	 * the course root.
	 */
	private void writeMetafileElement(BufferedWriter writer, MetafileElement te) 
		throws java.io.IOException {

		String	fname;
		String	rootDir;
		String	saveFname;
		int		len1, len2;

		writer.write("<metafile_element ");
		writeElementRectangle(writer, te);
		writeElementColor(writer, te);
		writer.write(">");

		writer.newLine();

		fname = te.getFilename();
		rootDir = Course.getTheCourse().getRootDir();
		len1 = rootDir.length();
		len2 = fname.length();
		// The file name must start with the root directory plus one separator character, or
		// substring gives the wrong path or throws; for example root "C:\\course" (length 9) and
		// "C:\\course\\img\\a.emf" give substring(10) = "img\\a.emf", then "img/a.emf".
		saveFname = fname.substring(len1 + 1, len2);
		saveFname = convertSeparators(saveFname);

		writer.write("<metafile>" + saveFname + "</metafile>");
		writer.newLine();
		writer.newLine();
	}
	
	/**
	 * Same layout as the metafile element, but the relative path goes in an svgfile element.
	 */
	private void writeSVGElement(BufferedWriter writer, SVGPictureElement te) 
	throws java.io.IOException {

	String	fname;
	String	rootDir;
	String	saveFname;
	int		len1, len2;

	writer.write("<svg_element ");
	writeElementRectangle(writer, te);
	writeElementColor(writer, te);
	writer.write(">");

	writer.newLine();

	fname = te.getFilename();
	rootDir = Course.getTheCourse().getRootDir();
	len1 = rootDir.length();
	len2 = fname.length();
	// Same relative-path rule as for metafiles: the name must begin with the root directory and
	// one separator.
	saveFname = fname.substring(len1 + 1, len2);
	saveFname = convertSeparators(saveFname);

	writer.write("<svgfile>" + saveFname + "</svgfile>");
	writer.newLine();
	writer.newLine();
	}
	
	/**
	 * Same layout again, with the relative path in an imagefile element.
	 */
	private void writeImageElement(BufferedWriter writer, ImageElement te) 
	throws java.io.IOException {

	String	fname;
	String	rootDir;
	String	saveFname;
	int		len1, len2;

	writer.write("<image_element ");
	writeElementRectangle(writer, te);
	writeElementColor(writer, te);
	writer.write(">");

	writer.newLine();

	fname = te.getFilename();
	rootDir = Course.getTheCourse().getRootDir();
	len1 = rootDir.length();
	len2 = fname.length();
	saveFname = fname.substring(len1 + 1, len2);
	saveFname = convertSeparators(saveFname);

	writer.write("<imagefile>" + saveFname + "</imagefile>");
	writer.newLine();
	writer.newLine();
	}

	/**
	 * Writes the button label, the relative file path and the try-it flag, each as its own child
	 * element.
	 */
	private void writeEvraVexElement(BufferedWriter writer, EvraVexElement te) 
		throws java.io.IOException {
		String	buttonText;
		String	fname;
		String		rootDir;
		String		saveFname = "";
		int			len1, len2;

		writer.write("<evravex_element ");
		writeElementRectangle(writer, te);
		writeElementColor(writer, te);
		writer.write(">");

		writer.newLine();
		buttonText = te.getText();
		// Button text is escaped because it is plain element content, not CDATA.
		writer.write("<button_text>" + escape(buttonText) + "</button_text>");

		writer.newLine();

		fname = te.getFilename();

		// A null filename still writes an empty evravex_filename element, unlike the voice element,
		// which omits audio_file.
		if (fname != null) {
			rootDir = Course.getTheCourse().getRootDir();
			len1 = rootDir.length();
			len2 = fname.length();
			saveFname = fname.substring(len1 + 1, len2);
			saveFname = convertSeparators(saveFname);
		}

		writer.write("<evravex_filename>" + saveFname + "</evravex_filename>");

		writer.newLine();

		// The flag is written as "true" or "false" by string concatenation.
		writer.write("<is-try-it>" + te.isTryIt() + "</is-try-it>");
	
		writer.newLine();
		
	}

	/**
	 * Same as the evravex element but without a try-it flag; a null file name gives an empty
	 * valnorix_filename element.
	 */
	private void writeValnoRixElement(BufferedWriter writer, ValnoRixElement te) 
		throws java.io.IOException {
		String	buttonText;
		String	fname;
		String		rootDir;
		String		saveFname = "";
		int			len1, len2;

		writer.write("<valnorix_element ");
		writeElementRectangle(writer, te);
		writeElementColor(writer, te);
		writer.write(">");

		writer.newLine();
		buttonText = te.getText();
		writer.write("<button_text>" + escape(buttonText) + "</button_text>");

		writer.newLine();

		fname = te.getFilename();

		if (fname != null) {
			rootDir = Course.getTheCourse().getRootDir();
			len1 = rootDir.length();
			len2 = fname.length();
			saveFname = fname.substring(len1 + 1, len2);
			saveFname = convertSeparators(saveFname);
		}

		writer.write("<valnorix_filename>" + saveFname + "</valnorix_filename>");
		writer.newLine();
	}

	/**
	 * Writes the button label and the relative path of the file to run; a null file name leaves
	 * the filename element empty.
	 */
	private void writeJavaExecutionElement(BufferedWriter writer, JavaExecutionElement te) 
		throws java.io.IOException {
		String	buttonText;
		String	fname;
		String		rootDir;
		String		saveFname = "";
		int			len1, len2;

		writer.write("<javaexecution_element ");
		writeElementRectangle(writer, te);
		writeElementColor(writer, te);
		writer.write(">");

		writer.newLine();
		buttonText = te.getText();
		writer.write("<button_text>" + escape(buttonText) + "</button_text>");

		writer.newLine();

		fname = te.getFilename();

		if (fname != null) {
			rootDir = Course.getTheCourse().getRootDir();
			len1 = rootDir.length();
			len2 = fname.length();
			saveFname = fname.substring(len1 + 1, len2);
			saveFname = convertSeparators(saveFname);
		}

		writer.write("<javaexecution_filename>" + saveFname + "</javaexecution_filename>");
		writer.newLine();
	}

	/**
	 * Writes the start page URL, escaped, in place of button text, followed by the relative path
	 * of the file.
	 */
	private void writeWarExecutionElement(BufferedWriter writer, WarExecutionElement te) 
			throws java.io.IOException {
		String	fname;
		String		rootDir;
		String		saveFname = "";
		int			len1, len2;

		writer.write("<warexecution_element ");
		writeElementRectangle(writer, te);
		writeElementColor(writer, te);
		writer.write(">");

		writer.newLine();
		writer.write("<startPageUrl>" + escape(te.getStartPageUrl()) + "</startPageUrl>");

		writer.newLine();

		fname = te.getFilename();

		if (fname != null) {
			rootDir = Course.getTheCourse().getRootDir();
			len1 = rootDir.length();
			len2 = fname.length();
			saveFname = fname.substring(len1 + 1, len2);
			saveFname = convertSeparators(saveFname);
		}

		writer.write("<warexecution_filename>" + saveFname + "</warexecution_filename>");
		writer.newLine();
	}
	
	/**
	 * Writes the listing text as CDATA, then the display settings and the optional listing file
	 * and line range.
	 */
	private void writeCodeElement(BufferedWriter writer, CodeElement te) 
		throws java.io.IOException {

		
		writer.write("<code_element ");
		writeElementRectangle(writer, te);
		writeElementColor(writer, te);
		writer.write(">");
		writer.newLine();
	
		writer.write("<code_text>");
		writer.newLine();
		// The code text goes into a CDATA section, so characters such as < and & are written
		// without escaping.
		writer.write("<![CDATA[" + te.getText() + "]]>");
		writer.newLine();
		writer.write("</code_text>");
		writer.newLine();
		
		writer.write("<show_line_numbers>");
		writer.write(Boolean.toString(te.getShowLineNumbers()));
		writer.write("</show_line_numbers>");
		writer.newLine();
		String sp = Integer.toString(te.getPointSize());
		writer.write("<code_point_size>");
		writer.write(sp);
		writer.write("</code_point_size>");
		
		// The file name must not be null because equals is called on it; an empty name means no
		// listing file, so the element is left out, and a non-empty name is written as given, not
		// made relative to the root.
		if (!te.getFilename().equals("")){
			writer.write("<listing_file>");
			writer.write(te.getFilename());
			writer.write("</listing_file>");
			writer.newLine();
			
		}
		//only put out the start tag if not 0 
		if(te.getStartLine() != 0){
			String s = Integer.toString(te.getStartLine());
			writer.write("<start_line>");
			writer.write(s);
			writer.write("</start_line>");
		}
		
		if(te.getEndLine() != 0){
			String s = Integer.toString(te.getEndLine());
			writer.write("<end_line>");
			writer.write(s);
			writer.write("</end_line>");	
		}
	}


	/**
	 * Writes one faq_question element for each FAQ attached to the page, holding only its question
	 * as CDATA; a null FAQ element writes nothing.
	 */
	private void writeFAQElement(BufferedWriter writer, FAQElement fel)
		throws java.io.IOException {
		Vector		faqs;
		FAQ			faq;
		if (fel != null) {
			faqs = fel.getFAQs();

			for (int i = 0; i < faqs.size(); i++) {
				faq = (FAQ)faqs.elementAt(i);

				writer.write("<faq_question>"); writer.newLine();
				writer.write("<![CDATA[" + faq.getQuestion() + "]]>"); writer.newLine();
				writer.write("</faq_question>");
			}
		}
	}

	private void writePageEnd(BufferedWriter writer) throws java.io.IOException {
		writer.write("</page>");
		writer.newLine();
		writer.newLine();
	}

	/**
	 * The page title is escaped because it goes into a double-quoted attribute.
	 */
	private void writePageSection(BufferedWriter writer, Page page) throws java.io.IOException {
		writer.write("<page name=\"" + escape(page.getTitle()) + "\">");
		writer.newLine();
		writer.newLine();
	}

	/**
	 * Writes the geometry and color attributes, then the element's HTML inside a CDATA section
	 * within a text child.
	 */
	private void writeTextElement(BufferedWriter writer, TextElement te) throws java.io.IOException {
		writer.write("<text_element ");
		writeElementRectangle(writer, te);
		writeElementColor(writer, te);
		writer.write(">");
		writer.newLine();
	
		writer.write("<text>");
		writer.newLine();
		writer.write("<![CDATA[" + te.getHtml() + "]]>");
		writer.newLine();
		writer.write("</text>");
		writer.newLine();
	}

	/**
	 * Unlike the other elements, voice_element has no rectangle or color attributes; it holds the
	 * narration text, an optional audio file and the animated pointers.
	 */
	private void writeVoiceOverElement(BufferedWriter writer, VoiceOverElement te)
		throws java.io.IOException {
		
		String	fname;
		String			rootDir;
		String	text;
		String			saveFname;
		int				len1, len2;

		writer.write("<voice_element>");
		writer.newLine();
	
		writer.write("<voice_text>");
		writer.newLine();

		text = te.getHtml();

		// Null HTML is written as an empty CDATA section, so voice_text is always present.
		if (text == null) {
			text = "";
		}

		writer.write("<![CDATA[" + text + "]]>");
		writer.newLine();
		writer.write("</voice_text>");
		writer.newLine();

		fname = te.getFilename();

		// Store the audio file name relative to the course root directory
		if (fname != null) {
			rootDir = Course.getTheCourse().getRootDir();
			len1 = rootDir.length();
			len2 = fname.length();
			saveFname = fname.substring(len1 + 1, len2);
			saveFname = convertSeparators(saveFname);
			writer.write("<audio_file>" + saveFname + "</audio_file>");
			writer.newLine();
		}

		// Write the animated pointer data.
		AnimatedPointerMovie apm = te.getAnimatedPointers();
		Vector v = apm.getPointerList();
		AnimatedPointer ap;
		int x, y, start, duration;
		String imgFname;

		// Each pointer writes its x and y as attributes and its start time, duration and image
		// file name as child elements, in that order.
		for (int i = 0; i < v.size(); i++) {
			ap = (AnimatedPointer)v.elementAt(i);

			writer.write("<animated_pointer ");
			x = ap.getX();
			writer.write("x=\"" + Integer.toString(x) + "\" ");
			y = ap.getY();
			writer.write("y=\"" + Integer.toString(y) + "\"");
			writer.write(">");
			writer.newLine();
			start = ap.getStartTime();
			writer.write("<start>" + Integer.toString(start) + "</start>");
			writer.newLine();
			duration = ap.getDuration();
			writer.write("<duration>" + Integer.toString(duration) + "</duration>");
			writer.newLine();
			imgFname = ap.getImageFname();
			writer.write("<img_fname>" + imgFname + "</img_fname>");
			writer.newLine();
			writer.write("</animated_pointer>");
			writer.newLine();
		}

		writer.newLine();
	}

	/** Parses the file faqs.xml in the course's root directory and passes the FAQs
	  to the course. Returns false if the file is missing or could not be parsed.*/
	public boolean openFAQFile(Course	theCourse) {
		// The FAQ file always sits at a fixed name, faqs.xml, under the course root directory.
		String		dir = theCourse.getRootDir();
		String		faqPath = dir + "/faqs.xml";
		File		faqFile = new File(faqPath);
		boolean		retval = false;
		
		if (!faqFile.exists()) {
			return false;
		}

		boolean parseOK = true;
		FAQDocumentHandler	docHand = null;
		// This local handler hides the field, so FAQ parse errors never show up in
		// getParseErrorCount or getParseMessages.
		MyErrorHandler errorHand = new MyErrorHandler();

		try {
			// Create an instance of the parser factory and save it to a SAXParserFactory variable
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The FAQ file is not validated against its DTD, and the DTD it names is not read.
			factory.setValidating(false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// If the parser does not recognize one of these features, setFeature throws, the
			// exception is caught below, and the method returns false.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser sp = factory.newSAXParser();
			XMLReader parser = sp.getXMLReader();
			parser.setErrorHandler(errorHand);
			docHand = new FAQDocumentHandler();
			parser.setContentHandler(docHand);
			parser.parse(faqPath);
		}
		catch(org.xml.sax.SAXParseException exc) {
			String s = "Parsing error in line " + exc.getLineNumber() + ", column " +
				exc.getColumnNumber() + ": " + exc.getMessage();
			System.out.println(s);
			parseOK = false;
		}
		catch(org.xml.sax.SAXException se) {
			se.printStackTrace();	// DEBUG
			parseOK = false;
		} catch (FileNotFoundException e) {
			System.out.println("Parse error in XMLCourseFile: " + e.getMessage());
			parseOK = false;
		}
		catch(Exception ioe) {
			System.out.println("Exception parsing FAQs XML: " + ioe.getMessage());
			parseOK = false;
		}

		// The FAQs reach the course only when the handler recorded no errors and no exception was
		// caught; otherwise the handler's messages are printed and the course's FAQ list is not
		// changed.
		Vector faqList = null;

		if (errorHand.getErrorCount() == 0 && parseOK) {
			faqList = docHand.getFAQs();
			theCourse.setFAQs(faqList);
			retval = true;
		}
		else {
			String msg = errorHand.getMessages();
			System.out.println(msg);
		}
		return retval;
	}

	/**
	 *	Saves the FAQs as an XML file.  The file has a standard name of "faqs.xml."
	 */
	public void saveFAQXMLFile(Course theCourse) throws IOException {
		// Writes every FAQ of the course to faqs.xml in the root directory, overwriting any
		// existing file; unlike saveFile, a failure to create the file is thrown to the caller.
		String		dir = theCourse.getRootDir();
		String 		fname = dir + "/faqs.xml";
		FAQ			faq;
		BufferedWriter	writer = null;

		writer = new BufferedWriter(new FileWriter(fname));

		writer.write("<?xml version = \"1.0\"?>"); writer.newLine();

		// The DOCTYPE names faqs.dtd by a relative system id; openFAQFile does not read it.
		writer.write("<!DOCTYPE faqs SYSTEM \"faqs.dtd\">"); writer.newLine();
	
		writer.write("<faqs>"); writer.newLine();

		Vector faqs = theCourse.getFAQs();
		
		for (int i = 0; i < faqs.size(); i++) {
			faq = (FAQ)faqs.elementAt(i);

			// Each FAQ is written with its id as an attribute and its question and answer as CDATA
			// sections.
			writer.write("<faq id=\"" + faq.getID() + "\">"); writer.newLine();
			writer.write("<question>"); writer.newLine();
			writer.write("<![CDATA[" + faq.getQuestion() + "]]>"); writer.newLine();
			writer.write("</question>"); writer.newLine();

			writer.write("<answer>"); writer.newLine();
			writer.write("<![CDATA[" + faq.getAnswer() + "]]>"); writer.newLine();
			writer.write("</answer>"); writer.newLine();

			writer.write("</faq>");	writer.newLine();
		}

		writer.write("</faqs>");

		// After a successful close the whole course is marked unmodified, not just its FAQs.
		writer.close();
		theCourse.setModified(false);
	}
}
