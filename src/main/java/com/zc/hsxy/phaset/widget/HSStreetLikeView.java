/*
 * Shows a grid of goods cells built from a JSON array, where each element's "goods" object
 * supplies the image, name and price. setGoodsList stores the array in mGoodsList and refreshes
 * the adapter, and the adapter's getCount and getView read that shared field on every layout.
 * Tapping a cell opens the goods details screen for that element. Only the two-argument
 * constructor builds the child views, so a view made with the one-argument constructor has no grid
 * to fill.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.store.StoreGoodsMoreDetailsActivity;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSStreetLikeView extends FrameLayout {

	Context mContext;
	View mGroupView;
	StaticGridView mGridView;
	JSONArray mGoodsList;
	ContentAdapter mGridAdapter;

	/**
	 * This constructor does not call initView, so mGridView and mGridAdapter stay null and
	 * setGoodsList only stores the array.
	 */
	public HSStreetLikeView(Context context) {
		super(context);
	}

	public HSStreetLikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mGroupView = ViewGroup.inflate(context,
				R.layout.group_newphase_hsstreet_like, null);
		// The layout is inflated without a parent, so its size comes only from these params: full
		// width, height wrapped to the grid.
		this.addView(mGroupView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		mGridView = (StaticGridView) mGroupView.findViewById(R.id.gridview);
		mGridView.setAdapter(mGridAdapter = new ContentAdapter() {
			public int getCount() {
				// Returns 0 until setGoodsList has stored a non-empty array, so getView is never
				// asked for a row of a null list.
				return mGoodsList == null || mGoodsList.length() <= 0 ? 0
						: mGoodsList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				// The image size is set only when a cell is first inflated, and recycled cells
				// keep it; for example, on a 1080 px wide screen where 30 dp is 90 px, the image
				// is (1080 - 90) / 2 = 495 px tall.
				if (view == null) {
					view = ViewGroup.inflate(mContext, R.layout.itemcell_newphase_hsstreet_like, null);
					// image height: half of the screen width minus the side margins
					view.findViewById(R.id.group_img).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (mContext.getResources().getDisplayMetrics().widthPixels - Utils.dipToPixels(mContext, 30)) / 2));
				}
				JSONObject obj = mGoodsList.optJSONObject(position);
				// Elements without a "goods" object are not reset, so a recycled cell keeps the
				// previous item's image and text.
				if (obj != null && obj.has("goods")) {
					JSONObject obj1 = obj.optJSONObject("goods");
					if (obj1 != null) {
						ImageLoader
								.getInstance()
								.displayImage(
										obj1.optString("image"),
										(ImageView) view.findViewById(R.id.imageview),
										ImageLoaderConfigs.displayImageOptionsBg);

						// The price line uses "price" when that key exists and falls back to
						// "money", formatted with two decimals, so 12.5 shows as "¥12.50".
						String name = obj1.optString("name");
						((TextView)view.findViewById(R.id.tv_name)).setText(name);
						((TextView)view.findViewById(R.id.tv_prices)).setText("¥" + (obj1.has("price") ? new DecimalFormat("0.00").format(obj1.optDouble("price")) : new DecimalFormat("0.00").format(obj1.optDouble("money"))));
					}
				}
				return view;
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Guards taps that arrive before any list has been stored.
				if (mGoodsList == null || mGoodsList.length() == 0) {
					return;
				}
				JSONObject obj = mGoodsList.optJSONObject(arg2);
				if (obj != null) {
					JSONObject obj1 = obj.optJSONObject("goods");
					if (obj1 != null) {
						Intent intentItem = new Intent(mContext,
								StoreGoodsMoreDetailsActivity.class);
						// The goods object's id is sent in the "shopId" extra, as a string.
						intentItem.putExtra("shopId", obj1.optString("id"));
						mContext.startActivity(intentItem);
					}
				}
			}
		});

	}

	/**
	 * Null or empty input is ignored, so the last non-empty list stays on screen and the grid
	 * can't be cleared this way.
	 */
	public void setGoodsList(JSONArray datas) {
		if (datas == null || datas.length() == 0) {
			return;
		}
		mGoodsList = datas;
		if (mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}
	}
}
