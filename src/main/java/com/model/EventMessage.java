package com.model;

/**
 * EventBus event; FrameActivity switches tab by its type (2: last tab, 3: first tab).
 */
public class EventMessage {
	private Object mData;
	/**
	 * Tab code read by FrameActivity; only 2 and 3 switch tabs.
	 */
	private int mType;

	public EventMessage(Object data, int type) {
		mData = data;
		mType = type;
	}

	public int getType() {
		return mType;
	}
}
