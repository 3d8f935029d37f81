/*
 * Shows one information column as a pull-to-refresh list, with an optional auto-scrolling banner
 * gallery above it. setColumn takes the column JSON and sets the banner, vote/survey and style
 * fields. It then either sets up a three-tab bar, whose selection switches the column code, or
 * schedules a refresh. OnRefreshListener and OnReMoreListener ask DataLoader for pages of 20 items
 * with this fragment as callback. taskFinished then fills mBannerList, replaces or appends
 * mDataList and turns load-more on or off. The list adapter picks one of three row layouts from
 * each item's styleCode. A login-state broadcast sets mIsNeedRefresh, which onResume or the next
 * setColumn call turns into a reload.
 */
package com.zc.hsxy.phaset;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.AutoGallery;
import com.util.ContentAdapter;
import com.util.PageGuide;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.data.Definds;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentInformation extends PageListViewPullFragment {
	String mColumnCode; // 当前栏目编码
	JSONObject mColumnObj;
	JSONArray mDataList;
	JSONArray mBannerList;
	JSONArray mMenuList;
	/**
	 * Page number, starting at 1. A refresh resets it to 1, a load-more raises it before the
	 * request, and a failed load-more lowers it again in taskFinished.
	 */
	int mPageNo = 1;
	ViewGroup mHeaderView;
	AutoGallery mGallery;
	ContentAdapter mGalleryAdapter;
	PageGuide mPageGuide;
	View mHuaShangTabbar;
	int mHsTabIndex = 0; // 华商栏目标签项
	/**
	 * True while a load-more request is pending. taskFinished reads it to choose between appending
	 * and replacing, then clears it.
	 */
	boolean mIsReadMore = false;
	/**
	 * Only setColumn sets this, for StyleCodeType_1. It decides whether the banner header is
	 * built, whether row times are hidden, and the click position offset.
	 */
	boolean mIsHasBanner = false; // 是否有Header
	/**
	 * Starts as the column's stylecode and is overwritten by a selected tab's stylecode. The value
	 * "3" switches rows to the isStyleHs display.
	 */
	String mStyleCode;
	/**
	 * Code of the selected tab. OnRefreshListener and OnReMoreListener send it instead of
	 * mColumnCode when the column type is ColumnType_Huashang.
	 */
	String mCurrentMenuCode;
	/**
	 * Set by the LoginStateChange broadcast. It is consumed, and cleared, by onResume or by
	 * setColumn, whichever reloads first.
	 */
	boolean mIsNeedRefresh = false;
	/**
	 * Chosen from the column type in setColumn. In plain rows it gives the title three lines and
	 * keeps the digest to a single line.
	 */
	boolean mIsVoteSurvey = false; // 是否是调查或者投票

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load-more stays off until taskFinished receives a full page of 20 items.
		mListView.setRemoreable(false);
	}

	/**
	 * Rows hide their time group when this returns true, so every row under a banner column shows
	 * no time.
	 */
	private boolean isHeadLine() {
		return mIsHasBanner;
	}

	/**
	 * Takes the column description and decides how the fragment shows and loads it. The style and
	 * banner fields are updated on every call with a non-null object. A load is started only the
	 * first time a non-empty code arrives with no data yet, or after mIsNeedRefresh was set. Later
	 * calls with a loaded column change no data.
	 */
	public void setColumn(JSONObject object) {
		if (object != null) {
			mColumnObj = object;
			mStyleCode = object.optString("stylecode");
			switch (Definds.getStyleCodeType(mStyleCode)) {
			case StyleCodeType_1: // 有头条
				mIsHasBanner = true;
				break;
			default:
				break;
			}
			mColumnCode = object.optString("code");
			if (mIsNeedRefresh || (mDataList == null && !Utils.isTextEmpty(mColumnCode))) {
				switch (Definds.getColumnEnumType(mColumnCode)) {
				case ColumnType_Survey:
				case ColumnType_Vote:
					mIsVoteSurvey = true;
					break;
				default:
					mIsVoteSurvey = false;
					break;
				}

				// The flag is cleared before the refresh is scheduled, so a second setColumn call
				// before it runs does not queue another load.
				mIsNeedRefresh = false;
				switch (Definds.getColumnEnumType(mColumnCode)) {
				case ColumnType_Huashang:
					// Takes up to three tab labels, with a name and an ename each. If fewer than
					// three items exist, optJSONObject returns null and the exception skips the
					// rest of the labels, while earlier labels stay set.
					if (object.has("items")) {
						mMenuList = object.optJSONArray("items");
						try {
							((TextView) mMainLayout.findViewById(R.id.tv_tab1name_ch))
									.setText(mMenuList.optJSONObject(0).optString("name"));
							((TextView) mMainLayout.findViewById(R.id.tv_tab1name_eh))
									.setText(mMenuList.optJSONObject(0).optString("ename"));
							((TextView) mMainLayout.findViewById(R.id.tv_tab2name_ch))
									.setText(mMenuList.optJSONObject(1).optString("name"));
							((TextView) mMainLayout.findViewById(R.id.tv_tab2name_eh))
									.setText(mMenuList.optJSONObject(1).optString("ename"));
							((TextView) mMainLayout.findViewById(R.id.tv_tab3name_ch))
									.setText(mMenuList.optJSONObject(2).optString("name"));
							((TextView) mMainLayout.findViewById(R.id.tv_tab3name_eh))
									.setText(mMenuList.optJSONObject(2).optString("ename"));
						} catch (Exception e) {
						}
					}

					mMainLayout.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
					mMainLayout.findViewById(R.id.group_huashang_tabbar).setVisibility(View.VISIBLE);
					mMainLayout.findViewById(R.id.group_tab1).setOnClickListener(new OnHuaShangTabClick());
					mMainLayout.findViewById(R.id.group_tab2).setOnClickListener(new OnHuaShangTabClick());
					mMainLayout.findViewById(R.id.group_tab3).setOnClickListener(new OnHuaShangTabClick());

					// Selecting tab 0 with isFirstLoad schedules the refresh itself, so this
					// branch posts none of its own.
					HsTabbarSelectItem(0, true);
					break;
				default:
					// The refresh runs 300 ms later on this thread's looper. mListView is checked
					// again because it may be null by then.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mListView != null) {
								mListView.startRefresh();
							}
						}
					}, 300);
					break;
				}
			}
		}
	}

	/**
	 * Maps the three tab groups to indexes 0 to 2. Any other view id is ignored.
	 */
	class OnHuaShangTabClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.group_tab1:
				HsTabbarSelectItem(0, false);
				break;
			case R.id.group_tab2:
				HsTabbarSelectItem(1, false);
				break;
			case R.id.group_tab3:
				HsTabbarSelectItem(2, false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resets all six tab labels to one shared color and highlights only the chosen tab's pair,
	 * each tab in its own color. It then switches mStyleCode, mColumnCode and mCurrentMenuCode to
	 * that tab's entry in mMenuList and schedules a reload.
	 */
	private void HsTabbarSelectItem(int tabindex, boolean isFirstLoad) {
		((TextView) mMainLayout.findViewById(R.id.tv_tab1name_ch)).setTextColor(Color.parseColor("#797979"));
		((TextView) mMainLayout.findViewById(R.id.tv_tab1name_eh)).setTextColor(Color.parseColor("#797979"));
		((TextView) mMainLayout.findViewById(R.id.tv_tab2name_ch)).setTextColor(Color.parseColor("#797979"));
		((TextView) mMainLayout.findViewById(R.id.tv_tab2name_eh)).setTextColor(Color.parseColor("#797979"));
		((TextView) mMainLayout.findViewById(R.id.tv_tab3name_ch)).setTextColor(Color.parseColor("#797979"));
		((TextView) mMainLayout.findViewById(R.id.tv_tab3name_eh)).setTextColor(Color.parseColor("#797979"));

		switch (tabindex) {
		case 0:
			((TextView) mMainLayout.findViewById(R.id.tv_tab1name_ch)).setTextColor(Color.parseColor("#5f8bf1"));
			((TextView) mMainLayout.findViewById(R.id.tv_tab1name_eh)).setTextColor(Color.parseColor("#5f8bf1"));
			break;
		case 1:
			((TextView) mMainLayout.findViewById(R.id.tv_tab2name_ch)).setTextColor(Color.parseColor("#a072f5"));
			((TextView) mMainLayout.findViewById(R.id.tv_tab2name_eh)).setTextColor(Color.parseColor("#a072f5"));
			break;
		case 2:
			((TextView) mMainLayout.findViewById(R.id.tv_tab3name_ch)).setTextColor(Color.parseColor("#52c1ad"));
			((TextView) mMainLayout.findViewById(R.id.tv_tab3name_eh)).setTextColor(Color.parseColor("#52c1ad"));
			break;
		default:
			break;
		}

		if (mMenuList != null && mMenuList.length() != 0) {
			JSONObject obj = mMenuList.optJSONObject(tabindex);
			// A tab entry without a "code" only recolors the labels. The codes stay as they were
			// and no reload is scheduled.
			if (obj != null && obj.has("code")) {
				mStyleCode = obj.optString("stylecode");
				mColumnCode = obj.optString("code");
				mCurrentMenuCode = mColumnCode;

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mListView != null) {
							mListView.startRefresh();
						}
					}
				}, isFirstLoad ? 200 : 10);
			}
		}
	}

	/**
	 * Compares the style code with "3", ignoring case. Rows then hide the read count and use
	 * Utils.getAlmostTime in place of Utils.friendlyTime.
	 */
	private boolean isStyleHs() {
		return mStyleCode.equalsIgnoreCase("3");
	}

	@Override
	public void getHeaderView() {
		if (mIsHasBanner) { // 是否有头条
			mHeaderView = (ViewGroup) ViewGroup.inflate(mActivity, R.layout.headerview_newphase_headline, null);
			mPageGuide = (PageGuide) mHeaderView.findViewById(R.id.pageguide);
			mPageGuide.setRes(R.drawable.bg_newphase_banner_pageguide_p, R.drawable.bg_newphase_banner_pageguide_n);
			mGallery = (AutoGallery) mHeaderView.findViewById(R.id.gallery);
			mGallery.setAdapter(mGalleryAdapter = new ContentAdapter() {
				@Override
				public int getCount() {
					// A huge count makes the gallery appear endless. Each adapter position is
					// folded back onto the real banners with a modulo.
					return (mBannerList != null && mBannerList.length() != 0) ? Integer.MAX_VALUE : 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// A recycled cell is reused as it is. Only a new cell is sized to the banner
					// height given by Utils.realPhast3BannerHeight.
					if (convertView == null) {
						convertView = View.inflate(mActivity, R.layout.listcell_myschoolyard_headercell, null);
						convertView.setLayoutParams(
								new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Utils.realPhast3BannerHeight(mActivity)));
					}

					// Folds the virtual position onto a banner index. For example, with 3 banners,
					// position 3000001 maps to 3000001 % 3 = 1.
					position = position >= mBannerList.length() ? position % mBannerList.length() : position;
					JSONObject obj = mBannerList.optJSONObject(position);
					if (obj != null) {
						ImageLoader.getInstance().displayImage(obj.optString("image"),
								(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
					}
					return convertView;
				}
			});

			mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (mBannerList != null && mBannerList.length() != 0) {
						// The same fold keeps the page-guide dot in step with the banner on
						// screen.
						position = position >= mBannerList.length() ? position % mBannerList.length() : position;
						if (mPageGuide != null) {
							mPageGuide.setSelect(position);
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mBannerList != null && mBannerList.length() != 0) {
						position = position >= mBannerList.length() ? position % mBannerList.length() : position;
						JSONObject object = mBannerList.optJSONObject(position);
						if (object != null) {
							// Opens the banner's target, using its ownerResource type (0 when
							// absent) and the banner object itself.
							DataLoader.getInstance().openResource(mActivity, object.optInt("ownerResource", 0), object);
						}
					}
				}
			});
			// Adding this header moves every data row one position further down, which
			// OnItemClickListener allows for.
			mListView.addHeaderView(mHeaderView);
		}
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {
			class ViewHolderNormal {
				View convertView;
			}

			class ViewHolderImg1 {
				View convertView;
			}

			class ViewHolderImg3 {
				View convertView;
			}

			@Override
			public int getCount() {
				// The row count follows mDataList and is 0 while nothing has loaded.
				return mDataList != null && mDataList.length() > 0 ? mDataList.length() : 0;
			}

			@Override
			public int getItemViewType(int position) {
				int type = 0;
				if (mDataList != null && mDataList.length() > 0) {
					JSONObject obj = mDataList.optJSONObject(position);
					if (obj.has("styleCode")) {
						// Maps the item styleCode 1, 2 or 3 to view type 0, 1 or 2, within the 3
						// types declared below. Items without styleCode use type 0, the plain
						// layout.
						type = obj.optInt("styleCode", 0) - 1;
					}
				}
				return type;
			}

			@Override
			public int getViewTypeCount() {
				return 3;
			}

			@SuppressWarnings("deprecation")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// After the inflate or reuse branch, only the holder for this row's type is
				// non-null. Every later step checks each holder in turn.
				ViewHolderNormal holder0 = null;
				ViewHolderImg1 holder1 = null;
				ViewHolderImg3 holder2 = null;
				int type = getItemViewType(position);

				JSONObject obj = mDataList.optJSONObject(position);
				if (obj != null) {
					// Each type gets its own layout and fixed row height: 90 dp for plain rows,
					// 200 dp for one image and 170 dp for three images. The holder is stored as
					// the view's tag.
					if (convertView == null) {
						switch (type) {
						case 0:
							convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_information_normal, null);
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, Utils.dipToPixels(mActivity, 90)));
							holder0 = new ViewHolderNormal();
							holder0.convertView = convertView;
							convertView.setTag(holder0);
							break;
						case 1:
							convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_information_img1, null);
							convertView
									.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, Utils.dipToPixels(mActivity, 200)));
							holder1 = new ViewHolderImg1();
							holder1.convertView = convertView;
							convertView.setTag(holder1);
							break;
						case 2:
							convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_information_img3, null);
							convertView
									.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, Utils.dipToPixels(mActivity, 170)));
							holder2 = new ViewHolderImg3();
							holder2.convertView = convertView;
							convertView.setTag(holder2);
							break;
						}
					} else {
						// A recycled view is taken to be of this row's type, so the tag is cast to
						// the matching holder class.
						switch (type) {
						case 0:
							holder0 = (ViewHolderNormal) convertView.getTag();
							break;
						case 1:
							holder1 = (ViewHolderImg1) convertView.getTag();
							break;
						case 2:
							holder2 = (ViewHolderImg3) convertView.getTag();
							break;
						}
					}

					// Rows with ownerResource 19 or 5 hide the read-count group.
					boolean isServiceWork = false; // 是否服务作品或对方活动
					switch (obj.optInt("ownerResource", 0)) {
					case 19: // 服务作品
					case 5: // 对方活动
						isServiceWork = true;
						break;
					}

					if (holder0 != null) { // 文章
						// Line settings are set again on every bind, because a recycled row keeps
						// whatever the previous item set.
						if (mIsVoteSurvey) { // 调查投票
							((TextView) holder0.convertView.findViewById(R.id.tv_title)).setSingleLine(false);
							((TextView) holder0.convertView.findViewById(R.id.tv_title)).setLines(3);
							((TextView) holder0.convertView.findViewById(R.id.tv_title)).setMaxLines(3);
							((TextView) holder0.convertView.findViewById(R.id.tv_title)).setEllipsize(TextUtils.TruncateAt.END);
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setSingleLine(true);
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setLines(0);
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setMaxLines(0);
						} else {
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setSingleLine(false);
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setLines(2);
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setMaxLines(2);
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setEllipsize(TextUtils.TruncateAt.END);
							((TextView) holder0.convertView.findViewById(R.id.tv_title)).setSingleLine(true);
							((TextView) holder0.convertView.findViewById(R.id.tv_title)).setEllipsize(TextUtils.TruncateAt.END);
						}
					}

					// The read count is blank for style "3". The time text comes from createDate
					// through one of two Utils formatters.
					String readCount = isStyleHs() ? "" : obj.optString("pageView");
					String time = isStyleHs() ? Utils.getAlmostTime(mActivity, obj.optLong("createDate")) : Utils.friendlyTime(mActivity,
							obj.optLong("createDate"));
					if (holder0 != null) { // 文章
						// Every optional group is reset on each bind so recycled rows lose the
						// previous item's badges. The steps below switch them back on where the
						// item needs them.
						holder0.convertView.findViewById(R.id.group_time).setVisibility(isHeadLine() ? View.GONE : View.VISIBLE);
						holder0.convertView.findViewById(R.id.group_type).setVisibility(View.GONE);
						holder0.convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
						holder0.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
						holder0.convertView.findViewById(R.id.group_read).setVisibility(isStyleHs() ? View.GONE : isServiceWork ? View.GONE : View.VISIBLE);
						((TextView) holder0.convertView.findViewById(R.id.tv_read)).setText(readCount);
						((TextView) holder0.convertView.findViewById(R.id.tv_time)).setText(time);
					}
					if (holder1 != null) { // 1张图
						holder1.convertView.findViewById(R.id.group_time).setVisibility(isHeadLine() ? View.GONE : View.VISIBLE);
						holder1.convertView.findViewById(R.id.group_type).setVisibility(View.GONE);
						holder1.convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
						holder1.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
						holder1.convertView.findViewById(R.id.group_read).setVisibility(isStyleHs() ? View.GONE : isServiceWork ? View.GONE : View.VISIBLE);
						((TextView) holder1.convertView.findViewById(R.id.tv_read)).setText(readCount);
						((TextView) holder1.convertView.findViewById(R.id.tv_time)).setText(time);
					}
					if (holder2 != null) { // 3张图
						holder2.convertView.findViewById(R.id.group_time).setVisibility(isHeadLine() ? View.GONE : View.VISIBLE);
						holder2.convertView.findViewById(R.id.group_type).setVisibility(View.GONE);
						holder2.convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
						holder2.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
						holder2.convertView.findViewById(R.id.group_read).setVisibility(isStyleHs() ? View.GONE : isServiceWork ? View.GONE : View.VISIBLE);
						((TextView) holder2.convertView.findViewById(R.id.tv_read)).setText(readCount);
						((TextView) holder2.convertView.findViewById(R.id.tv_time)).setText(time);
					}

					JSONArray images = obj.optJSONArray("logos");
					// Items without logos get three empty strings, so the lookups at indexes 0, 1
					// and 2 always find an entry.
					if (images == null || images.length() == 0) { // 如果没有图默认3个
						images = new JSONArray();
						images.put("");
						images.put("");
						images.put("");
					}

					boolean isTypeShow = false; // 是否显示类别
					// Items with ownerResource 3, 5 or 9 show a type badge. Definds gives its
					// icon, label and text color from ownerResource and nativeCode.
					switch (obj.optInt("ownerResource", 0)) {
					case 3: // 活动
					case 5: // 对方活动
					case 9:
						isTypeShow = true;
						break;
					}

					if (isTypeShow) {
						if (holder0 != null) { // 文章
							holder0.convertView.findViewById(R.id.group_type).setVisibility(View.VISIBLE);
							holder0.convertView.findViewById(R.id.view_type).setBackgroundResource(
									Definds.getOwnerResourceId(obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
							((TextView) holder0.convertView.findViewById(R.id.tv_type)).setText(Definds.getOwnerTypeName(mActivity, obj.optInt(
									"ownerResource", 0), obj.optString("nativeCode")));
							((TextView) holder0.convertView.findViewById(R.id.tv_type)).setTextColor(Definds.getOwnerTypeTextColor(mActivity,
									obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						}
						if (holder1 != null) { // 1张图
							holder1.convertView.findViewById(R.id.group_type).setVisibility(View.VISIBLE);
							holder1.convertView.findViewById(R.id.view_type).setBackgroundResource(
									Definds.getOwnerResourceId(obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
							((TextView) holder1.convertView.findViewById(R.id.tv_type)).setText(Definds.getOwnerTypeName(mActivity, obj.optInt(
									"ownerResource", 0), obj.optString("nativeCode")));
							((TextView) holder1.convertView.findViewById(R.id.tv_type)).setTextColor(Definds.getOwnerTypeTextColor(mActivity,
									obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						}
						if (holder2 != null) { // 3张图
							holder2.convertView.findViewById(R.id.group_type).setVisibility(View.VISIBLE);
							holder2.convertView.findViewById(R.id.view_type).setBackgroundResource(
									Definds.getOwnerResourceId(obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
							((TextView) holder2.convertView.findViewById(R.id.tv_type)).setText(Definds.getOwnerTypeName(mActivity, obj.optInt(
									"ownerResource", 0), obj.optString("nativeCode")));
							((TextView) holder2.convertView.findViewById(R.id.tv_type)).setTextColor(Definds.getOwnerTypeTextColor(mActivity,
									obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						}
					}

					// Status 1 marks an activity in progress; tv_tag is reset to GONE above for
					// every row type.
					if (obj.has("activityStatus") && obj.optInt("activityStatus", 0) == 1) {
						if (holder0 != null) {
							holder0.convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
							((TextView) holder0.convertView.findViewById(R.id.tv_tag)).setText(R.string.activity_going);
						}
						if (holder1 != null) {
							holder1.convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
							((TextView) holder1.convertView.findViewById(R.id.tv_tag)).setText(R.string.activity_going);
						}
						if (holder2 != null) {
							holder2.convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
							((TextView) holder2.convertView.findViewById(R.id.tv_tag)).setText(R.string.activity_going);
						}
					}

					// Fills the text and images for the layout chosen by the same styleCode. For
					// example, styleCode 2 fills only holder1's title and its first image.
					switch (obj.optInt("styleCode", 0)) {
					case 1: // 无图
						switch (obj.optInt("ownerResource", 0)) {
						case 4: // 通知公告
							// Notice rows (ownerResource 4) that carry hotUrgent show a badge: 1
							// gives the urgent text, 2 the hot text, and any other value hides it
							// again.
							if (obj.has("hotUrgent")) {
								holder0.convertView.findViewById(R.id.tv_hot).setVisibility(View.VISIBLE);
								switch (obj.optInt("hotUrgent", 0)) {
								case 1: // 紧急
									((TextView) holder0.convertView.findViewById(R.id.tv_hot)).setText(R.string.notify_urgency);
									break;
								case 2: // 热门
									((TextView) holder0.convertView.findViewById(R.id.tv_hot)).setText(R.string.notify_hot);
									break;
								default:
									holder0.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
									break;
								}
							}
							break;
						}

						// For activities, the digest line is built from the address and the
						// formatted startDate, in place of the digest field.
						if (obj.optInt("ownerResource", 0) == 3) { // 如果是活动
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setText(String.format(getResources().getString(
									R.string.activitydetails_addresstime), obj.optString("address"), Utils.getAlmostTime(mActivity,
									obj.optLong("startDate", 0))));
						} else {
							((TextView) holder0.convertView.findViewById(R.id.tv_digest)).setText(obj.optString("digest"));
						}
						((TextView) holder0.convertView.findViewById(R.id.tv_title)).setText(obj.optString("name"));

						ImageLoader.getInstance().displayImage(images.optString(0), (ImageView) holder0.convertView.findViewById(R.id.img),
								ImageLoaderConfigs.displayImageOptionsBg);
						break;
					case 2: // 1张图
						switch (obj.optInt("ownerResource", 0)) {
						case 4: // 通知公告
							if (obj.has("hotUrgent")) {
								holder1.convertView.findViewById(R.id.tv_hot).setVisibility(View.VISIBLE);
								switch (obj.optInt("hotUrgent", 0)) {
								case 1: // 紧急
									((TextView) holder1.convertView.findViewById(R.id.tv_hot)).setText(R.string.notify_urgency);
									break;
								case 2: // 热门
									((TextView) holder1.convertView.findViewById(R.id.tv_hot)).setText(R.string.notify_hot);
									break;
								default:
									holder1.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
									break;
								}
							}
							break;
						}

						((TextView) holder1.convertView.findViewById(R.id.tv_title)).setText(obj.optString("name"));
						ImageLoader.getInstance().displayImage(images.optString(0), (ImageView) holder1.convertView.findViewById(R.id.img),
								ImageLoaderConfigs.displayImageOptionsBg);
						break;
					case 3: // 3张图
						switch (obj.optInt("ownerResource", 0)) {
						case 4: // 通知公告
							if (obj.has("hotUrgent")) {
								holder2.convertView.findViewById(R.id.tv_hot).setVisibility(View.VISIBLE);
								switch (obj.optInt("hotUrgent", 0)) {
								case 1: // 紧急
									((TextView) holder2.convertView.findViewById(R.id.tv_hot)).setText(R.string.notify_urgency);
									break;
								case 2: // 热门
									((TextView) holder2.convertView.findViewById(R.id.tv_hot)).setText(R.string.notify_hot);
									break;
								default:
									holder2.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
									break;
								}
							}
							break;
						}

						((TextView) holder2.convertView.findViewById(R.id.tv_title)).setText(obj.optString("name"));
						// Fills the three image slots from logos indexes 0, 1 and 2. A missing
						// logo gives an empty string.
						try {
							ImageLoader.getInstance().displayImage(images.optString(0), (ImageView) holder2.convertView.findViewById(R.id.img_1),
									ImageLoaderConfigs.displayImageOptionsBg);
							ImageLoader.getInstance().displayImage(images.optString(1), (ImageView) holder2.convertView.findViewById(R.id.img_2),
									ImageLoaderConfigs.displayImageOptionsBg);
							ImageLoader.getInstance().displayImage(images.optString(2), (ImageView) holder2.convertView.findViewById(R.id.img_3),
									ImageLoaderConfigs.displayImageOptionsBg);
						} catch (Exception e) {
						}
						break;
					}
				}

				return convertView;
			}
		};
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		if (mDataList != null && mDataList.length() != 0) {
			// The position also counts header rows, so the offset is 1 without a banner and 2 with
			// one. For example, with a banner, position 2 maps to item 0. A header click gives an
			// index outside the array, optJSONObject returns null, and nothing happens.
			int index = mIsHasBanner ? position - 2 : position - 1;
			JSONObject obj = mDataList.optJSONObject(index);
			if (obj != null) {
				// 点击这条资讯，阅读数增加1
				if (obj.has("pageView")) {
					try {
						// Raises the read count only in the local item. onResume later redraws the
						// list, so the new count shows without a reload.
						obj.put("pageView", obj.optInt("pageView", 0) + 1);
					} catch (Exception e) {
					}
				}
				DataLoader.getInstance().openResource(mActivity, obj.optInt("ownerResource", 0), obj);
			}
		}
	}

	@Override
	public void OnRefreshListener() {
		String code = mColumnCode;
		switch (Definds.getColumnEnumType(mColumnCode)) {
		case ColumnType_Huashang: // 华商栏目使用当前标签的编码
			code = mCurrentMenuCode;
			break;
		}

		mIsReadMore = false;
		mPageNo = 1;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_InformationGetInformationList,
				DataLoader.getInstance().getInformationListParams(mPageNo, 20, code), FragmentInformation.this);
	}

	@Override
	public void OnReMoreListener() {
		String code = mColumnCode;
		switch (Definds.getColumnEnumType(mColumnCode)) {
		case ColumnType_Huashang: // 华商栏目使用当前标签的编码
			code = mCurrentMenuCode;
			break;
		}

		mIsReadMore = true;
		mPageNo++;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_InformationGetInformationList,
				DataLoader.getInstance().getInformationListParams(mPageNo, 20, code), FragmentInformation.this);
	}

	@Override
	protected void onReceive(String action) {
		super.onReceive(action);
		// A login change marks the list stale. No reload happens yet; onResume or setColumn
		// performs it.
		if (action.equalsIgnoreCase("LoginStateChange")) {
			mIsNeedRefresh = true; // 登录状态修改，需要刷新
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is consumed only when the list exists and a column code is known. Otherwise it
		// stays set so a later setColumn can reload.
		if (mIsNeedRefresh) {
			if (mListView != null && !Utils.isTextEmpty(mColumnCode)) {
				mIsNeedRefresh = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.startRefresh();
					}
				}, 200);
			}
		} else {
			// Without a pending reload, this stops any refresh indicator and redraws. Local
			// changes, such as raised read counts, then show.
			if (mListView != null) {
				mListView.complete();
			}

			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void taskFinished(TaskType type, Object object, boolean isMemory) {
		super.taskFinished(type, object, isMemory);
		if (mListView != null) {
			// The refresh or load-more indicator is stopped and the dialog removed, whatever the
			// result.
			mListView.complete();
		}

		removeDialogCustom();

		if (object != null) {
			// Exceptions, errors and plain strings are failures and are shown as a toast; the list
			// data is left unchanged. A failed load-more gives back its page number and leaves
			// read-more mode.
			if (mIsReadMore && (object instanceof Exception || object instanceof Error
					|| object instanceof String)) {
				mIsReadMore = false;
				mPageNo--;
			}
			if (object instanceof Exception) {
				Toast.makeText(mActivity, ((Exception) object).getMessage(), Toast.LENGTH_SHORT).show();
			} else if (object instanceof Error) {
				Toast.makeText(mActivity, ((Error) object).getMessage(), Toast.LENGTH_SHORT).show();
			} else if (object instanceof String) {
				Toast.makeText(mActivity, (String) object, Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_InformationGetInformationList:
					if (object instanceof JSONObject) {
						// The banner is updated only for banner columns whose response includes
						// "banner". An empty array hides the header.
						if (mIsHasBanner && ((JSONObject) object).has("banner")) {
							mBannerList = ((JSONObject) object).optJSONArray("banner");

							if (mBannerList != null && mBannerList.length() != 0) {
								Definds.setViewStatus(mHeaderView, View.VISIBLE);
								mPageGuide.setParams(mBannerList.length(), Utils.dipToPixels(mActivity, 11), Utils.dipToPixels(mActivity, 3));
								// Starts the gallery far into its virtual range, at index 0 of the
								// real banners. For example, 3 banners give position 3000000,
								// which folds to 3000000 % 3 = 0 and leaves room to swipe both
								// ways.
								mGallery.setSelection(mBannerList.length() * 1000000);
								mGallery.setLength(mBannerList.length());
								// The gallery scrolls on by itself every 4000 ms.
								mGallery.setDuration(4000);
								mGallery.setAutoScroll();
							} else {
								Definds.setViewStatus(mHeaderView, View.GONE);
							}

							if (mGalleryAdapter != null) {
								mGalleryAdapter.notifyDataSetChanged();
							}
						}

						if (((JSONObject) object).has("items")) {
							JSONArray array = ((JSONObject) object).optJSONArray("items");
							// More than 19 items means a full page of 20, so another page may
							// exist. Fewer items mark the last page and turn load-more off.
							if (array != null && array.length() > 19) {
								mListView.setRemoreable(true);
							} else {
								mListView.setRemoreable(false);
							}

							EmojiUtils.replaceEmoji(array);

							// After a load-more, the new items go after the existing ones through
							// DataLoader.joinJSONArray. A refresh replaces the list.
							if (mIsReadMore) {
								mIsReadMore = false;
								mDataList = DataLoader.getInstance().joinJSONArray(mDataList, array);
							} else {
								mDataList = array;
							}
						} else {
							mListView.setRemoreable(false);
						}
					} else {
						// A result that is not a JSONObject turns load-more off, but mDataList
						// stays unchanged.
						mListView.setRemoreable(false);
					}

					if (mListAdapter != null) {
						mListAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}
}
