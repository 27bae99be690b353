/*
 * Edits the path of a source file for a code listing button; the caller sets and reads it.
 */
package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import core.FileFilter;
import core.ValnoRixElement;

import java.awt.Frame;

/**
 * Properties of a Code Listing button: the source file it lists.
 */
public class ValnoRixDlg extends OKCancelDialog
{
	/**
	 * Browse offers .java and .txt files.
	 */
	private FileField fileField = new FileField(new FileFilter(new String[] { "java", "txt" }, "Source files"));

	public ValnoRixDlg(Frame owner, ValnoRixElement element)
	{
		super(owner, "Code Listing Button");
		addRow("Source file:", fileField);
		setMainPanel(form);
	}

	public String getFilename()
	{
		return fileField.getText();
	}

	public void setFilename(String fname)
	{
		fileField.setText(fname);
	}
}
