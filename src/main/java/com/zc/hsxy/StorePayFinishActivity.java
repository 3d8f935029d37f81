package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shown after a mall payment: the payment is done (with the deal number when known).
 */
public class StorePayFinishActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_pay_finish);
		setTitleText(R.string.title_activity_store_pay_finish);

		String dealNumber = getIntent().getStringExtra("dealNumber");
		((TextView) findViewById(R.id.textview)).setText(dealNumber == null || dealNumber.length() == 0
				? getString(R.string.title_activity_store_pay_finish)
				: getString(R.string.title_activity_store_pay_finish) + "\n" + dealNumber);
		findViewById(R.id.pay_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
