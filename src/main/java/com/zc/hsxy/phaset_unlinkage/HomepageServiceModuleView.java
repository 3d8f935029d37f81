/*
 * Displays a grid of campus service shortcuts followed by one trailing "all" cell. It is backed by
 * a JSONArray of services and an optional JSON object that customizes the trailing cell. The
 * anonymous adapter built in initView reads mDataList and mCampusMore at bind time, so setData
 * only swaps the references and asks the grid to redraw. Tapping a service passes its object to
 * DataLoader to open it, while the trailing cell starts ServicesMoreListActivity.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.ServicesMoreListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomepageServiceModuleView extends FrameLayout{
	
	JSONArray mDataList;
	JSONObject mCampusMore;
	StaticGridView mGridView;
	ViewGroup mGroupView;
	ContentAdapter mAdapter;
	/**
	 * Cached cell height in pixels; 0 means it has not been computed yet.
	 */
	int mItemHright = 0;
	
	public HomepageServiceModuleView(Context context) {
		super(context);
		initView(context);
	}
	
	public HomepageServiceModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private int getItemHeight(Context context) {
		if (mItemHright == 0) {
			// Example: with widthPixels 1080, and dipToPixels returning 60 for 20 and 30 for 10,
			// the height is (1080 - 60) / 5 + 30 = 234.
			mItemHright = (int) ((context.getResources().getDisplayMetrics().widthPixels-Utils.dipToPixels(context, 20))/5d+Utils.dipToPixels(context, 10));
		}
		return mItemHright;
	}
	
	public void setData(JSONArray dataList, JSONObject campusMore) {
		mDataList = dataList;
		mCampusMore = campusMore;
		onNotify();
	}
	
	public void onNotify() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	
	/**最多显示9个服务+1个“全部”按钮
	 * @return
	 */
	private int getAdapterCount() {
		// Examples: null or empty data gives 1, only the trailing cell. Four services give 5
		// cells, and twelve services are cut to 9 plus the trailing cell, 10.
		if (mDataList == null || mDataList.length() <= 0)
			return 1;
			
		if (mDataList.length() >= 9)
			return 10;
			
		return mDataList.length()+1;
	}
	
	private void initView(final Context context) {
			
		mGroupView = (ViewGroup) View.inflate(context, R.layout.group_unlinkage_homepage_service, this);
		mGridView = (StaticGridView) mGroupView.findViewById(R.id.gridview);
		// The adapter is kept in mAdapter so onNotify can refresh the grid. Both constructors run
		// initView, so it is set before setData can be called.
		mGridView.setAdapter(mAdapter = new ContentAdapter() {
			
			@Override
			public int getCount() {
				return getAdapterCount();
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.itemcell_unlinkage_homepage_service, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getItemHeight(context)));
				}
				
				// The trailing cell is always the last position. Its background is cleared first
				// because a recycled cell may still carry the local icon from an earlier bind.
				if (position == getAdapterCount()-1) {
					//是最后一个“全部校园”按钮
					convertView.findViewById(R.id.img).setBackgroundResource(0);
					// The campus-more object is used only when its image string is non-empty, and
					// then its resourceName labels the cell. Otherwise a local icon and string
					// resource stand in.
					if (mCampusMore != null && mCampusMore.optString("image").length() > 0) {
						//有网络图片
						ImageLoader.getInstance().displayImage(mCampusMore.optString("image"), (ImageView) convertView.findViewById(R.id.img), ImageLoaderConfigs.displayImageOptionsRoundServices);
						((TextView)convertView.findViewById(R.id.tv_name)).setText(mCampusMore.optString("resourceName"));
					}else {
						//没有网络图片，用默认本地图片
						convertView.findViewById(R.id.img).setBackgroundResource(R.drawable.home_icon_all);
						((TextView)convertView.findViewById(R.id.tv_name)).setText(R.string.unlinkage_homeservice_all);
					}
				}else {
					JSONObject obj = mDataList.optJSONObject(position);
					if (obj != null) {
						convertView.findViewById(R.id.img).setBackgroundResource(0);
						ImageLoader.getInstance().displayImage(obj.optString("image"), (ImageView) convertView.findViewById(R.id.img), ImageLoaderConfigs.displayImageOptions);
						((TextView)convertView.findViewById(R.id.tv_name)).setText(obj.optString("name"));
					}
				}
				
				//加点击事件
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each bind sets a fresh listener that captures this position, so recycled
						// cells never report an older one. The last position opens the full list
						// with hotType "1" and the title passed as a resource id.
						if (position == mAdapter.getCount()-1) {
							//是最后一个“全部”按钮，打开更多列表
							Intent intent = new Intent(context, ServicesMoreListActivity.class);
							intent.putExtra("title", R.string.unlinkage_homeservice_all);
							intent.putExtra("hotType", "1");
							context.startActivity(intent);
							
						}else {
							
							// The data may have been replaced after binding, so it is checked
							// again at click time before the entry is read.
							if (mDataList == null || mDataList.length() == 0)
								return;
							
							JSONObject obj = mDataList.optJSONObject(position);
							if (obj != null) {
								//打开原生页面或网页
								DataLoader.getInstance().openNativeOrThirdWeb(context, obj, false);
							}
						}
					
					}
				});
				
				
				return convertView;
			}
		});

	}

}
