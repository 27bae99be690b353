/*
 * Shows a course name and a licence state, both set by the caller, above a field for the
 * registration code, which the caller reads after OK.
 */
package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Help > License Course: shows the course and its licence state, and takes a registration code.
 */
public class LicenseDlg extends OKCancelDialog
{
	private JLabel coursenameLabel = new JLabel();
	private JLabel regStateLabel = new JLabel();
	private JTextField regcodeText = new JTextField(30);

	public LicenseDlg(Frame owner)
	{
		super(owner, "License Course");
		// The labels stay empty until setCoursename and setRegState fill them; the rows come
		// before setMainPanel, which packs the form.
		addRow("Course:", coursenameLabel);
		addRow("State:", regStateLabel);
		addRow("Registration code:", regcodeText);
		setMainPanel(form);
	}

	public void setCoursename(String name)
	{
		coursenameLabel.setText(name);
	}

	public void setRegState(String state)
	{
		regStateLabel.setText(state);
	}

	public String getRegcode()
	{
		return regcodeText.getText();
	}

	public void setRegcode(String code)
	{
		regcodeText.setText(code);
	}
}
