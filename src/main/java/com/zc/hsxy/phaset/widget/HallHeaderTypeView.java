/*
 * Shows a grid of service types from a JSON array, with an icon and name per cell. setData stores
 * the array and refreshes the adapter that reads it. Tapping a cell opens ServiceTypeListActivity
 * with that entry's id and name.
 */
package com.zc.hsxy.phaset.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.ServiceTypeListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HallHeaderTypeView extends FrameLayout {
	Context mContext;
	View mGroupView;
	StaticGridView mGridView;
	ContentAdapter mGridAdapter;
	JSONArray mDataList;
	
	/**
	 * This constructor skips initView, so no grid is built and setData only stores the array.
	 */
	public HallHeaderTypeView(Context context) {
		super(context);
	}

	public HallHeaderTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflated with this view as root, so the layout is attached here directly.
		mGroupView = ViewGroup.inflate(context,
				R.layout.group_newphase_hall_grid_type, this);

		mGridView = (StaticGridView) mGroupView.findViewById(R.id.gridview);
		mGridView.setAdapter(mGridAdapter = new ContentAdapter() {
			public int getCount() {
				return mDataList == null || mDataList.length() <= 0 ? 0 : mDataList.length();
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = ViewGroup.inflate(mContext,
							R.layout.itemcell_newphase_service_type, null);
				}
				// A null element is skipped, so a recycled cell keeps its earlier icon and name.
				JSONObject obj = mDataList.optJSONObject(position);
				if(obj != null){
					ImageLoader
					.getInstance()
					.displayImage(
							obj.optString("image"),
							(ImageView)convertView.findViewById(R.id.imageview_icon),
							ImageLoaderConfigs.displayImageOptionsRoundServices
					);
					((TextView)convertView.findViewById(R.id.tv_name)).setText(obj.optString("name"));
				}
				return convertView;
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(mDataList == null || mDataList.length() == 0){
					return;
				}
				JSONObject obj = mDataList.optJSONObject(arg2);
				if(obj != null){
					Intent intent = new Intent(mContext, ServiceTypeListActivity.class);
					// Both extras are read as strings from the tapped entry.
					intent.putExtra("id", obj.optString("id"));
					intent.putExtra("name", obj.optString("name"));
					mContext.startActivity(intent);
				}
			}
		});

	}

	/**
	 * Unlike the street views, null or empty input is accepted and clears the grid, because
	 * getCount then returns 0.
	 */
	public void setData(JSONArray datas) {
		mDataList = datas;
		if(mGridAdapter != null){
			mGridAdapter.notifyDataSetChanged();
		}
	}

}
