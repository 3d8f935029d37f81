package com.util;

import java.security.MessageDigest;

/**
 * Hex MD5 digest of text.
 */
public class MD5 {
	/**
	 * MD5 of the UTF-8 bytes of str as 32 lower-case hex digits.
	 */
	public static String getStringMD5String(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes the byte unsigned, so -1 prints as "ff", not a
				// sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so the checked exception is only
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
