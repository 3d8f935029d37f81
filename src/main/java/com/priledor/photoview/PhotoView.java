package com.priledor.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture of the photo pages: zoomable through its PhotoViewAttacher; single taps go to its
 * OnViewTapListener, long presses to the normal OnLongClickListener.
 */
public class PhotoView extends ImageView {

	PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Made after ImageView's constructor, which may already set a drawable.
		mAttacher = new PhotoViewAttacher(this);
		// The view has no size yet, so this only resets the matrices; the fit comes from setFrame.
		mAttacher.update();
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// null while ImageView's constructor sets android:src
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Every new picture refits and drops the zoom.
		mAttacher.update();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		mAttacher.update();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// Refits only when size or position changed, since update also drops the zoom.
		if (changed) {
			mAttacher.update();
		}
		return changed;
	}
}
