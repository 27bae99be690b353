/*
 * Shows a non-modal dialog with a large red countdown label above a row of controls. The label is
 * handed to a Counter, which rewrites it on each tick, and that Counter is handed to a
 * ButtonPanel, whose buttons start and stop it.
 */
package breaktimer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class BreakTimerWindow extends JDialog {

    
    private JLabel timeLabel = new JLabel("10:00", JLabel.CENTER);
    
    /**
     * Field initializers run in textual order, so timeLabel must already exist here, and counter
     * must exist before buttonPanel.
     */
    private Counter counter = new Counter(timeLabel);
    
    private ButtonPanel buttonPanel = new ButtonPanel(counter);
    
    public BreakTimerWindow(Frame owner) {
        super((Frame)null); 
        setTitle("Break Timer");
        setModal(false);
        
        timeLabel.setFont(new Font("Dialog", Font.PLAIN, 120));
        timeLabel.setForeground(Color.RED);

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
                
        cp.add(timeLabel, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.NORTH);
       
    }

    public static void main(String[] args) {
        JFrame jf = new JFrame("Test Frame");
        jf.setBounds(100, 100, 100, 100);
        BreakTimerWindow btw = new BreakTimerWindow(jf); 
        btw.setBounds(200, 200, 600, 300);
        btw.setVisible(true);
        jf.setVisible(true);
        
    }
}
