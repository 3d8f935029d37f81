package com.priledor.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Zoom for an ImageView: the picture fits the view, pinch zooms (1x..3x), a double tap toggles
 * 1x / 2x around the tapped point, a drag pans a zoomed picture (the pager takes the drag once an
 * edge is reached), a single tap goes to the OnViewTapListener, a long press to the view's
 * OnLongClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	/** A single tap on the picture, at view coordinates x, y. */
	public interface OnViewTapListener {
		public void onViewTap(View view, float x, float y);
	}

	static final float MIN_SCALE = 1f;
	static final float MID_SCALE = 2f;
	static final float MAX_SCALE = 3f;

	private final ImageView mImageView;
	/** Fits the drawable into the view. */
	private final Matrix mBaseMatrix = new Matrix();
	/** The user's zoom and pan on top of mBaseMatrix. */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// Replaces any other touch listener on the view.
		imageView.setOnTouchListener(this);
		// setImageMatrix only takes effect with scale type MATRIX.
		imageView.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamped to 1..3: scale 2.5 and factor 1.5 give 3.75, kept at 3.
				float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				// postScale multiplies, so the step is target / scale, here 3 / 2.5 = 1.2.
				mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				checkAndDisplay();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2 zooms to 2; at 2 or more (e.g. 3 after a pinch) back to 1.
				zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// No panning while a pinch is in progress.
				if (!mScaleDetector.isInProgress()) {
					// dx and dy are the distance scrolled, so the picture moves the opposite way.
					mSuppMatrix.postTranslate(-dx, -dy);
					boolean atEdge = checkAndDisplay();
					// the pager may page on once the picture can't move further
					if (atEdge && mImageView.getParent() != null) {
						mImageView.getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// Runs the view's OnLongClickListener.
				mImageView.performLongClick();
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/** Zoom on top of the fitted picture, 1 when not zoomed. */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// MSCALE_X is the scale as long as mSuppMatrix is only scaled and translated, as it is
		// here.
		return mValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			// a zoomed picture keeps the drag for itself
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consumes the touch, so the gesture detectors see the whole gesture.
		return true;
	}

	/** Fits the (new) drawable into the view and drops any zoom. */
	public void update() {
		Drawable drawable = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		// Without a drawable or before layout the base stays identity.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& viewWidth > 0 && viewHeight > 0) {
			// CENTER keeps the aspect ratio: 2000 x 1000 in a 1000 x 1000 view becomes 1000 x 500
			// at top 250.
			mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplay();
	}

	/** Animates the zoom to scale around (x, y). */
	private void zoomTo(final float scale, final float x, final float y) {
		final float start = getScale();
		final long startTime = SystemClock.uptimeMillis();
		SDK16.postOnAnimation(mImageView, new Runnable() {
			@Override
			public void run() {
				// 200 ms animation; t stops at 1 so the last frame lands on the target exactly.
				float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / 200f);
				float target = start + (scale - start) * t;
				float current = getScale();
				// Relative to the current scale, since each frame may also have been shifted by
				// checkAndDisplay.
				mSuppMatrix.postScale(target / current, target / current, x, y);
				checkAndDisplay();
				if (t < 1f) {
					// Keeps posting frames until t reaches 1.
					SDK16.postOnAnimation(mImageView, this);
				}
			}
		});
	}

	/**
	 * Keeps the picture on screen (centred where smaller than the view) and shows it.
	 * @return true when the picture touches its left or right edge
	 */
	private boolean checkAndDisplay() {
		Drawable drawable = mImageView.getDrawable();
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		// Without a drawable this reports an edge, so the pager may page.
		boolean atEdge = true;
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
			int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
			float dx = shift(rect.left, rect.right, viewWidth);
			float dy = shift(rect.top, rect.bottom, viewHeight);
			// At an edge when the picture is no wider than the view or touches a side after the
			// correction.
			atEdge = rect.width() <= viewWidth || rect.left + dx >= 0 || rect.right + dx <= viewWidth;
			// The correction goes into mSuppMatrix so the next gesture starts from it.
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
		}
		mImageView.setImageMatrix(mDrawMatrix);
		return atEdge;
	}

	/** The move that centres [start, end] in size, or closes a gap at either side. */
	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// Example: 600 wide from 100 in a 1000 view moves by 100, to 200..800.
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			// A gap at the left: start 50 moves by -50.
			return -start;
		} else if (end < size) {
			// A gap at the right: end 900 in a 1000 view moves by +100.
			return size - end;
		}
		return 0;
	}
}
