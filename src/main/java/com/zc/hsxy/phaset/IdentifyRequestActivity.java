/*
 * Shows a verification request message and lets the user agree to it or reject it, unless the
 * intent's "verifyStatus" says it was already answered. A button click sends the intent's id and
 * fromId with the chosen status. On success, the user data is reloaded unless the screen was
 * opened from registration. A confirmation dialog then returns RESULT_OK and closes the screen.
 */
package com.zc.hsxy.phaset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.priledor.emoji.EmojiUtils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

public class IdentifyRequestActivity extends BaseActivity {
	int mStatu = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify_request);
		setTitleText(R.string.identify_msg);
		((TextView) findViewById(R.id.tv_msg)).setText(EmojiUtils.getEmojiCharSequence(getIntent()
				.getStringExtra("content")));
		// Status 2 shows "agreed" and status 3 shows "ignored". Any other value, including a
		// missing one (which defaults to 1), shows the buttons.
		switch (getIntent().getIntExtra("verifyStatus", 1)) {
		case 2:
		case 3:
			findViewById(R.id.group_btn).setVisibility(View.GONE);
			findViewById(R.id.tv_statu).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_statu)).setText(getIntent()
					.getIntExtra("verifyStatus", 1) == 2 ? R.string.agree_already
					: R.string.ignore_already);
			break;
		default:
			findViewById(R.id.tv_statu).setVisibility(View.GONE);
			findViewById(R.id.group_btn).setVisibility(View.VISIBLE);
			break;
		}
	}

	public void onIdentifyClick(View v) {
		showDialogCustom(1002);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", getIntent().getStringExtra("id"));
		params.put("fromId", getIntent().getStringExtra("fromId"));
		// Any other view id leaves mStatu at its previous value, initially 0.
		switch (v.getId()) {
		case R.id.tv_agree:
			mStatu = 2;
			break;
		case R.id.tv_reject:
			mStatu = 3;
			break;
		}
		params.put("verifyStatus", mStatu);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_UserVerifyPatriarch, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result,
			boolean isLocalData) {
		super.taskFinished(taskType, result, isLocalData);
		removeDialogCustom();
		if (result == null)
			return;
		// Only Error results show a toast; any other non-null result goes on to the success
		// handling.
		if (result instanceof Error)
			Toast.makeText(this, ((Error) result).getMessage(), 0).show();
		else {
			switch (taskType) {
			case TaskOrMethod_UserVerifyPatriarch:

				// Reloads the user data with no listener, so its result isn't handled here.
				if (!getIntent().getBooleanExtra("fromRegister", false))
					DataLoader.getInstance().startTaskForResult(
							TaskType.TaskOrMethod_UserGetUser, null, null);

				// The dialog can't be cancelled, so the user must press confirm, which sets
				// RESULT_OK and finishes the screen.
				new AlertDialog.Builder(this)
						.setMessage(
								mStatu == 2 ? R.string.agree_already
										: R.string.ignore_already)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										setResult(RESULT_OK);
										finish();
									}
								}).show();
				break;

			default:
				break;
			}
		}
	}
}
