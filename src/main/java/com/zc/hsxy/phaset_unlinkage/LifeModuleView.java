/*
 * Shows three tappable image tiles, group_1 to group_3, inside a block whose height follows the
 * screen width. setModuleList loads the "image" of list entries 1 to 3 into the matching tiles, so
 * entry 0 is never shown here. setGoodsTypeList only stores its array. A tap on tile i reads entry
 * i of the stored module list and opens StoreDetailActivity, provided the stored type list is
 * non-empty.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.R;
import com.zc.hsxy.store.StoreDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeModuleView extends FrameLayout {
	
	Context mContext;
	ViewGroup mGroupView;
	
	JSONArray mGoodsTypeList;
	JSONArray mModuleList;
	
	/**
	 * Index 0 holds a placeholder so that an array index equals both the tile number and the
	 * module list index; every loop over these arrays starts at 1.
	 */
	public static final Integer[] groupIds = {
		0,
		R.id.group_1,
		R.id.group_2,
		R.id.group_3,
	};
	
	public static final Integer[] moduleImgIds = {
		0,
		R.id.image_1,
		R.id.image_2,
		R.id.image_3,
	};
	
	public LifeModuleView(Context context) {
		super(context);
		initView(context);
	}
	
	public LifeModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public LifeModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		mGroupView = (ViewGroup) View.inflate(context, R.layout.group_unlinkage_life_module, this);
		
		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) mGroupView.findViewById(R.id.group_0).getLayoutParams();
		// On a screen 1080 pixels wide, 1080 / 2.450980392156863 is about 440.64, which the int
		// cast truncates to 440.
		int height = (int) (context.getResources().getDisplayMetrics().widthPixels / 2.450980392156863);
		lp.height = height;
		mGroupView.findViewById(R.id.group_0).setLayoutParams(lp);
		
		int size = groupIds.length;
		// All three tiles get an OnItemClick, which tells them apart by view id in its switch.
		for (int i = 1; i < size; i++) {
			mGroupView.findViewById(groupIds[i]).setOnClickListener(new OnItemClick());
		}
	}
	
	public void setGoodsTypeList(JSONArray list) {
		// Stored as given, including null; OnItemClick checks it for null and emptiness on every
		// tap.
		mGoodsTypeList = list;
	}
	
	public void setModuleList(JSONArray list) {
		// A null or empty list returns early, keeping the previous mModuleList and images.
		if (list == null || list.length() == 0) return;
		mModuleList = list;
		
		String img = "";
		JSONObject obj = null;
		int size = groupIds.length;
		for (int i = 1; i < size; i++) {
			// With a list of length 2, tile 1 loads entry 1, while tiles 2 and 3 exceed index 1
			// and get displayImage with the empty img string.
			if (i > (list.length() - 1)) {
				ImageLoader.getInstance().displayImage(img, (ImageView) mGroupView.findViewById(moduleImgIds[i]), 
						ImageLoaderConfigs.displayImageOptionsBg);
			} else {
				// optJSONObject yields null for a missing or non-object entry, which takes the
				// same path as an index past the end.
				obj = list.optJSONObject(i);
				if (obj == null) {
					ImageLoader.getInstance().displayImage(img, 
							(ImageView) mGroupView.findViewById(moduleImgIds[i]), 
							ImageLoaderConfigs.displayImageOptionsBg);
				} else {
					ImageLoader.getInstance().displayImage(obj.optString("image"), 
							(ImageView) mGroupView.findViewById(moduleImgIds[i]), 
							ImageLoaderConfigs.displayImageOptionsBg);
				}
			}
		}
	}
	
	class OnItemClick implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			JSONObject obj = null;
			Intent intent = null;
			// A tap does nothing until mModuleList has been set by setModuleList.
			// A tap only opens a page when the module and a non-empty type list both exist.
			if (mModuleList == null) return;
			switch (arg0.getId()) {
			case R.id.group_1:
				obj = mModuleList.optJSONObject(1);
				if (obj != null && mGoodsTypeList != null && mGoodsTypeList.length() > 0) {
					intent = new Intent(mContext, StoreDetailActivity.class);
					// optInt gives 0 when the entry has no usable nativeCode, so the page still
					// opens with 0.
					intent.putExtra("nativeCode", obj.optInt("nativeCode"));
					intent.putExtra("storeGoods", 1);
					// The whole type list travels as one JSON string, not just the part for this
					// tile.
					intent.putExtra("Data", mGoodsTypeList.toString());
					mContext.startActivity(intent);
				}
				
				break;
			case R.id.group_2:
				obj = mModuleList.optJSONObject(2);
				if (obj != null && mGoodsTypeList != null && mGoodsTypeList.length() > 0) {
					intent = new Intent(mContext, StoreDetailActivity.class);
					intent.putExtra("nativeCode", obj.optInt("nativeCode"));
					intent.putExtra("storeGoods", 1);
					intent.putExtra("Data", mGoodsTypeList.toString());
					mContext.startActivity(intent);
				}
				
				break;
			case R.id.group_3:
				obj = mModuleList.optJSONObject(3);
				if (obj != null && mGoodsTypeList != null && mGoodsTypeList.length() > 0) {
					intent = new Intent(mContext, StoreDetailActivity.class);
					intent.putExtra("nativeCode", obj.optInt("nativeCode"));
					intent.putExtra("storeGoods", 1);
					intent.putExtra("Data", mGoodsTypeList.toString());
					mContext.startActivity(intent);
				}
				
				break;

			default:
				break;
			}
		}
	}
}
