/*
 * Shows a Swing panel with two lists side by side, an available list on the left and a current
 * list on the right, and a column of arrow buttons between them that move the selected items, or
 * all items, from one list to the other. Callers fill the lists with setAvailableList and
 * setCurrentList. Each setter copies the Vector into a fresh DefaultListModel and attaches a
 * listener that sends every model change to handleListModelChanged. That handler and each arrow
 * handler call updateLists, which recomputes which buttons are enabled from the list sizes and
 * selections. The arrow handlers cast both models to DefaultListModel, which is the type the two
 * setters install.
 */
package com.telritia.widgets;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AvailableSelectedChooser extends JPanel {

  private JLabel availableLabel = new JLabel("Available Items");

  private JLabel currentLabel = new JLabel("Current Items");

  private JList availableList = new JList();

  private JList currentList = new JList();

  private JPanel arrowPanel = new JPanel();

  private JButton leftArrowButton;

  private JButton rightArrowButton;

  private JButton doubleLeftArrowButton;

  private JButton doubleRightArrowButton;

  /**
   * Holds the button codes in the order last passed to setArrowButtons. The array is stored by
   * reference, not copied. It starts empty and becomes all four codes during construction.
   */
  private int[] arrowButtons = new int[0];

  private boolean debug = false;
  /**
   * Set to true by every model change event, so each item an arrow moves marks the chooser as
   * modified. It is cleared only through setModified.
   */
  private boolean modified = false;

  /**
   * Codes for setArrowButtons. Each code places one of the four arrow buttons in the arrow column.
   */
  public static final int LEFTARROW = 1;

  public static final int RIGHTARROW = 2;

  public static final int DOUBLELEFTARROW = 3;

  public static final int DOUBLERIGHTARROW = 4;

  public AvailableSelectedChooser() {
    // The arrow panel is built before the layout, because initializeLayout places the already
    // filled arrowPanel into the grid.
    initializeLayout();
  }

  /**
   * Rebuilds the arrow column in the array's order. An unknown code prints a message and is
   * skipped. A button left out stays hidden, but updateLists still changes its enabled state.
   */
  public void setArrowButtons(int[] buttons) {
    arrowButtons = buttons;
    // Without this, each call would add buttons on top of the ones already shown. A repeated code
    // re-adds the same component, and AWT moves it to the later position.
    arrowPanel.removeAll();
    for (int i = 0; i < buttons.length; i++) {
      switch (buttons[i]) {
        case LEFTARROW:
          arrowPanel.add(leftArrowButton);
          break;
        case RIGHTARROW:
          arrowPanel.add(rightArrowButton);
          break;
        case DOUBLELEFTARROW:
          arrowPanel.add(doubleLeftArrowButton);
          break;
        case DOUBLERIGHTARROW:
          arrowPanel.add(doubleRightArrowButton);
          break;
        default:
          System.out.println("Bad button integer");
      }
    }
  }

  public int[] getArrowButtons() {
    return arrowButtons;
  }

  /**
   * Replaces the left model with a copy of v, and the old model and its listener are dropped. Only
   * the all-right button is updated here: it is enabled when v is non-empty.
   */
  public void setAvailableList(Vector v) {
    DefaultListModel dlm = new DefaultListModel();
    for (int i = 0; i < v.size(); i++) {
      dlm.addElement(v.elementAt(i));
    }
    availableList.setModel(dlm);
    if (v.size() != 0)
      doubleRightArrowButton.setEnabled(true);
    else
      doubleRightArrowButton.setEnabled(false);

    // The listener is attached after the copy loop, so filling the model does not call
    // handleListModelChanged or set the modified flag.
    dlm.addListDataListener(new ListDataListener() {
      public void contentsChanged(ListDataEvent evt) {
        handleListModelChanged(evt);
      }

      public void intervalAdded(ListDataEvent evt) {
        handleListModelChanged(evt);
      }

      public void intervalRemoved(ListDataEvent evt) {
        handleListModelChanged(evt);
      }
    });
  }

  /**
   * Get a <code>Vector</code> of the available items
   */
  public Vector getAvailableList() {
    // Builds a new Vector on each call, so changing the returned Vector does not change the
    // displayed list.
    Vector v = new Vector();

    ListModel availModel = availableList.getModel();
    for (int i = 0; i < availModel.getSize(); i++)
      v.addElement(availModel.getElementAt(i));

    return v;
  }

  public void setCurrentList(Vector v) {
    DefaultListModel dlm = new DefaultListModel();
    for (int i = 0; i < v.size(); i++) {
      dlm.addElement(v.elementAt(i));
    }
    currentList.setModel(dlm);
    if (v.size() != 0)
      doubleLeftArrowButton.setEnabled(true);
    else
      doubleLeftArrowButton.setEnabled(false);

    dlm.addListDataListener(new ListDataListener() {
      public void contentsChanged(ListDataEvent evt) {
        handleListModelChanged(evt);
      }

      public void intervalAdded(ListDataEvent evt) {
        handleListModelChanged(evt);
      }

      public void intervalRemoved(ListDataEvent evt) {
        handleListModelChanged(evt);
      }
    });
  }

  /**
   * Get a <code>Vector</code> of the current items
   */
  public Vector getCurrentList() {
    Vector v = new Vector();

    ListModel curModel = currentList.getModel();
    for (int i = 0; i < curModel.getSize(); i++)
      v.addElement(curModel.getElementAt(i));

    return v;
  }

  /**
   * The left label is the one above the available list, and the right label is above the current
   * list.
   */
  public void setLeftListLabelText(String s) {
    availableLabel.setText(s);
  }

  public String getLeftListLabelText() {
    return (availableLabel.getText());
  }

  public void setRightListLabelText(String s) {
    currentLabel.setText(s);
  }

  public String getRightListLabelText() {
    return (currentLabel.getText());
  }

  /**
   * Add a <code>ListSelectionListener</code> to the available list.
   */
  public void addLeftListSelectionListener(ListSelectionListener l) {
    availableList.addListSelectionListener(l);
  }

  /**
   * Add a <code>ListSelectionListener</code> to the current list.
   */
  public void addRightListSelectionListener(ListSelectionListener l) {
    currentList.addListSelectionListener(l);
  }

  /**
   * Remove a <code>ListSelectionListener</code> from the available list.
   */
  public void removeLeftListSelectionListener(ListSelectionListener l) {
    availableList.removeListSelectionListener(l);
  }

  /**
   * Remove a <code>ListSelectionListener</code> from the current list.
   */
  public void removeRightListSelectionListener(ListSelectionListener l) {
    currentList.removeListSelectionListener(l);
  }

  /**
   * Get an array of the selected items in the left (available) list
   */
  public Object[] getLeftSelection() {
    // Returns an empty array when nothing is selected. Otherwise the items are in list index
    // order.
    return (availableList.getSelectedValues());
  }

  /**
   * Get an array of the selected items in the right (current) list
   */
  public Object[] getRightSelection() {
    return (currentList.getSelectedValues());
  }

  /**
   * Only repaints the lists. This lets elements that were changed in place show their new text
   * without rebuilding the models.
   */
  public void refreshLists() {
    currentList.repaint();
    availableList.repaint();
  }

  private void initializeLayout() {

    initializeArrowPanel();
    initializeLists();

    // Grid: both labels are in row 0. The available list spans columns 0 and 1, the arrow panel is
    // in column 2, and the current list spans columns 3 and 4. The single gbc is reused, so each
    // block resets the fields the block before it changed.
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    // AVAILABLE LABEL
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(10, 10, 5, 10);
    add(availableLabel, gbc);

    // CURRENT LABEL
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.insets = new Insets(10, 10, 5, 10);
    add(currentLabel, gbc);

    // AVAILABLE LIST
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(10, 10, 10, 10);
    add(new JScrollPane(availableList), gbc);

    // ARROW PANEL
    gbc.gridx = 2;
    gbc.gridy = 1;
    // The arrow panel cell shares the extra space through weightx 1.0, but the panel keeps its
    // preferred size and sticks to the top of the cell.
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(10, 10, 10, 10);
    add(arrowPanel, gbc);

    // CURRENT LIST
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(10, 10, 10, 10);
    add(new JScrollPane(currentList), gbc);
  }

  private void initializeLists() {
    // These internal listeners keep the single arrows in step with the selections. Listeners added
    // through addLeft and addRightListSelectionListener run in addition to them.
    currentList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        handleCurrentListSelection(evt);
      }
    });
    availableList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        handleAvailableListSelection(evt);
      }
    });
  }

  /**
   * Handle any changes to the list models. Updates the arrow buttons and keeps
   * track of whether the model has changed.
   */
  private void handleListModelChanged(ListDataEvent evt) {
    // Recomputes all four buttons from the current sizes and selections. When debug is on, it then
    // prints the event's type, its index range and the affected elements.
    updateLists();
    modified = true;
    if (debug) {
      ListModel model = (ListModel) evt.getSource();
      int firstIndex = evt.getIndex0();
      int lastIndex = evt.getIndex1();
      int changeType = evt.getType();
      String change = null;
      switch (changeType) {
        case ListDataEvent.CONTENTS_CHANGED:
          change = "CONTENTS_CHANGED";
          break;
        case ListDataEvent.INTERVAL_ADDED:
          change = "INTERVAL_ADDED";
          break;
        case ListDataEvent.INTERVAL_REMOVED:
          change = "INTERVAL_REMOVED";
      }
      ListModel availModel = availableList.getModel();
      ListModel curModel = currentList.getModel();

      System.out.println();
      if (model == curModel)
        System.out.println("Current list change!");
      else
        System.out.println("Available list change!");
      System.out.println("\tType: " + change);
      System.out.println("\tFirst index: " + firstIndex);
      System.out.println("\tLast index: " + lastIndex);
      int min;
      int max;
      // A ListDataEvent does not promise that index0 is the smaller bound, so the two bounds are
      // sorted before the loop.
      if (firstIndex < lastIndex) {
        min = firstIndex;
        max = lastIndex;
      } else {
        min = lastIndex;
        max = firstIndex;
      }
      for (int i = min; i <= max; i++) {
        Object o = model.getElementAt(i);
        System.out.println("\tElement: " + o);
      }
      System.out.println();
    }
  }

  private void handleCurrentListSelection(ListSelectionEvent evt) {
    JList theList = (JList) evt.getSource();
    // An index of -1 means nothing is selected in the current list, so there is nothing to move
    // left.
    if (theList.getSelectedIndex() == -1)
      leftArrowButton.setEnabled(false);
    else
      leftArrowButton.setEnabled(true);
  }

  private void handleAvailableListSelection(ListSelectionEvent evt) {
    JList theList = (JList) evt.getSource();
    if (theList.getSelectedIndex() == -1)
      rightArrowButton.setEnabled(false);
    else
      rightArrowButton.setEnabled(true);
  }

  private void initializeArrowPanel() {
    ClassLoader cl = getClass().getClassLoader();
    ImageIcon left = new ImageIcon(cl.getResource("left.gif"));
    ImageIcon right = new ImageIcon(cl.getResource("right.gif"));
    ImageIcon allRight = new ImageIcon(cl.getResource("allRight.gif"));
    ImageIcon allLeft = new ImageIcon(cl.getResource("allLeft.gif"));

    leftArrowButton = new JButton(left);
    rightArrowButton = new JButton(right);
    doubleLeftArrowButton = new JButton(allLeft);
    doubleRightArrowButton = new JButton(allRight);

    // All four buttons start disabled. The list setters and updateLists enable them once there are
    // items to move.
    leftArrowButton.setEnabled(false);
    rightArrowButton.setEnabled(false);
    doubleLeftArrowButton.setEnabled(false);
    doubleRightArrowButton.setEnabled(false);

    leftArrowButton.setToolTipText("Move selected item(s) left");
    rightArrowButton.setToolTipText("Move selected item(s) right");
    doubleLeftArrowButton.setToolTipText("Move all items left");
    doubleRightArrowButton.setToolTipText("Move all items right");

    arrowPanel.setLayout(new BoxLayout(arrowPanel, BoxLayout.Y_AXIS));
    int[] buttons = { LEFTARROW, RIGHTARROW, DOUBLELEFTARROW, DOUBLERIGHTARROW };
    // Installs all four buttons, top to bottom in this order: left, right, all-left, all-right.
    setArrowButtons(buttons);

    leftArrowButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleLeftArrow();
      }
    });
    rightArrowButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleRightArrow();
      }
    });
    doubleLeftArrowButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleDoubleLeftArrow();
      }
    });
    doubleRightArrowButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleDoubleRightArrow();
      }
    });
  }

  /**
   * Moves the current list's selection to the end of the available list, in index order. For
   * example, with current [A,B,C] and A and C selected, current becomes [B] and A and C are
   * appended to available. removeElement removes the first equal element, which may not be the
   * selected one if duplicates exist.
   */
  private void handleLeftArrow() {
    DefaultListModel currentListModel = (DefaultListModel) currentList.getModel();
    DefaultListModel availableListModel = (DefaultListModel) availableList.getModel();
    // The selection is captured before the loop, because each removal shifts indices and changes
    // the live selection.
    Object[] items = currentList.getSelectedValues();
    for (int i = 0; i < items.length; i++) {
      currentListModel.removeElement(items[i]);
      availableListModel.addElement(items[i]);
    }
    // Each removal and add has already fired its own model event. This final call makes the
    // buttons reflect the end state.
    updateLists();
  }

  private void handleRightArrow() {
    DefaultListModel currentListModel = (DefaultListModel) currentList.getModel();
    DefaultListModel availableListModel = (DefaultListModel) availableList.getModel();
    Object[] items = availableList.getSelectedValues();
    for (int i = 0; i < items.length; i++) {
      availableListModel.removeElement(items[i]);
      currentListModel.addElement(items[i]);
    }
    updateLists();
  }

  /**
   * Appends every current item to the available list in order, then clears the current list. For
   * example, current [X,Y] and available [A] become available [A,X,Y] and current [].
   */
  private void handleDoubleLeftArrow() {
    DefaultListModel currentListModel = (DefaultListModel) currentList.getModel();
    DefaultListModel availableListModel = (DefaultListModel) availableList.getModel();
    // Reads by index without removing anything, so the indices stay valid during the loop. The
    // single removeAllElements call comes after the loop.
    for (int i = 0; i < currentListModel.getSize(); i++) {
      Object o = currentListModel.elementAt(i);
      availableListModel.addElement(o);
    }
    currentListModel.removeAllElements();
    updateLists();
  }

  private void handleDoubleRightArrow() {
    DefaultListModel currentListModel = (DefaultListModel) currentList.getModel();
    DefaultListModel availableListModel = (DefaultListModel) availableList.getModel();
    for (int i = 0; i < availableListModel.getSize(); i++) {
      Object o = availableListModel.elementAt(i);
      currentListModel.addElement(o);
    }
    availableListModel.removeAllElements();
    updateLists();
  }

  /**
   * Works in two passes. First each list's pair of arrows is enabled when that list has items.
   * Then a single arrow is turned off when its list has no selection. For example, current with 3
   * items and none selected gives the all-left button enabled and the left button disabled.
   */
  private void updateLists() {
    ListModel curModel = currentList.getModel();
    ListModel availModel = availableList.getModel();

    if (curModel.getSize() != 0) {
      doubleLeftArrowButton.setEnabled(true);
      leftArrowButton.setEnabled(true);
    } else {
      doubleLeftArrowButton.setEnabled(false);
      leftArrowButton.setEnabled(false);
    }
    if (availModel.getSize() != 0) {
      doubleRightArrowButton.setEnabled(true);
      rightArrowButton.setEnabled(true);
    } else {
      doubleRightArrowButton.setEnabled(false);
      rightArrowButton.setEnabled(false);
    }
    // This overrides the size-based enable above, because a single arrow needs a selection.
    if (currentList.getSelectedIndex() == -1)
      leftArrowButton.setEnabled(false);
    if (availableList.getSelectedIndex() == -1)
      rightArrowButton.setEnabled(false);
  }

  /**
   * Sets the modified flag
   * 
   * @param flag
   *          the new modified flag
   */
  public void setModified(boolean flag) {
    // Lets a caller reset the flag, for instance after storing the lists. Any later model change
    // sets it again.
    modified = flag;
  }

  /**
   * Gets the modified flag
   * 
   * @return true if the list models have been modified, else false.
   */
  public boolean getModified() {
    return modified;
  }

  /**
   * Main used for debugging.
   */
  public static void main(String[] args) {
    // A demo window that fills only the available list with four strings and renames both labels.
    JFrame jf = new JFrame("Test");
    AvailableSelectedChooser asc = new AvailableSelectedChooser();
    Vector v1 = new Vector();
    v1.addElement("Choice 1");
    v1.addElement("Choice 2");
    v1.addElement("Choice 3");
    v1.addElement("Choice 4");
    asc.setAvailableList(v1);
    asc.setLeftListLabelText("Available FAQs");
    asc.setRightListLabelText("Current FAQs");
    // DOUBLERIGHTARROW is left out, so the all-right button is not shown, although updateLists
    // still enables it.
    int[] buttons = { LEFTARROW, RIGHTARROW, DOUBLELEFTARROW };
    asc.setArrowButtons(buttons);
    Container cp = jf.getContentPane();
    cp.setLayout(new BorderLayout());
    cp.add(asc, BorderLayout.CENTER);
    jf.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        System.exit(0);
      }
    });
    jf.setSize(500, 500);
    jf.setVisible(true);
  }
}
