/*
 * Shows a paged list of activities loaded through DataLoader and opens the tapped one as a
 * resource. A pull-to-refresh requests page 1, and load-more requests the next page. taskFinished
 * either replaces or appends mDataList, then turns load-more on only when a page holds more than
 * 19 items. A LoginStateChange broadcast sets a flag, and the next setColumn or onResume call
 * consumes it by starting a delayed refresh.
 */
package com.zc.hsxy.phaset;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/*** 活动精彩  ***/
public class FragmentSchoolmateActivity extends PageListViewPullFragment { 
	/**
	 * This is the page sent to getStumessageParams. Refresh resets it to 1, load-more increments
	 * it, and a failed load-more decrements it back.
	 */
	int mPageNo = 1;
	/**
	 * Tells taskFinished whether to append the incoming page or replace the list.
	 */
	boolean mIsReadMore = false;
	/**
	 * Set by the login broadcast and cleared when a delayed refresh is scheduled.
	 */
	boolean mIsNeedRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load-more stays off until a response shows a full page.
		mListView.setRemoreable(false);
	}

	public void setColumn(JSONObject columnObj) {
		// Refreshes when flagged or when nothing has been loaded yet; otherwise the existing data
		// is kept.
		if (mIsNeedRefresh || mDataObj == null) {
			mIsNeedRefresh = false;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// The list view is checked again inside the Runnable because it runs 300 ms
					// later.
					if (mListView != null) {
						mListView.startRefresh();
					}
				}
			}, 300);
		}
	}

	@Override
	public void getHeaderView() {
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				// An empty or null list yields zero rows.
				return mDataList != null && mDataList.length() > 0 ? mDataList
						.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows keep their views; each newly inflated row gets a fixed 90dp
				// height.
				if (convertView == null) {
					convertView = ViewGroup.inflate(mActivity,
							R.layout.itemcell_newphase_fragment_stumsg_activity, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, Utils
									.dipToPixels(mActivity, 90)));
				}
				JSONObject obj = mDataList.optJSONObject(position);
				if (obj != null) {
					JSONArray imageList = obj.optJSONArray("logos");
					// Missing or empty logos become a single empty string, so displayImage is
					// still called with an empty URL.
					if (imageList == null || imageList.length() == 0) {
						imageList = new JSONArray();
						imageList.put("");
					}
					ImageLoader.getInstance().displayImage(
							imageList.optString(0),
							(ImageView) convertView.findViewById(R.id.img),
							ImageLoaderConfigs.displayImageOptionsBg);
					((TextView) convertView.findViewById(R.id.tv_title))
							.setText(obj.optString("name"));
					((TextView) convertView.findViewById(R.id.tv_address))
							.setText(obj.optString("address"));
					((TextView) convertView.findViewById(R.id.tv_time))
							.setText(Utils.getAlmostTime(mActivity, obj.optLong(
									"startDate", 0)));
					// The tag is shown only when activityStatus is 1. It must be hidden explicitly
					// because a recycled row may still show it.
					if (obj.has("activityStatus")
							&& obj.optInt("activityStatus", 0) == 1) {
						convertView.findViewById(R.id.tv_tag).setVisibility(
								View.VISIBLE);
						((TextView) convertView.findViewById(R.id.tv_tag))
								.setText(R.string.activity_going);
					} else {
						convertView.findViewById(R.id.tv_tag).setVisibility(
								View.GONE);
					}
				}
				return convertView;
			}
		};
		mListView.setAdapter(mListAdapter);
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		if (mDataList == null || mDataList.length() == 0) {
			return;
		}
		// List positions are one ahead of mDataList, so position 1 opens item 0. An out-of-range
		// index gives null and nothing opens.
		JSONObject obj = mDataList.optJSONObject(position - 1);
		if (obj != null) {
			DataLoader.getInstance().openResource(mActivity, obj.optInt("ownerResource", 0), obj);
		}
	}

	@Override
	public void OnRefreshListener() {
		mPageNo = 1;
		mIsReadMore = false;
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_StumessageGetActivityList,
				DataLoader.getInstance().getStumessageParams(mPageNo), this);
	}

	@Override
	public void OnReMoreListener() {
		mPageNo++;
		mIsReadMore = true;
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_StumessageGetActivityList,
				DataLoader.getInstance().getStumessageParams(mPageNo), this);
	}

	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		// The broadcast name is matched case-insensitively.
		if (brodecast.equalsIgnoreCase("LoginStateChange")) {
			mIsNeedRefresh = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsNeedRefresh) {
			if (mListView != null) {
				// The flag is cleared only when the list exists, so otherwise the refresh waits
				// for a later resume.
				mIsNeedRefresh = false;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mListView.startRefresh();
					}
				}, 200);
			}
		} else {
			if (mListView != null) {
				// Without a pending refresh, any running refresh indicator is finished.
				mListView.complete();
			}
		}
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isCache) {
		super.taskFinished(taskType, result, isCache);
		if (mListView != null) {
			mListView.complete();
		}
		removeDialogCustom();
		// A failed load-more rolls the page back. For example, if page 2 fails, mPageNo returns to
		// 1, so the next load-more asks for 2 again.
		if (mIsReadMore && (result == null || result instanceof Exception
				|| result instanceof Error || result instanceof String)) {
			mIsReadMore = false;
			mPageNo--;
		}
		// A null result ends silently with no toast.
		if (result == null) {
			return;
		}
		if (result instanceof Exception) {
			Toast.makeText(mActivity, ((Exception) result).getMessage(),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (result instanceof Error) {
			Toast.makeText(mActivity, ((Error) result).getMessage(),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (result instanceof String) {
			Toast.makeText(mActivity, (String) result, Toast.LENGTH_SHORT).show();
			return;
		}

		switch (taskType) {
		case TaskOrMethod_StumessageGetActivityList:
			if (result instanceof JSONObject) {
				mDataObj = (JSONObject) result;
				if (mDataObj.has("items")) {
					JSONArray temp = ((JSONObject) result)
							.optJSONArray("items");
					// 20 or more items counts as a full page, so more may exist.
					if (temp != null && temp.length() > 19) {
						mListView.setRemoreable(true);
					} else {
						mListView.setRemoreable(false);
					}
					// 处理Emoji
					EmojiUtils.replaceEmoji(temp);
					// Load-more results are joined onto the current list, while a refresh replaces
					// it.
					if (mIsReadMore) {
						mIsReadMore = false;
						mDataList = DataLoader.getInstance().joinJSONArray(
								mDataList, temp);
					} else {
						mDataList = temp;
					}
				} else {
					// With no items key, the current list is left unchanged but load-more is
					// turned off.
					mListView.setRemoreable(false);
				}
			} else {
				mListView.setRemoreable(false);
			}
			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

}
