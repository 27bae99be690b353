package core.dialogs;

import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertySheet;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Property page showing only the RGB tab of a color chooser. The chooser's own color is the page's
 * value.
 */
public class ColorPanel
	 extends PropertyPage
{
	private AbstractColorChooserPanel ccp;
	private JColorChooser jcc = new JColorChooser();

	public ColorPanel(PropertySheet ps)
	{
		super(ps);
		initializeLayout();
		// The RGB panel sets the chooser's selection model, which tells of each colour change.
		jcc.getSelectionModel().addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				setModified(true);
			}
		});
	}

	public Color getColor()
	{
		return jcc.getColor();
	}

	private void initializeLayout()
	{
		setLayout(new BorderLayout());

		// Add only the RGB panel to this object and no other JPanel
		AbstractColorChooserPanel panels[] = jcc.getChooserPanels();
		for (int i = 0; i < panels.length; i++)
		{
			String name = panels[i].getDisplayName();
			// The match is on the display name, so a chooser whose RGB tab carries another name
			// adds no panel.
			if (name.equals("RGB"))
			{
				ccp = panels[i];
				add(ccp);
			}
		}
	}

	public void setColor(Color newValue)
	{
		jcc.setColor(newValue);
	}
}
