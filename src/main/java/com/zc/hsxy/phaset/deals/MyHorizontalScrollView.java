/*
 * Passes each scroll position change of a horizontal scroll view to at most one listener, after
 * the platform's own handling, and hands over the view itself so one listener can serve several
 * views.
 */
package com.zc.hsxy.phaset.deals;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scroll changes to a listener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private ScrollViewListener mScrollViewListener;

	public interface ScrollViewListener {
		void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling gives no callback; a later setScrollViewListener call
		// replaces the earlier listener.
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
