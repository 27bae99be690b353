/*
 * Holds one FAQ entry: a numeric id, question and answer text, and a Vector of Integer ids of
 * related entries. Equality rests on the question alone, and clone and copyFrom let a caller edit
 * a copy and then write it back into the original.
 */
package faq;

import java.io.Serializable;
import java.util.Vector;

/**
 * This is information about a FAQ.
 *
 */
public class  FAQ implements Serializable, Cloneable {

//DATA MEMBERS*****************************************************************

private int id;
private String question;
private String answer;

/**
 * list of see also ids.
 */
private Vector see_also_list;



//CONSTRUCTOR******************************************************************

public FAQ() {
  see_also_list=new Vector();
}

//PUBLIC METHODS***************************************************************

public void setID (int id) {
   this.id = id;
}

public int getID() {
   return(id);
}

public void setQuestion(String q) {
   this.question = q;
}

public String getQuestion() {
  return(question);
}

public void setAnswer(String a) {
   this.answer = a;
}

public String getAnswer(){
  return(answer);
}

public void addSeeAlso(int id) {
  Integer seeAlso = new Integer(id);
  see_also_list.addElement(seeAlso);
}

public void setSeeAlsoList(Vector sa_list) {
  see_also_list = sa_list;
}

public Vector getSeeAlsoList() {
  return(see_also_list);
}

public String toString() {
  return question;
}

/**
 * Only compares questions.
 *
 */
public boolean equals(Object o) {
  boolean fRet = false;

  if (o instanceof FAQ) {
    FAQ f = (FAQ) o;
    // Throws NullPointerException if this question is null; two entries with the same question and
    // different ids count as equal.
    if (question.equals(f.question)) {
      fRet = true;
    }
  }

  return fRet;
}

/**
 * Copies the FAQ with its own see also list.
 *
 * @return object
 */
public Object clone() {
  FAQ theClone = null;

  try {
    theClone = (FAQ) super.clone();
    // A new Vector, so adding related ids to the clone leaves this entry's list unchanged.
    theClone.see_also_list = new Vector();

    for (int i=0; i < see_also_list.size(); i++) {
      theClone.see_also_list.addElement(see_also_list.elementAt(i));
    }
    return theClone;
  } catch (CloneNotSupportedException e) {
  }

  return theClone;
}

public void copyFrom(FAQ f) {

  this.answer = f.answer;
  this.id = f.id;
  this.question = f.question;
  // Takes the Vector itself, not a copy, so afterwards both entries share one related-id list.
  this.see_also_list = f.see_also_list;
}

}
