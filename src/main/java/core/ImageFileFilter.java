/*
 * File chooser filter that shows directories and files with a gif, jpeg, jpg or png extension,
 * matched regardless of case because the extension is lower-cased first.
 */
package core;

import java.io.File;

public class ImageFileFilter extends javax.swing.filechooser.FileFilter
{
	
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
								if (ext.equals("gif") || ext.equals("jpeg") || ext.equals("jpg") || ext.equals("png"))
									{
										ret = true;
									}
							}
					}
			}
		return ret;
	}

	@Override
	public String getDescription()
	{
		String s = "Image Files (.gif,.jpeg, .jpg, .png)";
		
		return s;
	}

	private String getExtensionFromPath(String filename)
	{
		String s = null;
		if (filename != null)
			{
				int i = filename.lastIndexOf('.');
				// Null results when there is no dot, the dot is first as in ".png", or it ends the
				// name as in "photo."; accept then rejects the file.
				if (i > 0 && i < filename.length() - 1)
					{
						s = filename.substring(i + 1);
						s = s.toLowerCase();
					}
			}
		return s;
	}
}
