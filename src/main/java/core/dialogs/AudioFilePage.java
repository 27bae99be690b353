/*
 * Builds a property page with one text field for an audio file path, a label above it and a Browse
 * button below it. The path can be typed, set through setFname, or picked in a file chooser opened
 * by the button, and getFname reads it back from the field. Every change to the field's document,
 * whether typed or set in code, marks the page modified. initialize clears that flag as its last
 * step, so a freshly built page starts unmodified.
 */
package core.dialogs;

import core.Course;
import core.FileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class AudioFilePage extends com.telritia.PropertySheet.PropertyPage {
	/**
	 * Each component is created lazily by its getter, so code should reach it through the getter
	 * rather than the field.
	 */
	private javax.swing.JButton ivjBrowseButton = null;

	private javax.swing.JTextField ivjFilenameText = null;

	private javax.swing.JLabel ivjFilenameLabel = null;

	/**
	 * @param owningSheet
	 *            com.telritia.PropertySheet.PropertySheet
	 */
	public AudioFilePage(com.telritia.PropertySheet.PropertySheet owningSheet) {
		super(owningSheet);
		initialize();
	}

	/**
	 * Return the BrowseButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBrowseButton() {
		if (ivjBrowseButton == null) {
			try {
				ivjBrowseButton = new javax.swing.JButton();
				ivjBrowseButton.setName("BrowseButton");
				ivjBrowseButton.setMnemonic('B');
				ivjBrowseButton.setText("Browse");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBrowseButton;
	}

	/**
	 * Return the FilenameText property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getFilenameText() {
		if (ivjFilenameText == null) {
			try {
				ivjFilenameText = new javax.swing.JTextField();
				ivjFilenameText.setName("FilenameText");
				// Sixty columns sets the preferred width; the HORIZONTAL fill in initialize can
				// stretch it further.
				ivjFilenameText.setColumns(60);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFilenameText;
	}

	/**
	 * Returns the fname
	 * 
	 * @return String
	 */
	public String getFname() {
		// Returns the raw field text, which may be empty. Nothing checks that the file exists or
		// is an mp3.
		return getFilenameText().getText();
	}

	/**
	 * Return the FilenameLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getFilenameLabel() {
		if (ivjFilenameLabel == null) {
			try {
				ivjFilenameLabel = new javax.swing.JLabel();
				ivjFilenameLabel.setName("FilenameLabel");
				ivjFilenameLabel.setText("Enter audio filename:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFilenameLabel;
	}

	/**
	 * Lets the user pick an mp3 file and puts its path in the text field.
	 */
	private void handleBrowse() {
		// initial directory
		String path = getFname();
		// An empty field opens the chooser at the course's root directory. Otherwise the typed
		// text is passed to the chooser as its starting location.
		if (path == null || path.length() == 0) {
			path = Course.getTheCourse().getRootDir();
		}
		JFileChooser jfc = new JFileChooser(path);
		File f = null;
		// set the file filter
		String[] exts = { "mp3" };
		FileFilter ff = new FileFilter(exts, "Audio Files");
		// Limits the listing with a filter built from the single "mp3" extension and the
		// description "Audio Files".
		jfc.setFileFilter(ff);
		// bring up the dialog
		int result = jfc.showOpenDialog(this);
		// see what happened
		if (result == JFileChooser.APPROVE_OPTION) {
			f = jfc.getSelectedFile();
			// Writing the choice through setFname fires the document listener, so a browsed file
			// marks the page modified just as typing does. Cancelling leaves the field untouched.
			setFname(f.getPath());
		}
	}

	/**
	 * Called whenever the part throws an exception; the exception is ignored.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Builds the page and hooks up its listeners.
	 */
	private void initialize() {
		try {
			setName("AudioFilePage");
			// One-column grid: the label goes in row 0, the text field in row 1 and the button in
			// row 2. They are added in a different order, but gridy decides where each one sits.
			setLayout(new java.awt.GridBagLayout());
			setSize(339, 233);

			java.awt.GridBagConstraints constraintsFilenameText = new java.awt.GridBagConstraints();
			constraintsFilenameText.gridx = 0;
			constraintsFilenameText.gridy = 1;
			constraintsFilenameText.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsFilenameText.anchor = java.awt.GridBagConstraints.WEST;
			constraintsFilenameText.weightx = 0.75;
			constraintsFilenameText.insets = new java.awt.Insets(4, 10, 4, 10);
			add(getFilenameText(), constraintsFilenameText);

			java.awt.GridBagConstraints constraintsFilenameLabel = new java.awt.GridBagConstraints();
			constraintsFilenameLabel.gridx = 0;
			constraintsFilenameLabel.gridy = 0;
			constraintsFilenameLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsFilenameLabel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsFilenameLabel.weightx = 0.75;
			constraintsFilenameLabel.insets = new java.awt.Insets(4, 4, 4, 4);
			add(getFilenameLabel(), constraintsFilenameLabel);

			java.awt.GridBagConstraints constraintsBrowseButton = new java.awt.GridBagConstraints();
			constraintsBrowseButton.gridx = 0;
			constraintsBrowseButton.gridy = 2;
			constraintsBrowseButton.insets = new java.awt.Insets(4, 4, 4, 4);
			add(getBrowseButton(), constraintsBrowseButton);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}

		// The listeners are attached outside the try, so they are still registered if building the
		// layout threw.
		getBrowseButton().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				handleBrowse();
			}
		});

		// set up listener for text field
		Document doc = this.getFilenameText().getDocument();
		// All three callbacks set the flag, so any insertion, removal or attribute change counts
		// as a modification, even retyping the same path.
		doc.addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				AudioFilePage.this.setModified(true);
			}

			public void removeUpdate(DocumentEvent e) {
				AudioFilePage.this.setModified(true);
			}

			public void changedUpdate(DocumentEvent e) {
				AudioFilePage.this.setModified(true);
			}
		});

		// start out unmodified
		this.setModified(false);
	}

	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			// Shows the page on its own in a frame with no owning sheet, sized to the 339 by 233
			// set in initialize.
			AudioFilePage aAudioFilePage = new AudioFilePage(null);
			frame.setContentPane(aAudioFilePage);
			frame.setSize(aAudioFilePage.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of com.telritia.PropertySheet.PropertyPage");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Sets the fname
	 * 
	 * @param fname
	 *            The fname to set
	 */
	public void setFname(String fname) {
		// Replacing the text fires document events, which mark the page modified through the
		// listener set up in initialize.
		getFilenameText().setText(fname);
	}
}
