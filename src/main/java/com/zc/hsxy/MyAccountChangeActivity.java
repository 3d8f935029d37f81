/*
 * Lets the user edit one profile text field, chosen by the "type" extra, and save it. onCreate
 * loads the cached profile from DataLoader, fills the edit box, sets a length filter for that
 * field, and attaches a watcher. The watcher enables the confirm button only when the text is
 * non-empty and differs from a baseline. onRightBtnClick builds the request map and starts
 * TaskOrMethod_UserSetProfile. taskFinished reports the outcome and, on success, returns RESULT_OK
 * and closes.
 */
package com.zc.hsxy;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.phaset.deals.Utils;
import com.zc.hsxy.phaset_unlinkage.MaxTextLengthFilter;

import java.util.HashMap;

import org.json.JSONObject;

//  我的账户-信息修改
public class MyAccountChangeActivity extends BaseActivity
{
	/**
	 * Type 0 is the nickname, 1 the self-introduction, 2 the speciality and 3 the declaration. Any
	 * other value sets no filter and leaves the request map empty.
	 */
	int mChangeType = 0;
	
	/**
	 * onRightBtnClick copies the unedited fields from this profile, so it must be non-null before
	 * confirm is pressed.
	 */
	JSONObject mUserInfoObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_usermsg);
		setTitleText(R.string.myaccount_change_title);
		
		mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
		// With no cached profile, setup stops here: no text, filters, watcher or confirm-button
		// state are applied.
		if(mUserInfoObj == null)
			return;
		
		mChangeType = getIntent().getIntExtra("type", 0);
		
		final InputFilter maxTextFilter;
		switch (mChangeType)
		{
			case 0: // 昵称
				mLastContent = mUserInfoObj.optString("nickName");
				// Nickname length is capped at 7 through MaxTextLengthFilter, which also gets a
				// message resource. The field is then passed to editFilterSpace.
				maxTextFilter = new MaxTextLengthFilter(MyAccountChangeActivity.this, R.string.login_register_nickname_max, 7);
				((EditText)findViewById(R.id.edittext)).setFilters(new InputFilter[]{maxTextFilter});
				Utils.editFilterSpace((EditText)findViewById(R.id.edittext));
				break;
			case 1: // 自我描述
				mLastContent = mUserInfoObj.optString("selfIntroduction");
				((EditText)findViewById(R.id.edittext)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
				break;
			case 2: // 我的特长
				mLastContent = mUserInfoObj.optString("speciality");
				((EditText)findViewById(R.id.edittext)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
				break;
			case 3: // 座右铭
				mLastContent = mUserInfoObj.optString("declaration");
				((EditText)findViewById(R.id.edittext)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
				break;
		}
		
		((EditText)findViewById(R.id.edittext)).setText(mLastContent);
		((EditText)findViewById(R.id.edittext)).setHint(getIntent().getStringExtra("hint"));
		// The change-detection baseline is replaced by the "content" extra after the box has been
		// filled from the profile. If that extra is absent, the baseline is null, equalsIgnoreCase
		// returns false, and any non-empty text enables confirm.
		mLastContent = getIntent().getStringExtra("content");
		
		findViewById(R.id.textview_right_text).setVisibility(View.VISIBLE);
		// Confirm starts disabled and grey until an edit makes the text differ from the baseline.
		findViewById(R.id.textview_right_text).setEnabled(false);
		((TextView)findViewById(R.id.textview_right_text)).setText(getResources().getString(R.string.confirm));
		((TextView)findViewById(R.id.textview_right_text)).setTextColor(Color.parseColor("#999999"));
		((EditText)findViewById(R.id.edittext)).addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Reads the whole field rather than the callback's CharSequence, so it sees the
				// filtered text.
				String str = ((EditText)findViewById(R.id.edittext)).getText().toString();
				if(com.util.Utils.isTextEmpty(str))
				{
					findViewById(R.id.textview_right_text).setEnabled(false);
					((TextView)findViewById(R.id.textview_right_text)).setTextColor(Color.parseColor("#999999"));
				}
				else
				{
					// The comparison ignores case. With a baseline of "Tom", typing "tom" keeps
					// confirm disabled.
					if(str.equalsIgnoreCase(mLastContent))
					{
						findViewById(R.id.textview_right_text).setEnabled(false);
						((TextView)findViewById(R.id.textview_right_text)).setTextColor(Color.parseColor("#999999"));
					}
					else
					{
						findViewById(R.id.textview_right_text).setEnabled(true);
						((TextView)findViewById(R.id.textview_right_text)).setTextColor(Color.parseColor("#d74f51"));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
	}
	
	String mLastContent;
	public void onRightBtnClick(View v)
	{
		// Progress dialog 1001 stays up until taskFinished removes it.
		showDialogCustom(1001);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		switch (mChangeType)
		{
			case 0: // 昵称
				// A nickname change sends only the nickName key.
				dataMap.put("nickName", ((EditText)findViewById(R.id.edittext)).getText().toString());
				break;
			case 1: // 自我描述
				// The other types send all four profile fields. Three come from the cached profile
				// and the edited one comes from the box.
				dataMap.put("nickName", mUserInfoObj.optString("nickName"));
				dataMap.put("speciality", mUserInfoObj.optString("speciality"));
				dataMap.put("declaration", mUserInfoObj.optString("declaration"));
				dataMap.put("selfIntroduction", ((EditText)findViewById(R.id.edittext)).getText().toString());
				break;
			case 2: // 我的特长
				dataMap.put("nickName", mUserInfoObj.optString("nickName"));
				dataMap.put("declaration", mUserInfoObj.optString("declaration"));
				dataMap.put("selfIntroduction", mUserInfoObj.optString("selfIntroduction"));
				dataMap.put("speciality", ((EditText)findViewById(R.id.edittext)).getText().toString());
				break;
			case 3: // 座右铭
				dataMap.put("nickName", mUserInfoObj.optString("nickName"));
				dataMap.put("speciality", mUserInfoObj.optString("speciality"));
				dataMap.put("selfIntroduction", mUserInfoObj.optString("selfIntroduction"));
				dataMap.put("declaration", ((EditText)findViewById(R.id.edittext)).getText().toString());
				break;
		}
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserSetProfile, dataMap, MyAccountChangeActivity.this);
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory)
	{
		super.taskFinished(taskType, result, isHistory);
		// The dialog is removed on every callback, including a null result.
		removeDialogCustom();
		if(result != null)
		{
			if(result instanceof Error)
			{
				Toast.makeText(MyAccountChangeActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else
			{
				switch (taskType)
				{
					case TaskOrMethod_UserSetProfile:
						Toast.makeText(MyAccountChangeActivity.this, R.string.myaccount_change_success, Toast.LENGTH_SHORT).show();
						// Waits 500 ms after the success toast, then sets RESULT_OK and finishes.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								setResult(RESULT_OK);
								finish();
							}
						}, 500);
						break;
					default:
						break;
				}
			}
		}
	}
}
