package com.telritia.PropertySheet;

import java.util.EventListener;

/**
 * An interface for notifying
 * objects that they should update their settings from a property page.
 */

public interface PropertyPageListener extends EventListener
	{
	/*
	 * Called when the page has been changed.
	 */
	public void pageChanged(PropertyPageEvent evt);
	}
