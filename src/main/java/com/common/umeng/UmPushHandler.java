package com.common.umeng;

import android.app.Application;
import android.content.Context;

import com.model.SharedPreferenceHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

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
		// a push message carries the unread counts under the names of the preferences that keep
		// them; FrameActivity shows the badge from those preferences
		PushAgent.getInstance(mApplication).setMessageHandler(new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(Context context, UMessage msg) {
				// A failure while reading the extras or saving them is only printed, so one bad
				// message never throws out of the handler.
				try {
					if (msg.extra.containsKey("MsgNotify")) {
						// Each key is checked on its own, so one message may update either count,
						// both or neither; the values are stored as they arrive.
						SharedPreferenceHandler.saveMsgNotify(context, msg.extra.get("MsgNotify"));
					}
					if (msg.extra.containsKey("MallUnreadNotify")) {
						SharedPreferenceHandler.saveMallUnread(context, msg.extra.get("MallUnreadNotify"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
