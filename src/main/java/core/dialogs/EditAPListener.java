/*
 * Forwards left-button presses and releases to EditAnimatedPointersPanel with the mouse position,
 * so the panel can start and end an animated pointer definition.
 */
package core.dialogs;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EditAPListener
	extends MouseAdapter
{
	private EditAnimatedPointersPanel thePanel;

	public EditAPListener(EditAnimatedPointersPanel panel)
	{
		thePanel = panel;
	}

	public void mousePressed(MouseEvent evt)
	{
		int mod = evt.getModifiers();
		// The mask test keeps right or middle buttons from starting or ending a definition.
		if ((mod & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
		{
			Point pt = evt.getPoint();
			thePanel.startAnimatedPointerDef(pt);
		}
	}

	public void mouseReleased(MouseEvent evt)
	{
		int mod = evt.getModifiers();
		if ((mod & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
		{
			Point pt = evt.getPoint();
			thePanel.stopAnimatedPointerDef(pt);
		}
	}
}
