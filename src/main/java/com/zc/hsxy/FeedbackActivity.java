/*
 * Lists and sends the messages of one conversation. onCreate reads the intent to choose the
 * channel: mFromResource is 14 for the feedback desk, the message's own "fromResource" for a
 * received message, and 1 for a chat with a user. It also sets the other party mOtherId and the
 * desk's mTypeNum, and the refresh and send requests both carry these values. taskFinished passes
 * each list or send result through chatAfter, hands the array to ChatMsgViewAdapter and scrolls to
 * the bottom. chatAfter is static and takes and returns the array, so it holds no screen state.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A conversation: with the school's feedback desk ("isFeedback"; a consultation desk by "typeNum"),
 * or with the user or message sender given as JSON in "data".
 */
public class FeedbackActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private ChatMsgViewAdapter mAdapter;
	private JSONArray mMsgArr;
	/**
	 * The channel is sent as "fromResource". The default 1 is the user-to-user chat, and onCreate
	 * replaces it for a desk or a message.
	 */
	private int mFromResource = 1;
	private String mOtherId;
	private String mTypeNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		JSONObject data = null;
		// A malformed "data" string is only logged. data then stays null, and the check below
		// falls back to the feedback desk.
		try {
			if (getIntent().hasExtra("data"))
				data = new JSONObject(getIntent().getStringExtra("data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (getIntent().getBooleanExtra("isFeedback", false) || data == null) {
			mFromResource = 14;
			// "typeNum" is read through getExtras().get, so an int or a string extra both become
			// their string form: the int 3 becomes "3".
			mTypeNum = getIntent().hasExtra("typeNum") ? String.valueOf(getIntent().getExtras().get("typeNum")) : null;
			setTitleText(R.string.mates_feedback_title);
		} else if (data.has("fromResource")) {
			// a message: the conversation with its sender
			mFromResource = data.optInt("fromResource");
			mOtherId = data.optString("fromId");
			setTitleText(R.string.message_title);
		} else {
			mOtherId = data.optString("id");
			setTitleText(data.optString("nickName"));
		}
		mAdapter = new ChatMsgViewAdapter(this, DataLoader.getInstance().getHeaderUsetId(),
				DataLoader.getInstance().getUsetInfoKey("headImage"));
		// Channel 1 is mapped to message type 0 for the adapter. Every other channel passes
		// through unchanged, so 14 stays 14.
		mAdapter.setMsgType(mFromResource == 1 ? 0 : mFromResource);
		mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("fromResource", mFromResource);
				if (mOtherId != null)
					params.put("otherId", mOtherId);
				// The key is put even when mTypeNum is null, so both requests always carry a
				// "typeNum" entry.
				params.put("typeNum", mTypeNum);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_MessageListMsgs, params, FeedbackActivity.this);
			}
		});
		mListView.startRefresh();
	}

	public void onSendClick(View v) {
		EditText editText = (EditText) findViewById(R.id.et_content);
		String content = editText.getText().toString().trim();
		if (Utils.isTextEmpty(content)) {
			Toast.makeText(this, R.string.mates_publish_content_null, Toast.LENGTH_SHORT).show();
			return;
		}
		showDialogCustom(1001);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("fromResource", mFromResource);
		if (mOtherId != null)
			params.put("toUserId", mOtherId);
		params.put("typeNum", mTypeNum);
		params.put("content", EmojiUtils.convertToUnicode(content));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_MessageSendMsg, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		mListView.complete();
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject) {
			mMsgArr = chatAfter(taskType, (JSONObject) result, mMsgArr);
			// The edit box is cleared only after a successful send, so a failed send keeps the
			// typed text for another try.
			if (taskType == TaskType.TaskOrMethod_MessageSendMsg)
				((EditText) findViewById(R.id.et_content)).setText("");
			mAdapter.setData(mMsgArr);
			mAdapter.notifyDataSetChanged();
			// The list also holds its pull header, so the last row's index equals the adapter
			// count, and selecting it scrolls to the newest message.
			mListView.setSelection(mAdapter.getCount());
		}
	}

	/** The conversation after a list or a sent message, emoji shown; also the consult chat's. */
	static JSONArray chatAfter(TaskType taskType, JSONObject result, JSONArray msgArr) {
		switch (taskType) {
		case TaskOrMethod_MessageListMsgs:
			// the server lists newest first; the chat reads oldest first
			JSONArray items = result.optJSONArray("items");
			msgArr = new JSONArray();
			// This copies in reverse from the last index, so items [c, b, a] become [a, b, c]. A
			// missing "items" starts i at -1, which leaves an empty conversation rather than null.
			for (int i = items == null ? -1 : items.length() - 1; i >= 0; i--)
				msgArr.put(items.opt(i));
			break;
		case TaskOrMethod_MessageSendMsg:
			JSONArray one = new JSONArray();
			// The send response's "item" is appended at the end as the newest message, without
			// fetching the list again.
			one.put(result.optJSONObject("item"));
			msgArr = DataLoader.getInstance().joinJSONArray(msgArr, one);
			break;
		default:
			break;
		}
		// This runs for both task types and for the default branch, whose array is otherwise
		// returned unchanged.
		EmojiUtils.replaceEmoji(msgArr);
		return msgArr;
	}
}
