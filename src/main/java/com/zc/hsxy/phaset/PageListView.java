/*
 * Lets callers of the pull list use this class's own listener interfaces. Each setter wraps the
 * given listener in an anonymous object that implements the parent's interface and forwards the
 * call. Passing null clears the parent's listener.
 */
package com.zc.hsxy.phaset;

import android.content.Context;
import android.util.AttributeSet;

import com.priledor.PullToRefreshListView;

/**
 * Pull list of the phaset pages: the same list as PullToRefreshListView with its own listener
 * types.
 */
public class PageListView extends PullToRefreshListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnRemoreListener {
		public void onRemore();
	}

	public PageListView(Context context) {
		super(context);
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		// Each call builds a new forwarder around the listener passed in, replacing the previous
		// one.
		super.setOnRefreshListener(listener == null ? null : new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}

	public void setOnRemoreListener(final OnRemoreListener listener) {
		// Same adaptation as for refresh: the forwarder calls onRemore on the listener it
		// captured.
		super.setOnRemoreListener(listener == null ? null : new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				listener.onRemore();
			}
		});
	}
}
