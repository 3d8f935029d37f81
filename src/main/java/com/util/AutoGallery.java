package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves to the next item every duration ms while it has more than one page.
 */
@SuppressWarnings("deprecation")
public class AutoGallery extends Gallery {

	int mLength = 0;
	int mDuration = 3000;
	boolean mIsAutoScroll = false;

	Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// The right-arrow key makes the Gallery move to its next item with its own animation.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			// The runnable posts itself again. It stops only through removeCallbacks.
			postDelayed(this, mDuration);
		}
	};

	public AutoGallery(Context context) {
		super(context);
	}

	public AutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Number of real pages */
	public void setLength(int length) {
		// This does not reschedule. Call setAutoScroll after it to start or stop the timer.
		mLength = length;
	}

	/** Time each page stays, in ms */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	/** (Re)starts the timer */
	public void setAutoScroll() {
		mIsAutoScroll = true;
		schedule();
	}

	private void schedule() {
		// Removing first keeps at most one pending runnable, so repeated calls never speed up the
		// scrolling.
		removeCallbacks(mScrollRunnable);
		// With zero or one page no timer is set.
		if (mIsAutoScroll && mLength > 1)
			postDelayed(mScrollRunnable, mDuration);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The timer waits while a finger is down
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			removeCallbacks(mScrollRunnable);
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			schedule();
		// The timer restarts on both ACTION_UP and ACTION_CANCEL, so an interrupted drag does not
		// leave it stopped.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		// onAttachedToWindow schedules again, so a re-attached gallery resumes scrolling.
		removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}
}
