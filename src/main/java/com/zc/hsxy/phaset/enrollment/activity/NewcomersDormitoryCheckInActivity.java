/*
 * Shows a new student's dormitory check-in step. onCreate hides the whole view, shows a loading
 * dialog and requests the enrolment item from DataLoader using whichever of the "id" and "code"
 * extras are present. taskFinished receives the reply, stores its "item" object, calls init and
 * then reveals the view. init picks the status text and background from completeStatus,
 * finishStatus and the "xxdm" extra. It also wires the jump button to open the dormitory selection
 * screen and close this one.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 新生注册-入住宿舍
 */
public class NewcomersDormitoryCheckInActivity extends BaseActivity {
    /**
     * Enrolment item from the server reply; it stays null when the reply has no "item" key, and
     * init then changes nothing.
     */
    private JSONObject itemJsonObj;
    private JSONObject mUserInfoObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_dormitory_check_in);
        // Kept hidden until taskFinished has filled the views, so the layout's placeholder text is
        // never shown half-populated.
        findViewById(R.id.all_view).setVisibility(View.GONE);
        setTitleText(getIntent().getStringExtra("title"));
        // The dialog is removed at the start of taskFinished, whatever the result.
        showDialogCustom(1001);
        // Both extras use the two-argument params, only "code" uses the code variant, and
        // otherwise the id-only variant is used even when "id" is also null.
        if (getIntent().getStringExtra("code") != null && getIntent().getStringExtra("id") != null) {
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol, DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id"), getIntent().getStringExtra("code")), this);
        } else if (getIntent().getStringExtra("code") != null) {
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol, DataLoader.getInstance().getEnrolGetEnrolParamsCode(getIntent().getStringExtra("code")), this);
        } else {
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol, DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id")), this);
        }
    }

    private void init() {
        if (itemJsonObj != null) {
            setTitleText(itemJsonObj.optString("name"));
            switch (itemJsonObj.optInt("completeStatus")) {
                case 0:
                    // "xxdm" defaults to -1 when absent, so only an explicit 3 takes this branch.
                    if (getIntent().getIntExtra("xxdm",-1) == 3) {
                        ((TextView) findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info13);
                    } else {
                        // A finishStatus other than 0, 1 or 2 leaves tv_info with its layout text.
                        switch (itemJsonObj.optInt("finishStatus")) {
                            case 0://未
                                ((TextView) findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info3);
                                // This is the only branch that makes the jump button visible.
                                findViewById(R.id.btn_dorm_checkin_jump).setVisibility(View.VISIBLE);
                                break;
                            case 1://审核
                                ((TextView) findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info5);
                                break;
                            case 2://已选
                                ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.enrol_dormitory_check_in_info8) + itemJsonObj.optString("floor") + "-" + itemJsonObj.optString("room") + "-" + itemJsonObj.optString("ch") + "床，");
                                findViewById(R.id.tv_info1).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_info1)).setText(R.string.enrol_dormitory_check_in_info6);
                                break;
                        }
                    }
                    findViewById(R.id.ll_news_checkin_before_info).setBackgroundResource(R.drawable.bg_enrol_info_no);
                    break;

                case 1:
                    if (getIntent().getIntExtra("xxdm",-1) == 3) {
                        ((TextView) findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info12);
                    } else {
                        ((TextView) findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info4);
                    }
                    findViewById(R.id.ll_news_checkin_before_info).setBackgroundResource(R.drawable.bg_enrol_info_finish);
                    break;
            }
            ((TextView) findViewById(R.id.dormitory_hint)).setText(itemJsonObj.optString("explain"));
            // The listener is attached for every status, but it only fires when the button is
            // visible.
            findViewById(R.id.btn_dorm_checkin_jump).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> dormMess = getIntent().getStringArrayListExtra("dormMess");
                    Intent intent = new Intent(NewcomersDormitoryCheckInActivity.this, NewcomersDormitorySelectActivity.class);
                    // A non-empty "dormMess" must hold the id at index 0 and the code at index 1,
                    // so it needs at least two entries.
                    if (dormMess != null && dormMess.size() != 0) {
                        intent.putExtra("id", dormMess.get(0));
                        intent.putExtra("code", dormMess.get(1));
                    } else {
                        intent.putExtra("id", getIntent().getStringExtra("ssxzcodeId"));
                        intent.putExtra("code", getIntent().getStringExtra("ssxzcode"));
                    }
                    startActivity(intent);
                    // Finishing here means leaving the selection screen does not return to this
                    // screen.
                    finish();
                }
            });
        }
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        removeDialogCustom();
        // A null result leaves all_view hidden, and an Error only shows a toast.
        if (result != null) {
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                    case TaskOrMethod_ApiGetEnrol:
                        if (result instanceof JSONObject) {
                            if (((JSONObject) result).has("item")) {
                                itemJsonObj = ((JSONObject) result).optJSONObject("item");
                            }
                        }
                        // init runs even if "item" was missing, which keeps any earlier
                        // itemJsonObj.
                        init();
                        findViewById(R.id.all_view).setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
