/*
 * Counts down minutes and seconds on a java.util.Timer thread and writes each value into the
 * JLabel. start resets the shared fields and schedules a task that runs at once and then every
 * second; stop cancels it.
 */
package breaktimer;

import java.awt.Toolkit;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class Counter {

	private int minutes = 10;
	private int seconds = 0;
	private Timer theTimer;

	private JLabel theLabel;
	
    private class MyTimerTask extends TimerTask {

    	/**
    	 * Shows the current value before decrementing, so start(1) displays 1:00, 0:59 ... 0:00
    	 * over 61 ticks and beeps on the tick that shows 0:00.
    	 */
    	@Override
    	public void run() {
    		String s = String.valueOf(minutes) + ":" + (seconds > 9 ? seconds : ("0" + seconds)); 
    		// The label is changed on the event thread, as Swing requires.
    		SwingUtilities.invokeLater(() -> theLabel.setText(s));
    		
    		if (seconds > 0) {
    			seconds--;
    		}
    		else {
    			if (minutes > 0) {
    				minutes--;
    				seconds = 59;
    			}
    			else {
    				theTimer.cancel();
    				Toolkit.getDefaultToolkit().beep();
    			}
    		}
    	}
    	
    }
    
    public Counter(JLabel theLabel) {
        this.theLabel = theLabel;
    }
    
    public void start(int duration) {
    	// A countdown already running is stopped first, so only one timer counts.
    	stop();
    	minutes = duration;
    	seconds = 0;
    	theTimer = new Timer();
    	theTimer.schedule(new MyTimerTask(), 0, 1000);
    }
    
    public void stop() {
    	if (theTimer != null) {
    		theTimer.cancel();
    	}
    	theTimer = null;
    }
}
