package com.priledor.photoview;

import android.view.View;

/**
 * Callbacks of a PhotoView.
 */
public class PhotoViewAttacher {

	/** A single tap on the picture, at view coordinates x, y. */
	public interface OnViewTapListener {
		public void onViewTap(View view, float x, float y);
	}
}
