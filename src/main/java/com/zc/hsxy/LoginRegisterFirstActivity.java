/*
 * First registration step: the user picks an identity tab, enters a name and a number, and the
 * pair is sent as a UserRegister request with sign 1. A TabBarView adapter builds the identity
 * tabs from a string array. Its selection listener keeps mType in step with the chosen tab and
 * switches the number field's hint and the Q&A link to match. The reply arrives later in
 * taskFinished. On a JSONObject it opens the second step with the returned id and, for type 2, the
 * entered phone number. The activity adds itself to PlatformApp's list on create and removes
 * itself on destroy.
 */
package com.zc.hsxy;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.TabBarView;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册 页面1
 *   选择身份，填写姓名和编号后提交，成功后进入注册页面2
 */
public class LoginRegisterFirstActivity extends BaseActivity {
	
	TabBarView mTabBarView;
	String[] mTabNames;//标题数组
	/**
	 * Identity type sent as "type": tab position plus one, so tab 0 gives 1 and tab 1 gives 2.
	 * Only type 2 requires the number to pass the mobile-number check.
	 */
	int mType = 1;//标记在显示哪个tab
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivity(this);
		setContentView(R.layout.activity_login_register_first);
		setTitleText(R.string.login_welcome);
		
		mTabNames = getResources().getStringArray(R.array.identity);
		
		mTabBarView = (TabBarView)findViewById(R.id.layout_tabbar);
		mTabBarView.setAdapter(new TabBarView.TabBarAdapter() {

			// Selected look: position 0 gets the first-tab pressed background and every other
			// position the second, with white text. A convert view, when given, is reused instead
			// of inflated.
			@Override
			public View getSeletedView(int position, View convertView) {
				if(convertView==null){
					convertView = View.inflate(LoginRegisterFirstActivity.this, R.layout.view_register_tab_item, null);
				}
				convertView.setBackgroundResource(position == 0 ? R.drawable.bg_register_first_tab1_p : R.drawable.bg_register_first_tab2_p);
				((TextView)convertView.findViewById(R.id.textview_identity)).setText(mTabNames[position]);
				((TextView)convertView.findViewById(R.id.textview_identity)).setTextColor(Color.parseColor("#ffffff"));
				return convertView;
			}

			// Unselected look: the background is cleared and the text turns red, so only the
			// selected tab shows a filled background.
			@Override
			public View getNOSeletedView(int position, View convertView) {
				if(convertView==null){
					convertView = View.inflate(LoginRegisterFirstActivity.this, R.layout.view_register_tab_item, null);
				}
				convertView.setBackgroundResource(0);
				((TextView)convertView.findViewById(R.id.textview_identity)).setText(mTabNames[position]);
				((TextView)convertView.findViewById(R.id.textview_identity)).setTextColor(Color.parseColor("#de504f"));
				return convertView;
			}

			@Override
			public int getCount() {
				return mTabNames.length;
			}
		});
		
		mTabBarView.setOnItemSelectedListener(new TabBarView.OnItemSelectedListeners() {
			
			@Override
			public void onItemSelected(int position) {
				mType  = position + 1;
				((EditText)findViewById(R.id.editview_card)).setHint(position == 0 ? R.string.login_welcome_hint2_null : R.string.login_register_phone_teacher);
				findViewById(R.id.textview_qa).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			}
		});
		// Selecting tab 0 here runs the listener once, so mType, the hint and the Q&A link
		// visibility start out matching the first tab.
		mTabBarView.selectItem(0);
	}
	
	
	public void onTipBtnClick(View view) {
		switch (view.getId()) {
		case R.id.textview_loginwelcome_next: {
			
			String name = ((EditText)findViewById(R.id.editview_name)).getText().toString();
			String number = ((EditText)findViewById(R.id.editview_card)).getText().toString();
			
			// Checks run in order: a blank name (spaces only counts as blank), then, only for type
			// 2, a non-mobile number, then a blank number. The first failure shows a toast and
			// nothing is sent.
			if(name == null || name.length() == 0 || name.replaceAll(" ", "").length() == 0){
				Toast.makeText(this, getResources().getString(R.string.login_welcome_hint1), Toast.LENGTH_SHORT).show();
			}else if(!Utils.isMobileNO(number)&&mType==2){
				Toast.makeText(this, getResources().getString(R.string.login_register_is_mobile_phone), Toast.LENGTH_SHORT).show();
			}else if(number == null || number.length() == 0 || number.replaceAll(" ", "").length() == 0){
				Toast.makeText(this, mType == 1 ? getResources().getString(R.string.login_welcome_hint2_null) : getResources().getString(R.string.login_register_phone_teacher), Toast.LENGTH_SHORT).show();
			}else {
				// The progress dialog opened here is closed in taskFinished. Sign 1 marks the
				// first step; the second activity sends sign 2.
				showDialogCustom(1001);
				HashMap<String , Object> params = new HashMap<String, Object>();
				params.put("name", name);
				params.put("number", number);
				params.put("sign", 1);
				params.put("type", mType);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserRegister , params ,this);
			}
		}
			break;
		case R.id.textview_qa:
			Intent intent = new Intent(LoginRegisterFirstActivity.this, WebViewActivity.class);
			// The Q&A page address is read from the "registerQA" setting.
			intent.putExtra("url", DataLoader.getInstance().getSettingKey("registerQA"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((PlatformApp) getApplication()).removeActivity(this);
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object object, boolean isCacheData) {
		super.taskFinished(taskType, object, isCacheData);
		// The dialog is removed for every reply, errors included, before the reply is examined.
		removeDialogCustom();
		if (object != null) {
			if (object instanceof Error) {
				// Errors appear in a dialog that can't be cancelled, and the user stays on this
				// page to correct the input.
				new AlertDialog.Builder(this).setMessage(((Error) object).getMessage()).setCancelable(false).setPositiveButton(R.string.confirm, null).show();
			} else {
				switch (taskType) {
				case TaskOrMethod_UserRegister: {
					if(object instanceof JSONObject){
						Intent intent = new Intent(this, LoginRegisterSecondActivity.class);
						// The returned id links the two steps; the second activity sends it back
						// with its own request.
						intent.putExtra("id", ((JSONObject)object).optString("id"));
						// For type 2 the number field holds a number that already passed the
						// mobile check, so it is passed on and the next page prefills and locks
						// its phone field.
						if(mType == 2 )
							intent.putExtra("phone", ((EditText)findViewById(R.id.editview_card)).getText().toString());
						startActivity(intent);
					}
				}
					break;
				default:
					break;
				}
			}
		}
	}
	
}
