/*
 * Hosts four child fragments behind a tab bar and swaps one of them into the content container
 * when a tab is chosen. Each child is marked as unlinkage before being shown. The tab labels come
 * from a string array whose length sets the tab count, and each tab position indexes the same slot
 * in mFragment. mIdList records which positions have already pushed a back-stack entry.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.TaskType;
import com.zc.hsxy.BaseFragment;
import com.zc.hsxy.MyClassmateHobbyGroupFragment;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.FragmentSchoolmateCommunity;
import com.zc.hsxy.phaset.FragmentSchoolmateHomepage;
import com.zc.hsxy.phaset.TabBarView;

import java.util.ArrayList;

public class FragmentSchoolmate extends BaseFragment{
	TabBarView mTabBarView;
	String[] mTabNames;
	Fragment mCurrentFragment;
	Fragment[] mFragment;
	FragmentManager mFragmentManager;
	FragmentTransaction mFragmentTransaction;
	ArrayList<Integer> mIdList = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_unlinkage_schoolmate);
		mTabNames = getResources().getStringArray(R.array.unlinkage_schoolmate);
		mFragmentManager = ((FragmentActivity)mActivity).getSupportFragmentManager();
		// Slot order must match the order of tab names, since a tab position picks the fragment
		// directly.
		mFragment = new Fragment[4];
		mFragment[0] = new FragmentSchoolmateHomepage();
		mFragment[1] = new MyClassmateHobbyGroupFragment();
		mFragment[2] = new FragmentSchoolmateCommunity();
		mFragment[3] = new FragmentSchoolFellow();
		((FragmentSchoolmateHomepage)mFragment[0]).setIsUnlinkage(true);
		((MyClassmateHobbyGroupFragment)mFragment[1]).setIsUnlinkage(true);
		((FragmentSchoolmateCommunity)mFragment[2]).setIsUnlinkage(true);
		((FragmentSchoolFellow)mFragment[3]).setIsUnlinkage(true);
		// Runs after the unlinkage flags are set, because selecting the first tab here can create
		// that child at once.
		initTabbar();
	}
	
	private void initTabbar() {
		mTabBarView = (TabBarView) mMainLayout.findViewById(R.id.view_schoolmate_tabbar);
		mTabBarView.setVisibility(View.VISIBLE);
		mTabBarView.setAdapter(new TabBarView.TabBarAdapter() {
					
			@Override
			public View getSeletedView(int position, View convertView) {
				if(convertView == null){
					convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_unlinkage_schoolmate_tabbar, null);
				}
				((TextView)convertView.findViewById(R.id.tv_name)).setText(mTabNames[position]);
				((TextView)convertView.findViewById(R.id.tv_name)).setTextColor(Color.parseColor("#ffffff"));
				convertView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
				return convertView;
			}
			
			@Override
			public View getNOSeletedView(int position, View convertView) {
				if(convertView == null){
					convertView = ViewGroup.inflate(mActivity, R.layout.itemcell_unlinkage_schoolmate_tabbar, null);
				}
				((TextView)convertView.findViewById(R.id.tv_name)).setText(mTabNames[position]);
				((TextView)convertView.findViewById(R.id.tv_name)).setTextColor(Color.parseColor("#e3babd"));
				convertView.findViewById(R.id.view_line).setVisibility(View.GONE);
				return convertView;
			}
			
			@Override
			public int getCount() {
				return mTabNames.length;
			}
		});
		
		mTabBarView.setOnItemSelectedListener(new TabBarView.OnItemSelectedListeners() {
					
			@Override
			public void onItemSelected(int position, boolean isPassive) {
				// Only selections marked as not passive swap the content; passive ones just change
				// the tab look.
				if(!isPassive){
					mCurrentFragment = mFragment[position];
					mFragmentTransaction = mFragmentManager.beginTransaction();
					mFragmentTransaction.replace(R.id.layout_schoolmate_content, mFragment[position]);
					// Only the first visit to a tab adds a back-stack entry, so selecting tabs 0,
					// 2, 0 leaves two entries.
					if(!mIdList.contains(position)){
						mIdList.add(position);
						mFragmentTransaction.addToBackStack(null);
					}
					// commitAllowingStateLoss lets the swap go through even after the activity has
					// saved its state, at the cost of that swap not being restored.
					mFragmentTransaction.commitAllowingStateLoss();
				}
			}
		});
		
		// Selecting tab 0 as not passive makes the homepage fragment appear at once.
		mTabBarView.selectItem(0, false);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
	}
}
