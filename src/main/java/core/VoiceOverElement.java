package core;

import com.telritia.PropertySheet.ModelessListener;
import com.telritia.PropertySheet.PropertyPageEvent;
import com.telritia.PropertySheet.PropertyPageListener;
import com.telritia.PropertySheet.PropertySheet;
import com.telritia.audiopanel.AudioPanel;
import com.telritia.audiopanel.AudioPanelEvent;
import com.telritia.audiopanel.AudioPanelListener;

import core.dialogs.AudioFilePage;
import core.dialogs.EditAnimatedPointersPanel;
import core.dialogs.VoiceOverTextPage;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Page element holding voice-over HTML, an optional audio file and an animated pointer movie. It
 * listens to the audio panel so the pointers start and stop with the audio.
 */
public class VoiceOverElement extends Element implements Cloneable, ModelessListener, AudioPanelListener {
	private VoiceOverPanel panel;
	private String html;
	private File audioFile;
	private AnimatedPointerMovie apm;

	private AnimatedPointerMovie apmClone;   // used for editing/cloning
	private String htmlBackup;
	VoiceOverTextPage vop;
	AudioFilePage afp;
	EditAnimatedPointersPanel eap;

	public VoiceOverElement(VoiceOverPanel panel){
        this.panel = panel;
		Course theCourse = Course.getTheCourse();
		Client client = theCourse.getClient();
        apm = new AnimatedPointerMovie(client);
    }

    public void addAnimatedPointer(AnimatedPointer ap) {apm.addPointer(ap);}
	public void clickdown(Graphics g, Point ptl){}
	public void clickup(Graphics g, Point ptl){}

	public Object clone(){
		VoiceOverElement theClone = null;
		theClone = (VoiceOverElement)super.clone();
		// The clone has the same html already, and its own pointer movie. setHtml is not called,
		// since it would show the clone in the notes pane and mark the course modified.
		theClone.apm = (AnimatedPointerMovie)apm.clone();
		
		return theClone;
	}
	
	public AnimatedPointerMovie getAnimatedPointers() {return apm;} 
	public boolean edit(Graphics g, Point ptl) {
		boolean fRet = false;
        Course theCourse = Course.getTheCourse();
        Client client = theCourse.getClient();
        Frame f = client.getFrame();
        final PropertySheet ps = new PropertySheet(f, "Edit Voice Over");
        
        // Create a clone of the animated pointer movie, which will be used for "cancel"
        apmClone = (AnimatedPointerMovie)apm.clone();

        vop = new VoiceOverTextPage(ps);
        afp = new AudioFilePage(ps);
        // The pointer page edits apmClone, not apm, so the live movie only changes once
        // handleAnimatedPointersChange adopts the clone.
        eap = new EditAnimatedPointersPanel(ps, apmClone);
        ps.addPage("Text", vop);
        ps.addPage("Audio File", afp);
        ps.addPage("Animated Pointers", eap);
        vop.setHtml(getHtml());
        
        String fname = getFilename();
        String base = Course.getTheCourse().getRootDir() + File.separatorChar;
        // With no audio file the page starts at the course root plus a separator.
        // handleAudioFileChange treats that exact value as "no file chosen".
        if(fname == null){
        	fname = base;
        }
        afp.setFname(fname);
        
        // Clear the flags after seeding the pages, so the seeding itself never counts as a change
        // in dialogDismissed or extractFromPropertySheet.
        afp.setModified(false);
        vop.setModified(false);
        eap.setModified(false);
        
        // Page changes are applied as they happen. dialogDismissed may apply any still-flagged
        // page again if the user answers Yes.
        vop.addPageListener(new PropertyPageListener(){
        	public void pageChanged(PropertyPageEvent ppe){
        		setHtml(vop.getHtml());
        	}
        });
        
        afp.addPageListener(new PropertyPageListener(){
        	public void pageChanged(PropertyPageEvent ppe){
        		handleAudioFileChange();
        	}
        });
 
        eap.addPageListener(new PropertyPageListener(){
        	public void pageChanged(PropertyPageEvent ppe){
        		handleAnimatedPointersChange();
        	}
        	
        });
        
        ps.setModeless(this);
        ps.showCentered();
        
        // The sheet is modeless, so this always returns false; changes arrive through the
        // listeners and dialogDismissed.
        return fRet;
    }

	private void extractFromPropertySheet(){
		if(vop.getModified()){
			setHtml(vop.getHtml());
		}
		
		if(afp.getModified()){
			handleAudioFileChange();
		}
		
		if(eap.getModified()){
			handleAnimatedPointersChange();
		}		
	}
	
	public String getFilename(){
		if(audioFile != null){
			return audioFile.getPath();
		}
		return null;
	}
	public String getHtml() {return html;}
	public String getText(){
		return getHtml();
	}

	private void handleAnimatedPointersChange(){
        // After this, apm and apmClone are the same object until the next edit makes a fresh
        // clone.
        apm = apmClone;
        Course.getTheCourse().setModified(true);
	}
	
	private void handleAudioFileChange(){
  		String fname = afp.getFname();
  		String base = Course.getTheCourse().getRootDir() + File.separatorChar;
  		
  		// A null name or the bare root directory leaves the current audio file unchanged.
  		if(fname == null){
  			return;
  		}
  		
  		if(fname.equals(base)){
  			return;
  		}
		Course course = Course.getTheCourse();
		Client client = course.getClient();

		try{
			setFilename(fname);
			course.setModified(true);
			client.setVoiceOverElement(this);
		}
		catch(FileNotFoundException exc){
			Frame f = client.getFrame();
			String msg = "Unable to open file: " + fname;
			JOptionPane.showMessageDialog(f, msg);
		}
	}
	
	
	/**
	 * Stop playback and detach, so audio events on other pages no longer drive this element's
	 * pointer movie.
	 */
	public void pageturnedfrom(){
		// Turn off the event handler
		Client client = Course.getTheCourse().getClient();
		AudioPanel ap = client.getAudioPanel();
		if(ap != null){
			ap.stopAudio();
			ap.removeAudioPanelListener(this);
		}
	}
	
	public void pageturnedto(boolean fFirstTime){
		// Start the audio
		// Turn on the event handler
		Client client = Course.getTheCourse().getClient();
		AudioPanel ap = client.getAudioPanel();

		if(ap != null){
			// pageturnedfrom removes this listener, so keep the two in step.
			ap.addAudioPanelListener(this);
		}
		
		// AUTOPLAY_ALWAYS plays on every visit, AUTOPLAY_FIRST only on the first visit
		int options = client.getAutoplayOption();
		if(options == Client.AUTOPLAY_ALWAYS || (options == Client.AUTOPLAY_FIRST && fFirstTime)){
			// Autoplay needs both an audio panel and a file; other option values never autostart.
			if(ap != null  &&  audioFile != null){
				ap.startAudio();
			}
		}
		
		panel.scrollToTop();
	}
	
	public void setFilename(String fname) throws FileNotFoundException{
		File tempFile = new File(fname);
		DataInputStream dfile = null;
		// The stream is opened only to prove the file can be read. audioFile and the modified flag
		// change only when this does not throw.
		dfile = new DataInputStream(new FileInputStream(tempFile));  // throws FileNotFoundException if not found
		try {
			dfile.close();
		}
		catch (java.io.IOException e) { }
		audioFile = tempFile;
        Course.getTheCourse().setModified(true);
	}
	
	public void setHtml(String h){
		html = h;

		// Every call, including those made by draw for search highlighting, marks the course
		// modified and re-registers this element with the client.
		panel.setHtml(h);
        Course.getTheCourse().setModified(true);
		Course.getTheCourse().getClient().setVoiceOverElement(this);
	}
	
	public void dialogDismissed(int buttonCode){
		// buttonCode is ignored; the save prompt depends only on the page modified flags.
		boolean b1 = vop.getModified();
		boolean b2 = afp.getModified();
		boolean b3 = eap.getModified();

		if(b1 || b2 || b3){
			int response = JOptionPane.showConfirmDialog(null,           // parent component
					"You changed something! Do you want to save the changes?\nPress Yes to save changes.",	// message
					"Confirm",	// title
					JOptionPane.YES_NO_OPTION);				// option type
			if(response == JOptionPane.YES_OPTION){
				extractFromPropertySheet();
			}
		}
	}

	/** For AudioPanelEvent
	 * @param evt
	 */
	public void audioStateChanged(AudioPanelEvent evt){
		int code = evt.getCode();
		// Only start and stop drive the pointer movie. Pause and completion are logged only, and
		// other codes are ignored.
		switch(code){
		case 0:
			System.out.println("Start pressed");
			apm.start();
			break;
		case 1:
			System.out.println("Stop pressed");
			apm.stop();
			break;
		case 2:
			System.out.println("Pause pressed");
			break;
		case 3:
			System.out.println("Media complete");
			break;
		}
	}
	
	/**
	 * Minimal word-wrapping renderer for printing. Tags such as <p> are recognised only when
	 * whitespace separates them from the surrounding text.
	 */
	public void print(Graphics g, Rectangle r){
        Font normal = new Font("SansSerif", Font.PLAIN, 10);
		g.setFont(normal);
		FontMetrics fm = g.getFontMetrics();
		int spaceWidth = fm.stringWidth(" ");
		
		// Attributes are dropped so that no tag is split at its spaces
		String s = getText().replaceAll("<(/?\\w+)[^>]*>", "<$1>");
		// Delimiters are returned as tokens so line breaks can be seen inside <pre>.
		StringTokenizer st = new StringTokenizer(s, " \t\n\r\f", true);
		int x = r.x;
		int y = r.y;
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			if(token.equals(" ")
					||  token.equals("\t")
					||  token.equals("\n")
					||  token.equals("\r")
					||  token.equals("\f")){
				continue;
			}
			
			// Handle <p>
			if(token.equalsIgnoreCase("<p>")){
				x = r.x;
				y += 2 * fm.getHeight();
				continue;
			}
			
			// Handle <br>
			if(token.equalsIgnoreCase("<br>")){
				x = r.x;
				y += fm.getHeight();
				continue;
			}
			
			// Handle <pre>
			if(token.equalsIgnoreCase("<pre>")){
				x = r.x;
				y += fm.getHeight();
				Font pre = new Font("Monospaced", Font.PLAIN, 10);
				g.setFont(pre);
				fm = g.getFontMetrics();
			
				StringBuffer sb = new StringBuffer();
				// </pre> must be its own token; if it is missing, nextToken throws
				// NoSuchElementException.
				while(!token.equalsIgnoreCase("</pre>")){
					token = st.nextToken();
					if(token.equals("\n")  ||  token.equals("\r")){
						// remove markup from this token to enable output
						String s1 = removeMarkup(sb.toString());
						g.drawString(s1, x, y);
						x = r.x;
						y += fm.getHeight();					
						sb.delete(0, sb.length());  // clear the string buffer
					}
					else{
						sb.append(token);
					}
				}
				g.setFont(normal);
				fm = g.getFontMetrics();
				x = r.x;
				y += fm.getHeight();
				continue;
			}
			
			token = removeMarkup(token);
			
			int cx = fm.stringWidth(token);
			
			// Add the width of a space
			cx += spaceWidth;
			if(x+cx > r.width){
				x = r.x;
				y += fm.getHeight();
			}
			
			// Paint the text
			g.drawString(token, x, y);
			x += cx;
		}
	}
	
	/**
	 * Strips every tag. Entities are decoded after stripping, so decoded brackets are
	 * not removed as tags.
	 */
	private String removeMarkup(String s){
		// Get rid of markup so character counts are proper, and so
		// HTML won't gobble up the text we print
		s = s.replaceAll("<[^>]*>", "");
		s = s.replaceAll("&gt;", ">");
		s = s.replaceAll("&lt;", "<");
		return s;
	}

	/** Draw the element, applying the search settings as appropriate
	 * @param g The graphics context
	 */
	public void draw(Graphics g){

		Course theCourse = Course.getTheCourse();
		Client client = theCourse.getClient();
		
		// Notes with no text yet have nothing to highlight.
		if(client.isSearchDialogVisible() && getHtml() != null){
			String searchPhrase = client.getSearchPhrase();

			// The notes as they were before the highlight, kept until the dialog closes, so each
			// repaint highlights them once.
			if(htmlBackup == null){
				htmlBackup = getHtml();
			}
			String s = htmlBackup.replace(searchPhrase, 
					"<span style='background-color:yellow;'>"
	                  + searchPhrase
	                  + "</span>");
			setHtml(s);
		}
		else{
			if(htmlBackup != null){
				setHtml(htmlBackup);
				htmlBackup = null;
			}
		}
	}

	/** Search - saves the current HTML, then delegates to the base class search.
	 * @param pszPattern The string to search for
	 * @return ArrayList containing coordinates of matches
	 */
	public ArrayList search(String pszPattern){
		htmlBackup = html;
		
		return super.search(pszPattern);
	}

}
