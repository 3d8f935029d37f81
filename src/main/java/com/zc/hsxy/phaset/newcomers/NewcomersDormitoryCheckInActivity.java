/*
 * Shows a newcomer's dormitory check-in status and lets them take their room key. onCreate hides
 * the root view, shows a dialog and requests the enrol record, by the intent's "code" when
 * present, otherwise by "id". taskFinished stores the record's "item" and runs init. A successful
 * key request sets the local "finishStatus" to 1, returns RESULT_OK and reruns init so the key
 * button is redrawn as taken. init fills the NewcomersInformation header from the cached user info
 * and wires its right button to move on. It then sets texts and buttons from "completeStatus" and
 * the key button from "finishStatus".
 */
package com.zc.hsxy.phaset.newcomers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.NewcomersInformation;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewcomersDormitoryCheckInActivity extends BaseActivity {
	/**
	 * Header widget; init looks it up again on every call.
	 */
	private NewcomersInformation information;
	/**
	 * Cached user info read in init, and the enrol "item", which is changed locally after a
	 * successful key request.
	 */
	private JSONObject mUserInfoObj, itemJsonObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dormitory_check_in);
		
		findViewById(R.id.all_view).setVisibility(View.GONE);
		setTitleText(getIntent().getStringExtra("title"));
		
		showDialogCustom(1001);
		
		// "code" takes priority over "id"; both requests report back under the same task type.
		if(getIntent().getStringExtra("code")!=null) {
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_EnrolGetEnrol,
					DataLoader.getInstance().getEnrolGetEnrolParamsCode(
							getIntent().getStringExtra("code")), this);
		} else {
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_EnrolGetEnrol,
					DataLoader.getInstance().getEnrolGetEnrolParams(
							getIntent().getStringExtra("id")), this);
		}
	}

	private void init() {
		information = (NewcomersInformation)findViewById(R.id.information);
		// "type" 1 turns on inform-book mode and shows the inform_book view; any other value,
		// including a missing extra, leaves that view as laid out.
		if(getIntent().getIntExtra("type", 0)==1) {
			information.isInformBook(true);
			findViewById(R.id.inform_book).setVisibility(View.VISIBLE);
		} else {
			information.isInformBook(false);
		}
		
		mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
		if(mUserInfoObj!=null) {
			information.setFirstText(mUserInfoObj.optString("xm"));
			// String.format fills the resource's placeholder; optString supplies "" when "lqh" is
			// missing.
			information.setSecondText(String.format(
					getString(R.string.enrol_inform_book_number), mUserInfoObj.optString("lqh")));
			information.setThirdText(String.format(
					getString(R.string.enrol_inform_specialty), mUserInfoObj.optString("zymc")));
			
			String nodeKey;
			// Chooses the setting key for the report time: "z_report_time" only when "xxdm" is
			// "3"; "2" and every other value use "report_time".
			String xxdm = DataLoader.getInstance().getUsetInfoKey("xxdm"); 
			if(xxdm.equalsIgnoreCase("2")) {
				nodeKey = "report_time";
			} else if (xxdm.equalsIgnoreCase("3")) {
				nodeKey = "z_report_time";
			} else {
				nodeKey = "report_time";
			}
			 
			// The picture is set only when the key exists, otherwise the widget keeps its default.
			if(mUserInfoObj.has("gktx")) {
				information.setPicture(mUserInfoObj.optString("gktx"));
			}
			information.setFourthText(String.format(
					getString(R.string.enrol_inform_time), DataLoader.getInstance().getSettingConfigKey(nodeKey)));
		}
		
		information.setRightButtonOnCliek(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With "outside" 1 this screen closes and opens the next one:
				// NewcomersCheckInLiveActivity when "isOpen" is true, otherwise
				// NewcomersCheckInBeforeActivity, both receiving "nextName". finish only schedules
				// the close, so the startActivity below still runs.
				if(getIntent().getIntExtra("outside", 0)==1) {
					Intent intent;
					if(getIntent().getBooleanExtra("isOpen", false)) {
						intent = new Intent(
								NewcomersDormitoryCheckInActivity.this, NewcomersCheckInLiveActivity.class);
						intent.putExtra("nextName", getIntent().getStringExtra("nextName"));
						finish();
					} else {
						intent = new Intent(
								NewcomersDormitoryCheckInActivity.this, NewcomersCheckInBeforeActivity.class);
						intent.putExtra("nextName", getIntent().getStringExtra("nextName"));
						finish();
					}
					startActivity(intent);
				} else {
					finish();
				}
			}
		});
		
		if(itemJsonObj!=null) {
			// Status 0 hides the key button and shows both header buttons; status 1 shows the
			// room, restyles the left button and hides the right one; other values keep the layout
			// defaults.
			switch(itemJsonObj.optInt("completeStatus")) {
			case 0:
				((TextView)findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info); 
				findViewById(R.id.btn_get_key).setVisibility(View.GONE);
				information.setLeftButtonVisibility(View.VISIBLE);
				information.setRightButtonVisibility(View.VISIBLE);
				information.setLeftButtonText(getString(R.string.enrol_dormitory_check_in_next_no_finish));
				((TextView)findViewById(R.id.dormitory_hint)).setText(R.string.enrol_hint_info16);
				break;
			case 1:
				Html.fromHtml(getString(R.string.enrol_dormitory_check_in_info2) 
						+ "<br/> <font color=#dd5050 >"
						+ itemJsonObj.optString("floor") 
						+  getString(R.string.enrol_dormitory_check_in_floor) 
						+ itemJsonObj.optString("room")
						+ getString(R.string.enrol_dormitory_check_in_room)
						+ "</font>");
				((TextView)findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info2); 
				// Shows floor and room, e.g. "5" + floor text + "502" + room text; missing keys
				// become "".
				findViewById(R.id.tv_info1).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_info1)).setText(
							itemJsonObj.optString("floor") 
							+  getString(R.string.enrol_dormitory_check_in_floor) 
							+ itemJsonObj.optString("room")
							+ getString(R.string.enrol_dormitory_check_in_room));
				information.setLeftButtonVisibility(View.VISIBLE);
				information.setLeftButtonText(getString(R.string.enrol_dormitory_check_in_next_finish));
				information.setLeftButtonTextColour(Color.parseColor("#45C8C4"));
				information.setLeftButtonBackground(R.drawable.shape_newcomers_transparent_blueline);
				information.setRightButtonVisibility(View.GONE);
				((TextView)findViewById(R.id.dormitory_hint)).setText(R.string.enrol_hint_info15);
				break;
			}
			
			// Handled apart from "completeStatus": 0 attaches the key request, 1 shows the taken
			// state, 2 hides the button. In case 0 the listener is attached even when
			// completeStatus 0 has already hidden the button.
			switch(itemJsonObj.optInt("finishStatus")) {
			case 0:
				// init listener
				findViewById(R.id.btn_get_key).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialogCustom(1001);
						// The request takes no parameters; its reply arrives in taskFinished as
						// TaskOrMethod_EnrolTakeRoomKey.
						DataLoader.getInstance().startTaskForResult(
								TaskType.TaskOrMethod_EnrolTakeRoomKey, null,
								NewcomersDormitoryCheckInActivity.this);
					}
				});
				break;
			case 1:
				// init selected status
				findViewById(R.id.btn_get_key).setClickable(false);
				findViewById(R.id.btn_get_key).setBackgroundResource(R.drawable.shape_newcomers_button_unable);
				((TextView)findViewById(R.id.btn_get_key)).setText(R.string.enrol_dormitory_check_in_btn2);
				break;
			case 2: 
				findViewById(R.id.btn_get_key).setVisibility(View.GONE);				
				break;
			}
		}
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
					if(param instanceof JSONObject && 
							((JSONObject)param).has("item")) {
						itemJsonObj = ((JSONObject)param).optJSONObject("item");
					}
					init();
					
					findViewById(R.id.all_view).setVisibility(View.VISIBLE);
					break;
				case TaskOrMethod_EnrolTakeRoomKey:
					if(param instanceof JSONObject && 
							((JSONObject)param).has("result")) {
						// Only a "result" of "1" counts as success; any other reply changes
						// nothing and shows no message.
						if(((JSONObject)param).optString("result").equals("1")) {
							try {
								// Updating the local record instead of fetching it again lets init
								// redraw the button straight into the taken state.
								itemJsonObj.put("finishStatus", 1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Tells the calling screen that the key was taken.
							setResult(Activity.RESULT_OK);
							// init looks up the views again and reattaches the header's
							// right-button listener.
							init();
						}
					}
					break;
				default:break;
				}
			}
		}
	}
	
}
