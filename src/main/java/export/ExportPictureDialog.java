/*
 * Shows a rendered image as a preview and asks the user for alt text to go with it. Callers make
 * the dialog modal and show it, so setVisible(true) blocks until the OK button, the Cancel button
 * or closing the window hides it again. Each of those three paths goes through one of the two
 * handlers, which record the choice in ret before hiding. The caller then reads getValue and, on
 * OK, getAltText.
 */
package export;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ExportPictureDialog extends JDialog implements WindowListener {
	private static final long serialVersionUID = 1L;
	
	private JButton cancelButton = new JButton("Cancel");
	private JButton okButton = new JButton("OK");
	
	/**
	 * Stays JOptionPane.CLOSED_OPTION until the dialog is dismissed, then becomes OK_OPTION or
	 * CANCEL_OPTION.
	 */
	private int ret = JOptionPane.CLOSED_OPTION;
	
	private JLabel imgLabel = new JLabel();
	private JTextField altText = new JTextField();
	
	public ExportPictureDialog(BufferedImage img) {
		
		Container cp = getContentPane();
	
		cp.setLayout(new BorderLayout());
		
		// Set OK as default
		getRootPane().setDefaultButton(okButton);
		
		// Show image preview
		imgLabel.setIcon(new ImageIcon(img));
		
		// The centre region takes whatever space the 800 by 800 size leaves after the text field
		// and buttons, so large previews are cropped rather than scaled.
		cp.add(imgLabel, BorderLayout.CENTER);
		
		altText.setColumns(50);
		
		cp.add(altText, BorderLayout.NORTH);

		JPanel buttonPanel = new JPanel();
		Border b = BorderFactory.createEmptyBorder(10,10,10,10);
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.setBorder(b);

		cp.add(buttonPanel, BorderLayout.SOUTH);

		// Set title
		setTitle("Assign Alt Text for Image");
		
		// Set up ActionListeners
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleCancelButton();
			}
		});

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleOKButton();
			}
		});
		
		// Registering itself lets a close from the window frame count as a cancel instead of
		// leaving ret unchanged.
		addWindowListener(this);
		

		// Position and size the dialog
		setLocation(100, 100);
		setSize(800, 800);
	}
	
	/**
	 * Reads the field even after Cancel, so callers must check getValue first.
	 */
	public String getAltText() {
		return altText.getText();
	}
	
	public int getValue() {
		return ret;
	}
	
	private void handleCancelButton() {
		ret = JOptionPane.CANCEL_OPTION;
		// Hiding a modal dialog is what returns control to the code that showed it.
		setVisible(false);
	}
	
	private void handleOKButton() {
		ret = JOptionPane.OK_OPTION;
		setVisible(false);
	}

	public void windowActivated(WindowEvent arg0) {}

	public void windowClosed(WindowEvent arg0) {}

	/**
	 * A closed window gives CANCEL_OPTION, so the caller keeps its default alt text.
	 */
	public void windowClosing(WindowEvent arg0) {
		handleCancelButton();
	}

	public void windowDeactivated(WindowEvent arg0) {}

	public void windowDeiconified(WindowEvent arg0) {}

	public void windowIconified(WindowEvent arg0) {}

	public void windowOpened(WindowEvent arg0) {}
}
