/*
 * Verifies a phone number with an SMS code, gated by an image captcha. The user types a phone
 * number and the captcha text, then taps textview_seconds to request the SMS. A successful
 * response carries an "item" whose "seconds" value drives a countdown that locks that view.
 * Editing the phone number cancels the countdown and discards the pending code. Tapping
 * textview_done submits the phone and code; on success, confirming the dialog returns RESULT_OK to
 * the caller and closes the screen.
 */
package com.zc.hsxy.phaset.newcomers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONObject;

public class NewcomersSchoolNetRealNameAuthenticationActivity extends BaseActivity {
	JSONObject mDataObj;
	/**
	 * The "item" object from the last successful send-code response; set to null whenever the
	 * phone text changes.
	 */
	JSONObject mAuthCodeObj;
	/**
	 * Countdown for the send-code view; a new one is created after each successful send.
	 */
	CountDownTimer mCountDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcomers_schoolnet_realname_authentication);
		
		setTitleText(R.string.enrol_school_net_register_btn_no_finish);

		((EditText) findViewById(R.id.edt_phone)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the number makes a code sent to the old number useless, so drop it,
				// clear the typed code, stop the countdown and restore the send view's label.
				mAuthCodeObj = null;
				((EditText) findViewById(R.id.editview_authcode)).setText("");
				if(mCountDownTimer!=null){
					mCountDownTimer.cancel();
				}
				findViewById(R.id.textview_seconds).setEnabled(true);
				((TextView) findViewById(R.id.textview_seconds)).
					setText(getResources().getString(R.string.passwordauthcode_hint1));
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// Loads the captcha image whose text the user must type before an SMS can be requested.
		ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(),
				(ImageView) findViewById(R.id.imageview_authcode), 
				ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
		
		// Tapping the captcha requests the image again from the same URL.
		findViewById(R.id.imageview_authcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(),
						(ImageView) findViewById(R.id.imageview_authcode), 
						ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
			}
		});
	}
	/**
	 * Shared click handler that dispatches on the view id; both branches check the phone number
	 * first and end by starting a DataLoader task.
	 */
	public void onTipBtnClick(View view){
		
		String phone = ((EditText) findViewById(R.id.edt_phone)).getText().toString();
		switch (view.getId()) {
		case R.id.textview_done:
			if(Utils.isTextEmpty(phone)){
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_null),
						Toast.LENGTH_SHORT).show();
				return ;
			}
			if(!Utils.isMobileNO(phone)){
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_valid),
						Toast.LENGTH_SHORT).show();
				return ;
			}
			String code = ((EditText) findViewById(R.id.editview_authcode)).getText().toString();
			if(Utils.isTextEmpty(code)){
				Toast.makeText(this, getResources().getString(R.string.passwordauthcode_hint2),
						Toast.LENGTH_SHORT).show();
				return ;
			}
			// Progress dialog 1001 stays up until taskFinished removes it.
			showDialogCustom(1001);
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("phone", phone);
			param.put("smscode", code);
			
			// The result comes back to taskFinished under TaskOrMethod_EnrolRealNamePhone.
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_EnrolRealNamePhone, param, this);
			break;
		case R.id.textview_seconds:
			if(Utils.isTextEmpty(phone)){
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_null),
						Toast.LENGTH_SHORT).show();
				return ;
			}
			if(!Utils.isMobileNO(phone)){
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_valid),
						Toast.LENGTH_SHORT).show();
				return ;
			}
			// The SMS request needs the captcha text, so an empty field stops here.
			String imageAuthcode = ((EditText) findViewById(R.id.editview_image_authcode)).getText().toString();
			if(Utils.isTextEmpty(imageAuthcode)){
				Toast.makeText(this, getResources().getString(R.string.passwordauthcode_hint7),
						Toast.LENGTH_SHORT).show();
				return ;
			}
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserSendPhoneCode, 
					DataLoader.getInstance().getUserSendPhoneCodeParams(imageAuthcode, phone,"4"),
					this);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object data, boolean isFromCache) {
		super.taskFinished(taskType, data, isFromCache);
		// Removed before any other check so that every outcome, including null data, closes the
		// progress dialog.
		removeDialogCustom();
		if (data == null) {
			return;
		}
		// Exception, Error and String results are only shown as toasts; any other type goes on to
		// the per-task handling.
		if (data instanceof Exception) {
			Toast.makeText(this, ((Exception) data).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (data instanceof Error) {
			Toast.makeText(this, ((Error) data).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (data instanceof String) {
			Toast.makeText(this, ((String) data), Toast.LENGTH_SHORT).show();
		} else {
			switch (taskType) {
			// Both send-code task types share this handling.
			case TaskOrMethod_UserGetCode:
			case TaskOrMethod_UserSendPhoneCode:
				if (data instanceof JSONObject){
					if(((JSONObject) data).has("item")){
						mAuthCodeObj = ((JSONObject) data).optJSONObject("item");
						((EditText) findViewById(R.id.editview_authcode)).setFocusable(true);
						((EditText) findViewById(R.id.editview_authcode)).setCursorVisible(true);
						((EditText) findViewById(R.id.editview_authcode)).requestFocus();
						// The length comes from "seconds" in milliseconds, ticking once per
						// second; for example, 60 gives 60000 ms. If "seconds" is missing, optInt
						// gives 0 and the timer ends at once.
						mCountDownTimer = new CountDownTimer(mAuthCodeObj.optInt("seconds") * 1000, 1000) {
							public void onTick(long millisUntilFinished) {
								// Disabled while counting so no second send can start; the label
								// shows the whole seconds left, e.g. 42500 ms shows "42s".
								findViewById(R.id.textview_seconds).setEnabled(false);
								((TextView) findViewById(R.id.textview_seconds)).
									setText(millisUntilFinished / 1000+"s");

							}
							// When the time runs out, both code fields are cleared and a new
							// captcha is loaded, so the next request needs a fresh image code.
							public void onFinish() {
								findViewById(R.id.textview_seconds).setEnabled(true);
								((TextView) findViewById(R.id.textview_seconds)).
									setText(getResources().getString(R.string.passwordauthcode_hint1));
								((EditText)findViewById(R.id.editview_authcode)).setText("");
								((EditText)findViewById(R.id.editview_image_authcode)).setText("");
								ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(),
										(ImageView) findViewById(R.id.imageview_authcode), 
										ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
							}
						};
						if(mCountDownTimer!=null){
							mCountDownTimer.start();
						}
					}
				}
				break;
			case TaskOrMethod_EnrolRealNamePhone:
				// The dialog cannot be cancelled, so the screen only closes through the confirm
				// button.
				new AlertDialog.Builder(this).
				setCancelable(false).
				setMessage(getResources().getString(R.string.enrol_school_net_register_btn_finish)).
				setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						NewcomersSchoolNetRealNameAuthenticationActivity.this.setResult(Activity.RESULT_OK);
						NewcomersSchoolNetRealNameAuthenticationActivity.this.finish();
					}
				}).show();
				break;
			default:
				break;
			}
		}
	}
}
