/*
 * Shows the status of a new student's payment step. onCreate hides the layout and requests the
 * enrolment item using the intent's "id" and "code". taskFinished stores the "item", replaces the
 * title with its name, and runs init. init picks the message and background from completeStatus
 * and the intent's NewcomersType, then the layout is shown.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.NewcomersType;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONObject;

/**
 * 新生报到缴费
 */


public class NewcomersFinancePayActivity extends BaseActivity {


    /**
     * The "item" of the enrolment response; if it is absent this stays null and init leaves the
     * layout's texts untouched.
     */
    private JSONObject itemJsonObj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newcomers_enrollment_finance_pay);
        findViewById(R.id.all_view).setVisibility(View.GONE);

        setTitleText(getIntent().getStringExtra("title"));
        showDialogCustom(1001);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol, DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id"), getIntent().getStringExtra("code")), this);
    }


    /**
     * A null result is ignored and an Error only shows a toast; in both cases the layout stays
     * hidden.
     */
    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        removeDialogCustom();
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
                        if (itemJsonObj != null && itemJsonObj.has("name")) {
                            setTitleText(itemJsonObj.optString("name"));
                        }
                        init();
                        findViewById(R.id.all_view).setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


    /**
     * For status 0 and 1, the card texts are used when the "type" extra is Type_HS_002 or
     * Type_HSEJ_001, and the payment texts otherwise. Status 2 uses one text for every type, and
     * other values only set the hint. optInt gives 0 for a missing status, and status 1 also sets
     * RESULT_OK for the caller.
     */
    private void init() {

        if (itemJsonObj != null) {

            NewcomersType newcomersType = (NewcomersType) getIntent().getSerializableExtra("type");

            switch (itemJsonObj.optInt("completeStatus")) {
                case 0: //未完成
                    if (newcomersType != null && (newcomersType == NewcomersType.Type_HS_002 || newcomersType == NewcomersType.Type_HSEJ_001)) {
                        ((TextView) findViewById(R.id.tv_first_line)).setText(R.string.enrol_fanka_no_finish_text);
                    } else {
                        ((TextView) findViewById(R.id.tv_first_line)).setText(R.string.enrol_finance_pay_no_finish_text);
                    }
                    findViewById(R.id.ll_finance_pay).setBackgroundResource(R.drawable.bg_enrol_info_no);
                    break;
                case 1: //已完成
                    if (newcomersType != null && (newcomersType == NewcomersType.Type_HS_002 || newcomersType == NewcomersType.Type_HSEJ_001)) {
                        ((TextView) findViewById(R.id.tv_first_line)).setText(R.string.enrol_fanka_finish_text5);
                    } else {
                        ((TextView) findViewById(R.id.tv_first_line)).setText(R.string.enrol_finance_pay_finish_text4);
                    }
                    findViewById(R.id.ll_finance_pay).setBackgroundResource(R.drawable.bg_enrol_info_finish);
                    setResult(RESULT_OK);
                    break;
                case 2:
                    ((TextView) findViewById(R.id.tv_first_line)).setText(R.string.enrol_fanka_no_finish_text2);
                    findViewById(R.id.ll_finance_pay).setBackgroundResource(R.drawable.bg_enrol_info_no);
                    break;
            }

            ((TextView) findViewById(R.id.tv_hint)).setText(itemJsonObj.optString("explain"));
        }
    }
}
