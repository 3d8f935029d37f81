/*
 * Shows two exam lists under a tab bar, each tab backed by its own FragmentOnlineExamList set to
 * type 1 or type 2. onCreate builds both fragments first and then wires the tab bar, whose
 * selection listener swaps the chosen fragment into layout_content. A handler registered with
 * NewPhaseMessageManager refreshes both lists when it receives message 9, and onDestroy
 * unregisters that same handler. Releasing the back key closes the whole screen rather than
 * stepping back through tab changes.
 */
package com.zc.hsxy.teaching_center;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.model.NewPhaseMessageManager;
import com.util.TabBarView;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.fragments.FragmentOnlineExamList;

import java.util.ArrayList;

public class OnlineExamListActivity extends BaseActivity {

	// 页签，tab
	TabBarView mTabBarView;
	
	
	FragmentOnlineExamList[] mFragment;
	FragmentManager mFragmentManager;
	FragmentTransaction mFragmentTransaction;
	// 已加入回退栈的页签位置
	ArrayList<Integer> mIdList = new ArrayList<Integer>();
	// 页签数组
	String[] mTabNames;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation_records);
		setTitleText(R.string.online_exam_list_title);
		
		mTabNames = getResources().getStringArray(R.array.online_exam);
		
		mFragmentManager = getSupportFragmentManager();
		
		// The array is sized from the tab-name resource, but slots 0 and 1 are filled
		// unconditionally, so that resource must hold at least two names.
		mFragment = new FragmentOnlineExamList[mTabNames.length];
		mFragment[0] = new FragmentOnlineExamList();
		mFragment[1] = new FragmentOnlineExamList();
		
		mFragment[0].setType(1);
		mFragment[1].setType(2);
		
		// Must follow the fragment setup, because it selects tab 0, which hands mFragment[0] to a
		// fragment transaction.
		initTabBarView();
		
		// The handler is kept in mHandler so onDestroy can remove the very same instance from the
		// shared manager.
		NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				case 9:
					// Both tabs are refreshed, including the one not currently shown, so switching
					// tabs later shows current data.
					mFragment[0].refreshData();
					mFragment[1].refreshData();
					break;
				}
			}
		});
	}
	

	
	/**
	 * 设置标签页
	 */
	private void initTabBarView(){
		mTabBarView = (TabBarView) findViewById(R.id.tabbar);
		mTabBarView.setAdapter(new TabBarView.TabBarAdapter() {
			
			@Override
			public int getCount() {
				return mTabNames.length;
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public View getSeletedView(int position, View convertView) {
				// A recycled view is reused; only a fresh one is inflated. The text, colour and
				// underline are then set in either case.
				if(convertView==null){
					convertView = View.inflate(OnlineExamListActivity.this, R.layout.itemcell_myunioffices, null);
				}
				((TextView)convertView.findViewById(R.id.tv_tab)).setText(mTabNames[position]);
				((TextView)convertView.findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_main_tone));
				convertView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
				return convertView;
			}
			
			@Override
			public View getNOSeletedView(int position, View convertView) {
				if(convertView==null){
					convertView = View.inflate(OnlineExamListActivity.this, R.layout.itemcell_myunioffices, null);
				}
				((TextView)convertView.findViewById(R.id.tv_tab)).setText(mTabNames[position]);
				((TextView)convertView.findViewById(R.id.tv_tab)).setTextColor(Color.parseColor("#797979"));
				convertView.findViewById(R.id.view_line).setVisibility(View.GONE);
				return convertView;
			}
		});
		
		mTabBarView.setOnItemSelectedListener(new TabBarView.OnItemSelectedListeners() {
			
			@Override
			public void onItemSelected(int position) {
				// Every selection replaces the content with that tab's fragment. Only a tab's
				// first selection is pushed onto the back stack, tracked through mIdList.
				mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.layout_content, mFragment[position]);
				if(!mIdList.contains(position)){
					mIdList.add(position);
					mFragmentTransaction.addToBackStack(null);
				}
				// commitAllowingStateLoss lets the switch go through even after the activity state
				// has been saved, rather than throwing.
				mFragmentTransaction.commitAllowingStateLoss();
			}
		});
		// Called only after both the adapter and the listener are set, so the first tab's view and
		// fragment can be produced.
		mTabBarView.selectItem(0);
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		NewPhaseMessageManager.getInstance().removeHandlerListenner(mHandler);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bRes = true;
		// The back release is consumed here and finishes the activity, so the back-stack entries
		// added on tab switches are never popped by the back key. Every other key event goes to
		// the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			finish();
		} else
			bRes = super.dispatchKeyEvent(event);
		return bRes;
	}
}
