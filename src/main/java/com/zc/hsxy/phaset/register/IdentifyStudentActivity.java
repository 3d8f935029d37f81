/*
 * Collects a student's name and ID number, checks that neither is empty and submits them as one
 * JSON string for verification with user type 1. The reply arrives in taskFinished, which shows
 * the server's msg in a dialog the user cannot cancel. Confirming removes IdentitySelectActivity
 * by class name and finishes this screen, and the fromRegister extra decides whether a user
 * refresh is started as well.
 */
package com.zc.hsxy.phaset.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONObject;

public class IdentifyStudentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_student);
        setTitleText(R.string.identify_student);
    }

    public void onIdentifyClick(View v) {
        String name = ((EditText) findViewById(R.id.edt_xm)).getText()
                .toString();
        // The name is checked before the ID number, so when both are blank only the name hint is
        // shown.
        if (Utils.isTextEmpty(name)) {
            Toast.makeText(this, R.string.identify_xm_hint, Toast.LENGTH_SHORT)
                    .show();
        } else {
            String sfz = ((EditText) findViewById(R.id.edt_sfz)).getText()
                    .toString();
            if (Utils.isTextEmpty(sfz)) {
                Toast.makeText(this, R.string.identify_sfz_hint,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Paired with removeDialogCustom at the top of taskFinished.
                showDialogCustom(1001);
                HashMap<String, Object> datas = new HashMap<String, Object>();
                datas.put("userType", 1);
                datas.put("name", name);
                datas.put("sfzh", sfz);
                // userId is read from saved preferences rather than from the form.
                datas.put("userId", SharedPreferenceHandler.getXPSUserId(this));

                HashMap<String, Object> ps = new HashMap<String, Object>();
                // Sent as a single JSON string under the key data, e.g.
                // {"userType":1,"name":...,"sfzh":...,"userId":...}.
                ps.put("data", new Gson().toJson(datas));

                DataLoader.getInstance().startTaskForResult(
                        TaskType.TaskOrMethod_UserVerifyUserType,
                        ps,
                        this);
            }
        }
    }

    public void taskFinished(TaskType taskType, Object result, boolean islocal) {
        super.taskFinished(taskType, result, islocal);
        // Removed before the result is checked, so the waiting dialog closes for successes, errors
        // and null results alike.
        removeDialogCustom();
        if (result != null) {
            // A java.lang.Error result is reported by its message in a toast, and no dialog is
            // shown.
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else {
                switch (taskType) {
                    case TaskOrMethod_UserVerifyUserType:
                        // Only outside registration is a user refresh started, and it is passed no
                        // listener.
                        if (!getIntent().getBooleanExtra("fromRegister", false)) {
                            DataLoader.getInstance()
                                    .startTaskForResult(
                                            TaskType.TaskOrMethod_UserGetUser,
                                            null, null);
                        }
                        // Confirming is the only way out of this dialog; it removes the selection
                        // screen's entry from PlatformApp before finishing this form.
                        new AlertDialog.Builder(this).setMessage(
                                        ((JSONObject) result).optString("msg"))
                                .setCancelable(false)
                                .setPositiveButton(R.string.confirm,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                ((PlatformApp) getApplication())
                                                        .removeActivityByName(IdentitySelectActivity.class
                                                                .getName()
                                                                .toString());
                                                finish();
                                            }
                                        }).show();
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
