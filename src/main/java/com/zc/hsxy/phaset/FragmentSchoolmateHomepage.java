/*
 * Shows a feed page made of an endlessly scrolling banner in the list header and a list of items
 * drawn in three cell layouts, all loaded page by page through one DataLoader task. A refresh
 * resets the page counter to 1 and replaces the rows, while load-more advances it and appends.
 * taskFinished handles both replies, rebuilds the banner and the rows, and switches load-more on
 * or off by page size. mIsNeedRefresh is set by a login broadcast; it, or having no result yet,
 * makes onResume or setColumn start a delayed refresh. Banner taps and row taps both hand the
 * item's JSON object to DataLoader.openResource, keyed on its ownerResource value.
 */
package com.zc.hsxy.phaset;

import android.os.Bundle;
import android.os.Handler;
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
import com.model.NewPhaseMessageManager;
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

/***
 * 广场-校友圈首页
 * 
 ***/
public class FragmentSchoolmateHomepage extends PageListViewPullFragment {
	
	// 广告滚动条
	AutoGallery mGallery;
	/**
	 * Kept as a field so taskFinished can notify the gallery after new banner data arrives.
	 */
	ContentAdapter mGalleryAdapter;
	ViewGroup mHeaderView;
	PageGuide mPageGuide;
	
	/**
	 * Rows shown by the list adapter. It is null until the first result, which the adapter treats
	 * as zero rows; a refresh replaces it and a load-more appends to it.
	 */
	JSONArray mDataList;
	/**
	 * Banner entries from the "banner" key. The gallery adapter and both gallery listeners reduce
	 * positions modulo its length before indexing.
	 */
	JSONArray mBannerList;
	
	/**
	 * Page number sent with each request. It starts at 1, is incremented before a load-more, and
	 * is decremented again if that load-more returns an Error.
	 */
	int mPageNo = 1;
	
	/**
	 * Read only in onCreate, so setIsUnlinkage must be called before onCreate for the automatic
	 * refresh to happen.
	 */
	boolean mIsUnlinkage = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load-more stays off until a result holds more than 19 items.
		mListView.setRemoreable(false);
		mMainLayout.findViewById(R.id.view_icon_post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//发表
				NewPhaseMessageManager.getInstance().sendMessage(4, true);
			}
		});
		
		
		// When set, the fragment refreshes itself 100 ms after creation; the null check covers the
		// list view being gone by then.
		if(mIsUnlinkage){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mListView != null){
						mListView.startRefresh();
					}
				}
			}, 100);
		}
	}
	
	public void setIsUnlinkage(boolean isUnlinkage){
		mIsUnlinkage = isUnlinkage;
	}

	/**
	 * columnObj is not used. A refresh starts 300 ms later only when one is pending or no result
	 * has arrived; the flag is cleared at once, but while mDataObj is still null, every call
	 * schedules another refresh.
	 */
	public void setColumn(JSONObject columnObj) {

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
		// The header is inflated once here and attached to the list at the end of this method.
		mHeaderView = (ViewGroup) ViewGroup.inflate(mActivity, R.layout.headerview_newphase_headline, null);
		mPageGuide = (PageGuide) mHeaderView.findViewById(R.id.pageguide);
		mPageGuide.setRes(R.drawable.bg_newphase_banner_pageguide_p, R.drawable.bg_newphase_banner_pageguide_n);

		mGallery = (AutoGallery) mHeaderView.findViewById(R.id.gallery);
		// With banners present the count is Integer.MAX_VALUE, so the gallery appears endless, and
		// getView maps positions back by modulo: with 3 banners, position 7 shows banner 1. With
		// no banners the count is 0, which keeps getView from ever dividing by a zero length.
		mGallery.setAdapter(mGalleryAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				if (mBannerList != null && mBannerList.length() != 0) {
					return Integer.MAX_VALUE;
				}
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (view == null) {
					view = View.inflate(mActivity, R.layout.listcell_myschoolyard_headercell, null);
					// Each recycled banner cell keeps the height from
					// Utils.realUnlinkageBannerHeight.
					view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.realUnlinkageBannerHeight(mActivity)));
				}

				// Positions below the length are already valid; only larger ones are reduced.
				if (position >= mBannerList.length()) {
					position = position % mBannerList.length();
				}

				JSONObject obj = mBannerList.optJSONObject(position);
				if (obj != null) {
					ImageLoader.getInstance().displayImage(obj.optString("image"), (ImageView) view.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
				}

				return view;
			}
		});
		// Keeps the page-guide dot on the same banner that the gallery currently shows.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mBannerList != null && mBannerList.length() != 0) {
					if (position >= mBannerList.length()) {
						position = position % mBannerList.length();
					}
					if (mPageGuide != null) {
						mPageGuide.setSelect(position);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// A tap opens the banner entry through openResource, using its ownerResource value or 0 if
		// it has none.
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mBannerList == null || mBannerList.length() == 0) {
					return;
				}
				if (position >= mBannerList.length()) {
					position = position % mBannerList.length();
				}
				JSONObject obj = mBannerList.optJSONObject(position);
				if (obj != null) {
					DataLoader.getInstance().openResource(mActivity, obj.optInt("ownerResource", 0), obj);
				}
			}
		});
		mListView.addHeaderView(mHeaderView);
	}
	
	@Override
	public void getAdapter() {
		// The list adapter reads mDataList on every call, so changing that field and then calling
		// notifyDataSetChanged is all a data update needs.
		mListAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mDataList == null || mDataList.length() <= 0 ? 0 : mDataList.length();
			}
			
			@Override
			public int getItemViewType(int position) {
				if (mDataList != null && mDataList.length() > 0) {
					JSONObject obj = mDataList.optJSONObject(position);
					if (obj.has("styleCode")) {
						return obj.optInt("styleCode", 0) - 1;
					}
				}
				return 0;
			}
			
			@Override
			public int getViewTypeCount() {
				return 3;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Exactly one of the three holders becomes non-null for a given type, and every
				// later block tests them for null to choose which layout to fill.
				int type = getItemViewType(position);
				ViewHolderNormal holderNormal = null;
				ViewHolderImg1 holderImg1 = null;
				ViewHolderImg3 holderImg3 = null;
				JSONObject obj = mDataList.optJSONObject(position);
				// Rows that are not JSON objects return the recycled view unchanged.
				if (obj == null) {
					return convertView;
				}

				// Fresh cells get fixed heights of 90, 200 and 170 dp for types 0, 1 and 2.
				if (convertView == null) {
					switch (type) {
					case 0:
						convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_information_normal, null);
						convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mActivity, 90)));
						holderNormal = new ViewHolderNormal();
						holderNormal.convertView = convertView;
						convertView.setTag(holderNormal);
						break;

					case 1:
						convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_information_img1, null);
						convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mActivity, 200)));
						holderImg1 = new ViewHolderImg1();
						holderImg1.convertView = convertView;
						convertView.setTag(holderImg1);
						break;

					case 2:
						convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_information_img3, null);
						convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mActivity, 170)));
						holderImg3 = new ViewHolderImg3();
						holderImg3.convertView = convertView;
						convertView.setTag(holderImg3);
						break;
					}
				} else {
					switch (type) {
					case 0:
						holderNormal = (ViewHolderNormal) convertView.getTag();
						break;

					case 1:
						holderImg1 = (ViewHolderImg1) convertView.getTag();
						break;

					case 2:
						holderImg3 = (ViewHolderImg3) convertView.getTag();
						break;
					}
				}

				
				// Rows with ownerResource 9 count as posts. They show time, comment and read
				// counts, while every other row hides these and shows a type badge instead.
				boolean isPost = false;
				switch (obj.optInt("ownerResource", 0)) {
				case 9:
					isPost = true;
					break;
				}

				String title = obj.optString("name");
				String readCount = obj.optString("pageView");
				// A missing discussionNum shows as "0", while a missing pageView shows as an empty
				// string.
				String discussionNum = obj.optString("discussionNum", "0");
				String time = Utils.friendlyTime(mActivity, obj.optLong("createDate"));

				if (holderNormal != null) {
					holderNormal.convertView.findViewById(R.id.group_time).setVisibility(isPost ? View.VISIBLE : View.GONE);
					holderNormal.convertView.findViewById(R.id.group_comment).setVisibility(isPost ? View.VISIBLE : View.GONE);
					// The type group and tags are hidden first and shown again further down, so a
					// recycled cell never keeps another row's badge.
					holderNormal.convertView.findViewById(R.id.group_type).setVisibility(View.GONE);
					holderNormal.convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
					holderNormal.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
					holderNormal.convertView.findViewById(R.id.group_read).setVisibility(isPost ? View.VISIBLE : View.GONE);
					((TextView) holderNormal.convertView.findViewById(R.id.tv_read)).setText(readCount);
					((TextView) holderNormal.convertView.findViewById(R.id.tv_time)).setText(time);
					((TextView) holderNormal.convertView.findViewById(R.id.tv_comment)).setText(discussionNum);

					((TextView) holderNormal.convertView.findViewById(R.id.tv_title)).setText(title);
				}

				if (holderImg1 != null) {
					holderImg1.convertView.findViewById(R.id.group_time).setVisibility(isPost ? View.VISIBLE : View.GONE);
					holderImg1.convertView.findViewById(R.id.group_comment).setVisibility(isPost ? View.VISIBLE : View.GONE);
					holderImg1.convertView.findViewById(R.id.group_type).setVisibility(View.GONE);
					holderImg1.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
					holderImg1.convertView.findViewById(R.id.group_read).setVisibility(isPost ? View.VISIBLE : View.GONE);
					((TextView) holderImg1.convertView.findViewById(R.id.tv_read)).setText(readCount);
					((TextView) holderImg1.convertView.findViewById(R.id.tv_time)).setText(time);
					((TextView) holderImg1.convertView.findViewById(R.id.tv_comment)).setText(discussionNum);

					((TextView) holderImg1.convertView.findViewById(R.id.tv_title)).setText(title);
				}

				if (holderImg3 != null) {
					holderImg3.convertView.findViewById(R.id.group_time).setVisibility(isPost ? View.VISIBLE : View.GONE);
					holderImg3.convertView.findViewById(R.id.group_comment).setVisibility(isPost ? View.VISIBLE : View.GONE);
					holderImg3.convertView.findViewById(R.id.group_type).setVisibility(View.GONE);
					holderImg3.convertView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
					holderImg3.convertView.findViewById(R.id.group_read).setVisibility(isPost ? View.VISIBLE : View.GONE);
					((TextView) holderImg3.convertView.findViewById(R.id.tv_read)).setText(readCount);
					((TextView) holderImg3.convertView.findViewById(R.id.tv_time)).setText(time);
					((TextView) holderImg3.convertView.findViewById(R.id.tv_comment)).setText(discussionNum);

					((TextView) holderImg3.convertView.findViewById(R.id.tv_title)).setText(title);
				}

				// Missing or empty logos are replaced by three empty strings, so each
				// optString(0..2) below has an entry for every image view.
				JSONArray imageList = obj.optJSONArray("logos");
				if (imageList == null || imageList.length() == 0) {
					imageList = new JSONArray();
					imageList.put("");
					imageList.put("");
					imageList.put("");
				}

				// Non-post rows take the badge background, label and text colour from Definds,
				// each looked up by ownerResource and nativeCode.
				if (!isPost) {
					if (holderNormal != null) {
						holderNormal.convertView.findViewById(R.id.group_type).setVisibility(View.VISIBLE);
						holderNormal.convertView.findViewById(R.id.view_type).setBackgroundResource(Definds.getOwnerResourceId(obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						((TextView) holderNormal.convertView.findViewById(R.id.tv_type)).setText(Definds.getOwnerTypeName(mActivity, obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						((TextView) holderNormal.convertView.findViewById(R.id.tv_type)).setTextColor(Definds.getOwnerTypeTextColor(mActivity, obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
					}

					if (holderImg1 != null) {
						holderImg1.convertView.findViewById(R.id.group_type).setVisibility(View.VISIBLE);
						holderImg1.convertView.findViewById(R.id.view_type).setBackgroundResource(Definds.getOwnerResourceId(obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						((TextView) holderImg1.convertView.findViewById(R.id.tv_type)).setText(Definds.getOwnerTypeName(mActivity, obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						((TextView) holderImg1.convertView.findViewById(R.id.tv_type)).setTextColor(Definds.getOwnerTypeTextColor(mActivity, obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
					}

					if (holderImg3 != null) {
						holderImg3.convertView.findViewById(R.id.group_type).setVisibility(View.VISIBLE);
						holderImg3.convertView.findViewById(R.id.view_type).setBackgroundResource(Definds.getOwnerResourceId(obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						((TextView) holderImg3.convertView.findViewById(R.id.tv_type)).setText(Definds.getOwnerTypeName(mActivity, obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
						((TextView) holderImg3.convertView.findViewById(R.id.tv_type)).setTextColor(Definds.getOwnerTypeTextColor(mActivity, obj.optInt("ownerResource", 0), obj.optString("nativeCode")));
					}
				}

				// A row whose activityStatus is 1 shows the in-progress tag. Only the normal and
				// single-image layouts handle tv_tag here.
				if (obj.has("activityStatus") && obj.optInt("activityStatus", 0) == 1) {
					if (holderNormal != null) {
						holderNormal.convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
						((TextView) holderNormal.convertView.findViewById(R.id.tv_tag)).setText(R.string.activity_going);
					}

					if (holderImg1 != null) {
						holderImg1.convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
						((TextView) holderImg1.convertView.findViewById(R.id.tv_tag)).setText(R.string.activity_going);
					}
				} else {
					if (holderNormal != null) {
						holderNormal.convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
					}

					if (holderImg1 != null) {
						holderImg1.convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
					}
				}

				// styleCode decides which images are bound; any other value binds none.
				switch (obj.optInt("styleCode", 0)) {
				case 1:
					// Rows with ownerResource 3 show an address and a start time in place of the
					// digest.
					if (obj.optInt("ownerResource", 0) == 3) {
						holderNormal.convertView.findViewById(R.id.tv_digest).setVisibility(View.GONE);

						// 时间 活动
						holderNormal.convertView.findViewById(R.id.group_addresstime).setVisibility(View.VISIBLE);
						((TextView) holderNormal.convertView.findViewById(R.id.tv_address)).setText(obj.optString("address"));
						((TextView) holderNormal.convertView.findViewById(R.id.tv_time_avtivity)).setText(Utils.getAlmostTime(mActivity, obj.optLong("startDate", 0)));
					} else {
						// 否则显示摘要
						holderNormal.convertView.findViewById(R.id.group_addresstime).setVisibility(View.GONE);

						holderNormal.convertView.findViewById(R.id.tv_digest).setVisibility(View.VISIBLE);
						((TextView) holderNormal.convertView.findViewById(R.id.tv_digest)).setText(obj.optString("digest"));
					}
					ImageLoader.getInstance().displayImage(imageList.optString(0), (ImageView) holderNormal.convertView.findViewById(R.id.img), ImageLoaderConfigs.displayImageOptionsBg);
					break;
				case 2:
					ImageLoader.getInstance().displayImage(imageList.optString(0), (ImageView) holderImg1.convertView.findViewById(R.id.img), ImageLoaderConfigs.displayImageOptionsBg);
					break;
				case 3:
					// All three image views of the three-image layout are filled from logos 0, 1
					// and 2. Any exception while binding them is caught and ignored.
					try {
						ImageLoader.getInstance().displayImage(imageList.optString(0), (ImageView) holderImg3.convertView.findViewById(R.id.img_1), ImageLoaderConfigs.displayImageOptionsBg);
						ImageLoader.getInstance().displayImage(imageList.optString(1), (ImageView) holderImg3.convertView.findViewById(R.id.img_2), ImageLoaderConfigs.displayImageOptionsBg);
						ImageLoader.getInstance().displayImage(imageList.optString(2), (ImageView) holderImg3.convertView.findViewById(R.id.img_3), ImageLoaderConfigs.displayImageOptionsBg);
					} catch (Exception e) {
					}
					break;
				}
				return convertView;
			}
		};
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		if (mDataList == null || mDataList.length() == 0) {
			return;
		}
		// The click position is offset by 2 to index mDataList, so a click at position 2 opens the
		// first item.
		JSONObject obj = mDataList.optJSONObject(position - 2);
		if (obj != null) {
			// The view count is raised locally, and the notifyDataSetChanged in onResume then
			// draws the higher number on return. For example, pageView 41 shows as 42.
			if (obj.has("pageView")) {
				try {
					obj.put("pageView", obj.optInt("pageView", 0) + 1);
				} catch (Exception e) {
				}
			}
			DataLoader.getInstance().openResource(mActivity, obj.optInt("ownerResource", 0), obj);
		}
	}

	@Override
	public void OnRefreshListener() {
		// A refresh always asks for page 1 and marks the reply as a replacement, not an append.
		mPageNo = 1;
		mIsReadMore = false;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_StumessageGetHomePage, DataLoader.getInstance().getStumessageParams(mPageNo), this);
	}

	@Override
	public void OnReMoreListener() {
		// The page counter moves first, so the request asks for the next page; taskFinished undoes
		// this on an Error.
		mPageNo++;
		mIsReadMore = true;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_StumessageGetHomePage, DataLoader.getInstance().getStumessageParams(mPageNo), this);
	}

	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		// Only sets the flag; the refresh itself happens in onResume or setColumn.
		if (brodecast.equalsIgnoreCase("LoginStateChange")) {
			mIsNeedRefresh = true;
		}
	}
	@Override
	public void onResume() {
		super.onResume();

		// A pending refresh runs 200 ms after resuming. The flag is cleared only when the list
		// exists, so without a list it stays set for a later call.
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
			// With nothing pending, the pull indicator is finished and the rows are redrawn, which
			// shows counts changed in place, such as pageView.
			if (mListView != null) {
				mListView.complete();
			}
			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		// Stopping the list indicator and the dialog comes before any result check, so it happens
		// on every outcome, including null results and failures.
		super.taskFinished(type, result, isHistory);
		if (mListView != null) {
			mListView.complete();
		}
		removeDialogCustom();

		if (result == null) {
			return;
		}

		if (result instanceof Exception) {
			Toast.makeText(mActivity, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}

		// An Error on a load-more rolls the page back: if page 2 fails, mPageNo returns to 1 and
		// the next load-more asks for page 2 again.
		if (result instanceof Error) {
			if (mIsReadMore && type == TaskType.TaskOrMethod_StumessageGetHomePage) {
				mPageNo--;
				mIsReadMore = false;
			}
			Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}

		if (result instanceof String) {
			Toast.makeText(mActivity, (String) result, Toast.LENGTH_SHORT).show();
			return;
		}

		switch (type) {
		case TaskOrMethod_StumessageGetHomePage:
			if (result instanceof JSONObject) {
				mDataObj = (JSONObject) result;

				// Banners are replaced only when the key is present; a reply without it leaves the
				// previous banners in place.
				if (((JSONObject) result).has("banner")) {
					mBannerList = ((JSONObject) result).optJSONArray("banner");
					if (mBannerList == null || mBannerList.length() == 0) {
						Definds.setViewStatus(mHeaderView, View.GONE);
					} else {
						Definds.setViewStatus(mHeaderView, View.VISIBLE);
						mPageGuide.setParams(mBannerList.length(), Utils.dipToPixels(mActivity, 11), Utils.dipToPixels(mActivity, 3));
						// The start position is a multiple of the banner count, so it maps to
						// banner 0 and leaves room to scroll backwards: with 3 banners, 3000000 %
						// 3 is 0. The gallery then auto-scrolls every 4000 ms.
						mGallery.setSelection(mBannerList.length() * 1000000);
						mGallery.setLength(mBannerList.length());
						mGallery.setDuration(4000);
						mGallery.setAutoScroll();
					}

					if (mGalleryAdapter != null) {
						mGalleryAdapter.notifyDataSetChanged();
					}
				}

				if (mDataObj.has("items")) {
					JSONArray temp = mDataObj.optJSONArray("items");

					// Twenty or more items count as a full page, so load-more stays on; fewer mean
					// the last page was reached.
					if (temp != null && temp.length() > 19) {
						mListView.setRemoreable(true);
					} else {
						mListView.setRemoreable(false);
					}

					// Emoji in the new items are replaced before they are stored or joined.
					EmojiUtils.replaceEmoji(temp);

					// The flag set by OnReMoreListener decides between joining onto the existing
					// rows and replacing them; it is cleared here so the next reply replaces.
					if (mIsReadMore) {
						mIsReadMore = false;
						mDataList = DataLoader.getInstance().joinJSONArray(mDataList, temp);
					} else {
						mDataList = temp;
					}
				} else {
					mListView.setRemoreable(false);
				}
			} else {
				mListView.setRemoreable(false);
			}

			// The list is redrawn for every JSON reply of this task, including one without items.
			if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * The holders keep only the root view, so every field lookup in getView repeats findViewById
	 * on it.
	 */
	class ViewHolderNormal {
		View convertView;
	}
	
	class ViewHolderImg1 {
		View convertView;
	}
	
	class ViewHolderImg3 {
		View convertView;
	}
}
