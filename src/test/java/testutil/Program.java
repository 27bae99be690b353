package testutil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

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
		for (String name : new String[] { "course.xml", "chapter.xml", "faqs.xml", "pic.svg", "labs.xml" })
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

	/** Open the menus on the path of the program's menu bar and click the item, as a user does. */
	public static void choose(Client client, String... path) throws Exception
	{
		Swing.choose(((JFrame) client.getFrame()).getJMenuBar(), path);
	}

	/** Close the frame without ending the JVM. */
	public static void stop(Client client) throws Exception
	{
		Swing.run(() -> client.getFrame().dispose());
	}
}
