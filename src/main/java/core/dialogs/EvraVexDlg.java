package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import core.EvraVexElement;
import core.FileFilter;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Properties of a Lab Doc button: the lab document, the button's label, and whether the file is
 * a plain "Try it" HTML file rather than an encrypted lab document.
 */
public class EvraVexDlg extends OKCancelDialog
{
	private FileField fileField = new FileField(new FileFilter(new String[] { "html", "htm" }, "Lab documents"));
	private JTextField labelText = new JTextField(20);
	private JCheckBox tryItCheckbox = new JCheckBox("Try it (plain HTML file)");

	public EvraVexDlg(Frame owner, EvraVexElement element)
	{
		super(owner, "Lab Doc Button");
		addRow("Lab document:", fileField);
		addRow("Button label:", labelText);
		addRow(null, tryItCheckbox);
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

	public String getText()
	{
		return labelText.getText();
	}

	public void setText(String s)
	{
		labelText.setText(s);
	}

	public boolean isTryIt()
	{
		return tryItCheckbox.isSelected();
	}

	public void setIsTryIt(boolean f)
	{
		tryItCheckbox.setSelected(f);
	}
}
