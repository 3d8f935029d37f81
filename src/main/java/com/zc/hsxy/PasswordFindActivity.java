/*
 * Collects a name and an ID-card number, rejects either one if it is blank, and sends both to the
 * server as a name check through DataLoader. The reply comes back asynchronously in taskFinished.
 * A JSONObject reply opens PasswordAuthCodeActivity with the reply as a string. The activity adds
 * itself to PlatformApp in onCreate and removes itself in onDestroy, so
 * PlatformApp.finishActivityList, called after a reset, can close it.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;

import java.util.HashMap;

import org.json.JSONObject;

public class PasswordFindActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp)getApplication()).addActivity(this);
		setContentView(R.layout.activity_passwordfind);
		setTitleText(R.string.passwordfind_title);
	}
	
	public void onTipBtnClick(View v){
		switch (v.getId()) {
		case R.id.textview_next:
			{
				String name = ((EditText)findViewById(R.id.editview_name)).getText().toString();
				// A value made only of spaces counts as empty, because replaceAll strips the
				// spaces: "   " becomes length 0 and shows hint4.
				if(name == null || name.length() == 0 || name.replaceAll(" ", "").length() == 0){
					Toast.makeText(this, 
							getResources().getString(R.string.passwordfind_hint4), 
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				String card = ((EditText)findViewById(R.id.editview_card)).getText().toString();
				if(card == null || card.length() == 0 || card.replaceAll(" ", "").length() == 0){
					Toast.makeText(this, 
							getResources().getString(R.string.passwordfind_hint5), 
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The dialog is removed in taskFinished whatever the outcome.
				showDialogCustom(1001);
								
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("name", name);
				param.put("sfzh", card);
				
				// Passing this makes the activity the callback, so the reply arrives in
				// taskFinished.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserCheckName, param, this);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((PlatformApp)getApplication()).removeActivity(this);
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object obj, boolean isTaskOrMethod) {
		super.taskFinished(taskType, obj, isTaskOrMethod);
		// The dialog is dismissed before the result is checked, so an error or a null reply does
		// not leave it on screen.
		removeDialogCustom();
		
		if(obj != null){
			if(obj instanceof Error){
				Toast.makeText(this, ((Error)obj).getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				switch (taskType) {
				case TaskOrMethod_UserCheckName:
					if(obj instanceof JSONObject){
						Intent intent = new Intent(this,PasswordAuthCodeActivity.class);
						// The whole reply travels as a JSON string, so the next screen has to
						// parse it again.
						intent.putExtra("data", ((JSONObject)obj).toString());
						startActivity(intent);
					}
					break;

				default:
					break;
				}
			}
		}
	}
}
