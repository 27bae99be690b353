package testutil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

import core.Client;
import core.Course;
import startup.GUI;

/** Starts the Designer or the Viewer the way startup.Designer and startup.Viewer do. */
public final class Program
{
	private Program()
	{
	}

	/** A copy of the test course (course.xml and what lies beside it) in a new folder. */
	public static File course() throws IOException
	{
		File dir = Files.createTempDirectory("course").toFile();
		for (String name : new String[] { "course.xml", "chapter.xml", "faqs.xml", "pic.svg" })
		{
			try (InputStream in = Program.class.getResourceAsStream("/course/" + name))
			{
				Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// A red square on a blue field, and a small picture
		new Wmf().window(0, 0, 1000, 1000).pen(255, 0, 0).brush(0, 0, 255).select(0).select(1)
				.rectangle(0, 0, 1000, 1000).polyline(100, 500, 900, 500).write(new File(dir, "pic.wmf"), 1000, 1000);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "pic.png"));
		return new File(dir, "course.xml");
	}

	/** Start the program through GUI, as its main() does, and give back its client. */
	public static Client start(int type, String... args)
	{
		new GUI(args, type);
		return Course.getTheCourse().getClient();
	}

	/** The menu item at that path of the frame's menu bar, e.g. "Insert", "Element", "SVG". */
	public static JMenuItem menu(Client client, String... path)
	{
		MenuElement m = ((JFrame) client.getFrame()).getJMenuBar();
		for (String text : path)
		{
			MenuElement next = null;
			for (MenuElement e : m.getSubElements())
			{
				for (MenuElement c : e instanceof JPopupMenu ? e.getSubElements() : new MenuElement[] { e })
					if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
						next = c;
			}
			if (next == null)
				throw new AssertionError("no menu item " + text);
			m = next;
		}
		return (JMenuItem) m;
	}

	/** Open the menus on the path and click the item, as a user does. */
	public static void choose(Client client, String... path) throws Exception
	{
		Swing.run(() -> {
			for (int i = 1; i < path.length; i++)
				menu(client, Arrays.copyOf(path, i)).setSelected(true);
		});
		Swing.run(() -> {
			for (int i = path.length - 1; i > 0; i--)
				menu(client, Arrays.copyOf(path, i)).setSelected(false);
			menu(client, path).doClick();
		});
	}

	/** Close the frame without ending the JVM. */
	public static void stop(Client client) throws Exception
	{
		Swing.run(() -> client.getFrame().dispose());
	}
}
