/*
 * Keyword search over the same online-teaching list task, sending the text in the box as "keyWord"
 * along with the page index and size. Pressing the search key, or Enter, with non-empty text
 * starts the pull list's refresh, which runs onRefreshData for page 1, while load-more runs
 * onRemoreData for the next page. taskFinished replaces or appends results according to
 * mIsReadMore, in the same way as the full list. Unlike the full list, an empty first page shows a
 * toast and clears the results instead of closing the screen.
 */
package com.zc.hsxy.teaching_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.adapter.OnlineTeachingListAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线教学视频搜索
 */
public class OnlineTeachingSearchActivity extends BaseActivity {
	// 页数
	int mPageNo = 1;
	static final int PageSize = 20;
	private PullToRefreshListView mListView;
	private JSONArray mDataList;
	// 是否是翻页
	boolean mIsReadMore = false;
	private OnlineTeachingListAdapter mAdapter;
	DownloadManager mDownloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNavibar().setVisibility(View.GONE);
		setContentView(R.layout.activity_online_teaching_search);

		EditText et = (EditText) findViewById(R.id.editview);
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event can be null for soft-keyboard actions, hence the null check before
				// reading its key code. Returning true consumes every editor action, not only
				// search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String content = ((EditText) findViewById(R.id.editview)).getText().toString();
					if (!Utils.isTextEmpty(content)) {
						Utils.removeSoftKeyboard(OnlineTeachingSearchActivity.this);
						// mListView is assigned later in onCreate, which works because this
						// listener only fires on user input after onCreate has finished.
						mListView.startRefresh();
					} else {
						Toast.makeText(OnlineTeachingSearchActivity.this, getResources().getString(R.string.teaching_center_search), Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});
		mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		// Must come before initListView, because the adapter is constructed with mDownloadManager.
		initDownloadData();
		initListView();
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

	private void initListView() {
		mAdapter = new OnlineTeachingListAdapter(this, mDownloadManager);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshData();
			}
		});
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				onRemoreData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Subtracts 1 to skip the single row ahead of the data, so position 1 maps to item
				// 0.
				JSONObject object = mDataList.optJSONObject(i - 1);
				if (object != null) {
					Intent intent = new Intent(OnlineTeachingSearchActivity.this, OnlineTeachingDetailActivity.class);
					intent.putExtra("id", object.optString("id"));
					intent.putExtra("logoLmg", object.optString("logoLmg"));
					intent.putExtra("uploadDate", object.optString("uploadDate"));
					startActivityForResult(intent, 10025);
				}
			}
		});
	}

	private void onRefreshData() {
		// The box is read again on every request, so the keyword sent is whatever it holds at that
		// moment.
		String content = ((EditText) findViewById(R.id.editview)).getText().toString();
		if (!Utils.isTextEmpty(content)) {
			mPageNo = 1;
			mIsReadMore = false;
			HashMap<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("pageIndex", mPageNo);
			mParams.put("pageSize", PageSize);
			mParams.put("keyWord", content);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_OnlineTechList, mParams, OnlineTeachingSearchActivity.this);
		} else {
			// With empty text, no request is sent. The pull indicator is just stopped so it does
			// not keep spinning.
			mListView.complete();
		}
	}

	private void onRemoreData() {
		String content = ((EditText) findViewById(R.id.editview)).getText().toString();
		if (!Utils.isTextEmpty(content)) {
			mIsReadMore = true;
			// mPageNo is only incremented when a request is actually sent, so an empty box never
			// shifts the page count.
			mPageNo++;
			HashMap<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("pageIndex", mPageNo);
			mParams.put("pageSize", PageSize);
			mParams.put("keyWord", content);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_OnlineTechList, mParams, OnlineTeachingSearchActivity.this);
		} else {
			mListView.complete();
		}
	}

	public void onCancelClick(View v) {
		finish();
	}

	public void onSearchTextDelete(View v) {
		((EditText) findViewById(R.id.editview)).setText("");
		// Clearing the text also empties the shown results, by passing null to the adapter.
		mDataList = null;
		mAdapter.setDataList(mDataList);
	}

	/**************************************
	 * 网络回调
	 **************************************/
	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isLoadLocalData) {
		super.taskFinished(taskType, result, isLoadLocalData);
		if (mListView != null) {
			mListView.complete();
		}
		if (result == null)
			return;
		// A failed load-more gives its page number back. For example, if page 2 fails, mPageNo
		// returns to 1, so the next load-more retries page 2.
		if (mIsReadMore && (result instanceof Error || result instanceof Exception || result instanceof String))
			mPageNo--;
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
						if (mDataObj.optJSONArray("items") != null && mDataObj.optJSONArray("items").length() > 0) {
							isnoData = false;
						} else {
							isnoData = true;
						}

						// An empty first page shows a toast and clears the previous search's results.
						if (isnoData) {
							Toast.makeText(OnlineTeachingSearchActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
							mDataList = null;
							mAdapter.setDataList(mDataList);
							break;
						}
					}
					JSONArray tempInfoList = mDataObj.optJSONArray("items");
					// As on the full list, at least 20 returned items (length() > 19) keep
					// load-more enabled.
					if (tempInfoList != null && tempInfoList.length() > PageSize - 1) {
						mListView.setRemoreable(true);
					} else {
						mListView.setRemoreable(false);
					}

					if (!mIsReadMore)
						mDataList = tempInfoList;
					else {
						mIsReadMore = false;
						// Appends the next page to the current results, and clears the flag only
						// once the append has succeeded.
						mDataList = DataLoader.getInstance().joinJSONArray(mDataList, tempInfoList);
					}
					if (mAdapter != null)
						mAdapter.setDataList(mDataList);
					break;
				} else {
					// A reply that is not a JSONObject turns off load-more and leaves the shown
					// list unchanged.
					mListView.setRemoreable(false);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the detail screen (request 10025) triggers a redraw of the rows.
		if ((resultCode == RESULT_OK) && (resultCode != RESULT_CANCELED)) {
			switch (requestCode) {
			case 10025:
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

}
