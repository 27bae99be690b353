package core.dialogs;

import com.telritia.widgets.AvailableSelectedChooser;
import com.telritia.widgets.OKCancelDialog;

import core.Chapter;
import core.Course;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Edit > Copy pages from another chapter: pick pages of a chapter file, and the page of the
 * current chapter after which the copies go.
 */
public class SelectSourcePagesDialog extends OKCancelDialog
{
	private AvailableSelectedChooser chooser = new AvailableSelectedChooser();
	private JComboBox destinationList = new JComboBox();

	/**
	 * @param sourceChapterFile a chapter file: its root is a chapter holding page elements
	 */
	public SelectSourcePagesDialog(Frame owner, String sourceChapterFile)
	{
		super(owner, "Copy Pages From Another Chapter");
		Vector sourceTitles = new Vector();
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new java.io.File(sourceChapterFile)).getDocumentElement();
			NodeList pages = root.getElementsByTagName("page");
			for (int i = 0; i < pages.getLength(); i++)
			{
				sourceTitles.add(((Element) pages.item(i)).getAttribute("name"));
			}
		}
		catch (Exception exc)
		{
			JOptionPane.showMessageDialog(owner, "Unable to read chapter file: " + sourceChapterFile);
		}
		chooser.setAvailableList(sourceTitles);
		chooser.setCurrentList(new Vector());
		chooser.setLeftListLabelText("Pages of " + new java.io.File(sourceChapterFile).getName());
		chooser.setRightListLabelText("Pages to copy");

		Chapter chapter = Course.getTheCourse().getCurrentChapter();
		for (int i = 0; i < chapter.getPageCount(); i++)
		{
			destinationList.addItem(chapter.getPage(i).getTitle());
		}

		addRow(null, chooser);
		addRow("Insert after:", destinationList);
		setMainPanel(form);
	}

	public void selectDestinationPage(String title)
	{
		destinationList.setSelectedItem(title);
	}

	/**
	 * @return the titles of the pages picked, in the order they were picked
	 */
	public String[] getSourcePageTitleList()
	{
		Vector v = chooser.getCurrentList();
		return (String[]) v.toArray(new String[v.size()]);
	}

	/**
	 * @return the title of the page after which the copies are inserted
	 */
	public String getDestinationPageBeforeTitle()
	{
		return (String) destinationList.getSelectedItem();
	}
}
