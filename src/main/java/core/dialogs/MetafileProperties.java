package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import core.FileFilter;

import java.awt.Frame;

import javax.swing.JCheckBox;

/**
 * Properties of a picture element: the picture file (.wmf for a metafile, .svg for SVG) and
 * whether its aspect ratio is kept.
 */
public class MetafileProperties extends OKCancelDialog
{
	private FileField fileField = new FileField(new FileFilter(new String[] { "wmf", "svg" }, "Pictures"));
	private JCheckBox aspectRatioCheckbox = new JCheckBox("Keep aspect ratio");

	/**
	 * @param owner the frame, or null
	 */
	public MetafileProperties(Frame owner)
	{
		super(owner, "Picture Properties");
		addRow("Picture file:", fileField);
		addRow(null, aspectRatioCheckbox);
		setMainPanel(form);
	}

	public String getFname()
	{
		return fileField.getText();
	}

	public void setFname(String fname)
	{
		fileField.setText(fname);
	}

	public boolean getAspectRatio()
	{
		return aspectRatioCheckbox.isSelected();
	}

	public void setAspectRatio(boolean f)
	{
		aspectRatioCheckbox.setSelected(f);
	}
}
