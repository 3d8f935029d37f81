/*
 * Shows donation records under two tabs, each backed by its own FragmentDonationRecords set to
 * record type 1 or 2. The tab bar draws the selected and unselected tab states, and on selection
 * swaps the matching fragment into the content area. Selecting the first tab at start shows type
 * 1. The back key closes the whole screen instead of stepping through fragment history.
 */
package com.zc.hsxy.alumnus_center;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.util.TabBarView;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.fragments.FragmentDonationRecords;

import java.util.ArrayList;

public class DonationRecordsListActivity extends BaseActivity {
	TabBarView mTabBarView;
	FragmentDonationRecords[] mFragment;
	FragmentManager mFragmentManager;
	FragmentTransaction mFragmentTransaction;
	String[] mTabNames;
	/**
	 * Tab positions already selected once; used so that each tab adds at most one back-stack
	 * entry.
	 */
	ArrayList<Integer> mIdList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation_records);
		setTitleText(R.string.sponsor_donation_recording);
		mTabNames = getResources().getStringArray(R.array.donations);

		mFragmentManager = getSupportFragmentManager();
		mFragment = new FragmentDonationRecords[mTabNames.length];
		mFragment[0] = new FragmentDonationRecords();
		mFragment[1] = new FragmentDonationRecords();
		// Tab 0 shows record type 1 and tab 1 shows record type 2.
		mFragment[0].setType(1);
		mFragment[1].setType(2);
		initTabBarView();
	}

	private void initTabBarView() {
		mTabBarView = (TabBarView) findViewById(R.id.tabbar);
		mTabBarView.setAdapter(new TabBarView.TabBarAdapter() {

			@Override
			public View getSeletedView(int position, View convertView) {
				// Both tab views reuse convertView when one is given. The selected view uses the
				// main tone colour and shows the underline; the unselected view uses grey text
				// with the line hidden.
				if (convertView == null) {
					convertView = View.inflate(DonationRecordsListActivity.this, R.layout.itemcell_myunioffices, null);
				}
				((TextView) convertView.findViewById(R.id.tv_tab)).setText(mTabNames[position]);
				((TextView) convertView.findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_main_tone));
				convertView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
				return convertView;
			}

			@Override
			public View getNOSeletedView(int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(DonationRecordsListActivity.this, R.layout.itemcell_myunioffices, null);
				}
				((TextView) convertView.findViewById(R.id.tv_tab)).setText(mTabNames[position]);
				((TextView) convertView.findViewById(R.id.tv_tab)).setTextColor(Color.parseColor("#797979"));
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
			public void onItemSelected(int position) {
				mFragmentTransaction = mFragmentManager.beginTransaction();
				// replace removes whatever fragment is in layout_content and shows the one for
				// this tab.
				mFragmentTransaction.replace(R.id.layout_content, mFragment[position]);
				if (!mIdList.contains(position)) {
					mIdList.add(position);
					mFragmentTransaction.addToBackStack(null);
				}
				mFragmentTransaction.commitAllowingStateLoss();
			}
		});
		mTabBarView.selectItem(0);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishing on the key release consumes the back press, so fragment back-stack entries are
		// never popped one by one; other keys get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
