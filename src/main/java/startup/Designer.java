package startup;

/**
 * This is the starting point that calls GUI() to put up the Designer.
 */
public class Designer
{
	public static void main(String argv[])
	{
		// Starts the shared startup path as the designer, passing argv through unchanged.
		new GUI(argv, GUI.CLIENT_DESIGNER);
	}
}
