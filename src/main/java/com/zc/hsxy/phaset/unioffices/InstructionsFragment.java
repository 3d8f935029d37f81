/*
 * Fragment that renders the host UniOfficesActivity's description text in a CustomWebView. It
 * forwards resume and pause to the web view, and on destroy hides it, detaches it from the layout
 * and destroys it. It can only run inside UniOfficesActivity, since the host is cast to that type.
 */
package com.zc.hsxy.phaset.unioffices;

import android.os.Bundle;
import android.view.View;

import com.priledor.CustomWebView;
import com.model.TaskType;
import com.zc.hsxy.BaseFragment;
import com.zc.hsxy.R;

public class InstructionsFragment extends BaseFragment {

	CustomWebView mCustomWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_unioffices_instruction);
		
		
		mCustomWebView = (CustomWebView) mMainLayout.findViewById(R.id.webview_custom);
		// Throws ClassCastException if the fragment is attached to any other activity type.
		mCustomWebView.loadUrlHtml(mActivity, ((UniOfficesActivity)mActivity).getDescription());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The web view is detached from its parent and emptied before destroy is called on it.
		if(mCustomWebView != null){
        	mCustomWebView.setVisibility(View.GONE);
        	if(mMainLayout != null) {
        		mMainLayout.removeView(mCustomWebView);
        	}
        	mCustomWebView.removeAllViews();
        	mCustomWebView.destroy();
        }    	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mCustomWebView != null){
			mCustomWebView.onCusResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCustomWebView != null){
			mCustomWebView.onCusPause(mActivity);
		}
		
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
	}
	
	String mimeType = "text/html";
	String encoding = "UTF-8";
	
}
