/*
 * Shows hot shops grouped by category. onCreate requests the hot shop type list, and taskFinished
 * turns the response's "items" array into one tab per category inside ll_classify. Tapping a tab
 * recolors the tabs and calls getSelectShopList, which refills mAllShopsList with that category's
 * "shop" entries and refreshes the grid. Grid cells read each shop's name and image from
 * mAllShopsList, and tapping a cell opens StorePersonActivity with that shop's id. mAllShopsList
 * stays null until the first non-empty response arrives, and getCount treats null as zero.
 */
package com.zc.hsxy.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zc.hsxy.phaset.deals.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 热门商铺列表
 */
public class StoreHotListActivity extends BaseActivity {
	/**
	 * Category array taken from the response's "items" key; each element supplies a "name" for its
	 * tab and may carry a "shop" array.
	 */
	private JSONArray mItemsArr;
	/**
	 * Backing list for the grid. It stays null until a non-empty response creates it, and it must
	 * exist before getSelectShopList runs because that method clears it.
	 */
	private ArrayList<JSONObject> mAllShopsList;
	private List<JSONObject> mClassifyList;
	private ArrayList<JSONObject> mItemsObjList;
	private GridView mGrideview;
	private ContentAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		mMainLayout.removeAllViews();
		this.setContentView(R.layout.store_hotlist_activity);
		initView();
		// The result comes back through taskFinished because this activity is passed as the
		// listener.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetHotShopTypeList, null, this);
	}

	private void initView() {
		mGrideview = (GridView) findViewById(R.id.grideview);
		mGrideview.setAdapter(mAdapter = new ContentAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = ViewGroup.inflate(StoreHotListActivity.this, R.layout.gridviewcell_store_hotlist,
					        null);
				}
				ImageView shopImg = (ImageView) convertView.findViewById(R.id.shop_img);
				TextView shopName = (TextView) convertView.findViewById(R.id.shop_name);
				LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) shopImg.getLayoutParams();
				// Three columns share the screen width minus 36dp. For example, a 1080px screen at
				// density 3 gives (1080 - 108) / 3 = 324px wide and 324 / 3 * 2 = 216px high. The
				// division runs before the multiply, so a width of 325 also gives 216.
				int widthImg=(Utils.getScreenWidth(StoreHotListActivity.this)-com.util.Utils.dipToPixels(StoreHotListActivity.this, 36))/3;
				layoutParams.width=widthImg;
				layoutParams.height=widthImg/3*2;
				shopImg.setLayoutParams(layoutParams);
				// position indexes the same list whose size getCount reports.
				shopName.setText(mAllShopsList.get(position).optString("name"));
				ImageLoader.getInstance().displayImage(mAllShopsList.get(position).optString("image"), shopImg,
				        ImageLoaderConfigs.displayImageOptionsBg);
				return convertView;
			}

			@Override
			public int getCount() {
				return mAllShopsList == null ? 0 : mAllShopsList.size();
			}
		});

		mGrideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoreHotListActivity.this, StorePersonActivity.class);
				intent.putExtra("shopId", mAllShopsList.get(position).optString("id"));
				startActivity(intent);
			}
		});
		
		findViewById(R.id.search_main).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreHotListActivity.this, StoreSearchActivity.class);
				intent.putExtra("isShop", true);
				StoreHotListActivity.this.startActivity(intent);
			}
		});
		
		findViewById(R.id.store_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Null results are ignored, and Error results are shown only as a toast.
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				if (type == TaskType.TaskOrMethod_GetHotShopTypeList) {
					if (result instanceof JSONObject) {
						// Without an "items" key the method returns, leaving any earlier tabs and
						// shop list untouched.
						if (((JSONObject) result).has("items")) {
							mItemsArr = ((JSONObject) result).optJSONArray("items");
						}else{
							return;
						}
						// An empty category list hides the tab row and shows an alert.
						// mAllShopsList is not created in this case, so the grid stays empty.
						if(mItemsArr.length()<1){
							findViewById(R.id.ll_classify).setVisibility(View.GONE);
							Utils.alertDialog(this, "暂无热门商铺推荐");
						}else{
							findViewById(R.id.ll_classify).setVisibility(View.VISIBLE);
							for (int i = 0; i < mItemsArr.length(); i++) {
								TextView textView = new TextView(this);
								// The click handler reads the tag both to pick the category and to
								// match it against child indexes.
								textView.setTag(i);
								textView.setText(mItemsArr.optJSONObject(i).optString("name"));
								textView.setTextSize(16);
								textView.setSingleLine();
								// The first tab starts highlighted because category 0 is the one
								// loaded first.
								if (i == 0) {
									textView.setTextColor(getResources().getColor(R.color.title_background));
								} else {
									textView.setTextColor(Color.parseColor("#333333"));
								}
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								        LinearLayout.LayoutParams.WRAP_CONTENT);
								layoutParams.gravity = Gravity.CENTER;
								// Only the first tab gets a 10dp left margin, while every tab gets
								// a 10dp right margin, so the row is evenly spaced.
								if(i==0){
									layoutParams.leftMargin = com.util.Utils.dipToPixels(this, 10);
								}
								layoutParams.rightMargin = com.util.Utils.dipToPixels(this, 10);
								textView.setLayoutParams(layoutParams);
								textView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (v.getTag() instanceof Integer) {
											// Each child's index is compared with the clicked tag.
											// Tabs therefore have to sit in ll_classify in the
											// same order as their tags.
											for (int i = 0; i < ((LinearLayout) findViewById(R.id.ll_classify)).getChildCount(); i++) {
												if((Integer)v.getTag()==i){
													((TextView) ((LinearLayout) findViewById(R.id.ll_classify)).getChildAt(i)).setTextColor(getResources().getColor(R.color.title_background));
												}else{
													((TextView) ((LinearLayout) findViewById(R.id.ll_classify)).getChildAt(i)).setTextColor(Color.parseColor("#333333"));
												}
											}
											getSelectShopList((Integer) v.getTag());
										}
									}
								});
								((LinearLayout) findViewById(R.id.ll_classify)).addView(textView);
							}
							// The list is created here because getSelectShopList clears it rather
							// than creating it.
							mAllShopsList = new ArrayList<JSONObject>();
							// Loads category 0 to match the tab highlighted above.
							getSelectShopList(0);
							
						}
					}
				}
			}
		}
	}

	/**
	 * Appends the shops of every category to mAllShopsList without clearing it first, then
	 * refreshes the grid. mAllShopsList must already be non-null.
	 */
	private void getAllShopList(){
		if(mItemsArr == null || mItemsArr.length() < 1){
			return;
		}
		for (int i = 0; i < mItemsArr.length(); i++) {
			// Categories whose "shop" key is missing, not an array, or empty add nothing.
			if (mItemsArr.optJSONObject(i).has("shop") && mItemsArr.optJSONObject(i).optJSONArray("shop") != null
			        && mItemsArr.optJSONObject(i).optJSONArray("shop").length() > 0) {
				for (int j = 0; j < mItemsArr.optJSONObject(i).optJSONArray("shop").length(); j++) {
					mAllShopsList.add(mItemsArr.optJSONObject(i).optJSONArray("shop").optJSONObject(j));
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void getSelectShopList(int position){
		// An out-of-range position returns before the clear, so the grid keeps its current shops.
		// For example, with 3 categories, position 3 gives 3 - 1 < 3 and returns.
		if(mItemsArr == null || mItemsArr.length() < 1 || mItemsArr.length()-1<position ){
			return;
		}
		// The list is cleared before refilling, so only the selected category's shops are shown.
		mAllShopsList.clear();
		if (mItemsArr.optJSONObject(position).has("shop") && mItemsArr.optJSONObject(position).optJSONArray("shop") != null && mItemsArr.optJSONObject(position).optJSONArray("shop").length() > 0) {
			for (int j = 0; j < mItemsArr.optJSONObject(position).optJSONArray("shop").length(); j++) {
				mAllShopsList.add(mItemsArr.optJSONObject(position).optJSONArray("shop").optJSONObject(j));
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes the activity from the PlatformApp store list, pairing with the addActivityStore call
	 * in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((PlatformApp) getApplication()).removeActivityStore(this);
	}
}
