/*
 * Fetches one recruitment post by the "id" extra and fills the details screen from the returned
 * "item" object. An error shows a toast, and an answer without an item leaves the screen blank.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A recruitment post (extra id, RecruitGetRecruit): job, kind, number wanted, pay, place, work
 * time, requirements and contact.
 */
public class PublishRecruitDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_recruit_details);
		setTitleText(R.string.job_introduce_title);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", getIntent().getStringExtra("id"));
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_RecruitGetRecruit, params, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// A result that is not a JSON object, or an object without "item", ends here with no field
		// filled.
		JSONObject item = result instanceof JSONObject ? ((JSONObject) result).optJSONObject("item") : null;
		if (item == null) {
			return;
		}
		// A jobNature of 1 picks the first entry of the job kind array, and any other value picks
		// the second, including 0 when the key is missing. Absent text fields show as empty
		// strings because optString returns "" for missing keys. A missing createDate is read as
		// 0.
		String[] jobType = getResources().getStringArray(R.array.activity_publish_recruit_job_type);
		((TextView) findViewById(R.id.recruit_details_title)).setText(item.optString("name"));
		((TextView) findViewById(R.id.recruit_details_type)).setText(item.optInt("jobNature") == 1 ? jobType[0] : jobType[1]);
		((TextView) findViewById(R.id.recruit_details_number)).setText(String.format(getString(R.string.text_job_num), item.optString("peopleNum")));
		((TextView) findViewById(R.id.recruit_details_salary)).setText(item.optString("salary"));
		((TextView) findViewById(R.id.recruit_details_address)).setText(item.optString("address"));
		((TextView) findViewById(R.id.recruit_details_time)).setText(item.optString("workTime"));
		((TextView) findViewById(R.id.recruit_details_require)).setText(item.optString("require"));
		((TextView) findViewById(R.id.recruit_details_content)).setText(item.optString("jobContent"));
		((TextView) findViewById(R.id.recruit_details_contact)).setText(item.optString("userName"));
		((TextView) findViewById(R.id.recruit_details_phone)).setText(item.optString("phone"));
		((TextView) findViewById(R.id.recruit_details_publish_time)).setText(Utils.getAlmostTime(item.optLong("createDate")));
	}
}
