package com.telritia.PropertySheet;

import com.telritia.widgets.OKCancelDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * A dialog that shows its PropertyPages as tabs, with OK, Cancel and Apply buttons.  OK, Cancel
 * and Apply call each page's okPressed, cancelPressed and applyPressed.  Apply is enabled once a
 * page reports a change.  The sheet is modal unless setModeless was called.
 */
public class PropertySheet extends OKCancelDialog
	{
	private JTabbedPane tabs = new JTabbedPane();
	private JButton applyButton = new JButton("Apply");
	private Vector pages = new Vector();
	private ModelessListener modelessListener;
	private Dimension size;

	public PropertySheet(Frame owner, String title)
		{
		  this(owner, title, null);
		}

	/**
	 * @param size the size of the sheet; null sizes it to fit its pages
	 */
	public PropertySheet(Frame owner, String title, Dimension size)
		{
		  super(owner, title);
		  this.size = size;
		  setMainPanel(tabs);
		  buttonPanel.add(applyButton);
		  applyButton.setEnabled(false);
		  applyButton.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				  handleApplyButton();
				}
			});
		  // Closing the window counts as Cancel.
		  addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent evt)
				{
				  handleCancelButton();
				}
			});
		}

	public void addPage(String title, PropertyPage page)
		{
		  pages.addElement(page);
		  tabs.addTab(title, page);
		}

	/**
	 * Called by a page when it is modified.
	 */
	public void pageChanged()
		{
		  applyButton.setEnabled(true);
		}

	/**
	 * Show the sheet without blocking; the listener hears of it when the sheet closes.
	 */
	public void setModeless(ModelessListener listener)
		{
		  modelessListener = listener;
		  setModal(false);
		}

	/**
	 * @return 0 (JOptionPane.OK_OPTION) after OK, otherwise JOptionPane.CANCEL_OPTION
	 */
	public int getRet()
		{
		  return getValue();
		}

	public void showCentered()
		{
		  pack();
		  if (size != null)
			{
			  setSize(size);
			}
		  else
			{
			  // Wrapped text knows its height only once the first pack has given it a width
			  pack();
			}
		  super.showCentered();
		}

	private void handleApplyButton()
		{
		  for (int i = 0; i < pages.size(); i++)
			{
			  ((PropertyPage)pages.elementAt(i)).applyPressed();
			}
		  applyButton.setEnabled(false);
		}

	protected void handleOKButton()
		{
		  for (int i = 0; i < pages.size(); i++)
			{
			  ((PropertyPage)pages.elementAt(i)).okPressed();
			}
		  super.handleOKButton();
		  close();
		}

	protected void handleCancelButton()
		{
		  for (int i = 0; i < pages.size(); i++)
			{
			  ((PropertyPage)pages.elementAt(i)).cancelPressed();
			}
		  super.handleCancelButton();
		  close();
		}

	private void close()
		{
		  dispose();
		  if (modelessListener != null)
			{
			  modelessListener.dialogDismissed(getValue());
			}
		}
	}
