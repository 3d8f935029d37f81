/*
 * Paged list of online teaching videos fetched through DataLoader's TaskOrMethod_OnlineTechList
 * task, built on ListViewPullActivity by filling in its header, adapter, click, refresh, load-more
 * and task-result hooks. A refresh asks for page 1, and a load-more asks for the next page.
 * taskFinished uses mIsReadMore to decide whether the returned items replace mDataList or are
 * joined onto it. The search header opens the search screen, and the download-list handler opens
 * the download list. The detail and download screens are started with request 10025, and an OK
 * result redraws the rows.
 */
package com.zc.hsxy.teaching_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.adapter.OnlineTeachingListAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线教学视频列表
 */
public class OnlineTeachingListActivity extends ListViewPullActivity {
	// 页数
	int mPageNo = 1;
	/**
	 * A full page is 20 items. Load-more is enabled only when a response returns at least that
	 * many.
	 */
	static final int PageSize = 20;

	/**
	 * The merged list shown by the adapter. It stays null until the first successful, non-empty
	 * page arrives.
	 */
	JSONArray mDataList;
	// 是否是翻页
	boolean mIsReadMore = false;
	DownloadManager mDownloadManager;
	private View mHeaderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate, so the manager already exists before any base-class hook,
		// such as getAdapter, reads it.
		initDownloadData();

		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.online_teaching_title));

		initView();

		// Starts the first page load through the pull list's refresh path.
		mListView.startRefresh();
	}

	private void initView() {
		findViewById(R.id.ico_download_list).setVisibility(View.VISIBLE);
		mListView.setBackgroundColor(getResources().getColor(R.color.white));
	}

	public void onDownloadListClick(View v) {
		Intent intent = new Intent(this, OnlineTeachingDownloadListActivity.class);
		// The download list sets RESULT_OK when it is created, so returning from it redraws this
		// list in onActivityResult.
		startActivityForResult(intent, 10025);
	}

	private void initDownloadData() {
		/* 多线程断点下载 最多3个任务，每个任务开启2条线程下载 */
		Config config = new Config();
		config.setDownloadThread(3);
		config.setEachDownloadThread(2);
		config.setConnectTimeout(10 * 1000);
		config.setReadTimeout(10 * 1000);
		mDownloadManager = DownloadService.getDownloadManager(this.getApplicationContext(), config);
	}

	@Override
	public void getHeaderView() {
		mHeaderView = View.inflate(this, R.layout.teaching_search, null);
		mHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(OnlineTeachingListActivity.this, OnlineTeachingSearchActivity.class));
			}
		});
		mListView.addHeaderView(mHeaderView);
	}

	@Override
	public void getAdapter() {
		mListAdapter = new OnlineTeachingListAdapter(this, mDownloadManager);
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		// Subtracts 2 to skip the rows ahead of the data: the search header added in getHeaderView
		// and one more row. For example, position 2 maps to item 0. optJSONObject returns null for
		// an out-of-range index, so taps on those leading rows do nothing.
		JSONObject object = mDataList.optJSONObject(position - 2);
		if (object != null) {
			Intent intent = new Intent(OnlineTeachingListActivity.this,
					OnlineTeachingDetailActivity.class);
			intent.putExtra("id", object.optString("id"));
			intent.putExtra("logoLmg", object.optString("logoLmg"));
			intent.putExtra("uploadDate", object.optString("uploadDate"));
			startActivityForResult(intent, 10025);
		}
	}

	@Override
	public void OnRefreshListener() {
		// A refresh restarts at page 1 and clears mIsReadMore, so the result replaces the list.
		mPageNo = 1;
		mIsReadMore = false;
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("pageIndex", mPageNo);
		mParams.put("pageSize", PageSize);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_OnlineTechList, mParams, this);
	}

	@Override
	public void OnRemoreListener() {
		// The flag is set before the request, so taskFinished appends the reply instead of
		// replacing the list.
		mIsReadMore = true;
		mPageNo++;
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("pageIndex", mPageNo);
		mParams.put("pageSize", PageSize);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_OnlineTechList, mParams, this);
	}

	/**************************************
	 * 网络回调
	 **************************************/
	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isLoadLocalData) {
		super.taskFinished(taskType, result, isLoadLocalData);
		if (mListView != null) {
			// The pull indicator is stopped first, whatever the result, even a null one.
			mListView.complete();
		}
		if (result == null)
			return;
		// For example, if loading page 3 fails, mPageNo drops back to 2, and the next load-more
		// asks for page 3 again.
		if (mIsReadMore && (result instanceof Error || result instanceof Exception || result instanceof String))
			mPageNo--;
		// Error, Exception and String results are toasted, the list is left as it was, and a
		// failed load-more gives its page number back.
		if (result instanceof Error)
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		else if (result instanceof Exception)
			Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
		else if (result instanceof String) {
			Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
		} else {
			switch (taskType) {
			case TaskOrMethod_OnlineTechList:
				if (result instanceof JSONObject) {
					JSONObject mDataObj = (JSONObject) result;
					if (!mIsReadMore) {
						boolean isnoData = false;
						// A missing or zero-length items array counts as no data. This check
						// applies only to a refresh, not to a load-more.
						if (mDataObj.optJSONArray("items") != null && mDataObj.optJSONArray("items").length() > 0) {
							isnoData = false;
						} else {
							isnoData = true;
						}

						if (isnoData) {
							// With nothing on the first page, the dialog's confirm button closes
							// this screen, and the break leaves mDataList untouched.
							new AlertDialog.Builder(OnlineTeachingListActivity.this)
									.setMessage(getString(R.string.no_data_inmediatery))
									.setPositiveButton(
											getString(R.string.confirm),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													finish();
												}
											}).create().show();
							break;
						}
					}
					JSONArray tempInfoList = mDataObj.optJSONArray("items");
					// The test length() > PageSize - 1 means at least 20 items. For example, 20
					// items keep load-more on, while 19 or a missing array switch it off.
					if (tempInfoList != null && tempInfoList.length() > PageSize - 1) {
						mListView.setRemoreable(true);
					} else {
						mListView.setRemoreable(false);
					}

					if (!mIsReadMore)
						mDataList = tempInfoList;
					else {
						mIsReadMore = false;
						// mIsReadMore is cleared only on a successful append. The joined array
						// replaces mDataList, so the adapter receives the full list.
						mDataList = DataLoader.getInstance().joinJSONArray(mDataList, tempInfoList);
					}
					if (mListAdapter != null)
						((OnlineTeachingListAdapter) mListAdapter).setDataList(mDataList);
					break;
				} else {
					// A result that is not a JSONObject turns off load-more and changes nothing
					// else.
					mListView.setRemoreable(false);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}


	@Override
	protected void onResume() {
		super.onResume();
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((resultCode == RESULT_OK) && (resultCode != RESULT_CANCELED)) {
			switch (requestCode) {
			case 10025:
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

}
