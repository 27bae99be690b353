package com.telritia.INIFile;

/**
 * A name and value pair held by a Key.  In the file it is written as
 * name = value.
 */
public class Value
	{
	private String name;
	private String value;

	public Value(String name, String value)
		{
		  this.name = name;
		  this.value = value;
		}

	public String getName()
		{
		  return name;
		}

	public String getValue()
		{
		  return value;
		}
	}
