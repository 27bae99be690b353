/*
 * Presents a property page with three radio buttons in one ButtonGroup, so at most one autoplay
 * choice is selected at a time. Each button carries an action command that getAutoplayOption maps
 * back to a Client constant, while setAutoplayOption goes the other way by selecting the matching
 * button. Any item change on any button marks the page modified, including selections made by
 * setAutoplayOption itself, because Swing fires item events for programmatic setSelected calls. A
 * main method builds a frame and sheet to show the page on its own.
 */
package core.dialogs;

import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertyPageEvent;
import com.telritia.PropertySheet.PropertyPageListener;
import com.telritia.PropertySheet.PropertySheet;

import core.Client;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * Property page offering three mutually exclusive autoplay choices, read and written as
 * Client's AUTOPLAY_NEVER, AUTOPLAY_FIRST and AUTOPLAY_ALWAYS.
 */
public class AutoplayOptionsPanel
	extends PropertyPage
{
	/**
	 * Non-editable, transparent text area that wraps by word and serves as the question above the
	 * buttons.
	 */
	private JTextArea label = new JTextArea("How should the Viewer " + 
		"automatically play voice-overs when you turn to a new page?");
	private JRadioButton neverButton = new JRadioButton(
		"Never play automatically");
	private JRadioButton firstButton = new JRadioButton(
		"Only first time page selected");
	private JRadioButton alwaysButton = new JRadioButton(
		"Always play automatically");
	private JPanel mainPanel = new JPanel();
	private BoxLayout boxlayout;
	private ButtonGroup group = new ButtonGroup();

	public AutoplayOptionsPanel(PropertySheet ps)
	{
		super(ps);
		initializeLayout();
		// Switching buttons fires DESELECTED on the old one and SELECTED on the new one, so
		// setModified(true) runs twice for one change.
		neverButton.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				setModified(true);
			}
		});
		firstButton.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				setModified(true);
			}
		});
		alwaysButton.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				setModified(true);
			}
		});
	}

	private void initializeLayout()
	{
		boxlayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
		mainPanel.setLayout(boxlayout);
		mainPanel.add(neverButton);
		mainPanel.add(firstButton);
		mainPanel.add(alwaysButton);
		// The group, not the panel, enforces mutual exclusion; adding to mainPanel only places the
		// buttons.
		group.add(neverButton);
		group.add(firstButton);
		group.add(alwaysButton);
		// These strings must match the ones compared in getAutoplayOption; a mismatch would make
		// that method return -1 even with a button selected.
		neverButton.setActionCommand("Never");
		firstButton.setActionCommand("First");
		alwaysButton.setActionCommand("Always");
		neverButton.setMnemonic('N');
		firstButton.setMnemonic('F');
		alwaysButton.setMnemonic('L');
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setOpaque(false);
		setLayout(new BorderLayout());
		add(label, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Returns AUTOPLAY_NEVER, AUTOPLAY_FIRST or AUTOPLAY_ALWAYS. Returns -1 when no button is
	 * selected.
	 */
	public int getAutoplayOption()
	{
		int ret = -1;
		// getSelection is null until some button has been selected, for example right after
		// construction and before setAutoplayOption.
		ButtonModel bm = group.getSelection();
		if (bm == null)
		{
			return ret;
		}
		String action = bm.getActionCommand();
		if (action.equals("Never"))
		{
			ret = Client.AUTOPLAY_NEVER;
		}
		else if (action.equals("First"))
		{
			ret = Client.AUTOPLAY_FIRST;
		}
		else if (action.equals("Always"))
		{
			ret = Client.AUTOPLAY_ALWAYS;
		}
		return ret;
	}

	/**
	 * Values other than the three AUTOPLAY options are ignored and leave the current selection as
	 * it was.
	 */
	public void setAutoplayOption(int o)
	{
		// Case labels require Client's constants to be compile-time constants.
		switch (o)
		{
			case Client.AUTOPLAY_NEVER:
				neverButton.setSelected(true);
				break;
			case Client.AUTOPLAY_FIRST:
				firstButton.setSelected(true);
				break;
			case Client.AUTOPLAY_ALWAYS:
				alwaysButton.setSelected(true);
				break;
		}
	}

	public static void main(String[] args)
	{
		JFrame jf = new JFrame("Test Autoplay Options");
		Container cp = jf.getContentPane();
		cp.setLayout(new BorderLayout());

		jf.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		jf.setSize(400, 400);
		jf.setVisible(true);
		PropertySheet ps = new PropertySheet(jf, "Automatic Play");

		AutoplayOptionsPanel aop = new AutoplayOptionsPanel(ps);
		// Preselects the First button, which also triggers the item listeners and marks the page
		// modified before it is shown.
		aop.setAutoplayOption(Client.AUTOPLAY_FIRST);
		aop.addPageListener(new PropertyPageListener()
		{
			public void pageChanged(PropertyPageEvent ppe)
			{
				System.out.println("New value!");
			}
		});
		ps.addPage("Automatic Play", aop);

		ps.showCentered();
		// Reads the selection after showCentered returns and prints the mapped constant, or -1 if
		// nothing is selected.
		int option = aop.getAutoplayOption();
		System.out.println("Autoplay option: " + option);
	}
}
