package core.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class AddAnimatedPointer extends javax.swing.JDialog {
	/**
	 * Stays CLOSED_OPTION until OK or Cancel is pressed. Closing from the title bar disposes the
	 * dialog without touching it, so callers must treat CLOSED_OPTION as "not confirmed".
	 */
	private int value = JOptionPane.CLOSED_OPTION;

	/**
	 * Returns the button the dialog was closed with: OK_OPTION, CANCEL_OPTION,
	 * or CLOSED_OPTION if neither was pressed.
	 * 
	 * @return int
	 */
	public int getValue() {
		// The dialog is modal, so read this only after setVisible(true) has returned.
		return value;
	}

	/**
	 * Returns the selected pointer image name.
	 * 
	 * @return String
	 */
	public String getPointerString() {
		// Returns one of the strings added in initialize.
		return (String) getImageList().getSelectedItem();
	}

	/**
	 * Sets the selected pointer image name.
	 * 
	 * @param PointerString
	 *            The pointer image name to select
	 */
	public void setPointerString(String PointerString) {
		// The list is not editable, so a name that is not one of the added items leaves the
		// current selection unchanged.
		getImageList().setSelectedItem(PointerString);
	}

	/**
	 * Returns the StartTime.
	 * 
	 * @return int
	 */
	public int getStartTime() {
		String s = getStartTimeEntry().getText();
		// No trimming or checking is done. Empty text, surrounding spaces, non-digits or a value
		// outside int range throw NumberFormatException to the caller.
		return Integer.parseInt(s);
	}

	/**
	 * Sets the StartTime.
	 * 
	 * @param StartTime
	 *            The StartTime to set
	 */
	public void setStartTime(int StartTime) {
		// Round-trips with getStartTime. For example, setStartTime(-5) shows "-5", which parses
		// back to -5.
		getStartTimeEntry().setText(String.valueOf(StartTime));
	}

	/**
	 * Returns the Duration.
	 * 
	 * @return int
	 */
	public int getDuration() {
		String s = getDurationEntry().getText();
		// Same parsing rules as getStartTime: bad or empty text throws NumberFormatException.
		return Integer.parseInt(s);
	}

	/**
	 * Sets the Duration.
	 * 
	 * @param Duration
	 *            The Duration to set
	 */
	public void setDuration(int Duration) {
		getDurationEntry().setText(String.valueOf(Duration));
	}

	/**
	 * Returns the X typed for the pointer (not the dialog's position, which getX gives).
	 * 
	 * @return int
	 */
	public int getPointerX() {
		String s = getXEntry().getText();
		// Returns the parsed text of the x field, with the same NumberFormatException rules as
		// getStartTime.
		return Integer.parseInt(s);
	}

	/**
	 * Sets the X.
	 * 
	 * @param X
	 *            The X to set
	 */
	public void setX(int X) {
		getXEntry().setText(String.valueOf(X));
	}

	/**
	 * Returns the Y typed for the pointer (not the dialog's position, which getY gives).
	 * 
	 * @return int
	 */
	public int getPointerY() {
		String s = getYEntry().getText();
		// Returns the parsed text of the y field, with the same NumberFormatException rules as
		// getStartTime.
		return Integer.parseInt(s);
	}

	/**
	 * Sets the Y.
	 * 
	 * @param Y
	 *            The Y to set
	 */
	public void setY(int Y) {
		getYEntry().setText(String.valueOf(Y));
	}

	private javax.swing.JPanel ivjButtonPanel = null;

	private javax.swing.JButton ivjCancelButton = null;

	private javax.swing.JTextField ivjDurationEntry = null;

	private javax.swing.JComboBox ivjImageList = null;

	private javax.swing.JPanel ivjJDialogContentPane = null;

	private javax.swing.JLabel ivjImageLabel = null;

	private javax.swing.JLabel ivjStartTimeLabel = null;

	private javax.swing.JLabel ivjDurationLabel = null;

	private javax.swing.JLabel ivjXLabel = null;

	private javax.swing.JLabel ivjYLabel = null;

	private javax.swing.JPanel ivjMainPanel = null;

	private javax.swing.JButton ivjOKButton = null;

	private javax.swing.JTextField ivjStartTimeEntry = null;

	private javax.swing.JTextField ivjXEntry = null;

	private javax.swing.JTextField ivjYEntry = null;

	/**
	 * @param owner
	 *            java.awt.Frame
	 */
	public AddAnimatedPointer(java.awt.Frame owner) {
		super(owner);
		// initialize must run after super() so the content pane and listeners are attached to the
		// constructed dialog.
		initialize();
	}

	public AddAnimatedPointer() {
		super();
		initialize();
	}

	/**
	 * Return the ButtonPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getButtonPanel() {
		// Each getter builds its component once and caches it in its field. The field is assigned
		// before the children are added, so the self-call on the next lines returns the cached
		// panel instead of recursing.
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new javax.swing.JPanel();
				ivjButtonPanel.setName("ButtonPanel");
				ivjButtonPanel.setLayout(new java.awt.FlowLayout());
				getButtonPanel().add(getOKButton(),
						getOKButton().getName());
				getButtonPanel().add(getCancelButton(),
						getCancelButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				// handleException ignores the error, so a failure here leaves a half-built or null
				// component with no trace.
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * Return the CancelButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new javax.swing.JButton();
				ivjCancelButton.setName("CancelButton");
				ivjCancelButton.setMnemonic('C');
				ivjCancelButton.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	/**
	 * Return the DurationEntry property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getDurationEntry() {
		if (ivjDurationEntry == null) {
			try {
				ivjDurationEntry = new javax.swing.JTextField();
				ivjDurationEntry.setName("DurationEntry");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDurationEntry;
	}

	/**
	 * Return the ImageList property value.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getImageList() {
		if (ivjImageList == null) {
			try {
				ivjImageList = new javax.swing.JComboBox();
				ivjImageList.setName("ImageList");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjImageList;
	}

	/**
	 * Return the JDialogContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				// The strings are the BorderLayout.SOUTH and BorderLayout.CENTER constraint names:
				// buttons go along the bottom and the form fills the rest.
				getJDialogContentPane().add(getButtonPanel(), "South");
				getJDialogContentPane().add(getMainPanel(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the ImageLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */

	private javax.swing.JLabel getImageLabel() {
		if (ivjImageLabel == null) {
			try {
				ivjImageLabel = new javax.swing.JLabel();
				ivjImageLabel.setName("ImageLabel");
				ivjImageLabel.setText("Image:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjImageLabel;
	}

	/**
	 * Return the StartTimeLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getStartTimeLabel() {
		if (ivjStartTimeLabel == null) {
			try {
				ivjStartTimeLabel = new javax.swing.JLabel();
				ivjStartTimeLabel.setName("StartTimeLabel");
				ivjStartTimeLabel.setText("Start time:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStartTimeLabel;
	}

	/**
	 * Return the DurationLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getDurationLabel() {
		if (ivjDurationLabel == null) {
			try {
				ivjDurationLabel = new javax.swing.JLabel();
				ivjDurationLabel.setName("DurationLabel");
				ivjDurationLabel.setText("Duration:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDurationLabel;
	}

	/**
	 * Return the XLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getXLabel() {
		if (ivjXLabel == null) {
			try {
				ivjXLabel = new javax.swing.JLabel();
				ivjXLabel.setName("XLabel");
				ivjXLabel.setText("x:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjXLabel;
	}

	/**
	 * Return the YLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getYLabel() {
		if (ivjYLabel == null) {
			try {
				ivjYLabel = new javax.swing.JLabel();
				ivjYLabel.setName("YLabel");
				ivjYLabel.setText("y:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjYLabel;
	}

	/**
	 * Return the MainPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getMainPanel() {
		if (ivjMainPanel == null) {
			try {
				ivjMainPanel = new javax.swing.JPanel();
				ivjMainPanel.setName("MainPanel");
				// Grid of five rows. The labels sit in column 1 and span two columns on rows 2 to
				// 5. The entry fields sit in column 3. The image list on row 1 spans columns 2 and
				// 3. All fields take horizontal slack through weightx 1.0.
				ivjMainPanel.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintsImageLabel = new java.awt.GridBagConstraints();
				constraintsImageLabel.gridx = 1;
				constraintsImageLabel.gridy = 1;
				constraintsImageLabel.ipadx = 7;
				constraintsImageLabel.insets = new java.awt.Insets(24, 16, 14, 4);
				getMainPanel().add(getImageLabel(), constraintsImageLabel);

				java.awt.GridBagConstraints constraintsImageList = new java.awt.GridBagConstraints();
				constraintsImageList.gridx = 2;
				constraintsImageList.gridy = 1;
				constraintsImageList.gridwidth = 2;
				constraintsImageList.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsImageList.weightx = 1.0;
				constraintsImageList.ipadx = 4;
				constraintsImageList.insets = new java.awt.Insets(20, 4, 8, 17);
				getMainPanel().add(getImageList(), constraintsImageList);

				java.awt.GridBagConstraints constraintsStartTimeLabel = new java.awt.GridBagConstraints();
				constraintsStartTimeLabel.gridx = 1;
				constraintsStartTimeLabel.gridy = 2;
				constraintsStartTimeLabel.gridwidth = 2;
				constraintsStartTimeLabel.ipadx = 26;
				constraintsStartTimeLabel.insets = new java.awt.Insets(10, 16, 8, 1);
				getMainPanel().add(getStartTimeLabel(), constraintsStartTimeLabel);

				java.awt.GridBagConstraints constraintsStartTimeEntry = new java.awt.GridBagConstraints();
				constraintsStartTimeEntry.gridx = 3;
				constraintsStartTimeEntry.gridy = 2;
				constraintsStartTimeEntry.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsStartTimeEntry.weightx = 1.0;
				constraintsStartTimeEntry.ipadx = 62;
				constraintsStartTimeEntry.insets = new java.awt.Insets(9, 2, 5,
						46);
				getMainPanel().add(getStartTimeEntry(), constraintsStartTimeEntry);

				java.awt.GridBagConstraints constraintsDurationEntry = new java.awt.GridBagConstraints();
				constraintsDurationEntry.gridx = 3;
				constraintsDurationEntry.gridy = 3;
				constraintsDurationEntry.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsDurationEntry.weightx = 1.0;
				constraintsDurationEntry.ipadx = 62;
				constraintsDurationEntry.insets = new java.awt.Insets(6, 2, 6,
						46);
				getMainPanel().add(getDurationEntry(), constraintsDurationEntry);

				java.awt.GridBagConstraints constraintsDurationLabel = new java.awt.GridBagConstraints();
				constraintsDurationLabel.gridx = 1;
				constraintsDurationLabel.gridy = 3;
				constraintsDurationLabel.gridwidth = 2;
				constraintsDurationLabel.ipadx = 34;
				constraintsDurationLabel.insets = new java.awt.Insets(7, 16, 9, 1);
				getMainPanel().add(getDurationLabel(), constraintsDurationLabel);

				java.awt.GridBagConstraints constraintsXEntry = new java.awt.GridBagConstraints();
				constraintsXEntry.gridx = 3;
				constraintsXEntry.gridy = 4;
				constraintsXEntry.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsXEntry.weightx = 1.0;
				constraintsXEntry.ipadx = 62;
				constraintsXEntry.insets = new java.awt.Insets(7, 2, 4, 46);
				getMainPanel().add(getXEntry(), constraintsXEntry);

				java.awt.GridBagConstraints constraintsXLabel = new java.awt.GridBagConstraints();
				constraintsXLabel.gridx = 1;
				constraintsXLabel.gridy = 4;
				constraintsXLabel.gridwidth = 2;
				constraintsXLabel.ipadx = 75;
				constraintsXLabel.insets = new java.awt.Insets(8, 16, 7, 1);
				getMainPanel().add(getXLabel(), constraintsXLabel);

				java.awt.GridBagConstraints constraintsYLabel = new java.awt.GridBagConstraints();
				constraintsYLabel.gridx = 1;
				constraintsYLabel.gridy = 5;
				constraintsYLabel.gridwidth = 2;
				constraintsYLabel.ipadx = 76;
				constraintsYLabel.insets = new java.awt.Insets(5, 16, 13, 1);
				getMainPanel().add(getYLabel(), constraintsYLabel);

				java.awt.GridBagConstraints constraintsYEntry = new java.awt.GridBagConstraints();
				constraintsYEntry.gridx = 3;
				constraintsYEntry.gridy = 5;
				constraintsYEntry.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsYEntry.weightx = 1.0;
				constraintsYEntry.ipadx = 62;
				constraintsYEntry.insets = new java.awt.Insets(4, 2, 10, 46);
				getMainPanel().add(getYEntry(), constraintsYEntry);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainPanel;
	}

	/**
	 * Return the OKButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new javax.swing.JButton();
				ivjOKButton.setName("OKButton");
				ivjOKButton.setMnemonic('O');
				ivjOKButton.setText("OK");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	/**
	 * Return the StartTimeEntry property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getStartTimeEntry() {
		if (ivjStartTimeEntry == null) {
			try {
				ivjStartTimeEntry = new javax.swing.JTextField();
				ivjStartTimeEntry.setName("StartTimeEntry");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStartTimeEntry;
	}

	/**
	 * Return the XEntry property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getXEntry() {
		if (ivjXEntry == null) {
			try {
				ivjXEntry = new javax.swing.JTextField();
				ivjXEntry.setName("XEntry");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjXEntry;
	}

	/**
	 * Return the YEntry property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getYEntry() {
		if (ivjYEntry == null) {
			try {
				ivjYEntry = new javax.swing.JTextField();
				ivjYEntry.setName("YEntry");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjYEntry;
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
	 * Builds the dialog and hooks up the buttons.
	 */
	private void initialize() {
		try {
			setName("AddAnimatedPointerDialog");
			// A title-bar close disposes the dialog without running either button listener,
			// leaving value at CLOSED_OPTION.
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			setSize(426, 240);
			// Being modal, setVisible(true) blocks the caller until one of the button handlers
			// calls dispose().
			setModal(true);
			setTitle("Add Animated Pointer");
			setContentPane(getJDialogContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}

		// The result is recorded before dispose() so that it is already set when the blocked
		// setVisible(true) call returns.
		getOKButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				value = JOptionPane.OK_OPTION;
				dispose();
			}
		});

		getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				value = JOptionPane.CANCEL_OPTION;
				dispose();
			}
		});

		// The first item added becomes the selection, so "Bullet" is the default. These exact
		// strings are what getPointerString returns.
		getImageList().addItem("Bullet");
		getImageList().addItem("Left Arrow");
		getImageList().addItem("Right Arrow");
	}

	/**
	 * Starts the application.
	 * 
	 * @param args
	 *            An array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			AddAnimatedPointer aAddAnimatedPointer;
			aAddAnimatedPointer = new AddAnimatedPointer();

			aAddAnimatedPointer.setModal(true);
			aAddAnimatedPointer
					.addWindowListener(new java.awt.event.WindowAdapter() {
						@Override
						public void windowClosing(java.awt.event.WindowEvent e) {
							// Only a title-bar close fires windowClosing. OK and Cancel call
							// dispose(), which does not.
							System.exit(0);
						};
					});
			aAddAnimatedPointer.setVisible(true);
		} catch (Throwable exception) {
			System.err
					.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}
}
