/*
 * Builds a toolbar with three icon buttons that start, stop and rewind audio. Each button carries
 * a tooltip and forwards its clicks to its own private handler method.
 */
package core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class AudioControlPanel extends JToolBar {
    private JButton startButton;
    private JButton stopButton;
    private JButton rewindButton;
    

    public AudioControlPanel() {        
        ImageIcon i;
        ClassLoader cl = this.getClass().getClassLoader();
        
        // The icons are looked up as classpath resources through the class loader, so the file
        // names are taken relative to the classpath root.
        i = new ImageIcon(cl.getResource("VCRForward.gif"));
        startButton = new JButton(i);
        startButton.setToolTipText("Start audio");
        this.add(startButton);
        
        i = new ImageIcon(cl.getResource("VCRStop.gif"));
        stopButton = new JButton(i);
        stopButton.setToolTipText("Stop audio");
        this.add(stopButton);
        
        i = new ImageIcon(cl.getResource("VCRRewind.gif"));
        rewindButton = new JButton(i);
        rewindButton.setToolTipText("Rewind audio");
        this.add(rewindButton);
        
        // add listeners
        startButton.addActionListener (new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    handleStart();
                }
            });
        
        stopButton.addActionListener (new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    handleStop();
                }
            });
        
        rewindButton.addActionListener (new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    handleRewind();
                }
            });
        
    }
    private void handleRewind() {
    }
    private void handleStart() {
    }
    private void handleStop() {
    } 
    
}
