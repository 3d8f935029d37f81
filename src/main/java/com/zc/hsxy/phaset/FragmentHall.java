/*
 * Shows a campus hall home screen: a pull-to-refresh list whose header holds a looping banner
 * gallery, a hot service type menu and three hot lists for services, work and courses.
 * getHeaderView builds the header hidden and starts a refresh at once. OnRefreshListener requests
 * TaskOrMethod_CampusGetHomePage, and taskFinished stores the arrays, reveals the header and hands
 * each array to its view. Banner clicks are passed to DataLoader.openResource. A LoginStateChange
 * broadcast sets mIsNeedRefresh, which setColumn checks.
 */
package com.zc.hsxy.phaset;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.AutoGallery;
import com.util.ContentAdapter;
import com.util.PageGuide;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.widget.HallHeaderModelView;
import com.zc.hsxy.phaset.widget.HallHeaderTypeView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHall extends PageListViewPullFragment {
	View mHeaderView;
	AutoGallery mGallery;
	PageGuide mPageGuide;
	HallHeaderTypeView mHallHeaderTypeView;
	HallHeaderModelView mHotServiceView, mHotWorkView, mHotCourseView;

	/**
	 * Declared in this class, set by taskFinished and read by setColumn to tell whether a page has
	 * loaded yet.
	 */
	JSONObject mDataObj;
	JSONArray mBannerList, mHotTypeList, mHotServerList, mHotWorkList, mHotCourseList;

	ContentAdapter mGalleryAdapter;

	/**
	 * Passed as the third setData argument to the service and work views; the course view gets an
	 * empty string instead.
	 */
	private String mHotService = "2";
	private String mHotWork = "3";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView.setRemoreable(false);
	}

	public void setColumn(JSONObject columnObj) {
		// Reloads when flagged or before the first successful load, after a 300 ms delay;
		// columnObj is not read.
		if (mIsNeedRefresh || mDataObj == null) {
			mIsNeedRefresh = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mListView != null)
						mListView.startRefresh();
				}
			}, 300);
		}
	}

	@Override
	public void getHeaderView() {
		mHeaderView = ViewGroup.inflate(mActivity, R.layout.header_newphase_fragment_hall, null);
		// The whole header stays hidden until the first JSON response arrives.
		mHeaderView.setVisibility(View.GONE);
		
		//轮播图
		initBannerView();
		
		// 热门服务类型菜单
		mHallHeaderTypeView = (HallHeaderTypeView) mHeaderView.findViewById(R.id.view_hotservicetype);

		// 热门服务菜单
		mHotServiceView = (HallHeaderModelView) mHeaderView.findViewById(R.id.view_hotservice);
		
		// 热门工作菜单
		mHotWorkView = (HallHeaderModelView) mHeaderView.findViewById(R.id.view_hotwork);
		
		// 热门课程菜单
		mHotCourseView = (HallHeaderModelView) mHeaderView.findViewById(R.id.view_hotcourse);

		mListView.addHeaderView(mHeaderView);
		
		// Loading starts as soon as the header is attached, without waiting for setColumn.
		mListView.startRefresh();
	}
	
	private void initBannerView() {
		mPageGuide = (PageGuide) mHeaderView.findViewById(R.id.pageguide);
		mPageGuide.setRes(R.drawable.bg_newphase_banner_pageguide_p,
				R.drawable.bg_newphase_banner_pageguide_n);
		mGallery = (AutoGallery) mHeaderView.findViewById(R.id.gallery);
		mGallery.setAdapter(mGalleryAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// Endless count while banners exist, 0 otherwise, so getView never reads a null or
				// empty list.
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
											.realUnlinkageBannerHeight(mActivity)));
				}
				// Maps the virtual position to a real index, e.g. 5 with 2 banners gives 5 % 2 =
				// 1.
				if (position >= mBannerList.length()) {
					position = position % mBannerList.length();
				}
				JSONObject obj = mBannerList.optJSONObject(position);
				if (obj != null) {
					ImageLoader.getInstance().displayImage(
							obj.optString("image"),
							(ImageView) convertView.findViewById(R.id.imageview),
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
					// "ownerResource" defaults to 0 when missing; the whole banner object is
					// passed along with it.
					DataLoader.getInstance().openResource(mActivity,obj.optInt("ownerResource", 0), obj);
				}
			}
		});
	}
	
	/**
	 * Sets each direct child and then the group itself to the same visibility; deeper descendants
	 * are not set one by one.
	 */
	private void setViewStatus(ViewGroup viewGroup, int visible) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			view.setVisibility(visible);
		}
		viewGroup.setVisibility(visible);
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter();
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {

	}

	@Override
	public void OnRefreshListener() {
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_CampusGetHomePage,
				null, this);
	}

	@Override
	public void OnReMoreListener() {
	}

	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		if (brodecast.equalsIgnoreCase("LoginStateChange")) {
			mIsNeedRefresh = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		// Completes the list and removes the dialog first, so errors also end the refresh.
		super.taskFinished(type, result, isHistory);
		if (mListView != null) {
			mListView.complete();
		}
		removeDialogCustom();
		if (result != null) {
			// Exception, Error and String results are shown as a toast and leave all stored data
			// unchanged.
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
				case TaskOrMethod_CampusGetHomePage:
					if (result instanceof JSONObject) {
						// The header is revealed on the first JSON response, whatever the arrays
						// contain.
						mHeaderView.setVisibility(View.VISIBLE);
						mDataObj = (JSONObject) result;
						// Each array is replaced only when its key is present; a missing key keeps
						// the previous response's array.
						if (mDataObj.has("banner")) {
							mBannerList = mDataObj.optJSONArray("banner");
						}
						if (mDataObj.has("hotServerType")) {
							mHotTypeList = mDataObj.optJSONArray("hotServerType");
						}
						if(mDataObj.has("hotServer")) {
							mHotServerList = mDataObj.optJSONArray("hotServer");
						}
						if(mDataObj.has("hotWork")) {
							mHotWorkList = mDataObj.optJSONArray("hotWork");
						}
						if(mDataObj.has("hotVideo")) {
							mHotCourseList = mDataObj.optJSONArray("hotVideo");
						}
					}
					// Uses the stored mBannerList, so this also runs on the previous banners when
					// the result was not a JSONObject. For example, 4 banners start the gallery at
					// 4,000,000, which is banner 0.
					if (mBannerList != null && mBannerList.length() != 0) {
						setViewStatus((ViewGroup) mHeaderView.findViewById(R.id.group_banner), View.VISIBLE);
						mPageGuide.setParams(mBannerList.length(), Utils.dipToPixels(mActivity, 11), Utils.dipToPixels(mActivity, 3));
						mGallery.setSelection(mBannerList.length()*1000000);
						mGallery.setLength(mBannerList.length());
						mGallery.setDuration(4000);
						mGallery.setAutoScroll();
					} else {
						setViewStatus((ViewGroup) mHeaderView.findViewById(R.id.group_banner), View.GONE);
					}
					if (mGalleryAdapter != null)
						mGalleryAdapter.notifyDataSetChanged();
					
					// The arrays may still be null if their keys never appeared in any response.
					mHallHeaderTypeView.setData(mHotTypeList);

					mHotServiceView.setData(mHotServerList, 0, mHotService);
					
					mHotWorkView.setData(mHotWorkList, 1, mHotWork);
					
					mHotCourseView.setData(mHotCourseList, 2, "");
					
					// Notified on every successful callback of this type, even when the result was
					// not a JSONObject.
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
