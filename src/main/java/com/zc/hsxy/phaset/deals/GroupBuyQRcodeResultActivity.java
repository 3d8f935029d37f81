/*
 * Confirms a scanned consumption code taken from the "verifyCode" extra. If the code is empty, an
 * error status and toast are shown and the screen closes after 2000 ms. Otherwise the code is sent
 * to the confirm-order task, and taskFinished shows error results in alert dialogs. For a JSON
 * reply, a result of 1 shows success, and any other value shows failure and closes the screen
 * after 2000 ms.
 */
package com.zc.hsxy.phaset.deals;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 跳转结果页面
 */
public class GroupBuyQRcodeResultActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupbuy_qrcode_result);
		setTitleText(R.string.groupbuying_qrcode_result);
		showDialogCustom(1001);
		String mVerfyCode = getIntent().getStringExtra("verifyCode");
		if(com.util.Utils.isTextEmpty(mVerfyCode)){
			((TextView) findViewById(R.id.status)).setText("二维码异常！");
			Toast.makeText(GroupBuyQRcodeResultActivity.this, "消费失败，请重新扫描！", Toast.LENGTH_SHORT).show();
			// The screen closes 2000 ms later, leaving time for the status text to be read.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}else{
			HashMap<String, Object> params = new HashMap<String, Object>();
	        params.put("verifyCode", mVerfyCode); 
	        // The reply arrives in taskFinished, which removes the progress dialog.
	        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingConfirmOrder,params,this);
		}
	}
	
	@Override	
	public void taskFinished(TaskType taskType, Object object, boolean isCache) {
		super.taskFinished(taskType, object, isCache);
		removeDialogCustom();
		if(object != null){
			if(object instanceof Error){
				Utils.alertDialog(this, ((Error)object).getMessage());
			}else if(object instanceof Exception){
				Utils.alertDialog(this, ((Exception)object).getMessage());
			}else if(object instanceof String){
				Utils.alertDialog(this, (String)object);
			}else{
				switch (taskType) {
				
					case TaskOrMethod_GroupBuyingConfirmOrder:// 确定消费劵码
						if(object instanceof JSONObject && ((JSONObject) object).has("result")){
							// Only a result of exactly 1 counts as success; optInt gives 0 for a
							// non-numeric value, which takes the failure branch.
							if(((JSONObject) object).optInt("result")== 1){
								((TextView) findViewById(R.id.status)).setText("消费成功，谢谢您的支持！");
								Toast.makeText(GroupBuyQRcodeResultActivity.this, "扫码消费成功！", Toast.LENGTH_SHORT).show();
							}else{
								((TextView) findViewById(R.id.status)).setText("消费失败，请重新扫描！");
								Toast.makeText(GroupBuyQRcodeResultActivity.this, "扫码失败，请重新扫描！", Toast.LENGTH_SHORT).show();
								// Only failure closes the screen automatically; on success it
								// stays open.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, 2000);
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
