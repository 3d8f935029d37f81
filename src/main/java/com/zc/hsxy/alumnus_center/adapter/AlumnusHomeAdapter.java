/*
 * Binds a JSONArray of rows into one shared cell layout with image, name, count and relative time.
 * isHome chooses which JSON keys feed those views: "logos"[0], "name", "pageView" and "createDate"
 * for the home list, or "image", "donationName", "readNum" and "donationTime" for the donation
 * list. setData replaces the array as a whole and refreshes the list.
 */
package com.zc.hsxy.alumnus_center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表adapter
 * 
 */
public class AlumnusHomeAdapter extends ContentAdapter{

	// 数据
	JSONArray mDataList = new JSONArray();

	// 区分首页or捐赠首页
	boolean isHome = true;

	Context mContext;

	public AlumnusHomeAdapter(Context context) {
		this.mContext = context;
		isHome = true;
	}

	/**
	 * Passing false selects the donation-list keys.
	 */
	public AlumnusHomeAdapter(Context context, boolean isHome) {
		this.mContext = context;
		this.isHome = isHome;
	}

	public void setData(JSONArray pageList) {
		mDataList = pageList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Row count is the array length; setData must not be given null, since this call would
		// then fail.
		return mDataList.length();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentCommunity contentCommunity;

		// Views are looked up once per inflated cell and cached in the tag for recycled rows.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.activity_alumnus_center_cell, null);
			contentCommunity = new ContentCommunity();
			contentCommunity.pic_iv = (ImageView) convertView
					.findViewById(R.id.img);
			contentCommunity.name_tv = (TextView) convertView
					.findViewById(R.id.tv_name);
			contentCommunity.time_tv = (TextView) convertView
					.findViewById(R.id.tv_date);
			contentCommunity.memberNumber_tv = (TextView) convertView
					.findViewById(R.id.tv_num);
			convertView.setTag(contentCommunity);
		} else {
			contentCommunity = (ContentCommunity) convertView.getTag();
		}
		JSONObject obj = mDataList.optJSONObject(position);
		if (obj != null) {
			if (isHome) {
				// If "logos" is missing, optJSONArray returns null and the call throws; the catch
				// lets the row still get its text.
				try {
					ImageLoader.getInstance().displayImage(obj.optJSONArray("logos").optString(0),
							contentCommunity.pic_iv,
							ImageLoaderConfigs.displayImageOptionsBg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				contentCommunity.name_tv.setText(obj.optString("name"));
				// Appending "" turns the int into text; a missing key shows "0".
				contentCommunity.memberNumber_tv.setText(obj.optInt("pageView")
						+ "");
				// A missing timestamp reads as 0 and is passed to friendlyTime as is.
				String time = Utils.friendlyTime(mContext,
						obj.optLong("createDate"));
				contentCommunity.time_tv.setText(time);
			} else {
				try {
					ImageLoader.getInstance().displayImage(obj.optString("image"),
							contentCommunity.pic_iv,
							ImageLoaderConfigs.displayImageOptionsBg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				contentCommunity.name_tv.setText(obj.optString("donationName"));
				contentCommunity.memberNumber_tv.setText(obj.optInt("readNum")
						+ "");
				String time = Utils.friendlyTime(mContext,
						obj.optLong("donationTime"));
				contentCommunity.time_tv.setText(time);
			}
		}

		return convertView;
	}

	class ContentCommunity {
		ImageView pic_iv;
		TextView name_tv, time_tv, memberNumber_tv;
	}
}
