package com.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple-DES of the data sent to the server with third-party payments.
 */
public class Des3Utils {
	// key shared with the server (24 bytes) and its IV (8 bytes)
	private final static String SecretKey = "YOUR_DES3_SECRET_KEY_24B";
	/**
	 * The IV must be 8 bytes for DESede in CBC mode.
	 */
	private final static String Iv = "01234567";

	/** DESede/CBC/PKCS5 of the UTF-8 text, as Base64. */
	public static String encodeText(String plainText) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// DESedeKeySpec needs at least 24 key bytes. A shorter key makes this method throw
		// InvalidKeyException.
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(SecretKey.getBytes("UTF-8"))),
				new IvParameterSpec(Iv.getBytes("UTF-8")));
		// NO_WRAP keeps the Base64 on one line without a trailing newline.
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
