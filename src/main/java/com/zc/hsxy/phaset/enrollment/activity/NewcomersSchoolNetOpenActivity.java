/*
 * Shows the status of one enrolment step, a network opening or fee step, and offers payment or
 * real-name authentication depending on that status. loadDatas requests the step's data, and
 * taskFinished stores the returned item and calls init. init chooses the texts, the backgrounds
 * and the button action from completeStatus and finishStatus. Paying saves a new order and passes
 * its number, amount and pay tools to CommodityDetails. A handler registered with EventManager
 * reloads on message 61 and is removed in onDestroy, and an OK return from authentication sends a
 * real-name check whose completion reloads again.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.pay.CommodityDetails;
import com.zc.hsxy.phaset.newcomers.NewcomersSchoolNetRealNameAuthenticationActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class NewcomersSchoolNetOpenActivity extends BaseActivity {
	
	/**实名认证跳转*/
	private final int REQUEST_CODE = 0x1001;
	
	/**
	 * The whole last ApiGetEnrol response; init reads the onlinePayNetwork flag from it.
	 */
	private JSONObject JsonObj;
	/**
	 * The response's item object; init builds the whole view from it and does nothing while it is
	 * null.
	 */
	private JSONObject itemJsonObj;
	private  Handler paySuccessHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcomers_enrollment_finance_pay);
		
		// The content stays hidden until an ApiGetEnrol result has been applied.
		findViewById(R.id.all_view).setVisibility(View.GONE);
		setTitleText(R.string.enrol_school_net_open_title);
		findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
		// taskFinished removes this dialog on any result, including errors and null.
		showDialogCustom(1001);
		
		loadDatas();
		// Reloads the status whenever EventManager delivers message 61; other message codes are
		// ignored.
		paySuccessHandler= new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 61:
					loadDatas();
					break;
				}
			}
		};
		EventManager.getInstance().setHandlerListenner(paySuccessHandler);
	}

	@Override
	public void taskFinished(TaskType type,Object result, boolean isHistory) {
		super.taskFinished(type,result, isHistory);
		removeDialogCustom();
		
		if (result != null) {
			// An Error result is only shown as a toast, and the content stays as it was.
			if (result instanceof Error) {
				
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();//请求出错
				
			} else {
				switch (type) {
				case TaskOrMethod_ApiGetEnrol:{//开通校园网
					
					// If the response has no item, the previous objects are kept and init redraws
					// from them, or does nothing on the first load.
					if (result instanceof JSONObject) {
						//获取缴费相关信息
						if	(((JSONObject) result).has("item")){
								itemJsonObj = ((JSONObject) result).optJSONObject("item");
								JsonObj = ((JSONObject) result);
						}
					}
					init();
					findViewById(R.id.all_view).setVisibility(View.VISIBLE);
				}
					break;
				case TaskOrMethod_SaveNewOrders:{//网费充值
					if	(result instanceof JSONObject) {
						if	(((JSONObject) result).has("item")){
							JSONObject itemObj = ((JSONObject) result).optJSONObject("item");
							
							// optString gives an empty string for a missing orderNum or
							// description, and optDouble gives NaN for a missing money.
							Intent intent_pay = new Intent(this,CommodityDetails.class);
							//订单号
							intent_pay.putExtra("orderNum",itemObj.optString("orderNum"));
							//金额
							intent_pay.putExtra("money", itemObj.optDouble("money"));
							//支付类型
							intent_pay.putExtra("pay_type", 12); 
							//备注
							intent_pay.putExtra("name", itemObj.optString("description"));
							intent_pay.putExtra("pay_show",((JSONObject) result).optString("payTools"));
							startActivity(intent_pay);
						}
					}
				}
					break;
				// Once the real-name check returns, the status is reloaded so init can reflect the
				// new finishStatus.
				case TaskOrMethod_ApiCheckRealName:
					loadDatas();
					break;
				}
			}
		}
	}

	
	
	private void init(){
		if (itemJsonObj != null) {
			// optInt gives 0 when completeStatus is absent, so that case counts as not completed;
			// values other than 0, 1 and 2 leave the view untouched.
			switch (itemJsonObj.optInt("completeStatus")) {
				case 0://未完成
					findViewById(R.id.ll_finance_pay).setBackgroundResource(R.drawable.bg_enrol_info_no);
					((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_school_net_register_no_finish_text1);
					((TextView)findViewById(R.id.tv_hint)).setText(itemJsonObj.optString("explain"));
					//onlinePayNetwork，线上充值网费开关，为0，则隐藏按钮
					if(JsonObj.optString("onlinePayNetwork").equals("0")){
						findViewById(R.id.btn_apply).setVisibility(View.GONE);
						
					}else{
						findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
					}
					//canpay, 为1，表示 可以缴费，为0则隐藏按钮
					
					if(itemJsonObj.optString("canpay").equalsIgnoreCase("0")){
						findViewById(R.id.btn_apply).setVisibility(View.GONE);
					}else{
						findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
						//支付按钮处理
						((Button)findViewById(R.id.btn_apply)).setText(R.string.enrol_school_net_register_btn_pay_online);
						findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The order request carries only resourceType 99; its reply is
								// handled in the TaskOrMethod_SaveNewOrders branch of
								// taskFinished.
								HashMap<String, Object> payParams = new HashMap<String, Object> ();
								payParams.put("resourceType", "99");
								DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SaveNewOrders, payParams, NewcomersSchoolNetOpenActivity.this);	
								}
						});
					}
					break;
				case 1://已完成
					((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_school_net_register_no_finish_text3);//1:办理中，也属于已完成状态
					((TextView)findViewById(R.id.tv_hint)).setText(itemJsonObj.optString("explain"));
					// A finishStatus of 0 or absent offers authentication, and any other value
					// locks the button and marks the step finished. In both branches tv_first_line
					// is replaced by the netWorkMoney sentence, formatted with ###,###,##0.00, so
					// 1234.5 shows as 1,234.50.
					if(itemJsonObj.optInt("finishStatus")==0){
						//实名认证
						((Button)findViewById(R.id.btn_apply)).setText(R.string.enrol_school_net_register_btn_no_finish);
						findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewcomersSchoolNetOpenActivity.this, NewcomersSchoolNetRealNameAuthenticationActivity.class);
								startActivityForResult(intent, REQUEST_CODE);
							}
						});
						((TextView)findViewById(R.id.tv_first_line)).setText(getString(R.string.enrol_campus_net_finish_text) + new DecimalFormat("###,###,##0.00").format(itemJsonObj.optDouble("netWorkMoney"))
								+ getString(R.string.enrol_finance_pay_finish_text2));
						
					}else{
						//按钮设为不可点
						findViewById(R.id.btn_apply).setClickable(false);
						findViewById(R.id.btn_apply).setBackgroundResource(R.drawable.shape_newcomers_button_unable);
						((Button)findViewById(R.id.btn_apply)).setText(R.string.enrol_school_net_register_btn_finish);
						((TextView)findViewById(R.id.tv_first_line)).setText(getString(R.string.enrol_campus_net_finish_text) + new DecimalFormat("###,###,##0.00").format(itemJsonObj.optDouble("netWorkMoney"))
								+ getString(R.string.enrol_finance_pay_finish_text2));
						Button btn = ((Button)findViewById(R.id.btn_apply));
						
						btn.setClickable(false);
						btn.setBackgroundResource(R.color.gray_999);
						findViewById(R.id.ll_finance_pay).setBackgroundResource(R.drawable.bg_enrol_info_finish);
						// Reports RESULT_OK to the caller once the step is shown as finished.
						setResult(RESULT_OK);
					}
					
					break;
				case 2:
					((TextView)findViewById(R.id.tv_first_line)).setText(R.string.enrol_school_net_register_no_finish_text2);
					((TextView)findViewById(R.id.tv_hint)).setText(itemJsonObj.optString("explain"));
					// Status 2 only shows its text and explanation, with the button hidden.
					findViewById(R.id.btn_apply).setVisibility(View.GONE);
					
					break;	
			}
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:	//实名认证跳转
				// Hides the content and shows the dialog again, as on first load, until the check
				// result arrives.
				findViewById(R.id.all_view).setVisibility(View.GONE);
				findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
				// The caller receives RESULT_OK as soon as authentication returns OK, before the
				// check completes.
				setResult(RESULT_OK);
				showDialogCustom(1001);
				// The check is built from the code extra only; the id extra is not sent.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiCheckRealName, DataLoader.getInstance().getEnrolGetEnrolParamsCode(getIntent().getStringExtra("code")), NewcomersSchoolNetOpenActivity.this);
				break;
			}
		}
	}
	
	/**
	 * Sends the id and code extras this screen was started with; the reply is handled in the
	 * ApiGetEnrol branch of taskFinished.
	 */
	private void loadDatas() {
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol, DataLoader.getInstance().getEnrolGetEnrolParams(
				getIntent().getStringExtra("id"),getIntent().getStringExtra("code")), this);
	}
	@Override
	protected void onDestroy() {
		// Unregisters the handler so EventManager stops delivering messages to this destroyed
		// screen.
		EventManager.getInstance().removeHandlerListenner(paySuccessHandler);
		super.onDestroy();
	}
}
