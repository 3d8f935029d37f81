package com.common.umeng;

import android.app.Application;

import com.umeng.message.PushAgent;

/**
 * Umeng push set-up for the whole application; screens register the device themselves
 * (FrameActivity) when no device token is stored yet.
 */
public class UmPushHandler {

	private Application mApplication;

	public UmPushHandler(Application application) {
		mApplication = application;
	}

	/**
	 * 初始化推送
	 */
	public void initUpush() {
		PushAgent.getInstance(mApplication);
	}
}
