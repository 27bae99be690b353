package com.telritia.PropertySheet;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class is a container that is displayed by the PropertySheet class as
 * one of its pages.  Concrete pages extend this class.
 */
public abstract class PropertyPage extends JPanel
	{

	private PropertySheet propertySheet;
	private boolean modified;
	private Vector listeners;

	public PropertyPage(PropertySheet propertySheet)
		{
		  modified = false;
		  listeners = new Vector();
		  this.propertySheet = propertySheet;
		}

	public void addPageListener(PropertyPageListener pl)
		{
		  listeners.addElement(pl);
		}

	/**
	 * Called when apply is pressed.  If the page was modified, the listeners
	 * are notified; the modified flag is then cleared.
   */
	public void applyPressed()
		{
		  // Listeners hear only about changes since the last apply; the flag is cleared either
		  // way.
		  if (modified)
			{
			  PropertyPageEvent pce = new PropertyPageEvent(this);
			  firePropertyPageEvent(pce);
			}
		  setModified(false);
		}

	/**
	 * Called when cancel is pressed.  Derived page classes may override
	 * this.
   */
	public void cancelPressed()
		{
		}

	/**
	 * Use Vector clone to get a temporary copy of the
	 * listeners and notify each that the page has been changed.
	 */
	public void firePropertyPageEvent(PropertyPageEvent evt)
		{
		  // Iterates a copy so a listener may add or remove listeners during notification without
		  // disturbing this loop.
		  Vector list = (Vector)listeners.clone();
		  for (int i = 0; i < list.size(); i++)
			{
			  PropertyPageListener ppl = (PropertyPageListener)list.elementAt(i);
			  ppl.pageChanged(evt);
			}

		}

	public boolean getModified()
		{
		  return modified;
		}

	/**
	 * Called when OK is pressed.  Derived page classes may override
	 * this.
   */
	public void okPressed()
		{

		}

	public void removePageListener(PropertyPageListener pl)
		{
		  listeners.removeElement(pl);
		}

	/**
	 * Set the modified flag.   If true, indicate the page has been changed.  The
	 * PropertySheet will be notified of the change.
	 */
	public void setModified(boolean f)
		{
		  modified = f;
		  // Only setting true notifies the sheet; clearing the flag, as applyPressed does, sends
		  // nothing.
		  if (f)
			propertySheet.pageChanged();
		}

	public PropertySheet getPropertySheet()
		{
		  return propertySheet;
		}
	}
