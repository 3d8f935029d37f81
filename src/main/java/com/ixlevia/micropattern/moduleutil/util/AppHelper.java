/*
 * Helpers for the external storage root path and short toast messages.
 */
package com.ixlevia.micropattern.moduleutil.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class AppHelper {

	/** Root of the external storage, ending with "/". */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * Toasts need a thread with a Looper, normally the main thread.
	 */
	public static void ShowMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
