/*
 * Writes the files that labs.xml names into a course folder. These are a red PNG and two HTML
 * pages that show it, one of them encrypted. It also writes a 90-line Java listing, a compiled
 * Main packed into a runnable jar, a war holding one page, and a two-second WAVE tone.
 */
package testutil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.tools.ToolProvider;

/** The files the elements of labs.xml name, made in the course folder. */
public final class Labs
{
	private Labs()
	{
	}

	/** The file encrypted as the Encrypt stand-in reads it, under the key. */
	public static byte[] encrypt(byte[] data, String key) throws Exception
	{
		// The AES key is the first 16 bytes of the SHA-256 digest of the key's UTF-8 bytes, so any
		// key string gives a 128-bit key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
		// PKCS5 padding grows the output to the next multiple of 16 bytes; for example, 100 bytes
		// of input become 112.
		return cipher.doFinal(data);
	}

	public static void write(File dir) throws Exception
	{
		// A red square that the lab documents show with a relative path; the documents name a charset
		java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.getGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, 40, 40);
		// Both HTML pages load this file through the relative path red.png, so it must sit in the
		// same folder.
		ImageIO.write(red, "png", new File(dir, "red.png"));
		Files.writeString(new File(dir, "tryit.html").toPath(),
				"<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\"></head><body><h1>Try it</h1><p>Lab steps</p><img src=\"red.png\"></body></html>");
		Files.write(new File(dir, "lab.html").toPath(), encrypt(
				"<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\"></head><body><h1>Lab</h1><p>Secret steps</p><img src=\"red.png\"></body></html>".getBytes("UTF-8"),
				"ENCRYPTION_KEY_PLACEHOLDER"));

		List<String> listing = new ArrayList<String>();
		// Gives lines such as "int line1 = 1;" up to "int line90 = 90;", one per line.
		for (int i = 1; i <= 90; i++)
			listing.add("int line" + i + " = " + i + ";");
		Files.write(new File(dir, "Long.java").toPath(), listing);

		// A program that prints, asks for a name, greets and ends with code 3
		File src = new File(dir, "Main.java");
		Files.writeString(src.toPath(), "public class Main { public static void main(String[] a) throws Exception {"
				+ " System.out.println(\"Line 1\"); System.out.println(\"Line 2\"); System.out.print(\"Name? \");"
				+ " System.out.flush(); String n = new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine();"
				+ " System.out.println(\"Hello \" + n); System.exit(3); } }");
		// The compiler writes Main.class into the folder itself, and the jar step below reads it
		// from there, so this must run first.
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath());
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The Main-Class attribute is what lets java -jar start app.jar.
		mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Main");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "app.jar")), mf))
		{
			jar.putNextEntry(new ZipEntry("Main.class"));
			jar.write(Files.readAllBytes(new File(dir, "Main.class").toPath()));
		}

		try (ZipOutputStream war = new ZipOutputStream(new FileOutputStream(new File(dir, "app.war"))))
		{
			war.putNextEntry(new ZipEntry("index.html"));
			war.write("<html><body>Hello from the war</body></html>".getBytes("UTF-8"));
		}

		// Two seconds of a tone
		AudioFormat f = new AudioFormat(8000, 16, 1, true, false);
		// The format is 8000 samples a second, 16-bit mono, so 2 bytes a frame and 16000 bytes a
		// second; 32000 bytes give two seconds.
		byte[] pcm = new byte[8000 * 2 * 2];
		for (int i = 0; i < pcm.length / 2; i++)
		{
			// Samples a 440 Hz sine at an amplitude of 8000 out of 32767.
			short s = (short) (Math.sin(i * 2 * Math.PI * 440 / 8000) * 8000);
			// The format is little-endian, so the low byte of each sample comes first.
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		// The length is given in frames: 32000 / 2 = 16000.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), f, pcm.length / 2),
				AudioFileFormat.Type.WAVE, new File(dir, "tone.wav"));
	}
}
