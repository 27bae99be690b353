/*
 * Shows a lab writeup as read-only HTML in a non-modal dialog, from either a file decrypted
 * through Encrypt with the course root folder as image base, or a plain file with the working
 * directory as base. Both loaders go through show, which installs a fresh kit and document, reads
 * the text as UTF-8 and keeps it in html. The Font size menu adds stylesheet rules, reinstalls the
 * kit and redisplays html through showAgain. Closing the dialog stores its bounds in the course's
 * client.
 */
package evravex;

import core.Client;
import core.Course;

import encrypt.Encrypt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class EvraVexWindow extends JDialog 
{
    /**
     * Pane whose copy and transfer handler are disabled, so the writeup cannot be copied out of
     * it.
     */
    private MyEditorPane mainWin = new MyEditorPane();

    /**
     * Path last passed to a loader; set only after show returns, so a failed load leaves the
     * earlier name.
     */
    private String fname;

    /**
     * The HTML shown, kept so that a Font size choice can show it again.
     */
    private String html;

    private JMenuBar menubar = new JMenuBar();

    private JMenu fontsizeMenu = new JMenu("Font size");

    private JMenuItem smallFontItem = new JMenuItem("Small");
   
    private JMenuItem mediumFontItem = new JMenuItem("Medium");

    private JMenuItem largeFontItem = new JMenuItem("Large");
               
    public EvraVexWindow(Frame owner)
    {   
        super((Frame)null);

        setTitle("Lab Writeup");
        setModal(false);

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        mainWin.setBorder(BorderFactory.createEmptyBorder(10,10,10,10)); 
        cp.add(new JScrollPane(mainWin), BorderLayout.CENTER);

        setJMenuBar(menubar);
        menubar.add(fontsizeMenu);
        fontsizeMenu.add(smallFontItem);
        fontsizeMenu.add(mediumFontItem);
        fontsizeMenu.add(largeFontItem);

        smallFontItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setSmallFonts();
            }
        });

        mediumFontItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setMediumFonts();
            }
        });

        largeFontItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setLargeFonts();
            }
        });

        mainWin.setEditable(false);
        // Set before the sample text below so that setText parses it as HTML rather than plain
        // text.
        mainWin.setContentType("text/html; charset=UTF-8");

        addWindowListener( new WindowAdapter() 
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                // Bounds are recorded only when the user closes the window.
                saveWindowRect();
            }
        });

        // Sample shown until a loader runs; the font size rules resize its h1 and h2 but not its
        // h3.
        String s="<p><h1>This is Heading 1 text</h1></p>"+
        "<p><h2>This is Heading 2 text</h2></p>"+
        "<p><h3>This is Heading 3 text</h3></p>"+
        "<p>This is normal text</p>";

        mainWin.setText(s);
        html = s;

    }

    public void setHTMLFile(String filename) throws FileNotFoundException, IOException
    {
        Encrypt e = new Encrypt("ENCRYPTION_KEY_PLACEHOLDER");
        // The decrypted text is shown with the course root folder as the base for relative image
        // paths.
        String decrypt = e.decryptFile(filename);

        String root = Course.getTheCourse().getRootDir();
        System.out.println("Base url:  " + "file://" + root);
        show(decrypt, root);

        fname = filename;
    }

    public void setHTMLFileNonEncrypt(String filename) throws FileNotFoundException, IOException
    {
        String cwd = System.getProperty("user.dir");

        // The bytes are decoded with the platform default charset, and show re-encodes the
        // resulting text as UTF-8.
        show(new String(Files.readAllBytes(Paths.get(filename))), cwd);

        fname = filename;
    }

    /**
     * Shows the HTML text, with relative images found in the folder.
     */
    private void show(String text, String folder) throws IOException
    {
        // Relative images are found through the kit. The kit is set first: it makes the new,
        // empty document that the text is read into.
        System.setProperty("system.image.path.key", folder);
        mainWin.setEditorKit(new MyHTMLEditorKit());

        // Needed for Image URL's
        HTMLDocument doc = (HTMLDocument)mainWin.getDocument();
        doc.setBase(new URL("file://" + folder));

        // Without this, a charset meta tag in the text can stop reading with a
        // ChangedCharSetException; the bytes here are always UTF-8.
        doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        // Read from a stream into doc itself, which keeps its base and charset setting (reading
        // from a Reader would read into a new document). The pane reads it as UTF-8.
        mainWin.read(new ByteArrayInputStream(text.getBytes("UTF-8")), doc);
        html = text;

        mainWin.setCaretPosition(0);
    }

    private void saveWindowRect()
    {
        Course theCourse = Course.getTheCourse();
        Client theClient = theCourse.getClient();

        theClient.setEvraVexWindowRect(getBounds());
    }

    /**
     * setEditorKit installs a new, empty document, so the font size setters show the HTML again.
     */
    private void showAgain()
    {
        // The document installed by the last setEditorKit lacks this property, so it is set again
        // before setText reads any charset tag.
        mainWin.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        mainWin.setText(html);
        mainWin.setCaretPosition(0);
    }

    /**
     * Adds unit-less sizes to the current kit's stylesheet (small: text 12, h1 18, h2 16), then
     * reinstalls the kit so showAgain fills a new document.
     */
    private void setSmallFonts()
    {
        HTMLEditorKit kit = (HTMLEditorKit)mainWin.getEditorKit(); 
        StyleSheet ss = kit.getStyleSheet();

        ss.addRule("body {font-size:12;}");
        ss.addRule("p {font-size:12;}");
        ss.addRule("code {font-size:12;}");
        ss.addRule("h1 {font-size:18;}");
        ss.addRule("h2 {font-size:16;}");
 
        kit.setStyleSheet(ss);
        // Reinstalling even the same kit replaces the document, which is why showAgain follows.
        mainWin.setEditorKit(kit);        
        showAgain();

    }

    private void setMediumFonts()
    {
        HTMLEditorKit kit = (HTMLEditorKit)mainWin.getEditorKit(); 
        StyleSheet ss = kit.getStyleSheet();

        kit.setStyleSheet(ss);
        mainWin.setEditorKit(kit);  

        // Medium sizes: body, p and code 14, h1 24, h2 20.
        ss.addRule("body {font-size:14;}");
        ss.addRule("p {font-size:14;}");
        ss.addRule("code {font-size:14;}");
        ss.addRule("h1 {font-size:24;}");
        ss.addRule("h2 {font-size:20;}");
 
        showAgain();

    }

    private void setLargeFonts()
    {
        HTMLEditorKit kit = (HTMLEditorKit)mainWin.getEditorKit(); 
        StyleSheet ss = kit.getStyleSheet();

        kit.setStyleSheet(ss);
        mainWin.setEditorKit(kit);  

        // Large sizes: body, p and code 24, h1 32, h2 28.
        ss.addRule("body {font-size:24;}");
        ss.addRule("p {font-size:24;}");
        ss.addRule("code {font-size:24;}");
        ss.addRule("h1 {font-size:32;}");
        ss.addRule("h2 {font-size:28;}");
 
        showAgain();

    }

    /**
     * Standalone run with args[0] as a plain HTML path; with no argument the index exception is
     * caught and printed, and the sample text shows.
     */
    public static void main(String args[]) 
    {
        JFrame jf= new JFrame(); 
        jf.setSize(400, 400); 
        jf.setVisible(true);
        EvraVexWindow fw = new EvraVexWindow(jf);

        try {
            fw.setHTMLFileNonEncrypt(args[0]);
        } catch (Exception exc) {
            System.out.println("Error setting HTML file: " + exc);
        }

        fw.setSize(500,500);
        fw.setVisible(true);

        jf.addWindowListener( new WindowAdapter() 
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                // Only closing the owner frame ends the process; closing the dialog saves its
                // bounds and hides it.
                System.exit(0);
            }
        });

    }

}
