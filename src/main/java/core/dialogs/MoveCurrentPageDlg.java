package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import core.Chapter;
import core.Course;
import core.Page;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Edit > Move current page: choose where the current page of the current chapter goes, before
 * one of the other pages or at the end.
 */
public class MoveCurrentPageDlg extends OKCancelDialog
{
	private JLabel pageToMoveLabel = new JLabel();
	private JList destinationList;

	public MoveCurrentPageDlg(Frame owner)
	{
		super(owner, "Move Current Page");
		// The places are counted as Chapter.movePageBeforeCurrent expects: with the current page
		// taken out, "before" the i-th remaining page is index i and "at the end" is the count.
		Chapter chapter = Course.getTheCourse().getCurrentChapter();
		Page current = chapter.getCurrentPage();
		Vector places = new Vector();
		for (int i = 0; i < chapter.getPageCount(); i++)
		{
			Page p = chapter.getPage(i);
			if (p != current)
			{
				places.add("Before " + p.getTitle());
			}
		}
		places.add("At the end");
		destinationList = new JList(places);
		destinationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		destinationList.setSelectedIndex(chapter.getPageIndex(current));
		destinationList.setVisibleRowCount(12);

		addRow("Page to move:", pageToMoveLabel);
		addRow("Move it:", new JScrollPane(destinationList));
		setMainPanel(form);
	}

	public void setPageToMoveText(String title)
	{
		pageToMoveLabel.setText(title);
	}

	/**
	 * @return the index of the page's new place, counted after the page is taken out
	 */
	public int getDestinationPageIndex()
	{
		return destinationList.getSelectedIndex();
	}
}
