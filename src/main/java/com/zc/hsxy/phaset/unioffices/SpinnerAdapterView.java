/*
 * Adapts a JSONArray of objects into spinner rows that each show the object's "name". getCount
 * guards against a null or empty array, and getView reuses a recycled row when one is passed in.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinnerAdapterView extends ContentAdapter implements SpinnerAdapter {
	Context mContext;
	JSONArray mDataList;
	
	public SpinnerAdapterView(Context context,JSONArray list) {
		
		mContext = context;
		mDataList = list;
	}

	@Override
	public int getCount() {
		// Null and empty arrays both give a count of 0, so no rows are requested.
		return mDataList == null || mDataList.length() <= 0 ? 0 : mDataList.length();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A row is inflated only when no recycled view is supplied.
			convertView = View.inflate(mContext, R.layout.itemcell_spinneradapter, null);
		}
		JSONObject obj = mDataList.optJSONObject(position);
		if(obj != null){
			((TextView)convertView.findViewById(R.id.tv_name)).setText(obj.optString("name"));
		}
		return convertView;
	}
}
