/*
 * Registration screen: it checks the nickname, phone, image captcha, SMS code and password fields,
 * then asks the server for an SMS code or submits the registration through DataLoader. Both
 * replies come back through taskFinished. The fields mAuthCodeObj and mCountDownTimer link the
 * SMS-code reply to the phone watcher, so editing the phone cancels a running countdown and lets a
 * new code be requested. A successful registration saves the returned userId and opens
 * IdentitySelectActivity with the phone and password, then closes this screen.
 */
package com.zc.hsxy.phaset.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.deals.Utils;
import com.zc.hsxy.phaset_unlinkage.MaxTextLengthFilter;

import org.json.JSONObject;

public class RegisterPageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newphast_registerpage);
		setTitleText(R.string.login_welcome);
		
		((EditText) findViewById(R.id.edt_nickname)).setFilters(new InputFilter[]{new MaxTextLengthFilter(this, R.string.login_register_nickname_max, 7)});
		//禁止输入空格
		Utils.editFilterSpace((EditText) findViewById(R.id.edt_nickname));
		
		// Shows the captcha image on open; the same URL is loaded again when the image is tapped
		// and when the SMS countdown ends.
		ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), (ImageView) findViewById(R.id.img_authcode), ImageLoaderConfigs.displayImageOptions);
		
		((EditText) findViewById(R.id.edt_phone)).addTextChangedListener(new TextWatcher() {
			
			// Any edit to the phone number voids the code sent for the old number: it drops the
			// stored reply, empties the SMS code field, stops the countdown and turns the send
			// button back on with its original label.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mAuthCodeObj = null;
				((EditText) findViewById(R.id.edt_authcode)).setText("");
				if(mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
				findViewById(R.id.tv_seconds).setEnabled(true);
				((TextView) findViewById(R.id.tv_seconds)).setText(getResources().getString(R.string.passwordauthcode_hint1));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	public void onAuthcodeClick(View view) {
		// Tapping the captcha image only reloads it; tapping the send button checks the phone,
		// then its format, then the image captcha, and stops at the first failure with one toast.
		switch (view.getId()) {
		case R.id.img_authcode:
			ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), (ImageView) findViewById(R.id.img_authcode), ImageLoaderConfigs.displayImageOptions);
			break;
		case R.id.tv_seconds:
			String phone = ((EditText) findViewById(R.id.edt_phone)).getText().toString();
			if(com.util.Utils.isTextEmpty(phone)) {
				Toast.makeText(this, R.string.registerpage_phone_hint, Toast.LENGTH_SHORT).show();
				break;
			} 
			
			if(!com.util.Utils.isMobileNO(phone)) {
				Toast.makeText(this, R.string.login_register_is_mobile_phone, Toast.LENGTH_SHORT).show();
				break;
			}
			
			String authcode = ((EditText) findViewById(R.id.edt_image_authcode)).getText().toString();
			if(com.util.Utils.isTextEmpty(authcode)) {
				Toast.makeText(this, getResources().getString(R.string.registerpage_authcode_hint), Toast.LENGTH_SHORT).show();
				break;
			} 
			
			// Progress dialog id 1001; taskFinished removes it before looking at the reply.
			showDialogCustom(1001);
			// The reply comes back to taskFinished under TaskOrMethod_UserSendPhoneCode.
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserSendPhoneCode, DataLoader.getInstance().getUserSendPhoneCodeParams(authcode, phone, "1"), RegisterPageActivity.this);
			
			break;
		default:
			break;
		}
	}

	/**
	 * 提交数据
	 * 
	 * @param view
	 */
	public void onCommitClick(View view) {
		// Fields are checked in screen order and the method returns at the first failure, so the
		// user sees only one message at a time.
		String nickname = ((EditText) findViewById(R.id.edt_nickname)).getText().toString();
		if(com.util.Utils.isTextEmpty(nickname)) {
			Toast.makeText(this, getResources().getString(R.string.registerpage_nickname_hint), Toast.LENGTH_SHORT).show();
			return ;
		}
		String phone = ((EditText) findViewById(R.id.edt_phone)).getText().toString();
		if(com.util.Utils.isTextEmpty(phone)) {
			Toast.makeText(this, R.string.registerpage_phone_hint, Toast.LENGTH_SHORT).show();
			return ;
		} 
		
		if(!com.util.Utils.isMobileNO(phone)) {
			Toast.makeText(this, R.string.login_register_is_mobile_phone, Toast.LENGTH_SHORT).show();
			return ;
		}
		
		String authcode = ((EditText) findViewById(R.id.edt_image_authcode)).getText().toString();
		if(com.util.Utils.isTextEmpty(authcode)) {
			Toast.makeText(this, getResources().getString(R.string.registerpage_authcode_hint), Toast.LENGTH_SHORT).show();
			return ;
		} 
		
		String phonecode = ((EditText) findViewById(R.id.edt_authcode)).getText().toString();
		if(com.util.Utils.isTextEmpty(phonecode)) {
			Toast.makeText(this, getResources().getString(R.string.registerpage_phonecode_hint), Toast.LENGTH_SHORT).show();
			return ;
		}

		String password = ((EditText) findViewById(R.id.edt_password)).getText().toString();
		// Length must be 6 to 14 inclusive with no spaces, e.g. "abc12" (5 chars) is rejected and
		// "abc123" is accepted.
		if(com.util.Utils.isTextEmpty(password) || password.length() < 6 || password.length() > 14 || password.contains(" ")) {
			Toast.makeText(this, getResources().getString(R.string.registerpage_password_hint), Toast.LENGTH_SHORT).show();
			return ;
		}
		
		String password_more = ((EditText) findViewById(R.id.edt_password_more)).getText().toString();
		if(com.util.Utils.isTextEmpty(password_more)) {
			Toast.makeText(this, getResources().getString(R.string.registerpage_password_more_hint), Toast.LENGTH_SHORT).show();
			return ;
		}
		
		// Spaces in the password were already rejected above, so at this point only the
		// confirmation field can trip this check; it reuses the password hint.
		if(password.contains(" ") || password_more.contains(" ")) {
			Toast.makeText(this, getResources().getString(R.string.registerpage_password_hint), Toast.LENGTH_SHORT).show();
			return ;
		}
		
		// The comparison is exact and case-sensitive.
		if(!password.equals(password_more)) {
			Toast.makeText(this, getResources().getString(R.string.registerpage_password_more_fail), Toast.LENGTH_SHORT).show();
			return ;
		}
		
		showDialogCustom(1001);
		// Sends the phone, nickname, password and SMS code; the reply arrives in taskFinished as
		// TaskOrMethod_UserNewregister.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserNewregister, DataLoader.getInstance().getNewRegisterParams(phone, nickname, password, phonecode), this);
	}
	
	/**
	 * Holds the "item" object of the last SMS-code reply; it is set to null when the phone text
	 * changes.
	 */
	JSONObject mAuthCodeObj;
	/**
	 * Kept as a field so the phone watcher can cancel a running countdown.
	 */
	CountDownTimer mCountDownTimer;
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// The dialog is removed before the null and error checks, so it also closes when a request
		// fails.
		removeDialogCustom();
		if(result == null) {
			return ;
		}
		
		// Error results are shown as a toast with their message, and nothing else changes.
		if(result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return ;
		}
		
		switch (type) {
		case TaskOrMethod_UserNewregister:// 注册
			// Expects a JSONObject reply; optString gives an empty string when "userId" is
			// missing.
			SharedPreferenceHandler.saveXPSUserId(this, ((JSONObject)result).optString("userId"));
			Intent intent = new Intent(this, IdentitySelectActivity.class);
			intent.putExtra("fromRegister", true);
			// Phone and password are read again from the fields and passed on to the next screen.
			intent.putExtra("phone", ((EditText) findViewById(R.id.edt_phone)).getText().toString());
			intent.putExtra("password", ((EditText) findViewById(R.id.edt_password)).getText().toString());
			startActivity(intent);
			finish();
			break;
		// Both code task types are handled alike: only a JSONObject reply that has "item" starts
		// the countdown.
		case TaskOrMethod_UserGetCode:// 验证码
		case TaskOrMethod_UserSendPhoneCode:// 生成短信验证码  
			if(result instanceof JSONObject) {
				if(((JSONObject)result).has("item")) {
					mAuthCodeObj = ((JSONObject)result).optJSONObject("item");
					((EditText) findViewById(R.id.edt_authcode)).setFocusable(true);
					((EditText) findViewById(R.id.edt_authcode)).setCursorVisible(true);
					((EditText) findViewById(R.id.edt_authcode)).requestFocus();
					// The duration is item.seconds times 1000 ms, with one tick per second. For
					// example, seconds 60 gives a 60000 ms timer, and the label shows whole
					// seconds left because integer division drops the fraction. A missing
					// "seconds" gives optInt 0, so the timer finishes at once.
					mCountDownTimer = new CountDownTimer(mAuthCodeObj.optInt("seconds")*1000, 1000) {
						
						@Override
						public void onTick(long millisUntilFinished) {
							// Disabling the label while counting blocks another send request.
							findViewById(R.id.tv_seconds).setEnabled(false);
							((TextView) findViewById(R.id.tv_seconds)).setText(millisUntilFinished/1000+"s");
						}
						
						@Override
						public void onFinish() {
							// When time runs out, both code fields are cleared and a fresh captcha
							// is loaded, so the next request needs a new captcha entry.
							findViewById(R.id.tv_seconds).setEnabled(true);
							((TextView) findViewById(R.id.tv_seconds)).setText(getResources().getString(R.string.passwordauthcode_hint1));
							((EditText) findViewById(R.id.edt_authcode)).setText("");
							((EditText) findViewById(R.id.edt_image_authcode)).setText("");
							
							ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), (ImageView) findViewById(R.id.img_authcode), ImageLoaderConfigs.displayImageOptions);
						}
						
					};
					if(mCountDownTimer != null) {
						mCountDownTimer.start();
					}
				}
			}
			break;
		}
	}
}
