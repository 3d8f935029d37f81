/*
 * Fills the dialog with one tappable row for each string in the report-reasons array. A tap builds
 * the request parameters, starts the report task through DataLoader with this dialog as the
 * listener, and closes the dialog without waiting. The outcome appears later as a toast on the
 * activity, because the dialog is already gone when taskFinished runs.
 */
package com.priledor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskListener;
import com.model.TaskType;
import com.zc.hsxy.R;

import java.util.HashMap;

/**
 * Report dialog of a post: the user picks a reason and the report is sent to the server.
 * userId is the reported user (null for the post's author), postId the post.
 */
public class Mdialog extends Dialog implements TaskListener {
	private Activity mActivity;
	private String mUserId;
	private String mPostId;

	public Mdialog(Activity activity, String userId, String postId) {
		super(activity);
		mActivity = activity;
		mUserId = userId;
		mPostId = postId;
		setContentView(R.layout.dialog_report_item);
		setTitle(R.string.umeng_report);
		LinearLayout group = (LinearLayout) findViewById(R.id.dialog_listview);
		for (final String reason : activity.getResources().getStringArray(R.array.mates_report_reasons)) {
			TextView item = new TextView(activity);
			// Padding is given in raw pixels, not dp.
			item.setPadding(40, 30, 40, 30);
			item.setTextSize(16);
			item.setText(reason);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					report(reason);
				}
			});
			group.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void report(String reason) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("postId", mPostId);
		// When userId is null it is left out of the request entirely rather than sent as null.
		if (mUserId != null)
			params.put("userId", mUserId);
		params.put("reason", reason);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupReportPost, params, this);
		// The dialog closes immediately after the task starts; the result arrives later in
		// taskFinished, which toasts through mActivity.
		dismiss();
	}

	@Override
	public void taskStarted(TaskType type) {
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		// An Error result shows its own message and any other non-null result shows the success
		// text; a null result shows nothing.
		if (result instanceof Error)
			Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		else if (result != null)
			Toast.makeText(mActivity, R.string.mates_report_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void taskIsCanceled(TaskType type) {
	}
}
