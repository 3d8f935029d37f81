/*
 * Extends ExpandableListView with a PullHeader as its first header row. Every touch reaches the
 * header before normal list handling. The header's mOnRelease hook and startRefresh both go
 * through onRefresh, which calls the listener if one is set. onRefreshComplete puts the header
 * back in STATE_DONE, so each refresh should be ended with it.
 */
package com.priledor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with a pull-to-refresh header (first header row).
 */
public class PullToRefreshExpandableListView extends ExpandableListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	PullHeader mHeader;
	OnRefreshListener mOnRefreshListener;

	public PullToRefreshExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = new PullHeader(context);
		mHeader.mOnRelease = new Runnable() {
			@Override
			public void run() {
				onRefresh();
			}
		};
		// The header is added as soon as the view is built, so it comes before any header added
		// later; isSelectable false keeps it out of selection and item clicks.
		addHeaderView(mHeader, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Shows the refreshing header and asks the listener to reload */
	public void startRefresh() {
		mHeader.setState(PullHeader.STATE_REFRESHING);
		// Scrolls to row 0 so the header, now in its refreshing state, is on screen while the
		// listener reloads.
		setSelection(0);
		onRefresh();
	}

	public void onRefresh() {
		if (mOnRefreshListener != null)
			mOnRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		mHeader.setState(PullHeader.STATE_DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header only watches the event; the return value still comes from ExpandableListView,
		// so scrolling and clicks keep working.
		mHeader.onTouch(this, ev);
		return super.onTouchEvent(ev);
	}
}
