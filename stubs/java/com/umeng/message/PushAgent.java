// Stands in for Umeng's push SDK here: there is no push service, so a device never gets a token.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent sInstance;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void onAppStart() {
	}

	public void register(IUmengRegisterCallback callback) {
		callback.onFailure("-1", "push service not available");
	}
}
