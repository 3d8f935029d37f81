/*
 * Shows a finished or unfinished leave-school status page. The boolean "status" extra selects the
 * title, the status icon and the notice text. The header is then filled with the logged-in user's
 * photo and details.
 */
package com.zc.hsxy.leave_school;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONObject;

public class ESLeaveSchoolStatusActivity extends BaseActivity{
	
	/**
	 * Header container found in initView; initUserInfo looks up its child views, so initView must
	 * set it first.
	 */
	private View mHeaderView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esleave_school_status);
		initView();
	}
	
	private void initView(){
		// A missing extra reads as false, so the unfinished variant is shown.
		if (getIntent().getBooleanExtra("status", false)) {
			setTitleText(R.string.leaveschool_finished);
			((ImageView) findViewById(R.id.iv_status_c)).setImageDrawable(getResources()
					.getDrawable(R.drawable.ico_wancheng));
			((TextView) findViewById(R.id.tvStatusInfo))
					.setText(getString(R.string.esleave_school_finish_notify));

		} else {
			setTitleText(R.string.leaveschool_nofinish);
			((ImageView) findViewById(R.id.iv_status_c)).setImageDrawable(getResources()
					.getDrawable(R.drawable.ico_weiwancheng));
			((TextView) findViewById(R.id.tvStatusInfo))
					.setText(getString(R.string.esleave_school_unfinish_notify));
		}
		
		ImageView backView = (ImageView) getNavibar().findViewById(R.id.vbackicon);
		backView.setImageDrawable(this.getResources().getDrawable(R.drawable.ico_back));
		
		mHeaderView = findViewById(R.id.header_view);
		initUserInfo();
	}
	
	/**
	 * With no user info, the header keeps its layout defaults. The grade line is formatted from
	 * both "zymc" and "rxnj".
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
		}
	}
}
