package core.dialogs;

import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertySheet;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Editor Panel for editing text via simple text control
 */
public class TextPanel extends PropertyPage
{
    /** the TextPanel starts with an instance of the text class */
    private JTextArea textField = new JTextArea();

    /**
     * Create the panel with the specified property sheet.
     * 
     * @param ps - the PropertySheet container for the panel
     */
    public TextPanel(PropertySheet ps)
    {
	super(ps);

	initializeLayout();		// create gui layout

	Document doc = textField.getDocument();
	// Every insert, removal or attribute change marks the page modified. setText replaces the
	// content through these events, so calling it also marks the page modified whenever the text
	// changes.
	doc.addDocumentListener(
	    new DocumentListener()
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
	    }
	    );
    }

    /** retrieve the current text from the textbox
     *
     * @return the text from the textbox
     */
    public String getText()
    {
	return textField.getText();
    }

    /**
     * create and initialize the form
     */
    private void initializeLayout()
    {
        int size = 18;
	setLayout(new BorderLayout());

	add(new JScrollPane(textField), BorderLayout.CENTER);

	// A fixed-width font keeps text columns aligned.
	Font f = new Font("Monospaced", Font.PLAIN, size);
	textField.setFont(f);
    }

    /** set value in the text box
     * @param newValue the new value for the text box
     */
    public void setText(String newValue)
    {
	textField.setText(newValue);
    }
}
