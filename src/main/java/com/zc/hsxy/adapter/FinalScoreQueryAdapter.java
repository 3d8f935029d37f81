package com.zc.hsxy.adapter;

import android.widget.BaseAdapter;

/**
 * Adapter of the final-score list; the screen supplies getCount and getView.
 */
public abstract class FinalScoreQueryAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		// Rows carry no item object; the screen reads its own data by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
