/*
 * Shows the tuition-fee details for one list item passed in the "json" intent extra, with a list
 * of past payments and a partial-payment form. onCreate parses the extra, requests GetPayDetail
 * behind a progress dialog and registers a handler that closes the screen on message 55.
 * taskFinished stores the response's "item" then "details" array and then calls initView and
 * initData. initData sums the paid amounts, derives the amount still owed and adds one row per
 * payment. The pay button checks the typed amount against that owed amount before opening
 * CommodityDetails.
 */
package com.zc.hsxy.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.OnlineConsultActivity;
import com.zc.hsxy.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学费详情界面
 */
public class XueFeiDetails extends BaseActivity implements View.OnClickListener {

	/**
	 * Payment records from the response's "details" array; each entry's amount, pay_time and
	 * charge_type fill one row.
	 */
	private JSONArray XuefeiJSONArray;
	private JSONObject listItemJson, mJSONObject;
	/**
	 * finishMoney is the sum of the record amounts, and waitPayMoney is the list item's amount
	 * minus that sum, rounded to cents; both start at 0 and are set only in initData.
	 */
	private double waitPayMoney = 0, finishMoney = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_xuefei);
		setTitleText(R.string.pay_xuefei_details_title);
		if (!Utils.isTextEmpty(getIntent().getStringExtra("json"))) {
			String json = getIntent().getStringExtra("json");
			try {
				listItemJson = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (listItemJson != null) {
			// Both request values come from the list item; a missing key is sent as "".
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("extend_id", listItemJson.optString("extend_id"));
			params.put("fee_type", listItemJson.optString("fee_type"));
			// This dialog is removed at the start of taskFinished, whatever the result.
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_GetPayDetail, params, this);
		}

		// Message 55 from the event manager finishes this screen; other codes are ignored.
		EventManager.getInstance().setHandlerListenner(
				mHandler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						switch (msg.what) {
						case 55:

							finish();

							break;

						default:
							break;
						}
					}
				});

	}

	/**
	 * Called only after the detail response arrives, so the pay and answer buttons have no
	 * listener before then.
	 */
	private void initView() {

		findViewById(R.id.btn_pay).setOnClickListener(this);
		findViewById(R.id.btn_to_answer).setOnClickListener(this);
	}

	private void initData() {
		// Needs only listItemJson; with no records, the paid sum stays 0 and no rows are added.
		if (listItemJson != null) {
			if (!Utils.isTextEmpty(listItemJson.optString("title"))) {
				((TextView) findViewById(R.id.xuefei_details_title))
						.setText(listItemJson.optString("title"));
			}

			// If the response had no "details", XuefeiJSONArray is null and this loop is skipped.
			for (int i = 0; XuefeiJSONArray != null && i < XuefeiJSONArray.length(); i++) {
				// Records whose amount is 0 are not added to the paid sum.
				if (XuefeiJSONArray.optJSONObject(i).optDouble("amount") != 0) {
					finishMoney = finishMoney
							+ XuefeiJSONArray.optJSONObject(i).optDouble(
									"amount");
				}
			}

			if (!Utils.isTextEmpty(listItemJson.optString("amount"))) {
				((TextView) findViewById(R.id.xuefei_details_sum))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(listItemJson.optDouble("amount")));
				// For example, a total of 5000.00 and payments of 1200.50 give 3799.50; scaling by
				// 100, rounding and dividing by 100.0 clears float noise past the cents. With no
				// total, waitPayMoney stays 0.
				waitPayMoney = listItemJson.optDouble("amount") - finishMoney;
				waitPayMoney = Math.round(waitPayMoney * 100) / 100.0;
			}

			ImageLoader.getInstance()
					.displayImage(
							listItemJson.optString("icon"),
							(ImageView) findViewById(R.id.xuefei_icon),
							ImageLoaderConfigs.displayImageOptionsWaitPayCenter);
			// An overpaid result at or below zero is shown as 0.00, but waitPayMoney itself keeps
			// the negative value that onClick compares against.
			if (waitPayMoney <= 0) {

				((TextView) findViewById(R.id.xuefei_details_wait_pay_money))
						.setText("0.00");
			} else {

				((TextView) findViewById(R.id.xuefei_details_wait_pay_money))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waitPayMoney));
			}
			((TextView) findViewById(R.id.xuefei_details_finish_money))
					.setText(new DecimalFormat("###,###,##0.00")
							.format(finishMoney));
			// An empty or missing remark shows the default tuition remark.
			if (!Utils.isTextEmpty(listItemJson.optString("remark"))) {
				((TextView) findViewById(R.id.xuefei_details_remark))
						.setText(listItemJson.optString("remark"));
			} else {
				((TextView) findViewById(R.id.xuefei_details_remark))
						.setText(getString(R.string.pay_xuefei_remark_default));
			}
			for (int i = 0; XuefeiJSONArray != null && i < XuefeiJSONArray.length(); i++) {
				// Each record becomes one inflated row, with its amount, its pay day and its
				// channel label, and is appended to the lv_xuefei container.
				LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.pay_xuefei_item, null);
				((TextView) linearLayout.findViewById(R.id.xuefei_money))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(XuefeiJSONArray.optJSONObject(i)
										.optDouble("amount")));
				((TextView) linearLayout.findViewById(R.id.xuefei_time))
						.setText(Utils.getAlmostTimeDay(this, XuefeiJSONArray
								.optJSONObject(i).optLong("pay_time")));
				// Uses the same charge_type-to-label mapping as the water screen; an unknown code
				// gives an empty label, and an empty code leaves the row's remark at its layout
				// text.
				String mString = "";
				if (!Utils.isTextEmpty(XuefeiJSONArray.optJSONObject(i)
						.optString("charge_type"))) {

					switch (XuefeiJSONArray.optJSONObject(i).optString(
							"charge_type")) {
					case "01":

						mString = getString(R.string.pay_cost_details_status1);
						break;

					case "02":

						mString = getString(R.string.pay_cost_details_status2);
						break;

					case "03":

						mString = getString(R.string.pay_cost_details_status3);
						break;

					case "04":

						mString = getString(R.string.pay_cost_details_status4);
						break;

					case "05":

						mString = getString(R.string.pay_cost_details_status5);
						break;

					case "06":

						mString = getString(R.string.pay_cost_details_status6);
						break;

					case "62":

					case "66":

						mString = getString(R.string.pay_cost_details_status7);
						break;

					case "63":

					case "67":

						mString = getString(R.string.pay_cost_details_status8);
						break;

					case "64":

					case "68":

						mString = getString(R.string.pay_cost_details_status9);
						break;

					case "65":

						mString = getString(R.string.pay_cost_details_status10);
						break;

					default:
						break;
					}
					((TextView) linearLayout.findViewById(R.id.xuefei_remark))
							.setText(mString);
				}
				((LinearLayout) findViewById(R.id.lv_xuefei))
						.addView(linearLayout);
			}
			// Status comes from the list item, not the response; values other than 0 and 1 leave
			// the status views unchanged.
			if (!Utils.isTextEmpty(listItemJson.optString("status"))) {

				switch (listItemJson.optInt("status")) {
				// An unpaid item shows waitPayMoney as the price and as the amount field's hint; a
				// hint is not text, so an empty field is still rejected in onClick.
				case 0:
					// 待支付或者待缴费
					((TextView) findViewById(R.id.xuefei_details_status))
							.setText(R.string.pay_xuefei_details_state_wait);
					// A support_pay value other than "1" or "2" leaves the payment block as the
					// layout declares it.
					switch (listItemJson.optString("support_pay")) {

					case "1":
						findViewById(R.id.xuefei_wait_pay).setVisibility(
								View.VISIBLE);
						break;

					case "2":
						findViewById(R.id.xuefei_wait_pay).setVisibility(
								View.GONE);
						break;

					default:
						break;
					}

					((TextView) findViewById(R.id.tv_price))
							.setText(new DecimalFormat("###,###,##0.00")
									.format(waitPayMoney));
					((TextView) findViewById(R.id.title_money_text))
							.setText(R.string.pay_xuefei_details_wait_money);
					((EditText) findViewById(R.id.et_pay_money))
							.setHint(String.valueOf((new DecimalFormat(
									"###,###,##0.00").format(waitPayMoney))));
					((EditText) findViewById(R.id.et_pay_money))
							.setHintTextColor(Color.parseColor("#cecece"));
					break;

				case 1:
					// 已经支付或者已经缴费
					((TextView) findViewById(R.id.xuefei_details_status))
							.setText(R.string.pay_xuefei_details_state_finish);
					((TextView) findViewById(R.id.title_money_text))
							.setText(R.string.pay_xuefei_details_finish_money);
					// A paid item shows the list item's full amount as the price, not the sum of
					// its records.
					if (!Utils.isTextEmpty(listItemJson.optString("amount"))) {
						((TextView) findViewById(R.id.tv_price))
								.setText(new DecimalFormat("###,###,##0.00")
										.format(listItemJson
												.optDouble("amount")));
					}
					break;
				}
			}
		}
	}

	/**
	 * The dialog is closed for every result; an Error shows its message and skips initView and
	 * initData. When "item" or "details" is missing, the array keeps its earlier value.
	 */
	@Override
	public void taskFinished(TaskType taskType, Object result,
			boolean isCloseActivity) {
		super.taskFinished(taskType, result, isCloseActivity);
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (taskType) {
				case TaskOrMethod_GetPayDetail:
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("item")) {
						mJSONObject = ((JSONObject) result).optJSONObject("item");
					}
					if (mJSONObject != null && mJSONObject.has("details")) {
						XuefeiJSONArray = mJSONObject.optJSONArray("details");
					}
					initView();
					initData();
					break;
				default:
					break;
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_pay:
			double et_Money;
			// An empty field shows the enter-an-amount message below; otherwise the text is
			// parsed, checked against one cent and then against the owed amount.
			if (!Utils.isTextEmpty(((EditText) findViewById(R.id.et_pay_money))
					.getText().toString())) {
				// Text that is not a number, such as a lone "." or a comma-grouped value, is
				// treated like an empty entry.
				try {
					et_Money = Double.valueOf(((EditText) findViewById(R.id.et_pay_money)).getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(this, getString(R.string.pay_xuefei_hint2),
							Toast.LENGTH_SHORT).show();
					break;
				}
				System.out.println(et_Money);
				System.out.println(et_Money <= waitPayMoney);

				// Entries below one cent, negatives included, are rejected: 0.004 fails, while
				// 0.01 goes on to the owed-amount check.
				if(et_Money == 0 || et_Money < 0.01) {
					Toast.makeText(this, getString(R.string.pay_xuefei_hint3),
							Toast.LENGTH_SHORT).show();
				} else if (et_Money <= waitPayMoney) {

					// An entry up to the owed amount opens CommodityDetails with type "01",
					// pay_type 10 and the typed sum. With 3799.50 owed, 1000 passes and 3800
					// fails; with 0 owed, any positive entry fails.
					intent = new Intent(this, CommodityDetails.class);
					intent.putExtra("name", listItemJson.optString("title"));
					intent.putExtra("orderNum", listItemJson.optString("id"));
					intent.putExtra("id", listItemJson.optString("extend_id"));
					intent.putExtra("pay_show", listItemJson.optString("payTools"));

					intent.putExtra("type", "01");
					intent.putExtra("money", et_Money);
					intent.putExtra("pay_type", 10);
					startActivity(intent);

				} else {

					// An entry above the owed amount is rejected with this message.
					Toast.makeText(this, getString(R.string.pay_xuefei_hint1),
							Toast.LENGTH_SHORT).show();
				}

			} else {

				// An empty amount field shows the same message as unparsable text.
				Toast.makeText(this, getString(R.string.pay_xuefei_hint2),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_to_answer:
			// Opens the consult screen with the same extras that the water screen uses.
			intent = new Intent(this, OnlineConsultActivity.class);
			intent.putExtra("resourceType", 13);
			intent.putExtra("typeNum", DefineHandler.QAType_JFZX);
			intent.putExtra("fromLxbl_Rxbl", true);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
