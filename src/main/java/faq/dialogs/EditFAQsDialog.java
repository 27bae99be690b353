/*
 * Lets the user choose which of the course's FAQs belong to one page, using a two-list chooser.
 * Entries found in the page's list start on the right as current, and the rest start on the left
 * as available. New creates an entry through EditFAQDialog and adds it to both the current list
 * and the course list. Edit works on a clone of the selected entry and copies it back only on OK;
 * both New and Edit mark the course modified. Typing refilters the available side, and closing
 * records the chooser's modified flag for getModified.
 */
package faq.dialogs;

import com.telritia.widgets.AvailableSelectedChooser;

import core.Course;

import faq.FAQ;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edit the FAQs of a page.
 *
 */
public class EditFAQsDialog extends JDialog implements WindowListener{

//DATA MEMBERS*****************************************************************

private JPanel buttonPanel = new JPanel();
private AvailableSelectedChooser chooserPanel = 
  new AvailableSelectedChooser();

private JButton createButton = new JButton("New");
private JButton editButton = new JButton("Edit Current FAQ");
private JButton closeButton = new JButton("Close");
private JLabel searchLabel = new JLabel("Search string:");
private JTextField searchText = new JTextField();

private JPanel searchPanel = new JPanel();

/**
 * The course's full FAQ list; handleCreate appends new entries to this same Vector.
 */
private Vector faqList;
/**
 * Read only by populate to pick the starting current list; getFAQsForPage reports the chooser's
 * list, not this Vector.
 */
private Vector faqsForPage;

private boolean modified = false;

//CONSTRUCTORS*****************************************************************

public EditFAQsDialog(Vector faqsForPage, Vector faqList) {
  // The cast selects the Frame constructor, since a bare null would match more than one JDialog
  // constructor.
  super((Frame)null, "Add FAQs to Page");
  this.faqList = faqList;
  this.faqsForPage = faqsForPage;

  initialize();
}

public EditFAQsDialog(Frame frame, Vector faqsForPage, Vector faqList) {
  super(frame, "Add FAQs to Page");

  this.faqList = faqList;
  this.faqsForPage = faqsForPage;

  initialize();
}

public EditFAQsDialog(Dialog dialog, Vector faqsForPage, Vector faqList) {
  super(dialog, "Add FAQs to Page");

  this.faqList = faqList;
  this.faqsForPage = faqsForPage;

  initialize();
}

//PUBLIC METHODS***************************************************************

public Vector getFAQsForPage() {
  return(chooserPanel.getCurrentList());
}

private void initialize() {
  //layout the content pane
  Container cp = getContentPane();

  buttonPanel.setLayout(new FlowLayout());
  buttonPanel.add(createButton);
  buttonPanel.add(editButton);
  buttonPanel.add(closeButton);

  createButton.setMnemonic('N');
  editButton.setMnemonic('E');
  closeButton.setMnemonic('C');

  // Edit stays off until a current entry is selected; handleCurrentListSelectionChange turns it on
  // and off.
  editButton.setEnabled(false);
  JRootPane jrp = getRootPane();
  jrp.setDefaultButton(closeButton);

  cp.setLayout(new BorderLayout());
  cp.add(buttonPanel, BorderLayout.SOUTH);

  chooserPanel.setLeftListLabelText("Available FAQs");

  chooserPanel.setRightListLabelText("Current FAQs");
  int[] buttons = new int[3];
  buttons[0] = AvailableSelectedChooser.LEFTARROW;
  buttons[1] = AvailableSelectedChooser.RIGHTARROW;
  buttons[2] = AvailableSelectedChooser.DOUBLELEFTARROW;
  chooserPanel.setArrowButtons(buttons);
  populate();
  // Reset after populate, so the modified flag starts false whatever the initial fill did to it.
  chooserPanel.setModified(false);
  cp.add(chooserPanel, BorderLayout.CENTER);

  //add the search panel
  searchPanel.setLayout(new FlowLayout());
  searchPanel.add(searchLabel);
  searchPanel.add(searchText);
  searchText.setColumns(25);
  // "*" is the match-all value: handleSearchTextChanged then lists every course FAQ that is not
  // already current.
  searchText.setText("*");
  cp.add(searchPanel, BorderLayout.NORTH);
  // The close box goes through windowClosing, as the Close button does.
  addWindowListener(this);

  createButton.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleCreate();
      }
    }
  );

  editButton.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleEdit();
      }
    }
  );

  closeButton.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleClose();
      }
    }
  );

  chooserPanel.addRightListSelectionListener(
    new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        handleCurrentListSelectionChange(evt);
      }
    }
  );

  searchText.addKeyListener(
    new KeyListener() {
      public void keyPressed(KeyEvent evt) {
      }

      // Refilters on each key release, when the field already holds the typed text.
      public void keyReleased(KeyEvent evt) {
        handleSearchTextChanged();
      }

      public void keyTyped(KeyEvent evt) {
      }
    }
  );

  pack();
}

//PRIVATE METHODS**************************************************************


private void handleCurrentListSelectionChange(ListSelectionEvent evt){
  Object[] items = chooserPanel.getRightSelection();
  if (items.length != 0) {
    editButton.setEnabled(true);
  }  else {
    editButton.setEnabled(false);
  }
}

private void handleClose() {
  this.setVisible(false);

  // Read only when the dialog closes, so getModified reflects chooser changes only after Close or
  // the close box.
  modified = chooserPanel.getModified();
}

private void handleCreate() {
  FAQ newFaq = new FAQ();

  EditFAQDialog fw = new EditFAQDialog(this, newFaq);
  // Modal, so show blocks here until OK, Cancel or the close box, and getValue is final when it
  // returns.
  fw.setModal(true);
  fw.show();

  if (fw.getValue() == JOptionPane.OK_OPTION) {
    //add to current
    Vector v = chooserPanel.getCurrentList();
    // The chooser's list is fetched, appended to and set back, then refreshed so the new entry
    // shows on the right.
    v.addElement(newFaq);
    chooserPanel.setCurrentList(v);
    chooserPanel.refreshLists();

    //add to course
    faqList.addElement(newFaq);

    //mark the course as modified
    Course theCourse = Course.getTheCourse();
    theCourse.setModified(true);
  }
}

private void handleEdit() {
  Object[] items = chooserPanel.getRightSelection();

  if (items.length == 0) {
    return;
  }

  // Only the first selected entry is edited; any further selected entries are ignored.
  FAQ original = (FAQ) items[0];
  // Editing a clone keeps Cancel from changing the shown entry; on OK, copyFrom updates the
  // original object in place, so every list holding it sees the new text.
  FAQ editedFaq = (FAQ) original.clone();

  EditFAQDialog fw = new EditFAQDialog(this, editedFaq);
  fw.setModal(true);
  fw.show();

  if (fw.getValue() == JOptionPane.OK_OPTION) {
    original.copyFrom(editedFaq);
    chooserPanel.refreshLists();

    //mark the course as modified
    Course theCourse = Course.getTheCourse();
    theCourse.setModified(true);
  }
}

private void populate() {
  Vector avail = new Vector();
  Vector cur = new Vector();

  for (int i=0; i < faqList.size(); i++) {
    FAQ faq = (FAQ) faqList.elementAt(i);

    // Membership is by question text through FAQ.equals, so a page entry matches a course entry
    // with the same question even when they are different objects.
    if (isPageFAQ(faq)) {
      cur.addElement(faq);
    } else {
      avail.addElement(faq);
    }
  }

  chooserPanel.setCurrentList(cur);
  chooserPanel.setAvailableList(avail);
}

/**
 * Part of the "current" list.
 *
 * @return flag
 */
private boolean isPageFAQ(FAQ faq) {
  boolean fRet = false;

  for (int i=0; i < faqsForPage.size(); i++) {
    FAQ pageFaq = (FAQ) faqsForPage.elementAt(i);

    if (pageFaq.equals(faq)) {
      fRet = true;
      break;
    }
  }

  return fRet;
}

private boolean isCurrentFAQ(FAQ faq) {
  boolean fRet = false;

  Vector cur = chooserPanel.getCurrentList();

  for (int i=0; i < cur.size(); i++) {
    FAQ currentFaq = (FAQ) cur.elementAt(i);

    if (currentFaq.equals(faq)) {
      fRet = true;
      break;
    }
  }

  return fRet;
}

private void handleSearchTextChanged() {
  String searchString = searchText.getText();
  Vector avail = new Vector();

  Vector possibleAvail = null;

  // Any text other than "*" becomes a case-sensitive substring test on each question. An empty
  // field matches every question, since indexOf("") is 0.
  if (!searchString.equals("*")) {
    possibleAvail = new Vector();

    for (int i=0; i < faqList.size(); i++) {
      FAQ faq = (FAQ) faqList.elementAt(i);

      String question = faq.getQuestion();

      // For example, "air" matches "Why is there air?" but "Air" does not.
      if (question.indexOf(searchString) != -1) {
        possibleAvail.addElement(faq);
      }
    }
  } else {
    possibleAvail = faqList;
  }

  //populate the list with Faqs not in the current list
  for (int i=0; i < possibleAvail.size(); i++) {
    FAQ faq = (FAQ) possibleAvail.elementAt(i);

    // Entries already on the right are left out, so the available side holds no entry that is
    // current.
    if (!isCurrentFAQ(faq)) {
      avail.addElement(faq);
    }
  }

  chooserPanel.setAvailableList(avail);
}
///////////////////////// WindowListener //////////////////////
public void windowActivated(WindowEvent e) {
}

public void windowClosed(WindowEvent e) {
}

public void windowClosing(WindowEvent e) {
  handleClose();
}

public void windowDeactivated(WindowEvent e) {
}

public void windowDeiconified(WindowEvent e) {
}

public void windowIconified(WindowEvent e) {
}

public void windowOpened(WindowEvent e) {
}

/////////////////////////// Accessors ///////////////////////
public void setModified(boolean flag) {
  modified = flag;
}

public boolean getModified() {
  return modified;
}

public static void main(String[] args){
}

}
