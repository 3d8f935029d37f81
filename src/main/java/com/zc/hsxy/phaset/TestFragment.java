/*
 * Builds a plain gray FrameLayout on creation and stores it in the inherited mMainLayout field for
 * the base fragment to use.
 */
package com.zc.hsxy.phaset;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TestFragment extends BaseFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mMainLayout = new FrameLayout(mActivity);
        mMainLayout.setBackgroundColor(Color.GRAY);
	}
}
