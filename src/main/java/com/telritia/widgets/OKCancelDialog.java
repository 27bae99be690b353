package com.telritia.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog with a main panel above an OK and a Cancel button. getValue() gives
 * JOptionPane.OK_OPTION after OK and CANCEL_OPTION otherwise, closing the window included.
 */
public class OKCancelDialog extends JDialog
	{
	private int ret = JOptionPane.CANCEL_OPTION;

	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");
	protected JPanel buttonPanel = new JPanel(new FlowLayout());
	/** Labelled rows added by addRow; a dialog shows them with setMainPanel(form) */
	protected JPanel form = new JPanel(new GridBagLayout());
	private int rows;

	public OKCancelDialog(Frame owner, String title)
		{
		  super(owner, title, true);
		}

	public OKCancelDialog(Dialog owner, String title)
		{
		  super(owner, title, true);
		}

	/**
	 * Put the passed panel in the centre, the buttons below it, and size the dialog to fit.
	 */
	protected void setMainPanel(JComponent main)
		{
		  Container cp = getContentPane();
		  cp.setLayout(new BorderLayout());
		  JPanel border = new JPanel(new BorderLayout());
		  border.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		  border.add(main, BorderLayout.CENTER);
		  cp.add(border, BorderLayout.CENTER);

		  buttonPanel.add(okButton);
		  buttonPanel.add(cancelButton);
		  cp.add(buttonPanel, BorderLayout.SOUTH);
		  getRootPane().setDefaultButton(okButton);

		  okButton.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				  handleOKButton();
				}
			});
		  cancelButton.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				  handleCancelButton();
				}
			});
		  pack();
		}

	/**
	 * Add a row to the form: the label (none when null) and the component beside it.
	 */
	protected void addRow(String label, Component c)
		{
		  GridBagConstraints gbc = new GridBagConstraints();
		  gbc.gridy = rows++;
		  gbc.anchor = GridBagConstraints.WEST;
		  gbc.insets = new Insets(4, 4, 4, 4);
		  if (label != null)
			{
			  form.add(new JLabel(label), gbc);
			}
		  gbc.gridx = 1;
		  gbc.fill = GridBagConstraints.HORIZONTAL;
		  gbc.weightx = 1.0;
		  form.add(c, gbc);
		}

	/**
	 * The result is set before hiding, because hiding returns control to a caller blocked in a
	 * modal show.
	 */
	protected void handleOKButton()
		{
		  ret = JOptionPane.OK_OPTION;
		  setVisible(false);
		}

	protected void handleCancelButton()
		{
		  ret = JOptionPane.CANCEL_OPTION;
		  setVisible(false);
		}

	public int getValue()
		{
		  return ret;
		}

	/**
	 * Centre the dialog on the screen and show it; a modal dialog returns only when it closes.
	 */
	public void showCentered()
		{
		  Dimension screen = getToolkit().getScreenSize();
		  Dimension size = getSize();
		  Point loc = new Point();
		  loc.x = (screen.width - size.width) / 2;
		  loc.y = (screen.height - size.height) / 2;
		  setBounds(loc.x, loc.y, size.width, size.height);
		  setVisible(true);
		}
	}
