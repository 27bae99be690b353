/*
 * Clipboard or drag payload that carries a Vector of objects in three flavors: the Vector itself
 * under a custom List flavor, a String built from each element's toString, and that String as a
 * Unicode-encoded byte stream for plain text.
 */
package com.telritia.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class ListTransferable implements java.awt.datatransfer.Transferable, java.io.Serializable {
	public static DataFlavor ListFlavor = null;

	private Vector objs = new Vector();
	private String s;

	static {
		// The custom flavor's representation class is Vector, so receivers get the objs Vector
		// back directly.
		ListFlavor = new DataFlavor(java.util.Vector.class,"List");
	}

	public ListTransferable() {
	}

	public ListTransferable(Object o) {
		objs.addElement(o);
		s = o.toString();
	}

	public ListTransferable(Vector objs) {
		// The Vector is kept by reference, so later changes show up in the List flavor but not in
		// the text, which is built only once here.
		this.objs = objs;
		// Each element is followed by a newline, so elements a and b give the text a, newline, b,
		// newline.
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<objs.size();i++) {
			sb.append(objs.elementAt(i).toString());
			sb.append("\n");
		}
		s = new String(sb);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,IOException {
		if (flavor.equals(ListFlavor))
			return(objs);
		else if (flavor.equals(DataFlavor.stringFlavor))
			return(s);
		else if (flavor.equals(DataFlavor.plainTextFlavor)) {
			return(new ByteArrayInputStream(s.getBytes("Unicode")));
		} else
			throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor df[] = new DataFlavor[3];

		df[0] = ListFlavor;
		df[1] = DataFlavor.stringFlavor;
		df[2] = DataFlavor.plainTextFlavor;

		return(df);
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor.equals(ListFlavor) || flavor.equals(DataFlavor.stringFlavor) ||
				flavor.equals(DataFlavor.plainTextFlavor))
			return(true);
		else
			return(false);
	}

	public static void main(String args[]) {
		System.out.println("In main");
	}
}
