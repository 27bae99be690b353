package core;

import faq.FAQ;

import java.util.Vector;

/** A FAQ element.
 */
public class FAQElement implements Cloneable
{
	/**
	 * FAQ objects in insertion order; getAnswer returns the first matching question.
	 */
	private Vector faqs;

	public FAQElement()
	{
		faqs = new Vector();
	}

	/** Adds a FAQ.
	 */
	public void addFAQ(FAQ f)
	{
		faqs.addElement(f);
	}

	/** Removes a FAQ.
	 */
	public void removeFAQ(FAQ f)
	{
		faqs.removeElement(f);
	}

	/** Return the FAQs.
	 */
	public Vector getFAQs()
	{
		// Returns the live vector, so edits through it change this element.
		return faqs;
	}

	/** Set the FAQs.
	 */
	public void setFAQs(Vector v)
	{
		faqs = v;
	}

	/** Return the list of questions.
	 */
	public Vector getQuestionList()
	{
		Vector v = new Vector();
		for (int i=0; i<faqs.size(); i++)
		{
			FAQ f = (FAQ)faqs.elementAt(i);
			String s = f.getQuestion();
			v.addElement(s);
		}
		return v;
	}

	/** Return the answer for the corresponding question.
	 */
	public String getAnswer(String question)
	{
		String ret = null;
		for (int i=0; i<faqs.size(); i++)
		{
			FAQ f = (FAQ)faqs.elementAt(i);
			String q = f.getQuestion();
			// Exact, case-sensitive comparison; the result is null when no question matches.
			if (q.equals(question))
			{
				ret = f.getAnswer();
				break;
			}
		}
		return ret;
	}

	/** Clones the element.
	 */
	public Object clone()
	{
		FAQElement theClone = null;
		try
		{
			// Shallow clone: the clone shares the same faqs vector with the original.
			theClone = (FAQElement)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}
		return theClone;
	}
}
