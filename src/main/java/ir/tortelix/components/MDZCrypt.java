/*
 * Encrypts a string's UTF-8 bytes with AES and decrypts AES bytes back to a string, building a key
 * from the same key field on every call. The main method writes one encrypted sample to a file,
 * then reads another file and prints its decryption.
 */
package ir.tortelix.components;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MDZCrypt {
	/**
	 * The bytes of this string form the AES key; AES accepts 16, 24 or 32 bytes, so any other
	 * length makes init throw and the method return null.
	 */
	private String key = "YOUR_AES_KEY_16B"; // 16 bytes

	public MDZCrypt() {
		super();
	}

	/**
	 * Returns null if any step throws, after printing the stack trace, so callers must check for
	 * null.
	 */
	public byte[] encrypt(String text) {

		byte[] encryptedData = null;
		try {
			Key aesKey = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey);
			encryptedData = cipher.doFinal(text.getBytes("UTF8"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedData;
	}

	/**
	 * Returns null, after printing the stack trace, for any ciphertext that fails to decrypt.
	 */
	public String decrypt(byte[] text) {
		String decryptedData = null;
		try {
			Key aesKey = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			// The plaintext bytes are decoded with the platform default charset, while encrypt
			// encodes with UTF-8.
			decryptedData = new String((cipher.doFinal( text)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedData;
	}

	
	
	public static void main(String[] args) throws IOException{
		 MDZCrypt cc=new MDZCrypt() ;
		 byte[] enc=cc.encrypt(" \u0628\u0647 \u0646\u0627\u0645 \u062e\u062f\u0627\u0648\u0646\u062f \u062c\u0627\u0646 \u0648 \u062e\u0631\u062f \u06a9\u0632\u06cc\u0646 \u0628\u0631\u062a\u0631 \u0627\u0646\u062f\u06cc\u0634\u0647 \u0628\u0631 \u0646\u06af\u0630\u0631\u062f");

		FileOutputStream os=new FileOutputStream("C:\\test");
		 os.write(enc);
		 os.close();
		  FileInputStream is=new FileInputStream("G:\\dev\\projects\\sampleproj\\output\\cdx\\ALM1");
		  // The buffer is sized from available() and filled by a single read call.
		  byte[] et=new byte[is.available()];
		  is.read(et);
		  is.close();
		  System.out.println(cc.decrypt(et));
		  
	}
}
