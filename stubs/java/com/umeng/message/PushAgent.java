// Stands in for Umeng's push SDK here: there is no push service, so a device never gets a token
// and no message arrives unless a test delivers one.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent sInstance;

	private UmengMessageHandler mMessageHandler;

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

	public void setMessageHandler(UmengMessageHandler handler) {
		mMessageHandler = handler;
	}

	/** Hands a message to the app's handler as the push service would; only tests call it. */
	public void deliver(Context context, UMessage msg) {
		mMessageHandler.dealWithCustomMessage(context, msg);
	}
}
