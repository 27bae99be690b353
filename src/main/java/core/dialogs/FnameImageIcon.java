package core.dialogs;

import javax.swing.ImageIcon;

/**
 * This class creates an image icon and retains the filename that was
 * used to create it
 */
public class FnameImageIcon extends ImageIcon
{
    /** Holds the filename for the image */
    private String filename;

    /**
     * stashes the name of the file used to create an image icon
     *
     * @param  filename  file name
     */
    public FnameImageIcon(String filename)
    {
	super(filename);
        // The name passed in is kept unchanged, so a selected icon can be mapped back to the file
        // it was loaded from.
        this.filename = filename;
    }

    /**
     * return the name of the file used to create the image
     *
     * @return: the name of the file used to create the image
     */
    public String getFileName()
    {
        return filename;
    }
}
