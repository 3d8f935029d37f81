/*
 * Shows whether a newcomer has finished dormitory registration. onCreate hides the root view,
 * shows a loading dialog and requests the enrol record for the intent's "id". taskFinished closes
 * the dialog and either toasts an Error or stores the response's "item" object, calls init and
 * reveals the root view. init picks the first-line and hint texts from the item's "completeStatus"
 * and, for statuses 0 and 2, from whether the user info key "xxdm" is "2" or "3".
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

import org.json.JSONObject;

public class NewcomersCollegeRegisterForDormitoryActivity extends BaseActivity {
	/**
	 * The enrol response's "item" object; it stays null when the response has no "item", and init
	 * then leaves the texts as laid out.
	 */
	private JSONObject itemJsonObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcomers_finance_pay);
		
		// Kept hidden until the enrol response arrives, so blank text views are never shown;
		// taskFinished makes it visible again.
		findViewById(R.id.all_view).setVisibility(View.GONE);
		//设置标题
		setTitleText(R.string.enrol_college_register_title);
		
		//读取信息
		showDialogCustom(1001);
		// The result comes back later through taskFinished with TaskOrMethod_EnrolGetEnrol.
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_EnrolGetEnrol,
				DataLoader.getInstance().getEnrolGetEnrolParams(
						getIntent().getStringExtra("id")), this);
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object param,
			boolean isFromCache) {
		super.taskFinished(taskType, param, isFromCache);
		// The dialog is dismissed on every callback, errors included.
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
					// init runs even when "item" was missing; it then changes nothing, but the
					// root view is still revealed.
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
			String xxdm = DataLoader.getInstance().getUsetInfoKey("xxdm");
			
			// optInt gives 0 when "completeStatus" is missing or not numeric, so such a record
			// takes case 0; values other than 0, 1 and 2 leave the layout texts.
			switch(itemJsonObj.optInt("completeStatus")) {
			case 0:
				// Only "2" and "3" are handled; any other "xxdm" value leaves both texts
				// unchanged.
				if(xxdm.equalsIgnoreCase("2")) {
					((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_college_register_no_finish_text1);
					((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info8);
				} else if(xxdm.equalsIgnoreCase("3")) {
					((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_college_register_no_finish_text1_zy);
					((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info9_zy);
				}
				break;
			// The sentence is built by concatenation, with floor used twice: floor "5" and room
			// "502" give text1 + "5" + text2 + "502" + text3 + text4 + "5" + text5. optString puts
			// "" in place of a missing key.
			case 1:
				((TextView)findViewById(R.id.tv_first_line)).setText(
						getString(R.string.enrol_college_register_finish_text1) 
						+ itemJsonObj.optString("floor")
						+ getString(R.string.enrol_college_register_finish_text2)
						+ itemJsonObj.optString("room")
						+ getString(R.string.enrol_college_register_finish_text3)
						+ getString(R.string.enrol_college_register_finish_text4)
						+ itemJsonObj.optString("floor")
						+  getString(R.string.enrol_college_register_finish_text5));
				((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info10);
				break;
			case 2:
				((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_college_register_no_finish_text2);
					 
				// Case 2 always sets the first line, but the hint only changes for "xxdm" values
				// "2" and "3".
				if(xxdm.equalsIgnoreCase("2")) {
					((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info9);
				} else if(xxdm.equalsIgnoreCase("3")) {
					((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info9_zy);
				}
				break;
			}
		}
	}
}
