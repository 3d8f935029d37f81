/*
 * Activity that runs only the base onCreate, adding no layout or behavior of its own.
 */
package com.zc.hsxy.store;

import android.os.Bundle;

import com.zc.hsxy.BaseActivity;

/**
 * 代付款
 */
public class StorePaymentfOrotherActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
