package com.ixlevia.micropattern.moduleutil.util;

import java.io.File;

/**
 * Licence file reader. The vendor's licence cipher is not known here, so the licence text is read
 * as stored; the engine's authority check decides whether it is valid.
 */
public class lc {

	/** Returns the licence text, or null when the file is missing or empty. */
	public static String decryLisence(String path) {
		File file = new File(path);
		// An empty file gives null just like a missing one, so callers only need to check for
		// null.
		if (!file.exists() || file.length() == 0) {
			return null;
		}
		try {
			// Any read or decoding failure also returns null.
			return new String(StreamUtil.read(path), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
