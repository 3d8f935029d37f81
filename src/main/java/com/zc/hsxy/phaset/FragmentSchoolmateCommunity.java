/*
 * Shows a pull-to-refresh list of communities, loaded page by page through a DataLoader task, and
 * draws each JSON item as a cell with a logo, name, digest, optional activity tag, creation time
 * and member count. A refresh resets to page 1 and replaces the list, while load-more moves to the
 * next page and appends to it. taskFinished applies either kind of result to mDataList and redraws
 * the adapter. mPageNo and mIsReadMore are shared between the request methods and taskFinished, so
 * a failed load-more rolls both back. A login-state broadcast sets mIsNeedRefresh, and the next
 * onResume or setColumn then starts a delayed refresh.
 */
package com.zc.hsxy.phaset;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentSchoolmateCommunity extends PageListViewPullFragment{
	int mPageNo = 1;
	/**
	 * When true, onCreate starts a refresh by itself, so setIsUnlinkage must be called before
	 * onCreate for this to take effect.
	 */
	boolean mIsUnlinkage = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load-more stays off until a page with at least 20 items arrives.
		mListView.setRemoreable(false);
		if (mIsUnlinkage) {
			// The refresh runs 100 ms later and is skipped if the list view is gone by then.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (mListView != null)
						mListView.startRefresh();
				}
			}, 100);
		}
		
	}
	
	public void setIsUnlinkage(boolean isUnlinkage) {
		mIsUnlinkage = isUnlinkage;
	}
	
	public void setColumn(JSONObject column) {
		// Refreshes only when flagged or when nothing has loaded yet; the column argument is never
		// read.
		if (mIsNeedRefresh || mDataObj == null) {
			mIsNeedRefresh = false;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (mListView != null)
						mListView.startRefresh();
				}
			}, 300);
		}
	}
	
	@Override
	public void getHeaderView() {
		
	}
	
	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter()	 {
			@Override
			public int getCount() {
				return (mDataList != null && mDataList.length() > 0) ? mDataList.length() : 0;
			}
			
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_newphase_fragment_stumsg_community, null);
				JSONObject data = mDataList.optJSONObject(position);
				if (data != null) {
					JSONArray logos = data.optJSONArray("logos");
					// A missing or empty logos array becomes one empty string, so displayImage is
					// still called for every cell, including recycled ones.
					if (logos == null || logos.length() == 0) {
						logos = new JSONArray();
						logos.put("");
					}
					ImageLoader.getInstance().displayImage(logos.optString(0), (ImageView)convertView.findViewById(R.id.img),ImageLoaderConfigs.displayImageOptionsBg);
					((TextView)convertView.findViewById(R.id.tv_title)).setText(data.optString("name"));
					((TextView)convertView.findViewById(R.id.tv_digest)).setText(data.optString("digest"));
					
					
					// The tag shows only for activityStatus 1 and is hidden otherwise, so a
					// recycled view does not keep an earlier row's tag.
					if (data.has("activityStatus") && data.optInt("activityStatus",0) == 1) {
						convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
						((TextView)convertView.findViewById(R.id.tv_tag)).setText(R.string.activity_going);
					} else {
						convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
					}
					
					convertView.findViewById(R.id.group_member).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.group_time).setVisibility(View.VISIBLE);
					((TextView)convertView.findViewById(R.id.tv_time)).setText(mActivity.getResources().getString(R.string.community_createtime) + Utils.getAlmostTimeDay(mActivity,data.optLong("establishDate")));
					((TextView)convertView.findViewById(R.id.tv_member)).setText("" + data.optInt("memberNumber", 0));
				}
						
				return convertView;
			}
				
		};
		mListView.setAdapter(mListAdapter);
	}
	
	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position,
			long id) {
		if (mDataList != null && mDataList.length() != 0) {
			// The list position runs one ahead of the data index: position 1 reads item 0, and
			// position 0 asks for index -1, which optJSONObject returns as null, so nothing opens.
			JSONObject data = mDataList.optJSONObject(position -1);
			if (data != null) {
				DataLoader.getInstance().openResource(mActivity, data.optInt("ownerResource",0), data);
			}
		}
	}
	
	@Override
	public void OnRefreshListener() {
		// A refresh restarts at page 1 and clears read-more, so its result replaces mDataList
		// instead of being appended.
		mPageNo = 1;
		mIsReadMore = false;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_StumessageGetCommunityList, DataLoader.getInstance().getStumessageParams(mPageNo), this);
	}
	
	@Override
	public void OnReMoreListener() {
		// The page number goes up before the request is sent. A failed request gives it back.
		mPageNo++;
		mIsReadMore = true;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_StumessageGetCommunityList, DataLoader.getInstance().getStumessageParams(mPageNo), this);
	}
	
	@Override
	protected void onReceive(String action) {
		super.onReceive(action);
		if (action.equalsIgnoreCase("LoginStateChange")) {
			mIsNeedRefresh = true;
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        if (mIsNeedRefresh) {
        	if (mListView != null) {
        		// The flag is cleared before posting, so a second resume before the refresh does
        		// not schedule another one.
        		mIsNeedRefresh = false;
        		new Handler().postDelayed(new Runnable() {
					public void run() {
						mListView.startRefresh();
					}
				}, 200);
        	}
        } else {
        	// With no refresh pending, any running refresh indicator is stopped.
        	if (mListView != null) mListView.complete();
        }
    }
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// The indicator and dialog are closed before the result is checked, so they also close
		// when the result is null.
		if (mListView != null)mListView.complete();
		removeDialogCustom();
		if (result == null) return;
		// A failed load-more gives back its page number and leaves read-more mode.
		if (mIsReadMore && (result instanceof Exception || result instanceof Error
				|| result instanceof String)) {
			mIsReadMore = false;
			mPageNo--;
		}
		// Each failure type is shown as a toast; only other results reach the switch.
		if(result instanceof Exception) {
			Toast.makeText(mActivity,((Exception)result).getMessage(), Toast.LENGTH_SHORT)
					.show();
		} else if (result instanceof Error) {
			Toast.makeText(mActivity,((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof String) {
			Toast.makeText(mActivity,((String)result), Toast.LENGTH_SHORT).show();
		} else {
			
			switch (type) {
				case TaskOrMethod_StumessageGetCommunityList:
					if (result instanceof JSONObject) {
						mDataObj = (JSONObject)result;
						if (mDataObj.has("items")) {
							JSONArray temp = ((JSONObject)result).optJSONArray("items");
							// 20 or more items turn load-more on; 19 or fewer mark the last page,
							// so a 15-item response turns it off.
							if (temp !=null && temp.length() > 19 ) {
								mListView.setRemoreable(true);
							} else {
								mListView.setRemoreable(false);
							}
							// Emoji codes in the new items are replaced before the items are
							// stored.
							EmojiUtils.replaceEmoji(temp);
							// A load-more result is appended to the current list; a refresh result
							// replaces it.
							if (mIsReadMore) {
								mIsReadMore = false;
								mDataList = DataLoader.getInstance().joinJSONArray(mDataList,temp );
							} else {
								mDataList =temp;
							}
						} else {
							// A response without items turns load-more off and leaves mDataList as
							// it was.
							mListView.setRemoreable(false);
						}
					} else {
						mListView.setRemoreable(false);
					}
					// Redraws the list from whatever mDataList now holds.
					if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	}

}
