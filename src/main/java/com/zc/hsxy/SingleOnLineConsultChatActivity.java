/*
 * Shows the online consult chat fragment on a screen of its own. The intent's "type" extra is
 * passed to the fragment before it is attached. A release of the hardware back key closes the
 * whole activity.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

public class SingleOnLineConsultChatActivity extends BaseActivity{

	OnlineConsultChatFragment mFragment;
	FragmentManager      mFragmentManager;
	FragmentTransaction mFragmentTransaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_onlineconsultchat);
		setTitleText(R.string.online_consult_title);
		
		mFragment=new OnlineConsultChatFragment();
		// This runs before the fragment is attached, so the type is already set when the fragment
		// builds its views. It is null if the launching intent has no "type" extra.
		mFragment.setConsultChatType(getIntent().getStringExtra("type"));
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.layout_content, mFragment);
		// The transaction goes on the back stack. dispatchKeyEvent below finishes the activity on
		// back release instead of letting that entry be popped. commitAllowingStateLoss does not
		// throw if the state was already saved.
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commitAllowingStateLoss();
	}
	
	 @Override  
	    public boolean dispatchKeyEvent(KeyEvent event) {  
	        /** 
	         * 处理手机物理按键的退出事件 
	         */  
	        if (event.getKeyCode()==android.view.KeyEvent.KEYCODE_BACK&& 
	                event.getAction() == KeyEvent.ACTION_UP) {  
	           
	            this.finish();  
	            return true;  
	           
	        }  
	        return super.dispatchKeyEvent(event);  
	    } 

}
