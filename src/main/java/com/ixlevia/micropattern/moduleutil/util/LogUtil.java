/*
 * Error, info and warning wrappers over android.util.Log; a null message is logged as "null".
 */
package com.ixlevia.micropattern.moduleutil.util;

import android.util.Log;

/**
 * Log wrappers for the module.
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
