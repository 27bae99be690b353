/*
 * Drop-target callbacks for a DnDList. On entering, a drag is accepted only when one of its data
 * flavors equals ListTransferable.ListFlavor, and a drop is handed to the list's handleDrop. The
 * other callbacks are empty or only print trace output while debug is set.
 */
package com.telritia.widgets;

import com.telritia.util.ListTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class ListDropTargetListener implements DropTargetListener {
    private DnDList theList;
    private boolean debug = true;

    public ListDropTargetListener(DnDList theList) {
      this.theList = theList;
    }

    public void dragExit(DropTargetEvent dte) {
      if (debug)
        System.out.println("Target: Drag exit");
    }

    public void dragEnter(DropTargetDragEvent dtde) {
      if (debug) {
        int action = dtde.getDropAction();

        System.out.println("Target: drag enter, Action:" + action);
        System.out.println("                    Flavors:");
      }

      // One matching flavor among those offered is enough to accept. The loop still visits every
      // flavor so that each one is printed in debug mode.
      DataFlavor[] flavors = dtde.getCurrentDataFlavors();

      boolean accept = false;

      for (int i = 0; i < flavors.length; i++) {
        if (debug)
          System.out.println("\t" + flavors[i].getHumanPresentableName());

        if (flavors[i].equals(ListTransferable.ListFlavor))
          accept = true;
      }

      if (accept) {
        if (debug)
          System.out.println("Target: accepting drag");
        // Both copy and move are allowed, and the drop action chosen by the drag decides which one
        // happens.
        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
      }
      else {
        if (debug)
          System.out.println("Target: rejecting drag");
        dtde.rejectDrag();
      }
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void drop(DropTargetDropEvent dtde) {
      if (debug)
        System.out.println("Target: Drop!");

      theList.handleDrop(dtde);
    }
  }
