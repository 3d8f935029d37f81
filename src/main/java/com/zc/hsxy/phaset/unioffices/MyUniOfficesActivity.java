/*
 * Hosts two tabs, each showing a MyUniOfficesFragment, one set to type 1 and one to type 2, and
 * switches between them with a TabBarView. Tab titles come from a string array; the adapter gives
 * the selected tab the main tone color and a visible underline, and unselected tabs grey text with
 * no underline. Selecting a tab replaces the content container with that tab's fragment. Both the
 * back key and the back button finish the activity.
 */
package com.zc.hsxy.phaset.unioffices;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.model.TaskType;
import com.util.TabBarView;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.ArrayList;

public class MyUniOfficesActivity extends BaseActivity {
	TabBarView mTabBarView;
	FragmentManager mFragmentManager;
	FragmentTransaction mFragmentTransaction;
	MyUniOfficesFragment[] mFragment;
	String[] mTabNames;
	ArrayList<Integer> mIdList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myunioffices);
		setTitleText(R.string.myunioffices_title);

		mTabNames = getResources().getStringArray(R.array.myunioffices);

		mFragmentManager = getSupportFragmentManager();
		// The array is sized from the string array, but only indexes 0 and 1 are filled, so the
		// resource must hold at least two names; any later index stays null.
		mFragment = new MyUniOfficesFragment[mTabNames.length];

		mFragment[0] = new MyUniOfficesFragment();
		mFragment[1] = new MyUniOfficesFragment();

		mFragment[0].setType(1);// 审批记录
		mFragment[1].setType(2);// 签收记录

		initTabBarView();
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	private void initTabBarView() {
		mTabBarView = (TabBarView) findViewById(R.id.tabbar);

		mTabBarView.setAdapter(new TabBarView.TabBarAdapter() {

			@Override
			public View getSeletedView(int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(MyUniOfficesActivity.this,
							R.layout.itemcell_myunioffices, null);
				}
				((TextView) convertView.findViewById(R.id.tv_tab))
						.setText(mTabNames[position]);
				((TextView) convertView.findViewById(R.id.tv_tab))
						.setTextColor(getResources().getColor(
								R.color.color_main_tone));
				convertView.findViewById(R.id.view_line).setVisibility(
						View.VISIBLE);

				return convertView;
			}

			@Override
			public View getNOSeletedView(int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(MyUniOfficesActivity.this,
							R.layout.itemcell_myunioffices, null);
				}
				((TextView) convertView.findViewById(R.id.tv_tab))
						.setText(mTabNames[position]);
				((TextView) convertView.findViewById(R.id.tv_tab))
						.setTextColor(Color.parseColor("#797979"));
				convertView.findViewById(R.id.view_line).setVisibility(
						View.GONE);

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
				mFragmentTransaction.replace(R.id.layout_content,
						mFragment[position]);
				// Only the first visit to each position adds a back stack entry; later visits to
				// the same tab replace the content without one.
				if (!mIdList.contains(position)) {// 判断 如果此Fragment没显示过，就添加到mIdList存在记录
					mIdList.add(position);
					mFragmentTransaction.addToBackStack(null);
				}
				// This lets the switch go through even after the activity state is saved, at the
				// cost of that transaction not being restored.
				mFragmentTransaction.commitAllowingStateLoss();
			}
		});

		// Runs only after the adapter and listener are in place.
		mTabBarView.selectItem(0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rel = true;
		// Back is handled on key up by finishing and returning true, so the default back handling,
		// including popping the fragment back stack, never runs; every other key event goes to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			finish();
		} else
			rel = super.dispatchKeyEvent(event);
		return rel;
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isCache) {
		super.taskFinished(taskType, result, isCache);
	}
}
