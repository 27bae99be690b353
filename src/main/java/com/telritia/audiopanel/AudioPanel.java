package com.telritia.audiopanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;

/**
 * Use the JMF to play audio.  A small audio player panel with toggle
 * buttons and an elapsed / total time display.  The button icons are
 * loaded as class path resources.
 */
public class AudioPanel extends JPanel
	{

	private JToggleButton startButton;
      private JToggleButton pauseButton;
      private JToggleButton stopButton;
	private JLabel timeDisplay;
	private Timer timer;
	private int seconds;
	private int duration;
	private Player player;
	private Vector listeners;

	public AudioPanel()
		{
		  timeDisplay = new JLabel("00:00 / 00:00");
		  listeners = new Vector();
		  setDoubleBuffered(false);
		  setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		  // setup the icons on the buttons.  They are loaded as resources
		  // through the class loader.
		  ClassLoader cl = getClass().getClassLoader();
		  // Icons are looked up at the class path root; getResource returns null for a name it
		  // can't find.
		  ImageIcon icon = new ImageIcon(cl.getResource("start.gif"));
		  startButton = new JToggleButton(icon);
		  startButton.setToolTipText("Start");
		  startButton.setSize(16, 16);
		  add(startButton);
		  icon = new ImageIcon(cl.getResource("pause.gif"));
		  pauseButton = new JToggleButton(icon);
		  pauseButton.setToolTipText("Pause");
		  add(pauseButton);
		  icon = new ImageIcon(cl.getResource("stop.gif"));
		  stopButton = new JToggleButton(icon);
		  stopButton.setToolTipText("Stop");
		  add(stopButton);
		  Component spacer = Box.createVerticalStrut(10);
		  add(spacer);
		  add(timeDisplay);
		  spacer = Box.createVerticalStrut(10);
		  add(spacer);
		  timeDisplay.setVerticalAlignment(JLabel.CENTER);
		  // add listeners for the buttons.
		  startButton.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				  handleStart();
				}
			});
		  stopButton.addActionListener(new java.awt.event.ActionListener()
            {
			public void actionPerformed(ActionEvent evt)
				{
				  handleStop();
				}
			});
		  pauseButton.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				  handlePause();
				}
			});
		  // disabled by default, until the audio file is loaded.
		  startButton.setEnabled(false);
		  stopButton.setEnabled(false);
		  pauseButton.setEnabled(false);
		  stopButton.setSelected(false);
		  // Ticks once a second to refresh the elapsed time; it is started and stopped together
		  // with the player.
		  timer = new Timer(1000, new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				  timerClick();
				}
			});
		}

	/**
	 * Called by the controller listener.  We only care about two control
	 * events:  RealizeCompleteEvent - enables the start button, and the
   EndOfMediaEvent.  We reset to the beginning and enable start button.
   */
	private void handleControllerEvent(ControllerEvent evt)
		{
		  if (evt instanceof RealizeCompleteEvent)
			{
			  // The player has been fully realized, so read the duration
			  // and enable start.
			  Time total = player.getDuration();
			  // Duration is truncated to whole seconds, so 125.9 seconds shows as 02:05.
			  duration = (int)total.getSeconds();
			  updateTimeDisplay();
			  startButton.setEnabled(true);
			}
		  else if (evt instanceof EndOfMediaEvent)
			{
			  // reset the player to the beginning
			  player.setMediaTime(new Time(0));
			  seconds = 0;
			  updateTimeDisplay();
			  startButton.setEnabled(true);
			  stopButton.setEnabled(false);
                        pauseButton.setEnabled(false);
                        fireAudioPanelEvent(3);
			}
		}


	/**
	 * Called by listeners.  Pause the player and stop the timer, keeping
	 * the current position.
	 */
	private void handlePause()
		{
            startButton.setEnabled(true);
		  stopButton.setEnabled(true);
		  pauseButton.setEnabled(false);
		  startButton.setSelected(false);
		  if (player != null)
			{
			  player.stop();
			  timer.stop();
			  // Code 2 means paused; the media time is kept, so start resumes from here.
			  fireAudioPanelEvent(2);
			}
        }
		/**
	 * Called by after an Start audio click.  Start the player and start the
	 * timer.
	 */
	private void handleStart()
		{
		  // Buttons change even with no player; the player, timer and event only act once a player
		  // exists.
		  startButton.setEnabled(false);
		  stopButton.setEnabled(true);
                pauseButton.setEnabled(true);
		  stopButton.setSelected(false);
                pauseButton.setSelected(false);
		  if (player != null)
			{
			  player.start();
			  timer.start();
			  // Code 0 means started, as listed in AudioPanelListener.
			  fireAudioPanelEvent(0);
			}

		}

	/**
	 * Called by listeners.  If playing, stop the timer and the player and
	 * rewind to the beginning.
	 */
	private void handleStop()
		{
		  startButton.setEnabled(true);
		  stopButton.setEnabled(false);
                pauseButton.setEnabled(false);
		  startButton.setSelected(false);
            // Rewinding and code 1 happen only while the timer runs, that is while playing; from a
            // paused state only the buttons change.
            if (player != null && timer.isRunning())
			{
			  timer.stop();
			  player.stop();
			  player.setMediaTime(new Time(0));
			  seconds = 0;
			  updateTimeDisplay();
			  fireAudioPanelEvent(1);
			}
		}




	public static void main(String[] args)
		{
		  JFrame jf = new JFrame("test Audio Panel");
		  Container cp = jf.getContentPane();
		  cp.setLayout(new BorderLayout());
		  AudioPanel ap = new AudioPanel();
		  cp.add(ap, BorderLayout.NORTH);
		  try
			{
			  ap.setAudioFile("reminder.wav");
			}
		  catch (IOException exc)
			{
			  System.out.println("Error: " + exc);
			  System.exit(0);
			}
		  jf.addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent evt)
				{
				  System.exit(0);
				}
			});
		  jf.setSize(400, 400);
		  jf.setVisible(true);
		}

	/**
	 * Create a player from the passed file.  If no player can be created
	 * the error is printed and the panel stays without audio.
	 */
	public void setAudioFile(String fname) throws IOException
		{
		  if (fname != null)
			{
			  // The name becomes a file: URL, so "reminder.wav" gives "file:reminder.wav".
			  String url = "file:" + fname;
			  try
				{
				  MediaLocator ml = new MediaLocator(url);
				  player = Manager.createPlayer(ml);
				}
			  catch (NoPlayerException exc)
				{
					// just print and return; running without audio is
					// preferred over failing.
					System.out.println(exc);
					// On NoPlayerException any earlier player stays in place and the display is
					// not refreshed.
					return;
                   }
			  // listen for when the player gets realized or ends.
			  player.addControllerListener(new ControllerListener()
				{
				public void controllerUpdate(ControllerEvent evt)
					{
					  handleControllerEvent(evt);
					}
				});
			  // realize sets up the audio.
			  player.realize();
			  // realize returns before the player is ready; the duration is only set when
			  // RealizeCompleteEvent arrives.
			  startButton.setEnabled(true);
			}
		  else
			{
			// With a null name only the duration is reset; any earlier player is kept.
			duration = 0;
			}
			updateTimeDisplay();
		}

	/**
	 * Update the display as the player runs.
	 */
	private void timerClick()
		{
		  updateTimeDisplay();
		}

	private void updateTimeDisplay()
		{
		  // get the current time.
		  // audio file must actualy be loaded first.
		  if (player != null)
			{
			  Time curTime = player.getMediaTime();
			  // Elapsed time is read from the player on every refresh, so the seconds field is
			  // always overwritten; with no player it is 0.
			  seconds = (int)curTime.getSeconds();
			}
		  else
			{
			  // not using audio
			  seconds = 0;
			}
		  // get minutes elapsed and the remainder of seconds.
		  int elapsedMinutes = seconds / 60;
            // Example: 125 seconds gives 2 minutes and 5 seconds, shown as 02:05.
            int elapsedSeconds = seconds % 60;
		  String strElapsedMinutes;
		  String strElapsedSeconds;
		  // Minutes have no upper bound, so 6000 seconds shows as 100:00.
		  if (elapsedMinutes < 10)
			{
			  strElapsedMinutes = "0" + elapsedMinutes;
			}
		  else
			{
			  strElapsedMinutes = "" + elapsedMinutes;
			}
		  // pad with a leading zero if needed.  Seconds will always have
		  // a value, possible 0.
		  if (elapsedSeconds < 10)
			{
			  strElapsedSeconds = "0" + elapsedSeconds;
			}
		  else
			{
			  strElapsedSeconds = "" + elapsedSeconds;
			}
		  int durationMinutes = duration / 60;
		  int durationSeconds = duration % 60;
		  String strDurationMinutes;
		  String strDurationSeconds;
		  if (durationMinutes < 10)
			{
			  strDurationMinutes = "0" + durationMinutes;
			}
		  else
			{
			  strDurationMinutes = "" + durationMinutes;
			}
		  if (durationSeconds < 10)
			{
			  strDurationSeconds = "0" + durationSeconds;
			}
		  else
			{
			  strDurationSeconds = "" + durationSeconds;
			}

		  String s = strElapsedMinutes + ":" + strElapsedSeconds + " / " +
			strDurationMinutes + ":" + strDurationSeconds;
		  timeDisplay.setText(s);
		}

	/**
	 * Called to disable the buttons until someone else enables the panel.
	 */
	public void setEnabled(boolean f)
		{
		  // Only disabling is handled; setEnabled(true) leaves the buttons unchanged and does not
		  // call super.
		  if (!f)
			{
			  startButton.setEnabled(false);
			  startButton.setSelected(false);
			  stopButton.setEnabled(false);
			  stopButton.setSelected(false);
			  pauseButton.setEnabled(false);
			  pauseButton.setSelected(false);
			}
		}

	/**
	 * Stop the audio.
	 */
	public void stopAudio()
		{
		  handleStop();
		}
		/**
	 * Start the audio.
	 */
	public void startAudio()
		{
		  handleStart();
		}

	/**
	 * Add the listener to our list of listeners.
	 */
	public void addAudioPanelListener(AudioPanelListener l)
		{
		  listeners.addElement(l);
		}
		/**
	 * Remove the passed listener.
	 */
	public void removeAudioPanelListener(AudioPanelListener l)
		{
		  listeners.removeElement(l);
		}
		/**
	 * A simple multicaster.  Make a copy of our listeners and step through,
	 * notifying each of the audio state change.
	 */
	private synchronized void fireAudioPanelEvent(int code)
		{
		  // Iterates a copy so listeners may add or remove themselves during a callback;
		  // synchronized makes fires from different threads run one at a time.
		  Vector v = (Vector)listeners.clone();
		  AudioPanelEvent ape = new AudioPanelEvent(this);
		  ape.setCode(code);
		  for (int i = 0; i < v.size(); i++)
			{
			  AudioPanelListener apl = (AudioPanelListener)v.elementAt(i);
			  apl.audioStateChanged(ape);
			}
		}

}
