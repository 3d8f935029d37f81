package com.zc.hsxy;

import android.os.Bundle;

/**
 * 在线咨询: a question (about the "typeNum" category the caller opens it on) goes to that category's
 * desk, in the desk conversation of FeedbackActivity, under the "title" extra or the consult title.
 */
public class OnlineConsultActivity extends FeedbackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is put into the intent before super.onCreate, so FeedbackActivity finds it
		// while it builds the screen.
		getIntent().putExtra("isFeedback", true);
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		// The "title" extra wins, and the consult title is used when it is absent.
		setTitleText(title != null ? title : getString(R.string.online_consult_title));
	}
}
