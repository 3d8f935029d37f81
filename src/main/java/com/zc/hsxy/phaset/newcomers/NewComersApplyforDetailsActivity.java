/*
 * Shows a three-field application form whose labels depend on the type extra, checks the fields in
 * order and submits them through DataLoader. A progress dialog stays up while the request runs.
 * taskFinished dismisses it and then either toasts an error or message or, on a JSON reply, shows
 * a confirmation whose button closes the screen.
 */
package com.zc.hsxy.phaset.newcomers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONObject;

public class NewComersApplyforDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcomers_applyfor_details);
		setTitleText(getIntent().getStringExtra("title"));
		
		// Type 2 gets the exam-delay labels; every other value, including the default 0, gets the
		// green-channel labels and a phone keypad for the first field.
		if(getIntent().getIntExtra("type", 0) == 2){//缓考申请
			((TextView)findViewById(R.id.tv_hint1)).setText(R.string.enrol_enroll_applyfor_hint1);
			((TextView)findViewById(R.id.tv_hint3)).setText(R.string.enrol_enroll_applyfor_hint3);
		}else{//绿色通道		
			((TextView)findViewById(R.id.tv_hint1)).setText(R.string.enrol_enroll_applyfor_hint4);
			((TextView)findViewById(R.id.tv_hint3)).setText(R.string.enrol_enroll_applyfor_hint5);
			((EditText)findViewById(R.id.editview_1)).setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}
	
	
	/** 提交申请 */
	public void onCommitClick(View view){
		// Fields are checked top to bottom, and the first failure toasts and returns, so each tap
		// shows at most one message.
		String str = ((EditText)findViewById(R.id.editview_1)).getText().toString();
		if(Utils.isTextEmpty(str)){
			// The toast joins a shared prefix with the first field's label, chosen by type 1
			// versus any other value.
			Toast.makeText(this, getResources().getString(R.string.enrol_enroll_applyfor_hint6) +getResources().getString(
					getIntent().getIntExtra("type", 0) == 1?R.string.enrol_enroll_applyfor_hint4:R.string.enrol_enroll_applyfor_hint1),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String str1 = ((EditText)findViewById(R.id.editview_2)).getText().toString();
		if(Utils.isTextEmpty(str1)){
			Toast.makeText(this, getResources().getString(R.string.enrol_enroll_applyfor_hint6) +getResources().getString(R.string.enrol_enroll_applyfor_hint2),
					Toast.LENGTH_SHORT).show();
			return;
		}else if(!Utils.isMobileNO(str1)){
			Toast.makeText(this, getResources().getString(R.string.login_register_phone_valid),Toast.LENGTH_SHORT).show();
			return;
		}
		String str2 = ((EditText)findViewById(R.id.editview_3)).getText().toString();
		if(Utils.isTextEmpty(str2)){
			Toast.makeText(this, getResources().getString(R.string.enrol_enroll_applyfor_hint6) +getResources().getString(
					getIntent().getIntExtra("type", 0) == 1?R.string.enrol_enroll_applyfor_hint5:R.string.enrol_enroll_applyfor_hint3),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Dialog 1001 stays up until taskFinished removes it.
		showDialogCustom(1001);
		// Both application kinds use the same save task; the params are built from the second
		// field, the third field, the type and the first field, in that order.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GreenChannelSave,
				DataLoader.getInstance().getGreenChannelSaveParams(str1, str2,getIntent().getIntExtra("type", 0),str),this);
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object obj, boolean hasMoreData) {
		super.taskFinished(taskType, obj, hasMoreData);
		// Removed first, so the dialog goes away on every result, null included.
		removeDialogCustom();
		// Exception, Error and String results are shown as toasts and stop here; only other
		// results reach the switch.
		if (null != obj) {
			if (obj instanceof Exception) {// 处理返回的错误信息
				Toast.makeText(this, ((Exception) obj).getMessage(),Toast.LENGTH_SHORT).show();
				return;
			} else if (obj instanceof Error) {// 处理返回的错误信息
				Toast.makeText(this, ((Error) obj).getMessage(),Toast.LENGTH_SHORT).show();
				return;
			} else if (obj instanceof String) {// 处理返回提示信息
				Toast.makeText(this, (String) obj, Toast.LENGTH_SHORT).show();
				return;
			}

			switch (taskType) {
			case TaskOrMethod_GreenChannelSave:
				// Only a JSONObject reply counts as success; the dialog cannot be cancelled, so
				// the screen closes only through its confirm button.
				if(obj instanceof JSONObject){
					new AlertDialog.Builder(this)
					.setCancelable(false)
					.setMessage(R.string.enrol_enroll_applyfor_hint7 )
					.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 finish();
						 }
					 }).show();
				}
				break;

			default:
				break;
			}
		}
	}
}
