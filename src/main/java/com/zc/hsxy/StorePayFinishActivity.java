package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.store.StoreOrderActivity;

/**
 * Shown when a mall order is placed (cash on delivery) or paid: the deal number if any, "my
 * orders" and "go on shopping", which closes the store screens.
 */
public class StorePayFinishActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_pay_finish);
		setTitleText(R.string.pay_finish);
		String dealNumber = getIntent().getStringExtra("dealNumber");
		((TextView) findViewById(R.id.tv_pay_deal_number)).setText(Utils.isTextEmpty(dealNumber) ? "" : dealNumber);
		findViewById(R.id.pay_btn_look).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PlatformApp) getApplication()).finishActivityListStore();
				startActivity(new Intent(StorePayFinishActivity.this, StoreOrderActivity.class));
				finish();
			}
		});
		findViewById(R.id.pay_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PlatformApp) getApplication()).finishActivityListStore();
				finish();
			}
		});
	}
}
