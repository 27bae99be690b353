/*
 * Shows source text read-only as HTML in a non-modal dialog, with menus for font size, a
 * monospaced font choice, line numbers and anti-aliasing. setText or setFileName stores the raw
 * text, and markupText turns it into escaped, optionally numbered lines inside a pre element,
 * keeping each stage in a field. Font changes add pre rules to the kit's style sheet and reload
 * the stored markup. Toggles flip a flag and then rebuild or repaint.
 */
package valnorix;

import core.Client;
import core.ValnoRixElement;
import core.Course;
import core.Page;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.text.Caret;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class ValnoRixWindow extends JDialog {

    private JEditorPane mainWin = new MyEditorPane();

    private String fname;

    private JMenuBar menubar = new JMenuBar();

    private JMenu fontMenu = new JMenu("Font");

    private JRadioButtonMenuItem smallFontItem = new JRadioButtonMenuItem("Small");
    private JRadioButtonMenuItem mediumFontItem = new JRadioButtonMenuItem("Medium");
    private JRadioButtonMenuItem largeFontItem = new JRadioButtonMenuItem("Large");
    
    private JMenuItem chooseFontItem = new JMenuItem("Choose font");
    
    private JMenu viewMenu = new JMenu("View");
    private JCheckBoxMenuItem viewLineNumbersMenu = new JCheckBoxMenuItem("Line numbers");
    private JCheckBoxMenuItem viewAntiAliasMenu = new JCheckBoxMenuItem("Anti-aliased text");
        
    /**
     * Text as passed to setText, before escaping and numbering; it is null until text is first
     * set.
     */
    private String rawText;
    
    private String lineNumberedText;
    
    /**
     * Full HTML given to the pane; font changes set it again because replacing the editor kit
     * gives the pane a new, empty document.
     */
    private String markedUpText;
    
    private boolean showLineNumbers = true;
    
    private int lineCount;
    
    private boolean antiAlias = true;
    
    private Frame theParent;
    
    private String curFontName;
    
    private Page hostPage;
    
    private ValnoRixElement element;
    
    /**
     * Sets the antialiasing rendering hint before the normal paint whenever antiAlias is true, so
     * the menu toggle takes effect on the next repaint.
     */
    private class MyEditorPane extends JEditorPane {
    	@Override
    	public void paint(Graphics g) {
    		if (antiAlias) {
    			Graphics2D g2 = (Graphics2D)g;
    			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
    		            RenderingHints.VALUE_ANTIALIAS_ON);
    			super.paint(g2);
    		}
    		else {
    			super.paint(g);
    		}
    	}
    };
    

    public ValnoRixWindow(Frame owner, Page hostPage, ValnoRixElement el) {
        super((Frame)null);
        theParent = owner;
        this.hostPage = hostPage;
        element = el;
        
        setTitle("Code Listing");
        setModal(false);
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        mainWin.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        cp.add(new JScrollPane(mainWin), BorderLayout.CENTER);

        setJMenuBar(menubar);
        menubar.add(fontMenu);
        fontMenu.add(smallFontItem);
        fontMenu.add(mediumFontItem);
        fontMenu.add(largeFontItem);
        fontMenu.addSeparator();
        fontMenu.add(chooseFontItem);
        fontMenu.addSeparator();
        fontMenu.add(viewAntiAliasMenu);
        // No listener is attached yet, so this click and the one on viewLineNumbersMenu only tick
        // the items; antiAlias and showLineNumbers keep their initial true, matching the check
        // marks.
        viewAntiAliasMenu.doClick();
        
        menubar.add(viewMenu);
        viewMenu.add(viewLineNumbersMenu);
        viewLineNumbersMenu.doClick();
        
        // The group makes the three size items mutually exclusive. The large item is then selected
        // before its listener exists, so the starting size comes from the pre rule added further
        // down.
        ButtonGroup fontSizeGroup = new ButtonGroup();
        fontSizeGroup.add(smallFontItem);
        fontSizeGroup.add(mediumFontItem);
        fontSizeGroup.add(largeFontItem);
        
        // default size is large
        largeFontItem.doClick();
               
        // Each size item adds its rule and reloads the text, then shows the caret at position 0 so
        // the view returns to the top.
        smallFontItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setSmallFonts();
                Caret caret = mainWin.getCaret();
                caret.setVisible(true);
                mainWin.setCaretPosition(0);
            }
        });

        mediumFontItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setMediumFonts();
                Caret caret = mainWin.getCaret();
                caret.setVisible(true);
                mainWin.setCaretPosition(0);
            }
        });

        largeFontItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setLargeFonts();
                Caret caret = mainWin.getCaret();
                caret.setVisible(true);
                mainWin.setCaretPosition(0);
            }
        });

        chooseFontItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showFontDlg();
            }
        });

        
        // The flag is flipped first because setShowLineNumbers takes the new value and rebuilds
        // the markup from rawText.
        viewLineNumbersMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showLineNumbers = !showLineNumbers;
                setShowLineNumbers(showLineNumbers);
                Caret caret = mainWin.getCaret();
                caret.setVisible(true);
                mainWin.setCaretPosition(0);
            }
        });

        // MyEditorPane.paint reads antiAlias, so a repaint is all that is needed after the flag
        // changes.
        viewAntiAliasMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                antiAlias = !antiAlias;
                setAntiAlias(antiAlias);
                mainWin.repaint();
            }
        });

        mainWin.setEditable(false);
        // Installs the HTML editor kit for this content type; the HTMLEditorKit casts below rely
        // on it and would throw ClassCastException if run before this line.
        mainWin.setContentType("text/html; charset=UTF-8");
        
        // Only a close request from the window reaches here; hiding it through handleKeyPress does
        // not record the bounds.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                saveWindowRect();
            }
        });
        
        mainWin.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                handleKeyPress(evt);
            }
        });

        HTMLEditorKit kit = (HTMLEditorKit)mainWin.getEditorKit();
        StyleSheet ss = kit.getStyleSheet();
        kit.setStyleSheet(ss);
        
        // default mono font is large
        ss.addRule("pre {font-size:24;font-family:Monospaced;}");
        mainWin.setEditorKit(kit);
        curFontName = "Monospaced";
        
        Caret caret = mainWin.getCaret();
        caret.setVisible(true);
        mainWin.setCaretPosition(0);
        
    }

    /**
     * Opens ChooseMonoFontDialog modally, preset to curFontName, and acts only when getValue
     * returns OK_OPTION. The chosen family is stored and added as a pre rule. Because setEditorKit
     * replaces the document, markedUpText is set again and the caret is moved back to the start.
     */
    private void showFontDlg() {
        ChooseMonoFontDialog dlg = new ChooseMonoFontDialog(this);
        if (curFontName != null) {
            dlg.setFontString(curFontName);
        }
        dlg.setModal(true);
        dlg.showCentered();
        if (dlg.getValue() == JOptionPane.OK_OPTION) {
            Font f = dlg.getSelectedFont();
            curFontName = f.getFamily();
            
            System.out.println("Selected font: " + curFontName);

            HTMLEditorKit kit = (HTMLEditorKit)mainWin.getEditorKit();
            StyleSheet ss = kit.getStyleSheet();
            ss.addRule("pre {font-family:" + f.getFamily() + ";}");
            kit.setStyleSheet(ss);
            mainWin.setEditorKit(kit);
            mainWin.setText(markedUpText);
            mainWin.repaint();
            mainWin.setCaretPosition(0);
        }
    }
    
    /**
     * Called from windowClosing; passes getBounds() to setEvraVexWindowRect on the Client reached
     * through Course.getTheCourse().
     */
    private void saveWindowRect() {
        Course theCourse = Course.getTheCourse();
        Client theClient = theCourse.getClient();
        theClient.setEvraVexWindowRect(this.getBounds());
    }

    /**
     * Adds a pre font-size rule of 16; the medium and large variants differ only in 20 and 24.
     * Reinstalling the kit empties the document, so markedUpText is set again.
     */
    private void setSmallFonts() {
        HTMLEditorKit kit = (HTMLEditorKit)mainWin.getEditorKit();
        StyleSheet ss = kit.getStyleSheet();
        ss.addRule("pre {font-size:16;}");
        kit.setStyleSheet(ss);
        mainWin.setEditorKit(kit);
        mainWin.setText(markedUpText);
        mainWin.repaint();
    }

    private void setMediumFonts() {
        HTMLEditorKit kit = (HTMLEditorKit)mainWin.getEditorKit();
        StyleSheet ss = kit.getStyleSheet();
        ss.addRule("pre {font-size:20;}");
        kit.setStyleSheet(ss);
        mainWin.setEditorKit(kit);
        mainWin.setText(markedUpText);
        mainWin.repaint();
    }

    private void setLargeFonts() {
        HTMLEditorKit kit = (HTMLEditorKit)mainWin.getEditorKit();
        StyleSheet ss = kit.getStyleSheet();
        ss.addRule("pre {font-size:24;}");
        kit.setStyleSheet(ss);
        mainWin.setEditorKit(kit);
        mainWin.setText(markedUpText);
        mainWin.repaint();
    }
    

    /**
     * Stores the text and rebuilds every derived field and the pane content; text must be
     * non-null, since markupText calls indexOf on it.
     */
    public void setText(String text) {
        rawText = text;
        markupText();
    }
    
    /**
     * Walks rawText one newline at a time, escaping each line and keeping its newline so pre
     * preserves the layout. The text before the pre tags are added is kept in lineNumberedText,
     * and the wrapped result goes to markedUpText and the pane.
     */
    private void markupText() {
        StringBuffer sb = new StringBuffer();
        
        int lineNumber = 1;
        boolean done = false;
        int curIndex = 0;
        while (!done) {
            // Number plus pad is five characters wide up to 9999: 7 gets four spaces and 42 gets
            // three. From 10000 on, no pad is added and the text column shifts.
            if (showLineNumbers) {
                sb.append(lineNumber);
                String pad = "";
                if (lineNumber <= 9) {
                    pad = "    ";
                }
                else if (lineNumber > 9 && lineNumber < 100) {
                    pad = "   ";
                }
                else if (lineNumber > 99 && lineNumber < 1000) {
                    pad = "  ";
                }
                else if (lineNumber > 999 && lineNumber < 10000) {
                    pad = " ";
                }
                sb.append(pad);
            }
            
            // Each piece runs up to and including its newline. For "a\nb\n" the pieces are "a\n",
            // "b\n" and then the empty remainder, which the else branch takes and which still gets
            // the number 3 when numbers are on.
            int end = rawText.indexOf('\n', curIndex);
            if (end != -1) {
                String s = rawText.substring(curIndex, end+1);
                s = charactersToEntities(s);
                sb.append(s);
                curIndex = end + 1;
            }
            else {
                String s = rawText.substring(curIndex);
                s = charactersToEntities(s);
                sb.append(s);
                done = true;
            }
            lineNumber++;
        }
        // lineNumber was advanced once past the last piece written, hence the minus one; the
        // "a\nb\n" example gives 3.
        lineCount = lineNumber - 1;
        lineNumberedText = sb.toString();
        sb.insert(0, "<pre>");
        sb.append("</pre>");
        String s = sb.toString();
        markedUpText = s;
        mainWin.setText(s);
        mainWin.setCaretPosition(0);
        mainWin.repaint();
    }
    
    /**
     * Escapes ampersands and angle brackets so code such as generics is shown rather than parsed
     * as HTML tags or entities.
     */
    private String charactersToEntities(String s) {
        // Ampersands go first; escaping them after < and > would turn the new &lt; into &amp;lt;.
        s = s.replaceAll("&", "&amp;");
        s = s.replaceAll("<", "&lt;");
        s = s.replaceAll(">", "&gt;");
        return s;
    }

    /**
     * Reads the file line by line with FileReader's platform default charset and adds "\n" after
     * each line. As a result, \r\n endings become \n and the text always ends in a newline. fname
     * is set only once the whole file has been read.
     */
    public void setFileName(String codeFileName) throws FileNotFoundException, IOException {
        BufferedReader br = new BufferedReader(new FileReader(codeFileName));
        StringBuffer sb = new StringBuffer();
        String line = br.readLine();
        while (line != null) {
            sb.append(line);
            sb.append("\n");
            line = br.readLine();
        }
        br.close();
        fname = codeFileName;
        setText(sb.toString());
    }
    
    public boolean isShowLineNumbers() {
        return showLineNumbers;
    }

    /**
     * Rebuilds only when text exists, since markupText needs a non-null rawText; otherwise the
     * flag applies at the next setText.
     */
    public void setShowLineNumbers(boolean showLineNumbers) {
        this.showLineNumbers = showLineNumbers;
        if (rawText != null) {
            markupText();
        }
    }

    public int getLineCount() {
        return lineCount;
    }

    
    
    public String getLineNumberedText() {
        return lineNumberedText;
    }



    public String getMarkedUpText() {
        return markedUpText;
    }



    public boolean isAntiAlias() {
		return antiAlias;
	}

	/**
	 * Stores the flag only; a repaint is needed before MyEditorPane shows the change.
	 */
	public void setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
	}

	public void setHostPage(Page hostPage) {
		this.hostPage = hostPage;
	}

	/**
	 * Hides the dialog when w is typed with the menu shortcut key held. The mask test only
	 * requires that key's bit to be set, so other modifiers held at the same time do not block it.
	 */
	private void handleKeyPress(KeyEvent evt) {
        // With Control held the key arrives as the control character 23 (Linux, Windows).
        if (evt.getKeyChar() == 'w' || evt.getKeyChar() == 23) {
            if ((evt.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) ==
            		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
                setVisible(false);
            }
            
        }        
    }

    /**
     * Shows a frame, then lists a path relative to the working directory with line numbers off;
     * the hostPage and element arguments are null. Closing the frame exits the JVM.
     */
    public static void main(String[] args) throws Exception {
        JFrame jf = new JFrame();
        jf.setSize(400, 400);
        jf.setVisible(true);
        ValnoRixWindow fw = new ValnoRixWindow(jf, null, null);
        fw.setShowLineNumbers(false);
        fw.setFileName("valnorix/ValnoRixWindow.java");
        fw.setSize(500, 500);
        fw.setVisible(true);
        jf.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                System.exit(0);
            }
        });
    }

}
