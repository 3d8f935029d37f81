/*
 * Lets a user change their password. onCreate masks the three input fields and gives both
 * new-password fields a MaxTextLengthFilter. onCommitClick validates the input, then sends salted
 * double-MD5 hashes of the old and new passwords through DataLoader, with this activity as
 * listener. taskFinished shows an Error result as a toast. On success it shows a confirmation,
 * then 800 ms later writes the new hash into the saved login parameters and closes the screen.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.LoginParamsItem;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.util.MD5;
import com.zc.hsxy.phaset_unlinkage.MaxTextLengthFilter;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity {

    // Salt prepended to the password before double MD5 hashing
    private static final String PASSWORD_SALT = "YOUR_PASSWORD_SALT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        setTitleText(R.string.mycenter_cell10);

        EditText et_oldpass = (EditText) findViewById(R.id.editview_oldpass);
        et_oldpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        EditText et_newpass = (EditText) findViewById(R.id.editview_newpass);
        et_newpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        EditText et_newpass_r = (EditText) findViewById(R.id.editview_newpass_repetition);
        et_newpass_r.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

        InputFilter[] tempFilters1 = new InputFilter[1];
        // Each field gets its own filter array holding a MaxTextLengthFilter built with the
        // changepass_max message and the number 14. The 6-character minimum is checked separately
        // in onCommitClick.
        tempFilters1[0] = new MaxTextLengthFilter(this, R.string.changepass_max, 14);
        et_newpass.setFilters(tempFilters1);
        InputFilter[] tempFilters2 = new InputFilter[1];
        tempFilters2[0] = new MaxTextLengthFilter(this, R.string.changepass_max, 14);
        et_newpass_r.setFilters(tempFilters2);
    }

    public void onCommitClick(View view) {
        // The fields are looked up again by id; the activity keeps no references to them.
        EditText et_oldpass = (EditText) findViewById(R.id.editview_oldpass);
        EditText et_newpass = (EditText) findViewById(R.id.editview_newpass);
        EditText et_newpass_r = (EditText) findViewById(R.id.editview_newpass_repetition);

        String _oldpass = et_oldpass.getText().toString();
        String _newpass = et_newpass.getText().toString();
        String _newpass_r = et_newpass_r.getText().toString();

        // Checks run in order, and the first failure shows its toast and stops. Example: old
        // "abc", new "12345", repeat "12345" passes both emptiness checks and then fails the
        // length check, showing changepass_min.
        if (TextUtils.isEmpty(_oldpass)) {
            Toast.makeText(this, getResources().getString(R.string.changepass_old_toast), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(_newpass)) {
            Toast.makeText(this, getResources().getString(R.string.changepass_new_toast), Toast.LENGTH_SHORT).show();
        } else if (_newpass.length() < 6 || _newpass_r.length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.changepass_min), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(_newpass_r)) {
            Toast.makeText(this, getResources().getString(R.string.changepass_new_re_toast), Toast.LENGTH_SHORT).show();
        } else if (!_newpass.equals(_newpass_r)) {
            Toast.makeText(this, getResources().getString(R.string.changepass_new_unre_toast), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog opened here is closed in taskFinished once the request returns.
            showDialogCustom(1001);
            HashMap<String, Object> params = new HashMap<>();
            try {
                // Each password is prefixed with the salt, hashed, and the resulting string is
                // hashed again. The same formula is used when the login parameters are saved after
                // success.
                params.put("password", MD5.getStringMD5String(MD5.getStringMD5String(PASSWORD_SALT + _oldpass)));
                params.put("newPassword", MD5.getStringMD5String(MD5.getStringMD5String(PASSWORD_SALT + _newpass)));

                DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserUpdatePwd, params, this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean isLoadedFromMemory) {
        // The dialog is removed before the result is inspected, so it closes whatever the outcome.
        // A null result then shows nothing.
        super.taskFinished(taskType, result, isLoadedFromMemory);
        removeDialogCustom();
        if (result != null) {
            // An Error result carries the message that is shown to the user. Any other non-null
            // result for this task counts as success.
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (taskType) {
                    case TaskOrMethod_UserUpdatePwd:
                        Toast.makeText(this, getResources().getString(R.string.changepass_success), Toast.LENGTH_SHORT).show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Rebuilds the hash from the current new-password field text
                                    // and stores it in the saved login parameters. finish() sits
                                    // outside the try, so the screen still closes if saving
                                    // throws.
                                    LoginParamsItem item = SharedPreferenceHandler.getLoginParamsItem(ChangePasswordActivity.this);
                                    EditText et_newpass = (EditText) findViewById(R.id.editview_newpass);
                                    item.userPassword = MD5.getStringMD5String(MD5.getStringMD5String(PASSWORD_SALT + et_newpass.getText().toString()));
                                    SharedPreferenceHandler.saveLoginParams(ChangePasswordActivity.this, item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        }, 800);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
