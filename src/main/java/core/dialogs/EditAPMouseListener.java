/*
 * Tells EditAnimatedPointersPanel it is done adding pointers when a double click arrives; every
 * click is also logged to standard output.
 */
package core.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EditAPMouseListener
	extends MouseAdapter
{
	private EditAnimatedPointersPanel thePanel;

	public EditAPMouseListener(EditAnimatedPointersPanel panel)
	{
		thePanel = panel;
	}

	public void mouseClicked(MouseEvent evt)
	{
		System.out.println("Mouse clicked!");
		if (evt.getClickCount() == 2)
		{
			thePanel.doneAddingPointers();
		}
	}
}
