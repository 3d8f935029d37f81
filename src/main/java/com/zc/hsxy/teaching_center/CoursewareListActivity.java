/*
 * Shows a paged list of courseware on a pull-to-refresh list. A refresh requests page 1 and
 * replaces the data, while load-more increments the page and appends. taskFinished uses the size
 * of each page to decide whether more can be loaded. Tapping a row opens the detail screen, and a
 * RESULT_OK return repaints the list.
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
import com.zc.hsxy.teaching_center.adapter.CoursewareListAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareListActivity extends ListViewPullActivity
{
	JSONArray mDataList;
	DownloadManager mDownloadManager;
	/**
	 * Rows per request, and also the size that signals another page may exist.
	 */
	static final int PageSize = 20;
	int mPageNo = 1;

	/**
	 * Marks the request in flight as load-more, so taskFinished appends the page or, on failure,
	 * rolls back mPageNo.
	 */
	boolean mIsReadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate so mDownloadManager is already set if the base class builds
		// the adapter during its own onCreate.
		initDownloadData();
		super.onCreate(savedInstanceState);

		setTitleText(getString(R.string.courseware_list_title));

		initView();

		mListView.startRefresh();
	}

	private void initDownloadData()
	{
		Config config = new Config();
		config.setDownloadThread(5);
		config.setEachDownloadThread(2);
		config.setConnectTimeout(10 * 1000);
		config.setReadTimeout(10 * 1000);

		mDownloadManager = DownloadService.getDownloadManager(getApplicationContext(), config);
	}

	private void initView()
	{
		findViewById(R.id.ico_search).setVisibility(View.VISIBLE);
		mListView.setBackgroundColor(getResources().getColor(R.color.eeeeee));

	}

	/**
	 * 点击了右上角放大镜以后跳转到搜索界面
	 * 
	 * @param v
	 */
	public void onSearchClick(View v)
	{
		startActivity(new Intent(this, CoursewareSearchActivity.class));
	}

	@Override
	public void getHeaderView()
	{
	}

	@Override
	public void getAdapter()
	{
		mListAdapter = new CoursewareListAdapter(this, mDownloadManager);
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id)
	{
		if (mDataList == null || mDataList.length() == 0)
		{
			return;
		}
		// The minus one offsets the list's leading row; position 0 gives optJSONObject(-1), which
		// returns null, so nothing opens.
		JSONObject obj = mDataList.optJSONObject(position - 1);
		if (obj != null)
		{
			Intent intent = new Intent(this, CoursewareDetailActivity.class);
			intent.putExtra("id", obj.optString("id"));
			// Request code 10026 is matched in onActivityResult.
			startActivityForResult(intent, 10026);
		}
	}

	@Override
	public void OnRefreshListener()
	{
		// 先开启请求获取数据
		mIsReadMore = false;
		mPageNo = 1;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);

		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_Courseware_List, params, this);
	}

	@Override
	public void OnRemoreListener()
	{
		mIsReadMore = true;
		// The page number is advanced before the request; taskFinished undoes this if the request
		// fails.
		mPageNo++;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);

		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_Courseware_List, params, this);

	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory)
	{
		super.taskFinished(type, result, isHistory);
		if (mListView != null)
		{
			mListView.complete();
		}

		if (result != null)
		{
			// Example: if a load-more of page 2 fails, mPageNo returns to 1, so the next load-more
			// asks for page 2 again.
			if (mIsReadMore && (result instanceof Error || result instanceof Exception || result instanceof String))
			{
				mPageNo--;
			}

			if (result instanceof Error)
			{
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();

			} else if (result instanceof Exception)
			{
				Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();

			} else if (result instanceof String)
			{
				Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();

			} else
			{
				switch (type)
				{
				case TaskOrMethod_Courseware_List:
					if (result instanceof JSONObject)
					{
						JSONObject mDataObj = (JSONObject) result;

						// Only an empty first page shows the dialog that closes this screen; an
						// empty load-more page just falls through.
						if (!mIsReadMore && (!mDataObj.has("data") || mDataObj.optJSONArray("data").length() <= 0))
						{
							new AlertDialog.Builder(this).setMessage(getString(R.string.no_data_inmediatery)).setPositiveButton(getString(R.string.confirm),
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.dismiss();

											finish();
										}
									}).create().show();
							break;
						}

						// A page with more than PageSize - 1 rows, i.e. all 20, enables load-more;
						// 12 rows disables it.
						JSONArray tempInfoList = mDataObj.optJSONArray("data");

						// 还是能否上拉加载更多，这“跟返回的数据大小相关”
						if (tempInfoList != null && tempInfoList.length() > PageSize - 1)
						{
							mListView.setRemoreable(true);
						} else
						{
							mListView.setRemoreable(false);

						}

						// 如果不是加载更多
						if (!mIsReadMore)
						{
							mDataList = tempInfoList;

						} else
						{
							mIsReadMore = false;

							// joinJSONArray combines the rows already shown with the new page.
							mDataList = DataLoader.getInstance().joinJSONArray(mDataList, tempInfoList);
						}

						if (mListAdapter != null)
						{
							mListAdapter.notifyDataSetChanged();
							((CoursewareListAdapter) mListAdapter).setDataList(mDataList);
						}

					} else
					{
						// A result that is not a JSONObject disables load-more.
						mListView.setRemoreable(false);
					}
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Repaints the rows from the current data each time the screen returns to the front;
		// nothing is reloaded.
		if (mListAdapter != null)
		{
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK for 10026, which the detail screen sets after loading its data, triggers
		// the repaint, and the list is not fetched again.
		if (resultCode == RESULT_OK && resultCode != RESULT_CANCELED)
		{
			switch (requestCode)
			{
			case 10026:
				if (mListAdapter != null)
				{
					mListAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}
