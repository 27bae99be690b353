/*
 * A JList that registers itself as a drop target and, when run on its own, shows one FAQ entry in
 * a window. The constructor wires a DropTarget whose listener ignores every drag notification and
 * forwards only drop to handleDrop. handleDrop accepts the drop as a copy, reads the transferable
 * and its flavors, and reports completion.
 */
package com.telritia.widgets;

import faq.FAQ;

import java.awt.Color;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;

public class DnDTargetList extends JList {
  /**
   * Kept in a field so the constructor can activate it after creating it.
   */
  private DropTarget dt;
  private boolean debug = true;

  public DnDTargetList() {
    // Create a new drop target with this object as the
    // target, and a listener that passes drops on to handleDrop.
    dt = new DropTarget(this,
                        new DropTargetListener() {
           public void dragEnter(DropTargetDragEvent dtde) { }
           public void dragOver(DropTargetDragEvent dtde) { }
           public void dropActionChanged(DropTargetDragEvent dtde) { }
           public void dragExit(DropTargetEvent dte) { }

           public void drop(DropTargetDropEvent dtde) {
             handleDrop(dtde);
           }
         }
    );
    dt.setActive(true);
  }

  private void handleDrop(DropTargetDropEvent dtde) {
   // The drop must be accepted before getTransferable is read, as the AWT drag-and-drop protocol
   // requires.
   dtde.acceptDrop(DnDConstants.ACTION_COPY);
   Transferable tr = dtde.getTransferable();
   DataFlavor[] flavors = dtde.getCurrentDataFlavors();
   // Passing true reports success to the drag source, which sees it through
   // DragSourceDropEvent.getDropSuccess().
   dtde.dropComplete(true);
  }

  public static void main(String args[]) {
    JFrame jf = new JFrame("Target");

    DnDTargetList t = new DnDTargetList();

    DefaultListModel list1 = new DefaultListModel();
    FAQ faq1 = new FAQ();
    faq1.setID(8);
    faq1.setQuestion("How much wood?");
    faq1.setAnswer("A woodchuck cannot chuck wood");
    faq1.addSeeAlso(5);
    faq1.addSeeAlso(6);
    list1.addElement(faq1);
    t.setModel(list1);

    Container cp = jf.getContentPane();

    cp.add(t);
    t.setBackground(Color.white);
    // Closing the frame ends the whole JVM.
    jf.addWindowListener(new WindowAdapter() {
              public void windowClosing(WindowEvent evt) {
                System.exit(0);
              }
            }
          );

   jf.setSize(300, 300);
   jf.setVisible(true);
  }
}
