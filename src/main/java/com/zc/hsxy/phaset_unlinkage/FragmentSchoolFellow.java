/*
 * Shows a pull-to-refresh list of student message entries, loaded a page at a time through
 * DataLoader. A refresh replaces the list and a load-more appends to it. Both answers come back in
 * taskFinished, which reads mPageNo and mIsReadmore as the two listeners left them. When the
 * unlinkage flag is set before onCreate, a refresh starts on its own shortly after creation. A
 * tapped entry is opened through DataLoader, and onResume redraws the list so local edits made on
 * tap show up.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.phaset.PageListViewPullFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSchoolFellow extends PageListViewPullFragment {
	boolean mIsUnlinkage = false;
	private int mPageNo = 1;
	private boolean mIsReadmore = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load-more stays off until a response carries a full page of items.
		mListView.setRemoreable(false);
		// The flag is read only here, so setIsUnlinkage must be called before onCreate runs, as
		// FragmentSchoolmate does right after constructing this fragment.
		if(mIsUnlinkage){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The runnable fires 100 ms later, so the null check skips the refresh if
					// mListView is gone by then.
					if(mListView != null){
						mListView.startRefresh();
					}
				}
			}, 100);
		}
	}
	
	public void setIsUnlinkage(boolean isUnlinkage){
		this.mIsUnlinkage = isUnlinkage;
	}

	@Override
	public void getHeaderView() {
	}

	@Override
	public void getAdapter() {
		mListAdapter = new HomePageListAdapter(mActivity);
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		if(mDataList == null || mDataList.length() == 0) return;
		// The list position is shifted by one to get the data index, so row 1 reads item 0;
		// optJSONObject returns null for an index out of range, and that case is skipped.
		JSONObject obj = mDataList.optJSONObject(position-1);
		if(obj != null){
			if(obj.has("pageView")){
				try {
					// Bumps the stored view count in place so the list shows it once onResume
					// notifies the adapter.
					obj.put("pageView", obj.optInt("pageView", 0)+1);
				} catch (Exception e) {}
			}
			DataLoader.getInstance().openResource(mActivity, obj.optInt("ownerResource", 0), obj);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mListAdapter != null){
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void OnRefreshListener() {
		mPageNo = 1;
		mIsReadmore = false;
		// A refresh sends an empty parameter map, while load-more asks DataLoader for page
		// parameters.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_stumessageGetInformations, new HashMap<String, Object>(), this);
	}

	@Override
	public void OnReMoreListener() {
		// The page is advanced before the request; taskFinished steps it back if the load fails.
		mPageNo++;
		mIsReadmore = true;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_stumessageGetInformations, DataLoader.getInstance().getStumessageParams(mPageNo), this);
	}
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if(mListView != null){
			mListView.complete();
		}
		if (result != null){
			// A failed load-more gives back its page number and leaves read-more mode.
			if (mIsReadmore && (result instanceof Exception || result instanceof Error
					|| result instanceof String)) {
				mIsReadmore = false;
				mPageNo--;
			}
			if (result instanceof Error){
				Toast.makeText(mActivity, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result instanceof Exception){
				Toast.makeText(mActivity, ((Exception)result).getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result instanceof String){
				Toast.makeText(mActivity, (String)result, Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_stumessageGetInformations:
					if(result instanceof JSONObject){
						if(((JSONObject) result).has("items")){
							JSONArray tempList = ((JSONObject) result).optJSONArray("items");
							// More than 19 items counts as a full page and enables load-more, so
							// 20 items turn it on and 12 turn it off.
							if(tempList != null && tempList.length() > 19){
								mListView.setRemoreable(true);
							}else{
								mListView.setRemoreable(false);
							}
							if(mIsReadmore){
								mIsReadmore = false;
								// A load-more appends the new page to the rows already held; a
								// refresh replaces them.
								mDataList = DataLoader.getInstance().joinJSONArray(mDataList, tempList);
							}else{
								mDataList = tempList;
							}
						}else{
							mListView.setRemoreable(false);
						}
					}else{
						mListView.setRemoreable(false);
					}
					if (mListAdapter != null){
						((HomePageListAdapter)mListAdapter).setData(mDataList);
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
