/*
 * Modal dialog that edits the question and answer of one FAQ in place. The fields are filled from
 * the FAQ when the layout is built, and only OK writes their contents back into that same object;
 * Cancel and the title-bar close leave it untouched. Callers read getValue after show returns to
 * learn how it was closed, which is why EditFAQsDialog can pass a clone and copy it back only on
 * OK.
 */
package faq.dialogs;

import faq.FAQ;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Edit one FAQ.
 *
 */

public class EditFAQDialog extends JDialog {

//DATA MEMBERS*****************************************************************

private JPanel buttonPanel = new JPanel();
private JPanel mainPanel = new JPanel();

private JTextField questionText = new JTextField();
private JTextArea answerText = new JTextArea();

private JLabel questionLabel = new JLabel("Question text:");
private JLabel answerLabel = new JLabel("Answer text:");

private JButton okButton = new JButton("OK");
private JButton cancelButton = new JButton("Cancel");

/**
 * Stays CLOSED_OPTION until OK or Cancel is pressed, so closing the window by its title bar
 * returns CLOSED_OPTION.
 */
private int value = JOptionPane.CLOSED_OPTION;
private FAQ faq;

//CONSTRUCTOR******************************************************************

public EditFAQDialog(Frame owner, FAQ faqToEdit) {
  super(owner, "Edit FAQ", true);
  faq = faqToEdit;

  initializeLayout();
}

public EditFAQDialog(Dialog owner, FAQ faqToEdit) {
  super(owner, "Edit FAQ", true);
  faq = faqToEdit;

  initializeLayout();
}

//PUBLIC METHODS***************************************************************

public int getValue() {
  return(value);
}

private void initializeLayout() {
  mainPanel.setLayout(new GridBagLayout());
  GridBagConstraints gbc = new GridBagConstraints();

  //add the question label
  gbc.gridx = 1;
  gbc.gridy = 1;
  gbc.anchor = GridBagConstraints.WEST;
  gbc.insets = new Insets(10, 5, 5, 10);
  mainPanel.add(questionLabel, gbc);

  //add the question text field
  gbc.gridx = 2;
  gbc.gridy = 1;
  // The fill, weight and insets set here stay on the shared constraints, so the answer label in
  // the next cell also gets HORIZONTAL fill and weight 1.
  gbc.fill = GridBagConstraints.HORIZONTAL;
  gbc.weightx = 1;
  mainPanel.add(questionText, gbc);
  questionText.setColumns(25);

  //add the answer label
  gbc.gridx = 1;
  gbc.gridy = 2;
  mainPanel.add(answerLabel, gbc);

  //add the answer text area 
  gbc.gridx = 2;
  gbc.gridy = 2;
  gbc.fill = GridBagConstraints.BOTH;
  gbc.weightx = 1;
  gbc.weighty = 1;
  // The text area spans four rows and takes all extra height (weighty 1), so growing the dialog
  // enlarges the answer area.
  gbc.gridheight = 4;
  mainPanel.add(answerText, gbc);
  answerText.setRows(5);

  buttonPanel.setLayout(new FlowLayout());

  buttonPanel.add(okButton);
  buttonPanel.add(cancelButton);

  okButton.setMnemonic('O');
  cancelButton.setMnemonic('C');

  // A null question or answer, as in a freshly created FAQ, just leaves the field empty.
  questionText.setText(faq.getQuestion());
  answerText.setText(faq.getAnswer());

  //layout the content pane
  Container cp = getContentPane();
  cp.setLayout(new BorderLayout());
  cp.add(mainPanel, BorderLayout.CENTER);
  cp.add(buttonPanel, BorderLayout.SOUTH);

    
  // pack sizes the dialog from the 25 columns and 5 rows set above.
  pack();

  okButton.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // getText returns an empty string rather than null, so after OK even a blank field stores
        // an empty question or answer.
        faq.setQuestion(questionText.getText());
        faq.setAnswer(answerText.getText());

        value = JOptionPane.OK_OPTION;
        dispose();
      }
    }
  );

  cancelButton.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        value = JOptionPane.CANCEL_OPTION;
        dispose();
      }
    }
  );
}

}
