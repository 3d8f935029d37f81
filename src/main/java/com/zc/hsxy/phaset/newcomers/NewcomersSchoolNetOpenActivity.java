/*
 * Shows the campus-network opening status for the item whose "id" comes in the launching Intent,
 * and drives the steps that follow from it. taskFinished handles chained tasks: the item fetch
 * feeds init, and a click on the pay button requests a pay URL. That answer's "items" feed a
 * second request, whose answer is opened in WebViewActivity. init sets the texts and the apply
 * button by completeStatus, and a RESULT_OK from a screen started with REQUEST_CODE reloads the
 * item.
 */
package com.zc.hsxy.phaset.newcomers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;

import org.json.JSONObject;

/**
 * 校园网开通界面
 */
@Deprecated
public class NewcomersSchoolNetOpenActivity extends BaseActivity  {
	
	private JSONObject itemJsonObj;			//校园网实体JSON
	/**
	 * The request code used for both the payment page and the real-name screen, so RESULT_OK from
	 * either one triggers the reload.
	 */
	private final int REQUEST_CODE=4097;
	/**
	 * Keeps the whole fetch response; init reads its top-level "onlinePayNetwork" value.
	 */
	private JSONObject JsonObj;			//校园网实体JSON2

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_newcomers_finance_pay);
		
		findViewById(R.id.all_view).setVisibility(View.GONE);
		setTitleText(R.string.enrol_school_net_open_title);
		findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
		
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
					if (result instanceof JSONObject&&((JSONObject)result).has("item")) {
						itemJsonObj = ((JSONObject)result).optJSONObject("item");
						// Both fields are set together, so whenever itemJsonObj is non-null
						// JsonObj is too, which init relies on.
						JsonObj=((JSONObject)result);
					}
					init();
					findViewById(R.id.all_view).setVisibility(View.VISIBLE);
					break;
				case TaskOrMethod_CommonGetPayUrl:
					if (result instanceof JSONObject&&((JSONObject)result).has("items")) {
						JSONObject jsonObject = ((JSONObject)result).optJSONObject("items");
						// The dialog is shown again for the chained request because taskFinished
						// removed it at the top.
						showDialogCustom(1001);
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetWay, 
								DataLoader.getInstance().getWay(jsonObject.optString("sign"),
										jsonObject.optString("pay_type"),jsonObject.optString("request_xml")), this);
					}
					break;
				case TaskOrMethod_GetWay:
					Intent intent = new Intent(this,WebViewActivity.class);
					// The whole result is passed as text to WebViewActivity under "result". The
					// page is started for a result, so a finished visit can reload the status.
					String json = result.toString();
					intent.putExtra("result", json);
					startActivityForResult(intent, REQUEST_CODE);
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
			switch (itemJsonObj.optInt("completeStatus")) {
			case 0:
				((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_school_net_register_no_finish_text1);
				((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info11);
				// Status 0: the online-pay button is hidden only when "onlinePayNetwork" is the
				// string "0"; its click requests the pay URL.
				if(JsonObj.optString("onlinePayNetwork").equals("0"))
					findViewById(R.id.btn_apply).setVisibility(View.GONE);
				else
					findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
				((Button)findViewById(R.id.btn_apply)).setText(R.string.enrol_school_net_register_btn_pay_online);
				findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//发网上支付任务
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CommonGetPayUrl,
								DataLoader.getInstance().getPayUrl("0"), NewcomersSchoolNetOpenActivity.this);
					}
				});
				break;
			case 1:
				((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_school_net_register_no_finish_text3);
				((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info13);
				// Status 1: the button is hidden once "isOpen" is true (false when missing). With
				// finishStatus 0 it leads to the real-name screen; otherwise it is made
				// unclickable and drawn as disabled.
				boolean isOpen = itemJsonObj.optBoolean("isOpen",false);
				if (isOpen) {
					findViewById(R.id.btn_apply).setVisibility(View.GONE);
				}else {
					findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
				}
				if (itemJsonObj.optInt("finishStatus") == 0) {
					((Button)findViewById(R.id.btn_apply)).setText(R.string.enrol_school_net_register_btn_no_finish);
					findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(NewcomersSchoolNetOpenActivity.this, NewcomersSchoolNetRealNameAuthenticationActivity.class);
							startActivityForResult(intent,REQUEST_CODE);
						}
					});
				}else {
					findViewById(R.id.btn_apply).setClickable(false);
					findViewById(R.id.btn_apply).setBackgroundResource(R.drawable.shape_newcomers_button_unable);
					((Button)findViewById(R.id.btn_apply)).setText(R.string.enrol_school_net_register_btn_finish);
				}
				break;
			case 2:
				((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_school_net_register_no_finish_text2);
				((TextView)findViewById(R.id.tv_hint)).setText(R.string.enrol_hint_info12);
				// Status 2 shows its texts with no button.
				findViewById(R.id.btn_apply).setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&requestCode==REQUEST_CODE)
		{
			// Hides the content and makes the button visible again before reloading, so init
			// starts from the same state as onCreate; setResult passes RESULT_OK on to the caller.
			findViewById(R.id.all_view).setVisibility(View.GONE);
			findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
			setResult(RESULT_OK);
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_EnrolGetEnrol,
					DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id")), this);
		}
	}
}
