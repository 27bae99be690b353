/*
 * Drives a break timer window on the Swing thread and reads its countdown label after real sleeps.
 * It checks that the label starts at ten minutes, counts down from the minutes typed, ignores a
 * second Start, freezes on Stop and shows zero for zero minutes.
 */
package breaktimer;

import static org.junit.Assert.*;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import testutil.Swing;

public class BreakTimerTest
{
	@Test
	public void countsDownFromTheMinutesSetAndStops() throws Exception
	{
		BreakTimerWindow[] w = new BreakTimerWindow[1];
		Swing.run(() -> {
			w[0] = new BreakTimerWindow(null);
			w[0].setBounds(0, 0, 600, 300);
			w[0].setVisible(true);
		});
		JLabel time = Swing.find(w[0], JLabel.class, l -> l.getText().contains(":"));
		assertEquals("10:00", time.getText());

		// Start pressed twice counts down once, a second a second.
		Swing.run(() -> {
			Swing.find(w[0], JTextField.class).setText("1");
			Swing.button(w[0], "Start").doClick();
			Swing.button(w[0], "Start").doClick();
		});
		// 1.5 seconds leaves room for one tick only; two running countdowns would have shown 0:58
		// by now.
		Thread.sleep(1500);
		assertEquals("0:59", time.getText());
		Swing.run(() -> Swing.button(w[0], "Stop").doClick());
		Thread.sleep(1200);
		assertEquals("0:59", time.getText());

		Swing.run(() -> {
			Swing.find(w[0], JTextField.class).setText("0");
			Swing.button(w[0], "Start").doClick();
		});
		Thread.sleep(1200);
		assertEquals("0:00", time.getText());
		Swing.run(w[0]::dispose);
	}
}
