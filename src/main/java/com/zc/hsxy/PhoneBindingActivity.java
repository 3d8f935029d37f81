/*
 * Lets the user bind or change the phone number on the account in two steps: first request an SMS
 * code, then submit the phone and that code. Requesting a code needs a valid mobile number plus
 * the image code shown in imageview_authcode. The reply's "item" object supplies a countdown that
 * locks the send view while it runs. Submitting starts a binding task, and on success the number
 * is returned to the caller with RESULT_OK. Editing the phone field discards the received code and
 * stops the countdown, so the flow restarts for the new number.
 */
package com.zc.hsxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.HashMap;

import org.json.JSONObject;

public class PhoneBindingActivity extends BaseActivity
{
	/**
	 * Holds the "item" object from the last send-code reply. Its "seconds" value sets the
	 * countdown length, and the field is nulled whenever the phone text changes.
	 */
	JSONObject mAuthCodeObj;
	/**
	 * Countdown that disables the send view while it runs. A new timer replaces it on every
	 * accepted send-code reply.
	 */
	CountDownTimer mCountDownTimer;
	JSONObject mDataObj;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonebinding);

		String phone = getIntent().getStringExtra("phone");
		boolean isBangding = getIntent().getBooleanExtra("isBangding", false);

		// The extra "isBangding" picks the change-phone title over the bind-phone one. The phone
		// extra is put in the field before the watcher is attached, so prefilling it does not
		// trigger the reset in onTextChanged.
		setTitleText(isBangding ? R.string.my_homepage_changephone : R.string.my_homepage_bindingphone);
		((EditText) findViewById(R.id.editview_pahone)).setText(phone);

		((EditText) findViewById(R.id.editview_pahone)).addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Any edit to the number resets the flow. The received code info and the typed
				// code are dropped, the countdown stops, and the send view is re-enabled with its
				// first label.
				mAuthCodeObj = null;
				((EditText) findViewById(R.id.editview_authcode)).setText("");
				if (mCountDownTimer != null)
					mCountDownTimer.cancel();
				findViewById(R.id.textview_seconds).setEnabled(true);
				((TextView) findViewById(R.id.textview_seconds)).setText(getResources()
						.getString(R.string.passwordauthcode_hint1));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}

		});

		// Loads the image code shown beside the image-code field. Tapping the image reloads it
		// from the same URL to get a fresh one.
		ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(),
				(ImageView) findViewById(R.id.imageview_authcode),
				ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);

		findViewById(R.id.imageview_authcode).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(),
						(ImageView) findViewById(R.id.imageview_authcode),
						ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
			}
		});

	}

	/**
	 * Shared click handler for the submit and send-code views. Both branches first check that the
	 * phone field is non-empty and passes Utils.isMobileNO; if not, they show a toast and return.
	 */
	public void onTipBtnClick(View view)
	{
		String phone = ((EditText) findViewById(R.id.editview_pahone)).getText().toString();
		switch (view.getId())
		{

		case R.id.textview_done:
			if (Utils.isTextEmpty(phone))
			{
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_null), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!Utils.isMobileNO(phone))
			{
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_valid), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String code = ((EditText) findViewById(R.id.editview_authcode)).getText().toString();
			if (Utils.isTextEmpty(code))
			{
				Toast.makeText(this, getResources().getString(R.string.passwordauthcode_hint2), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Opens custom dialog 1001 while the task runs. taskFinished removes it on every
			// callback, including null and Error results.
			showDialogCustom(1001);
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("phone", phone);
			param.put("code", code);
			DataLoader dataLoader = DataLoader.getInstance();
			// The activity itself receives the reply in taskFinished.
			dataLoader.startTaskForResult(TaskType.TaskOrMethod_UserBangdingPhone, param, this);

			break;

		case R.id.textview_seconds:
			if (Utils.isTextEmpty(phone))
			{
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_null), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!Utils.isMobileNO(phone))
			{
				Toast.makeText(this, getResources().getString(R.string.login_register_phone_valid), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Requesting an SMS code needs the typed image code, not the SMS code field.
			String authCode = ((EditText) findViewById(R.id.editview_image_authcode)).getText().toString();
			if (Utils.isTextEmpty(authCode))
			{
				Toast.makeText(this, getResources().getString(R.string.passwordauthcode_hint7), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			showDialogCustom(1001);
			DataLoader dataLoader1 = DataLoader.getInstance();
			// Parameters come from getUserSendPhoneCodeParams, given the image code, the phone and
			// the fixed third argument "2".
			dataLoader1.startTaskForResult(TaskType.TaskOrMethod_UserSendPhoneCode,
					DataLoader.getInstance().getUserSendPhoneCodeParams(authCode, phone, "2"), this);

			break;

		default:
			break;
		}
	}

	/**
	 * Handles replies for both tasks started above. The dialog is removed before any check, so it
	 * closes even on a null or Error result, and an Error's message is shown as a toast.
	 */
	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isLast)
	{
		super.taskFinished(taskType, result, isLast);

		removeDialogCustom();

		if (result == null)
			return;
		if (result instanceof Error)
		{
			Toast.makeText(PhoneBindingActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}

		switch (taskType)
		{
		// Send-code replies (UserGetCode is handled the same way) must be a JSONObject with an
		// "item" key. Otherwise nothing changes and the send view stays enabled.
		case TaskOrMethod_UserGetCode:
		case TaskOrMethod_UserSendPhoneCode:
			if (result instanceof JSONObject == false || ((JSONObject) result).has("item") == false)
			{
				return;
			}
			mAuthCodeObj = ((JSONObject) result).optJSONObject("item");
			((EditText) findViewById(R.id.editview_authcode)).setFocusable(true);
			((EditText) findViewById(R.id.editview_authcode)).setCursorVisible(true);
			((EditText) findViewById(R.id.editview_authcode)).requestFocus();

			// The length is item.seconds in milliseconds, with one-second ticks. For example,
			// seconds 60 gives 60000 ms, and with 45500 ms left the label shows "45s". A missing
			// "seconds" reads as 0, so the timer finishes almost at once.
			mCountDownTimer = new CountDownTimer(mAuthCodeObj.optInt("seconds") * 1000, 1000)
			{
				@Override
				public void onTick(long miles)
				{
					findViewById(R.id.textview_seconds).setEnabled(false);
					((TextView) findViewById(R.id.textview_seconds)).setText(miles / 1000 + "s");
				}

				@Override
				public void onFinish()
				{
					// When time runs out, both code fields are cleared and a new image code is
					// loaded, so the next send needs the new image code.
					findViewById(R.id.textview_seconds).setEnabled(true);
					((TextView) findViewById(R.id.textview_seconds)).setText(getResources().getString(
							R.string.passwordauthcode_hint1));
					((EditText) findViewById(R.id.editview_authcode)).setText("");
					((EditText) findViewById(R.id.editview_image_authcode)).setText("");
					ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(),
							(ImageView) findViewById(R.id.imageview_authcode),
							ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
				}
			};
			if (mCountDownTimer != null)
				mCountDownTimer.start();

			break;

		case TaskOrMethod_UserBangdingPhone:

			// The dialog cannot be cancelled, so the only way out is the confirm button. Confirm
			// returns the number now in the phone field under "phone" with RESULT_OK and closes
			// the screen.
			new AlertDialog.Builder(this)
					.setCancelable(false)
					.setMessage(
							getResources().getString(R.string.my_homepage_changephone_authsuccess))
					.setPositiveButton(getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									Intent intent = new Intent();
									intent.putExtra("phone", ((EditText) findViewById(R.id.editview_pahone)).getText()
											.toString());
									setResult(Activity.RESULT_OK, intent);
									finish();
								}
							}).show();

			break;

		default:
			break;
		}

	}

}
