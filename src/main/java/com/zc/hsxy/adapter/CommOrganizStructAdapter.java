/*
 * Feeds a list view with one row per element of a JSON array. Each row shows the element's "name"
 * and "userName" texts and loads its "headImage" URL as a round image. setData replaces the array
 * reference and redraws the list. Until setData is called, the list has zero rows.
 */
package com.zc.hsxy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of a community's structure: a position and the member holding it.
 */
public class CommOrganizStructAdapter extends BaseAdapter {
	private Activity mActivity;
	private JSONArray mData;

	public CommOrganizStructAdapter(Activity activity) {
		mActivity = activity;
	}

	public void setData(JSONArray data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array, either before setData or after setData(null), counts as zero rows.
		return mData == null ? 0 : mData.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null for an index out of range or an element that is not an
		// object.
		return mData.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(mActivity, R.layout.activity_community_organiz_structe_item, null);
		// An element that is not an object gives null here, and the row comes back untouched. A
		// recycled view then keeps the texts and image of the row it showed before.
		JSONObject obj = mData.optJSONObject(position);
		if (obj != null) {
			((TextView) convertView.findViewById(R.id.textview_position)).setText(obj.optString("name"));
			((TextView) convertView.findViewById(R.id.textview_name)).setText(obj.optString("userName"));
			ImageLoader.getInstance().displayImage(obj.optString("headImage"), (ImageView) convertView.findViewById(R.id.imageview),
					ImageLoaderConfigs.displayImageOptionsRound);
		}
		return convertView;
	}
}
