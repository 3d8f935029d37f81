/*
 * Shows one leave-school procedure passed in as JSON text in the "js" extra, and lets the user pay
 * what is still owed on it. onCreate parses the extra, totals the unpaid sub-items with
 * getPayCost, and builds the screen in initView. initView fills the header, the completion badge
 * and the payment footer, and sets an adapter that lists each sub-item, with a total row added
 * when the procedure is charged. The pay button calls gotoPay, which starts an order request.
 * taskFinished receives the reply and opens the payment screen with the new order's details.
 */
package com.zc.hsxy.leave_school;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.ListViewForScrollView;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.pay.CommodityDetails;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ESLeaveSchoolDetailsActivity extends BaseActivity {

	/**
	 * Stays null when the "js" extra is missing or is not valid JSON; onCreate then skips both
	 * getPayCost and initView, so the screen keeps its layout defaults.
	 */
	JSONObject mJs = null;
	/**
	 * Set only in initView. getListViewCount and the adapter read it, so it must be set before the
	 * list asks for rows, which holds because the adapter is attached at the end of initView.
	 */
	boolean isCharge = false;
	/**
	 * Amount sent as "ecardMoney" by gotoPay; gotoPay does nothing while it is 0.
	 */
	double mPaycost = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esleave_school_details);

		findViewById(R.id.btn_go_pay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPay();
			}
		});

		// getStringExtra returns null when the extra is absent; the JSONObject constructor then
		// throws, the exception is caught here, and mJs is left null.
		try {
			mJs = new JSONObject(getIntent().getStringExtra("js"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mJs != null) {
			getPayCost();
			initView();
		}
		// Message 63 closes this screen; every other code is ignored.
		EventManager.getInstance().setHandlerListenner(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 63:
					ESLeaveSchoolDetailsActivity.this.finish();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Adds up cost only where childStatus is 0 and cost is positive. For example, unfinished items
	 * costing 12.5 and 30 plus a finished one costing 20 give 42.5. A missing "childNode" array or
	 * a null entry adds nothing.
	 */
	private void getPayCost() {
		mPaycost = 0;
		JSONArray js = mJs.optJSONArray("childNode");
		for (int i = 0; js != null && i < js.length(); i++) {
			JSONObject obj = js.optJSONObject(i);
			// 只算未完成的
			if (obj != null && obj.optInt("childStatus") == 0 && obj.optDouble("cost") > 0) {
				mPaycost += obj.optDouble("cost");
			}

		}
	}

	/**
	 * Gives one row per childNode entry plus a trailing total row when charged. For example, 3
	 * entries in a charged procedure give 4 rows, and position 3 is the total row. A null array
	 * gives 0 rows even when charged, so no total row appears.
	 */
	private int getListViewCount(JSONArray js) {
		if (js == null) {
			return 0;
		}
		if (isCharge) {
			return js.length() + 1;
		} else {
			return js.length();
		}
	}

	/**
	 * Each line is a fixed string resource followed by the raw field. The amount is rounded by
	 * Utils.round, printed with two decimals and followed by the currency suffix. A null obj
	 * leaves the footer texts unchanged.
	 */
	private void setupOrderViewText(JSONObject obj) {
		TextView serial_num_tx = (TextView) findViewById(R.id.order_number);
		TextView platform_id_tx = (TextView) findViewById(R.id.order_pay_number);
		TextView amount_tx = (TextView) findViewById(R.id.order_pay_cost);
		TextView pay_time_tx = (TextView) findViewById(R.id.order_send_time);

		if (obj != null) {
			serial_num_tx.setText(getString(R.string.leaveschool_serial_num)
					+ obj.optString("serial_num"));
			platform_id_tx.setText(getString(R.string.leaveschool_pay_order_id)
					+ obj.optString("platform_id"));

			String strMoney = String.format(
					"%.2f",
					Utils.round(obj.optDouble("amount"), 2,
							BigDecimal.ROUND_HALF_UP));

			amount_tx.setText(getString(R.string.leaveschool_amount)
					+ strMoney
					+ getString(R.string.pay_commodity_details_btn_yuan));

			pay_time_tx.setText(getString(R.string.leaveschool_pay_time)
					+ obj.optString("pay_time"));
		}
	}

	/**
	 * Dialog 1001 stays up until taskFinished removes it. The order request uses resourceType 886,
	 * the procedure id and the unpaid total; taskFinished handles the reply.
	 */
	private void gotoPay() {
		if (mPaycost > 0) {
			showDialogCustom(1001);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resourceType", 886);
			params.put("resourceId", mJs.optString("proceduresId"));
			// 商品价格
			params.put("ecardMoney", mPaycost);
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_SaveNewOrders, params, this);
		}
	}

	private void initView() {

		setTitleText(mJs.optString("proceduresName"));

		ImageView backView = (ImageView) getNavibar().findViewById(
				R.id.vbackicon);
		backView.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ico_back));
		// Any "charge" value other than the integer 1 leaves the procedure uncharged. A present
		// value must be integer text, because parseInt throws on anything else.
		isCharge = mJs.has("charge")
				&& Integer.parseInt(mJs.optString("charge")) == 1;
		// 是否显示支付按钮 默认不显示
		findViewById(R.id.btn_go_pay).setVisibility(View.GONE);
		// 是否显示支付订单详情view
		findViewById(R.id.foot_order_view).setVisibility(View.GONE);
		// 是否完成
		if (!mJs.optBoolean("status", false)) {
			findViewById(R.id.view_status)
					.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.icon_weiwancheng)); // 未完成
			if (isCharge) {
				findViewById(R.id.btn_go_pay).setVisibility(View.VISIBLE);

			}
		} else {
			findViewById(R.id.view_status)
					.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.icon_wancheng)); // 已完成

			JSONObject payObj = mJs.optJSONObject("payCost");
			if (payObj != null) {
				findViewById(R.id.foot_order_view).setVisibility(View.VISIBLE);
				setupOrderViewText(payObj);
			}

		}
		// setCompoundDrawables draws a drawable at its own bounds, so the bounds are set here
		// once. Without them the check icons would have zero size and not show.
		final Drawable mIcoCheck = this.getResources().getDrawable(
				R.drawable.icon_gou_per);
		final Drawable mIcoUnCheck = this.getResources().getDrawable(
				R.drawable.icon_gou_nor);
		mIcoCheck.setBounds(0, 0, mIcoCheck.getMinimumWidth(),
				mIcoCheck.getMinimumHeight()); // 已完成
		mIcoUnCheck.setBounds(0, 0, mIcoUnCheck.getMinimumWidth(),
				mIcoUnCheck.getMinimumHeight()); // 未完成

		((TextView) findViewById(R.id.tv_address_value))
				.setText(mJs.optString("address"));
		((TextView) findViewById(R.id.tv_attention_value))
				.setText(mJs.optString("remark"));
		ImageLoader.getInstance().displayImage(mJs.optString("bgimg"),
				(ImageView) findViewById(R.id.image_bg),
				ImageLoaderConfigs.displayImageOptionsBg);
		final JSONArray items = mJs.optJSONArray("childNode");

		// Uses the same unpaid-item rule as getPayCost, but only when charged; otherwise the total
		// stays 0. The result feeds the total row in the adapter.
		double tempTotalCharge = 0;
		if (isCharge) {
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject obj = items.optJSONObject(i);
				if (obj != null && obj.optInt("childStatus") == 0
						&& obj.has("cost") && obj.optDouble("cost") > 0) {

					tempTotalCharge += obj.optDouble("cost");
				}
			}
		}

		final double totalCharge = tempTotalCharge;
		ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.listView);
		listView.setSelector(R.drawable.bg_white_gray_selector);
		listView.setAdapter(new ContentAdapter() {

			@Override
			public int getCount() {
				return getListViewCount(items);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				TextView view = null;

				if (convertView == null) {
					view = new TextView(ESLeaveSchoolDetailsActivity.this);
					view.setTextColor(Color.parseColor("#cccccc"));
					view.setTextSize(14);
					view.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.WRAP_CONTENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
					int padding = Utils.dipToPixels(
							ESLeaveSchoolDetailsActivity.this, 5);
					view.setPadding(0, padding, 0, padding);
					view.setCompoundDrawablePadding(10);
					convertView = view;

				} else {
					view = (TextView) convertView;
				}

				// For the total row the position equals items.length(), so optJSONObject returns
				// null. The second half of the test below is what lets that row through.
				JSONObject item = items.optJSONObject(position);
				if (item != null
						|| ((isCharge) && position == getListViewCount(items) - 1)) {
					// Despite its name, hasCost becomes true only when the item has no positive
					// cost. Such rows get no check icon below.
					boolean hasCost = false; // 无欠费的项目不显示标记

					if (isCharge) {

						// 最后一个
						if (position == getListViewCount(items) - 1) {
							// 总欠费
							view.setTextColor(getResources().getColor(
									R.color.color_main_tone));
							// The total row uses the accent colour and fills the total format with
							// a fixed label and totalCharge. The grey colour is set back in the
							// branch below, because recycled views may carry this accent colour.
							view.setText(String.format(
									getString(R.string.leave_school_total_charge),
									"总欠费",
									Utils.round(totalCharge, 2,
											BigDecimal.ROUND_HALF_UP)));

						} else {

							view.setTextColor(Color.parseColor("#cccccc"));
							String str = "";
							// A positive cost, for example 30, uses the two-argument charge format
							// with the name and the rounded amount. A missing or zero cost uses
							// the plain format and marks the row as having no icon.
							if (item.has("cost") && item.optDouble("cost") > 0) {
								double credit = Utils.round(
										item.optDouble("cost"), 2,
										BigDecimal.ROUND_HALF_UP);
								str = String.format(
										getString(R.string.leave_school_charge2),
										item.optString("childName"), credit);
							} else {
								str = String.format(
										getString(R.string.leave_school_charge),
										item.optString("childName"));
								hasCost = true;
							}

							view.setText(str);

						}

					} else {
						view.setText(String.format(
								getString(R.string.leave_school_project),
								item.optString("childName")));

					}

					// 缴费的 且是最后一个 或 无缴费的不用标记就可以处理
					if (isCharge) {

						// In a charged list, the total row and rows without cost show no icon. Any
						// other row shows the checked icon when childStatus is 1 and the unchecked
						// one otherwise.
						if (position == getListViewCount(items) - 1 || hasCost) {
							view.setCompoundDrawables(null, null, null, null);
						} else {
							// 是否完成
							if (item.optInt("childStatus") == 1) {
								view.setCompoundDrawables(null, null, mIcoCheck,
										null);
							} else {
								view.setCompoundDrawables(null, null,
										mIcoUnCheck, null);
							}
						}
					} else {
						// 是否完成
						if (item.optInt("childStatus") == 1) {
							view.setCompoundDrawables(null, null, mIcoCheck,
									null);
						} else {
							view.setCompoundDrawables(null, null, mIcoUnCheck,
									null);
						}
					}

				}

				return convertView;
			}
		});
	}

	/**
	 * Always removes the progress dialog first. An Error result is shown as a toast. An order
	 * reply that contains "item" opens CommodityDetails with the order number, the payment tools,
	 * the description and the money, and pay_type 886 matches the resourceType sent by gotoPay.
	 */
	@Override
	public void taskFinished(TaskType whichTask, Object taskReturnValue,
			boolean isCache) {
		super.taskFinished(whichTask, taskReturnValue, isCache);
		removeDialogCustom();

		if (taskReturnValue != null) {
			if (taskReturnValue instanceof Error) {
				Toast.makeText(this, ((Error) taskReturnValue).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (whichTask == TaskType.TaskOrMethod_SaveNewOrders) {
				// 生成站内交易
				if (taskReturnValue instanceof JSONObject
						&& taskReturnValue instanceof JSONObject
						&& ((JSONObject) taskReturnValue).has("item")) {

					JSONObject item = ((JSONObject) taskReturnValue)
							.optJSONObject("item");
					Intent intent = new Intent(this, CommodityDetails.class);

					intent.putExtra("orderNum",
							item.optString("orderNum"));

					// 设置商品的详细信息
					intent.putExtra("isTybs", false);
					intent.putExtra("pay_show",
							((JSONObject) taskReturnValue)
									.optString("payTools"));
					intent.putExtra("name",
							item.optString("description"));
					intent.putExtra("money",
							item.optDouble("money"));
					intent.putExtra("pay_type", 886);
					startActivity(intent);
				}

			}

		}

	}
}
