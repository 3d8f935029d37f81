/*
 * Lets the user choose which identity form to open (student, teacher, parent or company) and
 * forwards the fromRegister flag to it. That flag also decides whether a back row or a pass row is
 * shown. When the flag is set, finish sends event 11 with the phone and password extras.
 */
package com.zc.hsxy.phaset.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.model.EventManager;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

public class IdentitySelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivity(this);	// so that a form can close it
		setContentView(R.layout.activity_identify);
		setTitleText(R.string.identify_title);
		// Under registration the pass row takes the place of the left-hand row.
		if (getIntent().getBooleanExtra("fromRegister", false)) {
			findViewById(R.id.group_left).setVisibility(View.GONE);
			findViewById(R.id.group_pass).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.group_left).setVisibility(View.VISIBLE);
			findViewById(R.id.group_pass).setVisibility(View.GONE);
		}
	}

	public void onPassClick(View v) {
		finish();
	}

	public void onIdentifyClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.group_student:
			intent = new Intent(this, IdentifyStudentActivity.class);
			break;

		case R.id.group_teacher:
			intent = new Intent(this, IdentifyTeacherActivity.class);
			// Only the teacher form receives the phone extra, which it shows locked.
			intent.putExtra("phone", getIntent().getStringExtra("phone"));
			break;

		case R.id.group_parent:
			intent = new Intent(this, IdentifyParentActivity.class);
			break;

		case R.id.group_company:
			intent = new Intent(this, IdentifyCompanyActivity.class);
			break;

		default:
			break;
		}
		// A view with an unknown id opens nothing.
		if (intent != null) {
			intent.putExtra("fromRegister",
					getIntent().getBooleanExtra("fromRegister", false));
			startActivity(intent);
		}
	}

	@Override
	public void finish() {
		// Event 11 is sent with the phone and password extras only when reached from registration;
		// the screen then drops itself from PlatformApp's list before finishing.
		if (getIntent().getBooleanExtra("fromRegister", false)) {
			EventManager
					.getInstance()
					.sendMessage(11,
							getIntent().getStringExtra("phone"),
							getIntent().getStringExtra("password"));

		}
		((PlatformApp) getApplication()).removeActivity(this);
		super.finish();
	}
}
