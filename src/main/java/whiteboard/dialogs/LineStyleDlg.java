package whiteboard.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LineStyleDlg extends JDialog {

	private static final long serialVersionUID = 1L;

	private JButton ok;
    private JButton cancel;

    /**
     * Stays CLOSED_OPTION if the dialog is closed from the title bar, so callers must test for
     * OK_OPTION rather than for "not cancel".
     */
    private int ret = JOptionPane.CLOSED_OPTION;


    private JPanel mainPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();

	private JComboBox styleList;
	private JComboBox widthList;
	private JComboBox arrowList;

	/**
	 * The getters index these arrays with the combo index, so each combo must be built from the
	 * same array in the same order.
	 */
	private String[] styles = { "Solid", "Dotted", "Dashed" };
	private String[] widths = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
	private String[] arrows = { "None", "End" };

    public LineStyleDlg(Frame parent) {
        super(parent, "Line Style", true);
        init();
    }

    private void handleCancelButton() {
        // The result is set before hiding, because hiding returns control from the caller's modal
        // setVisible.
        ret = JOptionPane.CANCEL_OPTION;

        setVisible(false);
        dispose();
    }

    private void handleOKButton() {
        ret = JOptionPane.OK_OPTION;

        setVisible(false);
        dispose();
    }

    public int getValue() {
        return ret;
    }

	/**
	 * Get the line width that was set in the dialog.
	 *
	 * @return float
	 */
    public float getLineWidth() {
    	int index = widthList.getSelectedIndex();
    	// Inverse of setLineWidth: index 3 gives 4.0.
    	return index + 1;
    }

    /**
     * Set the line width to show in the dialog.
     *
     * @param width
     */
    public void setLineWidth(float width) {
    	// The width is truncated and mapped to a zero-based index, so 4.0 selects index 3 ("4").
    	// Only widths 1 to 10 match an entry; anything else is outside the list. A change of
    	// selection also fires the width listener, which may reset the arrows.
    	int index = (int)width - 1;
    	widthList.setSelectedIndex(index);
    }

    /**
     * Get the string representing the line style set in the dialog. This will be one
     * of "Solid", "Dotted" or "Dashed".
     *
     * @return	A string.
     */
    public String getLineStyle() {
    	int index = styleList.getSelectedIndex();
    	return styles[index];
    }

    /**
     * Set the line style to show in the dialog.
     *
     * @param style	Should be one of "Solid", "Dotted" or "Dashed".
     */
    public void setLineStyle(String style) {
    	// A style not in the list falls back to "Solid". A null style throws, since equals is
    	// called on it.
    	int index = 0;
    	for(int i=0; i < styles.length; i++) {
    		if (style.equals(styles[i])) {
    			index = i;
    			break;
    		}
    	}
    	styleList.setSelectedIndex(index);
    }

    /**
     * Get the string representing the line arrow style set in the dialog. This will be one
     * of "None" or "End".
     *
     * @return	A string.
     */
    public String getLineArrowStyle() {
    	int index = arrowList.getSelectedIndex();
    	return arrows[index];
    }

    /**
     * Set the line arrow style to show in the dialog.
     *
     * @param style	Should be one of "None" or "End".
     */
    public void setLineArrowStyle(String style) {
    	// A value not in the list falls back to "None". Null throws. While the width forbids
    	// arrows (the list is locked), "None" stays.
    	int index = 0;
    	for(int i=0; i < arrows.length; i++) {
    		if (style.equals(arrows[i])) {
    			index = i;
    			break;
    		}
    	}
    	arrowList.setSelectedIndex(arrowList.isEnabled() ? index : 0);
    }

    /**
     * Initialise the dialog. We use a GridBag layout for the main elements
     * and a flow layout for the OK and Cancel buttons.
     *
     */
    private void init() {
        ok = new JButton("OK");
        // Enter triggers OK.
        getRootPane().setDefaultButton(ok);
        cancel = new JButton("Cancel");

        styleList = new JComboBox(styles);
		widthList = new JComboBox(widths);
		arrowList = new JComboBox(arrows);

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
          
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();      
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        mainPanel.add(new JLabel("Style"), gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(styleList, gbc);
        
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        mainPanel.add(new JLabel("Width"), gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(widthList, gbc);
        
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        mainPanel.add(new JLabel("Arrows"), gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(arrowList, gbc);
        
  
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(ok);
        buttonPanel.add(cancel);

        cp.add(mainPanel, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);

        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleCancelButton();
            }
        });

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleOKButton();
            }
        });
        
        // Arrows are only allowed at width 1. Any other width forces "None" and locks the arrow
        // list. The reset comes before disabling, so the list never stays on "End" while locked.
        widthList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int index = widthList.getSelectedIndex();
					int width = index + 1;
					if (width == 1) {
						arrowList.setEnabled(true);
					} else {
						// set arrows to none
				    	setLineArrowStyle("None");
						arrowList.setEnabled(false);
					}
				}
			}
        });

        // Pack first so the size is known when centring on the parent.
        pack();
        setLocationRelativeTo(getParent());

     }

    public static void main(String[] args) {
    	JFrame jf = new JFrame("Test Frame");
    	jf.setBounds(100,100,100,100);
    	jf.setVisible(true);
    	
        LineStyleDlg dlg = new LineStyleDlg(jf);

    	dlg.setLineStyle("Dotted");
    	dlg.setLineWidth(4);
    	dlg.setLineArrowStyle("End");
        dlg.setModal(true);
        dlg.setVisible(true);

        int val = dlg.getValue();
        if (val == JOptionPane.OK_OPTION) {
            System.out.println("User oked dialog");
            System.out.println("Line width: " + dlg.getLineWidth());
            System.out.println("Line style: " + dlg.getLineStyle());
            System.out.println("Line arrows: " + dlg.getLineArrowStyle());
        }
    }

}
