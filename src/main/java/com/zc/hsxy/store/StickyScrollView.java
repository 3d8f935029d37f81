/*
 * Passes each vertical scroll position change, after the platform's handling, to one optional
 * listener. Only the XML-inflation constructor exists.
 */
package com.zc.hsxy.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener each scroll position change.
 */
public class StickyScrollView extends ScrollView {
	private OnScrollChangedListener mOnScrollListener;

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollChangedListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener nothing is reported; setting another listener replaces the first.
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
