/*
 * Loads a paged home list into a pull-to-refresh list, with a header view above it for banner and
 * campusServer data, all from the Gethomelist task. A refresh asks for page 1 and a load-more asks
 * for the next page, and both answer through taskFinished. taskFinished uses mIsReadMore to choose
 * between replacing the list and rebuilding the header, or appending the new page. mPageNo and
 * mIsReadMore are shared by the request methods and taskFinished, so the handler assumes the flag
 * still describes the request that produced the response.
 */
package com.zc.hsxy.teaching_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.adapter.TeachingHomeAdapter;
import com.zc.hsxy.teaching_center.view.TeachingHomeHeaderView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachingCenterHomeActivity extends ListViewPullActivity {
	/**
	 * Page size sent with each request; a response with at least this many items turns load-more
	 * on.
	 */
	private final static int PageSize = 20;
	TeachingHomeHeaderView mHeaderView;
	/**
	 * 1-based page number of the last page requested.
	 */
	private int mPageNo = 1;
	/**
	 * Items behind the rows below the header; null until the first non-empty response.
	 */
	private JSONArray mInfoItemList;
	/**
	 * True while a load-more request is outstanding.
	 */
	private boolean mIsReadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.teaching_center_title);
		mListView.startRefresh();
	}

	@Override
	public void getHeaderView() {
		mHeaderView = new TeachingHomeHeaderView(this);
		// Hidden until a response carries a non-empty banner or campusServer array.
		mHeaderView.setVisibility(View.GONE);
		mListView.addHeaderView(mHeaderView);
	}

	@Override
	public void getAdapter() {
		mListAdapter = new TeachingHomeAdapter(this);
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		if (mInfoItemList != null && mInfoItemList.length() != 0) {
			// Subtracting 2 maps the clicked row to an item index, so row 2 opens item 0; a lower
			// row gives a negative index, for which optJSONObject returns null and nothing opens.
			JSONObject obj = mInfoItemList.optJSONObject(position - 2);
			if (obj != null) {
				DataLoader.getInstance().openResource(this,
						obj.optInt("ownerResource", 0), obj);
			}
		}
	}

	@Override
	public void OnRefreshListener() {
		// A refresh always restarts at page 1; mIsReadMore is cleared, so the response replaces
		// the list.
		mPageNo = 1;
		mIsReadMore = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_Teachingcenter_Gethomelist, params, this);
	}

	@Override
	public void OnRemoreListener() {
		// The page number is advanced before the request and is rolled back if the request
		// fails.
		mPageNo++;
		// This flag makes taskFinished append the response and skip the header logic. It is
		// cleared when a JSONObject result is handled or the request fails.
		mIsReadMore = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_Teachingcenter_Gethomelist, params, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (mListView != null) {
			// The pull or load-more indicator is stopped for every result, including failures.
			mListView.complete();
		}
		// A failed load-more undoes its page step, e.g. a failed request for page 3 leaves mPageNo
		// at 2, so the next load-more asks for page 3 again.
		if (mIsReadMore && type == TaskType.TaskOrMethod_Teachingcenter_Gethomelist
				&& (result == null || result instanceof Error
						|| result instanceof Exception || result instanceof String)) {
			mPageNo--;
			mIsReadMore = false;
		}
		if (result == null) {
			return;
		}
		if (result instanceof Error) {
			Toast.makeText(TeachingCenterHomeActivity.this,
					((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof Exception) {
			Toast.makeText(TeachingCenterHomeActivity.this,
					((Exception) result).getMessage(), Toast.LENGTH_SHORT)
					.show();
		} else if (result instanceof java.lang.String) {
			Toast.makeText(TeachingCenterHomeActivity.this, (String) result,
					Toast.LENGTH_SHORT).show();
		} else {
			switch (type) {
			case TaskOrMethod_Teachingcenter_Gethomelist:
				if (result instanceof JSONObject) {
					JSONObject mDataObj = (JSONObject) result;
					// A load-more response is always accepted, even when empty; a refresh is
					// accepted only if items, banner or campusServer is non-empty, otherwise a
					// dialog offers to close the screen.
					if (mIsReadMore
							|| (mDataObj.optJSONArray("items") != null && mDataObj.optJSONArray(
									"items").length() > 0)
							|| (mDataObj.has("banner") && mDataObj
									.optJSONArray("banner").length() > 0)
							|| (mDataObj.has("campusServer") && mDataObj
									.optJSONArray("campusServer").length() > 0)) {
						JSONArray tempInfoList = mDataObj.optJSONArray("items");
						// Load-more stays on only after a full page, e.g. 20 items enable it and
						// 19 disable it.
						if (tempInfoList != null
								&& tempInfoList.length() > PageSize-1) {
							mListView.setRemoreable(true);
						} else {
							mListView.setRemoreable(false);
						}
						if (!mIsReadMore) {
							boolean flag = false;
							if (mDataObj.optJSONArray("banner") != null
									&& mDataObj.optJSONArray("banner")
											.length() > 0) {
								if (mHeaderView != null
										&& mHeaderView.getVisibility() == View.GONE) {
									mHeaderView.setVisibility(View.VISIBLE);
								}
								mHeaderView.setBannerList(mDataObj
										.optJSONArray("banner"));
								flag = true;
							}
							if (mDataObj.optJSONArray("campusServer") != null
									&& mDataObj.optJSONArray("campusServer")
											.length() > 0) {
								if (mHeaderView != null
										&& mHeaderView.getVisibility() == View.GONE) {
									mHeaderView.setVisibility(View.VISIBLE);
								}
								mHeaderView.setGridViewList(mDataObj
										.optJSONArray("campusServer"));
								flag = true;
							}
							// The header is hidden when neither banner nor campusServer has
							// entries.
							if (!flag && mHeaderView != null) {
								mHeaderView.setVisibility(View.GONE);
							}
							// A refresh replaces the held list with the new page.
							mInfoItemList = tempInfoList;
						} else {
							mIsReadMore = false;
							// A load-more clears the flag and keeps the result of joinJSONArray
							// over the held list and the new page.
							mInfoItemList = DataLoader.getInstance()
									.joinJSONArray(mInfoItemList,
											tempInfoList);
						}
						if (mListAdapter != null) {
							((TeachingHomeAdapter) mListAdapter)
									.setData(mInfoItemList);
						}
					} else {
						new AlertDialog.Builder(this)
						.setMessage(getString(R.string.no_data_inmediatery))
						.setPositiveButton(getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
										TeachingCenterHomeActivity.this.finish();
									}
								}).create().show();
					}
				} else {
					// A result that is not a JSONObject and not an error turns load-more off.
					mListView.setRemoreable(false);
				}
				break;
			default:
				break;
			}
		}
	}
}
