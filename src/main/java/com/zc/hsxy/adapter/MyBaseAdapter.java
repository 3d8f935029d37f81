package com.zc.hsxy.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter over a list of JSON objects; subclasses draw the rows.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected ArrayList<JSONObject> mList = new ArrayList<JSONObject>();

	/**
	 * The context is not kept; subclasses that need one hold their own.
	 */
	public MyBaseAdapter(Context context) {
	}

	/** Replaces the rows and redraws the list. */
	public void setmList(ArrayList<JSONObject> list) {
		// Null becomes an empty list, so this method never leaves mList null for getCount.
		mList = list != null ? list : new ArrayList<JSONObject>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
