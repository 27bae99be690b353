package core.dialogs;

import com.telritia.widgets.OKCancelDialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog to choose a font family, style and size, starting from the passed font.
 */
public class FontDlg extends OKCancelDialog
{
	private static final String[] STYLES = { "Plain", "Bold", "Italic", "Bold Italic" };
	private static final String[] SIZES = { "8", "10", "12", "14", "16", "18", "20", "24", "28", "32", "36", "48", "72" };

	private JList familyList;
	private JComboBox styleList = new JComboBox(STYLES);
	private JComboBox sizeList = new JComboBox(SIZES);

	public FontDlg(Frame owner, Font font)
	{
		super(owner, "Font");
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		familyList = new JList(families);
		familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		familyList.setSelectedValue(font.getFamily(), true);
		// The style constants are bit flags: PLAIN 0, BOLD 1, ITALIC 2, so they index STYLES.
		styleList.setSelectedIndex(font.getStyle());
		sizeList.setEditable(true);
		sizeList.setSelectedItem(Integer.toString(font.getSize()));

		JPanel choices = new JPanel(new GridLayout(2, 2, 5, 5));
		choices.add(new JLabel("Style"));
		choices.add(styleList);
		choices.add(new JLabel("Size"));
		choices.add(sizeList);

		JPanel main = new JPanel(new BorderLayout(5, 5));
		main.add(new JScrollPane(familyList), BorderLayout.CENTER);
		main.add(choices, BorderLayout.SOUTH);
		setMainPanel(main);
	}

	/**
	 * The chosen font. A size that is not a whole number keeps 12.
	 */
	public Font getSelectedFont()
	{
		String family = (String) familyList.getSelectedValue();
		int size = 12;
		try
		{
			size = Integer.parseInt(sizeList.getSelectedItem().toString().trim());
		}
		catch (NumberFormatException exc)
		{
		}
		return new Font(family, styleList.getSelectedIndex(), size);
	}
}
