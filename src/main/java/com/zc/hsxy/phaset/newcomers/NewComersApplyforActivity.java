/*
 * Lists the application kinds and opens the details form for the tapped row, passing on this
 * screen's title and a type number.
 */
package com.zc.hsxy.phaset.newcomers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

public class NewComersApplyforActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcomers_applyfor);
		setTitleText(getIntent().getStringExtra("title"));
	}
	
	
	public void onItemClick(View view){
		Intent intent = new Intent(this,NewComersApplyforDetailsActivity.class);
		intent.putExtra("title", getIntent().getStringExtra("title"));
		// The green-channel row sends type 1 and the exam-delay row sends type 2; any other view
		// opens the form with no type.
		switch (view.getId()) {
		case R.id.group_greenchannel://绿色通道
			intent.putExtra("type", 1);
			break;
		case R.id.group_delay://缓考申请
			intent.putExtra("type", 2);
			break;
			
		default:
			break;
		}
		if(intent != null)
			startActivity(intent);
	}
}
