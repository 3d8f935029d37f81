/*
 * Holds a DES key string and the default OCR server address and port that IdcardPreferenceUtil
 * returns when nothing has been saved.
 */
package com.ixlevia.micropattern.moduleidcard.data;

public class IdcardConfig {
	
	public static String DES_KEY = "YOUR_DES_KEY";
	public static final String DEFAULT_IDCARD_OCR_IP = "203.0.113.10";
	public static final String DEFAULT_IDCARD_OCR_PORT = "8099";

}
