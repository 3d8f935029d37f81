/*
 * Lets the user pick one position of a community and give a reason to apply for it. Submitting
 * sends the community id, the chosen position's id and the reason; a success toast then closes the
 * screen.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.entity.CommunityStructEntity;

import java.util.HashMap;

/**
 * Applies for one of the positions in the "struct_entity" of a community.
 */
public class CommunityApplyPositionActivity extends BaseActivity {
	private CommunityStructEntity mStructEntity;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_apply_position);
		setTitleText(R.string.title_activity_community_apply_position);
		mStructEntity = (CommunityStructEntity) getIntent().getSerializableExtra("struct_entity");
		// The list shows the position names in the same order as getStructures, so a list position
		// is also the structure index used on submit.
		String[] names = new String[mStructEntity.getStructures().size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mStructEntity.getStructures().get(i).getName();
		}
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		// Checks the first position up front, so a choice is already made before the user taps
		// anything.
		mListView.setItemChecked(0, true);
		findViewById(R.id.apply_btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reason = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
				// The reason is trimmed before this check, so input made only of spaces is
				// rejected.
				if (Utils.isTextEmpty(reason)) {
					Toast.makeText(CommunityApplyPositionActivity.this, R.string.mates_apply_reason_null, Toast.LENGTH_SHORT).show();
					return;
				}
				showDialogCustom(1001);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("communityId", mStructEntity.getCommid());
				// Looks up the structure at the checked list position.
				params.put("structureId", mStructEntity.getStructures().get(mListView.getCheckedItemPosition()).getId());
				params.put("reason", reason);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CommunityApplyStructure, params,
						CommunityApplyPositionActivity.this);
			}
		});
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result != null) {
			Toast.makeText(this, R.string.text_apply_success, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
