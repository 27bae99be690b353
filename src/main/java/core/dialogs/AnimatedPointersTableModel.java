/*
 * Shows the pointer list of an animated pointer movie as a five-column Swing table: image icon,
 * start time, duration, x and y. The constructor fetches the movie's pointer list once. Row
 * counts, lookups and edits read that list, while appends and deletes go through the movie and
 * then fire table events. Those events only match the rows if the fetched list is the one the
 * movie updates.
 */
package core.dialogs;

import core.AnimatedPointer;
import core.AnimatedPointerMovie;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class AnimatedPointersTableModel extends AbstractTableModel {

	private AnimatedPointerMovie apm;

	/**
	 * Fetched once and never refreshed, so every row index in this model refers to this list.
	 */
	private Vector pointerList;

	public AnimatedPointersTableModel(AnimatedPointerMovie apm) {
		this.apm = apm;
		pointerList = apm.getPointerList();
	}

	public int getColumnCount() {
		// Fixed at five, matching the cases handled in getColumnName, getValueAt and setValueAt.
		return 5;
	}

	public int getRowCount() {
		return pointerList.size();
	}

	@Override
	public String getColumnName(int col) {
		String sRet = null;
		switch (col) {
		case 0: sRet = "Pointer"; break;
		case 1: sRet = "Start Time"; break;
		case 2: sRet = "Duration"; break;
		case 3: sRet = "X"; break;
		case 4: sRet = "Y"; break;
		}
		return sRet;
	}

	public Object getValueAt(int row, int col) {
		Object ret = null;
		// A null element yields null for every column instead of a value.
		AnimatedPointer ap = (AnimatedPointer) pointerList.elementAt(row);
		if (ap != null) {
			switch (col) {
			case 0:
				String fname = ap.getImageFname();
				// Column 0 gives an icon built from the file name, so the table shows an image
				// rather than the name.
				ret = new FnameImageIcon(fname);
				break;
			case 1:
				int time = ap.getStartTime();
				Integer i = new Integer(time);
				ret = i;
				break;
			case 2:
				time = ap.getDuration();
				i = new Integer(time);
				ret = i;
				break;
			case 3:
				int x = ap.getX();
				i = new Integer(x);
				ret = i;
				break;
			case 4:
				int y = ap.getY();
				i = new Integer(y);
				ret = i;
				break;
			}
		}
		return ret;
	}

	@Override
	public Class getColumnClass(int c) {
		// The class comes from what row 0 returns: FnameImageIcon for column 0 and Integer for the
		// rest.
		return getValueAt(0, c).getClass();
	}

	public void appendRow(AnimatedPointer ap) {
		apm.addPointer(ap);
		// The new pointer is taken to be last; with 3 pointers before the add, size is 4 and row 3
		// is announced.
		int rows = pointerList.size();
		fireTableRowsInserted(rows-1,rows-1);
	}
	
	public void deleteRow(int row) {
		// The pointer is looked up first because removal goes through the movie by object, not by
		// index.
		AnimatedPointer ap = (AnimatedPointer) pointerList.elementAt(row);
		apm.removePointer(ap);
		fireTableRowsDeleted(row, row);
	}

	public AnimatedPointer getPointerAt(int row) {
		return (AnimatedPointer) pointerList.elementAt(row);
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	@Override
	public void setValueAt(Object o, int row, int col) {
		AnimatedPointer ap = (AnimatedPointer) pointerList.elementAt(row);
		if (ap != null) {
			switch (col) {
			case 0:
				// Column 0 expects an FnameImageIcon. The other columns take the edited number, as
				// the Integer the table's number editor gives or as text.
				FnameImageIcon img = (FnameImageIcon) o;
				ap.setImageFname(img.getFileName());
				fireTableCellUpdated(row, col);
				break;
			case 1:
				int i;
				try {
					// String.valueOf accepts either an Integer or text, so both Integer 42 and
					// "42" become 42.
					Integer I = Integer.valueOf(String.valueOf(o));
					i = I.intValue();
					ap.setStartTime(i);
					fireTableCellUpdated(row, col);
				} catch (NumberFormatException e) {
					// A non-numeric start time is only printed; the pointer keeps its old value
					// and no event fires.
					System.out.println("Bad number entered");
				}
				// maybe should show warning dialog here
				break;
			case 2:
				// Unlike column 1, a non-numeric value here throws NumberFormatException out of
				// setValueAt.
				Integer I = Integer.valueOf(String.valueOf(o));
				i = I.intValue();
				ap.setDuration(i);
				fireTableCellUpdated(row, col);
				break;
			case 3:
				I = Integer.valueOf(String.valueOf(o));
				i = I.intValue();
				ap.setX(i);
				fireTableCellUpdated(row, col);
				break;
			case 4:
				I = Integer.valueOf(String.valueOf(o));
				i = I.intValue();
				ap.setY(i);
				fireTableCellUpdated(row, col);
				break;
			}
		}
	}
}
