/*
 * Shows a pull-to-refresh screen whose header holds the newcomer's profile card, a next-task
 * button and two lists of enrollment steps. Each refresh clears the header and asks DataLoader for
 * the TaskOrMethod_ApiEnrollist list. taskFinished stores "items" in mJsonArrLive and "nextTache"
 * in nextObj, then initView rebuilds the header from them. Each step row maps its "code" to a
 * target screen and starts it with request code 12010. Any RESULT_OK coming back starts another
 * refresh, so the step statuses reload after a task is done.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.NewcomersInformation;
import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.NewcomersType;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.newcomers.NewcomersCollegeRegisterForDormitoryActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersMealCardActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewcomersCheckInBeforeActivity extends BaseActivity {
	/* 定义分报到步骤List */
	private JSONArray mJsonArrLive;
	/* 下一项任务 */
	private JSONObject nextObj;
	/* 学员信息 */
	private JSONObject mUserInfoObj;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Header holding the profile card and both step containers; the list itself has no other
	 * content, so the whole screen is this header.
	 */
	private View headView; // HeaderView
	private NewcomersInformation information;
	/**
	 * Set to true on each refresh and cleared by initView at the first row with completeStatus 0,
	 * so at most one row per rebuild shows the left_jiantou arrow.
	 */
	private boolean isfirst_handle = true;//第一个待办项的判断
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_enrol_list_before);
		initListView();
		setTitleText(R.string.enrol_enroll_step_handle);
	}


	private void initListView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		pullToRefreshListView.setAdapter(new ContentAdapter());
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Resets the arrow flag, hides the content and empties both step
						// containers, so rows from the previous load are neither kept nor
						// duplicated while the request runs.
						isfirst_handle = true;
						headView.findViewById(R.id.all_view).setVisibility(View.GONE);
						((LinearLayout) headView
								.findViewById(R.id.layout_live_step)).removeAllViews();
						((LinearLayout) headView
								.findViewById(R.id.layout_other_step)).removeAllViews();
						// API 获取待办数据
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiEnrollist,
								DataLoader.getInstance().getNewcomersEnrollist(1),
								NewcomersCheckInBeforeActivity.this);
					}

				});

		headView = LayoutInflater.from(this).inflate(R.layout.activity_newcomers_check_in_before, null);
		// Content stays hidden until taskFinished has built it.
		headView.findViewById(R.id.all_view).setVisibility(View.GONE);
		pullToRefreshListView.addHeaderView(headView);
		// Starts the first load through the refresh listener above.
		pullToRefreshListView.startRefresh();
	}

	/**
	 * Rebuilds the header from mJsonArrLive and nextObj as last set by taskFinished. Without
	 * "nextTache" the next-task text is left unset.
	 */
	private void initView() {
		// Filled with the id and code of the first dormitory row (Type_GD_004 or Type_GD_002) met
		// in the loop below. The click listeners capture this same list and read it only when
		// clicked, after the loop has ended, so a row can pass on entries that came from a row
		// after it.
		final ArrayList<String> dormMess = new ArrayList<String>();
		information = (NewcomersInformation) headView
				.findViewById(R.id.information);
		//获取基本信息
		mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
		if (mUserInfoObj != null) {
			information.setFirstText(mUserInfoObj.optString("xm"));
			information.setSecondText(String
					.format(getString(R.string.enrol_inform_book_number),
							mUserInfoObj.optString("lqh")));
			information.setThirdText(String.format(
					getString(R.string.enrol_inform_specialty),
					mUserInfoObj.optString("zymc")));
			if (mUserInfoObj.has("gktx"))
				information
						.setPicture(mUserInfoObj.optString("gktx"));
			String checkIncheckoutTime = "";
			// xxdm "3" picks the z_report_time setting; "2" and any other value use report_time.
			String type = DataLoader.getInstance().getUsetInfoKey("xxdm");
			// 报到时间
			if (type.equalsIgnoreCase("2")) {
				checkIncheckoutTime = "report_time";
			} else if (type.equalsIgnoreCase("3")) {
				checkIncheckoutTime = "z_report_time";
			} else {
				checkIncheckoutTime = "report_time";
			}
			information
					.setFourthText(String.format(
							getString(R.string.enrol_inform_time),
							DataLoader.getInstance().getSettingConfigKey(checkIncheckoutTime)));
			//消息
			information.setFifthTextVisibility(View.GONE);
			information.setLeftButtonVisibility(View.VISIBLE);
			//下一任务
			if (nextObj != null && nextObj.optBoolean("finish", false)) {
				information.setLeftButtonText(getString(R.string.enrol_enroll_finish));
				information.setLeftButtonTextColour(Color.parseColor("#45C8C4"));
				information.setLeftButtonBackground(R.drawable.shape_newcomers_transparent_blueline);
			} else if (nextObj != null) {
				information.setLeftButtonText(String.format(
						getString(R.string.enrol_enroll_next),
						nextObj.optString("name")));
			}
		}

		//清空
		((LinearLayout) headView.findViewById(R.id.layout_other_step))
				.removeAllViews();
		((LinearLayout) headView.findViewById(R.id.layout_live_step))
				.removeAllViews();
		for (int i = 0; mJsonArrLive != null && i < mJsonArrLive.length(); i++) {
			final JSONObject jsonObject = mJsonArrLive.optJSONObject(i);
			// A non-object entry ends the whole loop, so no entry after it is shown.
			if (jsonObject == null)
				break;
			//模板定义
			View view = LayoutInflater.from(NewcomersCheckInBeforeActivity.this)
					.inflate(R.layout.activity_newcomers_check_in_before_item,
							null);
			// Codes without a case here leave intent null and the click does nothing; such codes
			// never reach the screen anyway, because the icon switch below skips them.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					//动态绑定对象类型
					switch (DefineHandler.getNewcomersType(jsonObject.optString("code"))) {
						//学员自定义
						//缴费
						case Type_ZDY_008:
							// xxdm 2 opens the payment screen and xxdm 3 the notice-book screen;
							// any other value, or no user info, leaves intent null.
							if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
								intent = new Intent(
										NewcomersCheckInBeforeActivity.this,
										NewcomersFinancePayActivity.class);
								intent.putExtra("id", jsonObject.optString("id"));
								intent.putExtra("code", jsonObject.optString("code"));
							}
							//添加通知书和院系
							if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3) {
								intent = new Intent(
										NewcomersCheckInBeforeActivity.this,
										NewcomersInformBookActivity.class);
								intent.putExtra("id", jsonObject.optString("id"));
								intent.putExtra("code", jsonObject.optString("code"));
								intent.putExtra("title", getString(R.string.enrol_title1));
							}
							break;
						//网络开户
						case Type_ZDY_012:
							intent = new Intent(
									NewcomersCheckInBeforeActivity.this,
									NewcomersSchoolNetOpenActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));
							break;
						case Type_GD_004:
							// Any xxdm other than 2, including missing user info, falls back to
							// the college dormitory registration screen, which gets only the id.
							if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
								intent = new Intent(NewcomersCheckInBeforeActivity.this,
										NewcomersDormitorySelectActivity.class);
								intent.putExtra("id", jsonObject.optString("id"));
								intent.putExtra("code", jsonObject.optString("code"));
							} else {
								intent = new Intent(NewcomersCheckInBeforeActivity.this,
										NewcomersCollegeRegisterForDormitoryActivity.class);
								intent.putExtra("id", jsonObject.optString("id"));
							}
							break;
						case Type_ZDY_001:
							if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
								intent = new Intent(
										NewcomersCheckInBeforeActivity.this,
										NewcomersInformBookActivity.class);
								intent.putExtra("id", jsonObject.optString("id"));
								intent.putExtra("code", jsonObject.optString("code"));
								intent.putExtra("title", getString(R.string.enrol_title1));
							} else {
								// This is the same-named screen from the newcomers package, not
								// the one in this package opened above; it gets type 8 and no id
								// or code.
								intent = new Intent(NewcomersCheckInBeforeActivity.this, com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity.class);
								intent.putExtra("type", 8);
								intent.putExtra("title", getString(R.string.enrol_title1));
							}
							break;
						//学员自定义
						case Type_ZDY_014:
							intent = new Intent(
									NewcomersCheckInBeforeActivity.this,
									NewcomersDormitoryCheckInActivity.class);
							intent.putExtra("title", getString(R.string.enrol_title4));
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));
							// Passes the id and code of the first dormitory-selection row, or an
							// empty list if the load had none.
							intent.putStringArrayListExtra("dormMess", dormMess);
							break;
						//学员自定义
						case Type_ZDY_015:
							// Same target as Type_ZDY_026 below, selected by type 6.
							intent = new Intent(NewcomersCheckInBeforeActivity.this, com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity.class);
							intent.putExtra("type", 6);
							intent.putExtra("title", getString(R.string.enrol_title3));
							break;
						//缴费订单
						case Type_GD_003:
							intent = new Intent(
									NewcomersCheckInBeforeActivity.this,
									NewcomersFinancePayActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));

							break;
						//网络开户
						case Type_ZDY_025:
							intent = new Intent(
									NewcomersCheckInBeforeActivity.this,
									NewcomersSchoolNetOpenActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));
							break;
						//选宿舍
						case Type_GD_002:
							intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersDormitorySelectActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));
							break;
						//报到任务
						case Type_ZDY_023:
							intent = new Intent(
									NewcomersCheckInBeforeActivity.this,
									NewcomersDormitoryCheckInActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));
							intent.putStringArrayListExtra("dormMess", dormMess);
							break;
						//学员自定义
						case Type_ZDY_026:
							intent = new Intent(NewcomersCheckInBeforeActivity.this, com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity.class);
							intent.putExtra("type", 6);
							intent.putExtra("title", getString(R.string.enrol_title3));
							break;
						case Type_HS_001:
							//信息填报
							intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersInformationReportActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));
							intent.putExtra("completeStatus", jsonObject.optInt("completeStatus"));
							break;
						case Type_HS_003:
							intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersMealCardActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_HS_002:
							intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersFinancePayActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));
							// Type_HS_002 and Type_HSEJ_001 share the payment screen; the "type"
							// extra tells it which flow to run.
							intent.putExtra("type", NewcomersType.Type_HS_002);
							intent.putExtra("title", getString(R.string.enrol_title2));
							break;
						case Type_HSEJ_001:
							intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersFinancePayActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							intent.putExtra("code", jsonObject.optString("code"));
							intent.putExtra("type", NewcomersType.Type_HSEJ_001);
							intent.putExtra("title", getString(R.string.enrol_title2));
							break;
					}
					// Every launched screen also gets xxdm when user info is present. All use
					// request code 12010, but onActivityResult refreshes on any RESULT_OK whatever
					// the code.
					if (intent != null) {
						if (mUserInfoObj != null) {
							intent.putExtra("xxdm", mUserInfoObj.optInt("xxdm"));
						}
						startActivityForResult(intent, 12010);
					}
				}
			});
			//下一任务标识
			if (isfirst_handle && jsonObject.optInt("completeStatus") == 0) {
				//第一个待办项
				view.findViewById(R.id.left_jiantou).setVisibility(View.VISIBLE);
				isfirst_handle = false;
			} else {
				view.findViewById(R.id.left_jiantou).setVisibility(View.GONE);
			}

			// Picks the row icon by the same code mapping as the click listener; Type_ZDY_008 with
			// xxdm other than 2 or 3 keeps the layout's default icon.
			switch (DefineHandler.getNewcomersType(jsonObject.optString("code"))) {
				//学员任务
				case Type_ZDY_008:
					//缴费
					if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
						view.findViewById(R.id.image_icon).setBackgroundResource(
								R.drawable.icon_jiaofei);
					}
					//添加通知书和院系
					if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3) {
						view.findViewById(R.id.image_icon).setBackgroundResource(
								R.drawable.icon_yuanxi);
					}
					break;
				//网络开户
				case Type_ZDY_012:
					view.findViewById(R.id.image_icon).setBackgroundResource(
							R.drawable.icon_wangluo);
					break;
				//学员自定义
				case Type_GD_004:
					view.findViewById(R.id.image_icon).setBackgroundResource(
							R.drawable.icon_sushe);
					// Only the first dormitory row fills the list, so it holds exactly two
					// strings: id, then code.
					if (dormMess.size() <= 0) {
						dormMess.add(jsonObject.optString("id"));
						dormMess.add(jsonObject.optString("code"));
					}
				break;
					//学员自定义
				case Type_ZDY_001:
					view.findViewById(R.id.image_icon).setBackgroundResource(
							R.drawable.icon_yuanxi);
				break;
					//学员自定义
				case Type_ZDY_014:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
				break;
				//学员自定义
				case Type_ZDY_015:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
				break;
					//缴费
				case Type_GD_003:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaofei);
					break;
				//网络开户
				case Type_ZDY_025:
					view.findViewById(R.id.image_icon).setBackgroundResource(
							R.drawable.icon_wangluo);
					break;
				//选宿舍
				case Type_GD_002:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
					if (dormMess.size() <= 0) {
						dormMess.add(jsonObject.optString("id"));
						dormMess.add(jsonObject.optString("code"));
					}
				break;
				//报到任务
				case Type_ZDY_023:
					view.findViewById(R.id.image_icon).setBackgroundResource(
							R.drawable.icon_sushe);
				break;
				//学员自定义
				case Type_ZDY_026:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
				break;
				case Type_HS_001:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_xinxi);
				break;
				case Type_HS_003:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_fanka);
				break;
				case Type_HS_002:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_fanka);
				break;
				case Type_HSEJ_001:
					view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_fanka);
					break;
				//未知类型不显示
				default:
					// Unknown codes skip to the next entry without adding the inflated row.
					continue;
			}

			// transactType （1：分报到步骤 2：其他步骤）
			switch (jsonObject.optInt("transactType")) {
				//1.展示在分报到步骤
				case 1:
					if (jsonObject.has("name")) {
						((TextView) view.findViewById(R.id.tv_title))
								.setText(jsonObject.optString("name"));
					}
					//completeStatus （0：未完成 1：已完成）
					switch (jsonObject.optInt("completeStatus")) {
						case 0:
							((TextView) view.findViewById(R.id.item_stutas))
									.setText(R.string.enrol_complete_status_no_finish);
							((TextView) view.findViewById(R.id.item_stutas))
									.setTextColor(Color.parseColor("#de504f"));
							break;
						case 1:
							((TextView) view.findViewById(R.id.item_stutas))
									.setText(R.string.enrol_complete_status_finish);
							((TextView) view.findViewById(R.id.item_stutas))
									.setTextColor(Color.parseColor("#2cc0bb"));
							break;
					}
					((LinearLayout) headView
							.findViewById(R.id.layout_live_step)).addView(view);
					break;
				//2.其他步骤
				case 2:
					if (jsonObject.has("name")) {
						((TextView) view.findViewById(R.id.tv_title))
								.setText(jsonObject.optString("name"));
					}
					//completeStatus （0：未完成 1：已完成）
					switch (jsonObject.optInt("completeStatus")) {
						case 0:
							((TextView) view.findViewById(R.id.item_stutas))
									.setText(R.string.enrol_complete_status_no_finish);
							((TextView) view.findViewById(R.id.item_stutas))
									.setTextColor(Color.parseColor("#de504f"));
							break;
						case 1:
							((TextView) view.findViewById(R.id.item_stutas))
									.setText(R.string.enrol_complete_status_finish);
							((TextView) view.findViewById(R.id.item_stutas))
									.setTextColor(Color.parseColor("#2cc0bb"));
							break;
					}
					((LinearLayout) headView
							.findViewById(R.id.layout_other_step)).addView(view);
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed tasks return without RESULT_OK and do not reload the list.
		if (resultCode == RESULT_OK) {
			pullToRefreshListView.startRefresh();
		}
	}

	/**
	 * 提示信息
	 * @param result
     */
	private void initHint(JSONObject result) {
		// Without "info" the previous hint text stays in place.
		if (result.has("info"))
		((TextView) findViewById(R.id.tv_checkin_before_hint)).setText(result
				.optString("info"));
	}


	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (result != null) {
			// Errors show a toast, rebuild the header from the last loaded list if there is one,
			// and complete the pull-to-refresh state.
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
				if (mJsonArrLive != null) {
					initView();
					headView.findViewById(R.id.all_view).setVisibility(View.VISIBLE);
				}
				// Ends the refresh spinner on both the error path and the success path.
				pullToRefreshListView.complete();
			} else {
				switch (type) {
					case TaskOrMethod_ApiEnrollist:
						//办理事项列表
						if (result instanceof JSONObject
								&& ((JSONObject) result).has("items")) {
							mJsonArrLive = ((JSONObject) result).optJSONArray("items");
						}
						//下一项任务
						if (result instanceof JSONObject
								&& ((JSONObject) result).has("nextTache")) {
							nextObj = ((JSONObject) result).optJSONObject("nextTache");
						}
						//初始化页面
						initView();
						//提示信息
						initHint((JSONObject) result);
						//header可用
						headView.findViewById(R.id.all_view).setVisibility(View.VISIBLE);
						pullToRefreshListView.complete();
						break;
				}
			}
		}
	}
}
