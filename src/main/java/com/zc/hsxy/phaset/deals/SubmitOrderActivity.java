/*
 * Shows an order form for one option of a group-buying item, lets the user step the quantity
 * between 1 and a maximum, and submits the order. onCreate parses two JSON strings from the Intent
 * into itemObject and detaillObj, takes the maximum quantity and unit price from them, and
 * initFindView fills the views. addAccount and subtractAccount read the quantity back from the
 * text field, keep it in range and recompute the total as unit price times quantity. onNowPayMoney
 * sends ids, quantity and total through DataLoader, and taskFinished shows failures as toasts or,
 * on success, opens the payment screen or the success screen depending on the order's paymentType.
 */
package com.zc.hsxy.phaset.deals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.pay.CommodityDetails;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单页面
 *
 */
public class SubmitOrderActivity extends BaseActivity {
	/**
	 * itemObject supplies the goods id, timeId, name, image and maxBuyNumber; detaillObj supplies
	 * the chosen option's id, name, digest and price.
	 */
	private JSONObject itemObject,detaillObj;
	/**
	 * goodCounts starts at 1 and is kept at 1 or more; maxBuyNumber is the upper limit, which only
	 * addAccount checks.
	 */
	private int maxBuyNumber,goodCounts = 1;
	/**
	 * accountPrice is always recomputed as unitPrice * goodCounts, e.g. 12.5 * 3 = 37.5, and is
	 * the value sent as "money".
	 */
	private double unitPrice,accountPrice;
	private TextView buyNumberTV,summaryPriceTV,subcommitTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		setTitleText(R.string.commitorder);
		try
		{
			// Both extras must be JSON object strings; on a JSONException the stack trace is
			// printed and any fields after the failing line keep their defaults.
			itemObject = new JSONObject(getIntent().getStringExtra("itemObject"));
			detaillObj = new JSONObject(getIntent().getStringExtra("detaillObj"));
			// maxBuyNumber is read as a string and parsed, so a missing or non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			maxBuyNumber = Integer.parseInt((itemObject.optString("maxBuyNumber")));
			unitPrice = detaillObj.optDouble("price");
			accountPrice = unitPrice * goodCounts;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				switch (msg.what) {
				default:
					break;
				}
			}
		});
		// Views are filled only after parsing, because initFindView reads both JSON objects and
		// the derived prices.
		initFindView();
	}

	private void initFindView(){
		ImageLoader.getInstance().displayImage(itemObject.optString("image"), ((ImageView)findViewById(R.id.imageLogo)), ImageLoaderConfigs.displayImageOptionsBg);
		((TextView)findViewById(R.id.shopOrderName)).setText(itemObject.optString("name"));
		((TextView)findViewById(R.id.rooms)).setText(detaillObj.optString("name"));
		((TextView)findViewById(R.id.peoples)).setText(detaillObj.optString("digest"));
		((TextView)findViewById(R.id.price_tv)).setText("¥ " + new DecimalFormat(getString(R.string.pay_commodity_details_format)).format(unitPrice));
		// The quantity text field is the value addAccount and subtractAccount read back, so a
		// number typed into it by hand is picked up on the next tap.
		buyNumberTV = (TextView)findViewById(R.id.editInput);
		buyNumberTV.setText(""+goodCounts);
		summaryPriceTV = (TextView)findViewById(R.id.countMoney);
		summaryPriceTV.setText(String.format(getString(R.string.price_avator), new DecimalFormat(getString(R.string.pay_commodity_details_format)).format(accountPrice)));
		subcommitTV = (TextView)findViewById(R.id.subcommit);
	}

	public void onNowPayMoney(View view){
		// The progress dialog 1001 stays up until taskFinished calls removeDialogCustom.
		showDialogCustom(1001);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("goodsId", itemObject.optInt("id"));
		param.put("count", goodCounts);
		param.put("money", accountPrice);
		param.put("detailId", detaillObj.optInt("id"));
		param.put("timeId", itemObject.optInt("timeId"));
		// The response arrives in taskFinished with this task type.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingSaveNewOrder, param, this);
	}

	/**
	 * 处理请求之后的结果
	 */
	@Override
	public void taskFinished(TaskType taskType, Object values, boolean reLoad) {
		super.taskFinished(taskType, values, reLoad);
		// The dialog is dismissed before inspecting the result, so it closes on failure as well as
		// on success.
		removeDialogCustom();
		if(values != null){
			// An Error, Exception or String result counts as a failure and only its message is
			// toasted; any other value is handled as the response payload.
			if(values instanceof Error){
				Toast.makeText(this, ((Error)values).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(values instanceof Exception){
				Toast.makeText(this, ((Exception)values).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(values instanceof String){
				Toast.makeText(this, (String)values, Toast.LENGTH_SHORT).show();
			}else{
				switch (taskType) {
				case TaskOrMethod_GroupBuyingSaveNewOrder:
					if(values instanceof JSONObject){
						if(((JSONObject)values).has("item")){
							JSONObject orderObject = ((JSONObject)values).optJSONObject("item");
							//不等于2为需要走支付逻辑
							if(orderObject.has("paymentType")){
								// paymentType 1 opens the payment screen with the server's order
								// number, id, money and payTools; 2 opens the success screen with
								// the order id; any other value starts neither.
								switch (orderObject.optInt("paymentType")) {
								case 1://走支付逻辑
									Intent intent_pay = new Intent(this, CommodityDetails.class);
									intent_pay.putExtra("orderNum", orderObject.optString("orderNum"));
									intent_pay.putExtra("id_groupbuying", orderObject.optString("id"));
									intent_pay.putExtra("name",itemObject.optString("name"));
									// The amount passed on is the server's "money", not the
									// locally computed accountPrice.
									intent_pay.putExtra("money",orderObject.optDouble("money"));
									intent_pay.putExtra("pay_show", ((JSONObject)values).optString("payTools"));
									intent_pay.putExtra("pay_type", 2);
									startActivity(intent_pay);
									finish();
									break;
								case 2://直接跳转购买成功界面
									startActivity(new Intent(this, BuySuccessActivity.class)
									.putExtra("orderId", orderObject.optLong("id")));
									finish();
									break;
								}
								// Whenever the order has a paymentType, finish is also posted to
								// run 1000 ms later.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, 1000);
							}
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * 添加数量
	 */
	public void addAccount(View view) {
		// Empty text resets the quantity to 1 instead of parsing it.
		if(TextUtils.isEmpty(buyNumberTV.getText().toString().trim())){
			goodCounts = 1;
			accountPrice = unitPrice * goodCounts;
			buyNumberTV.setText(""+goodCounts);
			summaryPriceTV.setText(String.format(getString(R.string.price_avator), Utils.doubleFormatOne(this, accountPrice)));
		}else{
			// Text that is not an integer makes Integer.valueOf throw NumberFormatException.
			goodCounts = Integer.valueOf(buyNumberTV.getText().toString().trim());
			// With a maximum of 5, a count of 4 becomes 5, and a count of 5 stays 5 and shows the
			// limit toast.
			if(goodCounts < maxBuyNumber){
				goodCounts++;
				accountPrice = unitPrice * goodCounts;
			}else{
				Toast.makeText(this, String.format(getString(R.string.most_more_number), ""+maxBuyNumber), Toast.LENGTH_SHORT).show();
				// The total is recomputed even at the limit so it matches a count typed by hand.
				accountPrice = unitPrice * goodCounts;
			}
			buyNumberTV.setText(""+goodCounts);
			summaryPriceTV.setText(String.format(getString(R.string.price_avator), Utils.doubleFormatOne(this, accountPrice)));
		}
	}

	/**
	 * 减少数量
	 */
	public void subtractAccount(View view) {
		if(TextUtils.isEmpty(buyNumberTV.getText().toString().trim())){
			goodCounts = 1;
			accountPrice = unitPrice * goodCounts;
			buyNumberTV.setText(""+goodCounts);
			summaryPriceTV.setText("¥ " + Utils.doubleFormatOne(this, accountPrice));
		}else{
			goodCounts = Integer.valueOf(buyNumberTV.getText().toString().trim());
			// Decrement, then floor at 1: 3 becomes 2, and 1 becomes 0 and is reset to 1.
			goodCounts--;
			if(goodCounts <= 1){
				goodCounts = 1;
			}
			accountPrice = unitPrice * goodCounts;
			buyNumberTV.setText(""+goodCounts);
			summaryPriceTV.setText(String.format(getString(R.string.price_avator), Utils.doubleFormatOne(this, accountPrice)));
		}
	}
}
