/*
 * Runs the newcomer check-in page: a pull-to-refresh list with no rows of its own, whose header
 * shows the student's profile card and two stacks of step rows. Each refresh clears the step
 * stacks and asks DataLoader for the enrollment list. The answer arrives in taskFinished, which
 * stores its items and nextTache parts and rebuilds the header through initView. Tapping a step
 * opens a screen chosen by the step's code; a RESULT_OK return refreshes again. The stored
 * response fields, the user info object and dormMess are shared by the rebuild and the click
 * handler, so what a tap sends depends on the last rebuild.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.app.Activity;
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
import com.model.NewcomersType;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.newcomers.NewcomersMealCardActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewcomersCheckInLiveActivity extends BaseActivity {

	private PullToRefreshListView pullToRefreshListView;
	private View headView;
	/**
	 * Number of isReport 1 rows added by the last initView run; it is reset to zero at the start
	 * of each rebuild.
	 */
	private int count = 0;
	/**
	 * Last items array received; a response without an items key leaves the previous array in
	 * place.
	 */
	private JSONArray mJsonArrLive;
	/**
	 * Holds the id and then the code of the first dormitory step seen (GD_004 or GD_002), so it
	 * has either zero or two entries. It is filled only while empty and nothing here clears it, so
	 * later refreshes keep the first pair. It is passed to the ZDY_014 and ZDY_023 screens.
	 */
	private ArrayList<String> dormMess = new ArrayList<String>();
	private JSONObject mUserInfoObj;
	private NewcomersInformation information;
	/**
	 * The nextTache object of the last response that had one; initView reads its finish flag and
	 * name for the card's left button.
	 */
	private JSONObject nextObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enrol_list_before);

		// Head头显示参数设置
		initListView();
		setTitleText(R.string.enrol_enroll_step_handle);
	}

	/**
	 * The adapter reports zero items, so the list shows only the header view; all content is built
	 * into that header.
	 */
	private void initListView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		pullToRefreshListView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return 0;
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The whole header is hidden and both step stacks are emptied before the request,
				// because initView only appends rows and would otherwise duplicate them on each
				// refresh.
				headView.findViewById(R.id.all_view).setVisibility(View.GONE);

				((LinearLayout) headView.findViewById(R.id.layout_live_step)).removeAllViews();
				((LinearLayout) headView.findViewById(R.id.layout_other_step)).removeAllViews();
				// Requests page 1 of the enrollment list with this activity as the listener, so
				// the result comes back through taskFinished.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiEnrollist,
						DataLoader.getInstance().getNewcomersEnrollist(1), NewcomersCheckInLiveActivity.this);

			}
		});
		// The header must be inflated before startRefresh below, because onRefresh reads headView
		// and would fail on null if it ran first.
		headView = LayoutInflater.from(this).inflate(R.layout.activity_newcomers_check_in_live, null);
		// Kept hidden until the first response fills it in.
		headView.findViewById(R.id.all_view).setVisibility(View.GONE);
		pullToRefreshListView.addHeaderView(headView);
		pullToRefreshListView.startRefresh();
	}

	/**
	 * Fills the profile card from the stored user info, then rebuilds the step rows from
	 * mJsonArrLive. The object argument is only read for its info hint, so passing an empty object
	 * keeps the current hint text.
	 */
	private void initView(JSONObject object) {
		if (object.has("info")) {
			((TextView) headView.findViewById(R.id.tv_checkin_live_hint)).setText(object.optString("info"));
		}
		information = (NewcomersInformation) headView.findViewById(R.id.information);

		mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
		if (mUserInfoObj != null) {
			information.setFirstText(mUserInfoObj.optString("xm"));
			information.setSecondText(String.format(getString(R.string.enrol_inform_book_number), mUserInfoObj.optString("lqh")));
			information.setThirdText(String.format(getString(R.string.enrol_inform_specialty), mUserInfoObj.optString("zymc")));
			if (mUserInfoObj.has("gktx")) {
				information.setPicture(mUserInfoObj.optString("gktx"));

			}

			// Picks the report-time setting by school type: "3" reads z_report_time, and "2" or
			// any other value reads report_time. For example, type "3" shows the z_report_time
			// setting in the fourth line.
			String type = DataLoader.getInstance().getUsetInfoKey("xxdm");
			String key;
			if (type.equalsIgnoreCase("2")) {
				key = "report_time";
			} else if (type.equalsIgnoreCase("3")) {
				key = "z_report_time";
			} else {
				key = "report_time";
			}
			information.setFourthText(String.format(getString(R.string.enrol_inform_time),
					DataLoader.getInstance().getSettingConfigKey(key)));

			information.setFifthTextVisibility(View.GONE);
			information.setLeftButtonVisibility(View.VISIBLE);

			// nextObj is only set when a response has held nextTache; until then the button text
			// is left as it is.
			if (nextObj != null && nextObj.optBoolean("finish", false)) {
				information.setLeftButtonText(getString(R.string.enrol_enroll_finish));
				information.setLeftButtonTextColour(Color.parseColor("#45C8C4"));
				information.setLeftButtonBackground(R.drawable.shape_newcomers_transparent_blueline);
			} else if (nextObj != null) {
				information.setLeftButtonText(String.format(getString(R.string.enrol_enroll_next), nextObj.optString("name")));
			}


			ImageLoader.getInstance().displayImage(mUserInfoObj.optString("barcodeByLqh"), (ImageView) headView.findViewById(R.id.image_code),
					ImageLoaderConfigs.displayImageOptions);


		}

		// Counts the live rows whose completeStatus is 1 during this rebuild.
		int stepCount = 0;
		count = 0;
		// mJsonArrLive is kept from an earlier response when the latest one has no items; while
		// it is unset no rows are built.
		for (int i = 0; mJsonArrLive != null && i < mJsonArrLive.length(); i++) {
			final JSONObject jsonObject = mJsonArrLive.optJSONObject(i);
			// The loop stops at the first entry that is not a JSON object, so no entries after it
			// get rows.
			if (jsonObject == null) {
				break;
			}
			// isReport 0 puts the step in the other-steps stack, 1 puts it in the live stack and
			// counts it; any other value gets no row.
			switch (jsonObject.optInt("isReport")) {
			case 0:
				View view_other = LayoutInflater.from(this).inflate(R.layout.activity_newcomers_check_in_before_item, null);
				view_other.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleClickListener(jsonObject);
					}
				});
				if (jsonObject.has("name")) {
					((TextView) view_other.findViewById(R.id.tv_title)).setText(jsonObject.optString("name"));
				}
				// The icon is chosen by the step code; codes not listed keep the icon the layout
				// gives.
				switch (DefineHandler.getNewcomersType(jsonObject.optString("code"))) {
				case Type_ZDY_008:
					// With user info missing the icon is left as the layout has it.
					if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
						view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaofei_newcomers);
					}
					if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3) {
						view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaowuchu);
					}
					break;
				case Type_ZDY_012:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
					break;
				case Type_GD_004:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
					// Only the first dormitory step found is recorded, because the pair is added
					// only while the list is empty.
					if (dormMess.size() <= 0) {
						dormMess.add(jsonObject.optString("id"));
						dormMess.add(jsonObject.optString("code"));
					}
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
					if (dormMess.size() <= 0) {
						dormMess.add(jsonObject.optString("id"));
						dormMess.add(jsonObject.optString("code"));
					}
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

				case Type_HSEJ_001:
					view_other.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_fanka);

					break;
				default:
					break;
				}
				// Status 0 shows the unfinished text in red, 1 the finished text in teal; other
				// values leave the layout's text.
				switch (jsonObject.optInt("completeStatus")) {
				case 0:
					((TextView) view_other.findViewById(R.id.item_stutas)).setText(R.string.enrol_complete_status_no_finish);
					((TextView) view_other.findViewById(R.id.item_stutas)).setTextColor(Color.parseColor("#de504f"));
					break;
				case 1:
					((TextView) view_other.findViewById(R.id.item_stutas)).setText(R.string.enrol_complete_status_finish);
					((TextView) view_other.findViewById(R.id.item_stutas)).setTextColor(Color.parseColor("#2cc0bb"));
					break;
				default:
					break;
				}
				// Other-step rows get a fixed 40dp height, while live rows below get 45dp.
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(this, 40));
				view_other.setLayoutParams(lps);
				((LinearLayout) headView.findViewById(R.id.layout_other_step)).addView(view_other);
				break;
			case 1:
				count += 1;
				View view = LayoutInflater.from(this).inflate(R.layout.activity_newcomers_check_in_live_item, null);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleClickListener(jsonObject);
					}
				});
				if (jsonObject.has("name")) {
					((TextView) view.findViewById(R.id.tv_title)).setText(jsonObject.optString("name"));
				}
				switch (jsonObject.optInt("completeStatus")) {
				case 0:
					((TextView) view.findViewById(R.id.tv_status)).setText(R.string.enrol_complete_status_no_finish);
					view.findViewById(R.id.View_gou).setBackgroundResource(R.drawable.icon_gouxuan);
					((TextView) view.findViewById(R.id.tv_status)).setTextColor(Color.parseColor("#de504f"));
					break;
				case 1:
					// Counted here because only completed live rows add to stepCount.
					stepCount++;
					((TextView) view.findViewById(R.id.tv_status)).setText(R.string.enrol_complete_status_finish);
					view.findViewById(R.id.View_gou).setBackgroundResource(R.drawable.icon_gouxuan_p);
					((TextView) view.findViewById(R.id.tv_status)).setTextColor(Color.parseColor("#2cc0bb"));
					break;
				default:
					break;
				}
				// Live rows have no icon switch, so the dormitory pair is captured here by
				// comparing the code string, case-insensitively, under the same only-while-empty
				// rule.
				if ("GD_004".equalsIgnoreCase(jsonObject.optString("code")) || "GD_002".equalsIgnoreCase(jsonObject.optString("code"))) {
					if (dormMess.size() <= 0) {
						dormMess.add(jsonObject.optString("id"));
						dormMess.add(jsonObject.optString("code"));
					}
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(this, 45F));
				view.setLayoutParams(lp);
				((LinearLayout) headView.findViewById(R.id.layout_live_step)).addView(view);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds an intent for the tapped step by its code and starts it for a result. A code with no
	 * case, or ZDY_008 when xxdm is neither 2 nor 3 or user info is absent, leaves the intent null
	 * and the tap does nothing.
	 */
	private void handleClickListener(JSONObject obj) {
		Intent intent = null;
		switch (DefineHandler.getNewcomersType(obj.optString("code"))) {
		// School type 2 opens the payment screen and type 3 the inform-book screen; the two checks
		// cannot both match.
		case Type_ZDY_008:
			if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
				intent = new Intent(this, NewcomersFinancePayActivity.class);
				intent.putExtra("id", obj.optString("id"));
				intent.putExtra("code", obj.optString("code"));
			}

			if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3) {
				intent = new Intent(this, NewcomersInformBookActivity.class);
				intent.putExtra("id", obj.optString("id"));
				intent.putExtra("code", obj.optString("code"));
				intent.putExtra("title", getString(R.string.enrol_title1));
			}
			break;
		case Type_ZDY_012:
			intent = new Intent(this, NewcomersSchoolNetOpenActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			break;
		case Type_GD_004:
			intent = new Intent(this, NewcomersDormitorySelectActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			break;
		// For school type 2 this opens this package's inform-book screen with id and code.
		// Otherwise it opens the one in the newcomers package with type 8 and a title but no id or
		// code.
		case Type_ZDY_001:
			if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
				intent = new Intent(this, NewcomersInformBookActivity.class);
				intent.putExtra("id", obj.optString("id"));
				intent.putExtra("code", obj.optString("code"));
				intent.putExtra("title", getString(R.string.enrol_title1));
			} else {
				intent = new Intent(this,
						com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity.class);
				intent.putExtra("type", 8);
				intent.putExtra("title", getString(R.string.enrol_title1));
			}
			break;
		// dormMess is sent as it stands, so it is empty if no dormitory step has been seen in any
		// rebuild so far.
		case Type_ZDY_014:
			intent = new Intent(this, NewcomersDormitoryCheckInActivity.class);
			intent.putExtra("title", getString(R.string.enrol_title4));
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			intent.putStringArrayListExtra("dormMess", dormMess);
			break;
		// ZDY_015 and ZDY_026 open the same screen with type 6 and the same title and no step id.
		case Type_ZDY_015:
			intent = new Intent(this,
					com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("title", getString(R.string.enrol_title3));
			break;
		case Type_GD_003:
			intent = new Intent(this, NewcomersFinancePayActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			break;
		case Type_ZDY_025:
			intent = new Intent(this, NewcomersSchoolNetOpenActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			break;
		case Type_GD_002:
			intent = new Intent(this, NewcomersDormitorySelectActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			break;
		case Type_ZDY_023:
			intent = new Intent(this, NewcomersDormitoryCheckInActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			intent.putStringArrayListExtra("dormMess", dormMess);
			break;
		case Type_ZDY_026:
			intent = new Intent(this,
					com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("title", getString(R.string.enrol_title3));
			break;
		// The information report screen also gets the step's current completeStatus.
		case Type_HS_001:
			intent = new Intent(this, NewcomersInformationReportActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			intent.putExtra("completeStatus",
					obj.optInt("completeStatus"));
			break;
		case Type_HS_003:
			intent = new Intent(this, NewcomersMealCardActivity.class);
			intent.putExtra("id", obj.optString("id"));
			break;
		case Type_HS_002:
			intent = new Intent(this, NewcomersFinancePayActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			intent.putExtra("type", NewcomersType.Type_HS_002);
			intent.putExtra("title", getString(R.string.enrol_title2));
			break;
		case Type_HSEJ_001:
			intent = new Intent(this, NewcomersFinancePayActivity.class);
			intent.putExtra("id", obj.optString("id"));
			intent.putExtra("code", obj.optString("code"));
			intent.putExtra("type", NewcomersType.Type_HSEJ_001);
			intent.putExtra("title", getString(R.string.enrol_title2));
			break;
		default:
			break;
		}
		// When user info is known, every started screen also gets the school type; all use request
		// code 12010.
		if (intent != null) {
			if (mUserInfoObj != null) {
				intent.putExtra("xxdm", mUserInfoObj.optInt("xxdm"));
			}
			startActivityForResult(intent, 12010);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			pullToRefreshListView.startRefresh();
		}
	}

	private void initData() {

	}

	/**
	 * Handles the enrollment list result: stores its parts, rebuilds the header and ends the
	 * pull-to-refresh state.
	 */
	@Override
	public void taskFinished(TaskType taskOrMethod, Object ob, boolean isHistory) {
		super.taskFinished(taskOrMethod, ob, isHistory);

		// Any loading dialog is dismissed first, whatever the task or outcome.
		removeDialogCustom();
		// On a failed or empty answer, onRefresh has already cleared the rows. If an earlier items
		// array exists, the header is rebuilt from it with an empty object, which keeps the
		// current hint text. Then the spinner is stopped in every such case.
		if ((ob == null || ob instanceof Error) && taskOrMethod == TaskType.TaskOrMethod_ApiEnrollist) {
			if (mJsonArrLive != null) {
				initView(new JSONObject());
				headView.findViewById(R.id.all_view).setVisibility(View.VISIBLE);
			}
			pullToRefreshListView.complete();
		}
		// A null result stops here with no message; an Error is shown as a short toast and the
		// header keeps its state.
		if (ob != null) {
			if (ob instanceof Error) {
				Toast.makeText(this, ((Error) ob).getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				switch (taskOrMethod) {
				case TaskOrMethod_ApiEnrollist:
					// items and nextTache are replaced only when the response has them, so a
					// partial response reuses the stored values.
					if (ob instanceof JSONObject && ((JSONObject) ob).has("items")) {
						mJsonArrLive = ((JSONObject) ob).optJSONArray("items");
					}
					if (ob instanceof JSONObject && ((JSONObject) ob).has("nextTache")) {
						nextObj = ((JSONObject) ob).optJSONObject("nextTache");
					}

					// Any non-error result for this task is expected to be a JSONObject, since it
					// is cast here without a check.
					initView((JSONObject) ob);
					initData();
					// The header is shown again only after initView has refilled both stacks, so a
					// half-built page is never shown.
					headView.findViewById(R.id.all_view).setVisibility(View.VISIBLE);
					pullToRefreshListView.complete();

					break;
				default:
					break;
				}
			}
		}
	}
}
