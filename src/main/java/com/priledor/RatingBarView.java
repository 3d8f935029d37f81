/*
 * Builds a horizontal row of ImageViews, starCount of them, all the same size, from XML
 * attributes, with fallback star pictures. Each star's click calls setStar with its 1-based
 * position. setStar clamps the rating to the number of stars and repaints every child, optionally
 * hiding the unfilled ones. getStar returns the clamped value.
 */
package com.priledor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zc.hsxy.R;

/**
 * A row of stars (attrs starCount, starEmpty, starFill, starImageSize): the first ones up to the
 * rating are filled. Tapping an enabled star sets the rating to it.
 */
public class RatingBarView extends LinearLayout {
	private Drawable mStarEmpty;
	private Drawable mStarFill;
	private int mStar;

	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
		int starCount = array.getInt(R.styleable.RatingBarView_starCount, 5);
		// Without the attribute, the size is 16 dp in pixels: at density 2 that is 32 px.
		int size = (int) array.getDimension(R.styleable.RatingBarView_starImageSize,
				16 * getResources().getDisplayMetrics().density);
		mStarEmpty = array.getDrawable(R.styleable.RatingBarView_starEmpty);
		mStarFill = array.getDrawable(R.styleable.RatingBarView_starFill);
		// All attributes are read before recycling; the TypedArray must not be used after this
		// call.
		array.recycle();
		if (mStarEmpty == null) {
			mStarEmpty = getResources().getDrawable(android.R.drawable.btn_star_big_off);
		}
		if (mStarFill == null) {
			mStarFill = getResources().getDrawable(android.R.drawable.btn_star_big_on);
		}
		for (int i = 0; i < starCount; i++) {
			// Captured per star, so the third star's click always sets a rating of 3.
			final int star = i + 1;
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setStar(star, true);
				}
			});
			addView(imageView);
		}
		// Starts with no filled stars and all empty stars visible.
		setStar(0, true);
	}

	/**
	 * Fills the first star stars; isShowEmpty false leaves the other stars out.
	 */
	public void setStar(int star, boolean isShowEmpty) {
		// Clamped to 0..child count: with 5 stars, setStar(7) gives 5 and setStar(-1) gives 0.
		mStar = Math.max(0, Math.min(star, getChildCount()));
		for (int i = 0; i < getChildCount(); i++) {
			ImageView imageView = (ImageView) getChildAt(i);
			imageView.setImageDrawable(i < mStar ? mStarFill : mStarEmpty);
			// With isShowEmpty false and a rating of 2, only the first two stars stay visible.
			imageView.setVisibility(i < mStar || isShowEmpty ? VISIBLE : GONE);
		}
	}

	public int getStar() {
		return mStar;
	}
}
