package com.telritia.INIFile;

import java.io.File;

/**
 * Work with an INI file that has keys and values *
 */
public class INIFile extends KeyedFile
	{
	public INIFile(String fname)
		{
		  super(fname);
		  // set the path to include the home dir.
		  String homeDir = System.getProperty("user.home");
		  // For fname "Viewer" the path becomes <user.home>/Viewer.ini, replacing the bare name
		  // set by super.
		  path = homeDir + File.separatorChar + fname + ".ini";
		}

	}
