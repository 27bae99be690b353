package startup;

/**
 * This is a starting point that calls GUI() to put up the Viewer.
 */
public class Viewer
{
	/**
	 * Calls GUI() with the Viewer option and lets that thing take it
	 * from there.
	 * @param argv passed to GUI() to give it knowledge about
	 * the "command line"
	 */
	public static void main(String argv[])
	{
		// Uses the same startup path as Designer, but builds a ViewerClient instead.
		new GUI(argv, GUI.CLIENT_VIEWER);
	}
}
