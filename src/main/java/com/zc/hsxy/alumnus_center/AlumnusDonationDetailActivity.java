/*
 * Shows one donation's details fetched from the server and lets the user open the application form
 * for it. onCreate builds the view with its content hidden, then requests the donation by the "id"
 * extra. taskFinished stores the "donation" object, reveals the content and fills the header and
 * description. The apply button passes the title and that stored donation as JSON text to
 * AlumnusDonationApplyActivity.
 */
package com.zc.hsxy.alumnus_center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class AlumnusDonationDetailActivity extends BaseActivity {
	/**
	 * Set only when the detail reply arrives; updateData and the apply button both read it.
	 */
	JSONObject mDataObject;
	View rootView;
	TextView mTextViewDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		loaData();
	}

	private void loaData() {
		showDialogCustom(1001);
		HashMap<String,Object> params = new HashMap<String, Object>();
		// A missing id extra is sent as 0.
		params.put("aluminDonationId", getIntent().getLongExtra("id", 0));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DonationListGetAlumniDonation, params, this);
	}

	private void initData() {
		if (getIntent() != null && getIntent().getStringExtra("title").length() > 0) {
			setTitleText(getIntent().getStringExtra("title"));
		}
		else {
			setTitleText(getString(R.string.alumnus_sponsor_title));
		}
		setContentView(R.layout.activity_alumnus_sponsor_detail);
		rootView = findViewById(R.id.rootView);
		// Kept hidden until taskFinished has data to show.
		rootView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_sponsor_donation)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAlumnusDonationApplyActivity();
			}
		});
		mTextViewDesc = (TextView)findViewById(R.id.tv_desc);
		// Adds 3dp of extra spacing and a 1.3 multiplier between description lines.
		mTextViewDesc.setLineSpacing(Utils.dipToPixels(this, 3), 1.3f);
		
	}

	/**
	 * donationTime is read as a string and parsed to a long before formatting. A missing key
	 * throws JSONException, which is caught, so the fields after it stay unset.
	 */
	private void updateData() {
		View headView = findViewById(R.id.header_view);
		try {
			((TextView) headView.findViewById(R.id.tv_title)).setText(mDataObject.getString("donationName"));
			((TextView) headView.findViewById(R.id.tv_date)).setText(Utils.getIntegralDate(this,Long.parseLong(mDataObject.getString("donationTime"))));
			mTextViewDesc.setText(mDataObject.getString("introduce"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void startAlumnusDonationApplyActivity() {
		Intent intent = new Intent(this, AlumnusDonationApplyActivity.class);
		intent.putExtra("title", getTitleText());
		// AlumnusDonationApplyActivity reads "title" and parses "data" back into a JSONObject.
		intent.putExtra("data", mDataObject.toString());
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		removeDialogCustom();
		// Error, Exception and String results are reported as toasts; only a JSONObject reply for
		// the detail task updates the screen.
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (result instanceof Exception) {
				Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (result instanceof String) {
				Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
			}
			else {
				switch (type) {
					case TaskOrMethod_DonationListGetAlumniDonation:
						if (result instanceof JSONObject) {
							rootView.setVisibility(View.VISIBLE);
							mDataObject = ((JSONObject)result).optJSONObject("donation");
							updateData();
						}
					default:
						break;
				}
			}
		}
	}

}
