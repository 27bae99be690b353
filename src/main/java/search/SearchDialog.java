package search;

import core.Chapter;
import core.Page;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog box that shows a list of "Pages". This can be used to display
 * search results where different pages have different chapters, etc.
 */
public class SearchDialog extends JDialog implements WindowListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Listeners are notified in registration order. A listener added twice is notified twice, and
	 * remove drops only one occurrence.
	 */
	private Vector listeners = new Vector();
	private JList pageList;
	private JButton closeButton = new JButton("Close");

	/** 
	 * Each entry in the list is a PageListEntry object.
	 */
	private class PageListEntry
	{
		private Page thePage;

		public PageListEntry(Page p) { thePage = p; }
		/**
		 * JList renders each entry through toString. A page titled "Basics" in chapter "Intro"
		 * shows as "Intro:Basics".
		 */
		public String toString()
		{
			Chapter theChapter = thePage.getChapter();
			return theChapter.getTitle() + ":" + thePage.getTitle();
		}

		public Page getThePage() { return thePage; }
	}

	/**
	 * Create a new SearchDialog. The ArrayList should be a list of the Pages
	 * where the term was found.
	 * @param owner the frame that owns this dialog.
	 * @param pages an ArrayList of Pages that contain the search phrase.
	 * @param searchPhrase the phrase that was searched for.
	 */
	public SearchDialog(Frame owner, ArrayList pages, String searchPhrase)
	{
		// Pages are listed in the order the ArrayList yields them, with no filtering or
		// deduplication. An empty list opens a dialog with an empty list.
		super(owner, "Search Results: " + searchPhrase);
		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());

		// create a JList with our pages.
		DefaultListModel dlm = new DefaultListModel();
		Iterator iter = pages.iterator();

		while (iter.hasNext())
		{
			Page p = (Page) iter.next();
			dlm.addElement(new PageListEntry(p));
		}

		pageList = new JList(dlm);
		cp.add(new JScrollPane(pageList), BorderLayout.CENTER);
		pageList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt)
			{
				// We don't care about the "value is adjusting" change events.
				if (evt.getValueIsAdjusting() == false)
				{
					// We want to send a Page object, so the list entry must be unwrapped first
					PageListEntry ple = (PageListEntry) pageList.getSelectedValue();
					SearchEvent se = new SearchEvent(this, ple.getThePage());
					fireSearchEvent(se);
				}
			}
		});

		// Add a close button and make things work...
		cp.add(closeButton, BorderLayout.SOUTH);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0)
			{
				// Hiding does not dispose the dialog, so no windowClosed follows and listeners are
				// told directly here.
				setVisible(false);
				fireCloseEvent();
			}
		});
		// Note: there's no reason to disable this thing. Instead, just let the user
		// close it at his/her own discretion. That's why we don't have "modal"
		// on the JDialog constructor.
		
		addWindowListener(this);
		setLocation(300, 300);
		pack();
	}

	/**
	 * Invoke searchPageSelected() on each registered listener, passing it the
	 * event that's given here...
	 * @param se a SearchEvent describing the page that was selected.
	 */
	public void fireSearchEvent(SearchEvent se)
	{
		// Iterating over a copy lets a listener add or remove listeners from inside its callback
		// without disturbing this loop. Such changes take effect from the next event.
		Vector list = (Vector) listeners.clone();
		Iterator iter = list.iterator();

		while (iter.hasNext())
		{
			SearchDialogListener sdl = (SearchDialogListener) iter.next();
			// The same SearchEvent object is handed to every listener in turn.
			sdl.searchPageSelected(se);
		}
	}

	/**
	 * Inform all registered listeners that this SearchDialog is closing...
	 */
	public void fireCloseEvent()
	{
		// Uses the same copy-then-iterate rule as fireSearchEvent.
		Vector list = (Vector) listeners.clone();
		Iterator iter = list.iterator();
		
		while (iter.hasNext())
		{
			SearchDialogListener s = (SearchDialogListener) iter.next();
			s.searchDialogClosed();
		}
	}
	
	/**
	 * Register an object that wants to be informed whenever someone makes
	 * a selection using this SearchDialog
	 * @param s an object that wants to be informed whenever someone makes
	 * a selection using this dialog.
	 */
	public void addSearchDialogListener(SearchDialogListener s)
	{
		listeners.add(s);
	}

	/**
	 * De-register an object that previously wanted to be informed whenever someone
	 * made a selection using this dialog.
	 * @param s an object that was previously registered using this dialog.
	 */
	public void removeSearchDialogListener(SearchDialogListener s)
	{
		listeners.remove(s);
	}

	/**
	 * Do nothing for this method...
	 */
	public void windowActivated(WindowEvent arg0)
	{
		
	}

	/**
	 * Invoke fireCloseEvent() to inform all registered listeners that 
	 * this dialog is closing.
	 */
	public void windowClosed(WindowEvent arg0)
	{
		fireCloseEvent();
	}

	/**
	 * Invoke fireCloseEvent() to inform all registered listeners that
	 * this dialog is closing.
	 */
	public void windowClosing(WindowEvent arg0)
	{
		// The title-bar close button arrives here. With JDialog's default hide-on-close behaviour,
		// no windowClosed follows it.
		fireCloseEvent();
	}

	/**
	 * Do nothing for this method...
	 */
	public void windowDeactivated(WindowEvent arg0)
	{

	}

	/**
	 * Do nothing for this method...
	 */
	public void windowDeiconified(WindowEvent arg0)
	{

	}

	/**
	 * Do nothing for this method...
	 */
	public void windowIconified(WindowEvent arg0)
	{

	}

	/**
	 * Do nothing for this method...
	 */
	public void windowOpened(WindowEvent arg0)
	{

	}
}
