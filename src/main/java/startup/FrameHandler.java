package startup;

import core.Client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Handles the close box of the main frame the way File > Exit does: the client writes the INI
 * file (and the Designer asks to save a modified course) before the program ends.
 */
public class FrameHandler extends WindowAdapter
{
	private JFrame frame;
	private Client client;

	public FrameHandler(JFrame frame)
	{
		this.frame = frame;
	}

	public void setClient(Client client)
	{
		this.client = client;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		if (client.exitProgram())
		{
			System.exit(0);
		}
	}
}
