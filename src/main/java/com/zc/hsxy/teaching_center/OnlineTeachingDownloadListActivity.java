/*
 * Lists the teaching videos held in the local video cache, with a search box that filters them by
 * title or by the title's pinyin. onCreate first builds the download manager, then the list and
 * adapter that use it, then loads the cache into both mDataSource and the adapter. Filtering
 * always starts from the full mDataSource and hands only the matches to the adapter. Tapping a row
 * opens the detail screen under request 10025, and an OK result from it redraws the rows.
 */
package com.zc.hsxy.teaching_center;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;

import com.spare.pinyin.PinYin;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.adapter.OnlineTeachingListAdapter;
import com.zc.hsxy.teaching_center.utils.VideoCacheUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTeachingDownloadListActivity extends BaseActivity {
	private ListView mListView;
	private EditText mSearchTV;
	DownloadManager mDownloadManager;
	/**
	 * Holds the full, unfiltered cache list. It starts as an empty array, so filtering before a
	 * successful load simply yields an empty list.
	 */
	private JSONArray mDataSource = new JSONArray();
	private OnlineTeachingListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.online_teaching_video_download_list));
		setContentView(R.layout.activity_download_list);
		initDownloadData();
		initView();
		initData();
		// The result is set to OK up front, so any normal close reports OK to the caller.
		setResult(RESULT_OK);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		mListView = (ListView) findViewById(R.id.listView);
		mSearchTV = (EditText) findViewById(R.id.editview);
		mSearchTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable text) {
				// A new array is built on every edit, so the filter never narrows an earlier
				// filtered result.
				JSONArray mDataList = new JSONArray();
				for (int i = 0; i < mDataSource.length(); i++) {
					JSONObject object = mDataSource.optJSONObject(i);
					if (object != null) {
						String name = object.optString("title");
						String str = PinYin.getPinYin(name);
						// Matching is a plain substring test on the pinyin form or the raw title.
						// An empty box matches every row, because contains("") is true, so
						// clearing the text restores the full list.
						if (str.contains(text.toString()) || name.contains(text.toString())) {
							try {
								// Putting at index length() appends to the end of the array.
								mDataList.put(mDataList.length(), object);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				mAdapter.setDataList(mDataList);
			}
		});
		mAdapter = new OnlineTeachingListAdapter(this, mDownloadManager);
		mAdapter.setType(2);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Reads from the adapter's current (possibly filtered) list, so position i maps to
				// the visible row. No header offset is applied here.
				JSONObject object = mAdapter.getDataList().optJSONObject(i);
				if (object != null) {
					Intent intent = new Intent(OnlineTeachingDownloadListActivity.this, OnlineTeachingDetailActivity.class);
					intent.putExtra("id", object.optString("id"));
					intent.putExtra("logoLmg", object.optString("logoLmg"));
					intent.putExtra("uploadDate", object.optString("uploadDate"));
					startActivityForResult(intent, 10025);
				}
			}
		});

	}

	private void initDownloadData() {
		/* 多线程断点下载 最多3个任务，每个任务开启2条线程下载 */
		Config config = new Config();
		// Up to 3 download tasks at once, each using 2 threads, with connect and read timeouts of
		// 10 * 1000 = 10,000 ms.
		config.setDownloadThread(3);
		config.setEachDownloadThread(2);
		config.setConnectTimeout(10 * 1000);
		config.setReadTimeout(10 * 1000);
		mDownloadManager = DownloadService.getDownloadManager(this.getApplicationContext(), config);
	}

	private void initData() {
		try {
			// If reading or parsing the cache fails, the exception is only printed, and
			// mDataSource and the adapter keep their previous contents.
			mDataSource = VideoCacheUtil.getVideoCacheJsonArray(this);
			mAdapter.setDataList(mDataSource);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			// Redraws the existing rows on return without reloading the cache.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 10025 triggers a redraw.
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
