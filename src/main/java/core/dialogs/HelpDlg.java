/*
 * Shows an HTML page, loaded by setURL, in a read-only pane with a single Close button.
 */
package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Help > Contents: shows an HTML page.
 */
public class HelpDlg extends OKCancelDialog
{
	private JEditorPane helpPane = new JEditorPane();

	public HelpDlg(Frame owner)
	{
		super(owner, "Help");
		helpPane.setEditable(false);
		JScrollPane scroller = new JScrollPane(helpPane);
		// This size is what pack gives the dialog in setMainPanel.
		scroller.setPreferredSize(new Dimension(600, 500));
		okButton.setText("Close");
		cancelButton.setVisible(false);
		setMainPanel(scroller);
	}

	public void setURL(URL url) throws IOException
	{
		// A page that can't be read raises IOException to the caller.
		helpPane.setPage(url);
	}
}
