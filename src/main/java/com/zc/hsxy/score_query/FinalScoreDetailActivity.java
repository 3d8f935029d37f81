/*
 * Shows one course's final-exam result together with class-wide and major-wide statistics. Callers
 * open it through startTartgetActivity, which puts the exam id and course name into the intent.
 * onCreate shows the name at once, sends the id to DataLoader under the same key and waits behind
 * a progress dialog. taskFinished passes the reply's "items" object to updateData. updateData
 * fills in the pass state, credit, score and grade point. It then writes six statistics into two
 * blocks that reuse one layout, first from "bj"-prefixed keys and then from "zy"-prefixed ones.
 */
package com.zc.hsxy.score_query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class FinalScoreDetailActivity extends BaseActivity {

    /**
     * Used both as the intent extra key and as the request parameter name sent to DataLoader.
     */
    private static String scoreId = "finalEId";
    private static String courseName = "courseName";

    /**
     * The id arrives boxed; an absent id later reads back as 0 through the default passed to
     * getLongExtra.
     */
    public static void startTartgetActivity(Activity srcActivity, Long id, String examName) {
        Intent intent = new Intent(srcActivity, FinalScoreDetailActivity.class);
        intent.putExtra(scoreId, id);
        intent.putExtra(courseName, examName);
        srcActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_score_detail);
        initData();
        showDialogCustom(1001);
        HashMap<String,Object> params = new HashMap<>();
        // 0 is the fallback when the intent carries no id.
        params.put(scoreId,getIntent().getLongExtra(scoreId,0l));
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_AchievementGetFinalExam, params, this);
    }


    private void initData() {
        setTitleText("课程成绩");
        ((TextView) findViewById(R.id.tv_course_name)).setText(getIntent().getStringExtra(courseName));
        // Both statistic blocks include the same module layout, so the title view is found inside
        // the major block's container rather than by a page-wide lookup.
        TextView titleTextViewOne = (TextView) ((LinearLayout) findViewById(R.id.ll_profession_score_detail)).findViewById(R.id.tv_score_module_name);
        titleTextViewOne.setText("专业成绩查询");
    }

    /**
     * Missing integer keys show as 0 through optInt, and missing double keys show as NaN through
     * optDouble.
     */
    public void updateData(JSONObject items) {
        ((TextView) findViewById(R.id.tv_course_name)).setText(items.optString("finalExamName"));

        // Only an isPass of 0 switches to the cross icon and the failure text; a missing key also
        // reads as 0. Any other value leaves these views as inflated.
        if (items.optInt("isPass") == 0) {
            ((ImageView) findViewById(R.id.iv_pass)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cha));
            ((TextView) findViewById(R.id.tv_pass)).setText("很遗憾，没通过");
        }
        ((TextView) findViewById(R.id.tv_credit)).setText(String.valueOf(items.optDouble("credit")));
        ((TextView) findViewById(R.id.tv_score)).setText(String.valueOf(items.optInt("totalScore")));
        ((TextView) findViewById(R.id.tv_performance_points)).setText(String.valueOf(items.optDouble("gradePoint")));  //绩点

        LinearLayout ll_class = (LinearLayout) findViewById(R.id.ll_class_score_detail);

        // Each statistic is a plain label followed by its value in a grey font tag, which
        // Html.fromHtml turns into styled text.
        StringBuffer examNumStringBuffer = new StringBuffer();
        examNumStringBuffer.append("考试人数：");
        examNumStringBuffer.append("<font color='#666666'>");
        examNumStringBuffer.append(String.valueOf(items.optInt("bjPeopleNumber")));
        examNumStringBuffer.append("</font>");
        ((TextView) ll_class.findViewById(R.id.tv_exam_num)).setText(Html.fromHtml(examNumStringBuffer.toString()));

        //保留一位小数
        DecimalFormat df = new DecimalFormat("#.#");
        // df keeps at most one decimal and drops a trailing zero, so a rate of 12.34 shows as
        // "12.3%" and 5.0 as "5%".
        StringBuffer failRateStringBuffer = new StringBuffer();
        failRateStringBuffer.append("挂科率：");
        failRateStringBuffer.append("<font color='#666666'>");
        failRateStringBuffer.append(df.format(items.optDouble("bjFailRate")) + "%");
        failRateStringBuffer.append("</font>");
        ((TextView) ll_class.findViewById(R.id.tv_exam_hanging_rate)).setText(Html.fromHtml(failRateStringBuffer.toString()));

        StringBuffer maxScoreStringBuffer = new StringBuffer();
        maxScoreStringBuffer.append("最高分：");
        maxScoreStringBuffer.append("<font color='#666666'>");
        maxScoreStringBuffer.append(String.valueOf(items.optInt("bjHighestScore")));
        maxScoreStringBuffer.append("</font>");
        ((TextView) ll_class.findViewById(R.id.tv_exam_max_score)).setText(Html.fromHtml(maxScoreStringBuffer.toString()));

        StringBuffer minScoreStringBuffer = new StringBuffer();
        minScoreStringBuffer.append("最低分：");
        minScoreStringBuffer.append("<font color='#666666'>");
        minScoreStringBuffer.append(String.valueOf(items.optInt("bjMinimumScore")));
        minScoreStringBuffer.append("</font>");
        ((TextView) ll_class.findViewById(R.id.tv_exam_min_score)).setText(Html.fromHtml(minScoreStringBuffer.toString()));

        StringBuffer averateStringBuffer = new StringBuffer();
        averateStringBuffer.append("平均分：");
        averateStringBuffer.append("<font color='#666666'>");
        // The average also goes through optInt, so 78.6 appears as 78.
        averateStringBuffer.append(String.valueOf(items.optInt("bjAverage")));
        averateStringBuffer.append("</font>");
        ((TextView) ll_class.findViewById(R.id.tv_exam_avg_score)).setText(Html.fromHtml(averateStringBuffer.toString()));

        StringBuffer rankingStringBuffer = new StringBuffer();
        rankingStringBuffer.append("班级排名：");
        rankingStringBuffer.append("<font color='#666666'>");
        rankingStringBuffer.append(String.valueOf(items.optInt("bjRanking")));
        rankingStringBuffer.append("</font>");
        ((TextView) ll_class.findViewById(R.id.tv_exam_score_rank)).setText(Html.fromHtml(rankingStringBuffer.toString()));


        // The major block repeats the class block with "zy" keys. Its lookups are scoped to this
        // container because both blocks share the same child ids.
        LinearLayout ll_prefession = (LinearLayout) findViewById(R.id.ll_profession_score_detail);

        StringBuffer pexamNumStringBuffer = new StringBuffer();
        pexamNumStringBuffer.append("考试人数：");
        pexamNumStringBuffer.append("<font color='#666666'>");
        pexamNumStringBuffer.append(String.valueOf(items.optInt("zyPeopleNumber")));
        pexamNumStringBuffer.append("</font>");
        ((TextView) ll_prefession.findViewById(R.id.tv_exam_num)).setText(Html.fromHtml(pexamNumStringBuffer.toString()));
        StringBuffer pfailRateStringBuffer = new StringBuffer();
        pfailRateStringBuffer.append("挂科率：");
        pfailRateStringBuffer.append("<font color='#666666'>");
        pfailRateStringBuffer.append(df.format(items.optDouble("zyFailRate")) + "%");
        pfailRateStringBuffer.append("</font>");
        ((TextView) ll_prefession.findViewById(R.id.tv_exam_hanging_rate)).setText(Html.fromHtml(pfailRateStringBuffer.toString()));

        StringBuffer pmaxScoreStringBuffer = new StringBuffer();
        pmaxScoreStringBuffer.append("最高分：");
        pmaxScoreStringBuffer.append("<font color='#666666'>");
        pmaxScoreStringBuffer.append(String.valueOf(items.optInt("zyHighestScore")));
        pmaxScoreStringBuffer.append("</font>");
        ((TextView) ll_prefession.findViewById(R.id.tv_exam_max_score)).setText(Html.fromHtml(pmaxScoreStringBuffer.toString()));

        StringBuffer pminScoreStringBuffer = new StringBuffer();
        pminScoreStringBuffer.append("最低分：");
        pminScoreStringBuffer.append("<font color='#666666'>");
        pminScoreStringBuffer.append(String.valueOf(items.optInt("zyMinimumScore")));
        pminScoreStringBuffer.append("</font>");
        ((TextView) ll_prefession.findViewById(R.id.tv_exam_min_score)).setText(Html.fromHtml(pminScoreStringBuffer.toString()));

        StringBuffer paverateStringBuffer = new StringBuffer();
        paverateStringBuffer.append("平均分：");
        paverateStringBuffer.append("<font color='#666666'>");
        paverateStringBuffer.append(String.valueOf(items.optInt("zyAverage")));
        paverateStringBuffer.append("</font>");
        ((TextView) ll_prefession.findViewById(R.id.tv_exam_avg_score)).setText(Html.fromHtml(paverateStringBuffer.toString()));

        StringBuffer prankingStringBuffer = new StringBuffer();
        // Only the rank label differs from the class block.
        prankingStringBuffer.append("专业排名：");
        prankingStringBuffer.append("<font color='#666666'>");
        prankingStringBuffer.append(String.valueOf(items.optInt("zyRanking")));
        prankingStringBuffer.append("</font>");
        ((TextView) ll_prefession.findViewById(R.id.tv_exam_score_rank)).setText(Html.fromHtml(prankingStringBuffer.toString()));
    }


    @Override
    public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
        super.taskFinished(taskType, result, isHistory);
        // A null result only dismisses the dialog. Error and Exception results also show their
        // message in a toast.
        if (result == null) {
            removeDialogCustom();
        } else if (result instanceof Error) {
            removeDialogCustom();
            Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof Exception) {
            removeDialogCustom();
            Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();

        } else {
            switch (taskType) {
                case TaskOrMethod_AchievementGetFinalExam:
                    removeDialogCustom();
                    // Only a reply with an "items" key reaches updateData; otherwise the screen
                    // keeps the course name passed in the intent.
                    if (result instanceof JSONObject && ((JSONObject) result).has("items")) {
                       updateData(((JSONObject) result).optJSONObject("items"));
                    }
                    break;
            }
        }
    }
}
