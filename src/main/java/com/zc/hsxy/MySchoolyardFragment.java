/*
 * Shows a campus home screen: a pull-to-refresh list of recommended items under a header that
 * holds an auto-scrolling banner gallery, a grid of services ending in a "more" cell, and an
 * auto-scrolling notice gallery. onCreate inflates the layout and builds the header and list, and
 * that setup starts the first TaskOrMethod_MycampusGet load. taskFinished stores the banner,
 * services, notifies and ads arrays in fields that every adapter reads when it binds, then tells
 * those adapters to redraw. Event messages 10 and 15 set favoriteStatus on a matching ad or banner
 * resource. A login-change broadcast sets a flag that makes the next onResume reload the data.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.priledor.qrcode.QRcodeCaptureActivity;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.AutoGallery;
import com.util.ContentAdapter;
import com.util.PageGuide;
import com.util.StaticGridView;
import com.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MySchoolyardFragment extends BaseFragment {
	/**
	 * Set by a "LoginStateChange" broadcast and cleared in onResume, so each change causes one
	 * reload.
	 */
	private boolean		mIsNeedRefresh		= false;
	/**
	 * Kept in a field so onDestroy can unregister this same handler instance from EventManager.
	 */
	private Handler		mHandler;
	/** 列表部分 */
	private PullToRefreshListView				mListView;
	private ContentAdapter				mListViewAdapter;
	/** 头部的九宫图 */
	private StaticGridView				mGridView;
	/** 头部的gridview的适配器 */
	private ContentAdapter				mGridAdapter;
	/** 公告的gallery */
	private AutoGallery			mBulltinGallery;
	/** banner的gallery */
	private AutoGallery			mBannerGallery;
	private PageGuide			mPageGuide;
	/** 头部的view */
	private LinearLayout		mHeaderView;
	/** 公告数据列表 */
	private JSONArray			mNotifiesArr;
	/** banner数据列表 */
	private JSONArray			mBannerArr;
	/** 九宫图列表 */
	private JSONArray			mCampusServersArr;
	/** 相关推荐列表 */
	private JSONArray			mAdsArr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be inflated before initListView, which looks up the pull-to-refresh list inside
		// this layout.
		mMainLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.fragment_myschoolyard, null);
		// Builds the header and list and calls startRefresh, so the first data request starts
		// during onCreate.
		initListView();
		mMainLayout.findViewById(R.id.topnavbar_qrcodelayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,QRcodeCaptureActivity.class);
        		startActivity(intent);
			}
		});
		mMainLayout.findViewById(R.id.topnavbar_searchlayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity,SearchActivity.class));
			}
		});
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Both codes expect msg.obj to be an Object[] holding a resource id string at
				// index 0; a wrong type throws inside the try blocks below and is swallowed for
				// that item.
				case 10:
				case 15:{
					//更新收藏状态
					if(mAdsArr == null || mAdsArr.length() == 0)break;
					// Only the first ad whose resource id matches, ignoring case, gets
					// favoriteStatus "6". An item with no "resource" object throws a
					// NullPointerException, which is caught, and the loop moves on.
					for (int i = 0; i < mAdsArr.length(); i++) {
						JSONObject object = mAdsArr.optJSONObject(i);
						try {
							JSONObject resourceObj = object.optJSONObject("resource");
							if(resourceObj.optString("id").equalsIgnoreCase((String) ((Object[]) msg.obj)[0])){
								resourceObj.put("favoriteStatus","6");
								break;
							}
						} catch (Exception e) {}
					}
					// The null check sits in the loop condition because banners may not be loaded
					// yet when an event arrives.
					for(int i = 0; mBannerArr != null && i < mBannerArr.length(); i++){
						JSONObject object = mBannerArr.optJSONObject(i);
						try {
							JSONObject resourceObj = object.optJSONObject("resource");
							if(resourceObj.optString("id").equalsIgnoreCase((String) ((Object[]) msg.obj)[0])){
								resourceObj.put("favoriteStatus","6");
								break;
							}
						} catch (Exception e) {}
					}
					// Redraws the notice gallery and the ad list so their rows rebind against the
					// changed JSON.
					if(mBulltinGallery != null && mBulltinGallery.getAdapter() != null)((ContentAdapter)mBulltinGallery.getAdapter()).notifyDataSetChanged();
					if(mListViewAdapter != null)mListViewAdapter.notifyDataSetChanged();
					break;
				}
				default:break;
				}
			}
		});
	}
	/** 初始化头部的view */
	private void initHeaderView(){
		/** 设置头部的view *************************************************************************************************************** */
		mHeaderView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.fragment_myschoolyard_header,null);
		mPageGuide = (PageGuide) mHeaderView.findViewById(R.id.pageguide);
		mBannerGallery = (AutoGallery) mHeaderView.findViewById(R.id.gallery_banner);
		mGridView = (StaticGridView) mHeaderView.findViewById(R.id.gridView);
		mBulltinGallery = (AutoGallery) mHeaderView.findViewById(R.id.gallery_bulltin);
		
		/** 初始化banner *************************************************************************************************************** */
		mBannerGallery.setAdapter(new ContentAdapter() {
			@Override
			public int getCount() {
				// Reports Integer.MAX_VALUE when banners exist so the gallery can scroll
				// endlessly; getView and the listeners map a position back with modulo, e.g. 3
				// banners and position 7 gives 7 % 3 = 1.
				return mBannerArr != null && mBannerArr.length() != 0 ? Integer.MAX_VALUE : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The gallery only asks for views when the count is nonzero, so mBannerArr is
				// non-empty here and the modulo cannot divide by zero.
				position = position >= mBannerArr.length() ? position % mBannerArr.length() : position;
				JSONObject obj = mBannerArr.optJSONObject(position);
				if (convertView == null) {
					convertView = View.inflate(mActivity, R.layout.listcell_myschoolyard_headercell, null);
					convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Utils.realSchoolBannerHeight(mActivity)));
				}
				ImageLoader.getInstance().displayImage(obj.optString("image"),(ImageView)convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
				return convertView;
			}
		});
		mBannerGallery.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the page dots and caption on the real banner index; with 3 banners,
				// position 3,000,001 maps to 1.
				if (position >= mBannerArr.length()) {
					position %= mBannerArr.length();
				}
				mPageGuide.setSelect(position);
				JSONObject obj = mBannerArr.optJSONObject(position);
				((TextView) mHeaderView.findViewById(R.id.text)).setText(obj.optString("title"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mBannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Opens the banner's resource through DataLoader; taps on a banner without a
				// "resource" object do nothing.
				position = position >= mBannerArr.length() ? position % mBannerArr.length() : position;
				JSONObject obj = mBannerArr.optJSONObject(position);
				if (obj != null) {
					JSONObject resourceObj = obj.optJSONObject("resource");
					if (resourceObj == null)return;
					DataLoader.getInstance().openResource(mActivity, obj.optInt("ownerResource"), resourceObj);
				}
			}

		});
		
		/** 初始化公告 *************************************************************************************************************************** */
		mBulltinGallery.setAdapter(new ContentAdapter() {
			@Override
			public int getCount() {
				// Same endless-scroll count as the banner gallery, zero when there are no notices.
				return mNotifiesArr != null && mNotifiesArr.length() != 0 ? Integer.MAX_VALUE : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mActivity, R.layout.listcell_mtschoolyard_header_bulltincell, null);
				}
				position = position >= mNotifiesArr.length() ? position % mNotifiesArr.length() : position;
				JSONObject obj = mNotifiesArr.optJSONObject(position);
				if (obj != null) {
					((TextView) convertView.findViewById(R.id.textview)).setText(obj.optString("name"));
					ImageLoader.getInstance().displayImage(obj.optString("image"),(ImageView) convertView.findViewById(R.id.imageview),
					ImageLoaderConfigs.displayImageOptionsBg);
				}
				return convertView;
			}
		});
		mBulltinGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				position = position >= mNotifiesArr.length() ? position % mNotifiesArr.length() : position;
				JSONObject obj = mNotifiesArr.optJSONObject(position);
				if (obj != null) {
					// Opens InformationActivity in announcement mode, passing the notice's
					// topTypeId as "typeId" and its typeId as "id".
					Intent intent = new Intent(mActivity, InformationActivity.class);
					intent.putExtra("name", mActivity.getResources().getString(R.string.announcement_title));
					intent.putExtra("isAnnouncement", true);
					intent.putExtra("type", 3);
					intent.putExtra("typeId", obj.optString("topTypeId"));
					intent.putExtra("id", obj.optString("typeId"));
					startActivity(intent);
				}
			}
		});
		
		/** 设置九宫图 ***************************************************************************************************************************  */
		mGridView.setAdapter(mGridAdapter=new ContentAdapter() {
			@Override
			public int getCount() {
				// One cell when there are no services (only "more"), n + 1 for 1 to 7 services,
				// and 8 when there are more than 7. So 5 services give 6 cells, and 12 services
				// show services 0 to 6 plus "more".
				return mCampusServersArr != null && mCampusServersArr.length() > 0 ? mCampusServersArr.length()>7 ? 8: mCampusServersArr.length() + 1 : 1;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.listcell_myschoolyard_header_gridcell, null);
					// Cells are a quarter of mWidth wide and 15dp taller than that, leaving room
					// for the label.
					convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth / 4, mWidth / 4 + Utils.dipToPixels(mActivity, 15)));
				}
				// The last cell is always the "more" entry; other cells clear the recycled icon
				// before loading the new one, so an old image is not shown while the new one
				// loads.
				if (position == getCount() - 1) {
					((TextView) convertView.findViewById(R.id.text)).setText(mActivity.getResources().getString(R.string.more));
					((ImageView) convertView.findViewById(R.id.imageview)).setImageResource(com.zc.hsxy.R.drawable.icon_more);
				} else {
					((ImageView) convertView.findViewById(R.id.imageview)).setImageResource(0);
					JSONObject obj = mCampusServersArr.optJSONObject(position);
					((TextView) convertView.findViewById(R.id.text)).setText(obj.optString("name"));
					ImageLoader.getInstance().displayImage(obj.optString("image"), (ImageView) convertView.findViewById(R.id.imageview),
					ImageLoaderConfigs.displayImageOptionsBg);
				}
				return convertView;
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Uses the same last-index rule as getView: the final cell opens
				// SchoolyardServiceMoreActivity, and any other cell opens the service at that
				// index.
				if (position == mGridAdapter.getCount()-1) {
					startActivity(new Intent(getActivity(),SchoolyardServiceMoreActivity.class));
				} else {
					DataLoader.getInstance().openNativeOrThirdWeb(mActivity, mCampusServersArr.optJSONObject(position),false);
				}
			}
		});
	}
	/** 初始化列表 */
	private void initListView() {
		/** 设置头部的view *************************************************************************************************************** */
		initHeaderView();
		/** listview的设置 ******************************************************************************************************************* */
		mListView = (PullToRefreshListView)  mMainLayout.findViewById(R.id.pullto_listview);
		// The header is added before setAdapter, which older ListView versions require; it also
		// shifts the row positions seen by the click listener.
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(mListViewAdapter = new ContentAdapter() {
			@Override
			public int getCount() {return mAdsArr != null && mAdsArr.length() > 0 ? mAdsArr.length():0;}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView =  View.inflate(mActivity, R.layout.listcell_myschoolyard, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.realSchoolListCellHeight(mActivity)));
				}
				JSONObject obj = mAdsArr.optJSONObject(position);
				if (obj != null)ImageLoader.getInstance().displayImage(obj.optString("image"),(ImageView) convertView.findViewById(R.id.imageview),ImageLoaderConfigs.displayImageOptionsBg);
				return convertView;
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_MycampusGet, null, MySchoolyardFragment.this);}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The first ad sits 2 rows down, one of which is mHeaderView. org.json's
				// optJSONObject returns null for an out-of-range index, so taps above the first ad
				// are ignored.
				JSONObject obj = mAdsArr.optJSONObject(position - 2);
				if (obj != null) {
					JSONObject resourceObj = obj.optJSONObject("resource");
					if (resourceObj == null)return;
					DataLoader.getInstance().openResource(mActivity, obj.optInt("ownerResource"), resourceObj);
				}
			}
		});
		// Triggers the first load right after the list is wired up.
		mListView.startRefresh();
	}
	
	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		// Only the login-state broadcast, matched ignoring case, marks the data as stale.
		if(brodecast.equalsIgnoreCase("LoginStateChange")) mIsNeedRefresh = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mIsNeedRefresh){
			mIsNeedRefresh = false;
			// Forces stackFromBottom to true and then back to false, so the list always ends with
			// it false before reloading.
			if(!mListView.isStackFromBottom())mListView.setStackFromBottom(true);
			mListView.setStackFromBottom(false);
			mListView.startRefresh();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the handler so EventManager stops sending messages to this destroyed
		// fragment.
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Stops the refresh indicator for every result, including errors and other task types.
		if(mListView != null)mListView.complete();
		if (result != null) {
			// Error results only show a toast; all arrays keep their previous contents.
			if (result instanceof Error) {
				Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_MycampusGet:
					if(mHeaderView != null)mHeaderView.setVisibility(View.VISIBLE);
					// Each key is applied only if present, so a reply missing a key keeps the old
					// data for that section. A key whose value is not an array sets that field to
					// null, which hides the banner or notice section.
					if(result instanceof JSONObject){
						//banner
						if(((JSONObject) result).has("banner")){
							mBannerArr = ((JSONObject) result).optJSONArray("banner");
							if (mBannerArr != null && mBannerArr.length() > 0) {
								mHeaderView.findViewById(R.id.header_banner).setVisibility(View.VISIBLE);
								mPageGuide.setParams(mBannerArr.length(), Utils.dipToPixels(mActivity, 7),Utils.dipToPixels(mActivity, 7));
								// Starts deep in the virtual range at a multiple of the count, so
								// the first banner shows and the user can scroll both ways; 4
								// banners start at 4,000,000, which maps to index 0.
								mBannerGallery.setSelection(mBannerArr.length() * 1000000);
								mBannerGallery.setLength(mBannerArr.length());
								mBannerGallery.setDuration(4000);
								mBannerGallery.setAutoScroll();
							}else{
								mHeaderView.findViewById(R.id.header_banner).setVisibility(View.GONE);
							}
							if(mBannerGallery != null && mBannerGallery.getAdapter() != null) ((ContentAdapter)mBannerGallery.getAdapter()).notifyDataSetChanged();
						}
						//九宫图
						if(((JSONObject) result).has("services")){
							mCampusServersArr = ((JSONObject) result).optJSONArray("services");
							// The grid count is recomputed from the new array when it redraws.
							if(mGridAdapter != null)mGridAdapter.notifyDataSetChanged();
						}
						//公告滚动
						if(((JSONObject) result).has("notifies")){
							mNotifiesArr = ((JSONObject) result).optJSONArray("notifies");
							if (mNotifiesArr != null && mNotifiesArr.length() > 0) {
								mHeaderView.findViewById(R.id.gallery_bulltin).setVisibility(View.VISIBLE);
								mHeaderView.findViewById(R.id.lines).setVisibility(View.VISIBLE);
								// The start is mapped to a notice with modulo; with 3 notices,
								// 3,000,000 % 3 = 0, so scrolling begins on the first one.
								mBulltinGallery.setSelection(3000000);
								mBulltinGallery.setLength(3);
								mBulltinGallery.setDuration(5300);
								mBulltinGallery.setAutoScroll();
							} else {
								mHeaderView.findViewById(R.id.gallery_bulltin).setVisibility(View.GONE);
								mHeaderView.findViewById(R.id.lines).setVisibility(View.GONE);
							}
							if(mBulltinGallery != null && mBulltinGallery.getAdapter() != null)((ContentAdapter)mBulltinGallery.getAdapter()).notifyDataSetChanged();
						}
						//相关推荐
						if(((JSONObject) result).has("ads")){
							// Replaces the ad rows; the click and favorite handlers read this same
							// array.
							mAdsArr = ((JSONObject) result).optJSONArray("ads");
							if(mListViewAdapter != null)mListViewAdapter.notifyDataSetChanged();
						}
					}
					break;
				default:break;
				}
			}
		}
	}
}
