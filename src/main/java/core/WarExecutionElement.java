/*
 * A page element that serves a web-application archive through an embedded Jetty server on port
 * 8080 and opens the desktop browser at a configured start page. Its rectangle is split into two
 * stacked buttons, and clicks go to the upper or lower one depending on the vertical midpoint. A
 * successful launch enables the browser button and disables the launch button. Turning away from
 * the page stops a launched server on a background thread, and turning to the page resets both
 * buttons. edit shows a modal dialog that picks the archive file and the start URL.
 */
package core;

import core.dialogs.WarExecutionDialog;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

import javax.swing.JOptionPane;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

public class WarExecutionElement extends Element{
	private String filename;
	private String startPageUrl;
	private ButtonElement warButton;
	private ButtonElement browserButton;
	private Server server;
	/**
	 * Pixel inset of both buttons from the element's rectangle, and also the gap between the two
	 * buttons.
	 */
	private int padding = 6;
	
	/**
	 * Set only after the server starts; pageturnedfrom checks it to decide whether there is a
	 * server to stop.
	 */
	private boolean warLaunched = false;
	
	public WarExecutionElement(){
		warButton = new ButtonElement();
		warButton.setText("Launch Server/War");
		warButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				launchWar();
			}
		});
		
		browserButton = new ButtonElement();
		browserButton.setText("Launch Browser");
		// The browser button stays disabled until a server has started.
		browserButton.setDisabled(true);
		browserButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				launchBrowser();
			}
		});
	}

	public void clickdown(Graphics g, Point ptl){
		// The split is at the vertical midpoint: with y 100 and height 80, points above y 140 go
		// to the launch button and all others go to the browser button.
		if(ptl.y < getRectangle().y + getRectangle().height/2){
			warButton.clickdown(g, ptl);
		}
		else{
			browserButton.clickdown(g, ptl);
		}
	}
	
	public void clickup(Graphics g, Point ptl){
		if(ptl.y < getRectangle().y + getRectangle().height/2){
			warButton.clickup(g, ptl);
		}
		else{
			browserButton.clickup(g, ptl);
		}
	}
	
	
	public void launchWar(){
		System.out.println("In launchWar");
		// Each launch builds a new server on the same fixed port that launchBrowser targets.
		server = new Server(8080);
		 
		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath("/");

		File warFile = new File(filename);
		webapp.setWar(warFile.getAbsolutePath());

		// Annotation configuration is inserted before the jetty-web.xml step so annotated servlets
		// in the archive are found. The include-jar pattern below selects the servlet-api, JSTL
		// and taglib jars from the container classpath for scanning.
		Configuration.ClassList classlist = Configuration.ClassList.setServerDefault(server);
		 
		classlist.addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", 
				new String[] {"org.eclipse.jetty.annotations.AnnotationConfiguration" });
		 
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", 
		".*/[^/]*servlet-api-[^/]*\\.jar$|.*/javax.servlet.jsp.jstl-.*\\.jar$|.*/[^/]*taglibs.*\\.jar$"); 
		
		server.setHandler(webapp);
		
		System.out.println("About to start Jetty");
		try {
			server.start();
			
			// The buttons swap only after start succeeds; on failure the launch button stays
			// enabled.
			browserButton.setDisabled(false);
			browserButton.redraw();
			warButton.setDisabled(true);
			warButton.redraw();
			
			warLaunched = true;
			System.out.println("Jetty started, launchWar() exiting");
		} 
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error launching Jetty server: " + e.getMessage());
			// What did start (threads, the port) is released, so the war can be launched again.
			try {
				// Failures while stopping are ignored because the start error has already been
				// reported.
				server.stop();
			} catch (Exception ex) { }
		}
	}
	
	public void stopWar(){
		// The thread stops this server, even if a new launch replaces the field before it runs.
		final Server server = this.server;
		try{
			// Stopping runs on its own thread so the page turn does not wait for Jetty to shut
			// down.
			new Thread(){
			    public void run(){
					try {
						System.out.println("Shutting down Jetty...");
					    server.stop();
						System.out.println("Jetty has stopped.");
						// The button is disabled but not redrawn here.
						browserButton.setDisabled(true);
					} catch (Exception ex) {
						System.out.println("Error when stopping Jetty: " + ex.getMessage());
					}			    	
			    }
			}.start();
		}
		catch(Exception ex){
			System.out.println("Unable to stop Jetty: " + ex);
		}
	}
	
	public void launchBrowser(){
		if (Desktop.isDesktopSupported()) {
			String url = "http://localhost:8080/" + startPageUrl;
		    try {
		       Desktop.getDesktop().browse(new URI(url));
		    } 
		    catch ( Exception e ) {
		    	JOptionPane.showMessageDialog(null, "Error launching browser: " + e.getMessage());
		    }
		 } 
		 else {
			JOptionPane.showMessageDialog(null, "Cannot launch browser on this operating system");
		 }
	}
	

	public void draw(Graphics g){
		// adjust the rectangle to use device pixels
		Rectangle drawRectangle = new Rectangle(getRectangle());
		DeviceTransform dt = DeviceTransform.getInstance();
		dt.transformRectangleToDevice(drawRectangle);

		
        FontMetrics fm = g.getFontMetrics();

        // Are we printing?  If not, draw the block outline
        Course course = Course.getTheCourse();
        Client client = course.getClient();
        // The outline is skipped when printing, so only the name and buttons appear on paper.
        if(!client.isPrinting()){
            // Draw the block
            g.setColor(Color.lightGray);
            g.drawRect(drawRectangle.x, 
        		    drawRectangle.y, 
        		    drawRectangle.width, 
        		    drawRectangle.height);
        }
        
        // Draw the filename
        if(filename != null){
            int lastSlash = filename.lastIndexOf('/');
            // Only the text after the last '/' is shown, centred horizontally half a line above
            // the top edge: with a width of 200 and a name 60 wide, it starts 70 pixels in.
            String name = filename.substring(lastSlash + 1);
        	int cx = fm.stringWidth(name);
        	g.setColor(Color.black);
            g.drawString(name, 
            		drawRectangle.x + (drawRectangle.width-cx)/2,
            		drawRectangle.y - fm.getHeight()/2);
        }
        
        warButton.draw(g);
        browserButton.draw(g);
    }

    public boolean edit(Graphics g, Point ptl){
    	boolean ret = false;
        Course theCourse = Course.getTheCourse();
        Client theClient = theCourse.getClient();
        Frame theFrame = theClient.getFrame();
        
        WarExecutionDialog dlg = new WarExecutionDialog(theFrame, this);
        
        String fname = filename;
        if(fname == null){
            // With no archive chosen yet, the dialog starts in the course root directory.
            fname = Course.getTheCourse().getRootDir() + File.separatorChar;
        }
        dlg.setFilename(fname);
        
        if(startPageUrl != null){
            dlg.setStartUrl(startPageUrl);
        }
        
        dlg.setModal(true);
        dlg.showCentered();
        
        int result = dlg.getValue();
        
        if(result == JOptionPane.OK_OPTION){
        	// The start URL is stored even if the chosen file then turns out to be missing.
        	setStartPageUrl(dlg.getStartUrl());
        	String temp = dlg.getFilename();
        	try{
        		setFilename(temp);
                Course.getTheCourse().setModified(true);
                // The method returns true only when OK was pressed and the file exists.
                ret = true;
        	}
        	catch(FileNotFoundException exc){
    			JOptionPane.showMessageDialog(theFrame, "Unable to open file: " + temp);        		
        	}
        }
        
        dlg.dispose();
        return ret;
    }

    public void setRectangle(Rectangle r){
    	super.setRectangle(r);
    	
    	// With r at (0,0,100,100) and a padding of 6, shrunken is (6,6,88,88), the launch button
    	// is (6,6,88,41) and the browser button is (6,53,88,41), leaving a 6-pixel gap.
    	Rectangle shrunken = (Rectangle)r.clone();
    	shrunken.x += padding;
    	shrunken.y += padding;
    	shrunken.width -= padding*2;
    	shrunken.height -= padding*2;
    	
    	// War Button is the top half of the rectangle
    	int x = shrunken.x;  int y = shrunken.y;
    	int cx = shrunken.width;  int cy = shrunken.height/2 - padding/2;
    	warButton.setRectangle(new Rectangle(x, y, cx, cy));
    	
    	// Browser Button is the bottom half of the rectangle
    	x = shrunken.x;  y = shrunken.y + shrunken.height/2 + padding/2;
    	cx = shrunken.width;  cy = shrunken.height/2 - padding/2;
    	browserButton.setRectangle(new Rectangle(x, y, cx, cy));
    }
    

	public String getFilename(){return filename;}
    
	public void setFilename(String filename) throws FileNotFoundException{ 
        File temp = new File(filename);
        // Only existence is checked; the archive itself is not read until launchWar.
        if(temp.exists()){
            this.filename = filename;
            // The course may be absent, so the modified flag is set only when there is one.
            if(Course.getTheCourse() != null){
                Course.getTheCourse().setModified(true);
            }
        }
        else{
            throw new FileNotFoundException();
        }	
	}

	/**
	 * Sets the name with no existence check and without marking the course modified.
	 */
	public void setFilenameNoLoad(String fname){filename = fname;}

	public String getStartPageUrl() {return startPageUrl;}
	public void setStartPageUrl(String startPageUrl) {this.startPageUrl = startPageUrl;}

	public void pageturnedfrom() {
		if(warLaunched){
			stopWar();
			// The flag is cleared at once, before the background stop finishes.
			warLaunched = false;
		}
	}

	public void pageturnedto(boolean fFirstTime) {
		// Both buttons go back to their initial state on each visit, without a redraw.
		warButton.setDisabled(false);
		browserButton.setDisabled(true);
	}

}
