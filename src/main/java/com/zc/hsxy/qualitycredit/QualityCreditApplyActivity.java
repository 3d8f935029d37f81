/*
 * Lets a logged-in user sign in to an activity using an activity code and an auth code. Both codes
 * can be typed, taken from the intent extras "hdid" and "code", or have the auth code filled from
 * a scanned QR result. Pressing apply runs a QualityGetActivity lookup on the activity code, and
 * taskFinished shows the returned name in a confirm dialog. Confirming runs QualityCheckActivity
 * with both codes, and its success toast shows the credits value stored by the lookup, then closes
 * the screen. The credits field is the state carried from the first response to the second.
 */
package com.zc.hsxy.qualitycredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.priledor.qrcode.QRcodeCaptureActivity;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.LoginActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 素质学分申请
 */
public class QualityCreditApplyActivity extends BaseActivity {

    /** 所得素质学分 */
    private double credits = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qualitycredit_apply);
		setTitleText(R.string.credit_homepage_title);

		// Only the activity code extra is null-checked; the "code" extra is applied to the auth
		// code field unconditionally.
		if (this.getIntent().getStringExtra("hdid") != null) {
            ((EditText) findViewById(R.id.et_apply_coding)).setText(getIntent().getStringExtra("hdid"));
        }
        ((EditText) findViewById(R.id.et_apply_auth_code)).setText(this.getIntent().getStringExtra("code"));
    }

	/**
	 * Handles both the apply and scan buttons. For apply, the checks run in a fixed order:
	 * activity code, auth code, login, then network. The first failing check shows its message and
	 * nothing is sent.
	 */
	public void on_apply_Click(View v) {
		switch (v.getId()) {
		case R.id.btn_apply://报名
            String apply_coding = ((EditText) findViewById(R.id.et_apply_coding)).getText().toString();
            String apply_auth_code = ((EditText) findViewById(R.id.et_apply_auth_code)).getText().toString();
            if (Utils.isTextEmpty(apply_coding)) {
                Toast.makeText(this, R.string.credit_apply_hint1, Toast.LENGTH_LONG).show();
            } else if (Utils.isTextEmpty(apply_auth_code)) {
                Toast.makeText(this, R.string.credit_apply_hint2, Toast.LENGTH_LONG).show();
            } else if (!DataLoader.getInstance().isLogin()){
                // When logged out, the login screen opens and the apply is not retried afterwards;
                // the user must press apply again.
                startActivity(new Intent(this, LoginActivity.class));
                // 新Activity从底部进入
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

            } else {
                // Offline returns before the progress dialog is shown, so there is no dialog to
                // remove.
                if(! Utils.isInternetAvaiable(this)){
                    Toast.makeText(this, getResources().getString(R.string.internet_avaiable_false), Toast.LENGTH_SHORT).show();
                    return;
                }else{

                    // Dialog 1001 stays up until taskFinished removes it. Only the activity code
                    // is sent here; the auth code is read again from its field when the user
                    // confirms.
                    showDialogCustom(1001);
                    DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_QualityGetActivity, DataLoader.getInstance().getActivithdid(apply_coding), this);

                }
            }
			break;
		case R.id.btn_saoma:
			Intent intent = new Intent(QualityCreditApplyActivity.this, QRcodeCaptureActivity.class);
			intent.putExtra("isFromQualityCredit", true);
			// Request code 10019 is the one matched in onActivityResult.
			startActivityForResult(intent, 10019);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled scan leaves both fields unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10019:
				String msg = data.getExtras().getString("result");
				// Both casings of the scheme are accepted, matched as a substring anywhere in the
				// scanned text.
				if (msg.contains("accessResource://gotopage") || msg.contains("accessresource://gotopage")) {
					HashMap<String, String> map = DataLoader.getInstance().getUrlParamsMap(msg);
					if (map != null && map.size() != 0) {
						// Only a parameter map with type equal to 50 (case-insensitive) is used.
						// For example, type=50 and id=123 puts "123" into the auth code field; any
						// other type is ignored.
						if (map.containsKey("type") && map.get("type").equalsIgnoreCase("50")) {
							((EditText) findViewById(R.id.et_apply_auth_code)).setText("" + map.get("id"));
						}
					}
				}
				break;
			}
		}
	}

    /**
     * Holds the "item" of the last lookup response and is replaced on each lookup.
     */
    private JSONObject Data_JsonObject;

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
        // The dialog is removed for every callback, including null and error results; a null
        // result then does nothing else.
        removeDialogCustom();
        if(result != null){
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT)
                        .show();
            } else {
                switch (type) {
                    // Any JSONObject result counts as success. The red part is built from credits,
                    // so a lookup that returned 2.5 shows "+2.5".
                    case TaskOrMethod_QualityCheckActivity:
                        if(result instanceof JSONObject){
                            CharSequence message = Html.fromHtml(
                                    getString(R.string.credit_apply_register_succeed) +
                                            "<font color=#dd5050>"+ "+" +String.valueOf(credits)+ "</font>" +
                                            getString(R.string.credit_apply_register_credit)
                            );

                            Toast toast = Toast.makeText(
                                    getApplicationContext(),
                                    message,
                                    Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // The screen finishes 800 ms later. The toast is built on the
                            // application context, so it is not tied to this activity.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QualityCreditApplyActivity.this.finish();
                                }
                            }, 800);
                        }
                        break;
                    case TaskOrMethod_QualityGetActivity:
                        // A lookup result without "item" is ignored silently.
                        if ( result instanceof JSONObject && ((JSONObject)result).has("item") ) {

                            Data_JsonObject = ((JSONObject)result).optJSONObject("item");
                            Log.d("tang",Data_JsonObject.toString());
                            // A non-empty name means the code matched an activity; an empty name
                            // shows the wrong-code toast and no dialog.
                            if((Data_JsonObject.optString("name").length()>0) && (Data_JsonObject.optString("name") != null)){
                                new AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.credit_apply_text1) + Data_JsonObject.optString("name") + getString(R.string.credit_apply_text2))
                                        .setPositiveButton(
                                                getString(R.string.credit_apply_sure),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Both codes are read at confirm time and sent
                                                        // together to the check task, whose result comes
                                                        // back through taskFinished.
                                                        String apply_coding = ((EditText) findViewById(R.id.et_apply_coding)).getText().toString();
                                                        String apply_auth_code = ((EditText) findViewById(R.id.et_apply_auth_code)).getText().toString();

                                                        QualityCreditApplyActivity.this.showDialogCustom(1001);
                                                        DataLoader.getInstance(). startTaskForResult(TaskType.TaskOrMethod_QualityCheckActivity,
                                                                DataLoader.getInstance().getActivitCode(apply_coding, apply_auth_code), QualityCreditApplyActivity.this);
                                                    }
                                                }
                                        )
                                        .setNegativeButton(
                                                getString(R.string.credit_apply_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                        )
                                        .create().show();
                            }else{
                                Toast.makeText(QualityCreditApplyActivity.this, getString(R.string.credit_apply_coding_wrong),Toast.LENGTH_SHORT).show();
                            }

                            // This runs after the dialog is built but before the user can confirm
                            // it, and also in the wrong-code branch, with a default of 0.
                            credits = Data_JsonObject.optDouble("credits",0);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
	}

}
