package evravex;

import javax.swing.JEditorPane;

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
}
