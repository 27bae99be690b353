package core;

import java.awt.Font;
import java.awt.Toolkit;

/**
 * Singleton built when the class loads. It reads the screen DPI and the running Java version once.
 */
public class FontInfo
{
	private static FontInfo theInstance =
		new FontInfo();
	private static final int NORMAL_DPI =
		120;
	private int screenDPI;

	private int java_major_version;
	private int java_minor_version;
	
	private Font monoFont;

	/** Create an instance of the font information.
	 */
	private FontInfo()
	{
		Toolkit tk =
			Toolkit.getDefaultToolkit();
		screenDPI = tk.getScreenResolution();

		String javaVersion = System.getProperty("java.version");
		
		// Takes single digits at positions 0 and 2, so "1.8.0" gives major 1 and minor 8.
		char c = javaVersion.charAt(0);
		java_major_version = Character.digit(c, 10);
		
		// A bare version such as "17" has no position 2; its minor is -1, as for "17.0.15".
		java_minor_version = javaVersion.length() > 2 ? Character.digit(javaVersion.charAt(2), 10) : -1;
		
		ClassLoader cl = getClass().getClassLoader();
		cl.getResourceAsStream("LucidaTypewriterRegular.ttf");
		
		try
		{
			monoFont = new Font("Monospaced", Font.PLAIN, 12);
		}
		catch (Exception e)
		{
			System.out.println("Error loading font file:" + e.getMessage());
		}
	} // FontInfo


	/** Gets the singleton instance of the font information
	 * @return The font information
	 */
	public static FontInfo getInstance()
	{
		return (theInstance);
	} // getInstance


	/** Gets the size of the font used screen painting in pixels,
	 * adjusted for the current screen setting.
	 * @param size Current size of the font to adjust
	 * @return The size of the font used screen painting in pixels
	 */
	public int getAdjustedFontSize(int size)
	{
		// Multiplying before dividing truncates only once. Example: 24 at 96 DPI gives 30, and at
		// 144 DPI gives 20. A DPI of 0 would throw ArithmeticException.
		size *= NORMAL_DPI;
		size /= screenDPI;
		return (size);
	} // getAdjustedFontSize


	/** Gets the name of the font to use for monospaced fonts.
	 * @return The name of a monospaced font
	 */
	public String getMonoFontName()
	{
		String ret;

		// True for 1.3 through 1.9 under the single-digit parsing above.
		if (java_major_version >= 1 && java_minor_version >= 3)
		{
			ret = "Lucida Sans Typewriter";
		}
		else
		{
			ret = "Monospaced";
		}

		return (ret);
	} // getMonoFontName()
	
	/** Gets the name of the font to use for sansserif fonts.
	 * @return The name of a sansserif font
	 */
	public String getSansSerifFontName()
	{
		String ret;

		if (java_major_version >= 1 && java_minor_version >= 3)
		{
			ret = "Helvetica";
		}
		else
		{
			ret = "SansSerif";
		}

		return (ret);
	} // getSansSerifFontName()

	/**
	 * Gets the proper monospace font.
	 * @param style Style of the font.
	 * @param size Size of the font.
	 * @return The monospace font
	 */
	public Font getMonoFont(int style, float size)
	{
		// style and size replace those of the 12-point Monospaced base font.
		Font theFont = monoFont.deriveFont(style, size);
		return theFont;
	}
	/** For interactive testing.
	 * @param args Command line arguments.
	 */
	public static void main(String[] args)
	{
		FontInfo theInstance;

		theInstance = getInstance();

		System.out.println
			(
				"Adjusted size: "
					+ theInstance.getAdjustedFontSize(24)
			);
		System.out.println
			(
				"Mono font name: "
					+ theInstance.getMonoFontName()
			);

		System.exit(0);
	} // main

	public int getJava_major_version()
	{
		return java_major_version;
	}

	public void setJava_major_version(int java_major_version)
	{
		this.java_major_version = java_major_version;
	}

	public int getJava_minor_version()
	{
		return java_minor_version;
	}

	public void setJava_minor_version(int java_minor_version)
	{
		this.java_minor_version = java_minor_version;
	}
}
