/*
 * Screen that holds a single FragmentServices set to "more services" mode. It is optionally
 * filtered by the "hotType" extra, and its title is chosen by whether a "title" extra is present.
 */
package com.zc.hsxy.phaset;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

public class ServicesMoreListActivity extends BaseActivity {
	FragmentManager mFragmentManager;
	FragmentServices mFragment;
	Fragment mCurrentFragment;
	FragmentTransaction mFragmentTransaction;
	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpahse_services_more);
		if(getIntent()!=null&&getIntent().hasExtra("title")){
			// Only the presence of the "title" extra matters; its value is never read.
			setTitleText(R.string.unlinkage_homeservice_all);
		}else{
			setTitleText(R.string.column_hall_services_more);
		}
		
		if (getIntent() != null && getIntent().hasExtra("hotType")) {
			mType = getIntent().getStringExtra("hotType");
		}
		mFragmentManager = getSupportFragmentManager();
		mFragment = new FragmentServices();
		if (!Utils.isTextEmpty(mType)) {
			mFragment.addType(mType);
		}
		mFragment.setIsMoreService(true);
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.group_content, mFragment);
		// The fragment goes on the back stack, which is why dispatchKeyEvent finishes the activity
		// itself. Otherwise the first back press would only pop the fragment and leave an empty
		// container.
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	// 手机系统返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on key release only, so one back press finishes the activity once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
