package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;

/**
 * Shown while animated pointers are recorded by clicking on the page. It is not modal, so
 * showCentered returns at once; its Stop button, or closing it, ends the recording.
 */
public class StopAddingDlg extends OKCancelDialog
{
	private EditAnimatedPointersPanel panel;

	public StopAddingDlg(Dialog owner, EditAnimatedPointersPanel panel)
	{
		super(owner, "Adding Pointers");
		this.panel = panel;
		setModal(false);
		okButton.setText("Stop");
		cancelButton.setVisible(false);
		addRow(null, new JLabel("Click on the page to place pointers. Press Stop when done."));
		setMainPanel(form);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				handleOKButton();
			}
		});
	}

	protected void handleOKButton()
	{
		panel.doneAddingPointers();
		dispose();
	}
}
