/*
 * Shows the score details passed in as intent extras by EnglishScoreQueryResultActivity; it makes
 * no request of its own and displays the extra strings as they are, so a missing extra yields null
 * text.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class EnglishScoreQueryResultDetailsActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_english_score_query_result_details);
		setTitleText(R.string.activity_english_score_query_result_details_title);
		initData();
	}

	
	private void initData() {
		Intent intent = getIntent();
		//学生姓名
		((TextView)findViewById(R.id.details_stu_name)).setText(intent.getStringExtra("stuName"));
		//学校名称
		((TextView)findViewById(R.id.details_school_name)).setText(intent.getStringExtra("schName"));
		//考试类型
		String[] englishGrade = getResources().getStringArray(R.array.english_grade);
		// Exam type "4" selects the first grade label, and any other value, including a missing
		// extra, selects the second, so the array needs at least two entries.
		String grade = "4".equalsIgnoreCase(intent.getStringExtra("examType")) ? englishGrade[0] : englishGrade[1];
		((TextView)findViewById(R.id.details_exam_type)).setText(grade);
		
		//准考证号
		((TextView)findViewById(R.id.details_exam_numb)).setText(intent.getStringExtra("stuZkzh"));
		//总分
		((TextView)findViewById(R.id.details_total_score)).setText(intent.getStringExtra("totalScore"));
		//听力
		((TextView)findViewById(R.id.details_listen_score)).setText(intent.getStringExtra("listenScore"));
		//阅读
		((TextView)findViewById(R.id.details_read_score)).setText(intent.getStringExtra("readScore"));
		//写作
		((TextView)findViewById(R.id.details_write_score)).setText(intent.getStringExtra("writeScore"));
	}
}
