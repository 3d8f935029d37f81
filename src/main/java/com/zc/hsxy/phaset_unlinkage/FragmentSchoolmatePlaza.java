/*
 * Shows a pull-to-refresh list of student message home-page items, with a banner header above the
 * rows. Refresh asks for page 1 and load-more asks for the next page, each with a page size of 20.
 * taskFinished takes the response and feeds the banner from its banner array. It converts emoji in
 * the items, then replaces or appends the rows depending on mIsReadMore. A refresh starts as soon
 * as the fragment is created.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.zc.hsxy.phaset.PageListViewPullFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSchoolmatePlaza extends PageListViewPullFragment{
	private BannerView mBannerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mListView != null){
			// Load-more starts off and is switched on only when a response fills a page.
			mListView.setRemoreable(false);
			mListView.startRefresh();
		}
	}

	@Override
	public void getHeaderView() {
		mBannerView = new BannerView(mActivity);
		mBannerView.setType(2);
		mListView.addHeaderView(mBannerView);
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// Reports zero rows when there is no data yet or the array is empty.
				return mDataList != null && mDataList.length() > 0 ? mDataList.length() : 0;
			}
			@Override
			public int getItemViewType(int position) {
				return super.getItemViewType(position);
			}
			@Override
			public int getViewTypeCount() {
				return super.getViewTypeCount();
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return super.getView(position, convertView, parent);
			}
		};
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {}
	
	@Override
	public void OnRefreshListener() {
		mPageNo = 1;
		mIsReadMore = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		// The page size of 20 pairs with the more-than-19 check in taskFinished, so only a full
		// page enables load-more.
		params.put("pageSize", 20);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_StumessageGetHomePage, params, this);
	}
	@Override
	public void OnReMoreListener() {
		mPageNo++;
		mIsReadMore = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", 20);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_StumessageGetHomePage, params, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if(mListView != null){
			mListView.complete();
		}
		// Closes any progress dialog, whatever the result.
		removeDialogCustom();
		if (result != null){
			// A failed load-more of this task steps the page back and leaves read-more mode, so
			// the next load-more asks for the same page again.
			if (type == TaskType.TaskOrMethod_StumessageGetHomePage && mIsReadMore
					&& (result instanceof Exception || result instanceof Error || result instanceof String)){
				mPageNo--;
				mIsReadMore = false;
			}
			if (result instanceof Exception){
				Toast.makeText(mActivity, ((Exception)result).getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result instanceof Error){
				Toast.makeText(mActivity, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result instanceof String){
				Toast.makeText(mActivity, (String)result, Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_StumessageGetHomePage:
					if(result instanceof JSONObject){
						// The whole response is kept in mDataObj, not just its items.
						mDataObj = (JSONObject) result;
						// The banner is refreshed from any response that carries a banner array,
						// load-more pages included.
						if(mDataObj.has("banner")){
							mBannerView.setData(mDataObj.optJSONArray("banner"));
						}
						if(mDataObj.has("items")){
							JSONArray temp = mDataObj.optJSONArray("items");
							// For example, 20 items enable load-more and 7 turn it off.
							if(temp != null && temp.length() > 19){
								mListView.setRemoreable(true);
							}else{
								mListView.setRemoreable(false);
							}
							// Emoji are converted on the new page before merging, so each page is
							// processed only once.
							EmojiUtils.replaceEmoji(temp);
							if(mIsReadMore){
								mIsReadMore = false;
								mDataList = DataLoader.getInstance().joinJSONArray(mDataList, temp);
							}else{
								mDataList = temp;
							}
						}else{
							mListView.setRemoreable(false);
						}
					}else{
						mListView.setRemoreable(false);
					}
					if(mListAdapter != null){
						// The adapter reads mDataList directly, so a notify is enough to redraw
						// it.
						mListAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
