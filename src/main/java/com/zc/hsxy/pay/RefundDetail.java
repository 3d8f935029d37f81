/*
 * Shows the refund form for one ordered item and submits the refund request. onCreate parses the
 * item ("goods"), the whole order ("DataObj"), the delivery fee and the count of still-refundable
 * items from the intent extras. initView then fills the views and has calculateMoney fill the
 * locked amount field; initData fetches refund notice text. Both server calls end in taskFinished,
 * which closes the progress dialog opened before each call. On a successful refund the activity
 * returns the new statuses and the refunded amount to its caller and finishes.
 */
package com.zc.hsxy.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetail extends BaseActivity implements View.OnClickListener {

	/**
	 * A value of 1 means this item is the last refundable one in the order, which enables the
	 * delivery-fee option and raises the submit cap by the fee.
	 */
	private int mOrderGoodsCanRefundCount = 0;
	/**
	 * _realRefundMoney is set on submit and returned to the caller as the "money" extra.
	 */
	private double mDeliverFee, mRefundMoney, _realRefundMoney;
	private EditText mCostEditText;
	private CheckBox mCheckboxFee;
	private JSONObject goods_json, mDataObj;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_pay_refund_detail);
		setTitleText(getString(R.string.pay_refund_detail_title));
		// The extras must be parsed before initView, because initView and calculateMoney read
		// goods_json, mDataObj and mDeliverFee.
		if (getIntent().getStringExtra("goods") != null) {
			try {
				goods_json = new JSONObject(getIntent().getStringExtra("goods"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (getIntent().getIntExtra("orderGoodsCanRefundCount", 0) != 0) {
			mOrderGoodsCanRefundCount = getIntent().getIntExtra("orderGoodsCanRefundCount", 0);
		}

		if (getIntent().getStringExtra("deliverFee") != null) {
			mDeliverFee = Double.valueOf(getIntent().getStringExtra("deliverFee"));
		}

		if (getIntent().getStringExtra("DataObj") != null) {
			try {
				mDataObj = new JSONObject(getIntent().getStringExtra("DataObj"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		initView();
		initData();
	}

	private void initView() {
		if (goods_json != null) {
			mCostEditText = (EditText) findViewById(R.id.et_refund_money);
			ImageLoader.getInstance().displayImage(goods_json.optString("goodsImage"), (ImageView) findViewById(R.id.refund_pic),
					ImageLoaderConfigs.displayImageOptionsBg);
			((TextView) findViewById(R.id.tv_refund_name)).setText(goods_json.optString("goodsName"));
			((TextView) findViewById(R.id.tv_refund_money)).setText(getResources().getString(R.string.pay_commodity_details_yang)
					+ String.valueOf(goods_json.optDouble("price")));
			((TextView) findViewById(R.id.tv_refund_count)).setText("X" + goods_json.optInt("number"));
			((TextView) findViewById(R.id.price_deliverFee)).setText(String.format(getString(R.string.price_deliverFee),
					new DecimalFormat(getString(R.string.pay_commodity_details_format)).format(mDeliverFee)));

			// The amount field cannot be edited, so the user can change it only through the
			// delivery-fee checkbox.
			mCostEditText.setEnabled(false);
			findViewById(R.id.btn_refund_submit).setOnClickListener(this);
			// 只剩一件可退商品且有运费时，显示运费选择框
			if (mOrderGoodsCanRefundCount == 1 && (mDeliverFee != 0)) {
				findViewById(R.id.diliverFee_layout).setVisibility(View.VISIBLE);
			}

			mCheckboxFee = (CheckBox) findViewById(R.id.checkbox_deliverFee);
			mCheckboxFee.setOnCheckedChangeListener(new CheckCompoundButtonListener());

			calculateMoney();
		}
	}

	private class CheckCompoundButtonListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Reads the shown amount and adds or removes the fee. For example, 50 becomes 60 with
			// a fee of 10, then back to 50 when unchecked.
			String cost = mCostEditText.getText().toString();
			if (isChecked) {
				buttonView.setButtonDrawable(getResources().getDrawable(R.drawable.ico_gou_hong));
				mCostEditText.setText(new DecimalFormat(getString(R.string.pay_commodity_details_format)).format((Double.valueOf(cost) + mDeliverFee)));
			} else {
				buttonView.setButtonDrawable(getResources().getDrawable(R.drawable.ico_gou_hui));
				mCostEditText.setText(new DecimalFormat(getString(R.string.pay_commodity_details_format)).format((Double.valueOf(cost) - mDeliverFee)));
			}
		}
	}

	/**
	 * 计算可退款金额，结果不小于0并保留两位小数
	 */
	private void calculateMoney() {
		// 优惠率
		double discount = mDataObj.optDouble("discount");

		// 优惠的金额
		double discountMoney = mDataObj.optDouble("discountMoney");

		// 满减的订单额
		double firstDiscountLimit = mDataObj.optDouble("firstDiscountLimit");

		// 优惠的金额（满减）
		double firstDiscountMoney = mDataObj.optDouble("firstDiscountMoney");

		// 订单的总支付额
		double money = mDataObj.optDouble("money");

		// 整个订单的运费
		double deliverFee = mDataObj.optDouble("deliverFee");

		// 订单的商品总价
		double allShopGoodsMoney = Utils.aSubtract(money, deliverFee);

		// 需要退货的商品的价格总和
		double goodMoney = goods_json.optDouble("price") * goods_json.optInt("number");

		// 除了当前要退货的商品的，其他正常商品的总和， 用于计算满减时
		double originalPrice = getOriginalPrice();

		// 已经退货的商品的总和， 用于计算满减时
		double refundedPrice = getRefundedPrice(0);

		// 有折扣率和优惠金额时
		if (discount != 0 && discountMoney != 0) {
			// The discount value is taken as tenths. For example, discount 8 on price 50 × 2 gives
			// 100 × 8 × 0.1 = 80.
			mRefundMoney = goodMoney * discount * 0.1;
			// 一件退，算出真实的可退额度
			if (mOrderGoodsCanRefundCount == 1) {
				// For the last item, the refund is whatever remains of the goods total after the
				// amounts already refunded.
				mRefundMoney = allShopGoodsMoney - getRefundedPrice(discount);
			}
		}
		// 满减或者正常都是原价
		else {
			if (firstDiscountMoney != 0 && firstDiscountLimit != 0) {
				// 优惠，满额减优惠金额
				if (firstDiscountLimit <= originalPrice) {
					// For example, money 110 and deliverFee 10 give a goods total of 100. With
					// others 60, limit 50, reduction 10 and nothing refunded, the refund is 100 −
					// 0 − (60 − 10) = 50.
					mRefundMoney = allShopGoodsMoney - refundedPrice - (originalPrice - firstDiscountMoney);
				}
				// 未达满减额度，按原价计算
				else {
					mRefundMoney = allShopGoodsMoney - refundedPrice - originalPrice;
				}
			} else {
				mRefundMoney = goodMoney;
			}
		}

		if (mRefundMoney < 0) {
			mRefundMoney = 0;
		}

		mRefundMoney = Utils.round(mRefundMoney, 2);
		// String concatenation shows the double as is, so 50 appears as "50.0".
		mCostEditText.setText(mRefundMoney + "");
	}

	/**
	 * 除当前商品外，其他状态为1或11的商品的总金额
	 */
	private double getOriginalPrice() {
		JSONArray orderGoods = mDataObj.optJSONArray("orderGoods");

		double goodsAllMoney = 0;
		if (null != orderGoods && orderGoods.length() > 0) {
			for (int i = 0; i < orderGoods.length(); i++) {
				JSONObject goods = orderGoods.optJSONObject(i);
				if (null != goods) {
					double prices = 0;
					// Statuses "1" and "11" mark items that are still held normally. Every entry
					// with the same goodsId as the current item is excluded, not just one.
					if (goods.optString("status").equalsIgnoreCase("1") || goods.optString("status").equalsIgnoreCase("11")) {
						if (goods.optInt("goodsId") != goods_json.optInt("goodsId")) {
							// A missing number counts as 0, so that entry adds nothing.
							prices = goods.optInt("number", 0) * goods.optDouble("price");
						}
					}
					goodsAllMoney += prices;
				}
			}
		}
		return goodsAllMoney;
	}

	/**
	 * 计算已经退过货的商品的总值
	 */
	private double getRefundedPrice(double discount) {
		JSONArray orderGoods = mDataObj.optJSONArray("orderGoods");

		double goodsAllMoney = 0;
		if (null != orderGoods && orderGoods.length() > 0) {
			for (int i = 0; i < orderGoods.length(); i++) {
				JSONObject goods = orderGoods.optJSONObject(i);
				if (null != goods) {
					double prices = 0;

					int number = goods.optInt("number", 0);

					// Any status other than "1" or "11" counts as already refunded, and its
					// "money" field is summed rather than price × number.
					if (!goods.optString("status").equalsIgnoreCase("1") && !goods.optString("status").equalsIgnoreCase("11")) {
						// 计算已经退了货的商品价格
						prices = goods.optDouble("money");
					}

					goodsAllMoney += prices;
				}
			}
		}

		// 有折扣率时保留两位小数
		if (discount != 0) {
			// The discount argument only decides whether the sum is rounded. It does not scale the
			// sum.
			goodsAllMoney = Utils.round(goodsAllMoney, 2);
		}
		return goodsAllMoney;
	}

	@Override
	public void onClick(View v) {
		String cost = mCostEditText.getText().toString();
		String reason = ((EditText) findViewById(R.id.et_refund_reason)).getText().toString();

		if (goods_json != null) {
			_realRefundMoney = mRefundMoney;
			if (!Utils.isTextEmpty(cost)) {
				if (mOrderGoodsCanRefundCount == 1) {
					// For the last item the cap includes the delivery fee, so a checked box
					// (amount + fee) still passes the check in payRefund. For example, a refund of
					// 50 and a fee of 10 give a cap of 60.
					_realRefundMoney = (mRefundMoney + mDeliverFee);
					payRefund(_realRefundMoney, cost, reason);
				} else {
					payRefund(mRefundMoney, cost, reason);
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.pay_refund_detail_hint3), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 退款申请
	 */
	private void payRefund(Double canRefundMoney, String cost, String reason) {
		// The amount comes from the locked field, so it normally equals the computed refund, or
		// that refund plus the fee.
		if (Double.valueOf(cost) > canRefundMoney) {
			Toast.makeText(getApplicationContext(), getString(R.string.pay_refund_detail_hint1), Toast.LENGTH_SHORT).show();
		} else {
			if (!Utils.isTextEmpty(reason)) {
				int isRefundDeliverFee = 0;
				// The server gets "1" only when the fee box is checked on the last refundable
				// item, and "0" otherwise.
				if (mOrderGoodsCanRefundCount == 1 && mCheckboxFee.isChecked()) {
					isRefundDeliverFee = 1;
				}
				// The dialog opened here is closed in taskFinished.
				showDialogCustom(1001);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UpdataOrderGoods,
						DataLoader.getInstance().refundCost(goods_json.optLong("id"), reason, Double.valueOf(cost), isRefundDeliverFee + ""), this);
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.pay_refund_detail_hint2), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initData() {
		showDialogCustom(1001);
		// Fetches the refund notice text shown in ll_refund_info.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetRefundInfo, null, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		// The dialog is closed before any early return, so a null or Error result does not leave
		// it open.
		removeDialogCustom();
		if (null == result) {
			return;
		}
		if (result instanceof Error) {
			Toast.makeText(RefundDetail.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		switch (taskType) {
		case TaskOrMethod_UpdataOrderGoods:
			if(result instanceof JSONObject){
				// Any result other than 1 shows the failure toast and keeps the form open, so the
				// user can try again.
				if (1 != ((JSONObject) result).optInt("result")) {
					Toast.makeText(RefundDetail.this, "退款操作失败", Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(RefundDetail.this, "退款操作成功", Toast.LENGTH_SHORT).show();
				// Only a reply whose result is 1 reaches the success toast.
				if (1 == ((JSONObject) result).optInt("result")) {
					setResult(RESULT_OK);
				}

				Intent intent = new Intent();
				intent.putExtra("OrderStatus", ((JSONObject) result).optString("orderStatus"));
				intent.putExtra("GoodStatus", ((JSONObject) result).optString("status"));
				intent.putExtra("money", _realRefundMoney);
				// This replaces the result set just above, so the caller always gets OK with the
				// status extras.
				setResult(RESULT_OK, intent);

				// Broadcasts message 26 with the order-goods id so other listeners can refresh.
				EventManager.getInstance().sendMessage(26, goods_json.optLong("id"));

				finish();
			}
			break;
		case TaskOrMethod_GetRefundInfo:
			if (result instanceof JSONObject) {
				JSONObject object = (JSONObject) result;
				// The panel stays hidden unless the info text is present and non-empty.
				if (object.has("info") && !Utils.isTextEmptyNull(object.optString("info"))) {
					findViewById(R.id.ll_refund_info).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_refund_info)).setText(object.optString("info"));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The soft keyboard is toggled closed after the default back handling, if the input method
		// is active.
		super.onBackPressed();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
