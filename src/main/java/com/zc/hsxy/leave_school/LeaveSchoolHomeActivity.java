/*
 * Home page of the leave-school flow. onCreate builds the header and the two section views, then
 * loadData requests the page data. taskFinished parses the "items" object with Gson into a
 * LeaveSchoolHomeEntity and calls updateData, which reveals the content and shows the next step or
 * the finished state. If "items" is missing, a dialog closes the page. Event 63 triggers a fresh
 * load, and tapping the header's transact group opens ESLeaveSchoolActivity.
 */
package com.zc.hsxy.leave_school;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.leave_school.entity.LeaveSchoolHomeEntity;
import com.zc.hsxy.leave_school.view.LeaveSchoolModelView;

import org.json.JSONObject;

public class LeaveSchoolHomeActivity extends BaseActivity {
	/**
	 * Set only by taskFinished; updateData reads it and must not run before it is set.
	 */
	private LeaveSchoolHomeEntity leaveSchoolHomeEntity;
	private LeaveSchoolModelView mNoticeView;
	private LeaveSchoolModelView mSelfServiceView;
	private View mHeaderView;
	/**
	 * True when the entity has no next step, meaning every step is done.
	 */
	private boolean mLeaveStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_school_home);
		setTitleText(R.string.leave_school_new_title);
		initView();
		loadData();
		
		EventManager.getInstance().setHandlerListenner(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 63:
					loadData();
					break;

				default:
					break;
				}
			}
		});
	}

	private void initView() {
		// The content stays hidden until updateData runs after a successful load, so the user
		// never sees empty sections.
		findViewById(R.id.full_layout).setVisibility(View.GONE);
		mNoticeView = (LeaveSchoolModelView) findViewById(R.id.leave_school_notice);
		mNoticeView.setTitle(getString(R.string.leave_school_notice));
		setRedBackIcon();
		mSelfServiceView = (LeaveSchoolModelView) findViewById(R.id.leave_school_self_service);
		mSelfServiceView.setTitle(getString(R.string.leave_school_self_service));
		mHeaderView = findViewById(R.id.header_view);
		mHeaderView.findViewById(R.id.tv_date).setVisibility(View.GONE);
		mHeaderView.findViewById(R.id.iv_status).setVisibility(View.GONE);
		mHeaderView.findViewById(R.id.group_tache).setVisibility(View.VISIBLE);
		initUserInfo();
	}

	/**
	 * Dialog 1001 is removed in taskFinished. This runs once at start and again on each event 63.
	 */
	private void loadData() {
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_LeaveSchoolHomeActivity, null, this);
	}

	/**
	 * The header click handler is attached only when user info exists; without it, tapping the
	 * header does nothing.
	 */
	private void initUserInfo() {
		JSONObject userInfo = DataLoader.getInstance().getUserInfoObj();
		if (userInfo != null) {
			ImageLoader.getInstance().displayImage(userInfo.optString("gktx"),
					(ImageView) mHeaderView.findViewById(R.id.iv_header),
					ImageLoaderConfigs.displayImageOptions);
			((TextView) mHeaderView.findViewById(R.id.tv_username)).setText(userInfo
					.optString("xm"));
			((TextView) mHeaderView.findViewById(R.id.tv_number)).setText(String
					.format(getString(R.string.leave_school_xh),
							userInfo.optString("xh")));
			((TextView) mHeaderView.findViewById(R.id.tv_profession)).setText(String
					.format(getString(R.string.leave_school_profession),
							userInfo.optString("zymc")));
			((TextView) mHeaderView.findViewById(R.id.tv_grade)).setText(String
					.format(getString(R.string.leave_school_grade),
							userInfo.optString("zymc"), userInfo.optString("rxnj")));
			// 正在办理
			mHeaderView.findViewById(R.id.group_transact).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					onEnrolClick(view);
				}
			});
		}
	}

	/**
	 * The finished state hides the tips line and replaces the next-step text with a fixed message.
	 * Otherwise the tips line shows the next step's name through the enrol format.
	 */
	private void updateData() {
		findViewById(R.id.full_layout).setVisibility(View.VISIBLE);
		mLeaveStatus = Utils.isTextEmpty(leaveSchoolHomeEntity.getNext());
		if (mLeaveStatus) {
			((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish_tips)).setVisibility(View.GONE);
			((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish)).setText("已完成所有流程");
		} else {
			((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish_tips)).setText(String.format(getString(R.string.enrol_enroll_next), leaveSchoolHomeEntity.getNext()));
		}
		mNoticeView.setData(leaveSchoolHomeEntity.getNeedKnow());
		mSelfServiceView.setData(leaveSchoolHomeEntity.getSelfService());
		// The reminder text changes only when the tip is non-empty; an empty tip keeps the earlier
		// text.
		if (!Utils.isTextEmpty(leaveSchoolHomeEntity.getTip())) {
			((TextView) findViewById(R.id.tv_reminder)).setText(leaveSchoolHomeEntity.getTip());
		}
	}
	
	private void onEnrolClick(View view){
		Intent intent = new Intent(this, ESLeaveSchoolActivity.class);
		startActivity(intent);
	}

	/**
	 * Always removes the loading dialog. An Error result becomes a toast. A home-data reply
	 * without a non-null "items" object shows a dialog whose confirm button dismisses it and
	 * finishes this activity.
	 */
	@Override
	public void taskFinished(TaskType type, Object result, boolean isCache) {
		super.taskFinished(type, result, isCache);
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_LeaveSchoolHomeActivity:
					if (result instanceof JSONObject) {
						if (((JSONObject) result).has("items")
								&& ((JSONObject) result).optJSONObject("items") != null) {
							Gson gson = new Gson();
							// Gson maps the "items" JSON onto the entity's fields by name;
							// updateData then reads the next step, the notice list, the
							// self-service list and the tip from it.
							leaveSchoolHomeEntity = gson.fromJson(((JSONObject) result).optJSONObject("items").toString(),
									LeaveSchoolHomeEntity.class);
							updateData();
						} else {
							new AlertDialog.Builder(this)
									.setMessage(getString(R.string.no_data_inmediatery))
									.setPositiveButton(getString(R.string.confirm),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													dialog.dismiss();
													finish();
												}
											}).create().show();
						}
					}
					break;

				default:
					break;
				}
			}
		}

	}
}
