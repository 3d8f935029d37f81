package com.model;

import android.app.Activity;
import android.content.Intent;

import com.zc.hsxy.R;

public class UIHelper {
	/**
	 * Opens the login screen sliding up from the bottom.
	 */
	public static void presentLoginActivity(Activity activity) {
		// The class is named by a string, so a renamed LoginActivity fails only at run time.
		Intent intent = new Intent().setClassName(activity, "com.zc.hsxy.LoginActivity");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
}
