/*
 * Fetches one enrolment item by the "id" and "code" intent extras, then shows its name, a
 * status-specific message and background, and its explanation text. onCreate starts the request
 * behind a progress dialog. taskFinished closes the dialog and, on success, stores the "item"
 * object and renders it through initView.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONObject;

public class NewcomersInformBookActivity extends BaseActivity {

	/**
	 * Holds the server's "item" object. It stays null when the reply lacks that key, and then
	 * initView draws nothing.
	 */
	private JSONObject itemJsonObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enrollment_dormitory_check_in);
		findViewById(R.id.btn_dorm_checkin_jump).setVisibility(View.GONE);
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_ApiGetEnrol,
				DataLoader.getInstance().getEnrolGetEnrolParams(
						getIntent().getStringExtra("id"),
						getIntent().getStringExtra("code")), this);
	}

	private void initView() {
		if (itemJsonObj != null) {
			setTitleText(itemJsonObj.optString("name"));
			// Statuses other than 0, 1 and 2 leave the message and background unchanged, but the
			// explanation below is still set. An "xxdm" extra of 3 picks the alternate wording for
			// statuses 0 and 1; a missing extra reads as -1.
			switch (itemJsonObj.optInt("completeStatus")) {
			case 0:
				if (getIntent().getIntExtra("xxdm", -1) == 3)
					((TextView) findViewById(R.id.tv_info))
							.setText(R.string.enrol_dormitory_check_in_book4);
				else
					((TextView) findViewById(R.id.tv_info))
							.setText(R.string.enrol_dormitory_check_in_book3);
				findViewById(R.id.ll_news_checkin_before_info)
						.setBackgroundResource(R.drawable.bg_enrol_info_no);
				break;
			case 1:
				// Only the finished status reports RESULT_OK back to the caller.
				setResult(RESULT_OK);
				if (getIntent().getIntExtra("xxdm", -1) == 3)
					((TextView) findViewById(R.id.tv_info))
							.setText(R.string.enrol_dormitory_check_in_book5);
				else
					((TextView) findViewById(R.id.tv_info))
							.setText(R.string.enrol_dormitory_check_in_book);
				findViewById(R.id.ll_news_checkin_before_info)
						.setBackgroundResource(R.drawable.bg_enrol_info_finish);
				break;
			case 2:
				((TextView) findViewById(R.id.tv_info))
						.setText(R.string.enrol_dormitory_check_in_info7);
				findViewById(R.id.ll_news_checkin_before_info)
						.setBackgroundResource(R.drawable.bg_enrol_info_no);
				break;
			}
			((TextView) findViewById(R.id.dormitory_hint)).setText(itemJsonObj
					.optString("explain"));
		}
	}

	private void initData() {

	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		removeDialogCustom();
		// A null result changes nothing further, and an Error is shown as a short toast.
		if (null != result) {
			if (result instanceof Error) {
				Toast.makeText(NewcomersInformBookActivity.this,
						((Error) result).getMessage(), Toast.LENGTH_SHORT)
						.show();
			} else {
				switch (type) {
				case TaskOrMethod_ApiGetEnrol:
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("item")) {
						itemJsonObj = ((JSONObject) result).optJSONObject("item");
					}
					initView();
					initData();
					break;
				}
			}
		}
	}
}
