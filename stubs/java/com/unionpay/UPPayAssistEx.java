package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for the UnionPay UPPay plugin (billing, not served): the plugin is not installed, so
 * startPay opens nothing, nothing is paid and no "success" result ever comes back.
 */
public class UPPayAssistEx {

	public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
	}
}
