/*
 * Shows a shop home screen as a pull-to-refresh list whose content sits in one header view: a
 * looping banner gallery, a module grid, a featured shop list and a goods list. A pull, or a
 * delayed startRefresh, calls OnRefreshListener. That asks DataLoader for
 * TaskOrMethod_MallHomeHome with this fragment as the callback. taskFinished then stores the
 * response's JSON arrays in fields and shows, fills or hides each section. The banner adapter and
 * listeners read mBannerList, so banners appear only after a response has set it. A
 * LoginStateChange broadcast sets mIsNeedRefresh, and the next onResume or setColumn reloads the
 * page.
 */
package com.zc.hsxy.phaset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.AutoGallery;
import com.util.ContentAdapter;
import com.util.PageGuide;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.phaset.data.Definds;
import com.zc.hsxy.phaset.widget.HSStreetLikeView;
import com.zc.hsxy.phaset.widget.HSStreetModuleView;
import com.zc.hsxy.phaset.widget.HSStreetShopListView;
import com.zc.hsxy.store.StoreDetailActivity;
import com.zc.hsxy.store.StoreGoodsMoreDetailsActivity;
import com.zc.hsxy.store.StorePersonActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHSStreet extends PageListViewPullFragment {
	/**
	 * Each array holds the one from the latest response that had its key; a response without that
	 * key leaves the previous array in place.
	 */
	JSONArray mBannerList, mModuleList, mShopList, mGoodsList, mGoodsTypeList;
	AutoGallery mGallery;
	ContentAdapter mGalleryAdapter;
	PageGuide mPageGuide;

	ViewGroup mHeaderView;

	HSStreetModuleView mHSStreetModuleView;
	HSStreetShopListView mHSStreetShopListView;
	HSStreetLikeView mHSStreetLikeView;
	
	/**
	 * Set by the login broadcast and cleared by onResume or setColumn just before they schedule a
	 * refresh, so one broadcast gives one reload.
	 */
	boolean mIsNeedRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paging is switched off; OnReMoreListener is empty, so only pull-to-refresh loads data.
		mListView.setRemoreable(false);
	}

	public void setColumn(JSONObject columnObj) {
		// Reloads only when flagged or when nothing has loaded yet, since taskFinished sets
		// mDataObj; after a successful load an unflagged call does nothing. columnObj is not read.
		if (mIsNeedRefresh || mDataObj == null) {
			mIsNeedRefresh = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The runnable runs 300 ms later, so the list is checked again at that moment.
					if (mListView != null)
						mListView.startRefresh();
				}
			}, 300);
		}
	}

	@Override
	public void getHeaderView() {
		mHeaderView = (ViewGroup) ViewGroup.inflate(mActivity,
				R.layout.headerview_newphase_hsstreet, null);

		// banner栏
		mPageGuide = (PageGuide) mHeaderView.findViewById(R.id.pageguide);
		mPageGuide.setRes(R.drawable.bg_newphase_banner_pageguide_p,
				R.drawable.bg_newphase_banner_pageguide_n);
		mGallery = (AutoGallery) mHeaderView.findViewById(R.id.gallery);
		mGallery.setAdapter(mGalleryAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// Integer.MAX_VALUE makes the gallery scroll without end; with no banners the
				// count is 0, so getView is never reached while mBannerList is null or empty.
				return mBannerList != null && mBannerList.length() != 0 ? Integer.MAX_VALUE : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mActivity,
							R.layout.listcell_myschoolyard_headercell, null);
					convertView
							.setLayoutParams(new Gallery.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, Utils
											.realPhast3BannerHeight(mActivity)));
				}
				// Folds the virtual position onto a real banner index, e.g. position 7 with 3
				// banners gives 7 % 3 = 1.
				if (position >= mBannerList.length()) {
					position = position % mBannerList.length();
				}
				JSONObject obj = mBannerList.optJSONObject(position);
				if (obj != null) {
					ImageLoader.getInstance().displayImage(
							obj.optString("image"),
							(ImageView) convertView
									.findViewById(R.id.imageview),
							ImageLoaderConfigs.displayImageOptionsBg);
				}
				return convertView;
			}
		});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (mBannerList == null || mBannerList.length() == 0)
					return;
				if (position >= mBannerList.length()) {
					position = position % mBannerList.length();
				}
				if (mPageGuide != null) {
					mPageGuide.setSelect(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mBannerList == null || mBannerList.length() == 0)
					return;
				int position = arg2;
				if (position >= mBannerList.length()) {
					position = position % mBannerList.length();
				}
				JSONObject obj = mBannerList.optJSONObject(position);
				if (obj != null) {
					// optInt returns 0 when "type" is missing, so such a banner opens store
					// detail; types other than 0 to 3 leave intent null and the click does
					// nothing.
					int type = obj.optInt("type");
					Intent intent = null;
					switch (type) {
					case 0:
						intent = new Intent(mActivity, StoreDetailActivity.class);
						// nativeCode is read as an int here but as a string for types 1 and 2.
						intent.putExtra("nativeCode", obj.optInt("nativeCode"));
						intent.putExtra("storeGoods", 1);
						// mGoodsTypeList is only set when a response holds "goodsType", so it is
						// passed only once it has been set.
						if (mGoodsTypeList != null)
							intent.putExtra("Data", mGoodsTypeList.toString());
						break;
					case 1:
						intent = new Intent(mActivity, StorePersonActivity.class);
						intent.putExtra("shopId", obj.optString("nativeCode"));
						break;
					case 2:
						intent = new Intent(mActivity, StoreGoodsMoreDetailsActivity.class);
						intent.putExtra("shopId", obj.optString("nativeCode"));
						break;
					case 3:
						intent = new Intent(mActivity, WebViewActivity.class);
						intent.putExtra("url", obj.optString("targetUrl"));
						break;
					default:
						break;
					}
					if (intent != null)
						startActivity(intent);
				}
			}
		});
		
		// modules栏
		mHSStreetModuleView = (HSStreetModuleView) mHeaderView.findViewById(R.id.view_module);
		
		// shoplist商家精选栏
		mHSStreetShopListView = (HSStreetShopListView) mHeaderView.findViewById(R.id.view_shoplist);
		
		// goodslist商品猜你喜欢栏
		mHSStreetLikeView = (HSStreetLikeView) mHeaderView.findViewById(R.id.view_goodslist);

		// All four sections start hidden; taskFinished shows each one only when its array is
		// non-empty.
		Definds.setViewStatus((ViewGroup) mHeaderView.findViewById(R.id.group_banner), View.GONE);
		Definds.setViewStatus(mHSStreetModuleView, View.GONE);
		Definds.setViewStatus(mHSStreetShopListView, View.GONE);
		Definds.setViewStatus(mHSStreetLikeView, View.GONE);
		mListView.addHeaderView(mHeaderView);
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter();
		mListView.setAdapter(mListAdapter);
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {

	}

	@Override
	public void OnRefreshListener() {
		// The result comes back through taskFinished with type TaskOrMethod_MallHomeHome.
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_MallHomeHome, null, this);
	}

	@Override
	public void OnReMoreListener() {
	}
	
	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		// Broadcast names are compared ignoring case.
		if (brodecast.equalsIgnoreCase("LoginStateChange")) {
			mIsNeedRefresh = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared only when the list exists, so a flag raised before the list is
		// created survives until a later resume.
		if (mIsNeedRefresh) {
			if (mListView != null) {
				mIsNeedRefresh = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.startRefresh();
					}
				}, 200);
			}
		} else {
			if (mListView != null)
				mListView.complete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		// The list is completed and the dialog removed before the result is checked, so the
		// refresh ends on failures as well as on success.
		super.taskFinished(type, result, isHistory);
		if (mListView != null) {
			mListView.complete();
		}
		removeDialogCustom();
		// Exception, Error and String results are failures shown as a toast; only other objects
		// reach the switch.
		if (result != null) {
			if (result instanceof Exception) {
				Toast.makeText(mActivity, ((Exception) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (result instanceof Error) {
				Toast.makeText(mActivity, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (result instanceof String) {
				Toast.makeText(mActivity, (String) result, Toast.LENGTH_SHORT)
						.show();

			} else {
				switch (type) {
				case TaskOrMethod_MallHomeHome:
					if (result instanceof JSONObject) {
						mDataObj = (JSONObject) result;
						//保存购物车数量
						SharedPreferenceHandler.saveShopcarNum(mActivity, mDataObj.optInt("count",0));
						NewPhaseMessageManager.getInstance().sendMessage(3,mDataObj.optInt("count",0));
						if (mDataObj.has("banner")) {
							mBannerList = mDataObj.optJSONArray("banner");
							if (mBannerList != null && mBannerList.length() != 0) {
								Definds.setViewStatus((ViewGroup) mHeaderView
										.findViewById(R.id.group_banner),
										View.VISIBLE);
								mPageGuide.setParams(mBannerList.length(), Utils.dipToPixels(mActivity, 11), Utils.dipToPixels(mActivity, 3));
								// Starts deep inside the endless range so the user can also scroll
								// backwards. For example, 3 banners give 3,000,000, and 3,000,000
								// % 3 = 0 selects the first banner. The product stays within int
								// range only up to 2147 banners.
								mGallery.setSelection(mBannerList.length()*1000000);
								mGallery.setLength(mBannerList.length());
								mGallery.setDuration(4000);
								mGallery.setAutoScroll();
							} else {
								Definds.setViewStatus((ViewGroup) mHeaderView
										.findViewById(R.id.group_banner),
										View.GONE);
							}
							if (mGalleryAdapter != null)
								mGalleryAdapter.notifyDataSetChanged();
						}
						// Module, shop and goods sections follow one rule: an absent key leaves
						// the section unchanged, and a null or empty array hides it.
						if (mDataObj.has("module")) {
							mModuleList = mDataObj.optJSONArray("module");
							if(mModuleList == null || mModuleList.length() == 0) {
								Definds.setViewStatus(mHSStreetModuleView, View.GONE);
							} else {
								Definds.setViewStatus(mHSStreetModuleView, View.VISIBLE);
								mHSStreetModuleView.setModuleList(mModuleList);
							}
						}
						if (mDataObj.has("shopList")) {
							mShopList = mDataObj.optJSONArray("shopList");
							if(mShopList == null || mShopList.length() == 0) {
								Definds.setViewStatus(mHSStreetShopListView, View.GONE);
							} else {
								Definds.setViewStatus(mHSStreetShopListView, View.VISIBLE);
								mHSStreetShopListView.setShopList(mShopList);
							}
						}
						if (mDataObj.has("goodsList")) {
							mGoodsList  = mDataObj.optJSONArray("goodsList");
							if(mGoodsList == null || mGoodsList.length() == 0) {
								Definds.setViewStatus(mHSStreetLikeView, View.GONE);
							} else {
								Definds.setViewStatus(mHSStreetLikeView, View.VISIBLE);
								mHSStreetLikeView.setGoodsList(mGoodsList);
							}
						}
						// goodsType changes no visibility. It is handed to the module view and
						// kept for the extra sent by type 0 banner clicks.
						if (mDataObj.has("goodsType")) {
							mGoodsTypeList  = mDataObj.optJSONArray("goodsType");
							mHSStreetModuleView.setGoodsTypeList(mGoodsTypeList);
						}
					}
					// Runs even when the result was not a JSONObject.
					if (mListAdapter != null)
						mListAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}
}
