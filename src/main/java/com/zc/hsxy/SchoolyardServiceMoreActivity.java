/*
 * Picks one of two fragments by the "myCampus" extra, which defaults to false, and puts it in the
 * layout group. The title follows the same flag.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Hosts my favourite services (SchoolyardServiceFragment), or "my campus" (MySchoolyardFragment)
 * when the "myCampus" extra is true.
 */
public class SchoolyardServiceMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolyardservice_more);
		boolean isMyCampus = getIntent().getBooleanExtra("myCampus", false);
		setTitleText(isMyCampus ? R.string.channel_myschoolyard : R.string.channel_schoolyardservice);
		Fragment fragment = isMyCampus ? new MySchoolyardFragment() : new SchoolyardServiceFragment();
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_group, fragment).commitAllowingStateLoss();
	}
}
