/*
 * Collects a parent's name, their relation to the child, and the child's name and ID number. It
 * checks each field in turn and submits them as one JSON string for verification with user type 3.
 * The relation comes from a popup built from the relation string array, and the chosen index is
 * kept in mRelationType. onIdentifyClick starts the request with this activity as listener, and
 * taskFinished receives the reply and shows its msg in a dialog.
 */
package com.zc.hsxy.phaset.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priledor.OrgDepartPopupView;
import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONObject;

public class IdentifyParentActivity extends BaseActivity {
    /**
     * Stays 0 until a popup row is picked; picking the third row (position 2) stores 3, and
     * onIdentifyClick refuses to submit while the value is still 0.
     */
    int mRelationType = 0;
    /**
     * Loaded once in onCreate and used both as the popup rows and to look up the label for the
     * picked position, so row index and label index always line up.
     */
    String[] mRelationStrList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_parent);
        setTitleText(R.string.identify_parent);
        mRelationStrList = getResources().getStringArray(R.array.relation);
    }

    /**
     * Each click builds a new popup, and its listener writes into the activity's field and label,
     * so the most recent pick is the one submitted.
     */
    public void onPopupClcik(View v) {
        OrgDepartPopupView popup = new OrgDepartPopupView(this);
        popup.setDataStrList(mRelationStrList);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // relation types start at 1; 0 means none selected
                    mRelationType = position + 1;
                    ((TextView) findViewById(R.id.tv_relation))
                            .setText(mRelationStrList[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        popup.showPopup(v);
    }

    public void onIdentifyClick(View v) {
        String nameP = ((EditText) findViewById(R.id.edt_xm_parent)).getText()
                .toString();
        // Checks stop at the first failure, so one click shows at most one hint toast, in the
        // order parent name, relation, child name, then ID number.
        if (Utils.isTextEmpty(nameP)) {
            Toast.makeText(this, R.string.identify_xm_parent_hint,
                    Toast.LENGTH_SHORT).show();
        } else if (mRelationType == 0) {
            Toast.makeText(this, R.string.identify_relation_hint,
                    Toast.LENGTH_SHORT).show();
        } else {
            String nameS = ((EditText) findViewById(R.id.edt_xm_student))
                    .getText().toString();
            if (Utils.isTextEmpty(nameS)) {
                Toast.makeText(this, R.string.identify_xm_student_hint,
                        Toast.LENGTH_SHORT).show();
            } else {
                String sfz = ((EditText) findViewById(R.id.edt_sfz)).getText()
                        .toString();
                if (Utils.isTextEmpty(sfz)) {
                    Toast.makeText(this, R.string.identify_student_sfz_hint,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Paired with removeDialogCustom at the top of taskFinished, which runs for
                    // this request whether it succeeds or fails.
                    showDialogCustom(1001);
                    HashMap<String, Object> datas = new HashMap<String, Object>();
                    datas.put("userType", 3);
                    datas.put("name", nameP);
                    datas.put("relation", mRelationType);
                    datas.put("childName", nameS);
                    datas.put("childSFZH", sfz);
                    // userId comes from saved preferences, not from the form.
                    datas.put("userId", SharedPreferenceHandler.getXPSUserId(this));

                    HashMap<String, Object> ps = new HashMap<String, Object>();
                    // The whole map travels as one JSON string under the key data, e.g.
                    // {"userType":3,"name":...,"relation":2,"childName":...,"childSFZH":...,"userId":...},
                    // instead of as separate parameters.
                    ps.put("data", new Gson().toJson(datas));

                    DataLoader.getInstance().startTaskForResult(
                            TaskType.TaskOrMethod_UserVerifyUserType,
                            ps,
                            this);
                }
            }
        }
    }

    public void taskFinished(TaskType taskType, Object result, boolean islocal) {
        // The waiting dialog is removed before the result is inspected, so it also closes when the
        // result is null or an error.
        super.taskFinished(taskType, result, islocal);
        removeDialogCustom();
        if (result != null) {
            // A java.lang.Error result carries the failure message and is shown as a toast instead
            // of the dialog.
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else {
                switch (taskType) {
                    case TaskOrMethod_UserVerifyUserType:
                        // Outside registration a user refresh is started with no listener, so
                        // nothing here waits for it; under registration this step is skipped.
                        if (!getIntent().getBooleanExtra("fromRegister", false)) {
                            DataLoader.getInstance()
                                    .startTaskForResult(
                                            TaskType.TaskOrMethod_UserGetUser,
                                            null, null);
                        }
                        // The dialog cannot be cancelled, so the user leaves only through confirm,
                        // which removes the IdentitySelectActivity entry by class name from
                        // PlatformApp and then finishes this form.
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
