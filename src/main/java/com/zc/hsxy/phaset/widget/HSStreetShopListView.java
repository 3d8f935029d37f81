/*
 * Shows a grid of shops from a JSON array, where each element's "shop" object supplies the image
 * and name. setShopList stores the array in mShopList and refreshes the adapter that reads it.
 * Tapping a cell opens the shop's page with its id. A separate "more" button opens the store
 * category screen without needing any data.
 */
package com.zc.hsxy.phaset.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.zc.hsxy.store.StoreCategoryActivity;
import com.zc.hsxy.store.StorePersonActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSStreetShopListView extends FrameLayout {

	Context mContext;
	View mGroupView;
	StaticGridView mGridView;
	JSONArray mShopList, mGoodsTypeList;
	ContentAdapter mGridAdapter;

	/**
	 * Both constructors call initView, so either one yields a usable grid.
	 */
	public HSStreetShopListView(Context context) {
		super(context);
		this.initView(context);
	}

	public HSStreetShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mGroupView = ViewGroup.inflate(context,
				R.layout.group_newphase_hsstreet_shoplist, null);
		this.addView(mGroupView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		mGridView = (StaticGridView) mGroupView.findViewById(R.id.gridview);
		mGridView.setAdapter(mGridAdapter = new ContentAdapter() {
			// Reports 0 rows until setShopList has stored a non-empty array.
			public int getCount() {
				return mShopList == null || mShopList.length() <= 0 ? 0
						: mShopList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				// Recycled cells are reused without being cleared, so an element lacking a "shop"
				// object shows the previous cell's content.
				if (view == null) {
					view = ViewGroup.inflate(mContext,
							R.layout.itemcell_newphase_hsstreet_shoplist, null);
				}
				JSONObject obj = mShopList.optJSONObject(position);
				if (obj != null && obj.has("shop")) {
					JSONObject obj1 = obj.optJSONObject("shop");
					if (obj1 != null) {
						ImageLoader.getInstance().displayImage(
								obj1.optString("image"),
								(ImageView) view.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptionsBg);

						String name = obj1.optString("name");
						((TextView) view.findViewById(R.id.tv_name))
								.setText(name);
					}
				}
				return view;
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Ignores taps before any list is stored.
				if (mShopList == null || mShopList.length() == 0) {
					return;
				}
				JSONObject obj = mShopList.optJSONObject(arg2);
				if (obj != null) {
					JSONObject obj1 = obj.optJSONObject("shop");
					if (obj1 != null) {

						Intent intentShop = new Intent(mContext,
								StorePersonActivity.class);
						// The shop id is sent as a string in the "shopId" extra.
						intentShop.putExtra("shopId", obj1.optString("id"));
						mContext.startActivity(intentShop);

					}
				}
			}
		});
		
		mGroupView.findViewById(R.id.group_service_more).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, StoreCategoryActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	public void setShopList(JSONArray datas) {
		// Null or empty input is ignored, so the previous shop list stays shown.
		if (datas == null || datas.length() == 0) {
			return;
		}
		mShopList = datas;
		if (mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}
	}
}
