/*
 * A frame view that inflates a fixed strip of three shop slots plus a "more" entry. setData stores
 * the JSON array and fills slots one to three from each element's "shop" object: image, name, and
 * an overlay switched by isBusiness. When only one or two entries arrive, it hides the unused
 * images and whitens their dividers. Each slot's click listener reads that same stored array at
 * its fixed index and opens StorePersonActivity with the shop id. "More" opens
 * StoreCategoryActivity. Slot clicks before setData do nothing because the array is still null.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.store.StoreCategoryActivity;
import com.zc.hsxy.store.StorePersonActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeShopListView extends FrameLayout {

	ViewGroup mGroupView;
	Context mContext;

	public LifeShopListView(Context context) {
		super(context);
		initView(context);
	}

	public LifeShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		// With this view passed as root, the layout is attached and the returned group is this
		// view itself, so later findViewById calls search the inflated children.
		mGroupView = (ViewGroup) ViewGroup.inflate(context, R.layout.unlinkage_life_shoplist, this);

		// 设置商家列表高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGroupView.findViewById(R.id.group_shoplist).getLayoutParams();
		// The cast requires group_shoplist to sit inside a LinearLayout; any other parent layout
		// type makes this throw ClassCastException.
		params.height = Utils.realUnlinkageShopListHeight(context);
		mGroupView.findViewById(R.id.group_shoplist).setLayoutParams(params);

		// The indexes 0, 1 and 2 match element positions in the array later passed to setData.
		mGroupView.findViewById(R.id.group_1).setOnClickListener(new OnShopClick(0));
		mGroupView.findViewById(R.id.group_2).setOnClickListener(new OnShopClick(1));
		mGroupView.findViewById(R.id.group_3).setOnClickListener(new OnShopClick(2));

		mGroupView.findViewById(R.id.group_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mContext.startActivity(new Intent(mContext, StoreCategoryActivity.class));
			}
		});
	}

	JSONArray mShopList;

	/**
	 * The argument must be non-null, since data.length() is called at once. The switch resets
	 * dividers and slot visibility on every call, so a shorter list after a longer one hides the
	 * stale slots.
	 */
	public void setData(JSONArray data) {
		this.mShopList = data;
		switch (data.length()) {
		// One entry: both dividers turn white, and slots two and three are hidden with their names
		// blanked.
		case 1:
			mGroupView.findViewById(R.id.line_a).setBackgroundColor(getResources().getColor(R.color.white));
			mGroupView.findViewById(R.id.line_b).setBackgroundColor(getResources().getColor(R.color.white));
			mGroupView.findViewById(R.id.img2).setVisibility(View.INVISIBLE);
			((TextView) mGroupView.findViewById(R.id.tv_name2)).setText("");
			mGroupView.findViewById(R.id.img3).setVisibility(View.INVISIBLE);
			((TextView) mGroupView.findViewById(R.id.tv_name3)).setText("");
			break;
		// Two entries: the first divider takes store_detail, the second stays white, and only slot
		// three is hidden.
		case 2:
			mGroupView.findViewById(R.id.line_a).setBackgroundColor(getResources().getColor(R.color.store_detail));
			mGroupView.findViewById(R.id.line_b).setBackgroundColor(getResources().getColor(R.color.white));
			mGroupView.findViewById(R.id.img2).setVisibility(View.VISIBLE);
			mGroupView.findViewById(R.id.img3).setVisibility(View.INVISIBLE);
			((TextView) mGroupView.findViewById(R.id.tv_name3)).setText("");
			break;
		// Three or more entries land here, and so does an empty array: both dividers and both
		// extra images are shown.
		default:
			mGroupView.findViewById(R.id.line_a).setBackgroundColor(getResources().getColor(R.color.store_detail));
			mGroupView.findViewById(R.id.line_b).setBackgroundColor(getResources().getColor(R.color.store_detail));
			mGroupView.findViewById(R.id.img2).setVisibility(View.VISIBLE);
			mGroupView.findViewById(R.id.img3).setVisibility(View.VISIBLE);
			break;
		}

		for (int i = 0; i < data.length(); i++) {
			JSONObject json = data.optJSONObject(i);
			// An element that is not an object or has no "shop" key is skipped, so its slot keeps
			// whatever it showed before.
			if (json == null || !json.has("shop")) {
				continue;
			}

			JSONObject shop = json.optJSONObject("shop");

			switch (i) {
			case 0:
				ImageLoader.getInstance().displayImage(shop.optString("image"), (ImageView) mGroupView.findViewById(R.id.img1),
						ImageLoaderConfigs.displayImageOptionsBg);
				((TextView) mGroupView.findViewById(R.id.tv_name1)).setText(shop.optString("name"));
				// The overlay is visible only when isBusiness is exactly 9. A missing key reads as
				// 0 through optInt, so the overlay is hidden.
				if (shop.optInt("isBusiness") == 9) {
					mGroupView.findViewById(R.id.goods_img_shadow_img1).setVisibility(View.VISIBLE);
				} else {
					mGroupView.findViewById(R.id.goods_img_shadow_img1).setVisibility(View.GONE);
				}
				break;
			case 1:
				ImageLoader.getInstance().displayImage(shop.optString("image"), (ImageView) mGroupView.findViewById(R.id.img2),
						ImageLoaderConfigs.displayImageOptionsBg);
				((TextView) mGroupView.findViewById(R.id.tv_name2)).setText(shop.optString("name"));
				if (shop.optInt("isBusiness") == 9) {
					mGroupView.findViewById(R.id.goods_img_shadow_img2).setVisibility(View.VISIBLE);
				} else {
					mGroupView.findViewById(R.id.goods_img_shadow_img2).setVisibility(View.GONE);
				}
				break;
			case 2:
				ImageLoader.getInstance().displayImage(shop.optString("image"), (ImageView) mGroupView.findViewById(R.id.img3),
						ImageLoaderConfigs.displayImageOptionsBg);
				((TextView) mGroupView.findViewById(R.id.tv_name3)).setText(shop.optString("name"));
				if (shop.optInt("isBusiness") == 9) {
					mGroupView.findViewById(R.id.goods_img_shadow_img3).setVisibility(View.VISIBLE);
				} else {
					mGroupView.findViewById(R.id.goods_img_shadow_img3).setVisibility(View.GONE);
				}
				break;
			}

			// Only the first three elements are used. For a five-element array, indexes 0 to 2
			// fill the slots and the loop stops.
			if (i == 2) {
				break;
			}
		}

	}

	/**
	 * Click handler bound to one slot index. It reads mShopList at click time, so it reflects the
	 * latest setData call.
	 */
	class OnShopClick implements OnClickListener {
		int position = 0;

		public OnShopClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			// Guards against a click before setData or after an empty list, and against an index
			// past the array's end, where optJSONObject yields null.
			if (mShopList == null || mShopList.length() == 0) {
				return;
			}
			JSONObject json = mShopList.optJSONObject(position);
			if (json == null) {
				return;
			}
			JSONObject shop = json.optJSONObject("shop");
			if (shop == null) {
				return;
			}

			Intent intent = new Intent(mContext, StorePersonActivity.class);
			// The id is sent as a string. A missing "id" sends an empty string through optString.
			intent.putExtra("shopId", shop.optString("id"));
			mContext.startActivity(intent);
		}

	}

}
