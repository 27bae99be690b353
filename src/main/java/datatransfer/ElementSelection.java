package datatransfer;

import core.Element;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a page element on the clipboard for Cut, Copy and Paste. The element is handed back
 * as it was given; the Designer clones it again on paste.
 */
public class ElementSelection implements Transferable, ClipboardOwner
{
	/** The flavor of a page element held by this program */
	public static DataFlavor elementFlavor = new DataFlavor(Element.class, "Page element");

	private Element element;

	public ElementSelection(Element element)
	{
		this.element = element;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { elementFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return elementFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}
		return element;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}
}
