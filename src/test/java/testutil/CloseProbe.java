package testutil;

import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import core.Client;
import core.Course;
import startup.GUI;

/**
 * Run in a child JVM: starts the program (args: designer|viewer, then its own arguments),
 * prints what the start restored, moves the window and the divider, then closes the frame with
 * its close box, which ends the JVM.
 */
public class CloseProbe
{
	public static void main(String[] args) throws Exception
	{
		int type = args[0].equals("viewer") ? GUI.CLIENT_VIEWER : GUI.CLIENT_DESIGNER;
		new GUI(Arrays.copyOfRange(args, 1, args.length), type);
		Client client = Course.getTheCourse().getClient();
		JFrame f = (JFrame) client.getFrame();
		SwingUtilities.invokeAndWait(() -> {
			System.out.println("COURSE " + client.getCourse().getFname());
			System.out.println("BOUNDS " + f.getX() + "," + f.getY() + "," + f.getWidth() + "," + f.getHeight());
			System.out.println("SPLIT " + client.getMainSplitPane().getDividerLocation());
			f.setBounds(70, 80, 700, 550);
		});
		// The split pane may still lay itself out after the resize, so the divider is set until it
		// stays where it was put, as a user's drag would leave it.
		for (int i = 0; i < 20 && client.getMainSplitPane().getDividerLocation() != 150; i++)
		{
			SwingUtilities.invokeAndWait(() -> client.getMainSplitPane().setDividerLocation(150));
			Thread.sleep(200);
		}
		SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(20000);
		System.out.println("STILL RUNNING");
	}
}
