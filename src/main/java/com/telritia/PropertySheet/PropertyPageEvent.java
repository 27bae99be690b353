package com.telritia.PropertySheet;

import java.util.EventObject;

/**
 * An event passed to a property sheet page to indicate its properties
 * have been changed.
 */


public class PropertyPageEvent extends EventObject
	{
	public PropertyPageEvent(Object source)
		{
		  // The source is the page that changed, as passed by applyPressed.
		  super(source);
		}

	}
