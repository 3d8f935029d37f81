/*
 * Base activity that only passes onCreate through to Activity and adds no behaviour of its own.
 */
package com.ixlevia.micropattern.moduleutil.activity;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
