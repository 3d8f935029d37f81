/*
 * Loads a newcomer notice chosen by the intent's "type" and shows it in a web view. onCreate shows
 * a dialog and requests TaskOrMethod_GetNewcomersInform with that type. taskFinished reads the
 * reply's "itme" object, uses its "name" as the title, and has initView load its "info" HTML into
 * the CustomWebView.
 */
package com.zc.hsxy.phaset.newcomers;

import android.os.Bundle;
import android.widget.Toast;

import com.priledor.CustomWebView;
import com.priledor.NewcomersInformation;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONObject;

public class NewcomersInformBookActivity extends BaseActivity {
	private NewcomersInformation information;
	private CustomWebView mCustomWebView;
	/**
	 * Notice object from the reply; null until a reply carrying "itme" arrives.
	 */
	private JSONObject mJsonObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcomers_inform);
		
		showDialogCustom(1001);
		// "type" falls back to 0 when the extra is absent.
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_GetNewcomersInform,
				DataLoader.getInstance().getInformBook(
						getIntent().getIntExtra("type", 0)), this);
	}
	
	private void initView() {
		mCustomWebView = (CustomWebView) findViewById(R.id.inform_webview);
		// HTML loads only when "info" exists; otherwise the web view stays empty.
		if(mJsonObj!=null && mJsonObj.has("info")) {
			mCustomWebView.loadUrlHtml(this, mJsonObj.optString("info"));
		}
	}

	private void initData() {
		
	}

	@Override
	public void taskFinished(TaskType taskType, Object param,
			boolean isFromCache) {
		super.taskFinished(taskType, param, isFromCache);
		removeDialogCustom();
		if(param!=null) {
			if(param instanceof Error) {
				Toast.makeText(this, ((Error)param).getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				switch(taskType) {
				case TaskOrMethod_GetNewcomersInform: 
					if(param instanceof JSONObject && 
							((JSONObject)param).has("itme")) {
						mJsonObj = ((JSONObject)param).optJSONObject("itme");
					}
					// Without "name" the title stays unchanged but the content still loads. A null
					// object breaks out before initView, so nothing is loaded.
					if(mJsonObj!=null && mJsonObj.has("name")) {
						setTitleText(mJsonObj.optString("name"));
					} else {
						if(mJsonObj==null) {
							break;
						}
					}
					
					initView();
					initData();
					break;
				default:break;
				}
			}
		}
	}
}
