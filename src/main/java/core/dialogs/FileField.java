package core.dialogs;

import core.Course;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A file name field with a Browse button. The chooser starts in the folder of the file in the
 * field, or in the course folder when the field names none.
 */
public class FileField extends JPanel
{
	private JTextField filenameText = new JTextField(40);
	private JButton browseButton = new JButton("Browse");
	private FileFilter filter;

	public FileField(FileFilter filter)
	{
		this.filter = filter;
		setLayout(new BorderLayout(5, 0));
		add(filenameText, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				handleBrowse();
			}
		});
	}

	public String getText()
	{
		return filenameText.getText();
	}

	public void setText(String s)
	{
		filenameText.setText(s);
	}

	private void handleBrowse()
	{
		String chosen = choose(this, getText(), filter);
		if (chosen != null)
		{
			setText(chosen);
		}
	}

	/** The path the user chose, or null; the chooser starts as the field's does. */
	static String choose(java.awt.Component parent, String current, FileFilter filter)
	{
		File start = new File(current);
		if (!start.isDirectory())
		{
			start = start.getParentFile();
		}
		String root = Course.getTheCourse().getRootDir();
		if ((start == null || !start.isDirectory()) && root != null)
		{
			start = new File(root);
		}
		JFileChooser jfc = new JFileChooser(start);
		jfc.setFileFilter(filter);
		if (jfc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			return jfc.getSelectedFile().getPath();
		}
		return null;
	}
}
