/*
 * Shop types fill the left list and matching shops the right; one shop-list task keyed by mTypeId
 * fills both. Choosing a type stores its id, recolours the type list and reloads the shops. The
 * reply can also bring a "types" array, which replaces the type list only when present. Shop rows
 * are drawn by the static bindShop, which other classes in the package can also call, and a shop
 * tap opens StorePersonActivity with the shop's id.
 */
package com.zc.hsxy.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All shops by shop type (ShopListShop): the types on the left filter the shops on the right; a
 * shop opens its page.
 */
public class StoreCategoryActivity extends BaseActivity {
	private JSONArray mTypeList = new JSONArray();
	private JSONArray mShopList = new JSONArray();
	/**
	 * Empty at start, so the first load sends an empty typeId and no type is highlighted until one
	 * is picked.
	 */
	private String mTypeId = "";
	private ContentAdapter mTypeAdapter, mShopAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		setContentView(R.layout.store_category);
		setTitleText(R.string.life_shop_category);
		ListView typeView = (ListView) findViewById(R.id.store_persion_catagory);
		typeView.setAdapter(mTypeAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mTypeList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The given row is reused when there is one; the item layout's root must be a
				// TextView for the cast to hold.
				TextView view = (TextView) (convertView != null ? convertView
						: View.inflate(StoreCategoryActivity.this, R.layout.store_category_lefe_item, null));
				view.setText(mTypeList.optJSONObject(position).optString("name"));
				// Highlighting compares id strings exactly, so "3" matches mTypeId "3" but " 3"
				// does not.
				view.setTextColor(mTypeList.optJSONObject(position).optString("id").equals(mTypeId)
						? getResources().getColor(R.color.title_background) : Color.parseColor("#333333"));
				return view;
			}
		});
		typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking the type that is already chosen still reloads.
				mTypeId = mTypeList.optJSONObject(position).optString("id");
				mTypeAdapter.notifyDataSetChanged();
				loadShops();
			}
		});
		ListView shopView = (ListView) findViewById(R.id.search_store_list);
		shopView.setAdapter(mShopAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mShopList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return bindShop(StoreCategoryActivity.this, convertView, mShopList.optJSONObject(position));
			}
		});
		shopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The shop's "id" goes as a String extra named shopId.
				startActivity(new Intent(StoreCategoryActivity.this, StorePersonActivity.class)
						.putExtra("shopId", mShopList.optJSONObject(position).optString("id")));
			}
		});
		// The first load runs with the empty type id.
		loadShops();
	}

	/** A shop row: picture, name and type; a closed shop (isBusiness 9) is shaded. */
	static View bindShop(Context context, View convertView, JSONObject shop) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.store_search_shoplist_item, null);
		}
		ImageLoader.getInstance().displayImage(shop.optString("image"), (ImageView) convertView.findViewById(R.id.shop_img),
				ImageLoaderConfigs.displayImageOptionsBg);
		((TextView) convertView.findViewById(R.id.shop_name)).setText(shop.optString("name"));
		((TextView) convertView.findViewById(R.id.shopSalesInfo)).setText(shop.optString("typeName"));
		// Only isBusiness 9 shows the shade; any other value, or a missing field read as 0, hides
		// it.
		convertView.findViewById(R.id.goods_img_shadow).setVisibility(shop.optInt("isBusiness") == 9 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private void loadShops() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// An empty id is still sent as typeId.
		params.put("typeId", mTypeId);
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ShopListShop, params, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// On an Error both lists stay unchanged.
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject) {
			JSONObject obj = (JSONObject) result;
			// Types are replaced only when the reply has them, so a reply without "types" keeps
			// the left list.
			if (obj.optJSONArray("types") != null) {
				mTypeList = obj.optJSONArray("types");
				mTypeAdapter.notifyDataSetChanged();
			}
			// Shops are always replaced, and a reply without "items" clears them instead of
			// keeping the old ones.
			mShopList = obj.optJSONArray("items") == null ? new JSONArray() : obj.optJSONArray("items");
			mShopAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((PlatformApp) getApplication()).removeActivityStore(this);
	}
}
