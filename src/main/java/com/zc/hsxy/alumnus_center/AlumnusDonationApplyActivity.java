/*
 * Collects a donor's answers to a donation's form fields, checks them and submits them, then
 * either opens payment or reports success. The donation JSON arrives as the "data" extra: its
 * "items" array becomes DonationApplyEntity objects in the list adapter, and its "id" and
 * "donationMoney" feed the request and the amount limit. The commit button validates entries into
 * the shared items list, asks for confirmation, and only then sends the submit task. taskFinished
 * handles both the submit reply and the later order reply, and the order task only starts after a
 * submit reply whose payStatus is 0.
 */
package com.zc.hsxy.alumnus_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.adapter.DonationApplyAdatper;
import com.zc.hsxy.alumnus_center.entity.DonationApplyEntity;
import com.zc.hsxy.alumnus_center.view.AlumnusContributeListActivity;
import com.zc.hsxy.alumnus_center.widget.BaseTransparentDialog;
import com.zc.hsxy.pay.CommodityDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlumnusDonationApplyActivity extends BaseActivity {
	private DonationApplyAdatper mAdatper;
	/**
	 * Request entries built by sponsorDonationClick and read by startTask; each is an object
	 * holding a field's id and its trimmed value.
	 */
	private List<JSONObject> items = new ArrayList<JSONObject>();
	private ListView mListView;
	/**
	 * Donation parsed from the "data" extra; it stays null if that string is not valid JSON, and
	 * it supplies the amount limit and the donation id.
	 */
	private JSONObject mDataObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alumnus_sponsor);
		initData();
	}

	private void initData() {
		try {
			mDataObject = new JSONObject(getIntent().getStringExtra("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (getIntent() != null && getIntent().getStringExtra("title").length() > 0) {
			setTitleText(getIntent().getStringExtra("title"));
		}
		else {
			setTitleText(getString(R.string.alumnus_sponsor_title));
		}
		mListView = (ListView) findViewById(R.id.listView);
		// The list itself takes focus before any view inside its rows.
		mListView.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					// 1 is AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, so the keyboard
					// is hidden as soon as the user drags the list.
					case 1:
						Utils.removeSoftKeyboard(AlumnusDonationApplyActivity.this);
						break;

					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mListView.setAdapter(mAdatper = new DonationApplyAdatper(this, true));
		// The form is filled only when the donation has a non-empty items array.
		if (mDataObject != null && mDataObject.optJSONArray("items") != null && mDataObject.optJSONArray("items").length() > 0) {
			JSONArray items = mDataObject.optJSONArray("items");
			Gson gson = new Gson();
			// The anonymous TypeToken subclass carries the generic element type, so Gson builds
			// DonationApplyEntity objects instead of plain maps.
			List<DonationApplyEntity> entities = gson.fromJson(items.toString(), new TypeToken<List<DonationApplyEntity>>() {
			}.getType());
			mAdatper.setDataList(entities);
		}
		((TextView) findViewById(R.id.tv_commit)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sponsorDonationClick();
			}
		});
	}

	/**
	 * Rebuilds items from the adapter's current entries. Each required field reached is checked;
	 * an optional field is checked only when it holds non-blank text, and a blank optional field
	 * is left out of the request. Validation stops at the first failing field and shows its
	 * message, and the confirm dialog appears only when no field failed.
	 */
	private void sponsorDonationClick() {
		String tips = null;
		List<DonationApplyEntity> dataList = mAdatper.getDataList();
		// Cleared on every tap so that entries from an earlier failed or cancelled attempt are not
		// sent again.
		items.clear();
		if (dataList != null) {
			for (DonationApplyEntity item : dataList) {
				if (item.isRequired()) {
					tips = verification(item);
					if (tips == null) {
						addParamsItem(items, item);
					}
					else {
						break;
					}
				}
				else {
					//非必填
					if (item.getValue() != null && item.getValue().trim().length() > 0) {
						tips = verification(item);
						if (tips == null) {
							addParamsItem(items, item);
						}
						else {
							break;
						}
					}
				}

			}
			// When validation stopped early, items holds only the fields before the failing one,
			// but nothing is sent because the dialog is not shown.
			if (tips != null) {
				Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
			}
			else {
				Utils.removeSoftKeyboard(this);
				showConfirmDialog();
			}
		}
		else {
			tips = getString(R.string.donation_options_null);
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}

	}

	private void addParamsItem(List<JSONObject> params, DonationApplyEntity item) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", item.getId());
			// Callers pass only items whose value passed the non-blank and type checks, so
			// getValue is non-null here.
			obj.put("value", item.getValue().trim());
			params.add(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};

	/**
	 * Returns null when the value is acceptable, else a message to show. Type 2 values must pass
	 * Utils.isMobileNO, type 3 values Utils.isEmail, and type 4 values must parse as a float above
	 * 0 and not above donationMoney. Example with donationMoney 500: "abc" returns the amount
	 * message from the catch, "0" gives the same message, "600" gives the limit message showing
	 * 500, and "200" returns null. If donationMoney is absent, optInt yields 0, so every positive
	 * amount gets the limit message.
	 */
	private String verification(DonationApplyEntity item) {
		String tips = null;
		if (item.isRequired() && (item.getValue() == null || item.getValue().trim().length() == 0)) {
			tips = item.getName() + "不能为空!";
		}
		else if (item.getType() == 2 && !Utils.isMobileNO(item.getValue().trim())) {
			tips = "手机号码不合法";
		}
		else if (item.getType() == 3 && !Utils.isEmail(item.getValue().trim())) {
			tips = "邮箱不合法";
		}
		else if (item.getType() == 4) {

			float price;
			try {
				price = Float.parseFloat(item.getValue().trim());
			} catch (NumberFormatException e) {
				return "金额不正确";
			}
			if (price <= 0) {
				tips = "金额不正确";
			}
			else if (price > mDataObject.optInt("donationMoney")) {
				tips = String.format("金额不可超过%d，请重新输入", mDataObject.optInt("donationMoney"));
			}
		}

		return tips;
	}

	/**
	 * Sends the collected items together with the donation id and a donationStatus of "0". The
	 * whole object is serialised to one string under the "items" request key, and the reply comes
	 * back through taskFinished as TaskOrMethod_DonationListSubmitDonation.
	 */
	private void startTask() {
		JSONObject paramsObj = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for (JSONObject obj : items) {
				jsonArray.put(obj);
			}
			paramsObj.put("items", jsonArray);
			paramsObj.put("id", mDataObject.opt("id"));
			paramsObj.put("donationStatus", "0");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("items", paramsObj.toString());
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DonationListSubmitDonation, params, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showConfirmDialog() {
		// Submission happens only from the yes button; tapping outside the dialog does not close
		// it.
		final BaseTransparentDialog confirmdialog = new BaseTransparentDialog(this, R.style.common_dialog);
		View view = View.inflate(this, R.layout.dialog_comfirm_donation, null);
		((TextView) view.findViewById(R.id.tv_tips_content)).setText(R.string.sponsor_donation__dialog_confirm);
		view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmdialog.dismiss();
				startTask();
			}
		});
		view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmdialog.dismiss();
			}
		});
		confirmdialog.setCanceledOnTouchOutside(false);
		confirmdialog.setView(view);
		confirmdialog.show();

	}

	/**
	 * 在线支付生成订单
	 */
	private void saveOrder(Long resourceId) {
		// Creates a payment order for the resource id returned by the submit reply; that reply
		// arrives as TaskOrMethod_SaveNewOrders and opens the payment screen.
		showDialogCustom(1001);
		HashMap<String, Object> payParams = new HashMap<String, Object>();
		payParams.put("resourceType", 101);
		payParams.put("resourceId", resourceId);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SaveNewOrders, payParams, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		removeDialogCustom();
		// A null result is ignored apart from dismissing the progress dialog; Error, Exception and
		// String results are shown as a toast and end handling.
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (result instanceof Exception) {
				Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (result instanceof String) {
				Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
			}
			else {
				switch (type) {
					case TaskOrMethod_DonationListSubmitDonation:
						if (result instanceof JSONObject) {
							JSONObject mDataObject = (JSONObject) result;
							// If payStatus is missing, optInt also reads it as 0, so that case
							// starts an order too.
							if (mDataObject.optInt("payStatus") == 0) {
								saveOrder(mDataObject.optLong("resourceId"));
							}
							else {
								// Any other payStatus counts as done: confirming closes the detail
								// and contribution-list screens by class name and then finishes
								// this one.
								new AlertDialog.Builder(this).setMessage("操作成功").setCancelable(false)
										.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										((PlatformApp) getApplication()).removeActivityByName(AlumnusDonationDetailActivity.class.getName().toString());
										((PlatformApp) getApplication()).removeActivityByName(AlumnusContributeListActivity.class.getName().toString());
										finish();
									}
								}).show();

							}
						}
						// falls through: a result carrying an order item also opens the payment page
					case TaskOrMethod_SaveNewOrders:
						//在线支付
						if (result instanceof JSONObject) {
							// Only replies carrying an "item" object open CommodityDetails, which
							// receives the order number, payment tools, description and amount.
							if (((JSONObject) result).has("item")) {
								JSONObject item = ((JSONObject) result).optJSONObject("item");
								//跳转支付界面
								Intent intent = new Intent(this, CommodityDetails.class);
								intent.putExtra("orderNum", item.optString("orderNum"));
								intent.putExtra("isTybs", false);
								intent.putExtra("pay_show", ((JSONObject) result).optString("payTools"));
								intent.putExtra("name", item.optString("description"));
								intent.putExtra("money", item.optDouble("money"));
								intent.putExtra("pay_type", 101);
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
