/*
 * Shows a paged pull-to-refresh list of approval records, where mType (1 or 2, set by the host) is
 * sent as the request type and decides how each status is labelled. Refresh resets to page 1 and
 * load-more advances the page; both send the same task, and taskFinished either replaces or
 * appends the returned items depending on mIsReadMore. A header view is shown only when the
 * resulting list is empty. Tapping a row opens UniOfficesActivity with the record's common work
 * id.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.PageListViewPullFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyUniOfficesFragment extends PageListViewPullFragment {
	static final int PageSize = 20;
	ViewGroup mHeaderView;
	/**
	 * Must be set through setType before the first request, since every request sends it.
	 */
	int mType = 1;// 1审批记录，2签收记录

	int mPageNo = 1;
	boolean mIsReadMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load-more stays off until a response returns a full page; the refresh starts only if the
		// list already exists at this point.
		if (mListView != null) {
			mListView.setRemoreable(false);
			mListView.startRefresh();
		}
	}

	public void setType(int type) {
		mType = type;
	}

	@Override
	public void getHeaderView() {
		mHeaderView = (ViewGroup) View.inflate(mActivity,
				R.layout.group_myunioffices_headerview, null);
		// Stays hidden until a response leaves the list empty.
		Utils.setViewStatus(mHeaderView, View.GONE);
		mListView.addHeaderView(mHeaderView, null, false);
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				return (mDataList != null && mDataList.length() > 0) ? mDataList
						.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mActivity,
							R.layout.itemcell_myunioffices_list, null);
					// Rows get a fixed height of 65 dip.
					convertView
							.setLayoutParams(new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT, Utils
											.dipToPixels(mActivity, 65f)));

				}

				JSONObject obj = mDataList.optJSONObject(position);

				if (obj != null) {
					switch (mType) {
					case 1:// 审批记录
						// For type 1 a missing auditStatus reads as 0; values outside 0 to 2 set
						// no text, so a recycled row keeps its previous label.
						switch (obj.optInt("auditStatus", 0)) {
						case 0:
							((TextView) convertView.findViewById(R.id.tv_statu))
									.setText(R.string.myunioffices_auditStatus_0);
							break;
						case 1:
							((TextView) convertView.findViewById(R.id.tv_statu))
									.setText(R.string.unioffices_auditStatus_1);
							break;
						case 2:
							((TextView) convertView.findViewById(R.id.tv_statu))
									.setText(R.string.myunioffices_auditStatus_2);
							break;
						}
						break;
					case 2:// 签收记录
						// For type 2 only status 3 has its own label; any other value, including a
						// missing one, takes the default label.
						switch (obj.optInt("auditStatus", 0)) {
						case 3:
							((TextView) convertView.findViewById(R.id.tv_statu))
									.setText(R.string.myunioffices_auditStatus_3);
							break;
						default:
							((TextView) convertView.findViewById(R.id.tv_statu))
									.setText(R.string.myunioffices_auditStatus_4);
							break;
						}
						break;
					}

					((TextView) convertView.findViewById(R.id.tv_date))
							.setText(Utils.friendlyTime(mActivity,
									obj.optLong("update_Date")));

					JSONObject commonWorkEntityObj = obj
							.optJSONObject("commonWorkEntity");
					if (commonWorkEntityObj != null) {
						((TextView) convertView.findViewById(R.id.tv_name))
								.setText(commonWorkEntityObj.optString("name"));
						ImageLoader
								.getInstance()
								.displayImage(
										commonWorkEntityObj.optString("image"),
										(ImageView) convertView
												.findViewById(R.id.imageview),
										ImageLoaderConfigs.displayImageOptionsRoundServices);
					}

				}

				return convertView;
			}
		};

	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent,
			View view, int position, long id) {
		if (mDataList == null || mDataList.length() == 0)
			return;

		// The list position is shifted by 2 to reach the data index, so position 2 opens item 0; a
		// position outside the data yields null and the tap is ignored.
		JSONObject obj = mDataList.optJSONObject(position - 2);
		if (obj != null) {
			JSONObject commonWorkEntityObj = obj
					.optJSONObject("commonWorkEntity");
			if (commonWorkEntityObj != null) {
				Intent intent = new Intent(mActivity, UniOfficesActivity.class);
				intent.putExtra("id", commonWorkEntityObj.optString("id"));
				startActivity(intent);
			}
		}
	}

	@Override
	public void OnRefreshListener() {
		// A refresh always restarts at page 1 and replaces the list.
		mPageNo = 1;
		mIsReadMore = false;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);
		params.put("type", "" + mType);

		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_CommonWorkGetApprovalList, params, this);

	}

	@Override
	public void OnReMoreListener() {

		mIsReadMore = true;
		// The page is advanced before the request; taskFinished rolls it back if the request
		// returns an Error.
		mPageNo++;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);
		params.put("type", "" + mType);

		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_CommonWorkGetApprovalList, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isCache) {
		super.taskFinished(taskType, result, isCache);

		if (mListView != null) {
			// Stopping the pull indicator comes first so it ends even when the result is null or
			// an error.
			mListView.complete();
		}

		if (result == null)
			return;

		if (result instanceof Error) {
			if (mIsReadMore && taskType == TaskType.TaskOrMethod_CommonWorkGetApprovalList) {
				// Undoing the increment makes the next load-more ask for the same page again.
				mPageNo--;
				mIsReadMore = false;
			}
			Toast.makeText(mActivity, ((Error) result).getMessage(),
					Toast.LENGTH_SHORT).show();
			return;
		}

		switch (taskType) {
		case TaskOrMethod_CommonWorkGetApprovalList: {
			JSONArray array = null;
			if (result instanceof JSONObject
					&& ((JSONObject) result).has("items")) {
				array = ((JSONObject) result).optJSONArray("items");
			}
			// More than 19 items means a full page of 20, so another page may exist; a shorter or
			// missing page turns load-more off.
			if (array != null && array.length() > 19) {
				mListView.setRemoreable(true);
			} else {
				mListView.setRemoreable(false);
			}

			if (mIsReadMore) {
				mIsReadMore = false;
				// Load-more appends the new page to the rows already shown.
				mDataList = DataLoader.getInstance().joinJSONArray(mDataList,
						array);
			} else {
				mDataList = array;
			}

			// A null or empty result after a refresh shows the empty-state header.
			if (mDataList == null || mDataList.length() == 0) {
				Utils.setViewStatus(mHeaderView, View.VISIBLE);
			} else {
				Utils.setViewStatus(mHeaderView, View.GONE);
			}

			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
		}
			break;

		default:
			break;
		}
	}
}
