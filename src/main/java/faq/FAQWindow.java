/*
 * Shows a non-modal dialog with a single-selection list of FAQ questions above an HTML pane
 * holding the chosen answer. setFAQElement clears both views and fills the list from the element's
 * question list, then selects the first entry. That selection fires the listener, which looks up
 * the answer by its question text and renders it under a blue heading. The listener reads the
 * faqElement field, so that field must be set before a question can be selected. main builds a
 * test frame with four sample entries.
 */
package faq;

import core.FAQElement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * This displays FAQs.
 *
 */

public class FAQWindow extends JDialog {

//DATA MEMBERS*****************************************************************

/**
 * The master split pane. Top is scrollable question list.
 * Bottom is scrollable answers
 */
private JSplitPane mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

private JList questionList = new JList();
private JEditorPane answerPane = new JEditorPane();
private FAQElement faqElement;

//CONSTRUCTOR******************************************************************

public FAQWindow(JFrame owner) {
  super(owner);
  setTitle("Frequently Asked Questions");
  setModal(false);

  //layout the content pane
  Container cp = getContentPane();
  cp.setLayout(new BorderLayout());
  cp.add(mainSplit, BorderLayout.CENTER);
  mainSplit.setTopComponent(new JScrollPane(questionList));
  mainSplit.setBottomComponent(new JScrollPane(answerPane));
  mainSplit.setDividerLocation(100);

  questionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

  questionList.addListSelectionListener(
    new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        // Skips the events fired while a selection is still being dragged, so the answer is built
        // once per final choice.
        if ( evt.getValueIsAdjusting() == false ) {
          handleQuestionSelected();
        }
      }
    }
  );

  answerPane.setEditable(false);
  // The HTML content type lets answers carry markup such as bold or italic tags, which show as
  // formatting rather than as text.
  answerPane.setContentType("text/html");
}

//PRIVATE METHODS**************************************************************

/**
 * Question is selected... Find the answer and
 * display it.
 */
private void handleQuestionSelected() {
  String question = (String) questionList.getSelectedValue();

  if (question != null) {
    String answer = faqElement.getAnswer(question);

    StringBuffer sb = new StringBuffer();
    sb.append("<html><body>");
    sb.append("<h2>");
    sb.append("<font face=SanSerif color=blue>");
    sb.append(question);
    sb.append("</font></h2><hr>");
    sb.append(answer);
    sb.append("</body></html>");
    answerPane.setText(new String(sb));
  }
}

//PUBLIC METHODS***************************************************************

public void setFAQElement(FAQElement fe) {

  //blank out the stuff
  faqElement = fe;

  // A fresh empty document from the pane's own editor kit clears the previous answer before the
  // new list loads.
  Document doc = answerPane.getEditorKit().createDefaultDocument();
  answerPane.setDocument(doc);

  // The list is emptied first, so a null element or an empty question list leaves no stale
  // questions on screen.
  questionList.setListData(new Vector());

  if (faqElement != null) {
    Vector v = faqElement.getQuestionList();
    if (v != null) {
      if (v.size() != 0) {
        questionList.setListData(faqElement.getQuestionList());
        // Selecting index 0 fires the selection listener, so the first answer appears without a
        // click.
        questionList.setSelectedIndex(0);
      }
    }
  }
}

/////////////////////////// main /////////////////////////////////
public static void main(String[] args) {
  JFrame jf = new JFrame();

  jf.setTitle("Test frame");
  jf.setSize(400, 400);
  jf.setVisible(true);

  FAQWindow fw = new FAQWindow(jf);
  fw.setSize(500, 500);
  fw.setVisible(true);

  FAQElement fe = new FAQElement();

  FAQ f = new FAQ();
  f.setQuestion("Why is there air?");
  f.setAnswer("To blow up footballs");
  fe.addFAQ(f);

  f = new FAQ();
  f.setQuestion("What is your name?");
  f.setAnswer("I am <b>Arthur</b>, King of the Britons");
  fe.addFAQ(f);

  f = new FAQ();
  f.setQuestion("What is your quest?");
  f.setAnswer("I seek the <i>Holy Grail</i>");
  fe.addFAQ(f);


  f = new FAQ();
  f.setQuestion("What is the airspeed of a fully laden swallow?");
  f.setAnswer("Would that be an African or European Swallow?");
  fe.addFAQ(f);

  fw.setFAQElement(fe);

  // Only closing the test frame ends the program; closing the FAQ dialog just hides it.
  jf.addWindowListener(
    new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        System.exit(0);
      }
    }
  );
}

}
