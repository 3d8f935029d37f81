/*
 * Takes a star rating and a trimmed text for one group-buy order, checks both, then sends them
 * with the order id to the save-evaluation task and waits for taskFinished. Stars are checked
 * before text, so with both missing only the star hint shows. An Error reply only shows its
 * message and leaves the screen open, so the user can send again.
 */
package com.zc.hsxy.phaset.deals;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.priledor.RatingBarView;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

/**
 * 发表评价: stars and a text for a consumed group-buy order ("orderId" extra); a saved
 * evaluation closes the screen with RESULT_OK.
 */
public class GroupBuyPublishEvaluationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		setTitleText(R.string.make_evaluation);
		findViewById(R.id.commit_evaluate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A star count of 0 is treated as no rating and stops the send.
				int star = ((RatingBarView) findViewById(R.id.startNums)).getStar();
				String content = ((EditText) findViewById(R.id.et_evaluation)).getText().toString().trim();
				if (star == 0) {
					Toast.makeText(GroupBuyPublishEvaluationActivity.this, R.string.groupbuy_evaluate_star_null, Toast.LENGTH_SHORT).show();
					return;
				}
				if (content.length() == 0) {
					Toast.makeText(GroupBuyPublishEvaluationActivity.this, R.string.mates_publish_content_null, Toast.LENGTH_SHORT).show();
					return;
				}
				showDialogCustom(1001);
				HashMap<String, Object> params = new HashMap<String, Object>();
				// An intent without "orderId" sends 0.
				params.put("orderId", getIntent().getLongExtra("orderId", 0));
				params.put("evaluate", star);
				params.put("content", content);
				// The reply comes back to taskFinished below, with this activity as the receiver.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingSaveEvaluate, params,
						GroupBuyPublishEvaluationActivity.this);
			}
		});
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		// Error is checked before the task type, so a failed save never closes the screen.
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (taskType == TaskType.TaskOrMethod_GroupBuyingSaveEvaluate) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
