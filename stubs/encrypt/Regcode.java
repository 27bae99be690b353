/*
 * STAND-IN for the maker's registration-code check (part of its protection library, which
 * cannot be had). It refuses every code: nothing is ever licensed through it, and no key for it
 * exists.
 */
package encrypt;

import java.util.HashMap;

public class Regcode
{
	private static Regcode instance;

	/** Course name to registration code; stays empty, since every code is refused */
	private HashMap courseHash = new HashMap();

	private Regcode()
	{
	}

	public static synchronized Regcode getInstance()
	{
		if (instance == null)
		{
			instance = new Regcode();
		}
		return instance;
	}

	/**
	 * Refuses the code and records nothing.
	 * @return always false
	 */
	public boolean addLicensedCourse(String course, String code)
	{
		return false;
	}

	public boolean isLicensed(String course)
	{
		return courseHash.containsKey(course);
	}

	public String getRegcode(String course)
	{
		return (String) courseHash.get(course);
	}

	public HashMap getCourseHash()
	{
		return courseHash;
	}
}
