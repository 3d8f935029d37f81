/*
 * Loads the user's friends through DataLoader and shows each one's nickname, self-introduction and
 * round head image in a pull-to-refresh list. onCreate wires the adapter, a refresh listener that
 * starts TaskOrMethod_UserListFriends, and the tap handler, then calls startRefresh to fetch the
 * first load. taskFinished stores the response's "items" array in mFriendArr and redraws. A tap
 * passes that friend's JSON as the "data" extra to FeedbackActivity, which reads its "id" and
 * "nickName" for the conversation.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's friends; a tap opens the conversation with that friend.
 */
public class ContactListActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private ContentAdapter mAdapter;
	/**
	 * This is null until the first successful load, and again whenever a response has no "items"
	 * array. getCount and the tap handler both treat null as an empty list.
	 */
	private JSONArray mFriendArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriends);
		setTitleText(R.string.mates_friends_title);
		mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		mListView.setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mFriendArr == null ? 0 : mFriendArr.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(ContactListActivity.this, R.layout.listcell_chat_firends, null);
				// optJSONObject returns null for an entry that is not an object, and such a row is
				// then left unfilled.
				JSONObject obj = mFriendArr.optJSONObject(position);
				if (obj != null) {
					((TextView) convertView.findViewById(R.id.chat_name_firend)).setText(obj.optString("nickName"));
					((TextView) convertView.findViewById(R.id.chat_msg_firend)).setText(obj.optString("selfIntroduction"));
					ImageLoader.getInstance().displayImage(obj.optString("headImage"),
							(ImageView) convertView.findViewById(R.id.chat_firend_head_image), ImageLoaderConfigs.displayImageOptionsRound);
				}
				return convertView;
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull fetches the whole list again. There is no paging, so the result
				// replaces mFriendArr rather than extending it.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserListFriends, null, ContactListActivity.this);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's pull header is row 0
				JSONObject obj = mFriendArr == null ? null : mFriendArr.optJSONObject(position - 1);
				if (obj != null)
					startActivity(new Intent(ContactListActivity.this, FeedbackActivity.class).putExtra("data", obj.toString()));
			}
		});
		mListView.startRefresh();
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		// complete runs before the result is checked, so the pull header stops on errors as well
		// as on success.
		mListView.complete();
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject) {
			// A response without "items" sets the array to null, which empties the list.
			mFriendArr = ((JSONObject) result).optJSONArray("items");
			mAdapter.notifyDataSetChanged();
		}
	}
}
