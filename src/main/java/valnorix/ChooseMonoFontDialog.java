package valnorix;

import com.telritia.widgets.OKCancelDialog;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog over a listing window that offers the installed monospaced font families.
 */
public class ChooseMonoFontDialog extends OKCancelDialog {

	private JList familyList;

	public ChooseMonoFontDialog(Dialog owner) {
		super(owner, "Choose Font");
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		ArrayList<String> mono = new ArrayList<String>();
		for (String family : families) {
			// A family is monospaced when a narrow and a wide letter take the same width. A family
			// without the letters would measure its missing-glyph box for both.
			Font font = new Font(family, Font.PLAIN, 12);
			FontMetrics fm = getFontMetrics(font);
			if (font.canDisplayUpTo("iW") == -1 && fm.charWidth('i') == fm.charWidth('W')) {
				mono.add(family);
			}
		}
		familyList = new JList(mono.toArray());
		familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		familyList.setSelectedIndex(0);
		familyList.setVisibleRowCount(12);
		setMainPanel(new JScrollPane(familyList));
	}

	public void setFontString(String family) {
		familyList.setSelectedValue(family, true);
	}

	/**
	 * A plain 12 point font of the chosen family; callers take the family only.
	 */
	public Font getSelectedFont() {
		return new Font((String) familyList.getSelectedValue(), Font.PLAIN, 12);
	}
}
