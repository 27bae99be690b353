package com.telritia.widgets;

import com.telritia.util.ListTransferable;

import faq.FAQ;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;

/**
 * The DnDList class is a JList with Drag and Drop (DND) support.
 * 
 */

public class DnDList extends JList {

  /**
   * The DropTarget that receives drops
   */
  private DropTarget dt;

  /**
   * The DragGestureListener which responds to the start of a drag event when
   * the list is used as a drag source
   */
  private DragGestureListener dgl;

  /**
   * The DragGestureRecognizer that reports drag gestures on this list to the
   * drag gesture listener.
   */
  private DragGestureRecognizer dgr;

  /**
   * the DragAction of the DragGestureListener. Can be set to COPY or MOVE.
   */
  private int dragAction = DnDConstants.ACTION_COPY;

  /**
   * uniqueElements determines whether any given element can occur multiple
   * times in the list.
   */
  private boolean uniqueElements = true;

  /**
   * A vector of the drag items
   */
  private Vector dragItems;

  /**
   * debug used for testing messages.
   */
  private boolean debug = true;

  /**
   * The list works both as a drag source through the gesture listener and as a drop target.
   */
  public DnDList() {
    super();
    installGestureListener();
    dt = new DropTarget(this, new ListDropTargetListener(this));
    dt.setActive(true);
  }

  public int getDragAction() {
    return dragAction;
  }

  /**
   * Sets the drag action for the DragGestureEvent.
   * 
   * @param action
   *          either DnDConstants.ACTION_COPY or DnDConstants.ACTION_MOVE
   */
  public void setDragAction(int action) {
    // Only copy and move are accepted. Any other value is reported and the current action is kept.
    if ((action == DnDConstants.ACTION_COPY) || (action == DnDConstants.ACTION_MOVE)) {
      dragAction = action;
      // The recognizer is built with the action, so it must be rebuilt for a new action to take
      // effect.
      installGestureListener();
    } else
      System.out.println("DnDList: Invalid action in setDragAction");
  }

  public boolean getUniqueElements() {
    return uniqueElements;
  }

  /**
   * Set whether or not elements must be unique in this list. Only used on the
   * drop side.
   */
  public void setUniqueElements(boolean unique) {
    uniqueElements = unique;
  }

  /**
   * Make sure the gesture listener is installed.
   * 
   * Replaces old DragGestureListener with new one
   * when change in dragAction.
   */
  private void installGestureListener() {
    // The old listener is detached first so one gesture does not start two drags.
    if (dgr != null)
      dgr.removeDragGestureListener(dgl);

    dgl = new DragGestureListener() {
      public void dragGestureRecognized(DragGestureEvent dge) {
        handleDragStart(dge);
      }
    };

    // the recognizer class is looked up by name
    Toolkit tk = Toolkit.getDefaultToolkit();

    Class recognizer = null;
    try {
      // If the lookup fails, the trace is printed and a null class is passed on.
      recognizer = Class.forName("java.awt.dnd.MouseDragGestureRecognizer");
    } catch (Exception e) {
      e.printStackTrace();
    }

    DragSource source = new DragSource();
    dgr = tk.createDragGestureRecognizer(recognizer, source, this, dragAction, dgl);
  }

  void handleDragStart(DragGestureEvent dge) {
    Object[] items = getSelectedValues();
    // With nothing selected, no drag starts and dragItems keeps its previous value.
    if (items.length == 0)
      return;
    // The dragged items are kept so removeDragItems can delete them from this list after a move.
    dragItems = new Vector();
    for (int i = 0; i < items.length; i++)
      dragItems.addElement(items[i]);
    ListTransferable ft = new ListTransferable(dragItems);
    if (debug) {
      System.out.println("Source: Starting drag...");
      for (int ix = 0; ix < dragItems.size(); ix++)
        System.out.println(dragItems.elementAt(ix));
      System.out.println();
    }
    dge.startDrag(new Cursor(Cursor.HAND_CURSOR), ft, new ListDragSourceListener(this));
  }

  void handleDrop(DropTargetDropEvent dtde) {
    if (debug)
      System.out.println("Drop!");
    // The drop is always accepted as a copy. Whether items leave the source list depends only on
    // the source's own drag action.
    dtde.acceptDrop(DnDConstants.ACTION_COPY);
    boolean ok = true;
    Transferable tf = dtde.getTransferable();
    DataFlavor[] flavors = dtde.getCurrentDataFlavors();
    // Only the list flavor is read. If no flavor matches, nothing is added and the drop still
    // completes as successful.
    for (int i = 0; i < flavors.length; i++)
      if (flavors[i].equals(ListTransferable.ListFlavor)) {
        try {
          if (debug) {
            System.out.println("Found List flavor");
            Object o = tf.getTransferData(flavors[i]);
            System.out.println(o.getClass());
          }
          Vector objs = (Vector) tf.getTransferData(flavors[i]);
          for (int j = 0; j < objs.size(); j++) {
            Object p = objs.elementAt(j);
            if (debug) {
              System.out.println("Retrieving...");
              System.out.println(p.getClass());
            }
            addElement(p);
          }
        } catch (Exception e) {
          System.out.println("Error retrieving data: " + e);
          // Items added before the failure stay in the list.
          ok = false;
        }
      }
    dtde.dropComplete(ok);
  }

  /**
   * Add the object to the list, unless elements must be unique and it is
   * already in the list. Only adds objects when the list contains a
   * DefaultListModel.
   */
  void addElement(Object o) {
    Object m = getModel();
    if (debug)
      System.out.println("Target - adding element: " + o);
    if (!(m instanceof DefaultListModel)) {
      System.out.println("Error: list must use a DefaultListModel");
    } else {
      // only want to add this if it's not already in the list
      DefaultListModel model = (DefaultListModel) m;
      // With uniqueness on, the duplicate test uses equals in a linear scan, so each drop costs
      // time proportional to list size.
      if (!uniqueElements)
        model.addElement(o);
      else {
        boolean alreadyThere = false;
        for (int i = 0; i < model.getSize(); i++) {
          Object p = model.getElementAt(i);
          if (debug)
            System.out.println("Target - comparing element: " + p);
          if (p.equals(o)) {
            if (debug)
              System.out.println("Target - match!");
            alreadyThere = true;
            break;
          }
        }
        if (!alreadyThere)
          model.addElement(o);
      }
    }
  }

  /**
   * Remove the object from the list
   */
  private void removeElement(Object o) {
    Object m = getModel();
    if (!(m instanceof DefaultListModel))
      System.out.println("Error: list must use a DefaultListModel");
    else {
      DefaultListModel model = (DefaultListModel) m;
      model.removeElement(o);
    }
  }

  /**
   * If the drag action is a move operation, deletes the drag items from this
   * list. Clears the drag items in any case.
   */
  public void removeDragItems() {
    // Removes the first equal element for each dragged item, then always forgets the dragged
    // items.
    if (dragAction == DnDConstants.ACTION_MOVE) {
      for (int i = 0; i < dragItems.size(); i++)
        removeElement(dragItems.elementAt(i));
    }
    dragItems = null;
  }

  static public void main(String[] args) {
    JFrame jf = new JFrame("DND Test");

    DnDList t = new DnDList();
    DnDList s = new DnDList();

    Container cp = jf.getContentPane();

    cp.setLayout(new GridLayout());
    cp.add(s);
    s.setBackground(Color.white);
    cp.add(t);
    t.setBackground(Color.gray);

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

    DefaultListModel list2 = new DefaultListModel();
    faq1 = new FAQ();
    faq1.setID(66);
    faq1.setQuestion("Why is there air?");
    faq1.setAnswer("To fill basketballs");
    faq1.addSeeAlso(99);
    faq1.addSeeAlso(98);
    list2.addElement(faq1);
    t.setModel(list2);

    jf.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        System.exit(0);
      }
    });

    jf.setSize(300, 300);
    jf.setVisible(true);
  }
}
