package com.zc.hsxy;

import android.os.Bundle;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 通用服务: the campus service of the "id" extra (or of a fee's "platform_id"), fetched and then
 * opened through the service dispatcher in this screen's place.
 */
public class CommonServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "id" wins whenever the extra is present, even if its value is null.
		String id = getIntent().hasExtra("id") ? getIntent().getStringExtra("id") : getIntent().getStringExtra("platform_id");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("serverId", id);
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CampusGetServer, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		// A result with "item" is handed to the dispatcher and this method returns without calling
		// finish.
		if (result instanceof JSONObject && ((JSONObject) result).has("item")) {
			DataLoader.getInstance().openNativeOrThirdWeb(this, ((JSONObject) result).optJSONObject("item"), true);
			return;
		}
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Any other result closes the screen, and an Error is shown first.
		finish();
	}
}
