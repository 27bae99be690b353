/*
 * Offers a property page with a show-line-numbers checkbox and a font point size field; each edit
 * or checkbox change marks the page modified, and the size is stored as text and parsed when read.
 */
package core.dialogs;

import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertySheet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ValnoRixOptionsPage
	 extends PropertyPage
{
	private JCheckBox lineNumbersCheckbox = new JCheckBox("Show line numbers");
	private JTextField pointSizeEdit = new JTextField();
	private JLabel pointSizeLabel = new JLabel("Font point size:");

	public ValnoRixOptionsPage(PropertySheet ps)
	{
		super(ps);
		initializeLayout();

		// Make the dialog modified
		Document doc = pointSizeEdit.getDocument();
		doc.addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			public void removeUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			public void changedUpdate(DocumentEvent e)
			{
				setModified(true);
			}
		});

		// Change events also come from rollover and press, not only selection, so this can mark
		// the page modified without the value changing.
		lineNumbersCheckbox.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				setModified(true);
			}
		});
	}

	public int getPointSize()
	{
		// Returns 0 when the text is not a plain integer, for example empty or "12pt"; a value
		// like "-3" parses and is returned as is.
		int i = 0;
		try
		{
			i = Integer.parseInt(pointSizeEdit.getText());
		}
		catch(Exception e) {}
		return i;
	}

	public void setPointSize(int size)
	{
		pointSizeEdit.setText(Integer.toString(size));
	}

	public boolean getShowLineNumbers()
	{
		return lineNumbersCheckbox.isSelected();
	}

	public void setShowLineNumbers(boolean selected)
	{
		lineNumbersCheckbox.setSelected(selected);
	}

	private void initializeLayout()
	{
		setLayout(new GridBagLayout());
		// The checkbox is added before any anchor is set, so it stays centred in its cell, while
		// the label and field that follow anchor to the west.
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 4, 4, 4);
		add(lineNumbersCheckbox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		add(pointSizeLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		add(pointSizeEdit, gbc);
	}
}
