/*
 * Second registration step: collects nickname, phone, email, a password typed twice, and an SMS
 * code, which is requested with a picture verification code. Tapping textview_seconds sends
 * UserSendPhoneCode. Its reply's "item" object gives a "seconds" value that drives a
 * CountDownTimer, which disables the button and shows the remaining seconds. Editing the phone
 * clears the code state and cancels the timer, and the timer's finish clears both codes and loads
 * a new picture. Submitting sends UserRegister with sign 2 and the first step's id. On success a
 * dialog closes the registration activities and posts the phone and typed password through
 * EventManager.
 */
package com.zc.hsxy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.MD5;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册 页面2
 *   用户点击获取验证码按钮后 根据返回的秒数生成CountDownTimer倒计时
 *   修改手机号时 清空验证码并取消倒计时
 *   倒计时结束后 清空验证码和图片验证码 并刷新图片验证码
 */
public class LoginRegisterSecondActivity extends BaseActivity {
	
	/**
	 * Set from the reply's "item" and reset to null whenever the phone text changes.
	 */
	JSONObject mAuthCodeObj;//验证码信息 ： 用于生成CountDownTimer对象
	CountDownTimer mCountDownTimer;
	JSONObject mDataObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register_second);
		setTitleText(R.string.login_register_title);
		((EditText)findViewById(R.id.editview_password)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		((EditText)findViewById(R.id.editview_password_more)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		// A phone passed from the first step is prefilled and disabled. The setText runs before
		// the watcher is added, so it does not trigger the reset below.
		if(getIntent().hasExtra("phone")){
			((EditText)findViewById(R.id.editview_pahone)).setText(getIntent().getStringExtra("phone"));
			findViewById(R.id.editview_pahone).setEnabled(false);
			((EditText)findViewById(R.id.editview_pahone)).setTextColor(Color.GRAY);
		}
		
		((EditText)findViewById(R.id.editview_pahone)).addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any change to the phone makes an already sent code useless. The code field is
				// emptied, the countdown stopped, and the send button re-enabled with its initial
				// label.
				mAuthCodeObj = null;
				((EditText)findViewById(R.id.editview_authcode)).setText("");
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
				findViewById(R.id.textview_seconds).setEnabled(true);
				((TextView)findViewById(R.id.textview_seconds)).setText(getResources().getString(R.string.passwordauthcode_hint1));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// The picture code is loaded when the page opens and reloaded on each tap, giving a fresh
		// image for editview_image_authcode.
		ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), ((ImageView)findViewById(R.id.imageview_authcode)), ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
		findViewById(R.id.imageview_authcode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), ((ImageView)findViewById(R.id.imageview_authcode)), ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
				
			}
		});
	}
	
	public void onTipBtnClick(View view) {
		// The phone is read once and used by both buttons.
		String phone = ((EditText)findViewById(R.id.editview_pahone)).getText().toString();
		switch (view.getId()) {
		case R.id.textview_loginwelcome_done: {
			String nickName = ((EditText)findViewById(R.id.editview_nickname)).getText().toString();
			// Checks run in order: blank nickname, empty phone, non-mobile phone, empty password,
			// empty repeat, mismatched passwords, empty SMS code. The first failure shows its
			// toast and nothing is sent. Email is optional.
			if(nickName == null || nickName.length() == 0 || nickName.replaceAll(" ", "").length() == 0){
				Toast.makeText(this, getResources().getString(R.string.login_register_nickname_null), Toast.LENGTH_SHORT).show();
			}else if(Utils.isTextEmpty(phone)){
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_null), Toast.LENGTH_SHORT).show();
			}else if(!Utils.isMobileNO(phone)){
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_valid), Toast.LENGTH_SHORT).show();
			}else if(Utils.isTextEmpty(((EditText)findViewById(R.id.editview_password)).getText().toString())){
				Toast.makeText(this, getResources().getString(R.string.login_register_password_null), Toast.LENGTH_SHORT).show();
			}else if(Utils.isTextEmpty(((EditText)findViewById(R.id.editview_password_more)).getText().toString())){
				Toast.makeText(this, getResources().getString(R.string.login_register_password_more_null), Toast.LENGTH_SHORT).show();
			}else if(!((EditText)findViewById(R.id.editview_password)).getText().toString().equals(((EditText)findViewById(R.id.editview_password_more)).getText().toString())){
				Toast.makeText(this, getResources().getString(R.string.login_register_password_more_same), Toast.LENGTH_SHORT).show();
			}else if(Utils.isTextEmpty(((EditText)findViewById(R.id.editview_authcode)).getText().toString())){
				Toast.makeText(this, getResources().getString(R.string.passwordauthcode_hint8), Toast.LENGTH_SHORT).show();
	        }else {
				showDialogCustom(1001);
				HashMap<String , Object> params = new HashMap<String, Object>();
				params.put("nickName", nickName);
				params.put("phone", phone);
				params.put("email", ((EditText)findViewById(R.id.editview_email)).getText().toString());
				try {
					// The password is prefixed with a fixed string and hashed with MD5, and that
					// result is hashed again. Only the hash goes into params, never the typed
					// text.
					params.put("password", MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + ((EditText)findViewById(R.id.editview_password)).getText().toString())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				params.put("tag", 1);
				// The id returned by the first step ties this request to that step's reply; sign 2
				// marks this as the second step.
				params.put("id", getIntent().getStringExtra("id"));
				params.put("sign", 2);
				params.put("isBangding", true);
				params.put("code", ((EditText)findViewById(R.id.editview_authcode)).getText().toString());
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserRegister , params ,this);
			}
			}
			break;
		case R.id.textview_seconds: {
			if(Utils.isTextEmpty(phone)){
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_null), Toast.LENGTH_SHORT).show();
			}else if(!Utils.isMobileNO(phone)){
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_valid), Toast.LENGTH_SHORT).show();
			}else if(Utils.isTextEmpty(((EditText)findViewById(R.id.editview_image_authcode)).getText().toString())){
				Toast.makeText(this, getResources().getString(R.string.passwordauthcode_hint7), Toast.LENGTH_SHORT).show();
			}else {
				showDialogCustom(1001);
				// A code can only be requested with a valid phone and a filled-in picture code.
				// The reply is handled in taskFinished, which starts the countdown.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserSendPhoneCode, DataLoader.getInstance().getUserSendPhoneCodeParams(((EditText)findViewById(R.id.editview_image_authcode)).getText().toString(), phone, "1"), this);
			}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onTick and onFinish from touching the views after the activity is gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object object, boolean isCacheData) {
		super.taskFinished(taskType, object, isCacheData);
		removeDialogCustom();
		if (object != null) {
			if (object instanceof Error) {
				Toast.makeText(this, ((Error) object).getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				switch (taskType) {
				// Both code request types share the countdown handling. A reply without "item" is
				// ignored and the button stays enabled.
				case TaskOrMethod_UserGetCode:
				case TaskOrMethod_UserSendPhoneCode:
					if(object instanceof JSONObject&&((JSONObject) object).has("item")){
						mAuthCodeObj = ((JSONObject) object).optJSONObject("item");
						((EditText)findViewById(R.id.editview_authcode)).setFocusable(true);
						((EditText)findViewById(R.id.editview_authcode)).setCursorVisible(true);
						((EditText)findViewById(R.id.editview_authcode)).requestFocus();
						// Example: "seconds" 60 gives a 60000 ms timer ticking every 1000 ms, so
						// the label counts down from about 60s until onFinish. A missing value
						// gives optInt's 0, so the timer finishes straight away.
						mCountDownTimer = new CountDownTimer(1000 * mAuthCodeObj.optInt("seconds"), 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								findViewById(R.id.textview_seconds).setEnabled(false);
								((TextView)findViewById(R.id.textview_seconds)).setText((millisUntilFinished / 1000)+"s");
							}

							@Override
							public void onFinish() {
								// Expiry re-enables the button, clears both codes and fetches a
								// new picture, so a fresh picture code must be typed before the
								// next request.
								findViewById(R.id.textview_seconds).setEnabled(true);
								((TextView)findViewById(R.id.textview_seconds)).setText(getResources().getString(R.string.passwordauthcode_hint1));
								((EditText) findViewById(R.id.editview_authcode)).setText("");
								((EditText) findViewById(R.id.editview_image_authcode)).setText("");
								ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), ((ImageView) findViewById(R.id.imageview_authcode)), ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
							}
						};
						if(mCountDownTimer != null)
							mCountDownTimer.start();
					}
					break;
				case TaskOrMethod_UserRegister:
					if (object instanceof JSONObject) {
						// The success dialog can't be cancelled. Confirm closes the activities in
						// PlatformApp's list, which the first step added itself to, and then this
						// one.
						new AlertDialog.Builder(this).setMessage(R.string.login_register_success).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((PlatformApp) getApplication()).finishActivityList();
								finish();
								// Message 11 carries the phone and the typed, unhashed password.
								// The views are still readable because finish only schedules the
								// activity's destruction.
								EventManager.getInstance().sendMessage(11 , ((EditText)findViewById(R.id.editview_pahone)).getText().toString(), ((EditText)findViewById(R.id.editview_password)).getText().toString());
							}
						}).show();
					}
				default:
					break;
				}
			}
		}
	}
	
}
