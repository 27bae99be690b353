package core;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

//===============================================================
//Class:			MouseHandler
//Description:		Implements a mouse listener
//Parent:			public MouseListener, MouseMotionListener
//Data:				private Client client;
//Member Functions:	public MouseHandler(Client);
//						public void mousePressed(MouseEvent);
//						public void mouseReleased(MouseEvent);
// 						public void mouseMoved(MouseEvent);
//  					public void mouseDragged(MouseEvent);
//===============================================================
public class MouseHandler implements MouseListener, MouseMotionListener
{
	private Client client = null;

	//============================================================
	//Function:		MouseHandler
	//Description:	Initialize handler
	//Arguments:    Client c
	//Returns:		Nothing
	//============================================================
	public MouseHandler(Client c)
	{
		client = c;
	}

	/*******************************************************
		Function:	mouseClicked
		Description:	Handles the mouse double click
		Arguments:	MouseEvent evt
		Returns:      None
	********************************************************/
	public void mouseClicked(MouseEvent evt)
	{
		// Only double clicks are passed on; single clicks reach the client through press and
		// release.
		if (evt.getClickCount() == 2)
		{
			Point p = evt.getPoint();
			client.mouseDoubleClick(p);
		}
	}
	
	/*******************************************************
		Function:	mouseDragged
		Description:	Handles the mouse drag event
		Arguments:	MouseEvent evt
		Returns:      None
	********************************************************/
	public void mouseDragged(MouseEvent e)
	{
		Point p = e.getPoint();
		// The popup trigger is checked on every event because platforms differ in which event sets
		// it, press on some and release on others.
		if (e.isPopupTrigger())
			client.displayPopup(p);
		else
			client.mouseDragged(p);
	}
	
	/*******************************************************
	Function:	mouseEntered
	Description:	Not used
	Arguments:	mouseEventEvt
	Returns:      None
	********************************************************/
	public void mouseEntered(MouseEvent e)
	{
	}
	
	/*******************************************************
	Function:	mouseExited
	Description:	Not used
	Arguments:	MouseEvent e
	Returns:      nothing
	********************************************************/
	public void mouseExited(MouseEvent e)
	{
	}
	
	/*******************************************************
	Function:	mouseMoved
	Description:	Handles the mouse move event
	Arguments:	mouseEvent e
	Returns:      None
	********************************************************/
	public void mouseMoved(MouseEvent e)
	{
		Point p = e.getPoint();
		if (e.isPopupTrigger())
			client.displayPopup(p);
		else
			client.mouseMoved(p);
	}

	/*******************************************************
	Function:	mousePressed
	Description:	Handles the mouse pressed event
	Arguments:	mouseEvent evt
	Returns:      None
	********************************************************/
	public void mousePressed(MouseEvent e)
	{
		// Focus is taken first so later key events go to the client.
		client.requestFocus();
		Point p = e.getPoint();
		if (e.isPopupTrigger())
		{
			client.displayPopup(p);
		}
		else
		{
			int mods = e.getModifiers();
			// Only left-button presses reach the client; other buttons are ignored unless they are
			// the popup trigger.
			boolean leftButton = (mods & InputEvent.BUTTON1_MASK) != 0;

			if (leftButton)
				client.mousePressed(p);
		}
	}
	
	/*******************************************************
	Function:	mouseReleased
	Description:	Handles the mouse released event
	Arguments:	MouseEvent evt
	Returns:      None
	********************************************************/
	public void mouseReleased(MouseEvent e)
	{
		Point p = e.getPoint();
		if (e.isPopupTrigger())
			client.displayPopup(p);
		else
		{
			// Releases are forwarded for any button, unlike presses.
			client.mouseReleased(p);
		}
	}
}
