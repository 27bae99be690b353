/*
 * Edits a jar path and a main class name. The caller fills the fields with the setters, shows the
 * dialog, and reads the getters when getValue is OK.
 */
package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import core.FileFilter;
import core.JavaExecutionElement;

import java.awt.Frame;

import javax.swing.JTextField;

/**
 * Properties of an Execute Java Program button: the jar file and the main class it runs.
 */
public class JavaExecutionDialog extends OKCancelDialog
{
	/**
	 * Browse offers jar files and starts in the field's folder, or the course folder.
	 */
	private FileField fileField = new FileField(new FileFilter("jar", "Java archives"));
	private JTextField mainClassText = new JTextField(30);

	public JavaExecutionDialog(Frame owner, JavaExecutionElement element)
	{
		super(owner, "Execute Java Program");
		// Rows are added before setMainPanel, because it packs the form as it stands.
		addRow("Jar file:", fileField);
		addRow("Main class:", mainClassText);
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

	public String getMainClassName()
	{
		return mainClassText.getText();
	}

	public void setMainClassName(String name)
	{
		mainClassText.setText(name);
	}
}
