package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import core.ImageFileFilter;

import java.awt.Frame;

import javax.swing.JCheckBox;

/**
 * Properties of a bitmapped image element: the image file (gif, jpg, png) and whether the image
 * is shown at its physical size.
 */
public class BitmappedImageProperties extends OKCancelDialog
{
	private FileField fileField = new FileField(new ImageFileFilter());
	private JCheckBox physicalSizeCheckbox = new JCheckBox("Physical size");

	public BitmappedImageProperties(Frame owner)
	{
		super(owner, "Image Properties");
		addRow("Image file:", fileField);
		addRow(null, physicalSizeCheckbox);
		setMainPanel(form);
	}

	public String getFileName()
	{
		return fileField.getText();
	}

	public void setFileName(String fname)
	{
		fileField.setText(fname);
	}

	public boolean isPhysicalSize()
	{
		return physicalSizeCheckbox.isSelected();
	}

	public void setPhysicalSize(boolean f)
	{
		physicalSizeCheckbox.setSelected(f);
	}

	/** Grey out the physical size box, so its value can't be changed. */
	public void disablePhysicalSize()
	{
		physicalSizeCheckbox.setEnabled(false);
	}
}
