package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import core.FileFilter;
import core.WarExecutionElement;

import java.awt.Frame;

import javax.swing.JTextField;

/**
 * Properties of an Execute War File button: the war file and the page opened in the browser,
 * relative to http://localhost:8080/.
 */
public class WarExecutionDialog extends OKCancelDialog
{
	private FileField fileField = new FileField(new FileFilter("war", "Web archives"));
	private JTextField startUrlText = new JTextField(30);

	public WarExecutionDialog(Frame owner, WarExecutionElement element)
	{
		super(owner, "Execute War File");
		addRow("War file:", fileField);
		addRow("Start page (under http://localhost:8080/):", startUrlText);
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

	public String getStartUrl()
	{
		return startUrlText.getText();
	}

	public void setStartUrl(String url)
	{
		startUrlText.setText(url);
	}
}
