/*
 * Logs the user in with account, salted double-MD5 password and sign, either from the login button
 * or automatically when a registration event arrives. onCreate installs a Handler with
 * EventManager, and a message whose what is 11 carries [phone, password]. That message fills the
 * fields, checks sign_1 and calls login. login validates the input, builds mLoginItem and starts
 * TaskOrMethod_UserLogin. On success taskFinished saves that item, broadcasts "LoginStateChange",
 * notifies NewPhaseMessageManager, posts EventMessage(null, 2) on EventBus and finishes.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.EventMessage;
import com.model.LoginParamsItem;
import com.model.NewPhaseMessageManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.UserType;
import com.util.MD5;
import com.util.Utils;
import com.zc.hsxy.phaset.register.RegisterPageActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Login screen (opened by UIHelper.presentLoginActivity): account, password and sign (1 student or
 * phone account, 2 staff number). On success the credentials are kept for the auto-login of
 * StartupActivity, the login change is announced and the frame shows the "Me" tab. A registration
 * that ends (EventManager 11 with phone and password) logs its new account in.
 */
public class LoginActivity extends BaseActivity {

	// the salt of ChangePasswordActivity: the server keeps MD5(MD5(salt + password))
	private static final String PASSWORD_SALT = "YOUR_PASSWORD_SALT";

	/**
	 * login sets this and taskFinished reads it, so the saved credentials are exactly the ones
	 * sent. It holds the hashed password, not the typed one.
	 */
	LoginParamsItem mLoginItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleText(R.string.login_title);
		((EditText) findViewById(R.id.editview_password)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages with any other what value are ignored, and sign_1 is checked so the new
				// account logs in with that sign.
				if (msg.what == 11) {
					Object[] args = (Object[]) msg.obj;
					((EditText) findViewById(R.id.editview_name)).setText((String) args[0]);
					((EditText) findViewById(R.id.editview_password)).setText((String) args[1]);
					((RadioButton) findViewById(R.id.sign_1)).setChecked(true);
					login();
				}
			}
		};
		EventManager.getInstance().setHandlerListenner(mHandler);
	}

	public void onTipBtnClick(View v) {
		switch (v.getId()) {
		case R.id.textview_login:
			login();
			break;
		case R.id.textview_register:
			startActivity(new Intent(this, RegisterPageActivity.class));
			break;
		case R.id.tv_register:
			// This screen and the demo config below are started by class name, so the target class
			// is looked up only when the row is tapped.
			startActivity(new Intent().setClassName(this, "com.zc.hsxy.LoginRegisterFirstActivity"));
			break;
		case R.id.textview_forgetpass:
			startActivity(new Intent(this, PasswordFindActivity.class));
			break;
		case R.id.textview_democonfig:
			startActivity(new Intent().setClassName(this, "com.zc.hsxy.DemoConfigActivity"));
			break;
		default:
			break;
		}
	}

	private void login() {
		String account = ((EditText) findViewById(R.id.editview_name)).getText().toString().trim();
		// Unlike the account, the password is not trimmed, so leading or trailing spaces count as
		// part of it.
		String password = ((EditText) findViewById(R.id.editview_password)).getText().toString();
		if (Utils.isTextEmpty(account)) {
			Toast.makeText(this, R.string.login_account_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if (Utils.isTextEmpty(password)) {
			Toast.makeText(this, R.string.login_password_null, Toast.LENGTH_SHORT).show();
			return;
		}
		mLoginItem = new LoginParamsItem();
		mLoginItem.userAccount = account;
		// The salt is prepended and the result hashed twice. Only this digest goes into the
		// request and into the saved login item.
		mLoginItem.userPassword = MD5.getStringMD5String(MD5.getStringMD5String(PASSWORD_SALT + password));
		// Anything but sign_2 being checked counts as Student.
		mLoginItem.userType = ((RadioButton) findViewById(R.id.sign_2)).isChecked() ? UserType.Teacher : UserType.Student;

		showDialogCustom(1001);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sign", mLoginItem.userType);
		params.put("account", mLoginItem.userAccount);
		params.put("password", mLoginItem.userPassword);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserLogin, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		// An error is only shown as a toast, and the screen stays open for another try.
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// A null result from the login task counts as neither success nor error: nothing is saved
		// and the screen stays open.
		if (taskType == TaskType.TaskOrMethod_UserLogin && result != null) {
			try {
				// A failure to save is only logged. The login still goes on to the broadcasts and
				// closes the screen.
				SharedPreferenceHandler.saveLoginParams(this, mLoginItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendBroadcast(new Intent("LoginStateChange"));
			NewPhaseMessageManager.getInstance().sendMessage(NewPhaseMessageManager.MessageType_UnlinkageLogin);
			EventBus.getDefault().post(new EventMessage(null, 2));
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The closing screen slides out to the bottom, and 0 gives the screen beneath no enter
		// animation.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is removed here so EventManager no longer sends registration events to a
		// destroyed screen.
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}
}
