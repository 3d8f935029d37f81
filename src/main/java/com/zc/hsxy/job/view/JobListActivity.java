/*
 * Shows the paged list of positions loaded with TaskOrMethod_Internlist, ten per page. It uses the
 * same refresh and load-more scheme as the history screen: pull-down resets to page 1 and replaces
 * the data, and pull-up requests the next page and appends it. taskFinished parses "items" with
 * Gson and gives the accumulated list to JobListAdapter. A TextView supplied through setRightText
 * opens JobHistoryListActivity via onClick. Tapping a row opens JobIntroduceActivity with the
 * row's id and the sign "JobList".
 */
package com.zc.hsxy.job.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.job.adapter.JobListAdapter;
import com.zc.hsxy.job.entity.JobListData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class JobListActivity extends BaseActivity implements View.OnClickListener {

	protected PullToRefreshListView mListView;
	/**
	 * Rows behind the adapter and the click handler; a refresh replaces them and a load-more
	 * appends to them.
	 */
	private List<JobListData> mJobListData_;
	private JobListAdapter mListViewAdapter;
	private int mPagerNum = 1;
	private int mPageSize = 10;
	private boolean mIsRefresh;
	private boolean mIsReadMore;
	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_list);
		setTitleText(R.string.job_list_title);
		// The callback receives a TextView, labels it with history_record and routes its clicks to
		// this activity's onClick.
		setRightText(new ButtonListener() {

			@Override
			public void setOnClick(TextView v) {
				v.setText(R.string.history_record);
				v.setOnClickListener(JobListActivity.this);
			}

		});
		initView();

	}

	private void initView() {

		mListView = (PullToRefreshListView) findViewById(R.id.pullToListView_job_history_lists);
		mListView.setAdapter(mListViewAdapter = new JobListAdapter(this));
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						mIsRefresh = true;
						// Every refresh restarts from page 1 so that the replacement list starts
						// at the top.
						mPagerNum = 1;
						params.put("pageNumber", mPagerNum);
						params.put("pageSize", mPageSize);
						DataLoader.getInstance().startTaskForResult(
								TaskType.TaskOrMethod_Internlist, params,
								JobListActivity.this);
					}
				});
		mListView.setRemoreable(false);
		mListView
				.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
					@Override
					public void onRemore() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						mIsReadMore = true;
						// The page advances before the request, and taskFinished undoes this if
						// the reply is an error.
						mPagerNum = mPagerNum + 1;

						params.put("pageNumber", mPagerNum);
						params.put("pageSize", mPageSize);
						DataLoader.getInstance().startTaskForResult(
								TaskType.TaskOrMethod_Internlist, params,
								JobListActivity.this);
					}
				});
		// Starts the first load through the refresh listener; the item-click listener is attached
		// after this call.
		mListView.startRefresh();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 maps to element 0, because row positions run one ahead of data
				// indices.
				JobListData mDatas = mJobListData_.get(position - 1);
				Intent intent = new Intent(JobListActivity.this,
						JobIntroduceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("id", mDatas.getId());
				bundle.putSerializable("sign", "JobList");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 打开实习纪录
		Intent intent = new Intent(JobListActivity.this,
				JobHistoryListActivity.class);
		startActivity(intent);
	}

	/**
	 * 任务执行完成
	 * 
	 * @param type
	 *            任务类型
	 * @param result
	 *            响应的数据
	 */
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (mListView != null) {
			// Ends the pull animation first so it stops even when the reply is an error or cannot
			// be parsed.
			mListView.complete();
		}
		if (result != null) {
			if (result instanceof Error) {
				if (mIsReadMore) {
					mIsReadMore = false;
					// Rolls back the page so a retry requests the same page; a failed page 2
					// resets mPagerNum to 1.
					mPagerNum = mPagerNum - 1;
				}
				Toast.makeText(this, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_Internlist:
					if (result instanceof JSONObject
							&& ((JSONObject) result).optString("result").equals(
									"1")
							&& ((JSONObject) result).optJSONArray("items") != null) {
						String jsonString = ((JSONObject) result).optJSONArray(
								"items").toString();
						Gson gson = new Gson();
						List<JobListData> mJobListData = gson.fromJson(
								jsonString,
								new TypeToken<List<JobListData>>() {
								}.getType());

						// Load-more is enabled only when a full page of at least mPageSize rows
						// arrives: 10 rows enable it, 9 disable it.
						if (mJobListData != null
								&& mJobListData.size() > mPageSize - 1) {
							mListView.setRemoreable(true);
						} else {
							mListView.setRemoreable(false);
						}

						// The flag set by the triggering listener decides between replacing and
						// appending. Clearing it keeps the next result from being misclassified.
						if (mIsRefresh) {
							mJobListData_ = mJobListData;
							mIsRefresh = false;
						} else if (mIsReadMore) {
							mIsReadMore = false;
							mJobListData_.addAll(mJobListData);
						}
						mListViewAdapter.setData(mJobListData_);

						break;
					} else {
						// Any non-success reply disables load-more and shows a generic failure
						// toast, leaving the page number as it is.
						mListView.setRemoreable(false);
						Toast.makeText(this,
								R.string.activity_common_service_get_fail,
								Toast.LENGTH_SHORT).show();
						break;
					}
				default:
					break;
				}
			}
		}
	}

	/**
	 * 任务取消事件
	 * 
	 * @param type
	 *            任务类型
	 */
	@Override
	public void taskIsCanceled(TaskType type) {
		super.taskIsCanceled(type);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mListViewAdapter != null) {
			// Refreshes the visible rows when this screen becomes active again.
			mListViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Callback type passed to setRightText in onCreate, whose setOnClick receives the TextView to
	 * configure.
	 */
	public interface ButtonListener {
		public void setOnClick(TextView textView);
	}
}
