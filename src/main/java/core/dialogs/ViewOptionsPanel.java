package core.dialogs;

import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertySheet;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * View Options are for the Viewer
 */
public class ViewOptionsPanel extends PropertyPage {
	private JTextArea ivjPromptLabel = null;
	private JPanel ivjCheckboxPanel = null;
	private BoxLayout ivjCheckboxPanelBoxLayout = null;
	private JCheckBox ivjViewChapterListCheckbox = null;
	private JCheckBox ivjViewVoiceOverCheckbox = null;
	
	/**
	 * Routes item events by source. Both checkboxes only mark the page modified.
	 */
	class IvjEventHandler implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == ViewOptionsPanel.this.getViewChapterListCheckbox()) 
				viewChapterListChanged(e);
			if (e.getSource() == ViewOptionsPanel.this.getViewVoiceOverCheckbox()) 
				viewVoiceOverChanged(e);
		};
	};

	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	
/**
 * Create the panel with the specified property sheet.
 * @param p PropertySheet
 */
public ViewOptionsPanel(PropertySheet p) { 
	super(p); 
	initialize();
}


/**
 * Mark the panel as modified when the chapter list checkbox changes
 */
private void viewChapterListChanged(java.awt.event.ItemEvent evt) {
	try {
		setModified(true);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}


/**
 * Mark the panel as modified when the voice-over checkbox changes
 */
private void viewVoiceOverChanged(java.awt.event.ItemEvent evt) {
	try {
		setModified(true);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}


/**
 * Return the PromptLabel property value.
 * @return JTextArea
 */
private JTextArea getPromptLabel() {
	if (ivjPromptLabel == null) {
		try {
			ivjPromptLabel = new JTextArea();
			ivjPromptLabel.setName("PromptLabel");
			ivjPromptLabel.setLineWrap(true);
			ivjPromptLabel.setOpaque(false);
			ivjPromptLabel.setWrapStyleWord(true);
			ivjPromptLabel.setText("Which window panes should the Viewer display?");
			ivjPromptLabel.setRows(2);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPromptLabel;
} 

/**
 * Return the CheckboxPanel property value.
 * @return JPanel
 */
private JPanel getCheckboxPanel() {
	if (ivjCheckboxPanel == null) {
		try {
			ivjCheckboxPanel = new JPanel();
			ivjCheckboxPanel.setName("CheckboxPanel");
			// ivjCheckboxPanel is assigned above, so the getCheckboxPanel calls here and inside
			// getCheckboxPanelBoxLayout return it instead of recursing.
			ivjCheckboxPanel.setLayout(getCheckboxPanelBoxLayout());
			// BoxLayout ignores the name given as a constraint. The checkboxes stack top to bottom
			// in the order they are added.
			getCheckboxPanel().add(getViewChapterListCheckbox(), getViewChapterListCheckbox().getName());
			getCheckboxPanel().add(getViewVoiceOverCheckbox(), getViewVoiceOverCheckbox().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCheckboxPanel;
}


/**
 * Return the CheckboxPanelBoxLayout property value.
 * @return BoxLayout
 */
private BoxLayout getCheckboxPanelBoxLayout() {
	BoxLayout ivjCheckboxPanelBoxLayout = null;
	try {
		// A BoxLayout lays out only the container it was built for, so it is bound to CheckboxPanel, the
		// panel it is installed on.
		ivjCheckboxPanelBoxLayout = new BoxLayout(getCheckboxPanel(), BoxLayout.Y_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjCheckboxPanelBoxLayout;
}


/**
 * Return the ViewChapterListCheckbox property value.
 * @return JCheckBox
 */
private JCheckBox getViewChapterListCheckbox() {
	if (ivjViewChapterListCheckbox == null) {
		try {
			ivjViewChapterListCheckbox = new JCheckBox();
			ivjViewChapterListCheckbox.setName("ViewChapterListCheckbox");
			ivjViewChapterListCheckbox.setMnemonic('C');
			ivjViewChapterListCheckbox.setText("Chapter and Page List");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjViewChapterListCheckbox;
} 

/**
 * True when the chapter and page list checkbox is ticked.
 */
public boolean getViewChapterListFlag()
{
	ButtonModel bm;

	bm = getViewChapterListCheckbox().getModel();
	return(bm.isSelected());
}

/**
 * Return the ViewVoiceOverCheckbox property value.
 * @return JCheckBox
 */
private JCheckBox getViewVoiceOverCheckbox() {
	if (ivjViewVoiceOverCheckbox == null) {
		try {
			ivjViewVoiceOverCheckbox = new JCheckBox();
			ivjViewVoiceOverCheckbox.setName("ViewVoiceOverCheckbox");
			ivjViewVoiceOverCheckbox.setMnemonic('T');
			ivjViewVoiceOverCheckbox.setText("Voice-over Text");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjViewVoiceOverCheckbox;
} 


/**
 * True when the voice-over text checkbox is ticked.
 */
public boolean getViewVoiceOverFlag()
{
	ButtonModel bm;

	bm = getViewVoiceOverCheckbox().getModel();
	return(bm.isSelected());
}


/**
 * Exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}


/**
 * Register the event handler with the checkboxes.
 */
private void initConnections() throws java.lang.Exception {
	getViewChapterListCheckbox().addItemListener(ivjEventHandler);
	getViewVoiceOverCheckbox().addItemListener(ivjEventHandler);
}


/**
 * initialize panel
 */
private void initialize()
{

    try
    {
	setName("ViewOptionsPanel");
	setLayout(new BorderLayout());
	// main sizes its frame from this size.
	setSize(415, 249);

	// The prompt goes on top and the checkboxes fill the center.
	add(getPromptLabel(), "North");
	add(getCheckboxPanel(), "Center");
	initConnections();
    } catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
    }
}


    /**
     * main entrypoint - starts the part when it is run as an application
     * @param args java.lang.String[]
     */
    public static void main(java.lang.String[] args) {
	try {
		JFrame frame = new JFrame();
		ViewOptionsPanel aViewOptionsPanel;
		// Runs the panel alone with no property sheet. Closing the frame exits the JVM.
		aViewOptionsPanel = new ViewOptionsPanel(null);
		frame.setContentPane(aViewOptionsPanel);
		frame.setSize(aViewOptionsPanel.getSize());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of com.telritia.PropertySheet.PropertyPage");
		exception.printStackTrace(System.out);
	}
	}



public void setViewChapterListFlag(boolean flag)
{
	ButtonModel bm = getViewChapterListCheckbox().getModel();
	// setSelected fires an item event only when the state actually changes. Loading a different
	// value therefore marks the page modified, while setting the current value does not.
	bm.setSelected(flag);
}


public void setViewVoiceOverFlag(boolean flag)
{
	ButtonModel bm = getViewVoiceOverCheckbox().getModel();
	// Same rule as setViewChapterListFlag: only a real change of state marks the page modified.
	bm.setSelected(flag);
}

}
