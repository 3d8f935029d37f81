package com.model;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Handler broadcast bus of the app: every registered handler gets each message,
 * msg.what = the code, msg.obj = the Object[] of extra arguments.
 */
public class EventManager {
	private static EventManager mEventManager;
	private ArrayList<Handler> mHandlerList = new ArrayList<Handler>();

	public static EventManager getInstance() {
		if (mEventManager == null) {
			mEventManager = new EventManager();
		}
		return mEventManager;
	}

	public void setHandlerListenner(Handler mHandler) {
		// There is no duplicate check: a handler added twice gets every message twice.
		mHandlerList.add(mHandler);
	}

	public void removeHandlerListenner(Handler mHandler) {
		if (mHandler != null) {
			mHandlerList.remove(mHandler);
		}
	}

	public void sendMessage(int what, Object... obj) {
		// Loops over a copy, so the list may change during the loop without
		// ConcurrentModificationException.
		for (Handler mHandler : new ArrayList<Handler>(mHandlerList)) {
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			msg.sendToTarget();
		}
	}
}
