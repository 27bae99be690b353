/*
 * Swing window type that keeps a page reference and overrides clone.
 */
package core;

import javax.swing.JFrame;

public class FAQWindow extends JFrame
{
	private Page thePage;

	/** Clones the element.
	 */
	public Object clone()
	{
		FAQElement theClone = null;
		try
		{
			theClone = (FAQElement)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}
		return theClone;
	}
}
