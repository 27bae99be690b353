/*
 * Round-trips an INI file in the user's home directory and parses a hand-written keyed file,
 * checking how keys, values, comments and stray lines are read.
 */
package com.telritia.INIFile;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class INIFileTest
{
	@Test
	public void writtenFileReadsBack() throws Exception
	{
		new File(System.getProperty("user.home")).mkdirs();
		// The name is given without an extension; the file that appears is .initest.ini in
		// user.home.
		INIFile out = new INIFile(".initest");
		out.create();
		Key wnd = out.addKey("MainWnd");
		wnd.addValue("X", "12");
		wnd.addValue("LastOpenFile", "/tmp/a=b.xml");
		out.addKey("Licensed Courses").addValue("Java 101", "code");
		out.close();

		assertTrue(new File(System.getProperty("user.home"), ".initest.ini").exists());
		INIFile in = new INIFile(".initest");
		assertTrue(in.open());
		// Value names match ignoring case; a value keeps any '=' after the first.
		assertEquals("12", in.findKey("MainWnd").findValue("x").getValue());
		assertEquals("/tmp/a=b.xml", in.findKey("MainWnd").findValue("LastOpenFile").getValue());
		Value licence = (Value) in.findKey("Licensed Courses").getValues().get(0);
		assertEquals("Java 101", licence.getName());
		// Key names, unlike value names, are matched with their case.
		assertNull(in.findKey("mainwnd"));
	}

	@Test
	public void commentsAndValuesOutsideKeysAreSkipped() throws Exception
	{
		File f = File.createTempFile("keyed", ".ini");
		try (FileWriter w = new FileWriter(f))
		{
			// Only b = 3 should be kept: orphan comes before any [key], the ';' line is a comment
			// and noequals has no '='.
			w.write("orphan = 1\n[K]\n; a = 2\nb = 3\nnoequals\n");
		}
		KeyedFile in = new KeyedFile(f.getPath());
		assertTrue(in.open());
		Key k = in.findKey("K");
		assertEquals(1, k.getValues().size());
		assertEquals("3", k.findValue("b").getValue());
		assertFalse(new KeyedFile(f.getPath() + ".missing").open());
	}
}
