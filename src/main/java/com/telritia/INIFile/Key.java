package com.telritia.INIFile;

import java.util.ArrayList;

/**
 * This class represents
a Key.  A Key has a name and a list of Values.  A Key object is added to an
INIFile object
 */
public class Key
	{
	private ArrayList values;
	private String name;

	// constructor.
	public Key(String name)
		{
		  values = new ArrayList();
		  this.name = name;
		}

	/**
	 * add the passed value object to the list of values.  This is called
after
	 * the file has been opened.
	 */
	public Value addValue(Value value)
		{
		  // Duplicate names are not checked, so the same name may be added twice.
		  values.add(value);
		  return value;
		}

	/**
	 * Assemble a value from the passed name and value pair and add to the
list.
	 */
	public Value addValue(String name, String value)
		{
		  Value val = new Value(name, value);
		  values.add(val);
		  return val;
		}

	/**
	 * Search through the list of values looking for the passed name, ignoring
	 * case.  If found, the Value object is returned, otherwise null.
	 */
	public Value findValue(String name)
		{
		  Value ret = null;
		  for (int i = 0; i < values.size(); i++)
			{
			  Value value = (Value)values.get(i);
			  String valName = value.getName();
			  // Matching ignores case and the first match wins, so later values with the same name
			  // are never returned.
			  if (name.equalsIgnoreCase(valName))
				{
				  ret = value;
				  break;
				}
			}
		  return ret;
		}

	public String getName()
		{
		  return name;
		}

	/**
	 * Returns the live list itself; KeyedFile.close walks it directly when writing.
	 */
	public ArrayList getValues()
		{
		  return values;
		}
	}
