package com.zc.hsxy.phaset;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.NewPhaseMessageManager;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scrolling row of column tabs (the "name" of each column) above the column host's ViewPager.
 * Choosing a column, by a tap or by swiping the pager, sends MessageType_TwoColumnsChange with
 * the position and whether it was a tap (the host then moves the pager itself).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	LinearLayout mTabsContainer;
	JSONArray mData;
	/**
	 * ARGB colors with full alpha; setTextColor replaces both and restyles the tabs.
	 */
	int mNormalColor = 0xff797979, mSelectedColor = 0xffde504f;
	int mCurrentPosition = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer);
	}

	public void setTextColor(int normalColor, int selectedColor) {
		mNormalColor = normalColor;
		mSelectedColor = selectedColor;
		select(mCurrentPosition);
	}

	public void setData(JSONArray data) {
		mData = data;
		mTabsContainer.removeAllViews();
		// A null array gives no tabs; a non-object entry still gets a tab, with an empty label, so
		// tab positions match array indices.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject obj = data.optJSONObject(i);
			View tab = View.inflate(getContext(), R.layout.itemcell_pagersliding, null);
			((TextView) tab.findViewById(R.id.textview_tab)).setText(obj != null ? obj.optString("name") : "");
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setItem(position);
				}
			});
			mTabsContainer.addView(tab);
		}
		// Reapplies the highlight to the new tabs; mCurrentPosition is kept from the previous
		// data.
		select(mCurrentPosition);
	}

	public void setViewPager(ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Skipped when the position is already current, as after a tap that made the host
				// move the pager, so a tap sends one message, not two.
				if (position != mCurrentPosition) {
					select(position);
					NewPhaseMessageManager.getInstance().sendMessage(NewPhaseMessageManager.MessageType_TwoColumnsChange, position, false);
				}
			}
		});
	}

	/** Chooses the column at position as a tap on its tab does. */
	public void setItem(int position) {
		select(position);
		NewPhaseMessageManager.getInstance().sendMessage(NewPhaseMessageManager.MessageType_TwoColumnsChange, position, true);
	}

	private void select(int position) {
		mCurrentPosition = position;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i).findViewById(R.id.textview_tab)).setTextColor(i == position ? mSelectedColor : mNormalColor);
		}
		// Guards positions past the last tab; the color loop above then leaves every tab in the
		// normal color.
		if (position < mTabsContainer.getChildCount()) {
			// Scrolls the tab's left edge to the strip's left edge.
			smoothScrollTo(mTabsContainer.getChildAt(position).getLeft(), 0);
		}
	}
}
