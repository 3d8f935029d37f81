/*
 * Runs a four-state pull-to-refresh header whose visible height comes from its top padding:
 * -mHeight hides it and 0 shows it fully. The owning list passes every touch to onTouch, which
 * turns finger distance into padding and state. Releasing in the release state switches to
 * refreshing and runs mOnRelease. While refreshing, onTouch ignores touches, so the header stays
 * in that state until setState is called from outside.
 */
package com.priledor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;

/**
 * Pull-to-refresh header row shared by the pull lists; hidden by a negative top padding.
 */
class PullHeader extends LinearLayout {

	static final int STATE_DONE = 0;
	static final int STATE_PULL = 1;
	static final int STATE_RELEASE = 2;
	static final int STATE_REFRESHING = 3;

	int mState = STATE_DONE;
	/**
	 * Height of the text row, 50 dp in pixels; it is also the pull distance needed to reach
	 * STATE_RELEASE.
	 */
	int mHeight;
	float mStartY;
	/**
	 * True while the gesture began, or has since arrived, with the first row on screen; only then
	 * does a move pull the header.
	 */
	boolean mTracking;
	TextView mTextView;
	ProgressBar mProgressBar;
	/** Run when a pull is released far enough */
	Runnable mOnRelease;

	public PullHeader(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		mHeight = Utils.dipToPixels(context, 50);

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = Utils.dipToPixels(context, 8);
		addView(mProgressBar, lp);

		mTextView = new TextView(context);
		mTextView.setTextSize(14);
		mTextView.setTextColor(Color.GRAY);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight));
		setState(STATE_DONE);
	}

	void setState(int state) {
		mState = state;
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_RELEASE:
			mTextView.setText(R.string.pull_release_to_refresh);
			break;
		case STATE_REFRESHING:
			mTextView.setText(R.string.pull_refreshing);
			setPadding(0, 0, 0, 0);
			break;
		case STATE_DONE:
			// Done hides the header, then falls through to set the pull text.
			setPadding(0, -mHeight, 0, 0);
			// fall through
		default:
			mTextView.setText(R.string.pull_to_refresh);
			break;
		}
	}

	boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/** Follows the finger while the list is at its top */
	void onTouch(AbsListView list, MotionEvent ev) {
		if (mState == STATE_REFRESHING)
			return;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTracking = list.getFirstVisiblePosition() == 0;
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that starts scrolled down begins tracking once the list reaches its top,
			// taking that point as the start so the header does not jump.
			if (!mTracking && list.getFirstVisiblePosition() == 0) {
				mTracking = true;
				mStartY = ev.getY();
			}
			if (!mTracking)
				break;
			// Halving the finger distance makes the header move at half speed. With mHeight 100, a
			// 140 px drag gives dy 70, padding -30 and STATE_PULL; a 220 px drag gives dy 110 and
			// STATE_RELEASE.
			int dy = (int) ((ev.getY() - mStartY) / 2);
			if (dy <= 0) {
				if (mState != STATE_DONE)
					setState(STATE_DONE);
				break;
			}
			setPadding(0, dy - mHeight, 0, 0);
			int state = dy >= mHeight ? STATE_RELEASE : STATE_PULL;
			if (state != mState)
				setState(state);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			// A cancel never starts a refresh, even past the threshold.
			if (mState == STATE_RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				setState(STATE_REFRESHING);
				if (mOnRelease != null)
					mOnRelease.run();
			} else if (mState != STATE_DONE) {
				setState(STATE_DONE);
			}
			break;
		}
	}
}
