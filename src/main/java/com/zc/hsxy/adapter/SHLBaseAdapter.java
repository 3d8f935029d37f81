/*
 * Keeps the rows in mDatas, which starts as an empty ArrayList, and answers count, item and id
 * from it. Subclasses draw the rows. Each listener callback carries the row position it concerns.
 */
package com.zc.hsxy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base of the second-hand, lost-and-found and recruit lists; rows report check, edit and
 * finish taps to mClickListener.
 */
public abstract class SHLBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> mDatas = new ArrayList<T>();
	/**
	 * Stays null until something assigns it, so any call on it must check for null first.
	 */
	protected OnItemClickListener mClickListener;

	public interface OnItemClickListener {
		void onChecked(boolean isChecked, int position);

		void onEditClick(View view, int position);

		void onFinishClick(View view, int position);
	}

	public SHLBaseAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setData(null) makes the list empty here instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
