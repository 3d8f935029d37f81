/*
 * Shows the details of one published position, identified by the Integer extra "id", plus a "sign"
 * extra that names the screen that opened it. onCreate starts a TaskOrMethod_InternPublish request
 * and shows dialog 1001. taskFinished removes the dialog, parses the "publish" object with Gson
 * and passes it to setTexts, which fills the text views, the audit badge and the confirm button.
 * The confirm button opens JobRequestActivity with the whole record. This activity registers
 * itself as that class's update listener, and setPullDate later refreshes the badge and button
 * from the returned "item". Both setTexts and setPullDate write to views that initView looks up,
 * so they depend on it having run.
 */
package com.zc.hsxy.job.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.job.entity.JobPubLish;

import java.util.HashMap;

import org.json.JSONObject;

public class JobIntroduceActivity extends BaseActivity implements
		JobRequestActivity.UpdateListeners {

	private Context mContext;
	private TextView mTv_job_intro_name;
	private TextView mTtv_job_price;
	private TextView mTv_job_name_number;
	private TextView mTv_job_release_date;
	private TextView mTv_job_intro_company;
	private TextView mTv_job_contacts;
	private TextView mTv_job_phone;
	private TextView mTv_job_email;
	private TextView mTv_job_working_hours;
	private TextView mTv_job_working_address;
	private TextView mTv_job_request_content;
	private TextView mTv_job_confirm;
	private ImageView mIv_job_introduce_state;
	/**
	 * Caller tag from the intent: "JobList" enables the audit badge in setTexts, and "workLog"
	 * hides the badge.
	 */
	private String mSign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_introduce);
		mContext = this;
		// Failures in this block, such as missing extras, are only printed. The views are still
		// looked up and the listener is still registered, but no request is sent if the failure
		// happens before startTaskForResult.
		try {
			Intent intent = getIntent();
			// These casts require "id" to be stored as an Integer and "sign" as a String, which is
			// how both list screens store them.
			int id = (Integer) intent.getExtras().getSerializable("id");
			mSign = (String) intent.getExtras().getSerializable("sign");
			setTitleText(R.string.job_introduce_title);
			// The InternPublish case in taskFinished removes this dialog in both its success and
			// its non-success branch.
			showDialogCustom(1001);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("internPublishId", id);
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_InternPublish, params, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initView();
		BackUpdateData();
	}

	private void initView() {
		mTv_job_intro_name = (TextView) findViewById(R.id.tv_job_intro_name);
		mTtv_job_price = (TextView) findViewById(R.id.tv_job_price);
		mTv_job_name_number = (TextView) findViewById(R.id.tv_job_name_number);
		mTv_job_release_date = (TextView) findViewById(R.id.tv_job_release_date);
		mTv_job_intro_company = (TextView) findViewById(R.id.tv_job_intro_company);
		mTv_job_contacts = (TextView) findViewById(R.id.tv_job_contacts);
		mTv_job_phone = (TextView) findViewById(R.id.tv_job_phone);
		mTv_job_email = (TextView) findViewById(R.id.tv_job_email);
		mTv_job_working_hours = (TextView) findViewById(R.id.tv_job_working_hours);
		mTv_job_working_address = (TextView) findViewById(R.id.tv_job_working_address);

		mTv_job_request_content = (TextView) findViewById(R.id.tv_job_request_content);
		mTv_job_confirm = (TextView) findViewById(R.id.tv_job_confirm);
		mIv_job_introduce_state = (ImageView) findViewById(R.id.iv_job_introduce_state);

	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(mContext, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_InternPublish:
					if (result instanceof JSONObject
							&& ((JSONObject) result).optString("result").equals(
									"1")) {
						Gson gson = new Gson();
						// The "publish" value is read as a string, and optString gives an empty
						// string when the key is missing. Gson returns null for empty input, and
						// setTexts then skips filling the texts.
						JobPubLish mDatas = gson.fromJson(
								((JSONObject) result).optString("publish"),
								JobPubLish.class);
						removeDialogCustom();
						setTexts(mDatas);
						break;
					} else {
						removeDialogCustom();
						Toast.makeText(this,
								R.string.activity_common_service_get_fail,
								Toast.LENGTH_SHORT).show();
						break;
					}
				default:
					break;
				}
			}
		}
	}

	private void BackUpdateData() {
		// Registers through a static setter on JobRequestActivity so that screen can pass its
		// result back here through setPullDate.
		JobRequestActivity.setUpdateListener(JobIntroduceActivity.this);
	}

	private void setTexts(final JobPubLish mDatas) {

		// State "0" shows the confirm button, but the audit switch below runs afterwards and can
		// override that. For example, audit status "2" hides the button even when state is "0".
		if (mDatas != null && mDatas.getState().equals("0")) {
			mTv_job_confirm.setVisibility(View.VISIBLE);
		} else {
			mTv_job_confirm.setVisibility(View.GONE);
		}

		// The badge appears only for the "JobList" caller and a non-null audit status. Statuses
		// "1" and "3" show the same badge and relabel the confirm button with
		// job_state_wei_tongguo. Statuses "0" and "2" hide the button. Any other value leaves the
		// badge visible with its previous image.
		if (mDatas != null && mDatas.getAuditStatus() != null
				&& mSign.equals("JobList")) {
			mIv_job_introduce_state.setVisibility(View.VISIBLE);
			switch (mDatas.getAuditStatus()) {
			case "0":
				// 审核中
				mIv_job_introduce_state.setImageDrawable(mContext
						.getResources()
						.getDrawable(R.drawable.dinggang_shenhezhong));
				mTv_job_confirm.setVisibility(View.GONE);
				break;
			case "1":
				mIv_job_introduce_state.setImageDrawable(mContext
						.getResources()
						.getDrawable(R.drawable.shenhe_weitongguo));
				mTv_job_confirm.setVisibility(View.VISIBLE);
				mTv_job_confirm.setText(getResources().getString(
						R.string.job_state_wei_tongguo));
				break;
			case "2":
				mIv_job_introduce_state.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.shenhe_tongguo));
				mTv_job_confirm.setVisibility(View.GONE);
				break;
			case "3":
				mIv_job_introduce_state.setImageDrawable(mContext
						.getResources()
						.getDrawable(R.drawable.shenhe_weitongguo));
				mTv_job_confirm.setVisibility(View.VISIBLE);
				mTv_job_confirm.setText(getResources().getString(
						R.string.job_state_wei_tongguo));
				break;
			}
		} else {
			mIv_job_introduce_state.setVisibility(View.GONE);
		}

		// Applied after the audit switch so that a "workLog" caller never sees the badge, whatever
		// the audit status.
		if (mSign != null && mSign.equals("workLog")) {
			mIv_job_introduce_state.setVisibility(View.GONE);
		}

		if (mDatas != null) {
			mTv_job_intro_name.setText(mDatas.getStationName());
			mTtv_job_price.setText(mDatas.getPayment());

			// Concatenating with "" turns the headcount into a String, so the CharSequence
			// overload of setText is used.
			mTv_job_name_number.setText(mDatas.getHeadcount() + "");
			// The publish time is formatted by Utils.getCurrentDate using this context.
			mTv_job_release_date.setText(Utils.getCurrentDate(mContext,
					mDatas.getPublishTime()));

			mTv_job_intro_company.setText(mDatas.getCompanyName());
			mTv_job_contacts.setText(mDatas.getLinkman());
			mTv_job_phone.setText(mDatas.getContactWay());
			mTv_job_email.setText(mDatas.getContactMail());
			mTv_job_working_hours.setText(mDatas.getWorkTime());
			mTv_job_working_address.setText(mDatas.getWorkSite());
			mTv_job_request_content.setText(mDatas.getIntroduce());
		} else {
			Toast.makeText(mContext,
					R.string.activity_common_service_get_fail, 0);
		}

		mTv_job_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JobIntroduceActivity.this,
						JobRequestActivity.class);
				Bundle bundle = new Bundle();
				// The full record travels as a Serializable extra named "mDatas", so JobPubLish
				// must implement Serializable for this call to compile.
				bundle.putSerializable("mDatas", mDatas);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void taskIsCanceled(TaskType type) {
		super.taskIsCanceled(type);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setPullDate(Object result) {
		// This path reads the reply directly instead of through Gson. Only a "result" of "1",
		// compared case-insensitively, updates the views, and the audit status and state come from
		// the nested "item" object.
		JSONObject obj = ((JSONObject) result);
		if (obj != null && obj.has("result")
				&& obj.optString("result").equalsIgnoreCase("1")) {
			JSONObject object = ((JSONObject) result).optJSONObject("item");
			String auditStatus = object.optString("auditStatus");
			String state = object.optString("state");
			// optString returns an empty string for a missing key, which matches no case below, so
			// the badge becomes visible and keeps its previous image.
			if (auditStatus != null) {
				mIv_job_introduce_state.setVisibility(View.VISIBLE);
				switch (auditStatus) {
				case "0":
					// 审核中
					mIv_job_introduce_state.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.dinggang_shenhezhong));
					mTv_job_confirm.setVisibility(View.GONE);
					break;
				case "1":
					mIv_job_introduce_state.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.shenhe_weitongguo));
					mTv_job_confirm.setVisibility(View.VISIBLE);
					mTv_job_confirm.setText(getResources().getString(
							R.string.job_state_wei_tongguo));
					break;
				case "2":
					mIv_job_introduce_state.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.shenhe_tongguo));
					mTv_job_confirm.setVisibility(View.GONE);
					break;
				case "3":
					mIv_job_introduce_state.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.shenhe_weitongguo));
					mTv_job_confirm.setVisibility(View.VISIBLE);
					mTv_job_confirm.setText(getResources().getString(
							R.string.job_state_wei_tongguo));
					break;
				}
			} else {
				mIv_job_introduce_state.setVisibility(View.GONE);
			}

			// This runs after the audit switch, so here the state decides the final confirm
			// visibility. State "0" shows the button even when audit status "0" has just hidden
			// it, the reverse of the order used in setTexts.
			if (state.equals("0")) {
				mTv_job_confirm.setVisibility(View.VISIBLE);
			} else {
				mTv_job_confirm.setVisibility(View.GONE);
			}
		}
	}
}
