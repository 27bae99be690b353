package core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Swing action labelled "Next"; it can be shared by buttons and menu items, and each use turns the
 * client to the next page.
 */
public class NextPageAction extends AbstractAction
{
	private Client client;
	 
	//============================================================
	//Function:		NextPageAction
	//Description:	Initialize handler
	//Arguments:    Client c, ImageIcon img
	//Returns:		Nothing
	//============================================================
	public NextPageAction(Client c, ImageIcon img)
	{
		// Sets the action's name and small icon.
		super("Next",img);
		client = c;
	}

	//============================================================
	//Function:		actionPerformed
	//Description:	Turns to the next page
	//Arguments:    ActionEvent evt
	//Returns:		Nothing
	//============================================================
	public void actionPerformed(ActionEvent evt)
	{
		client.nextPage();
	}
}
