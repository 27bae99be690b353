/*
 * Swing status bar that lays its panes out in one GridBagLayout row. Each pane gets a lowered
 * bevel border and an equal share of extra width, with a fixed 5-pixel strut between neighbours.
 * Text is set by looking up a public setText(String) method through reflection, so any pane type
 * with such a method works and others are rejected. The main method builds a small demo frame.
 */
package com.telritia.statusbar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class StatusBar extends JPanel {
	private Vector panes = new Vector();

	public StatusBar() {
		setDoubleBuffered(false);
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEtchedBorder());
	}

	public JComponent getPaneAt(int index) throws IllegalArgumentException {
		JComponent pane=null;

		if (index > (panes.size()-1))
			throw new IllegalArgumentException("Invalid index");
		pane = (JComponent) panes.elementAt(index);
		return(pane);
	}

	public void insertPane(JComponent pane) {
		panes.addElement(pane);

		Border border = BorderFactory.createLoweredBevelBorder();
		pane.setBorder(border);

		GridBagConstraints gbc = new GridBagConstraints();

		// Panes take even grid columns and struts take odd ones, so the third pane (index 2) gets
		// column 4 and its strut column 3.
		int index = panes.size()-1;
		if (index!=0) {
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = 0;
			gbc.gridx = index*2-1;
			// Zero weight keeps the strut at a fixed width, while the panes' weight of 1 shares
			// out the extra width.
			gbc.weightx = 0;
			add(Box.createHorizontalStrut(5),gbc);
		}
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		gbc.gridx = index*2;
		add(pane,gbc);
	}

	public static void main(String args[]) {
		final JFrame jf = new JFrame("Test StatusBar");
		Container cp = jf.getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(new JLabel("Center"), BorderLayout.CENTER);
		StatusBar sbar = new StatusBar();
		cp.add(sbar, BorderLayout.SOUTH);
		JLabel l1 = new JLabel("status text");
		sbar.insertPane(l1);
		JPanel l2 = new JPanel();
		sbar.insertPane(l2);
		try {
			sbar.setText("Pane 1");
		} catch (IllegalArgumentException exc) {
			System.out.println("Unable to set text: "+ exc);
		}
		try {
			// JPanel has no setText method, so this call throws and the catch prints the message.
			sbar.setText("Pane 2",1);
		} catch (IllegalArgumentException exc) {
			System.out.println("Unable to set text: "+ exc);
		}
		jf.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					System.exit(0);
				}
		});
		jf.setSize(400,400);
		jf.setVisible(true);
	}

	public void removeAllPanes() {
	}

	public void removePane(JComponent pane) throws IllegalArgumentException {
	}

	public void setText(String s) throws IllegalArgumentException {
		setText(s,0);
	}

	public void setText(String s,int index) throws IllegalArgumentException {
		if (index > (panes.size()-1))
			throw new IllegalArgumentException("Invalid index");
		Object o = panes.elementAt(index);
		Class c = o.getClass();
		try {
			Class parmClass[] = new Class[1];
			parmClass[0] = Class.forName("java.lang.String");
			// getMethod finds only public methods, inherited ones included, that take exactly one
			// String.
			Method method = c.getMethod("setText",parmClass);
			Object parms[] = new Object[1];
			parms[0] = s;
			method.invoke(o,parms);
		} catch (Exception exc) {
			String msg = "Pane class, " + c.getName()+", does not support setting text";
			throw(new IllegalArgumentException(msg));
		}
	}
}
