package core.dialogs;

import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertySheet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Panel for choosing the Look and Feel of the Viewer's components
 */
public class LookAndFeelOptionsPanel extends PropertyPage
{
    /** installed Look and Feel descriptions */
    private UIManager.LookAndFeelInfo[] lfInfo;

    private JComboBox ivjLookAndFeelList = null;
    private JTextArea ivjPromptLabel = null;
    
    //****************************
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    /**
     * Only events from the look and feel list are acted on. Each one marks the page modified.
     */
    class IvjEventHandler implements ItemListener {
	public void itemStateChanged(ItemEvent e) {
	    if (e.getSource() == LookAndFeelOptionsPanel.this.getLookAndFeelList()) {
		LookAndFeelOptionsPanel.this.lookAndFeelListChanged(e);
	    }
	};
    };
    //****************************

    /**
     * Create the panel with the specified property sheet
     * 
     * @param p - the PropertySheet container for the panel
     */
    public LookAndFeelOptionsPanel(PropertySheet p) {
	super(p); 
	initialize();
    }


/**
 * Fill the Look and Feel list with the installed Look and Feels
 */
private void fillLookAndFeelList() {
	try {
		// This fills lfInfo, which getLookAndFeelSelectionClassName reads, so it must run before
		// that method is called.
		this.lookAndFeelOptionsPanel_Initialize();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}


/**
 * Mark the panel as modified when the selection changes
 */
private void lookAndFeelListChanged(java.awt.event.ItemEvent evt) {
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
			ivjPromptLabel.setText("Choose the Look and Feel for the Viewer's components:");
			ivjPromptLabel.setRows(2);
			ivjPromptLabel.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPromptLabel;
}


/**
 * Return the LookAndFeelList property value.
 * @return JComboBox
 */
private JComboBox getLookAndFeelList() {
	if (ivjLookAndFeelList == null) {
		try {
			ivjLookAndFeelList = new JComboBox();
			ivjLookAndFeelList.setName("LookAndFeelList");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLookAndFeelList;
}

    /**
     * Returns the text of the selected look and feel, null otherwise
     */
    public String getLookAndFeelSelection()
    {
        // The list holds look and feel names as Strings, so the cast holds. The result is null
        // when nothing is selected.
        return (String)getLookAndFeelList().getSelectedItem();
    }

    /**
     * Returns the name of the class field for the selected look and feel, 
     * null otherwise
     */
    public String getLookAndFeelSelectionClassName()
    {
        String curName = getLookAndFeelSelection();

        String ret = null;

        // There is no break, so if two installed entries share a name, the last one's class name
        // wins. The result stays null when no entry matches.
        for (int i = 0; i < lfInfo.length; i++)
        {
            if (curName.equals(lfInfo[i].getName()))
                ret = lfInfo[i].getClassName();
        }

        return ret;
    }


/**
 * Exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}


/**
 * Register the event handler with the components.
 */
private void initConnections() throws java.lang.Exception 
{
		getLookAndFeelList().addItemListener(ivjEventHandler);
}


/**
 * initialize Look and Feel Options Panel
 */
private void initialize()
{
    try
    {		
	setName("LookAndFeelOptionsPanel");

	setLayout(new GridBagLayout());
	// main sizes its frame from this size.
	setSize(422, 242);
	java.awt.GridBagConstraints constraintsLookAndFeelList = new java.awt.GridBagConstraints();
	constraintsLookAndFeelList.gridx = 0; constraintsLookAndFeelList.gridy = 1;
	constraintsLookAndFeelList.fill = java.awt.GridBagConstraints.HORIZONTAL;
	constraintsLookAndFeelList.anchor = java.awt.GridBagConstraints.WEST;
	// Row 1 sits below the description text. The weight lets the list take most of the extra
	// width.
	constraintsLookAndFeelList.weightx = 0.75;
	constraintsLookAndFeelList.insets = new java.awt.Insets(4, 20, 4, 20);
	add(getLookAndFeelList(), constraintsLookAndFeelList);

	java.awt.GridBagConstraints constraintsPromptLabel = new java.awt.GridBagConstraints();
	constraintsPromptLabel.gridx = 0; constraintsPromptLabel.gridy = 0;
	constraintsPromptLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
	constraintsPromptLabel.insets = new java.awt.Insets(4, 4, 4, 4);
	add(getPromptLabel(), constraintsPromptLabel);
		
	initConnections();
	fillLookAndFeelList();
    } catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
    }
}


/**
 * Load the installed Look and Feels into the selection list
 */
public void lookAndFeelOptionsPanel_Initialize() {

        // Names are appended without clearing the model, so each call adds another full set.
        lfInfo = UIManager.getInstalledLookAndFeels();
        DefaultComboBoxModel cbm =
            (DefaultComboBoxModel)getLookAndFeelList().getModel();

        for (int i = 0; i < lfInfo.length; i++)
        {
            // DefaultComboBoxModel selects the first element added when nothing is selected yet.
            cbm.addElement(lfInfo[i].getName());
        }
}


    /**
     * The main entry point for this class
     */
    public static void main(String[] args)
    {
	try
	{
		JFrame frame = new JFrame();
		LookAndFeelOptionsPanel aLookAndFeelOptionsPanel;
		// Runs the panel alone with no property sheet. Closing the frame exits the JVM.
		aLookAndFeelOptionsPanel = new LookAndFeelOptionsPanel(null);
		frame.setContentPane(aLookAndFeelOptionsPanel);
		frame.setSize(aLookAndFeelOptionsPanel.getSize());
		frame.addWindowListener(
		    new WindowAdapter()
		    {
			    public void windowClosing(WindowEvent e)
			    {
				System.exit(0);
			    }
		    }
		    );
		frame.setVisible(true);
	}
	catch (Throwable exception)
	{
		System.err.println(
		    "Exception occurred in main() of com.telritia.PropertySheet.PropertyPage"
		    );
		exception.printStackTrace(System.out);
	}

    }


    /**
     * set the selected Look and Feel in the selection UI
     *
     * @param  name  name of the desired look and feel
     */
    public void setLookAndFeelSelection(String name)
    {
        // An uneditable combo box keeps its current selection when name is not in the list. A real
        // change of selection fires the item listener and marks the page modified.
        getLookAndFeelList().setSelectedItem(name);
    }
}
