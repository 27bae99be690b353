/*
 * Swing action labelled FAQ with an icon; triggering it asks the stored client to show its FAQ.
 */
package core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class FAQAction extends AbstractAction
{
	private Client client;

	public FAQAction(Client c, ImageIcon img)
	{
		super("FAQ", img);
		client = c;
	}

	public void actionPerformed(ActionEvent evt)
	{
		client.showFAQ();
	}
}
