/*
 * Lays out Start and Stop buttons with a duration field and passes the clicks to the Counter it
 * was given. Start reads the field as whole minutes and restarts the countdown with that value,
 * while Stop only cancels the running countdown.
 */
package breaktimer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ButtonPanel extends JPanel  {
    
    private JLabel durationLabel = new JLabel("Duration in minutes");
    
    private JTextField durationText = new JTextField(10);
    
    private JButton startButton = new JButton("Start");
    
    private JButton stopButton = new JButton("Stop");
    
    private Counter counter;
    
    public ButtonPanel(Counter counter) {
        
    	this.counter = counter;
        
        setLayout(new FlowLayout());
        add(startButton);
        add(stopButton);
        add(durationLabel);
        add(durationText);
        
        durationText.setText("10");
        
        startButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    start();
                }
            });
        
        stopButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stop();
                }
            });
    }
    
    
    private void stop() {
        counter.stop();
    }
    
    /**
     * Falls back to 10 minutes in two cases. A blank field keeps its text, while text that
     * Integer.parseInt rejects, such as "5.5", is replaced by "10". A parsed value is passed on
     * unchecked, so "0" or "-3" reach Counter.start as typed.
     */
    private void start() {
        int duration = 10;
        String s = durationText.getText();
        s = s.trim();
        if (s.length() > 0) {
            try {
                duration = Integer.parseInt(s);
            }
            catch (NumberFormatException e) {
                System.out.println("Invalid duration, using default");
                durationText.setText("10");
            }
        }
        counter.start(duration);
    }
}
