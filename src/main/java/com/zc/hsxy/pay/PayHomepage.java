/*
 * Shows the payment hub screen. Each onResume requests TaskOrMethod_PayHomePage, and when the
 * response holds an "item" object it is stored in mJSONObj and drawn by initView as a banner image
 * plus pending-payment and refund badges. The buttons open the pending list, the same list in
 * refund mode, or a web page from the item's "url".
 */
package com.zc.hsxy.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;

import org.json.JSONObject;

/**
 * 支付总部
 *
 */
public class PayHomepage extends BaseActivity implements View.OnClickListener {

	/**
	 * Null until the first response with "item" arrives; a later failed load keeps the previous
	 * value.
	 */
	private JSONObject mJSONObj;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_pay_headquarters);
		setTitleText(R.string.pay_homepage_title);
	}

	@Override
	protected void onResume() {
		// Loading here instead of in onCreate refreshes the badges each time the user returns from
		// the pay or refund lists.
		super.onResume();
		initData();
	}

	/**
	 * Listeners are attached only after data arrives, and attached again on each reload, which
	 * replaces the earlier ones.
	 */
	private void initView(){
		//待支付
		findViewById(R.id.framelayout_my_pay).setOnClickListener(this);
		//退款
		findViewById(R.id.framelayout_my_refund).setOnClickListener(this);
		//对账
		findViewById(R.id.my_check).setOnClickListener(this);
		
		if (mJSONObj != null) {
			
			if (mJSONObj.has("image")) {
				ImageLoader.getInstance().displayImage(mJSONObj.optString("image"),(ImageView) findViewById(R.id.image_pay_home), ImageLoaderConfigs.displayImageOptionsBg);
			}
			// A missing key or a count of 0 hides the badge; for example, pay_count 3 shows "3".
			if (mJSONObj.has("pay_count")&&mJSONObj.optInt("pay_count")!=0) {
				((TextView)findViewById(R.id.tv_pay_count)).setText(mJSONObj.optString("pay_count"));
				findViewById(R.id.tv_pay_count).setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.tv_pay_count).setVisibility(View.GONE);
			}
			if (mJSONObj.has("refund_count")&&mJSONObj.optInt("refund_count")!=0) {
				((TextView)findViewById(R.id.tv_refund_count)).setText(mJSONObj.optString("refund_count"));
				findViewById(R.id.tv_refund_count).setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.tv_refund_count).setVisibility(View.GONE);
			}
			
		}
	}
	
	private void initData(){
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_PayHomePage,null, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_PayHomePage:
					// Any other response leaves mJSONObj and the views unchanged.
					if(result instanceof JSONObject&&((JSONObject)result).has("item")){
						mJSONObj = ((JSONObject)result).optJSONObject("item");
						initView();
					}

					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.framelayout_my_pay://待支付
		{
			Intent intent = new Intent(this,WaitPayCenterNewList.class);
			startActivity(intent);
		}
			
			break;
		case R.id.framelayout_my_refund://退款
		{
			Intent mIntent=new Intent(this,WaitPayCenterNewList.class);
			// The refund button opens the same list class as the pay button, told apart only by
			// "isRefund" true.
			mIntent.putExtra("isRefund", true);
			startActivity(mIntent);
		}
			
			break;
		case R.id.my_check:
			{
				Intent intent = new Intent(this, WebViewActivity.class);
				String url = mJSONObj.optString("url");
				if (url!=null) {
					intent.putExtra("url", url);
					startActivity(intent);
				}
				
			}
			break;
		default:
			break;
		}
	}
}
