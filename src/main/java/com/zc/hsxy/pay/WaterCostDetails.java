/*
 * Shows the details of one water bill. The list item passed in the "json" intent extra supplies
 * the request keys and some display fields, and a GetPayDetail request supplies the status, room
 * and meter readings. onCreate parses the extra, starts the request behind a progress dialog and
 * registers a handler that closes the screen on message 55. taskFinished keeps the response's
 * "item" then "detail" object in waterCostJSONObj and only then calls initView and initData, so
 * the views are filled from two sources, listItemJson and waterCostJSONObj. The pay button passes
 * the list item's fields to CommodityDetails, and both answer buttons open the consult screen.
 */
package com.zc.hsxy.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水费详情界面
 */
public class WaterCostDetails extends BaseActivity implements View.OnClickListener {

	/**
	 * waterCostJSONObj holds the response's "detail" object and mJSONObject the "item" object that
	 * encloses it; both stay null until a GetPayDetail result arrives.
	 */
	private JSONObject waterCostJSONObj, mJSONObject;
	/**
	 * Parsed from the "json" extra in onCreate; it stays null when the extra is empty or not valid
	 * JSON, and then no request is started.
	 */
	private JSONObject listItemJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_water_rate);
		setTitleText(R.string.pay_water_cost_details_title);
		// A missing or empty extra leaves listItemJson null; a parse failure is only logged and
		// has the same result.
		if (!Utils.isTextEmpty(getIntent().getStringExtra("json"))) {
			String json = getIntent().getStringExtra("json");
			try {
				listItemJson = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (listItemJson != null) {
			// Both request values come from the list item; optString gives "" for a missing key,
			// so the request is still sent, with empty values.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("extend_id", listItemJson.optString("extend_id"));
			params.put("fee_type", listItemJson.optString("fee_type"));
			// This dialog is removed at the start of taskFinished, whatever the result.
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_GetPayDetail, params, this);
		}
		// Message 55 from the event manager finishes this screen; other message codes are ignored.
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
	 * Called only from taskFinished, after the detail response arrives, so the three buttons have
	 * no listener before then.
	 */
	private void initView() {

		findViewById(R.id.btn_pay).setOnClickListener(this);
		findViewById(R.id.btn_to_answer).setOnClickListener(this);
		findViewById(R.id.water_cost_to_answer).setOnClickListener(this);
	}

	private void initData() {
		// Needs both objects; if the response had no "detail", nothing is drawn and the layout
		// keeps its defaults.
		if (waterCostJSONObj != null && listItemJson != null) {

			if (!Utils.isTextEmpty(listItemJson.optString("title"))) {
				((TextView) findViewById(R.id.pay_water_cost_detail_title))
						.setText(listItemJson.optString("title"));
			}
			// A missing status counts as 2, which changes nothing, and so does any value other
			// than 0 or 1; 0 sets up the unpaid view and 1 the paid view.
			switch (waterCostJSONObj.optInt("status", 2)) {
			case 2:

				break;

			case 0:
				// 待支付或者待缴费
				((TextView) findViewById(R.id.pay_water_cost_details_state))
						.setText(R.string.pay_water_cost_details_state_wait);
				// 1：显示支付模块；2：隐藏支付模块
				switch (listItemJson.optString("support_pay")) {
				// A support_pay value other than "1" or "2", including a missing one, leaves the
				// payment block as the layout declares it.
				case "1":
					findViewById(R.id.wait_pay_module).setVisibility(
							View.VISIBLE);
					break;

				case "2":
					findViewById(R.id.wait_pay_module).setVisibility(View.GONE);
					break;

				default:
					break;

				}

				((TextView) findViewById(R.id.title_money_text))
						.setText(R.string.pay_wait_money);
				break;

			case 1:
				// 已经支付或者已经缴费
				((TextView) findViewById(R.id.pay_water_cost_details_state))
						.setText(R.string.pay_water_cost_details_state_finish);
				((TextView) findViewById(R.id.title_money_text))
						.setText(R.string.pay_sum_money);
				// These pay-time, pay-way and payer rows and their divider lines are made visible
				// only for a paid bill.
				findViewById(R.id.water_pay_time).setVisibility(View.VISIBLE);
				findViewById(R.id.water_pay_way).setVisibility(View.VISIBLE);
				findViewById(R.id.water_pay_person).setVisibility(View.VISIBLE);
				findViewById(R.id.line_pay_time).setVisibility(View.VISIBLE);
				findViewById(R.id.line_pay_way).setVisibility(View.VISIBLE);
				findViewById(R.id.line_person).setVisibility(View.VISIBLE);
				// pay_time is read as a string only to test for emptiness, then read again as a
				// long for formatting; optLong gives 0 for a non-numeric value.
				if (!Utils.isTextEmpty(listItemJson.optString("pay_time"))) {
					((TextView) findViewById(R.id.pay_water_cost_details_pay_time))
							.setText(Utils.getAlmostTime(listItemJson
									.optLong("pay_time")));
				}
				// Maps the two-digit charge_type code to a payment-channel label; the pairs
				// "62"/"66", "63"/"67" and "64"/"68" share a label, and an unknown code writes an
				// empty label.
				String mString = "";
				if (!Utils.isTextEmpty(listItemJson.optString("charge_type"))) {
					switch (listItemJson.optString("charge_type")) {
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
					((TextView) findViewById(R.id.pay_water_cost_details_pay_way))
							.setText(mString);
				}

				if (!Utils.isTextEmpty(waterCostJSONObj
						.optString("pay_student_name"))) {
					((TextView) findViewById(R.id.pay_water_cost_details_person))
							.setText(waterCostJSONObj
									.optString("pay_student_name"));
				}
				break;
			}
			// Builds the room label as building, building suffix, then room: building "5" and room
			// "302" give "5", the suffix string, then "302"; an empty part is left out.
			String string = "";

			if (!Utils.isTextEmpty(waterCostJSONObj.optString("building"))) {

				string = string
						+ waterCostJSONObj.optString("building")
						+ getResources().getString(
								R.string.pay_water_cost_details_building);
			}
			if (!Utils.isTextEmpty(waterCostJSONObj.optString("room"))) {
				string = string + waterCostJSONObj.optString("room");
			}

			// The icon URL comes from the list item, not from the detail response.
			ImageLoader.getInstance().displayImage(
					listItemJson.optString("icon"),
					(ImageView) findViewById(R.id.water_cost_icon),
					ImageLoaderConfigs.displayImageOptionsWaitPayCenter);
			((TextView) findViewById(R.id.pay_water_cost_details_room))
					.setText(string);

			// The emptiness test reads the detail's amount, while the text shown is the list
			// item's amount; with this pattern 1234.5 prints as "1,234.50" and 0.5 as "0.50".
			if (!Utils.isTextEmpty(waterCostJSONObj.optString("amount"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_sum_money))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(listItemJson.optDouble("amount")));
			}

			// The price field shows the detail response's own amount in the same two-decimal
			// format.
			if (!Utils.isTextEmpty(waterCostJSONObj.optString("amount"))) {
				((TextView) findViewById(R.id.tv_price)).setText(new DecimalFormat(
						"###,###,##0.00").format(waterCostJSONObj
						.optDouble("amount")));
			}

			// An empty or missing remark shows the default remark text.
			if (!Utils.isTextEmpty(listItemJson.optString("remark"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_remark))
						.setText(listItemJson.optString("remark"));
			} else {
				((TextView) findViewById(R.id.pay_water_cost_details_remark))
						.setText(getString(R.string.pay_water_cost_remark_default));
			}

			// Each hot-water and then cold-water reading is shown with grouping and two decimals,
			// and left at its layout value when the key is empty or missing.
			if (!Utils.isTextEmpty(waterCostJSONObj
					.optString("hot_last_readout"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_last_time_hot_num))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waterCostJSONObj
										.optDouble("hot_last_readout")));
			}
			if (!Utils.isTextEmpty(waterCostJSONObj
					.optString("hot_now_readout"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_this_time_hot_num))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waterCostJSONObj
										.optDouble("hot_now_readout")));
			}
			if (!Utils.isTextEmpty(waterCostJSONObj.optString("hot_used"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_use_hot_num))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waterCostJSONObj.optDouble("hot_used")));
			}
			if (!Utils.isTextEmpty(waterCostJSONObj.optString("hot_free"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_song_hot_num))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waterCostJSONObj.optDouble("hot_free")));
			}

			if (!Utils.isTextEmpty(waterCostJSONObj
					.optString("cold_last_readout"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_last_time_num))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waterCostJSONObj
										.optDouble("cold_last_readout")));
			}
			if (!Utils.isTextEmpty(waterCostJSONObj
					.optString("cold_now_readout"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_this_time_num))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waterCostJSONObj
										.optDouble("cold_now_readout")));
			}
			if (!Utils.isTextEmpty(waterCostJSONObj.optString("cold_used"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_use_num))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waterCostJSONObj.optDouble("cold_used")));
			}
			if (!Utils.isTextEmpty(waterCostJSONObj.optString("cold_free"))) {
				((TextView) findViewById(R.id.pay_water_cost_details_song_num))
						.setText(new DecimalFormat("###,###,##0.00")
								.format(waterCostJSONObj.optDouble("cold_free")));
			}

		}
	}

	/**
	 * The dialog is closed for every result; an Error shows its message as a toast and skips
	 * initView and initData. When "item" or "detail" is missing, waterCostJSONObj keeps its
	 * earlier value, null on first load, and initData then draws nothing.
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
					if (mJSONObject != null && mJSONObject.has("detail")) {
						waterCostJSONObj = mJSONObject.optJSONObject("detail");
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
			// The payment screen gets the list item's title, id, extend_id, full amount and
			// payTools, with fixed type "06" and pay_type 9; the user enters no amount here.
			intent = new Intent(this, CommodityDetails.class);
			intent.putExtra("name", listItemJson.optString("title"));
			intent.putExtra("orderNum", listItemJson.optString("id"));
			intent.putExtra("id", listItemJson.optString("extend_id"));
			intent.putExtra("type", "06");
			intent.putExtra("money", listItemJson.optDouble("amount"));

			intent.putExtra("pay_show", listItemJson.optString("payTools"));

			intent.putExtra("pay_type", 9);
			startActivity(intent);
			break;

		// Both consult buttons start the same screen with the same three extras.
		case R.id.btn_to_answer:
			Intent mIntent = new Intent(this, OnlineConsultActivity.class);
			mIntent.putExtra("resourceType", 13);
			mIntent.putExtra("typeNum", DefineHandler.QAType_JFZX);
			mIntent.putExtra("fromLxbl_Rxbl", true);
			startActivity(mIntent);
			break;

		case R.id.water_cost_to_answer:
			Intent nIntent = new Intent(this, OnlineConsultActivity.class);
			nIntent.putExtra("resourceType", 13);
			nIntent.putExtra("typeNum", DefineHandler.QAType_JFZX);
			nIntent.putExtra("fromLxbl_Rxbl", true);
			startActivity(nIntent);
			break;
		default:
			break;
		}

	}
}
