/*
 * Loads and sends the user's desk messages for one consult type. Pull-to-refresh asks
 * MessageListMsgs and the send button posts MessageSendMsg. Both results come back to
 * taskFinished, which rebuilds the message array through FeedbackActivity.chatAfter and redraws
 * the list. The consult type must be set with setConsultChatType before onCreate runs the first
 * refresh.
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
 * 在线咨询: the conversation with the school's desk (fromResource 14), the questions sent with
 * the consult type ("typeNum") they are about.
 */
public class OnlineConsultChatFragment extends BaseFragment {
	ChatMsgViewAdapter mAdapter;
	JSONArray mMsgArr;
	String mConsultChatType;

	public void setConsultChatType(String type) {
		mConsultChatType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mAdapter = new ChatMsgViewAdapter(mActivity, DataLoader.getInstance().getHeaderUsetId(),
				DataLoader.getInstance().getUsetInfoKey("headImage"));
		// Gives the adapter resource 14, the same value the requests send as fromResource.
		mAdapter.setMsgType(14);
		mListView = (PullToRefreshListView) mMainLayout.findViewById(R.id.pullto_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("fromResource", 14);
				params.put("typeNum", mConsultChatType);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_MessageListMsgs, params, OnlineConsultChatFragment.this);
			}
		});
		// the layout's android:onClick names the activity; the fragment sends itself
		mMainLayout.findViewById(R.id.tv_sendview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendClick();
			}
		});
		// Starting the refresh here fires onRefresh, so the history loads as soon as the fragment
		// is created.
		mListView.startRefresh();
	}

	void onSendClick() {
		EditText editText = (EditText) mMainLayout.findViewById(R.id.et_content);
		String content = editText.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty and nothing is sent.
		if (Utils.isTextEmpty(content)) {
			Toast.makeText(mActivity, R.string.mates_publish_content_null, Toast.LENGTH_SHORT).show();
			return;
		}
		showDialogCustom();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("fromResource", 14);
		// typeNum is left out of the send request when no type was set.
		if (mConsultChatType != null)
			params.put("typeNum", mConsultChatType);
		params.put("content", EmojiUtils.convertToUnicode(content));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_MessageSendMsg, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		// One handler serves both tasks, so it closes the dialog and the refresh state whichever
		// task finished.
		removeDialogCustom();
		mListView.complete();
		if (result instanceof Error) {
			Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject) {
			mMsgArr = FeedbackActivity.chatAfter(taskType, (JSONObject) result, mMsgArr);
			// The input box is cleared only after a successful send, so a failed send keeps the
			// typed text.
			if (taskType == TaskType.TaskOrMethod_MessageSendMsg)
				((EditText) mMainLayout.findViewById(R.id.et_content)).setText("");
			mAdapter.setData(mMsgArr);
			mAdapter.notifyDataSetChanged();
			// Selecting the position past the last row scrolls the list to the newest message.
			mListView.setSelection(mAdapter.getCount());
		}
	}
}
