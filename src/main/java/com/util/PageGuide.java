package com.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page-indicator dots; the selected dot uses the selected resource.
 */
public class PageGuide extends LinearLayout {

	int mSelectedRes = 0;
	int mNormalRes = 0;
	int mSelected = 0;

	public PageGuide(Context context) {
		super(context);
		init();
	}

	public PageGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** Dot drawables for the selected and the other pages */
	public void setRes(int selectedRes, int normalRes) {
		mSelectedRes = selectedRes;
		mNormalRes = normalRes;
		// This restyles the dots already built, keeping the current selection.
		setSelect(mSelected);
	}

	/** Builds count dots of width x height px */
	public void setParams(int count, int width, int height) {
		removeAllViews();
		int gap = Utils.dipToPixels(getContext(), 4);
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(width, height);
			if (i > 0)
				lp.leftMargin = gap;
			addView(new View(getContext()), lp);
		}
		// Rebuilding always resets the selection to the first dot.
		setSelect(0);
	}

	public void setSelect(int index) {
		// An index outside the dots leaves every dot unselected. The index is still stored for the
		// next setRes.
		mSelected = index;
		for (int i = 0; i < getChildCount(); i++) {
			View dot = getChildAt(i);
			boolean selected = i == index;
			int res = selected ? mSelectedRes : mNormalRes;
			// A resource id of 0 means none was given.
			if (res != 0) {
				dot.setBackgroundResource(res);
			} else {
				// No resources given: plain round dots
				GradientDrawable drawable = new GradientDrawable();
				drawable.setShape(GradientDrawable.OVAL);
				// Opaque white for the selected dot and about 40% black for the others.
				drawable.setColor(selected ? 0xffffffff : 0x66000000);
				dot.setBackground(drawable);
			}
		}
	}
}
