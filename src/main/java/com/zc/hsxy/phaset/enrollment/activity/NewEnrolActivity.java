/*
 * Hosts one FragmentEnrol in the frame_content container and titles the screen from the "title"
 * extra, using the enrol_title string when that extra is empty. Layout button clicks and activity
 * results are passed on to the fragment.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.enrollment.fragment.FragmentEnrol;

public class NewEnrolActivity extends BaseActivity {
	FragmentEnrol mFragmentEnrol;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_enrol);
		if(getIntent()!=null){
			if(Utils.isTextEmptyNull(getIntent().getStringExtra("title"))){
				setTitleText(R.string.enrol_title);
			}else {
				setTitleText(getIntent().getStringExtra("title"));
			}
		}
		if (mFragmentEnrol == null) {
            mFragmentEnrol = new FragmentEnrol();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, mFragmentEnrol).commit();
        }
	}
	/**
	 * Click handler wired from the layout; it relies on onCreate having already created
	 * mFragmentEnrol.
	 */
	public void onEnrolClick(View view){
		mFragmentEnrol.onEnrolClick(view);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mFragmentEnrol!=null){
			// Results are passed on so the fragment can handle requests it started itself.
			mFragmentEnrol.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
