/*
 * File chooser filter that shows every directory and any file whose extension matches either one
 * extension or a list of them, and builds the label shown for the filter. The constructor used
 * decides the mode: a non-empty array takes precedence over the single extension.
 */
package core;

import java.io.File;

public class FileFilter extends javax.swing.filechooser.FileFilter
{
	private String[] extensions;

	private String extension;

	private String description;

	public FileFilter(String extension, String description)
	{
		this.extension = extension;
		this.description = description;
	}

	public FileFilter(String[] exts, String description)
	{
		this.extensions = exts;
		this.description = description;
	}

	@Override
	public boolean accept(File f)
	{
		boolean ret;

		ret = false;
		if (f != null)
			{
				if (f.isDirectory())
					{
						ret = true;
					}
				else
					{
						String filename = f.getName();
						String ext = this.getExtensionFromPath(filename);
						if (ext != null)
							{
								// Array entries compare ignoring case, but the single extension is
								// compared with equals against the already lower-cased file
								// extension, so only a lower-case single extension can match.
								if (this.extensions != null && this.extensions.length != 0)
									{
										for (String allowed : this.extensions)
											{
												if (ext.equalsIgnoreCase(allowed))
													{
														ret = true;
													}
											}
									}
								else
									{
										if (ext.equals(this.extension))
											{
												ret = true;
											}
									}
							}
					}
			}
		return ret;
	}

	@Override
	public String getDescription()
	{

		if (this.extensions != null && this.extensions.length != 0)
			{
				String s = this.description;
				for (String ext : this.extensions)
					{
						// Each extension is appended in turn; for example, "Images" with png and
						// gif gives "Images (.png) (.gif)".
						s += " (." + ext + ")";
					}
				return s;
			}
		else
			{
				String s = this.description + " (." + this.extension + ")";
				return s;
			}
	}

	private String getExtensionFromPath(String filename)
	{
		String s = null;
		if (filename != null)
			{
				int i = filename.lastIndexOf('.');
				// A dot at position 0, as in ".profile", or at the very end yields null, so accept
				// rejects such files.
				if (i > 0 && i < filename.length() - 1)
					{
						s = filename.substring(i + 1);
						s = s.toLowerCase();
					}
			}
		return s;
	}
}
