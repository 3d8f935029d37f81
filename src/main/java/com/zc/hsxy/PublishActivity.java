/*
 * Checks the title and body a user typed and posts them to a hobby group through
 * HobbygroupSavePost. taskFinished closes the screen with RESULT_OK on any result that is neither
 * null nor an error.
 */
package com.zc.hsxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;

import java.util.HashMap;

/**
 * Writes a new post in a hobby group ("hobbyGroupId"); answers RESULT_OK once the server stored it.
 */
public class PublishActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		setTitleText(R.string.mates_publish_title);
		TextView publish = (TextView) mMainLayout.findViewById(R.id.textview_right_text);
		publish.setText(R.string.mates_publish_send);
		publish.setVisibility(View.VISIBLE);
	}

	public void onRightBtnClick(View v) {
		String title = ((EditText) findViewById(R.id.edittext_title)).getText().toString().trim();
		String content = ((EditText) findViewById(R.id.edittext_content)).getText().toString().trim();
		// The checks run in the order title, body, length, on trimmed text. The first one that
		// fails shows its message and stops the send.
		if (Utils.isTextEmpty(title)) {
			Toast.makeText(this, R.string.mates_publish_title_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if (Utils.isTextEmpty(content)) {
			Toast.makeText(this, R.string.mates_publish_content_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// The limit applies to the trimmed body: 300 characters pass and 301 are refused.
		if (content.length() > 300) {
			Toast.makeText(this, R.string.publish_content_up, Toast.LENGTH_SHORT).show();
			return;
		}
		showDialogCustom(1001);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("hobbyGroupId", getIntent().getStringExtra("hobbyGroupId"));
		// The extra key is read as spelled "resouceType", and when the caller gives none, 9 is
		// sent.
		params.put("resourceType", getIntent().getIntExtra("resouceType", 9));
		params.put("name", title);
		params.put("content", EmojiUtils.convertToUnicode(content));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupSavePost, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result != null) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
