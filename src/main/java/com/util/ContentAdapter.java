package com.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Plain BaseAdapter with empty defaults; callers override what they need.
 */
public class ContentAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// With a count of 0 the getView default is never reached unless getCount is overridden
		// too.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This returns convertView, which can be null, so any subclass showing items must override
		// it.
		return convertView;
	}
}
