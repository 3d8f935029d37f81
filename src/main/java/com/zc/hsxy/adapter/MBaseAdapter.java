/*
 * Keeps an adapter's rows as a List of entities. Count, item and id are read from that list, and
 * subclasses supply getView. The one-argument constructor starts from an empty ArrayList. setData
 * stores the given list reference and redraws.
 */
package com.zc.hsxy.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of entities; subclasses write getView.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> mDatas;

	public MBaseAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public MBaseAdapter(Context context, List<T> datas) {
		this.context = context;
		this.mDatas = datas;
	}

	public void setData(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, which setData(null) can leave behind, counts as zero rows.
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
