package evravex;

import javax.swing.JEditorPane;
import javax.swing.TransferHandler;

/**
 * Editor pane that EvraVexWindow uses for the writeup text.
 */
public class MyEditorPane extends JEditorPane
{
	// Disallow copying to clipboard.
	@Override  
	public void copy()
	{
	}

	// Copying through the transfer handler, which does not call copy(), is disallowed as well.
	@Override
	public TransferHandler getTransferHandler()
	{
		return null;
	}
}
