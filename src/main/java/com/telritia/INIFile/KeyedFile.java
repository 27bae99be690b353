package com.telritia.INIFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class opens a file containing keys and values.  The format is:
 <br>
<pre>
 <code>
 Thus the file may look like:
 [Key1]
 valueName = value
 [Key2]
 etc.
 </code>
 </pre>
 INIFile extends this, by simply setting path to the
"user.home" directory.
 */
public class KeyedFile
	{
	private ArrayList keys;
	private boolean reading;
	protected String path;
	private BufferedReader reader;
	private BufferedWriter writer;

	public KeyedFile(String fname)
		{
		  keys = new ArrayList();
		  path = fname;
		}

	/**
	 * Add the passed key to our list. This is called after the file has been
	 * opened.
	 */
	public Key addKey(String name)
		{
		  Key key = new Key(name);
		  keys.add(key);
		  return key;
		}

	public void close() throws IOException
		{
		  try
			{
			  // Keys and values are written only when reading is false, that is after create;
			  // after open, close writes nothing.
			  if (!reading)
				{
				  // We are writing the file.
				  // step through the ArrayList writing the keys and values.
				  for (int i = 0; i < keys.size(); i++)
					{
					  Key key = (Key)keys.
						get(i);
					  // write the [key] name
					  writer.write("[" + key.getName() + "]");
					  writer.newLine();
					  // step through the list of values, writing each one.
					  ArrayList values = key.getValues();
					  for (int j = 0; j < values.size(); j++)
						{
						  Value value = (Value)values.
							get(j);
						  // Written as name = value; parseValue trims both sides, so the spaces
						  // are not read back.
						  writer.write(value.getName() + " = " +
									   value.getValue());
						  writer.newLine();
						}
					  // Each key block ends with two blank lines; open skips them because blank
					  // lines trim to empty.
					  writer.newLine();
					  writer.newLine();
					}

				  writer.close();
				}
			}
		  catch (Exception exc)
			{
			  // Any failure is only reported through error, not rethrown to the caller.
			  error("Error closing INI file: " + path);
			}
		}

	/**
	 * Create a new named INI file.  Any existing file is overwritten.
	 */
	public void create()
		{
		  reading = false;
		  try
			{
			  // FileWriter empties an existing file here, before any keys are added; nothing is
			  // written until close.
			  writer = new BufferedWriter(new FileWriter(path));
			}
		  catch (Exception exc)
			{
			  error("Error creating Keyed file: " + path);
			}
		}

	/**
	 * Report the error by writing it to standard output.
   */
	public static void error(String msg)
		{
			System.out.println(msg);
		}

	/**
	 * Search the list for the passed key.
	 */
	public Key findKey(String name)
		{
		  Key ret = null;
		  for (int i = 0; i < keys.size(); i++)
			{
			  Key key = (Key)keys.get(i);
			  // Key lookup is case-sensitive, unlike Key.findValue, and returns the first match.
			  if (name.equals(key.getName()))
				{
				  ret = key;
				  break;
				}
			}
		  return ret;
		}

	public static void main(String[] args)
		{
		  KeyedFile ini = new KeyedFile("Viewer");
		  boolean f = ini.open();
		  if (!f)
			{
			  System.out.println("No INI file!");
			}
		  else
			{
			  Key key = ini.findKey("TestKey1");
			  if (key == null)
				System.out.println("Couldn't find key!");
			}

		}

	/**
	 * Open the file.  If successful the keys and values will be parsed and added
	 * to the key list.
	 */
	public boolean open()
		{
		  // Returns false if the file can't be read; keys parsed before a failure stay in the
		  // list, and keys are appended to any already there.
		  boolean ret = true;
		  reading = true;
		  try
			{
			  reader = new BufferedReader(new FileReader(path));
			  String line = reader.readLine();
			  Key currentKey = null;
			  while (line != null)
				{
				  // trim out leading and trailing spaces, thus empty lines will get
				  // eliminated also.
				  line = line.trim();
				  // if comment continue.
				  if (line.length() != 0)
					{
					  // Any line with a ';' anywhere is skipped whole, including a value whose
					  // text contains one.
					  int scolon = line.indexOf(';');
					  if (scolon != -1)
						{
						  // a line containing ';' is treated as a comment and skipped.
						}
					  else
						{
						  // not a comment.  See if we get a key.
						  Key temp = parseKey(line);
						  // Value lines before the first [Key] are reported and dropped.
						  if ( (temp == null) && (currentKey == null))
							{
							  error("Found value: " + line +
									", but no [Key] defined!");
							}
						  else if ( (temp == null) && (currentKey != null))
							{
							  // must be a value.
							  Value value = parseValue(line);
							  // Lines without '=' under a key are silently dropped.
							  if (value != null)
								{
								  currentKey.addValue(value);
								}
							}
						  else if (temp != null)
							{
							  // build a new key and add to our list.
							  currentKey = temp;
							  // A repeated [Key] name adds a second Key; findKey only ever returns
							  // the first.
							  keys.add(currentKey);
							}
						}
					}
				  line = reader.readLine();
				}

			  reader.close();
			}
		  catch (Exception exc)
			{
			  error("Error opening INI file: " + path);
			  ret = false;
			}
		  return ret;
		}

	/**
	 * See if the passed line is a key.  If so, build and return a Key object.
	 */
	private Key parseKey(String line)
		{
		  Key ret = null;
		  int leftBracket = line.indexOf('[');
		  if (leftBracket != -1)
			{
			  // The search for ']' starts at '[', so "x [ a ] y" gives the key "a" and text
			  // outside the brackets is ignored.
			  int rightBracket = line.indexOf(']', leftBracket);
			  if (rightBracket != -1)
				{
				  String keyName = line.substring(leftBracket + 1,
					rightBracket);
				  keyName = keyName.trim();
				  ret = new Key(keyName);
				}
			}
		  return ret;
		}

	/**
	 * If the passed line contains:  valueName = value, then parse out those
	 * two parts and build a Value object from them.
	 */
	private Value parseValue(String line)
		{
		  Value ret = null;
		  int equalSign = line.indexOf('=');
		  if (equalSign != -1)
			{
			  // Splits at the first '=', so "a = b=c" gives name "a" and value "b=c".
			  String name = line.substring(0, equalSign);
			  name = name.trim();
			  String value = line.substring(equalSign + 1);
			  value = value.trim();
			  ret = new Value(name, value);
			}

		  return ret;
		}
	}
