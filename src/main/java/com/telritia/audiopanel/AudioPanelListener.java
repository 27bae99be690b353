package com.telritia.audiopanel;

/**
 * A listener notified when the state of the audio panel changes.
 */
public interface AudioPanelListener
	{
	/**
	 * Called when the audio state is changed.  Check the code
   to see what happened.
   * 0 - started.
   * 1 - stopped.
   * 2 - paused.
   * 3 - end of media reached.
   @see AudioPanelEvent
*/
public void audioStateChanged(AudioPanelEvent evt);
	}
