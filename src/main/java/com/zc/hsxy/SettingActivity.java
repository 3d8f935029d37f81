/*
 * Shows the signed-in user's privacy settings as check boxes, plus entries for feedback, password
 * change, the about page, cache cleaning and logout. onCreate closes the screen at once when
 * DataLoader has no user info; otherwise initView fills each box from the matching key in
 * mUserInfo. Toggling a row, or pressing the right button, sends every box state as a
 * TaskOrMethod_UserSetProperties task. Only when taskFinished sees result "1" are those states
 * copied into mUserInfo and saved through SharedPreferenceHandler. Logout takes the same task path
 * and, on success, broadcasts the login change, posts an event and closes.
 */
package com.zc.hsxy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.EventMessage;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.util.Utils;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

	/**
	 * Obtained from DataLoader in onCreate; the layout and handlers are only set up when it is
	 * non-null.
	 */
	private JSONObject	mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserInfo = DataLoader.getInstance().getUserInfoObj();
		// Without user info the screen closes before its layout and handlers are set up.
		if (null == mUserInfo) {
			finish();
		} else {
			setContentView(R.layout.activity_setting);
			initView();
		}
	}

	protected void initView() {
		setTitleText(getString(R.string.setting_title));
		// The class row appears only for a student-bound account; the same check decides whether
		// classVisible is sent and saved later.
		if (DataLoader.getInstance().isBindingStu()) {
			findViewById(R.id.setting_class).setVisibility(View.VISIBLE);
			((CheckBox) findViewById(R.id.class_check)).setChecked(mUserInfo.optBoolean("classVisible"));
		} else {
			findViewById(R.id.setting_class).setVisibility(View.GONE);
		}
		((CheckBox) findViewById(R.id.friend_check)).setChecked(mUserInfo.optBoolean("needApproval"));
		((CheckBox) findViewById(R.id.search_check)).setChecked(mUserInfo.optBoolean("findable"));
		((CheckBox) findViewById(R.id.phone_check)).setChecked(mUserInfo.optBoolean("phoneVisible"));
		((CheckBox) findViewById(R.id.album_check)).setChecked(mUserInfo.optBoolean("imagesVisible"));
		((CheckBox) findViewById(R.id.stranger_check)).setChecked(mUserInfo.optBoolean("attentionable"));
		// The Sina logout button starts gray and disabled.
		findViewById(R.id.setting_sharesina_logout).setBackgroundResource(R.drawable.send_bg_gray);
		findViewById(R.id.setting_sharesina_logout).setEnabled(false);
		((TextView) findViewById(R.id.tv_cache)).setText(CacheHandler
		.getCacheSizeMb(CacheHandler.getFolderSize
				(CacheHandler.getCacheDir
						(SettingActivity.this))));
		// The logout reply is handled in taskFinished, which also closes the progress dialog shown
		// here.
		findViewById(R.id.setting_btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogCustom(1001);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserLogout, null, SettingActivity.this);
			}
		});
	}
	

	public void onPageItemClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.group_feedback:
			intent = new Intent(this, FeedbackActivity.class);
			intent.putExtra("isFeedback", true);
			startActivity(intent);
			break;
		case R.id.group_changepsw:
			intent = new Intent(this, ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.group_about:
			String url = DataLoader.getInstance().getSettingKey("aboutUrl");
			// Nothing opens when no aboutUrl setting is found.
			if (url != null) {
				intent = new Intent(this, WebViewActivity.class);
				// The version goes in as a query parameter: "about" becomes "about?version=" and
				// "about?x=1" becomes "about?x=1&version=", then the version name and number are
				// appended as name(number).
				url += (url.contains("?") ? "&" : "?") + "version=";
				intent.putExtra("url", url + Utils.getVersionName(this) + "(" + Utils.getVersionNumber(this) + ")");
				intent.putExtra("isQues", true);
				intent.putExtra("isAboutMe", true);
				startActivity(intent);
			}
			break;
		case R.id.group_cleancache:
			// The positive button carries the cancel label and does nothing; the negative button,
			// labeled confirm, runs the cleanup.
			new AlertDialog.Builder(this)
					.setMessage(R.string.mycenter_cell11_cleancache)
					.setPositiveButton(R.string.cancel, null)
					.setNegativeButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									showDialogCustom(1001);
									// Deletion runs off the UI thread; onPostExecute then runs on
									// it to close the dialog and update the size label.
									AsyncTask task = new AsyncTask() {
										@Override
										protected Object doInBackground(
												Object... params) {
											CacheHandler
													.deleteDirAndFile(CacheHandler
															.getSaveWebImageCacheDir(
																	SettingActivity.this)
															.getAbsolutePath());
											// A failure in these later deletions is only printed,
											// so doInBackground still returns and onPostExecute
											// closes the dialog.
											try {
												CacheHandler
														.deleteDirAndFile(CacheHandler
																.getSaveImageCacheDir(
																		SettingActivity.this)
																.getAbsolutePath());

												// A file named advertise.jpg directly under the
												// cache folder is removed when it exists.
												String path = CacheHandler
														.getCacheDir(SettingActivity.this)
														+ "/advertise.jpg";
												File file = new File(path);
												if (file.exists()) {
													file.delete();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											return null;
										}

										@Override
										protected void onPostExecute(
												Object result) {
											super.onPostExecute(result);
											removeDialogCustom();
											((TextView) findViewById(R.id.tv_cache))
													.setText(CacheHandler
															.getCacheSizeMb(CacheHandler
																	.getFolderSize(CacheHandler
																			.getSaveWebImageCacheDir(SettingActivity.this))));
										}
									};
									// From API 11 the task goes to the shared thread pool; on
									// older versions plain execute is used.
									if (Utils.getAndroidSDKVersion() >= 11) {
										task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										task.execute();
									}
								}
							}).show();
			break;
		default:
			break;
		}
	}

	public void onRightBtnClick(View v) {
		// Every setting is sent each time, not only the changed one; classVisible is left out for
		// accounts without a student binding.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("needApproval", ((CheckBox) findViewById(R.id.friend_check)).isChecked());
		data.put("findable", ((CheckBox) findViewById(R.id.search_check)).isChecked());
		data.put("phoneVisible", ((CheckBox) findViewById(R.id.phone_check)).isChecked());
		if (DataLoader.getInstance().isBindingStu()) {
			data.put("classVisible", ((CheckBox) findViewById(R.id.class_check)).isChecked());
		}
		data.put("imagesVisible", ((CheckBox) findViewById(R.id.album_check)).isChecked());
		data.put("attentionable", ((CheckBox) findViewById(R.id.stranger_check)).isChecked());
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserSetProperties, data, this);
	}

	public void onChangeClick(View v) {
		switch (v.getId()) {
		case R.id.view_search:
			CheckBox searchCheck = (CheckBox) findViewById(R.id.search_check);
			// The tapped row's box is flipped before the full set is sent, so the request carries
			// the new state; an unlisted id still sends the current states unchanged.
			searchCheck.setChecked(!searchCheck.isChecked());
			break;
		case R.id.view_class:
			CheckBox classCheck = (CheckBox) findViewById(R.id.class_check);
			classCheck.setChecked(!classCheck.isChecked());
			break;
		case R.id.view_friend:
			CheckBox friendCheck = (CheckBox) findViewById(R.id.friend_check);
			friendCheck.setChecked(!friendCheck.isChecked());
			break;
		case R.id.view_stranger:
			CheckBox strangerCheck = (CheckBox) findViewById(R.id.stranger_check);
			strangerCheck.setChecked(!strangerCheck.isChecked());
			break;
		case R.id.view_phone:
			CheckBox phoneCheck = (CheckBox) findViewById(R.id.phone_check);
			phoneCheck.setChecked(!phoneCheck.isChecked());
			break;
		case R.id.view_album:
			CheckBox albumCheck = (CheckBox) findViewById(R.id.album_check);
			albumCheck.setChecked(!albumCheck.isChecked());
			break;
		default:
			break;
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("needApproval", ((CheckBox) findViewById(R.id.friend_check)).isChecked());
		data.put("findable", ((CheckBox) findViewById(R.id.search_check)).isChecked());
		data.put("phoneVisible", ((CheckBox) findViewById(R.id.phone_check)).isChecked());
		if (DataLoader.getInstance().isBindingStu()) {
			data.put("classVisible", ((CheckBox) findViewById(R.id.class_check)).isChecked());
		}
		data.put("imagesVisible", ((CheckBox) findViewById(R.id.album_check)).isChecked());
		data.put("attentionable", ((CheckBox) findViewById(R.id.stranger_check)).isChecked());
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserSetProperties, data, this);

	}

	public void logOut(final Context context, SHARE_MEDIA platform) {
	}

	public void onShareLogoutClick(View v) {
		switch (v.getId()) {
		case R.id.setting_sharesina_logout:
			logOut(SettingActivity.this, SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		// The dialog is closed for every reply, including errors and null.
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				try {
					Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					;
				}
			} else {
				JSONObject jsonObj;
				switch (taskType) {
				case TaskOrMethod_UserLogout:
					jsonObj = (JSONObject) result;
					// Success means a "result" of "1", compared ignoring case; any other reply
					// leaves the user signed in and the screen open.
					if (null != jsonObj && jsonObj.has("result") && jsonObj.optString("result").equalsIgnoreCase("1")) {
						Intent intent = new Intent();
						intent.setAction("LoginStateChange");
						sendBroadcast(intent);
						// The "LoginStateChange" broadcast and an EventBus EventMessage with code
						// 3 both go out before the screen closes.
						EventBus.getDefault().post(new EventMessage(null, 3));
						finish();
					}
					break;
				case TaskOrMethod_UserSetProperties:
					jsonObj = (JSONObject) result;
					// Until this success check passes, a toggled box has no effect on mUserInfo or
					// the saved copy.
					if (null != jsonObj && jsonObj.has("result") && jsonObj.optString("result").equalsIgnoreCase("1")) {
						try {
							// The boxes are read again here rather than taken from the sent map,
							// so mUserInfo receives whatever the boxes show when the reply
							// arrives.
							mUserInfo.put("needApproval", ((CheckBox) findViewById(R.id.friend_check)).isChecked());
							mUserInfo.put("findable", ((CheckBox) findViewById(R.id.search_check)).isChecked());
							mUserInfo.put("phoneVisible", ((CheckBox) findViewById(R.id.phone_check)).isChecked());
							if (DataLoader.getInstance().isBindingStu()) {
								mUserInfo.put("classVisible", ((CheckBox) findViewById(R.id.class_check)).isChecked());
							}
							mUserInfo.put("imagesVisible", ((CheckBox) findViewById(R.id.album_check)).isChecked());
							mUserInfo.put("attentionable", ((CheckBox) findViewById(R.id.stranger_check)).isChecked());
							// The whole updated object is saved as one JSON string.
							SharedPreferenceHandler.saveUserInfo(this, mUserInfo.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
