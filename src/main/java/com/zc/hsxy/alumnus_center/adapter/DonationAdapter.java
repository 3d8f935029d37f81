/*
 * Lists donation records from a JSONArray, showing the donor name, the donation name and the
 * amount with a 元 suffix. Until setData is called the array is null and the list is empty.
 */
package com.zc.hsxy.alumnus_center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DonationAdapter extends BaseAdapter {
	
	private Context mContext;
	private JSONArray mDataList;

	public DonationAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Null or empty data both give a count of 0.
		return mDataList != null && mDataList.length() != 0 ? mDataList.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the JSONObject at that index, or null if that entry is not an object.
		return mDataList.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderDodationList holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_donation, null);
			holder  = new ViewHolderDodationList();
			holder.tv_donation_name = (TextView) convertView.findViewById(R.id.tv_donation_name);
			holder.tv_donation_content = (TextView) convertView.findViewById(R.id.tv_donation_content);
			holder.tv_donation_price = (TextView) convertView.findViewById(R.id.tv_donation_price);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolderDodationList) convertView.getTag();
		}
		JSONObject object = mDataList.optJSONObject(position);
		// Entries that are not objects leave the recycled row's previous text in place.
		if (object!= null) {
			holder.tv_donation_name.setText(object.optString("name"));
			holder.tv_donation_content.setText(object.optString("donationName"));
			// The amount is read as a string, so 100 shows "100元" and a missing key shows "元".
			holder.tv_donation_price.setText(object.optString("money") + "元");
		}
		return convertView;
	}
	
	public void setData(JSONArray data) {
		this.mDataList = data;
		notifyDataSetChanged();
	}
	
	
	class ViewHolderDodationList {
		TextView tv_donation_name, tv_donation_content, tv_donation_price; 
	}

}
