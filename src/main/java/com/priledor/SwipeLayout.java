/*
 * A FrameLayout that holds a content view on top and a right view under it, at the right edge. A
 * horizontal drag beyond the touch slop is taken from the children and the parent list. The drag
 * moves the content's translationX between minus the right view's width and 0. On release, the
 * content animates fully open or closed. The drag position and open state live only in the
 * content's translationX.
 */
package com.priledor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose content slides left under the finger to uncover the right view (e.g. a delete
 * button) behind it; released past half the right view's width it stays open, else it closes.
 */
public class SwipeLayout extends FrameLayout {
	private View mContentView;
	private View mRightView;
	private float mDownX;
	private float mStartOffset;
	private boolean mIsDragging;
	/**
	 * The system's minimum move in pixels before a motion counts as a drag.
	 */
	private final int mTouchSlop;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = view;
		// Added last, so it is drawn above the right view.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The right view lies behind the content, at the right edge. */
	public void setRightView(View view) {
		if (mRightView != null) {
			removeView(mRightView);
		}
		mRightView = view;
		// Index 0 puts it below the content, so it shows only where the content has slid away.
		addView(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	}

	public View getRightView() {
		return mRightView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Until both views are set, touches go to the children as usual.
		if (mContentView == null || mRightView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mStartOffset = mContentView.getTranslationX();
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the horizontal distance is checked. Once past the slop, the parent list is told
			// not to intercept, so it cannot take the drag as a scroll.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent; the child under the finger
		// gets a cancel.
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContentView == null || mRightView == null) {
			return super.onTouchEvent(ev);
		}
		int width = mRightView.getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mStartOffset = mContentView.getTranslationX();
			// Taking the down event here keeps the gesture when no child consumed it. The start
			// offset lets an open row be dragged on from where it is.
			return true;
		case MotionEvent.ACTION_MOVE:
			float offset = mStartOffset + ev.getX() - mDownX;
			// With a 120 px right view, a closed row dragged left by 80 px sits at -80. Dragged
			// left by 200 px, it stops at -120. Any drag to the right stops at 0.
			mContentView.setTranslationX(Math.max(-width, Math.min(0, offset)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			// With width 120, a release at -70 opens (70 > 60) and animates to -120; a release at
			// -50 closes to 0.
			boolean open = -mContentView.getTranslationX() > width / 2f;
			mContentView.animate().translationX(open ? -width : 0).setDuration(150).start();
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
