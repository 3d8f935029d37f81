/*
 * Home tab that loads a paged list of info items plus banner and campus service data, which it
 * shows in a list header. Pull-to-refresh and load-more both start the same home list task with
 * pageNo and a pageSize of 20. taskFinished then either replaces or appends the items depending on
 * mIsReadMore. mPageNo and mIsReadMore are shared between the listeners and taskFinished, which
 * rolls them back when a load-more request fails.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseFragment;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHomepage extends BaseFragment{
	
	/**
	 * Each array is replaced only when a refresh response contains its key, and the item list
	 * grows on load-more.
	 */
	JSONArray mBannerList, mCampusServerList, mInfoItemList;
	
	JSONObject mCampusMore,mDataObj;
	
	HomePageListAdapter mListAdapter;
	
	HomePageHeaderView mHeaderView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_unlinkage_homepage);
		initListView();
	}
	
	private void initListView(){
		mListView = (PullToRefreshListView) mMainLayout.findViewById(R.id.pullto_listview);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always reloads from page 1. mIsReadMore is cleared, so taskFinished
				// replaces the list rather than appending to it.
				mPageNo = 1;
				mIsReadMore = false;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("pageNo", mPageNo);
				params.put("pageSize", 20);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HomepageGethomelist, params, FragmentHomepage.this);
			}
		});
		mListView.setAdapter(mListAdapter = new HomePageListAdapter(mActivity));
		
		mHeaderView = new HomePageHeaderView(mActivity);
		// Stays hidden until taskFinished handles the first home list result.
		mHeaderView.setVisibility(View.GONE);
		mListView.addHeaderView(mHeaderView);
		
		mListView.setRemoreable(true);
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				// The page number advances before the request. taskFinished steps it back if this
				// request fails, so the next load-more asks for the same page again.
				mPageNo ++;
				mIsReadMore = true;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("pageNo", mPageNo);
				params.put("pageSize", 20);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HomepageGethomelist, params, FragmentHomepage.this);
				
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mInfoItemList == null || mInfoItemList.length() == 0)
					return;
				// Item rows start at list position 2, so two leading rows are skipped; a position
				// with no matching item gives null and the tap is ignored.
				JSONObject obj = mInfoItemList.optJSONObject(position - 2);
				if(obj != null){
					if(obj.has("pageView")){
						try {
							// Bumps the view count in the cached item so the row shows the new
							// number once onResume notifies the adapter; put can only throw
							// JSONException here, which is ignored.
							obj.put("pageView", obj.optInt("pageView", 0) + 1);
						} catch (Exception e) {
						}
					}
					
					DataLoader.getInstance().openResource(mActivity, obj.optInt("ownerResource", 0), obj);
				}
			}
		});
		// Load-more stays off until a response returns a full page.
		mListView.setRemoreable(false);
		mListView.startRefresh();
	}
	
	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		if(brodecast.equalsIgnoreCase("LoginStateChange")){
			mIsNeedRefresh = true;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mListAdapter != null)
			mListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if(mListView != null)
			mListView.complete();
		removeDialogCustom();
		if (result != null) {
			// Undoes a failed load-more, e.g. page 3 fails, mPageNo returns to 2 and the next
			// scroll asks for page 3 again.
			if (mIsReadMore && type == TaskType.TaskOrMethod_HomepageGethomelist
					&& (result instanceof Exception || result instanceof Error || result instanceof String)) {
				mPageNo --;
				mIsReadMore = false;
			}
			try {
				if (result instanceof Exception){
					Toast.makeText(mActivity, ((Exception) result).getMessage(), 0).show();
					return;
				}
				if (result instanceof Error) {
					Toast.makeText(mActivity, ((Error) result).getMessage(), 0).show();
					return;
				}
				if (result instanceof String) {
					Toast.makeText(mActivity, (String) result, 0).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			switch (type) {
			case TaskOrMethod_HomepageGethomelist:
				if(mHeaderView != null)
					mHeaderView.setVisibility(View.VISIBLE);
				if(result instanceof JSONObject){
					mDataObj = (JSONObject) result;
					JSONArray tempInfoList = mDataObj.optJSONArray("items");
					// At least 20 items, the page size, means more pages may exist; fewer turns
					// load-more off.
					if (tempInfoList != null && tempInfoList.length() > 19) {
						mListView.setRemoreable(true);
					}else{
						mListView.setRemoreable(false);
					}
					// A refresh replaces the header data only for keys present in the response, so
					// missing keys keep the previous values.
					if(!mIsReadMore){
						if(mDataObj.has("banner"))
							mBannerList = mDataObj.optJSONArray("banner");
						
						if(mDataObj.has("campusServer"))
							mCampusServerList = mDataObj.optJSONArray("campusServer");
						
						if(mDataObj.has("campusMore"))
							mCampusMore = mDataObj.optJSONObject("campusMore");
						
						mInfoItemList = tempInfoList;
					}else{
						mIsReadMore = false;
						mInfoItemList = DataLoader.getInstance().joinJSONArray(mInfoItemList, tempInfoList);
					}
				}else{
					mListView.setRemoreable(false);
				}
				// The header and list are refreshed even when the result was not a JSONObject,
				// showing the data already held.
				mHeaderView.setBannerList(mBannerList);
				mHeaderView.setServiceList(mCampusServerList, mCampusMore);
				if(mListAdapter != null)
					mListAdapter.setData(mInfoItemList);
				break;

			default:
				break;
			}
		}
	}
}
