// Stands in for Umeng's share SDK here: show/close a dialog without failing on a gone window.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

	public static void safeShowDialog(Dialog dialog) {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void safeCloseDialog(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
