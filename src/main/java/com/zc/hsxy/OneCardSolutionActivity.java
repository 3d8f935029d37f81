/*
 * Shows the card's records in one fragment slot that a radio group switches. Each checked button
 * maps to a business code, and showRecords swaps in the list fragment for that code.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.zc.hsxy.fragment.FragmentRefreshListView;

/**
 * 一卡通业务办理: the card's records, one tab per business code (0 all, 1 meals, 2 top-up,
 * 3 electricity).
 */
public class OneCardSolutionActivity extends BaseActivity {
	/**
	 * Holds one cached fragment per code 0 to 3. Each is created on first use and reused on later
	 * switches, so going back to a tab reuses its fragment.
	 */
	private Fragment[] mFragments = new Fragment[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_card_solution);
		setTitleText(R.string.activity_one_card_solution_title);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_records_of_consumption);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rd_meals_record:
					showRecords(1);
					break;
				case R.id.rd_recharge_record:
					showRecords(2);
					break;
				case R.id.rd_electro_record:
					showRecords(3);
					break;
				default:
					showRecords(0);
					break;
				}
			}
		});
		// Checking the all-records button fires the listener above, so the code 0 list is shown at
		// start. The listener must be set before this line.
		radioGroup.check(R.id.rd_all_record);
	}

	private void showRecords(int code) {
		if (mFragments[code] == null) {
			FragmentRefreshListView fragment = new FragmentRefreshListView();
			fragment.setCode(code);
			mFragments[code] = fragment;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fm_one_card_layout, mFragments[code])
				.commitAllowingStateLoss();
	}
}
