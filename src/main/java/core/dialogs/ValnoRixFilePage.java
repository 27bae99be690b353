/*
 * Offers a property page for reading text from a file: a checkbox, a file name with a Browse
 * button, and starting and ending line numbers. Every edit to the three text fields and every
 * checkbox change marks the page modified, including text set through the setters, since setText
 * fires document events. Line numbers are kept as text and parsed on each read, falling back to 0.
 * Browse hands the current name to FileField.choose and writes back any non-null result.
 */
package core.dialogs;

import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertySheet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ValnoRixFilePage
	 extends PropertyPage
{
	private JButton browseButton = new javax.swing.JButton("Browse");
	private JLabel endLabel = new JLabel("Ending line number:");
	private JTextField endLineText = new JTextField();
	private JLabel filenameLabel = new JLabel("File name:");
	private JTextField filenameText = new JTextField();
	private JCheckBox readFileCheckbox = new JCheckBox("Read text from file");
	private JLabel startLabel = new JLabel("Starting line number:");
	private JTextField startLineText = new JTextField();

	public ValnoRixFilePage(PropertySheet ps)
	{
		super(ps);
		initializeLayout();

		// Make the dialog modified
		Document doc = filenameText.getDocument();
		// Document listeners cover typing, deletions and setText replacements, which arrive as a
		// remove followed by an insert, so one setFilename call may mark the page modified twice.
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

		doc = endLineText.getDocument();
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

		doc = startLineText.getDocument();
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

		// A ChangeListener fires on rollover and press as well as on selection, so hovering over
		// the checkbox can already mark the page modified.
		readFileCheckbox.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				setModified(true);
			}
		});

		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				String chosen = FileField.choose(ValnoRixFilePage.this, getFilename(), null);
				// Only a non-null choice replaces the field, which then fires the document
				// listener above.
				if (chosen != null)
					setFilename(chosen);
			}
		});
	}

	public void setFilename(String filename)
	{
		filenameText.setText(filename);
	}

	public String getFilename()
	{
		return filenameText.getText();
	}

	public boolean getReadFromFile()
	{
		return readFileCheckbox.isSelected();
	}

	public void setStartLine(int line)
	{
		startLineText.setText(Integer.toString(line));
	}

	public int getStartLine()
	{
		// Falls back to 0 when parsing fails: "12" gives 12, while "", "abc" or " 12" with a
		// leading space give 0 because parseInt does not trim.
		int i = 0;
		try
		{
			i = Integer.parseInt(startLineText.getText());
		}
		catch(Exception e) {}
		return i;
	}

	public void setEndLine(int line)
	{
		endLineText.setText(Integer.toString(line));
	}

	public int getEndLine()
	{
		int i = 0;
		try
		{
			i = Integer.parseInt(endLineText.getText());
		}
		catch(Exception e) {}
		return i;
	}

	private void initializeLayout()
	{
		setLayout(new GridBagLayout());
		// One constraints object is reused for every add; GridBagLayout copies it on each add, but
		// fields set earlier carry over, so from the file name field on, fill is HORIZONTAL and
		// weightx 1.0 for the Browse button and labels too.
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 4, 4, 4);
		add(readFileCheckbox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		add(filenameLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		add(filenameText, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		add(browseButton, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		add(startLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		add(startLineText, gbc);

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.WEST;
		add(endLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		add(endLineText, gbc);
	}
}
