/*
 * Declares a single callback that receives an integer code when a dialog is dismissed.
 */
package com.telritia.PropertySheet;

public interface ModelessListener
	{
	void dialogDismissed(int code);
	}
