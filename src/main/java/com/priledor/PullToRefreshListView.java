/*
 * Extends ListView with a PullHeader as the first header row and a load-more footer row holding a
 * small spinner and a text. A release on the header and startRefresh both call the refresh
 * listener. The view listens to its own scrolling and asks the load-more listener for the next
 * page when the footer comes into view. complete ends either kind of load, and updateFooter
 * rebuilds the footer from mRemoreable and mIsLoadingMore after each change of either flag.
 */
package com.priledor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;

/**
 * ListView with a pull-to-refresh header (always the first header row) and a load-more footer
 * that asks for the next page when it scrolls into view.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnRemoreListener {
		public void onRemore();
	}

	PullHeader mHeader;
	LinearLayout mFooter;
	TextView mFooterText;
	ProgressBar mFooterProgress;
	OnRefreshListener mOnRefreshListener;
	OnRemoreListener mOnRemoreListener;
	/**
	 * False by default, so the footer's text and spinner stay hidden until setRemoreable(true).
	 */
	boolean mRemoreable = false;
	/**
	 * Blocks repeated load-more requests; set in onScroll and cleared only by complete().
	 */
	boolean mIsLoadingMore = false;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = new PullHeader(context);
		mHeader.mOnRelease = new Runnable() {
			@Override
			public void run() {
				if (mOnRefreshListener != null)
					mOnRefreshListener.onRefresh();
			}
		};
		// isSelectable false keeps the header out of selection and item clicks.
		addHeaderView(mHeader, null, false);

		mFooter = new LinearLayout(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = Utils.dipToPixels(context, 8);
		mFooter.addView(mFooterProgress, lp);
		mFooterText = new TextView(context);
		mFooterText.setTextSize(14);
		mFooterText.setTextColor(Color.GRAY);
		mFooterText.setGravity(Gravity.CENTER_VERTICAL);
		// The text row is a fixed 45 dp high; the spinner beside it wraps its content.
		mFooter.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.dipToPixels(context, 45)));
		addFooterView(mFooter, null, false);
		// Called before any flag is set, so the footer's text and spinner start out hidden
		// (mRemoreable is false).
		updateFooter();

		// The list listens to its own scrolling; replacing this listener from outside would stop
		// load-more.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRemoreListener(OnRemoreListener listener) {
		mOnRemoreListener = listener;
	}

	/** Shows or hides the load-more footer */
	public void setRemoreable(boolean remoreable) {
		mRemoreable = remoreable;
		updateFooter();
	}

	/** Shows the refreshing header and asks the listener to reload */
	public void startRefresh() {
		mHeader.setState(PullHeader.STATE_REFRESHING);
		setSelection(0);
		if (mOnRefreshListener != null)
			mOnRefreshListener.onRefresh();
	}

	/** Ends a refresh or a load-more */
	public void complete() {
		mHeader.setState(PullHeader.STATE_DONE);
		// Clearing the flag lets the next scroll to the bottom ask for another page.
		mIsLoadingMore = false;
		updateFooter();
	}

	private void updateFooter() {
		int visibility = mRemoreable ? View.VISIBLE : View.GONE;
		mFooterText.setVisibility(visibility);
		// The spinner shows only while both flags are true; the text shows whenever load-more is
		// on.
		mFooterProgress.setVisibility(mRemoreable && mIsLoadingMore ? View.VISIBLE : View.GONE);
		// The text is chosen even while hidden, so it is already right when the footer is shown.
		mFooterText.setText(mIsLoadingMore ? R.string.pull_loading_more : R.string.pull_load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mHeader.onTouch(this, ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Total counts the header and footer rows too. With one of each and no data, total is 2, which
	 * is not more than 2, so an empty list never asks for more. With 20 data rows, total is 22; if
	 * rows 15 to 21 are visible, 15 + 7 = 22 >= 22, and the next page is asked for.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer row is in view: ask for the next page
		if (mRemoreable && !mIsLoadingMore && mOnRemoreListener != null && !mHeader.isRefreshing()
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the listener runs, so onScroll calls made while the page loads do not ask
			// again.
			mIsLoadingMore = true;
			updateFooter();
			mOnRemoreListener.onRemore();
		}
	}
}
