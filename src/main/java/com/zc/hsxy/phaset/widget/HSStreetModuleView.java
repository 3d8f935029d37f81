/*
 * Shows four tappable image tiles at a height computed from the screen width. setModuleList loads
 * the "image" of the first four module entries into the tiles. A tap on the first tile opens the
 * today-special screen. A tap on tile 2, 3 or 4 opens the store detail screen with the
 * "nativeCode" of the module entry at the same index and the goods type list as a JSON string.
 * Those three tiles respond only after setModuleList has stored a list with an object at their
 * index and setGoodsTypeList has stored a non-empty list.
 */
package com.zc.hsxy.phaset.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.store.StoreDetailActivity;
import com.zc.hsxy.store.StoreTodaySpecialActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSStreetModuleView extends FrameLayout {

	Context mContext;
	/**
	 * groupIds and moduleImgIds run in parallel: index i pairs clickable container i with its
	 * image, and index i also selects module entry i.
	 */
	public static final Integer[] groupIds = {
			R.id.group_1, R.id.group_2, R.id.group_3, R.id.group_4
		};
	public static final Integer[] moduleImgIds = {
			R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4
		};
	View mGroupView;
	/**
	 * Both arrays are written by the setters below and read later by OnItemClick when a tile is
	 * tapped.
	 */
	JSONArray mModuleList, mGoodsTypeList;

	public HSStreetModuleView(Context context) {
		super(context);
		this.initView(context);
	}

	public HSStreetModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		mGroupView = ViewGroup.inflate(context, R.layout.group_newphase_hsstreet_module, null);
		
		// total height: one module row plus a second row at 2/3 of its height
		double scaleOfWidth = 5d / 8d, scaleOfHeightByWidth = 2d / 3d;
		// Worked example for a 1080 px wide screen: 1080 * 5/8 / 2 = 337.5, then 337.5 + 337.5 *
		// 2/3 = 562.5.
		double height = context.getResources().getDisplayMetrics().widthPixels * scaleOfWidth / 2;
		height += height * scaleOfHeightByWidth;
		
		// The cast truncates, so the example gives 562 px, plus 11 dp converted to pixels.
		this.addView(mGroupView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)height + Utils.dipToPixels(context, 11), Gravity.CENTER));
		
		for (int i = 0; i < groupIds.length; i++) {
			// Each container gets its own OnItemClick, which picks its action from the clicked
			// view's id.
			mGroupView.findViewById(groupIds[i]).setOnClickListener(new OnItemClick());
		}
	}
	
	public void setGoodsTypeList(JSONArray types){
		// Stored as given: null or an empty array keeps tiles 2 to 4 from responding.
		mGoodsTypeList = types;
	}

	public void setModuleList(JSONArray datas) {
		// Null or empty input is ignored, so earlier images and the stored module list stay in
		// place.
		if (datas == null || datas.length() == 0) {
			return;
		}
		mModuleList = datas;
		for (int i = 0; i < moduleImgIds.length; i++) {
			// Slots past the end of the array, and null entries, are given an empty URL rather
			// than being skipped.
			if (i > datas.length() - 1) {
				ImageLoader
						.getInstance()
						.displayImage(
								"",
								(ImageView) mGroupView
										.findViewById(moduleImgIds[i]),
								ImageLoaderConfigs.displayImageOptionsBg);
			} else {
				JSONObject obj = datas.optJSONObject(i);
				if (obj == null) {
					ImageLoader.getInstance().displayImage(
							"",
							(ImageView) mGroupView
									.findViewById(moduleImgIds[i]),
							ImageLoaderConfigs.displayImageOptionsBg);
				} else {
					ImageLoader.getInstance().displayImage(
							obj.optString("image"),
							(ImageView) mGroupView
									.findViewById(moduleImgIds[i]),
							ImageLoaderConfigs.displayImageOptionsBg);
				}
			}
		}
	}
	
	class OnItemClick implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.group_1:
				// The first tile needs no data and opens whether or not any list has been set.
				Intent intent = new Intent(mContext, StoreTodaySpecialActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.group_2:
				// Does nothing if tapped before setModuleList has stored a list;
				// index 1 matches the second tile. The same holds for indexes 2 and 3 below.
				JSONObject obj1 = HSStreetModuleView.this.mModuleList == null ? null : HSStreetModuleView.this.mModuleList.optJSONObject(1);
				if(obj1 == null || mGoodsTypeList == null || mGoodsTypeList.length() <= 0) break;
				
				intent = new Intent(mContext, StoreDetailActivity.class);
				// optInt yields 0 when "nativeCode" is missing; "storeGoods" is always 1, and the
				// type list travels as a string that the receiver must parse.
				intent.putExtra("nativeCode", obj1.optInt("nativeCode"));
				intent.putExtra("storeGoods", 1);
				intent.putExtra("Data",mGoodsTypeList.toString());
				mContext.startActivity(intent);
				break;
			case R.id.group_3:
				JSONObject obj2 = HSStreetModuleView.this.mModuleList == null ? null : HSStreetModuleView.this.mModuleList.optJSONObject(2);
				if(obj2 == null || mGoodsTypeList == null || mGoodsTypeList.length() <= 0){
					break;
				}
				intent = new Intent(mContext, StoreDetailActivity.class);
				intent.putExtra("nativeCode", obj2.optInt("nativeCode"));
				intent.putExtra("storeGoods", 1);
				intent.putExtra("Data",mGoodsTypeList.toString());
				mContext.startActivity(intent);
				break;
			case R.id.group_4:
				JSONObject obj3 = HSStreetModuleView.this.mModuleList == null ? null : HSStreetModuleView.this.mModuleList.optJSONObject(3);
				if(obj3 == null || mGoodsTypeList == null || mGoodsTypeList.length() <= 0){
					break;
				}
				intent = new Intent(mContext, StoreDetailActivity.class);
				intent.putExtra("nativeCode", obj3.optInt("nativeCode"));
				intent.putExtra("storeGoods", 1);
				intent.putExtra("Data",mGoodsTypeList.toString());
				mContext.startActivity(intent);
				break;

			default:
				break;
			}
		}
		
	}
}
