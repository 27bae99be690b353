package com.telritia.audiopanel;

import java.util.EventObject;

/**
 * An event passed to AudioPanelListeners when the audio state changes.
 * The code tells what happened; see AudioPanelListener for the values.
 */
public class AudioPanelEvent extends EventObject
	{
	private int code;

	public AudioPanelEvent(Object source)
		{
		  // The source is the AudioPanel that fired the event.
		  super(source);
		}

	public void setCode(int code)
		{
		  this.code = code;
		}

	public int getCode()
		{
		  return code;
		}
	}
