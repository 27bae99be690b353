package core;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

//===============================================================
//Class:			KeyboardHandler
//Description:		Implements a keyboard listener
//Parent:			public KeyListener
//Member Functions:	public KeyboardHandler(Client);
//					public void keyPressed(KeyEvent);
// 					public void keyReleased(KeyEvent);
//  				public void keyTyped(KeyEvent);
//Private Data:		private Client theClient;
//===============================================================
public class KeyboardHandler implements KeyListener
{
	private Client theClient;
	 
	//============================================================
	//Function:		KeyboardHandler
	//Description:	Initialize handler
	//Arguments:    Client client
	//Returns:		Nothing
	//============================================================
	public KeyboardHandler(Client client)
	{
		theClient = client;
	}

	//============================================================
	//Function:		keyPressed
	//Description:	Do something with a keypress; causes Client
	//				to pg forward/back
	//Arguments:    KeyEvent evt
	//Returns:		Nothing
	//============================================================
	public void keyPressed(KeyEvent evt)
	{
	 	// Determine which key was pressed
	 	//
	 	int keycode = evt.getKeyCode();

	 	// PgUp, PgDn and related keys turn to the previous or next page
	 	//
	 	if(	(keycode == KeyEvent.VK_PAGE_UP) ||
	 		(keycode == KeyEvent.VK_UP) ||
	 		(keycode == KeyEvent.VK_DELETE) ||
	 		(keycode == KeyEvent.VK_LEFT) ||
	 		(keycode == KeyEvent.VK_P))
	 	{
	 		// Back keys: PgUp, Up, Delete, Left and P. These are key codes, so P works with or
	 		// without Shift.
	 		theClient.previousPage();
	 	}
	 	else if(	(keycode == KeyEvent.VK_PAGE_DOWN) ||
	 				(keycode == KeyEvent.VK_DOWN) ||
	 				(keycode == KeyEvent.VK_SPACE) ||
	 				(keycode == KeyEvent.VK_RIGHT) ||
	 				(keycode == KeyEvent.VK_N))
	 	{
	 		// Forward keys: PgDn, Down, Space, Right and N. All other keys are ignored.
	 		theClient.nextPage();
	 	}
	}
	
	
	//============================================================
	//Function:		not implemented functions
	//Description:	Unused key events
	//Arguments:    KeyEvent evt
	//Returns:		void
	//============================================================
	public void keyReleased(KeyEvent evt)
	{
	}
		
	/**
	 * keyTyped carries no key code for keys such as PgUp or the arrows, so only keyPressed is
	 * used.
	 */
	public void keyTyped(KeyEvent evt)
	{
	}
}
