package com.priledor.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Picture of the photo pages: reports single taps to its OnViewTapListener; long presses reach
 * the normal OnLongClickListener.
 */
public class PhotoView extends ImageView {

	PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
	GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mOnViewTapListener != null) {
					mOnViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mOnViewTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		super.onTouchEvent(event);
		return true;
	}
}
