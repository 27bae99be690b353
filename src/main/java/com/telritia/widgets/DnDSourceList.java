/*
 * A JList that registers itself as a drag source for copy gestures and, when run on its own, shows
 * two FAQ entries in a window. The constructor loads the mouse gesture recognizer class by name
 * and hands it, with a fresh DragSource, to the default toolkit. Each recognized gesture is passed
 * to handleDragStart, which gathers the current selection into a Vector.
 */
package com.telritia.widgets;

import faq.FAQ;

import java.awt.Color;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;

public class DnDSourceList extends JList {
  public DnDSourceList() {
    Toolkit tk = Toolkit.getDefaultToolkit();

    Class recognizer = null;

    // If the class lookup fails, the stack trace is printed and construction goes on with
    // recognizer still null.
    try {
      recognizer = Class.forName(
           "java.awt.dnd.MouseDragGestureRecognizer");
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Create a default drag source object for our use
    DragSource source = new DragSource();
    // Only ACTION_COPY is offered, so a gesture on this list starts a copy, never a move.
    tk.createDragGestureRecognizer(recognizer,
                                   source,
                                   this,
                                   DnDConstants.ACTION_COPY,
                                   new DragGestureListener() {
         public void dragGestureRecognized(DragGestureEvent dge) {
           handleDragStart(dge);
         }
       });
  }

  private void handleDragStart(DragGestureEvent dge) {
    // 1. get the list of selected items
    Object[] items = getSelectedValues();

    // With nothing selected there is nothing to drag, so the gesture is ignored.
    if (items.length == 0)
      return;

    // Construct a Vector with the items
    Vector v = new Vector();

    // The selection is copied in index order, so selected rows 0 and 2 give a two-element Vector.
    for (int i=0; i < items.length; i++) {
      v.addElement(items[i]);
    }

  }

  public static void main(String args[]) {
    JFrame jf = new JFrame("Source");

    DnDSourceList s = new DnDSourceList();

    Container cp = jf.getContentPane();

    cp.add(s);
    s.setBackground(Color.white);

    // The model holds FAQ objects directly, so the default renderer shows each one through its
    // toString.
    DefaultListModel list1 = new DefaultListModel();

    FAQ faq1 = new FAQ();

    faq1.setID(8);
    faq1.setQuestion("What time was it?");
    faq1.setAnswer("It was 9PM");
    faq1.addSeeAlso(5);
    faq1.addSeeAlso(6);
    list1.addElement(faq1);

    faq1 = new FAQ();
    faq1.setID(12);
    faq1.setQuestion("Do you know the way to San Jose?");
    faq1.setAnswer("Highway 101 South");
    faq1.addSeeAlso(7);
    faq1.addSeeAlso(12);
    list1.addElement(faq1);

    s.setModel(list1);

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
