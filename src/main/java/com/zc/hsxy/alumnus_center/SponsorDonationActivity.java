/*
 * Shows a donation application form. On creation it shows a progress dialog and requests the
 * donation definition. In taskFinished the response fills the expandable introduction header, and
 * the parsed field list goes to DonationApplyAdatper, which writes typed text back into those
 * entities. The submit button runs each entity through verification, collects passing values into
 * the shared items list, asks for confirmation, and startTask then sends items with the donation
 * id. Both the amount cap and the submitted id come from mDataObject, so submission depends on the
 * first request having returned; a successful submit shows a message whose button closes the
 * activity.
 */
package com.zc.hsxy.alumnus_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.adapter.DonationApplyAdatper;
import com.zc.hsxy.alumnus_center.entity.DonationApplyEntity;
import com.zc.hsxy.alumnus_center.view.ExpandTextView;
import com.zc.hsxy.alumnus_center.widget.BaseTransparentDialog;
import com.zc.hsxy.job.view.JobListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起捐赠
 */
public class SponsorDonationActivity extends BaseActivity {
	private ListView mListView;	// 信息内容ListView
	private DonationApplyAdatper mListAdapter;
	private ExpandTextView mContentExpandTextView;  // 内容显示TextView
	/**
	 * Set from the load response and passed by reference to the adapter, which edits its entities
	 * in place.
	 */
	private List<DonationApplyEntity> mDataList; 	// 数据
	/**
	 * Field values gathered by the latest submit click; cleared at the start of each click and
	 * read by startTask after the user confirms.
	 */
	private List<JSONObject> items = new ArrayList<JSONObject>();
	/**
	 * The "donation" object from the load response; it supplies the "donationMoney" cap used in
	 * verification and the "id" sent on submit.
	 */
	private JSONObject mDataObject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sponsor_donation);
		initNavigation();
		init();
		// Dialog 1001 is removed at the top of taskFinished for every result, error or not.
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DonationGetWantDonation, null, this);
	}
	
	public void init() {
		mListView = (ListView)findViewById(R.id.listView);
		View headView = LayoutInflater.from(this).inflate(R.layout.listview_sponsor_header, null);
		mContentExpandTextView = (ExpandTextView)headView.findViewById(R.id.etv_description);
		// The header is added before the adapter is set, the order older ListView versions
		// require.
		mListView.addHeaderView(headView);
		mListView.setAdapter(mListAdapter = new DonationApplyAdatper(this, false));
		// Lets the list take focus ahead of the EditText rows it contains.
		mListView.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
		// 滑动列表时隐藏键盘
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Only the start of a finger drag hides the keyboard; fling and idle states do
				// nothing.
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					Utils.removeSoftKeyboard(SponsorDonationActivity.this);
					break;
				default:
					break;
				}
				
			}
		});
		
		mContentExpandTextView.setTextColor(getResources().getColor(R.color.gray_333));
		// Text width for the expandable view is screen width minus 20dp, e.g. a 1080px screen at
		// density 3 gives 1080 - 60 = 1020px.
		int displayWidth = Utils.getScreenWidth(this) - Utils.dipToPixels(this, 20.0f);
		mContentExpandTextView.initWidth(displayWidth);
		mContentExpandTextView.setMaxLines(4);
	}
	private void initNavigation() {
		// A "title" extra is used only when present and non-empty; otherwise the default donation
		// title is shown.
		if (getIntent() != null && getIntent().getStringExtra("title") != null && getIntent().getStringExtra("title").length() > 0) {
			setTitleText(getIntent().getStringExtra("title"));
		}else {
			setTitleText(getString(R.string.sponsor_donation_title));
		}
		TextView navBarRightTV = (TextView) mMainLayout
				.findViewById(R.id.textview_right_text);
		navBarRightTV.setTextColor(getResources().getColor(R.color.lv_headver_bg));
		navBarRightTV.setText(getString(R.string.sponsor_donation_recording));
		// The callback receives the right-hand nav TextView and makes its click open the donation
		// records list.
		setRightText(new JobListActivity.ButtonListener() {
			
			@Override
			public void setOnClick(TextView tv) {
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startDonationRecordsActivity();
					}
				});
				
			}
		});
		
		findViewById(R.id.tv_sponsor_donation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sponsorDonationClick();
			}
		});
	}
	/**
	 * @Description: (发起捐赠)
	 */
	private void sponsorDonationClick() {
		// Holds the first failure message; the loop breaks on it, so only one error is shown per
		// click.
		String errorTips = null;
		// This local shadows the field and reads the adapter's list, which holds the values as
		// typed.
		List<DonationApplyEntity> mDataList = mListAdapter.getDataList();
		if (mDataList == null) {
			return;
		}
		// Cleared so values from an earlier failed or cancelled attempt are not sent again.
		items.clear();
		for (DonationApplyEntity entity : mDataList) {
			if (entity.isRequired()) {
				errorTips = verification(entity);
				if (errorTips == null) {
					addParamsItem(items, entity);
				}else {
					break;
				}
			}else {
				// Optional fields are validated and sent only when non-blank; blank optional
				// fields are left out of the request.
				if (entity.getValue() != null && entity.getValue().trim().length() > 0) {
					errorTips = verification(entity);
					if (errorTips == null) {
						addParamsItem(items, entity);
					}else {
						break;
					}
				}
			}
		}
		if (errorTips != null) {
			Toast.makeText(this, errorTips, Toast.LENGTH_SHORT).show();
		}else {
			Utils.removeSoftKeyboard(this);
			showConfirmDialog();
		}
	}
	
	/**
	 * Appends {"id", trimmed "value"}; if the put throws, that field is skipped and the rest
	 * continue.
	 */
	private void addParamsItem(List<JSONObject> items, DonationApplyEntity entity) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", entity.getId());
			obj.put("value", entity.getValue().trim());
			items.add(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: (判断是否合法)
	 * @return String    返回类型 
	 */
	private String verification(DonationApplyEntity entity) {
		String errorTips = null;
		if (entity.isRequired() && (entity.getValue() == null || entity.getValue().trim().length() == 0)) {
			errorTips =  entity.getName() + "不能为空!";
		}else if (entity.getType() == 2 && !Utils.isMobileNO(entity.getValue().trim())) {
			errorTips =  "手机号码不合法"; 
		}else if (entity.getType() == 3 && !Utils.isEmail(entity.getValue().trim())) {
			errorTips =  "邮箱不合法"; 
		}else if (entity.getType() == 4) {
			// The amount must be positive and no greater than the integer cap "donationMoney";
			// e.g. with a cap of 500, 500.5 is rejected and 500 passes. Text that does not parse
			// as a number is rejected as an incorrect amount.
			float val;
			try {
				val = Float.parseFloat(entity.getValue().trim());
			} catch (NumberFormatException e) {
				return "金额不正确";
			}
			if (val <= 0) {
				errorTips =  "金额不正确";
			}else {
				// optInt yields 0 when "donationMoney" is absent, so every positive amount is then
				// rejected, e.g. 10 > 0 fails with a cap of 0.
				if (val > mDataObject.optInt("donationMoney")) {
					errorTips = String.format("金额不可超过%d，请重新输入", mDataObject.optInt("donationMoney"));
				}
			}
		}
		return errorTips;
	}

	/**
	 * @Description: (提交后台捐赠申请)    
	 */
	private void startTask() {
		// Request body is {"items":[...], "id":..., "donationStatus":"1"}, sent as one string
		// under the "items" parameter; on JSONException nothing is sent and no dialog appears.
		JSONObject paramsObj = new JSONObject();
		JSONArray arr;
		try {
			arr = new JSONArray();
			for (JSONObject obj : items) {
				arr.put(obj);
			}
			paramsObj.put("items", arr);
			paramsObj.put("id", mDataObject.opt("id"));
			paramsObj.put("donationStatus", "1");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("items", paramsObj.toString());
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DonationListSubmitDonation, params, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: (提交申请确认弹出框)
	 */
	private void showConfirmDialog() {
		// Only "yes" starts the submission; touches outside the dialog do not dismiss it.
		final BaseTransparentDialog confirmdialog;
		View dialogView = null;
		confirmdialog = new BaseTransparentDialog(this, R.style.common_dialog);
		dialogView = View.inflate(this, R.layout.dialog_comfirm_donation, null);
		TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_tips_content);
		tv_content.setText(R.string.sponsor_donation__dialog_confirm);
		dialogView.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmdialog.dismiss();
				startTask();
			}
		});
		dialogView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmdialog.dismiss();
			}
		});
		confirmdialog.setCanceledOnTouchOutside(false);
		confirmdialog.setView(dialogView);
		confirmdialog.show();
	}

	/**
	 * @Description: (查看捐赠记录)
	 */
	private void startDonationRecordsActivity() {
		Intent intent = new Intent(this, DonationRecordsListActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void taskFinished(TaskType task, Object result, boolean isGet) {
		// Error, Exception or String results are shown as a toast and end here; any other result
		// is handled by task type.
		super.taskFinished(task, result, isGet);
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Error e = (Error) result;
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result instanceof Exception) {
				Exception e = (Exception) result;
				Toast.makeText(this, e.getMessage(),Toast.LENGTH_SHORT).show();
			} else if (result instanceof String) {
				String msg = (String) result;
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			} else {
				JSONObject data = null;
				switch (task) {
					case TaskOrMethod_DonationGetWantDonation:
						if (result instanceof JSONObject) {
							data = (JSONObject) result;
							mDataObject = data.optJSONObject("donation");
							mContentExpandTextView.setCloseText(mDataObject.optString("introduce"));
							// The list is set only when "items" is non-empty; otherwise the
							// adapter keeps its previous list.
							if (mDataObject.optJSONArray("items") != null && mDataObject.optJSONArray("items").length() > 0) {
								Gson gson = new Gson();
								mDataList = gson.fromJson(mDataObject.optJSONArray("items").toString(), new TypeToken<List<DonationApplyEntity>>() {}.getType());
								mListAdapter.setDataList(mDataList);
							}
						}
						break;
					case TaskOrMethod_DonationListSubmitDonation:
						if (result instanceof JSONObject) {
							// Not cancelable, so the only way out is the confirm button, which
							// finishes the activity.
							new AlertDialog.Builder(this).setMessage("操作成功").setCancelable(false)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}).show();
							data = (JSONObject) result;
						}
						break;
					default:
						break;
				}
			}
		}
	}
	
	
}
