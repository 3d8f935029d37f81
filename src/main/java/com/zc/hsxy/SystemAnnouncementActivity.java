/*
 * Pages through messages with MessageListMsgs, 20 per page. Refresh resets to page 1 and replaces
 * the rows; load-more bumps the page, sets mIsReadMore and appends. mIsReadMore is how
 * taskFinished tells the two apart, and it is cleared after each result.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The school's announcements to the user (system messages, fromResource 0), newest first.
 */
public class SystemAnnouncementActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private ContentAdapter mAdapter;
	/**
	 * Null until the first result, which getCount treats as zero rows.
	 */
	private JSONArray mDataArr;
	private int mPageNo = 1;
	private boolean mIsReadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		setTitleText(R.string.announcement_title);
		mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		mListView.setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mDataArr == null ? 0 : mDataArr.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(SystemAnnouncementActivity.this, R.layout.listcell_announcement, null);
				JSONObject obj = mDataArr.optJSONObject(position);
				if (obj != null) {
					((TextView) convertView.findViewById(R.id.announcement_content)).setText(obj.optString("content"));
					((TextView) convertView.findViewById(R.id.announcement_time)).setText(Utils.friendlyTime(
							SystemAnnouncementActivity.this, obj.optLong("createDate")));
				}
				return convertView;
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPageNo = 1;
				load();
			}
		});
		// Load-more stays off until a full first page arrives, so it cannot fire before page 1.
		mListView.setRemoreable(false);
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				mPageNo++;
				mIsReadMore = true;
				load();
			}
		});
		mListView.startRefresh();
	}

	private void load() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("fromResource", 0);
		params.put("pageNo", mPageNo);
		params.put("pageSize", 20);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_MessageListMsgs, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		mListView.complete();
		if (result instanceof Error) {
			// A failed load-more steps the page back so the next try asks for the same page. For
			// example, page 2 fails, mPageNo returns to 1, and the next load-more asks for 2
			// again.
			if (mIsReadMore)
				mPageNo--;
			mIsReadMore = false;
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject) {
			JSONArray temp = ((JSONObject) result).optJSONArray("items");
			// More than 19 rows means a full page of 20, so another page may exist. For example,
			// 20 rows keep load-more on and 12 turn it off.
			mListView.setRemoreable(temp != null && temp.length() > 19);
			if (mIsReadMore) {
				mIsReadMore = false;
				mDataArr = DataLoader.getInstance().joinJSONArray(mDataArr, temp);
			} else
				mDataArr = temp;
			mAdapter.notifyDataSetChanged();
		}
	}
}
