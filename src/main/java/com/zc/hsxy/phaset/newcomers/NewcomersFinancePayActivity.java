/*
 * Shows a newcomer's tuition payment status. It uses the same fetch-then-reveal flow as the
 * registration screen: a dialog while the enrol record for the intent's "id" loads, then a toast
 * on Error, or storing "item", running init and revealing the root view. init chooses the
 * first-line and hint texts from "completeStatus". When the status is 1, it either shows a fixed
 * text for a zero "paidSchooling" or puts the formatted amount inside the message.
 */
package com.zc.hsxy.phaset.newcomers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class NewcomersFinancePayActivity extends BaseActivity {
	private JSONObject itemJsonObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares this layout with the dormitory registration screen; only the texts set in init
		// differ.
		setContentView(R.layout.activity_newcomers_finance_pay);
		
		findViewById(R.id.all_view).setVisibility(View.GONE);
		//设置标题
		setTitleText(R.string.enrol_dormitory_finance_pay_title);
		
		//读取信息
		showDialogCustom(1001);
		// The reply is handled in taskFinished under TaskOrMethod_EnrolGetEnrol.
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_EnrolGetEnrol,
				DataLoader.getInstance().getEnrolGetEnrolParams(
						getIntent().getStringExtra("id")), this);
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object param,
			boolean isFromCache) {
		super.taskFinished(taskType, param, isFromCache);
		removeDialogCustom();
		if(param!=null) {
			if(param instanceof Error) {
				Toast.makeText(this, ((Error)param).getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				switch(taskType) {
				case TaskOrMethod_EnrolGetEnrol:
					if(param instanceof JSONObject && ((JSONObject)param).has("item")) {
						itemJsonObj = ((JSONObject)param).optJSONObject("item");
					}
					// Runs even without "item"; init then changes nothing, but the view is still
					// shown.
					init();
					
					findViewById(R.id.all_view).setVisibility(View.VISIBLE);
					break;
					default:break;
				}
			}
		}
	}
	
	private void init() {
		if(itemJsonObj!=null) {
			// A missing or non-numeric status reads as 0; values other than 0 and 1 keep the
			// layout texts.
			switch(itemJsonObj.optInt("completeStatus")) {
			case 0:
				((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_finance_pay_no_finish_text);
				((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info5);
				break;
			case 1:
					// optDouble gives NaN for a missing or non-numeric value, and NaN == 0.00 is
					// false, so such a record takes the else branch.
					if(itemJsonObj.optDouble("paidSchooling")==0.00) {
						((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_finance_pay_finish_text3);
					} else {
						((TextView)findViewById(R.id.tv_first_line)).setText(
								getString(R.string.enrol_finance_pay_finish_text1) 
							+ new DecimalFormat("###,###,##0.00").format(itemJsonObj.optDouble("paidSchooling"))
							+ getString(R.string.enrol_finance_pay_finish_text2));
					}
				((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info4);
				break;
			}
		}
	}
}
