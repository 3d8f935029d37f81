/*
 * This is the launch screen. It sets up shared singletons, fetches the server settings, fills the
 * tab arrays in Configs, picks an update prompt by comparing the installed version code with the
 * server's, and logs in again with saved credentials when there are any. Control moves through the
 * TaskListener callbacks: loadSetting leads to taskFinished(SettingsGet), then checkVerion,
 * showVersionDialog, userCheckLogin, taskFinished(UserLogin) and finally newPageStart, which opens
 * FrameActivity after a delay. Every failure while loading settings goes to showUnInternet, whose
 * retry button restarts at loadSetting.
 */
package com.zc.hsxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.elmevia.FrameActivity;
import com.priledor.emoji.EmojiUtils;
import com.model.AdvertiseLoader;
import com.model.CacheHandler;
import com.model.Configs;
import com.model.CrashHandler;
import com.model.DataLoader;
import com.model.LoginParamsItem;
import com.model.SharedPreferenceHandler;
import com.model.Task;
import com.model.TaskListener;
import com.model.TaskType;
import com.model.image.ImageLoaderConfigs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.util.MD5;
import com.util.Utils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartupActivity extends Activity implements TaskListener {
	
	/**
	 * These values pick the branch in showVersionDialog. UpdateForce means the user must update or
	 * exit. UpdateNonobligatory offers an update that can be skipped. UpdateNormal shows no dialog
	 * and goes straight to the login check.
	 */
	private final int UpdateForce=1;
	private final int UpdateNonobligatory=2;
	private final int UpdateNormal=3;
	
	//初始化配置
	private void setupAppCnfiguration(){
		// The cast expects the application class to be PlatformApp. Task and DataLoader get the
		// context here, and this must happen before any task is started through loadSetting.
		PlatformApp app=(PlatformApp)getApplicationContext();
		Task.setApplicationContext(app);
		DataLoader.setApplicationContext(app);
		ImageLoaderConfigs.initImageLoader(app);
		EmojiUtils.setContext(app);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(app);
		
		// An empty ".nomedia" file in the web image cache directory tells the Android media
		// scanner to skip that folder. If creating it fails, the stack trace is printed and
		// startup goes on.
		File tagFile = new File(CacheHandler.getSaveWebImageCacheDir(app), ".nomedia") ;    
		if(!tagFile.exists()){
			try {
				tagFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // If the launcher brings a running task to the front, this new instance closes at once
	    // instead of running the whole startup again.
	    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {  
	        finish();  
	        return;
	    } 
		setContentView(R.layout.activity_startup);
		
			// Without a network only setupAppCnfiguration runs here, so Task and DataLoader have
			// their context when the retry button reaches loadSetting.
			if(!Utils.isInternetAvaiable(this)){
				setupAppCnfiguration();
				showUnInternet();
				return;
			}   
			
			//显示广告页  
			String filename = CacheHandler.getSaveAdverCacheDir(this) + "/advertise.jpg";
			File file = new File(filename);
			ImageView bg_view = (ImageView)findViewById(R.id.imageview);
			if(file.exists()){
			    bg_view.setImageURI(Uri.parse(filename));
			    AlphaAnimation alphaAnimation = new AlphaAnimation( 0.0f,  1.0f );
		  		alphaAnimation.setDuration(800); 			
		  		bg_view.startAnimation(alphaAnimation); // 开始动画
			}
			
			// Configuration has to come before loadSetting, because DataLoader needs its context
			// to run the settings task.
			setupAppCnfiguration();
			
			//推送服务开启
			PushAgent mPushAgent= PushAgent.getInstance(this);
			mPushAgent.onAppStart();

			loadSetting();
	}
	
	private void loadSetting(){
		// No request parameters are sent. The result comes back to taskFinished with
		// TaskOrMethod_SettingsGet.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SettingsGet, null, this);
	}
	
	//无网络
	private void showUnInternet(){
		// The message is chosen when the dialog opens: load_fail if the network is up (the request
		// failed), internet_avaiable_false if it is not. The dialog cannot be cancelled. Exit ends
		// the process. Retry checks the network again, reopens this dialog while still offline,
		// and otherwise reloads the settings. Any exception while showing the dialog is swallowed.
		try {			
			AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
					.setMessage(Utils.isInternetAvaiable(this)?R.string.load_fail:R.string.internet_avaiable_false)
					.setPositiveButton(R.string.confirm_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							System.exit(0);
						}
					}).setNegativeButton(getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								if(!Utils.isInternetAvaiable(StartupActivity.this)){
									showUnInternet();
									return;
								}   
							loadSetting();
						}
					}).show();
		} catch (Exception e) {

		}
	}
	
	private void newPageStart(){
		findViewById(R.id.loading).setVisibility(View.GONE);		 
		
		// The delay defaults to 2000 ms. The "residence" setting overrides it when it parses as a
		// long. For example, "3500" gives 3.5 s, while "" or "abc" keeps 2000.
		long timeLength = 2000;
		String strTimeLength = DataLoader.getInstance().getSettingsKey("residence");
		if(strTimeLength != null && strTimeLength.length() > 0){
			try {
				timeLength = Long.parseLong(strTimeLength);
			} catch (Exception e) {
			}
		}
 		
 		// The Handler is created on the main thread, so the Runnable runs there. Finishing after
 		// starting FrameActivity means back does not return to this screen.
 		new Handler().postDelayed(new Runnable() {
 				@Override
 				public void run() {
 					startActivity(new Intent(StartupActivity.this,FrameActivity.class));
 					finish();
 				}
 			}, timeLength);
	}
	
	/**
	 * A null settings object is handled like a network failure. For "launchImage", the MD5 of the
	 * URL is compared with the hash stored in preferences. A download starts only when no hash is
	 * stored or the two differ, so an unchanged URL is not fetched again.
	 */
	private void checkVerion(final JSONObject obj){		
		if(obj == null){
			showUnInternet();
			return;
		}
		
		if(obj.has("launchImage")){
			String imaPath=obj.optString("launchImage");
			if(imaPath!=null&&imaPath.length()>0){
				String imagMd5Path=null;
				try {
					imagMd5Path=SharedPreferenceHandler.getAdvertisePath(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String netPath=null;
				try {
					netPath=MD5.getStringMD5String(imaPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(imagMd5Path==null||imagMd5Path.length()==0||!netPath.equalsIgnoreCase(imagMd5Path)){
					AdvertiseLoader task=new AdvertiseLoader(this);
					task.execute(imaPath);
				}
			}
		}
		
		//没有配置版本号的话,默认没有更新
		
		int versionCode=Utils.getVersionNumber(this);
		if(obj==null||!obj.has("minVersion")||!obj.has("currentVersion")||versionCode==0){
			showVersionDialog(UpdateNormal,obj);
		}else if(versionCode<obj.optInt("minVersion")){
			//强制升级
			showVersionDialog(UpdateForce,obj);
		}else if(versionCode!=obj.optInt("currentVersion")){
			// Inside the != branch this test is really "less than". A build newer than
			// currentVersion shows no prompt.
			if(versionCode<=obj.optInt("currentVersion")){
				//非强制升级
				showVersionDialog(UpdateNonobligatory,obj);
			}else{
				showVersionDialog(UpdateNormal,obj);
			}
		}else{
			//版本一致，请检查用户信息
			showVersionDialog(UpdateNormal,obj);
		}
	}
	/**
	 * 版本错误弹出框
	 * @param close
	 */
	private void upadloadUrlError(final boolean close){
		// This is shown when the upgrade URL is empty. With close true (forced update) the only
		// button ends the process. With false (optional update) it goes on to the login check.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
				.setMessage(R.string.version_valid)
				.setPositiveButton(getResources().getString(close?R.string.version_exit:R.string.stores_goods_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(close){
							finish();
							System.exit(0);
						}else{
							userCheckLogin();
						}
					}
				}).show();		
	}
	/**
	 * 提示版本问题
	 * @param versionCompare
	 */
	private void showVersionDialog(int versionCompare,final JSONObject obj){
		// Pressing update with a valid upgradeUrl opens it with ACTION_VIEW. On the forced path
		// nothing else follows, so startup goes no further unless the user exits. On the optional
		// path, cancel goes on to userCheckLogin.
		switch (versionCompare) {
		case UpdateForce:
			try {			
				AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
						.setMessage(obj.optString("intro"))
						.setPositiveButton(getResources().getString(R.string.version_update), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String url=obj.optString("upgradeUrl");
								if(Utils.checkStringRealNUll(url)){
									Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
									StartupActivity.this.startActivity(intent); 
								}else{
									//弹出提示窗口，读取升级链接失败，强制退出该软件
									upadloadUrlError(true);
								}
							}
						}).setNegativeButton(getResources().getString(R.string.version_exit), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								System.exit(0);
							}
						}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case UpdateNonobligatory:
			try {			
				AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
						.setMessage(obj.optString("intro"))
						.setPositiveButton(getResources().getString(R.string.version_update), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String url=obj.optString("upgradeUrl");
								if(Utils.checkStringRealNUll(url)){
									Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
									StartupActivity.this.startActivity(intent); 
								}else{
									upadloadUrlError(false);
								}
							}
						}).setNegativeButton(getResources().getString(R.string.version_cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								userCheckLogin();
							}
						}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// No dialog is shown here, and startup moves straight on to the login check.
		case UpdateNormal:
			userCheckLogin();
			break;
		}
	}
	
	
	/**
	 * If nothing is saved or reading it throws, the main page opens directly. Otherwise the saved
	 * type, account and password are sent as "sign", "account" and "password". The reply comes
	 * back to taskFinished with TaskOrMethod_UserLogin.
	 */
	private void userCheckLogin(){
		  //用户自动登录检查
		LoginParamsItem item=null;
		try {
			item=SharedPreferenceHandler.getLoginParamsItem(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(item==null){
			newPageStart();
		}else{
			HashMap<String,Object> params = new HashMap<String,Object>();  
			params.put("sign", item.userType);
			params.put("account", item.userAccount);
			params.put("password", item.userPassword);			
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserLogin, params, this);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();	
		// The analytics session is paired by calling onResume here and onPause below.
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	public void taskStarted(TaskType taskType) {
		// The loading indicator shown here is hidden again at the start of taskFinished.
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}


	@Override
	public void taskIsCanceled(TaskType taskType) {
		
	}


	@Override
	public void taskFinished(TaskType taskType, Object obj,boolean historyData) {
		findViewById(R.id.loading).setVisibility(View.GONE);
		
		// A null result or an Error counts as failure. Settings failure opens the network dialog.
		// Login failure sets PlatformApp.isLoginFailed and still opens the main page.
		if ( obj == null || obj instanceof Error ) {
			if(taskType == TaskType.TaskOrMethod_SettingsGet){
				showUnInternet();
			}
			else if(taskType == TaskType.TaskOrMethod_UserLogin){
				((PlatformApp)getApplication()).isLoginFailed = true;
				newPageStart();
			}		
			return;
		}	
		if(taskType == TaskType.TaskOrMethod_SettingsGet)
		{		
			// Four parallel arrays in Configs are sized to the menu count. Index i holds menu i's
			// menuCode, name, imageOne and imageTwo. An empty "channelMenus" opens the network
			// dialog. A missing key leaves the arrays as they were.
			if(obj instanceof JSONObject && ((JSONObject)obj).has("channelMenus")){
				JSONArray jArray = ((JSONObject)obj).optJSONArray("channelMenus");
				if(jArray != null && jArray.length() > 0 ){
					Configs.mTabCode = new String[jArray.length()];
					Configs.mTabNames = new String[jArray.length()];
					Configs.mTabImgs = new String[jArray.length()];	

					Configs.mTabImgsSeleted = new String[jArray.length()];
					for (int i = 0; i < jArray.length(); i++) {						
						JSONObject jObj = jArray.optJSONObject(i);
						Configs.mTabCode[i] = jObj.optString("menuCode");
						Configs.mTabNames[i] = jObj.optString("name");
						Configs.mTabImgs[i] = jObj.optString("imageOne");
						Configs.mTabImgsSeleted[i] = jObj.optString("imageTwo");
					}
				}else{
					showUnInternet();
				}
			}		
			
			// Startup continues only if the response has "settings". optJSONObject gives null when
			// the value is not an object, and checkVerion then opens the network dialog.
			if(obj instanceof JSONObject && ((JSONObject)obj).has("settings")){
				checkVerion(((JSONObject)obj).optJSONObject("settings"));
			}else{
				showUnInternet();
			}
		}
		else if(taskType == TaskType.TaskOrMethod_UserLogin){
			// A successful login only moves on to the main page. No result data is stored here.
			newPageStart();
		}
	}
}
