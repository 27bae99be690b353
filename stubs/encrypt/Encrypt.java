/*
 * STAND-IN for the maker's decryption of encrypted course (.crs) and lab document files (part of
 * its protection library, which cannot be had). Files are AES/ECB/PKCS5Padding under the first
 * 16 bytes of the SHA-256 of the key string (UTF-8). Only decryption is called by the program.
 */
package encrypt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt
{
	private String key;

	public Encrypt(String key)
	{
		this.key = key;
	}

	/**
	 * Decrypt the whole file.
	 * @return the UTF-8 text of the file
	 * @throws IOException when the file can't be read or doesn't decrypt under the key
	 */
	public String decryptFile(String fname) throws IOException
	{
		byte[] data = Files.readAllBytes(Paths.get(fname));
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException exc)
		{
			throw new IOException("Unable to decrypt " + fname + ": " + exc.getMessage(), exc);
		}
	}
}
