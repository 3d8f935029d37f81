package com.zc.hsxy.phaset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of equally wide tabs whose views come from a TabBarAdapter. A tap is first offered to the
 * before-listener (true cancels it), then selects the tab with isPassive false.
 */
public class TabBarView extends LinearLayout {

	public interface TabBarAdapter {
		/**
		 * Called with null to make a tab view, and with the existing child to restyle it in place.
		 */
		public View getSeletedView(int position, View convertView);

		public View getNOSeletedView(int position, View convertView);

		public int getCount();
	}

	public interface OnItemSelectedListeners {
		public void onItemSelected(int position, boolean isPassive);
	}

	public interface onItemSelectedBeforeListeners {
		public boolean onItemSelectedBefore(int position);
	}

	TabBarAdapter mAdapter;
	OnItemSelectedListeners mListener;
	onItemSelectedBeforeListeners mBeforeListener;

	public TabBarView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setAdapter(TabBarAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Every tab starts unselected; none is selected until selectItem is called.
			View view = adapter.getNOSeletedView(i, null);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The before-listener is read at tap time, so it may be set after setAdapter.
					if (mBeforeListener != null && mBeforeListener.onItemSelectedBefore(position))
						return;
					selectItem(position, false);
				}
			});
			// Width 0 with weight 1 makes the tabs share the row equally.
			addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListeners listener) {
		mListener = listener;
	}

	public void setOnItemSelectedBeforeListeners(onItemSelectedBeforeListeners listener) {
		mBeforeListener = listener;
	}

	/** Restyles the tabs and tells the listener; isPassive is handed on as given */
	public void selectItem(int position, boolean isPassive) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The returned views are ignored: the adapter has to restyle the given child in place.
			if (i == position)
				mAdapter.getSeletedView(i, child);
			else
				mAdapter.getNOSeletedView(i, child);
		}
		// The listener is called even when position is already selected.
		if (mListener != null)
			mListener.onItemSelected(position, isPassive);
	}
}
