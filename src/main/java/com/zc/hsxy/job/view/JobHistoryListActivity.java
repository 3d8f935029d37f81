/*
 * Shows a paged list of history records loaded through DataLoader with TaskOrMethod_InternHistory,
 * ten per page. Pulling down resets to page 1 and replaces the list. Pulling up requests the next
 * page and appends it, and the two boolean flags tell taskFinished which of these is pending.
 * taskFinished parses the "items" array with Gson, decides whether more pages may exist, and hands
 * the accumulated list to the adapter. Tapping a row opens JobIntroduceActivity with that row's id
 * and the sign "JobList".
 */
package com.zc.hsxy.job.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.job.adapter.JobHistoryAdapter;
import com.zc.hsxy.job.entity.JobHistoryData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class JobHistoryListActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	/**
	 * 1-based page number sent as "pageNumber": refresh sets it to 1, load-more increments it
	 * before the request, and a failed load-more decrements it again.
	 */
	private int mPagerNum = 1;
	private int mPageSize = 10;
	private JobHistoryAdapter mListViewAdapter;
	private boolean mIsRefresh;
	private boolean mIsReadMore;
	private Context mContext;
	/**
	 * Accumulated rows shown by the adapter and indexed by item clicks; a refresh replaces the
	 * list and a load-more appends to it.
	 */
	List<JobHistoryData> mDatas_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_history_list);
		mContext = this;
		setTitleText(R.string.history_record);

		initView();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pullToListView_job_history_list1);
		mListView.setAdapter(mListViewAdapter = new JobHistoryAdapter(this));
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				mIsRefresh = true;
				mPagerNum = 1;
				params.put("pageNumber", mPagerNum);
				params.put("pageSize", mPageSize);
				DataLoader.getInstance().startTaskForResult(
						TaskType.TaskOrMethod_InternHistory, params,
						JobHistoryListActivity.this);
			}
		});
		// Load-more stays off until taskFinished receives a full page.
		mListView.setRemoreable(false);
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				mIsReadMore = true;
				mPagerNum = mPagerNum + 1;

				params.put("pageNumber", mPagerNum);
				params.put("pageSize", mPageSize);
				DataLoader.getInstance().startTaskForResult(
						TaskType.TaskOrMethod_InternHistory, params,
						JobHistoryListActivity.this);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(JobHistoryListActivity.this,
						JobIntroduceActivity.class);
				Bundle bundle = new Bundle();
				// Row positions run one ahead of data indices, so position 1 reads element 0.
				bundle.putSerializable("id", mDatas_.get(position - 1).getId());
				bundle.putSerializable("sign", "JobList");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Triggers the first load through the refresh listener, so page 1 is requested as soon as
		// the view is built.
		mListView.startRefresh();
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);

		// 完成刷新
		if (mListView != null) {
			// Stops the pull indicator for every result, including errors, before the result is
			// examined.
			mListView.complete();
		}
		if (result != null) {
			if (result instanceof Error) {
				if (mIsReadMore) {
					mIsReadMore = false;
					// Undoes the increment from onRemore so the next pull-up asks for the same
					// page again; a failed page 3 leaves mPagerNum at 2.
					mPagerNum = mPagerNum - 1;
				}
				Toast.makeText(mContext, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (result instanceof Error) {
				Toast.makeText(mContext, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_InternHistory:
					if (result instanceof JSONObject
							&& ((JSONObject) result).optString("result").equals(
									"1")
							&& ((JSONObject) result).optJSONArray("items") != null) {
						Gson gson = new Gson();
						List<JobHistoryData> mDatas = gson
								.fromJson(
										((JSONObject) result).optJSONArray(
												"items").toString(),
										new TypeToken<List<JobHistoryData>>() {
										}.getType());

						// Only a page with at least mPageSize rows can have a successor: 10 rows
						// enable load-more, 7 rows disable it.
						if (mDatas != null && mDatas.size() > mPageSize - 1) {
							mListView.setRemoreable(true);
						} else {
							mListView.setRemoreable(false);
						}

						// One flag is set per pending request and is cleared here so the next
						// result is classified afresh. If neither flag is set, the adapter
						// receives the existing list unchanged.
						if (mIsRefresh) {
							mDatas_ = mDatas;
							mIsRefresh = false;
						} else if (mIsReadMore) {
							mIsReadMore = false;
							mDatas_.addAll(mDatas);
						}
						mListViewAdapter.setData(mDatas_);
						break;
					} else {
						// A malformed or non-success reply also disables load-more, so no further
						// pages can be requested.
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

	@Override
	public void taskIsCanceled(TaskType type) {
		super.taskIsCanceled(type);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mListViewAdapter != null) {
			// Redraws the rows when returning from the detail screen.
			mListViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
