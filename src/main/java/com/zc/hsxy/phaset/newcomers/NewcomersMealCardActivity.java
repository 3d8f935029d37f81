/*
 * Shows whether the new student's meal-card package is done, for the item whose "id" comes in the
 * launching Intent. onCreate hides the content and fetches the item, and taskFinished stores its
 * "item" object and calls init. init picks texts by completeStatus; when it is 1, part of the hint
 * becomes a link that opens the card page in WebViewActivity.
 */
package com.zc.hsxy.phaset.newcomers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;

import org.json.JSONObject;

/**
 * 伙食包上报界面
 */
public class NewcomersMealCardActivity extends BaseActivity {
	
	private JSONObject itemJsonObj;		//伙食包实体类
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_newcomers_finance_pay);
		
		// Hidden until the fetch returns a non-error result.
		findViewById(R.id.all_view).setVisibility(View.GONE);
		setTitleText(R.string.enrol_meal_card_title);
		
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_EnrolGetEnrol,
				DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id")), this);
	}
	
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			}else {
				switch (type) {
				case TaskOrMethod_EnrolGetEnrol:
					// Without an "item" key, itemJsonObj stays null and init leaves the layout's
					// default texts.
					if (result instanceof JSONObject&&((JSONObject)result).has("item")) {
						itemJsonObj = ((JSONObject)result).optJSONObject("item");
					}
					init();
					findViewById(R.id.all_view).setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}
	
	
	/**
	 * 加载数据
	 */
	private void init() {
		if (itemJsonObj != null) {
			// optInt gives 0 when completeStatus is missing, so a missing status shows the
			// unfinished texts. Values other than 0 and 1 leave the texts unchanged.
			switch (itemJsonObj.optInt("completeStatus")) {
			case 0:
				((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_meal_card_no_finish);
				((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info6);
				break;
			case 1:
				((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_meal_card_finish);
				// The link covers the eleven characters that end one before the end of the hint.
				// For a 30-character string, start is 18 and end is 29, so characters 18 to 28
				// become the link and the last character does not.
				int start = getString(R.string.enrol_hint_info7).length()-12;
				int end = getString(R.string.enrol_hint_info7).length()-1;
				SpannableString spStr =new SpannableString(getString(R.string.enrol_hint_info7));
				NoLineClickSpan clickSpan = new NoLineClickSpan(Color.parseColor("#DE504F"));
				spStr.setSpan(clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				((TextView)findViewById(R.id.tv_hint)).setText(spStr);
				((TextView)findViewById(R.id.tv_hint)).setMovementMethod(LinkMovementMethod.getInstance());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * A link span drawn in the given color with no underline.
	 */
	public class NoLineClickSpan extends ClickableSpan {
		int showcolor;
		public NoLineClickSpan(int cl) {
			showcolor = cl;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(showcolor);
			ds.setUnderlineText(false); 
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(NewcomersMealCardActivity.this,WebViewActivity.class);
			try {
				// The settings string is parsed as JSON and its "ecard" value becomes the page
				// URL; a parse failure is only logged, and no page opens.
				String sourceStr = SharedPreferenceHandler.getSetting(NewcomersMealCardActivity.this);
				intent.putExtra("url", new JSONObject(sourceStr).optString("ecard"));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
}
