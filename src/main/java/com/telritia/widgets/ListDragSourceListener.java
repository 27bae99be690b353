/*
 * Drag-source callbacks for a DnDList that print trace output while debug is set. At the end of a
 * drag, once the drop has succeeded, they tell the list to remove the dragged items. Only
 * dragDropEnd changes state; the other callbacks just log or do nothing.
 */
package com.telritia.widgets;

import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

class ListDragSourceListener implements DragSourceListener {
    private DnDList theList;
    private boolean debug = true;

    public ListDragSourceListener(DnDList theList) {
      this.theList = theList;

      if (debug)
        System.out.println("ListDragSourceListener ctor");
    }

    public void dragEnter(DragSourceDragEvent dsde) {
      if (debug)
        System.out.println("ListDragSourceListener.dragEnter");
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
      if (debug)
        System.out.println("ListDragSourceListener.dropActionChanged");
    }

    public void dragExit(DragSourceEvent dse) {
      if (debug)
        System.out.println("Source: Drag exit");
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
      boolean success = dsde.getDropSuccess();

      if (debug) {
        System.out.println("Source: drag/drop end");
        System.out.println("Success: " + success);
      }

      // A failed or cancelled drop returns here and leaves the source list untouched, so the items
      // stay where they were.
      if (!success)
        return;

      // remove the transferred items from the source list
      theList.removeDragItems();
    }
  }
