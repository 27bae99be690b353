/*
 * Loads a placeable metafile from a file channel into a list of record objects and replays them
 * onto a Graphics. setFile maps the file as little-endian and passes it to initFromFile.
 * initFromFile checks the placeable and metafile headers, takes the aspect ratio from the bounding
 * box, initialises DeviceContext with the header's object count and default pen, brush and font,
 * then reads records until function 0 or a read error. draw fits the target rectangle to that
 * aspect ratio, makes it the transform rectangle, resets pen, brush and text colour, calls each
 * record's draw in file order, then cleans up DeviceContext.
 */
package com.telritia.metafile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class Metafile implements MetaCodes {

	/**
	 * Holds the parsed records in file order; unknown functions are parsed but never added, and
	 * setFile clears the list before each load.
	 */
	private List records            = new ArrayList();
	/**
	 * Width over height of the placeable bounding box; for example, a box from 0,0 to 2000,1000
	 * gives 2.0.
	 */
	private float metafileAspect    ;
	private String filename         ;
	private boolean maintainAspectRatio = true;

	/**
	 * Both headers are filled field by field as they are read, and listRecords prints them back.
	 */
	private PLACEABLEFILEHEADER pfh = new PLACEABLEFILEHEADER();
	private METAFILEHEADER      mfh = new METAFILEHEADER();

	public void draw(Graphics g, Rectangle r) {

		// get copy fill in the entire requested rectangle
		Rectangle drawRectangle = new Rectangle(r);

		// if we are maintaining the aspect ratio
		// recompute the dimensions of the bounding
		// rectangle.
		// Snap in to fit either horizontally or vertically.

		if (maintainAspectRatio) {
			// Worked example with metafileAspect 2.0: a 400x400 target has aspect 1.0, which is
			// smaller, so height becomes 400 / 2.0 = 200 and width stays 400. The origin is kept,
			// so the picture sits at the top-left of r.
			float drawAspect = (float) drawRectangle.width  /
			                   (float) drawRectangle.height;
			if (drawAspect < metafileAspect) {
				drawRectangle.height = (int) (drawRectangle.width  / metafileAspect);
			} else if (drawAspect > metafileAspect){
				// For example, an 800x200 target has aspect 4.0, greater than 2.0, so width
				// becomes 200 * 2.0 = 400. Equal aspects leave the rectangle unchanged.
				drawRectangle.width =  (int) (drawRectangle.height * metafileAspect);
			}
		}
		
		// draw
		// set the rectangle in the DC and
		// clear current settings. The DC remains
		// until cleanup is called ...
		// which is at close of this method

		DeviceContext.setTransformRectangle (drawRectangle);
		// Every drawing starts from the default pen, brush and text colour, as the first one did.
		Color black = new Color (0,0,0);
		DeviceContext.setPen (new Pen (black));
		DeviceContext.setBrush (new Brush (black));
		DeviceContext.setTextColor (black);
		// Records are replayed strictly in file order, because create, select and colour records
		// change the DeviceContext state that later drawing records read.
		for (int i = 0; i < records.size(); i++) {
			MetaRecord mr = (MetaRecord) records.get(i);
			mr.draw(g);
		}
		DeviceContext.cleanupDC();
	}
	public String getFilename() {
		return filename;
	}
	public boolean getMaintainAspectRatio() {
		return maintainAspectRatio;
	}
	
	/**
	 * Returns whatever transform rectangle DeviceContext holds, which draw sets to the fitted
	 * rectangle, not the header's bounding box.
	 */
	public Rectangle getMetafileRect () {
		return DeviceContext.getTransformRectangle();
	}
	/**
	 * Every failure path prints a message and returns early, leaving the record list empty, since
	 * setFile cleared it before the call.
	 */
	private void initFromFile(ByteBuffer f) {

		// Reads the placeable header and the metafile header, sets the DC,
		// and reads the records
		try {
			// These reads take 22 bytes in on-disk order, and each read advances the buffer. They
			// give the intended values only because setFile set the buffer to little-endian.
			pfh.key        = MyUtil.readIntel32(f);
			pfh.hmf        = MyUtil.readIntel16(f);
			pfh.bbox_left  = MyUtil.readIntel16(f);
			pfh.bbox_top   = MyUtil.readIntel16(f);
			pfh.bbox_right = MyUtil.readIntel16(f);
			pfh.bbox_bottom= MyUtil.readIntel16(f);
			pfh.inch       = MyUtil.readIntel16(f);
			pfh.reserved   = MyUtil.readIntel32(f);
			pfh.checksum   = MyUtil.readIntel16(f);
		} catch (IOException e) {
			System.out.println("Error reading placeable header");
			return;
		}

		// if key is not 9AC6CDD7, it is not a placeable metafile
		if (pfh.key != 0x9ac6cdd7) {
			System.out.println("Not a placeable metafile");
			return;
		}

		try {
			// These reads take 18 bytes, which is 9 16-bit words, the headerSize the check below
			// requires.
			mfh.fileType =        MyUtil.readIntel16(f);
			mfh.headerSize =      MyUtil.readIntel16(f);
			mfh.version =         MyUtil.readIntel16(f);
			mfh.filesize =        MyUtil.readIntel32(f);
			mfh.numberOfObjects = MyUtil.readIntel16(f);
			mfh.maxRecordSize =   MyUtil.readIntel32(f);
			mfh.reserved =        MyUtil.readIntel16(f);
		} catch (IOException e) {
			System.out.println("Error reading metafile header");
			return;
		}

		// check for valid metafile header
		if (mfh.fileType != 0x0001 || mfh.headerSize != 0x09 || mfh.reserved != 0x0000) {
			System.out.println("Invalid metafile header");
			return;
		}

		setAspectRatio (pfh.bbox_left, pfh.bbox_top, pfh.bbox_right, pfh.bbox_bottom);

		// set the DC (before reading records, but after checking header)
		Color c = new Color (0,0,0);

		Pen defPen = new Pen (c);
		Brush defBrush = new Brush (c);
		mFont defFont = new mFont (new Font("Helvetica",Font.PLAIN,12));
		// DeviceContext must be initialised before any record is read or drawn, and only after
		// both header checks pass.
		DeviceContext.initializeDC (mfh.numberOfObjects, defPen, defBrush, defFont);

		// Now read each record and keep the ones that are handled
		int i = 0;
		// The loop ends on function 0 or on an IOException from any record.
		boolean fDone = false;
		while (!fDone) {
			try {
				// The buffer advances only by what each initFromFile reads; recordSize goes to the
				// record.
				int recordSize = MyUtil.readIntel32(f); // in words
				// Each record starts with a 32-bit size followed by a 16-bit function number, so 6
				// bytes are read before the record's own parameters.
				int functionNumber = MyUtil.readIntel16(f);

				switch (functionNumber) {

				// records kept without specific handling
				case 30:
				case 53:
				case 55:
				case 258:
				case 260:
				case 261:
				case 262:
				case 263:
				case 264:
				case 295:
				case 298:
				case 299:
				case 300:
				case 302:
				case 313:
				case 322:
				case 505:
				case 513:
				case 522:
				case 527:
				case 529:
				case 544:
				case 552:
				case 561:
				case 564:
				case 1040:
				case 1042:
				case 1045:
				case 1046:
				case 1049:
				case 1055:
				case 1065:
				case 1078:
				case 1313:
				case 1352:
				case 1564:
				case 1565:
				case 1574:
				case 1791:
				case 2071:
				case 2074:
				case 2096:
				case 2338:
				case 2368:
				case 2851:
				case 2881:
				case 3379:
				case 3907:
					// These functions are kept under the name "Generic", so listRecords shows them
					// and draw calls them. Unlike the default case, they are added to the list.
					MetaRecord mr = new MetaRecord (functionNumber, "Generic", recordSize);
					mr.initFromFile(f);
					records.add(mr);
					 break;
				// end of file
				case 0:
					// Stops at the end record; any bytes after it are never read.
					fDone = true;
					break;

				// CreatePalette
				case 247:
					CreatePalette cpt = new CreatePalette (functionNumber, "CreatePalette", recordSize);
					cpt.initFromFile(f);
					records.add(cpt);
					break;

				// CreateBrushIndirect
				case 764:
					// Each handled case follows the same pattern: the record class reads its own
					// parameters. If one reads too many or too few bytes, every later header is
					// read from the wrong place.
					CreateBrushIndirect cbi = new CreateBrushIndirect (functionNumber, "CreateBrushIndirect", recordSize);
					cbi.initFromFile(f);
					records.add(cbi);
					break;
				// CreateFontIndirect
				case 763:
					CreateFontIndirect cfi = new CreateFontIndirect (functionNumber, "CreateFontIndirect", recordSize);
					cfi.initFromFile(f);
					records.add(cfi);
					break;
				// CreatePenIndirect
				case 762:
					CreatePenIndirect cpi = new CreatePenIndirect (functionNumber, "CreatePenIndirect", recordSize);
					cpi.initFromFile(f);
					records.add(cpi);
					break;
				// Ellipse
				case 1048:
					Ellipse ell = new Ellipse (functionNumber, "Ellipse", recordSize);
					ell.initFromFile(f);
					records.add (ell);
					break;

				// ExtTextOut
				case 2610:
					ExtTextOut eto = new ExtTextOut (functionNumber, "ExtTextOut", recordSize);
					eto.initFromFile(f);
					records.add (eto);
					break;
				// LineTo
				case 531:
					LineTo lt = new LineTo (functionNumber, "LineTo", recordSize);
					lt.initFromFile (f);
					records.add (lt);
					break;
				// MoveTo
				case 532:
					MoveTo mt = new MoveTo (functionNumber, "MoveTo", recordSize);
					mt.initFromFile (f);
					records.add (mt);
					break;
				// Polygon
				case 804:
					MetaPolygon pog = new MetaPolygon (functionNumber, "Polygon", recordSize);
					pog.initFromFile (f);
					records.add (pog);
					break;
				// PolyLine
				case 805:
					PolyLine pol = new PolyLine (functionNumber, "PolyLine", recordSize);
					pol.initFromFile (f);
					records.add (pol);
					break;
				// PolyPolygon
				case 1336:
					PolyPolygon ppg = new PolyPolygon (functionNumber, "PolyPolygon", recordSize);
					ppg.initFromFile (f);
					records.add (ppg);
					break;
				// SelectObject
				case 301:
					SelectObject sob = new SelectObject (functionNumber, "SelectObject", recordSize);
					sob.initFromFile (f);
					records.add (sob);
					break;
				// DeleteObject
				case 496:
					DeleteObject dob = new DeleteObject (functionNumber, "DeleteObject", recordSize);
					dob.initFromFile (f);
					records.add (dob);
					break;
				// SetMapMode
				case 259:
					SetMapMode smm = new SetMapMode (functionNumber, "SetMapMode", recordSize);
					smm.initFromFile (f);
					records.add (smm);
					break;
				// SetTextColor
				case 521:
					SetTextColor stc = new SetTextColor (functionNumber, "SetTextColor", recordSize);
					stc.initFromFile (f);
					records.add (stc);
					break;
				// SetWindowExt
				case 524:
					SetWindowExt swe = new SetWindowExt (functionNumber, "SetWindowExt", recordSize);
					swe.initFromFile (f);
					records.add (swe);
					break;
				// SetWindowOrg
				case 523:
					SetWindowOrg swg = new SetWindowOrg (functionNumber, "SetWindowOrg", recordSize);
					swg.initFromFile (f);
					records.add (swg);
					break;
				// SetViewportOrg
				case 525:
					SetViewportOrg svg = new SetViewportOrg (functionNumber, "SetViewportOrg", recordSize);
					svg.initFromFile (f);
					records.add (svg);
					break;
				// SetViewportExt
				case 526:
					SetViewportExt sve = new SetViewportExt (functionNumber, "SetViewportExt", recordSize);
					sve.initFromFile (f);
					records.add (sve);
					break;
				// Rectangle
				case 1051:
					// Function 1051 is parsed by MetaRectangle, which reads four 16-bit edges.
					MetaRectangle mrt = new MetaRectangle (functionNumber, "Rectangle", recordSize);
					mrt.initFromFile (f);
					records.add (mrt);
					break;
				default:
					// An unknown record's parameters are read past, so the next record header is
					// read where it starts.
					new MetaRecord (functionNumber, "Unknown", recordSize).initFromFile(f);
					break;
				} // end switch
			} catch (IOException e) {
				// Records read before the error stay in the list, so a partly read file still
				// draws what was parsed.
				System.out.println ("Error reading file");
				fDone = true;
			}
			i++;
		}// end while
	}
	/**
	 * Prints both headers, mostly in hex with the bounding box and units per inch in decimal, then
	 * each record through its toString.
	 */
	public void listRecords () {
		 System.out.println("pfh.key =        " + Integer.toHexString(pfh.key));
		 System.out.println("pfh.hmf =        " + Integer.toHexString(pfh.hmf));
		 System.out.println("pfh.bbox_left =  " + pfh.bbox_left);
		 System.out.println("pfh.bbox_top =   " + pfh.bbox_top);
		 System.out.println("pfh.bbox_right = " + pfh.bbox_right);
		 System.out.println("pfh.bbox_bottom= " + pfh.bbox_bottom);
		 System.out.println("pfh.inches  =    " + pfh.inch);
		 System.out.println("pfh.reserved =   " + Integer.toHexString(pfh.reserved));
		 System.out.println("pfh.checksum =   " + Integer.toHexString(pfh.checksum));
		 System.out.println("mfh.fileType        =" + Integer.toHexString(mfh.fileType));
		 System.out.println("mfh.headerSize      =" + Integer.toHexString(mfh.headerSize));
		 System.out.println("mfh.version         =" + Integer.toHexString(mfh.version));
		 System.out.println("mfh.filesize        =" + Integer.toHexString(mfh.filesize));
		 System.out.println("mfh.numberOfObjects =" + Integer.toHexString(mfh.numberOfObjects));
		 System.out.println("mfh.maxRecordSize   =" + Integer.toHexString(mfh.maxRecordSize));
		 System.out.println("mfh.reserved        =" + Integer.toHexString(mfh.reserved));
		for (int i = 0; i < records.size(); i++) {
			System.out.println ("\nPrinting record: " + i);
			MetaRecord mr = (MetaRecord) records.get(i);
			System.out.println (mr);
		}
	}

	/**
	 * The float casts come before the subtractions and the division, so the ratio is not truncated
	 * by integer division. For example, a box from 0,0 to 300,200 gives 1.5, not 1.
	 */
	private void setAspectRatio(int left, int top, int right, int bottom) {
		metafileAspect =
		   ((float) right - (float) left) /
		   ((float) bottom - (float)top);
	}
	/**
	 * A null channel is ignored and the previous records stay. Otherwise the whole file is mapped
	 * read-only and the channel is closed after parsing.
	 */
	public void setFile (FileChannel fc)  {
		if (fc != null) {
			records.clear();
			try {
				ByteBuffer roBuf = fc.map(FileChannel.MapMode.READ_ONLY, 0, (int) fc.size());
				// ByteBuffer defaults to big-endian, and every MyUtil read depends on this
				// little-endian order.
				roBuf.order(ByteOrder.LITTLE_ENDIAN);
				initFromFile(roBuf);
				fc.close();
			} catch (java.io.IOException e) {
				System.out.println ("Error processing metafile: " + e.getMessage());
			}
		}
	}
	/**
	 * Takes effect on the next call to draw; the loaded records are not changed.
	 */
	public void setMaintainAspectRatio (boolean f) {
		maintainAspectRatio = f;
	}
}
