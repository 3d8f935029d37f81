/*
 * A menu screen whose two rows open FinalScoreQueryActivity and ScoreQueryActivity; it passes no
 * extras and keeps no state.
 */
package com.zc.hsxy.score_query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

public class ExamScoreQueryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("考试成绩查询");

        setContentView(R.layout.activity_exam_score_query);
        // Both rows are looked up in the layout set just above, so setContentView must run first.
        findViewById(R.id.ll_final_score_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExamScoreQueryActivity.this, FinalScoreQueryActivity.class));
            }
        });
        findViewById(R.id.ll_usual_score_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExamScoreQueryActivity.this, ScoreQueryActivity.class));
            }
        });
    }
}
