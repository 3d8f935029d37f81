/*
 * Shows a row of column tabs over a ViewPager, one page per entry of the "columns" array in the
 * menu object given to setData. Page fragments are created lazily into mFragment by column index.
 * The fragment class is picked from the column's "parentcode" (channel) and "code" (column). The
 * adapter's getItem and the page-change message use the same mapping, so they share one instance
 * per slot. A Handler registered with NewPhaseMessageManager handles page changes (what 1), cart
 * counts (3) and a jump to the plate column (4). Page changes switch the top bar by channel and
 * broadcast the channel code as what 0. setData is meant to run before onCreate, since setup there
 * reads the columns and the fragment array.
 */
package com.zc.hsxy.phaset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.priledor.qrcode.QRcodeCaptureActivity;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.UIHelper;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.MyClassmateHobbyGroupFragment;
import com.zc.hsxy.R;
import com.zc.hsxy.SearchActivity;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.phaset.data.ChannelEnum;
import com.zc.hsxy.phaset.data.Definds;
import com.zc.hsxy.store.StoreSearchActivity;
import com.zc.hsxy.store.StoreShoppingCarActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栏目管理
 */
public class FragmentPageList extends BaseFragment {
	
	/**
	 * Menu object kept from setData; only its "channels" and "columns" arrays are read.
	 */
	JSONObject mAppMenuObj;
	
	ViewPager mViewPager;
	ViewPagerAdapter mViewPagerAdapter;
	
	PagerSlidingTabStrip mPagerSlidingTabStrip;

	FragmentManager mFragmentManager;
	JSONArray mListChannel;
	/**
	 * Column entries: "parentcode" picks the channel, "code" the column and "name" the tab title.
	 */
	JSONArray mListColumn;
	ArrayList<Integer> mIdList = new ArrayList<Integer>();
	/**
	 * One slot per column index, filled on first use. setData sizes it to the column count, or to
	 * one slot when there are no columns.
	 */
	Fragment[] mFragment;
	FragmentTransaction mFragmentTransaction;

	Fragment mCurrentFragment;
	
	/**
	 * Channel the top bar currently shows. Starting at ChannelType_1 means a first page in channel
	 * 1 leaves the bar untouched.
	 */
	ChannelEnum mCurrentChannelType = ChannelEnum.ChannelType_1;
	/**
	 * Index of the page last reported. onResume, onEnrolClick and initPagerSlidingView act on this
	 * slot.
	 */
	int mCurrentPage = 0;
	
	/**
	 * Kept so onDestroy can unregister the same instance it registered.
	 */
	Handler mHandler;

	public FragmentPageList() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_newphase_homepage_fragment_listpage);
		mFragmentManager = ((FragmentActivity) mActivity)
				.getSupportFragmentManager();
		// The pager must exist first, because the tab strip is bound to mViewPager inside
		// initPagerSlidingView.
		initViewPager();
		initPagerSlidingView();
		
		NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message carries an Object[] payload. Empty ones are dropped, so each case
				// can read objs[0].
				Object[] objs = (Object[])msg.obj;
				if(objs == null || objs.length == 0){
					return;
				}
				JSONObject columnObj;
				String columnCode,channelCode;
				switch(msg.what){
					case 1:
						
						// Payload for what 1 is {page index, came-from-tab-click}. The index is
						// stored even when there are no columns.
						mCurrentPage = (Integer)objs[0];
						
						if(mListColumn == null || mListColumn.length() == 0){
							return;
						}
						boolean isSlidingClick = (Boolean)objs[1];
						
						// Only tab clicks move the pager, without animation; a swipe has already
						// moved it.
						if(isSlidingClick){
							mViewPager.setCurrentItem(mCurrentPage, false);
						}
						columnObj = mListColumn.optJSONObject(mCurrentPage);
						
						channelCode = columnObj.optString("parentcode");
						
						changeNavBarType(channelCode);
						columnCode = columnObj.optString("code");
						
						// Same mapping as the adapter's getItem, so an instance the adapter
						// already made is reused. The column is then pushed in and onResume is
						// called directly to refresh it. For example, a channel-2 column whose
						// code maps to ColumnCode_enrol fills this slot with FragmentEnrol, which
						// onEnrolClick later forwards to.
						switch(Definds.getChannelEnumType(channelCode)){
							case ChannelType_1:
								if (mFragment[mCurrentPage] == null) {
									mFragment[mCurrentPage] = new FragmentInformation();
								}
								
								((FragmentInformation)mFragment[mCurrentPage]).setColumn(columnObj);
								((FragmentInformation)mFragment[mCurrentPage]).onResume();
								break;
							case ChannelType_2:
								switch(Definds.getColumnEnumType(columnCode)){
									case ColumnCode_hall:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentHall();
										}
										
										((FragmentHall)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentHall)mFragment[mCurrentPage]).onResume();
										break;
									case ColumnCode_serve:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentServices();
										}
										
										((FragmentServices)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentServices)mFragment[mCurrentPage]).onResume();
										break;
									case ColumnCode_enrol:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentEnrol();
										}
										
										((FragmentEnrol)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentEnrol)mFragment[mCurrentPage]).onResume();
										break;
									case ColumnCode_graduate:
										if (mFragment[mCurrentPage] == null) {
											// The graduate column and the unmatched-channel branch
											// below get no column data or refresh.
											mFragment[mCurrentPage] = new TestFragment();
										}
										break;
									default:
										
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentServices();
										}
										
										((FragmentServices)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentServices)mFragment[mCurrentPage]).onResume();
										break;
								}
								break;
							case ChannelType_3:
								switch(Definds.getColumnEnumType(columnCode)){
									case ColumnCode_huashangjie:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentHSStreet();
										}
										
										((FragmentHSStreet)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentHSStreet)mFragment[mCurrentPage]).onResume();
										break;
									default:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentHSStreet();
										}
										((FragmentHSStreet)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentHSStreet)mFragment[mCurrentPage]).onResume();
										break;
								}
								break;
							case ChannelType_4:
								switch(Definds.getColumnEnumType(columnCode)){
									case ColumnCode_casual:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentSchoolmateHomepage();
										}
										((FragmentSchoolmateHomepage)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentSchoolmateHomepage)mFragment[mCurrentPage]).onResume();
										break;
									case ColumnCode_activity:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentSchoolmateActivity();
										}
										((FragmentSchoolmateActivity)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentSchoolmateActivity)mFragment[mCurrentPage]).onResume();
										break;
									case ColumnCode_community:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentSchoolmateCommunity();
										}
										((FragmentSchoolmateCommunity)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentSchoolmateCommunity)mFragment[mCurrentPage]).onResume();
										break;
									case ColumnCode_plate:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new MyClassmateHobbyGroupFragment();
										}
										((MyClassmateHobbyGroupFragment)mFragment[mCurrentPage]).setColumn(columnObj);
										((MyClassmateHobbyGroupFragment)mFragment[mCurrentPage]).onResume();
										break;
									default:
										if (mFragment[mCurrentPage] == null) {
											mFragment[mCurrentPage] = new FragmentSchoolmateHomepage();
										}
										((FragmentSchoolmateHomepage)mFragment[mCurrentPage]).setColumn(columnObj);
										((FragmentSchoolmateHomepage)mFragment[mCurrentPage]).onResume();
										break;
								}
								break;
							default:
								if (mFragment[mCurrentPage] == null) {
									mFragment[mCurrentPage] = new TestFragment();
								}
								break;
						}
						// Each handled page change ends by broadcasting its channel code as
						// message 0.
						NewPhaseMessageManager.getInstance().sendMessage(0,channelCode);	
						break;
					// The badge is hidden when logged out, or when the count is missing, not an
					// Integer or zero. A count of 5 shows "5".
					case 3: //获得购物车数量 >0 ::: 显示
						if (!DataLoader.getInstance().isLogin()
								||(objs[0] == null || !(objs[0] instanceof Integer) || (Integer) objs[0]==0)) {
							mMainLayout.findViewById(R.id.tv_shopcar_num).setVisibility(View.GONE);
						} else {
							try {
								mMainLayout.findViewById(R.id.tv_shopcar_num).setVisibility(View.VISIBLE);
								((TextView)mMainLayout.findViewById(R.id.tv_shopcar_num)).setText(""+objs[0]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 4:
						// Selects the tab of the first column whose code equals
						// "ColumnCode_plate", ignoring case. If no column matches, nothing
						// happens.
						if(mListColumn == null || mListColumn.length() == 0){
							return;
						}
						for (int i = 0; i < mListColumn.length(); i++) {
							columnCode = mListColumn.optJSONObject(i).optString(
									"code");
							if (!Utils.isTextEmpty(columnCode)
									&& columnCode
											.equalsIgnoreCase("ColumnCode_plate")) {
								if (mPagerSlidingTabStrip != null) {
									mPagerSlidingTabStrip.setItem(i);
								}
								break;
							}
						}
						break;
				}
			
			}
			
		});
		
	}
	
	/**
	 * Swaps the top bar for a channel. It returns early when the channel has not changed, so views
	 * are only touched on a real switch. Each switch first restores the normal bar. Channel 3 then
	 * replaces it with the shop bar. Channels 2 and 4 hide the logo and show their channel name.
	 * Channel 5 keeps whatever logo or name was last shown.
	 */
	private void changeNavBarType(String channelCode) {
		ChannelEnum type = Definds.getChannelEnumType(channelCode);
		
		if (mCurrentChannelType == type) {
			return;
		}
		mCurrentChannelType = type;
		mMainLayout.findViewById(R.id.group_newphase_topbar_normal).setVisibility(View.VISIBLE);
		mMainLayout.findViewById(R.id.group_newphase_topbar_shop).setVisibility(View.GONE);
		
		switch(type){
			case ChannelType_1:
				mMainLayout.findViewById(R.id.view_logo).setVisibility(View.VISIBLE);
				mMainLayout.findViewById(R.id.textview_channel_name).setVisibility(View.GONE);
				break;
			case ChannelType_2:
				mMainLayout.findViewById(R.id.view_logo).setVisibility(View.GONE);
				mMainLayout.findViewById(R.id.textview_channel_name).setVisibility(View.VISIBLE);
				((TextView)mMainLayout.findViewById(R.id.textview_channel_name)).setText(R.string.channel_name_xiaoyuan);
				break;
			case ChannelType_3:
				mMainLayout.findViewById(R.id.group_newphase_topbar_shop).setVisibility(View.VISIBLE);
				mMainLayout.findViewById(R.id.group_newphase_topbar_normal).setVisibility(View.GONE);
				break;
			case ChannelType_4:
				mMainLayout.findViewById(R.id.view_logo).setVisibility(View.GONE);
				mMainLayout.findViewById(R.id.textview_channel_name).setVisibility(View.VISIBLE);
				((TextView)mMainLayout.findViewById(R.id.textview_channel_name)).setText(R.string.channel_name_tongxue);
				break;
			case ChannelType_5:
				
				break;
		}
	}

	public void onEnrolClick(View view) {
		// instanceof is false for null, so the null check is covered either way. Clicks only reach
		// the fragment when the current page is the enrol page.
		if(mFragment[mCurrentPage] != null && mFragment[mCurrentPage] instanceof FragmentEnrol){
			((FragmentEnrol)mFragment[mCurrentPage]).onEnrolClick(view);
		}
	}
	
	/**
	 * Routes top-bar clicks by view id; ids not listed are ignored. The logo opens a web page
	 * whose url comes from the "operate" setting. The cart opens only when logged in, otherwise
	 * the login screen is shown.
	 */
	public void onNewPhaseTabBarClick(View view) {
		switch (view.getId()) {
			case R.id.group_newphase_qr:// 二维码扫描
				Intent intent = new Intent(mActivity, QRcodeCaptureActivity.class);
				startActivity(intent);
				break;
			case R.id.group_newphase_search:// 搜索
				startActivity(new Intent(mActivity,SearchActivity.class));
				break;
				
			case R.id.view_logo:
				intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("url", DataLoader.getInstance().getSettingKey("operate"));
				startActivity(intent);
				break;
				
			case R.id.group_shop_search:// 商铺搜索
				intent = new Intent(mActivity, StoreSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.group_shopcar_num:
				if(DataLoader.getInstance().isLogin()){
					intent = new Intent(mActivity,StoreShoppingCarActivity.class);
					startActivity(intent);
				}else{
					UIHelper.presentLoginActivity((BaseActivity)mActivity);
				}
				break;
		}
	}

	public void setData(JSONObject appMenuObj) {
		// The array is replaced on every call, even for null input, which drops any fragments
		// created earlier.
		mFragment = new Fragment[1];
		if (appMenuObj == null) {
			return;
		}

		mAppMenuObj = appMenuObj;
		// 获取菜单列表的频道json数组
		if (mAppMenuObj.has("channels")) {
			mListChannel = mAppMenuObj.optJSONArray("channels");
		}
		
		// 获取菜单列表的栏目json数组
		if (mAppMenuObj.has("columns")) {
			mListColumn = mAppMenuObj.optJSONArray("columns");
		}
		// Five columns give five slots. An empty or absent column array leaves the single slot
		// made above.
		if (mListColumn != null && mListColumn.length() > 0) {
			mFragment = new Fragment[mListColumn.length()];
		}
	}

	/**
	 * No-op until onCreate has built the tab strip.
	 */
	public void setPagerItem(int position) {
		if (mPagerSlidingTabStrip != null) {
			mPagerSlidingTabStrip.setItem(position);
		}
	}
	
	/**
	 * 初始化滑动标签栏
	 */
	protected void initPagerSlidingView() {
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) mMainLayout.findViewById(R.id.view_pagersliding);
		mPagerSlidingTabStrip.setTextColor(Color.parseColor("#797979"),Color.parseColor("#de504f"));
		mPagerSlidingTabStrip.setData(mListColumn);
		mPagerSlidingTabStrip.setViewPager(mViewPager);
			
		// Only a channel-1 first page is prepared here, so it has its column before any
		// page-change message arrives. The channel code is then broadcast. Any exception, such as
		// a null column array or fragment array, is swallowed and skips that broadcast.
		try{
			JSONObject columnObj = mListColumn.optJSONObject(mCurrentPage);
			if (Definds.getChannelEnumType(columnObj.optString("parentcode")) == ChannelEnum.ChannelType_1) {
				if (mFragment[mCurrentPage] == null) {
					mFragment[mCurrentPage] = new FragmentInformation();
				}
				((FragmentInformation) mFragment[mCurrentPage])
					.setColumn(columnObj);
			}
			NewPhaseMessageManager.getInstance()
				.sendMessage(0,columnObj.optString("parentcode"));	
		}catch(Exception e){
				
		}
	}

	protected void initViewPager() {
		mViewPager = (ViewPager) mMainLayout.findViewById(R.id.view_pager);
		mViewPagerAdapter = new ViewPagerAdapter(mFragmentManager);
		mViewPager.setAdapter(mViewPagerAdapter);
		// Keeps two pages on each side of the current one attached.
		mViewPager.setOffscreenPageLimit(2);
		// 设置ViewPager上下两页之间的间距
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the shop-street column of channel 3 refreshes the cart badge here, using the count
		// stored in shared preferences.
		if(mListColumn == null || mListColumn.length() == 0){
			return;
		}
		JSONObject columnObj = mListColumn.optJSONObject(mCurrentPage);
		if(columnObj != null){
			String channelCode = columnObj.optString("parentcode");
			String columnCode = columnObj.optString("code");
			
			switch(Definds.getChannelEnumType(channelCode)){
				case ChannelType_3:
					switch(Definds.getColumnEnumType(columnCode)){
						case ColumnCode_huashangjie:
							if (!DataLoader.getInstance().isLogin()||SharedPreferenceHandler.getShopcarNum(mActivity) == 0) {
								mMainLayout.findViewById(R.id.tv_shopcar_num).setVisibility(View.GONE);
							} else {
								try {
									mMainLayout.findViewById(R.id.tv_shopcar_num).setVisibility(View.VISIBLE);
									((TextView)mMainLayout.findViewById(R.id.tv_shopcar_num)).setText(""+SharedPreferenceHandler.getShopcarNum(mActivity));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
					}
					break;
			}
		}
	}

	/**
	 * Pages and titles come straight from mListColumn. Each fragment lives in the outer mFragment
	 * slot for its position.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public JSONObject getColumnsObj(int position) {
			return mListColumn != null ? mListColumn
					.optJSONObject(position) : null;
		}

		public String getTitle(int position) {
			JSONObject obj = getColumnsObj(position);
			// Columns without a "name" give an empty title.
			return obj != null ? obj.optString("name") : "";
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getTitle(position);
		}

		@Override
		public int getCount() {
			// No columns means no pages, so getItem is never asked for a page.
			return mListColumn != null && mListColumn.length() > 0 ? mListColumn
					.length() : 0;
		}

		/**
		 * Called for a position that has no fragment in the manager yet. It fills or reuses the
		 * shared slot with the same mapping as message 1, but without passing the column.
		 */
		@Override
		public Fragment getItem(int position) {
			
			
			JSONObject columnObj = getColumnsObj(position);
			String channelCode = columnObj.optString("parentcode");
			String columnCode = columnObj.optString("code");
			switch (Definds.getChannelEnumType(channelCode)) {
				case ChannelType_1:
					if (mFragment[position] == null) {
						mFragment[position] = new FragmentInformation();
					}
					// This switch has only a default branch, so every style code yields the plain
					// FragmentInformation.
					switch (Definds.getStyleCodeType(columnObj
							.optString("stylecode"))) {
						default:
							break;
					}
					break;
				case ChannelType_2:
					switch (Definds.getColumnEnumType(columnCode)) {
						case ColumnCode_hall:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentHall();
							}
							break;
						case ColumnCode_serve:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentServices();
							}
							break;
						case ColumnCode_enrol:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentEnrol();
							}
							break;
						case ColumnCode_graduate:
							if (mFragment[position] == null) {
								mFragment[position] = new TestFragment();
							}
							break;
						default:
							
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentServices();
							}
							
							break;
					}
					break;
				case ChannelType_3:
					switch (Definds.getColumnEnumType(columnCode)) {
						case ColumnCode_huashangjie:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentHSStreet();
							}
							break;
						default:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentHSStreet();
							}
							break;
					}
					break;
				case ChannelType_4:
					switch (Definds.getColumnEnumType(columnCode)) {
						case ColumnCode_casual:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentSchoolmateHomepage();
							}
							break;
						case ColumnCode_activity:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentSchoolmateActivity();
							}
							break;
						case ColumnCode_community:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentSchoolmateCommunity();
							}
							break;
						case ColumnCode_plate:
							if (mFragment[position] == null) {
								mFragment[position] = new MyClassmateHobbyGroupFragment();
							}
							break;
						default:
							if (mFragment[position] == null) {
								mFragment[position] = new FragmentSchoolmateHomepage();
							}
							break;
					}
					break;
				// Channel 5 pages get TestFragment; the handler's fallback branch does the same.
				case ChannelType_5:
					if (mFragment[position] == null) {
						mFragment[position] = new TestFragment();
					}
					break;
	
			}
			return mFragment[position];
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops page and cart messages from reaching views that are gone.
		NewPhaseMessageManager.getInstance().removeHandlerListenner(mHandler);
	}
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
	}
}
