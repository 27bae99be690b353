package core;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import core.dialogs.MetafileProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

// desc: This element contains an SVG picture
public class SVGPictureElement extends Element implements Cloneable {

    private Component component;
    /**
     * Set only after a successful parse; while null, pageturnedto tries to load fname.
     */
    private File curFile; 
    /**
     * Path stored by setFilenameNoLoad for a later load; getFilename returns curFile's path
     * instead once a load succeeds.
     */
    private String fname;
    /**
     * Parsed picture; null until a load succeeds, and until then draw paints nothing.
     */
    private SVGDiagram dia;
    private boolean maintainAspectRatio = true;
    /**
     * Reused by every draw, which resets it to identity before building the new mapping.
     */
    private AffineTransform xform = new AffineTransform();
        
    public SVGPictureElement(Component c) {
        component = c;
    }
    
    public void clickdown(Graphics g, Point ptl) {
        super.clickdown(g, ptl);
    }
        
    public void clickup(Graphics g, Point ptl) {
        super.clickup(g, ptl);
    }

    public Object clone() {
        SVGPictureElement theClone = null;
        // The clone reloads the picture from the same path, so it gets a diagram parsed for
        // itself; a load failure is only printed.
        theClone = (SVGPictureElement)super.clone();
        String fname = getFilename();
        try {
            theClone.setFilename(fname);
        }
        catch (Exception exc) {
            System.out.println("SVGPictureElement.clone: Error setting filename");
        }
        return theClone;
    }

    /**
     * The hints and transform are restored at the end, so later drawing on the same Graphics is
     * unaffected.
     */
    public void draw(Graphics g) {
        super.draw(g);
        // Not read yet (lazy loading reads it when its page is shown): like an unread metafile,
        // it draws nothing, so printing or exporting pages never shown does not fail.
        if (dia == null) {
            return;
        }
        Rectangle drawRect = new Rectangle(getRectangle());
        DeviceTransform dt = DeviceTransform.getInstance();
        dt.transformRectangleToDevice(drawRect);
        Graphics2D g2 = (Graphics2D) g;
        
        RenderingHints hintsOld = g2.getRenderingHints();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        Rectangle2D.Double svgRect = new Rectangle2D.Double();
        dia.getViewRect(svgRect);
        double svgAspect = svgRect.getWidth() / svgRect.getHeight();
        if (maintainAspectRatio) {
            // A 400x200 box (aspect 2) with a 100x100 view (aspect 1) takes the second branch:
            // width becomes 200, giving 200x200 at the box's top-left, then a scale of 2 on each
            // axis.
            double drawAspect = (double) drawRect.width / drawRect.height;
            if (drawAspect < svgAspect) {
                drawRect.height = (int)(drawRect.width / svgAspect);            
            }
            else if (drawAspect > svgAspect) {
                drawRect.width = (int)(drawRect.height * svgAspect);
            }
        }
        
        AffineTransform xformOld = g2.getTransform();     
        xform.setToIdentity();
        // The view rectangle's origin goes to the draw position, then the view is scaled to fit.
        xform.translate(drawRect.x, drawRect.y);
        xform.scale(drawRect.width / svgRect.getWidth(), drawRect.height / svgRect.getHeight());
        xform.translate(-svgRect.getX(), -svgRect.getY());
        g2.transform(xform);
        
        try {
            // Rendering errors are printed and swallowed, so the transform and hints below are
            // still restored.
            dia.render(g2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        g2.setTransform(xformOld);
        g2.setRenderingHints(hintsOld);
    }
    
    public boolean edit(Graphics g, Point ptl) {
        boolean ret = false;
        Frame frame = null;
    
        // Walks up the parent chain for an enclosing Frame to own the dialog; frame stays null if
        // there is none.
        for (Container c = component.getParent(); c != null; c = c.getParent()) {
            if (c instanceof Frame) {
                frame = (Frame)c;
                break;
            }
        }
        MetafileProperties dlg = new MetafileProperties(frame);
        dlg.setAspectRatio(maintainAspectRatio);
        String fname = getFilename();
        if (fname == null) {
        	// With no file yet, the dialog starts at the course root directory.
        	fname = Course.getTheCourse().getRootDir() + File.separatorChar;
        }
        dlg.setFname(fname);
        dlg.setModal(true);
        dlg.showCentered();
        
        int result = dlg.getValue();
        // Settings change only when the dialog returns OK.
        if (result == JOptionPane.OK_OPTION) {
            maintainAspectRatio = dlg.getAspectRatio();
            fname = dlg.getFname();
            try {
            	// The file on disk is rewritten before loading, so DOCTYPE lines are gone even if
            	// the later load fails.
            	stripSVGDTD(fname, frame);
                setFilename(fname);
                Course.getTheCourse().setModified(true);
                component.repaint();
                ret = true;
            }
            catch (FileNotFoundException exc) {
                JOptionPane.showMessageDialog(frame,
                    "Unable to open file: " + fname);
            }
        }
        dlg.dispose();
        return ret;
    }
    
    private void stripSVGDTD(String name, Frame frame) throws FileNotFoundException {
    	try {
    		File fIn = new File(name);
    		File fInBak = new File(name + ".bak");
    		// The original becomes name.bak and is read back from there, so the filtered copy can
    		// take the original name.
    		fIn.renameTo(fInBak);

    		File fOut = new File(name);

    		BufferedReader br = new BufferedReader(new FileReader(fInBak));
    		BufferedWriter bw = new BufferedWriter(new FileWriter(fOut));

    		String line = br.readLine();
    		
    		while (line != null) {
    			// Only lines that begin exactly with this prefix are dropped; each kept line is
    			// written with a newline.
    			if (!line.startsWith("<!DOCTYPE svg"))
        			bw.write(line + "\n");
    			line = br.readLine();
    		}
    		
    		br.close();
    		bw.close();

    		// Deleted once closed, since an open file cannot be deleted everywhere.
    		fInBak.delete();
    	}
    	catch (FileNotFoundException e) {
    		// A missing file reaches edit, which reports it and leaves the settings unsaved.
    		throw e;
    	}
    	catch (IOException e) {
            // Other I/O errors are only shown here and not thrown, so edit still goes on to load
            // the file.
            JOptionPane.showMessageDialog(frame,
                "Error stripping SVG DTD: " + e.getMessage());
    	}
    }
    
    public String getFilename() {
        if (curFile != null)
            return curFile.getPath();
        return fname;
    }
    
    public boolean getMaintainAspectRatio() {
        return maintainAspectRatio;        
    }
    
    public Rectangle getMetafileRect() {
        // Needs a loaded diagram; dia is null until setFilename succeeds.
        return dia.getDeviceViewport();
    }
    
    public void pageturnedfrom() {
    }

    public void pageturnedto(boolean fFirstTime) {
        if (curFile == null) {
            try {
                // Runs on every turn to this page until a load succeeds, since curFile stays null
                // after a failure.
                setFilename(fname);
            }
            catch (Exception exc) {
                System.out.println("Couldn't load metafile: " + fname);
            }
        }
    }
    
    public void setFilename(String fname) throws FileNotFoundException {
        File tempFile = new File(fname);
        try {
        	// The parser gets the text with its image links patched, read from a string and not
        	// from the file itself.
        	String s = patchSVGImageLinks(fname);
        	StringReader sr = new StringReader(s);
            SVGUniverse uni = new SVGUniverse();
            URI myDoc = uni.loadSVG(sr, "the document");
            dia = uni.getDiagram(myDoc);
            dia.setIgnoringClipHeuristic(true);
            // Set only here, after parsing, so a failed load leaves the previous curFile in place.
            curFile = tempFile;
            Course.getTheCourse().setModified(true);
        }
        catch (FileNotFoundException e) {
            throw e;
        }
        catch (IOException e) {
            // Other read errors are printed and not thrown; dia and curFile keep their earlier
            // values.
            e.printStackTrace();
        }
    }
    
    public String patchSVGImageLinks(String fname) throws IOException, FileNotFoundException {
    	File svgFile = new File(fname);
    	String svgDirectory = svgFile.getParent();
    	svgDirectory = stripWindowsCrapFromPathname(svgDirectory);
    	BufferedReader br = new BufferedReader(new FileReader(fname));
    	StringBuilder sb = new StringBuilder();
    	String line;
    	line = br.readLine();
    	while (line != null) {
    		sb.append(line).append('\n');
    		line = br.readLine();
    	}
    	br.close();
    	String svg = sb.toString();
    	
    	Pattern pattern = Pattern.compile("xlink:href\\s?=\\s?[\",']file://");
    	Matcher matcher = pattern.matcher(svg);
    	// The links are patched from the last to the first, so the offsets found in svg still hold
    	// in sb, whose later part is all that each patch changes.
    	ArrayList<Integer> starts = new ArrayList<Integer>();
    	while (matcher.find()) {
    		starts.add(0, matcher.end());
    	}
    	for (int start : starts) {
    		int closeQuote = svg.indexOf("\"", start);
    		int lastSlash = svg.lastIndexOf("/", closeQuote);
    		sb.delete(start, lastSlash);
    		sb.insert(start, svgDirectory);
    	}
    	return sb.toString();
    }

    public String stripWindowsCrapFromPathname(String pathname) {
        pathname = pathname.replaceAll("\\\\", "/");
        if (File.separatorChar == '\\')
            pathname = "/" + pathname;
        return pathname;
    }
    
    public String patchDirectoryName(String fname1, String fname2) {
        File f1 = new File(fname1);
        String f1Dir = f1.getParent();
        File f2 = new File(fname2);
        String f2Name = f2.getName();
        // Keeps fname1's directory and fname2's file name: /a/b/x.svg and /c/y.svg give /a/b/y.svg
        // on a system with / as separator.
        return f1Dir + File.separatorChar + f2Name; 
    }

    public void setFilenameNoLoad(String fname) {
        this.fname = fname;
        // Clearing curFile makes getFilename return this path and makes the next page turn load
        // it.
        curFile = null;
    }
 
    public void setMaintainAspectRatio(boolean f) {
        maintainAspectRatio = f;
        // Changing the setting marks the course as modified.
        Course.getTheCourse().setModified(true);
    }
    
}
