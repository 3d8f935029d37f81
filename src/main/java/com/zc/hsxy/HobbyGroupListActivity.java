/*
 * Shows one hobby group as a tab bar above a fragment container, with the tab names from a string
 * array resource. Each tab's NewHobbyGroupListFragment is built on first selection, with the tab
 * index as its type and the group JSON as its data. It is then cached in mFragments, so switching
 * back to a tab reuses it. The selectItem(0) call at the end of onCreate opens the first tab.
 */
package com.zc.hsxy;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.util.TabBarView;

import org.json.JSONObject;

/**
 * One hobby group: tabs for all posts (with the group header), my posts and the posts I replied
 * to. The group comes as JSON in the "data" extra.
 */
public class HobbyGroupListActivity extends BaseActivity {
	private String[] mTabNames;
	private Fragment[] mFragments;
	private JSONObject mDataObj;
	/**
	 * Starts at -1 so the first selectItem(0) is never taken as a repeat and always loads tab 0.
	 */
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hobbygrouplist);
		// If "data" is missing or malformed, the error is only logged. mDataObj stays null and is
		// still handed to every fragment.
		try {
			mDataObj = new JSONObject(getIntent().getStringExtra("data"));
			setTopTitle(mDataObj.optString("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTabNames = getResources().getStringArray(R.array.hobbygroup_listtab);
		// There is one slot per tab name, matching getCount, so the same tab index works for both
		// arrays.
		mFragments = new Fragment[mTabNames.length];

		TabBarView tabBarView = (TabBarView) findViewById(R.id.layout_tabbar);
		tabBarView.setAdapter(new TabBarView.TabBarAdapter() {
			@Override
			public View getSeletedView(int index, View convertView) {
				if (convertView == null)
					convertView = View.inflate(HobbyGroupListActivity.this, R.layout.tabbar_cell_myclassmate, null);
				// The selected tab shows the underline and the main tone colour. The unselected
				// version below hides the line and uses the grey 127, 127, 127.
				convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.textview)).setText(mTabNames[index]);
				((TextView) convertView.findViewById(R.id.textview)).setTextColor(getResources().getColor(R.color.color_main_tone));
				return convertView;
			}

			@Override
			public View getNOSeletedView(int index, View convertView) {
				if (convertView == null)
					convertView = View.inflate(HobbyGroupListActivity.this, R.layout.tabbar_cell_myclassmate, null);
				convertView.findViewById(R.id.line).setVisibility(View.GONE);
				((TextView) convertView.findViewById(R.id.textview)).setText(mTabNames[index]);
				((TextView) convertView.findViewById(R.id.textview)).setTextColor(Color.argb(255, 127, 127, 127));
				return convertView;
			}

			@Override
			public int getCount() {
				return mTabNames.length;
			}
		});
		tabBarView.setOnItemSelectedListener(new TabBarView.OnItemSelectedListeners() {
			@Override
			public void onItemSelected(int index) {
				// Tapping the open tab again returns here, so the same fragment is not replaced
				// again.
				if (mCurrentTab == index)
					return;
				mCurrentTab = index;
				// tab type 0 shows the group header and all posts, 1 my posts, 2 my replies
				if (mFragments[index] == null) {
					NewHobbyGroupListFragment fragment = new NewHobbyGroupListFragment();
					fragment.setTabType(index);
					fragment.setGetDataObj(mDataObj);
					mFragments[index] = fragment;
				}
				// replace swaps in the cached fragment. commitAllowingStateLoss commits even after
				// the activity state was saved, in which case this transaction is not part of the
				// restored state.
				getSupportFragmentManager().beginTransaction().replace(R.id.layout_group, mFragments[index])
						.commitAllowingStateLoss();
			}
		});
		tabBarView.selectItem(0);
	}

	public void setTopTitle(String title) {
		setTitleText(title);
	}
}
