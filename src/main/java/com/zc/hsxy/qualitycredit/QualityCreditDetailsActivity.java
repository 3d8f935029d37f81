/*
 * Loads one activity by the intent's "hdid" extra and fills a details layout from the returned
 * item: name, time range, sponsor, type, a status line, the introduction, and the register button.
 * The layout is hidden until a lookup result containing "item" arrives, so an error or empty
 * result leaves it hidden. The register button opens QualityCreditApplyActivity, passing the hdid
 * from the loaded item so that screen prefills its activity code field.
 */
package com.zc.hsxy.qualitycredit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONObject;

/**
 * 素质学分详情
 */
public class QualityCreditDetailsActivity extends BaseActivity {
    /**活动信息*/
    private JSONObject getActivity_JsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qualitycredit_information);
		setTitleText(R.string.credit_homepage_title);
        // Hidden so unfilled fields are not shown; made visible only at the end of a successful
        // load.
        findViewById(R.id.layout_quality_credit_details).setVisibility(View.GONE);
        showDialogCustom(1001);
        // The extra is handed to getActivithdid as is; the result arrives in taskFinished under
        // the same task type.
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_QualityGetActivity,DataLoader.getInstance().getActivithdid(getIntent().getStringExtra("hdid")), this);

	}

    public void on_register_Click(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_register:
                Intent intent = new Intent();
                intent.setClass(QualityCreditDetailsActivity.this,QualityCreditApplyActivity.class);
                // If the load has not finished, the apply screen opens without an hdid and its
                // code field starts empty.
                if(getActivity_JsonObject!=null){
                    intent.putExtra("hdid",getActivity_JsonObject.optString("hdid"));
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }


	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
        // Removed for every callback, so the dialog shown in onCreate never outlives the lookup.
        removeDialogCustom();

        if (result != null) {
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                    case TaskOrMethod_QualityGetActivity:
                        if (result instanceof JSONObject
                                && ((JSONObject) result).has("item")) {
                            getActivity_JsonObject = ((JSONObject) result).optJSONObject("item");

                            ((TextView)findViewById(R.id.tv_activityName_info)).setText(getActivity_JsonObject.optString("name"));
                            ((TextView)findViewById(R.id.tv_activityTime_info)).setText(Utils.getTimeScores(this,getActivity_JsonObject.optLong("startTime"),getActivity_JsonObject.optLong("endTime")));
                            ((TextView)findViewById(R.id.tv_sponsor_info)).setText(getActivity_JsonObject.optString("unit"));
                            ((TextView)findViewById(R.id.tv_activity_type_info)).setText(getActivity_JsonObject.optString("activityType"));
                            // Values 1, 2 and 3 choose the status text. For 3, the cyrs value is
                            // placed in red between two strings. Any other value leaves the text
                            // as the layout set it.
                            switch (getActivity_JsonObject.optInt("activityStatus")){
                                case 1:
                                    ((TextView)findViewById(R.id.tv_activity_state_info)).setText(R.string.credit_activity_state_no_start);
                                    break;
                                case 2:
                                    ((TextView)findViewById(R.id.tv_activity_state_info)).setText(R.string.credit_activity_state_underway);
                                    break;
                                case 3:
                                    CharSequence state = Html.fromHtml(
                                            getApplication().getString( R.string.credit_activity_state_over ) +
                                                    "<font color=#dd5050>"
                                                    + getActivity_JsonObject.optInt("cyrs")
                                                    + "</font>"
                                                    + getApplication().getString( R.string.credit_activity_state_over_back )
                                    );
                                    ((TextView)findViewById(R.id.tv_activity_state_info)).setText(state);
                                    break;
                            }

                            // Values 1 and 3 grey out the button, disable it and give it a black
                            // label of its own. Value 2 leaves the button as laid out. Value 4
                            // disables it and shows the credits in red: credits 3 reads "+3"
                            // between two black strings. Other values also leave the button
                            // untouched.
                            switch (getActivity_JsonObject.optInt("checkStatus")){
                                case 1://还未开始
                                    findViewById(R.id.btn_activity_register).setBackgroundResource(R.drawable.shape_qualitcredit_button_unable);
                                    ((Button)findViewById(R.id.btn_activity_register)).setTextColor(Color.BLACK);
                                    // setClickable(false) is what stops the register handler for
                                    // these states.
                                    findViewById(R.id.btn_activity_register).setClickable(false);
                                    ((Button)findViewById(R.id.btn_activity_register)).setText(R.string.credit_detail_btn_weikaishi);
                                    break;
                                case 2://等待签到
                                    break;
                                case 3://已经结束
                                    findViewById(R.id.btn_activity_register).setBackgroundResource(R.drawable.shape_qualitcredit_button_unable);
                                    ((Button)findViewById(R.id.btn_activity_register)).setTextColor(Color.BLACK);
                                    findViewById(R.id.btn_activity_register).setClickable(false);
                                    ((Button)findViewById(R.id.btn_activity_register)).setText(R.string.credit_detail_btn_over);
                                    break;
                                case 4://已经签到，获取活动学分
                                    findViewById(R.id.btn_activity_register).setBackgroundResource(R.drawable.shape_qualitcredit_button_unable);
                                    findViewById(R.id.btn_activity_register).setClickable(false);
                                    // Case 4 sets no text color on the button; the black comes
                                    // from the font tags.
                                    CharSequence message = Html.fromHtml(
                                            "<font color=#000000>"+
                                            getString(R.string.credit_detail_register_after) +
                                            "</font><font color=#dd5050>"+ "+" +String.valueOf(getActivity_JsonObject.optInt("credits"))+ "</font>" +
                                            "<font color=#000000>"+
                                            getString(R.string.credit_detail_register_credit)+
                                            "</font>"
                                    );

                                    ((Button)findViewById(R.id.btn_activity_register)).setText(message);
                                    break;
                            }


                            // Any value that Utils.isTextEmptyNull rejects is replaced by an empty
                            // string before display.
                            String introduceInfo = getActivity_JsonObject.optString("introduction");
                            if(Utils.isTextEmptyNull(introduceInfo)){
                                introduceInfo = "";
                            }
                            ((TextView)findViewById(R.id.tv_activity_introduce_info)).setText(introduceInfo);

                            // Reached only after every field above is filled, so the layout
                            // appears complete.
                            findViewById(R.id.layout_quality_credit_details).setVisibility(View.VISIBLE);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
	}


}
