/*
 * Checks a new password that the user types twice, hashes it, and sends it as a reset request
 * through DataLoader, together with the "key" and "code" extras from the launching intent. In
 * onCreate, both fields are set to hidden password input with no suggestions. The reply arrives in
 * taskFinished. On a JSONObject reply it shows a success toast, then after 800 ms closes every
 * activity registered in PlatformApp and finishes itself. Unlike the find screen, this activity
 * does not add itself to PlatformApp's list.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.MD5;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class PasswordResetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwordreset);
		setTitleText(R.string.passwordreset_title);
		
		((EditText)findViewById(R.id.editview_new)).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		((EditText)findViewById(R.id.editview_newmore)).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}
	
	public void onTipBtnClick(View v){
		switch (v.getId()) {
		case R.id.textview_confirm:
			{
				String new1 = ((EditText)findViewById(R.id.editview_new)).getText().toString();
				String new2 = ((EditText)findViewById(R.id.editview_newmore)).getText().toString();
				if(Utils.isTextEmpty(new1)){
					Toast.makeText(this, 
							getResources().getString(R.string.passwordreset_hint4), 
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The length must be 6 to 14 inclusive, with no spaces. "abc12" (5 characters) or
				// "abc 1234" fails and shows the registration password hint. This runs before the
				// confirmation field is checked, so a format error is reported first.
				if(new1.length() < 6 || new1.length() > 14 || new1.contains(" ")){
					Toast.makeText(this, 
							getResources().getString(R.string.registerpage_password_hint), 
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(Utils.isTextEmpty(new2)){
					Toast.makeText(this, 
							getResources().getString(R.string.passwordreset_hint5), 
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The match is exact and case-sensitive: "Abc123" against "abc123" is rejected.
				if(!new1.equals(new2)){
					Toast.makeText(this, 
							getResources().getString(R.string.passwordreset_hint6), 
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				showDialogCustom(1001);
								
				HashMap<String, Object> param = new HashMap<String, Object>();
				try {
					// The constant prefix is joined in front of the plain text and MD5 is applied,
					// then the resulting digest string is hashed again.
					param.put("password",MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + new1)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				param.put("tag", 1);
				// These values come from the intent that started this screen; getStringExtra puts
				// null in the map when an extra is absent.
				param.put("key", getIntent().getStringExtra("key"));
				param.put("code", getIntent().getStringExtra("code"));
				
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserResetPwd, param, this);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object obj, boolean isTaskOrMethod) {
		super.taskFinished(taskType, obj, isTaskOrMethod);
		removeDialogCustom();
		
		if(obj != null){
			if(obj instanceof Error){
				Toast.makeText(this, ((Error)obj).getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				switch (taskType) {
				case TaskOrMethod_UserResetPwd:
					if(obj instanceof JSONObject){
						Toast.makeText(this, getResources().getString(R.string.passwordreset_hint7), Toast.LENGTH_SHORT).show();
						// The 800 ms delay lets the toast show before finishActivityList closes
						// the registered screens and finish closes this one.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								((PlatformApp)getApplication()).finishActivityList();
								finish();
							}
						}, 800);
					}
					break;

				default:
					break;
				}
			}
		}
	}
}
