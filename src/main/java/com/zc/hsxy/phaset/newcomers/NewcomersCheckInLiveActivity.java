/*
 * Shows a newcomer's check-in card and step list as the header of a pull-to-refresh list whose
 * adapter has no items. Each refresh hides the header, empties both step containers and requests
 * the enrol list from DataLoader. taskFinished stores the response's "items" and "nextTache" in
 * fields and calls initView, which rebuilds the card and adds one row per step. Steps with
 * isReport 1 go to the live container with a tick; steps with isReport 0 go to the other container
 * with an icon chosen by step code. Tapping a row opens that step's screen for a result, and a
 * RESULT_OK result starts a new refresh.
 */
package com.zc.hsxy.phaset.newcomers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.NewcomersInformation;
import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewcomersCheckInLiveActivity extends BaseActivity {
	/**
	 * Used only as a scrolling host for headView and its refresh gesture; the adapter set on it
	 * supplies no rows.
	 */
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Holds every visible widget; the refresh listener reads it, so it must be assigned before the
	 * first startRefresh.
	 */
	private View headView;
	private NewcomersInformation information;
	/**
	 * Re-read from DataLoader on every initView; the row click listeners read this field when
	 * clicked, so they see the latest value.
	 */
	private JSONObject mUserInfoObj;
	/**
	 * The last "items" array received; it is kept when a refresh fails so restorePreviousSteps can
	 * redraw it, and it stays null until a response has held "items".
	 */
	private JSONArray mJsonArrLive;
	/**
	 * Number of live rows added by the latest initView; reset at the start of each build.
	 */
	private int count = 0;
	/**
	 * Never cleared, so a response without "nextTache" keeps the one from an earlier response.
	 */
	private JSONObject nextObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrol_list_before);
		// Sets up the list and header and starts the first load.
		initListView();
		setTitleText(R.string.enrol_enroll_step_handle);
	}

	private void initListView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		// getCount returns 0, so the list draws nothing but its header view; all content lives in
		// headView.
		pullToRefreshListView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The card stays hidden while loading and is shown again by taskFinished or
				// restorePreviousSteps.
				headView.findViewById(R.id.all_view).setVisibility(View.GONE);
				((LinearLayout) (headView.findViewById(R.id.layout_live_step))).removeAllViews();
				((LinearLayout) (headView.findViewById(R.id.layout_other_step))).removeAllViews();
				// Both containers must be emptied first because initView only appends with
				// addView; without this each refresh would repeat every step row.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_NewcomersEnrollist,
						DataLoader.getInstance().getNewcomersEnrollist(1), NewcomersCheckInLiveActivity.this);
			}
		});
		headView = LayoutInflater.from(this).inflate(R.layout.activity_newcomers_check_in_live, null);
		// Hidden until a response has been drawn, so an empty card is never shown.
		headView.findViewById(R.id.all_view).setVisibility(View.GONE);
		pullToRefreshListView.addHeaderView(headView);
		// Called only after headView is inflated and added, because the refresh listener
		// dereferences headView.
		pullToRefreshListView.startRefresh();
	}

	/**
	 * Fills the student card and builds one row per step from mJsonArrLive and nextObj as last set
	 * by taskFinished; while either was never received, the part that reads it is skipped.
	 */
	private void initView() {
		// If user info is null, the whole card block is skipped but the step rows below are still
		// built.
		information = (NewcomersInformation) headView.findViewById(R.id.information);
		mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
		if (null != mUserInfoObj) {
			// 姓名
			information.setFirstText(mUserInfoObj.optString("xm"));
			// 录取号
			information.setSecondText(String.format(getString(R.string.enrol_inform_book_number),
					mUserInfoObj.optString("lqh")));
			// 专业
			information.setThirdText(String.format(getString(R.string.enrol_inform_specialty),
					mUserInfoObj.optString("zymc")));
			// 头像
			if (mUserInfoObj.has("gktx")) {
				information.setPicture(mUserInfoObj.optString("gktx"));
			}

			// The xxdm value picks which setting key holds the report date: "3" selects
			// z_report_time, while "2" and any other value select report_time, e.g. "3" reads
			// getSettingConfigKey("z_report_time").
			String mDefaultKey = DataLoader.getInstance().getUsetInfoKey("xxdm");
			String mReportTime = null;
			if (mDefaultKey.equalsIgnoreCase("2")) {
				mReportTime = "report_time";
			} else if (mDefaultKey.equalsIgnoreCase("3")) {
				mReportTime = "z_report_time";
			} else {
				mReportTime = "report_time";
			}
			information.setFourthText(String.format(getString(R.string.enrol_inform_time),
					DataLoader.getInstance().getSettingConfigKey(mReportTime)));
			// The fifth line is hidden and the left button shown, so the button carries the
			// next-step status below.
			information.setFifthTextVisibility(View.GONE);
			information.setLeftButtonVisibility(View.VISIBLE);
			// nextObj is only set when a response has held "nextTache"; until then the button text
			// is left as it is.
			if (nextObj != null && nextObj.optBoolean("finish", false)) {
				// A "finish" flag of true shows the finished text in teal with an outlined
				// background; otherwise the next-step string is filled with nextTache's "name".
				information.setLeftButtonText(getString(R.string.enrol_enroll_finish));
				information.setLeftButtonTextColour(Color.parseColor("#45C8C4"));
				information.setLeftButtonBackground(R.drawable.shape_newcomers_transparent_blueline);
			} else if (nextObj != null) {
				information.setLeftButtonText(String.format(getString(R.string.enrol_enroll_next),
						nextObj.optString("name")));
			}
			// The barcode image is loaded from the user info's "barcodeByLqh" value into the
			// header's image_code view.
			ImageLoader.getInstance().displayImage(mUserInfoObj.optString("barcodeByLqh"),
					(ImageView) headView.findViewById(R.id.image_code),
					ImageLoaderConfigs.displayImageOptions);
		}

		// 现场报道的流程
		int step_done = 0;
		// The field outlives each build, so it is reset here; without this the count would grow
		// with every refresh.
		count = 0;
		// The null check in the condition lets a missing array yield zero rows instead of failing.
		for (int i = 0; mJsonArrLive != null && i < mJsonArrLive.length(); i++) {
			final JSONObject jsonObject = mJsonArrLive.optJSONObject(i);
			// A non-object entry ends the loop, so no step after it is drawn either.
			if (null == jsonObject) {
				break;
			}

			LinearLayout.LayoutParams lp = null;

			// optInt returns 0 when "isReport" is missing or not numeric, so such steps land in
			// the other container; values besides 0 and 1 add no row.
			switch (jsonObject.optInt("isReport")) {
			case 1:
				count++;
				View view = LayoutInflater.from(this).inflate(R.layout.activity_newcomers_check_in_live_item,
						null);
				// The listener captures this step's jsonObject, so the target screen is chosen
				// from the step's code when the row is tapped, not when it is built.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = null;
						switch (DefineHandler.getNewcomersType(jsonObject.optString("code"))) {
						// For this code the target depends on xxdm: 2 opens the payment screen
						// with the step id, 3 opens the notice screen with type 8, and any other
						// value leaves intent null so the tap does nothing.
						case Type_ZDY_008:
							// 按学校代码选择页面
							if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
								// 去缴费页面
								intent = new Intent(NewcomersCheckInLiveActivity.this,
										NewcomersFinancePayActivity.class);
								intent.putExtra("id", jsonObject.optString("id"));
							}

							if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3) {
								// 走现场流程
								intent = new Intent(NewcomersCheckInLiveActivity.this,
										NewcomersInformBookActivity.class);
								intent.putExtra("type", 8);
								intent.putExtra("title", getString(R.string.enrol_title1));
							}
							break;
						case Type_ZDY_012:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersSchoolNetOpenActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_GD_004:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersCollegeRegisterForDormitoryActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_001:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersInformBookActivity.class);
							intent.putExtra("type", 8);
							intent.putExtra("title", getString(R.string.enrol_title1));
							break;
						case Type_ZDY_014:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersDormitoryCheckInActivity.class);
							intent.putExtra("title", getString(R.string.enrol_title4));
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_015:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersInformBookActivity.class);
							intent.putExtra("type", 6);
							intent.putExtra("title", getString(R.string.enrol_title3));
							break;
						case Type_GD_003:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersFinancePayActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_025:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersSchoolNetOpenActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_GD_002:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersCollegeRegisterForDormitoryActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_023:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersDormitoryCheckInActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_026:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersInformBookActivity.class);
							intent.putExtra("type", 6);
							intent.putExtra("title", getString(R.string.enrol_title3));
							break;
						case Type_HS_001:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersInformationReportActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_HS_003:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersMealCardActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_HS_002:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersInformBookActivity.class);
							intent.putExtra("type", 7);
							intent.putExtra("title", getString(R.string.enrol_title2));
							break;
						// Codes without a case leave intent null, so tapping such a row does
						// nothing.
						default:
							break;
						}
						if (intent != null) {
							// Every step screen uses request code 12010; onActivityResult ignores
							// the code and reacts only to the result code.
							startActivityForResult(intent, 12010);
						}
					}
				});
				// Without "name" the title keeps whatever text the item layout defines.
				if (jsonObject.has("name")) {
					((TextView) view.findViewById(R.id.tv_title)).setText(jsonObject.optString("name"));
				}
				// Status 0 shows grey unfinished text with an empty tick, 1 shows teal finished
				// text with a filled tick and counts into step_done; other values leave the
				// layout's default look.
				switch (jsonObject.optInt("completeStatus")) {
				case 0:
					((TextView) view.findViewById(R.id.tv_status)).setText(R.string.enrol_complete_status_no_finish);
					view.findViewById(R.id.View_gou).setBackgroundResource(R.drawable.icon_gouxuan);
					((TextView) view.findViewById(R.id.tv_status)).setTextColor(Color.parseColor("#bababa"));
					break;
				case 1:
					step_done++;
					((TextView) view.findViewById(R.id.tv_status)).setText(R.string.enrol_complete_status_finish);
					view.findViewById(R.id.View_gou).setBackgroundResource(R.drawable.icon_gouxuan_p);
					((TextView) view.findViewById(R.id.tv_status)).setTextColor(Color.parseColor("#2cc0bb"));
					break;
				default:
					break;
				}
				// Live rows are fixed at 45dp, converted to pixels for the current screen density.
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						Utils.dipToPixels(this, 45));
				view.setLayoutParams(lp);
				((LinearLayout) (headView.findViewById(R.id.layout_live_step))).addView(view);
				break;
			case 0:
				View view_other = LayoutInflater.from(this).inflate(
						R.layout.activity_newcomers_check_in_before_item, null);
				// Routing is the same as for live rows, so both click switches must be changed
				// together when a step code is added.
				view_other.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = null;
						switch (DefineHandler.getNewcomersType(jsonObject.optString("code"))) {
						case Type_ZDY_008:
							// 按学校代码选择页面
							if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
								// 去缴费页面
								intent = new Intent(NewcomersCheckInLiveActivity.this,
										NewcomersFinancePayActivity.class);
								intent.putExtra("id", jsonObject.optString("id"));
							}

							if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3) {
								// 走现场流程
								intent = new Intent(NewcomersCheckInLiveActivity.this,
										NewcomersInformBookActivity.class);
								intent.putExtra("type", 8);
								intent.putExtra("title", getString(R.string.enrol_title1));
							}
							break;
						case Type_ZDY_012:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersSchoolNetOpenActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_GD_004:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersCollegeRegisterForDormitoryActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_001:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersInformBookActivity.class);
							intent.putExtra("type", 8);
							intent.putExtra("title", getString(R.string.enrol_title1));
							break;
						case Type_ZDY_014:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersDormitoryCheckInActivity.class);
							intent.putExtra("title", getString(R.string.enrol_title4));
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_015:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersInformBookActivity.class);
							intent.putExtra("type", 6);
							intent.putExtra("title", getString(R.string.enrol_title3));
							break;
						case Type_GD_003:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersFinancePayActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_025:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersSchoolNetOpenActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_GD_002:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersCollegeRegisterForDormitoryActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_023:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersDormitoryCheckInActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_ZDY_026:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersInformBookActivity.class);
							intent.putExtra("type", 6);
							intent.putExtra("title", getString(R.string.enrol_title3));
							break;
						case Type_HS_001:
							intent = new Intent(NewcomersCheckInLiveActivity.this,
									NewcomersInformationReportActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_HS_003:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersMealCardActivity.class);
							intent.putExtra("id", jsonObject.optString("id"));
							break;
						case Type_HS_002:
							intent = new Intent(NewcomersCheckInLiveActivity.this, NewcomersInformBookActivity.class);
							intent.putExtra("type", 7);
							intent.putExtra("title", getString(R.string.enrol_title2));
							break;
						default:
							break;
						}
						if (intent != null) {
							startActivityForResult(intent, 12010);
						}
					}
				});
				if (jsonObject.has("name")) {
					((TextView) view_other.findViewById(R.id.tv_title)).setText(jsonObject.optString("name"));
				}

				// The icon is chosen by the same step code; for ZDY_008 it also needs user info
				// and xxdm 2 or 3, otherwise the layout's default icon stays.
				switch (DefineHandler.getNewcomersType(jsonObject.optString("code"))) {
				case Type_ZDY_008:
					// 按学校代码选择图标
					if (null == mUserInfoObj) {
						break;
					}
					if (mUserInfoObj.optInt("xxdm") == 2) {
						view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaofei_newcomers);
					}

					if (mUserInfoObj.optInt("xxdm") == 3) {
						view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaowuchu);
					}
					break;
				case Type_ZDY_012:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
					break;
				case Type_GD_004:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
					break;
				case Type_ZDY_001:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaowuchu);
					break;
				case Type_ZDY_014:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
					break;
				case Type_ZDY_015:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
					break;
				case Type_GD_003:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaofei_newcomers);
					break;
				case Type_ZDY_025:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
					break;
				case Type_GD_002:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
					break;
				case Type_ZDY_023:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
					break;
				case Type_ZDY_026:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
					break;
				case Type_HS_001:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_xinxi);
					break;
				case Type_HS_003:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_fanka);
					break;
				case Type_HS_002:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_fanka);
					break;
				default:
					break;
				}
				// Same texts and colours as the live rows, but these rows have no tick and are not
				// counted in step_done.
				switch (jsonObject.optInt("completeStatus")) {
				case 0:
					((TextView) view_other.findViewById(R.id.item_stutas))
							.setText(R.string.enrol_complete_status_no_finish);
					((TextView) view_other.findViewById(R.id.item_stutas)).setTextColor(Color.parseColor("#bababa"));
					break;
				case 1:
					((TextView) view_other.findViewById(R.id.item_stutas)).setText(R.string.enrol_complete_status_finish);
					((TextView) view_other.findViewById(R.id.item_stutas)).setTextColor(Color.parseColor("#2cc0bb"));
					break;
				default:
					break;
				}

				// Other-step rows are 40dp high, slightly shorter than the 45dp live rows.
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(this, 40));
				view_other.setLayoutParams(lp);
				((LinearLayout) (headView.findViewById(R.id.layout_other_step))).addView(view_other);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from any started screen reloads the list so changed completion states show
		// up.
		if (resultCode == RESULT_OK) {
			pullToRefreshListView.startRefresh();
		}
	}

	private void initData() {
	}

	@Override
	public void taskFinished(TaskType taskType, Object mObject, boolean mIsError) {
		// The base class runs first, then any progress dialog is dismissed before the result is
		// handled.
		super.taskFinished(taskType, mObject, mIsError);
		removeDialogCustom();
		// A null or error result ends the refresh and redraws the steps from the previous
		// response, if there was one.
		if (mObject != null) {
			// An Error result shows its message, then redraws from the kept data because onRefresh
			// already emptied the containers.
			if (mObject instanceof Error) {
				Toast.makeText(this, ((Error) mObject).getMessage(), Toast.LENGTH_SHORT).show();
				restorePreviousSteps();
			} else {
				switch (taskType) {
				case TaskOrMethod_NewcomersEnrollist:
					// Each key replaces its field only when present; a response lacking "items"
					// redraws the previous array.
					if (mObject instanceof JSONObject && ((JSONObject) mObject).has("items")) {
						mJsonArrLive = ((JSONObject) mObject).optJSONArray("items");
					}
					if (mObject instanceof JSONObject && ((JSONObject) mObject).has("nextTache")) {
						nextObj = ((JSONObject) mObject).optJSONObject("nextTache");
					}

					// Both fields must be updated before this call, since initView reads them
					// rather than the response.
					initView();
					initData();

					// Shown only after the rows are built, then the refresh indicator is ended.
					headView.findViewById(R.id.all_view).setVisibility(View.VISIBLE);
					pullToRefreshListView.complete();
					break;
				default:
					break;
				}
			}
		} else {
			restorePreviousSteps();
		}
	}

	/**
	 * onRefresh has already emptied both containers, so this redraws from the last kept array; if
	 * none was ever received the card stays hidden, and the refresh is ended either way.
	 */
	private void restorePreviousSteps() {
		if (mJsonArrLive != null) {
			initView();
			headView.findViewById(R.id.all_view).setVisibility(View.VISIBLE);
		}
		pullToRefreshListView.complete();
	}
}
