/*
 * Shows one group-buying order and lets the user pay for it, evaluate it, or confirm a scanned
 * code. Normally onCreate loads order info for the "id" extra; with the QRcode extra set it first
 * sends the scanned verifyCode to the confirm request, whose reply gives the order id that is then
 * loaded the same way. taskFinished fills itemObject, labelList, verifyList and payTools from the
 * info reply, and the grid, list and click handlers read those fields, so they show nothing until
 * it arrives. Paying first checks that the order exists before opening the payment screen, and a
 * finished evaluation reloads the info.
 */
package com.zc.hsxy.phaset.deals;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.util.StaticGridView;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.pay.CommodityDetails;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 团购订单信息
 */
public class CheckOrderInfoActivity extends BaseActivity
{
	/**
	 * Request code for the evaluation screen, matched again in onActivityResult.
	 */
	public final static int	EVALUATE_ORDER_INFO	= 0x66;

	/**
	 * Payment tools from the order info; an empty value stops the payment screen from opening.
	 */
	private String			payTools;

	/**
	 * Null until an info reply with an "item" arrives; the combo click checks for that.
	 */
	private JSONObject		itemObject;

	private JSONArray		labelList;

	private ContentAdapter	lableAdapter;

	private JSONArray		verifyList;

	private ContentAdapter	verifyAdapter;

	/**
	 * Order id used for reloads, payment and evaluation: taken from the "id" extra, or in QR mode
	 * from the confirm reply.
	 */
	private long			currentid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_order_info);
		setTitleText(this.getResources().getString(R.string.groupbuying_order_info));

		if (getIntent().getBooleanExtra("QRcode", false))
		{
			String verifyCode = getIntent().getStringExtra("verifyCode");
			// An empty code only shows an alert and sends no request, so no order data is loaded.
			if (!com.util.Utils.isTextEmpty(verifyCode))
			{
				showDialogCustom(1001);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("verifyCode", verifyCode);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingConfirmOrder, params, CheckOrderInfoActivity.this);
			}
			else
			{
				Utils.alertDialog(CheckOrderInfoActivity.this, getResources().getString(R.string.qrcode_dialog));
			}
		}
		else
		{
			// A missing "id" extra becomes 0.
			currentid = getIntent().getLongExtra("id", 0);
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetOrderInfo, DataLoader.getInstance().getGroupBuyingGoodsInfo(currentid), CheckOrderInfoActivity.this);
		}

		findViewById(R.id.orderCombo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Ignored until order info has loaded.
				if (itemObject != null)
				{
					startActivity(new Intent(CheckOrderInfoActivity.this, GroupBuyDetailActivity.class)
							.putExtra("id", itemObject.optLong("goodsId")));
				}
			}
		});

		final StaticGridView gridView = (StaticGridView) findViewById(R.id.orderLabelGridview);
		gridView.setAdapter(lableAdapter = new ContentAdapter() {

			@Override
			public int getCount()
			{
				// A null or empty labelList gives zero cells.
				return labelList != null && labelList.length() > 0 ? labelList.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup container)
			{
				if (convertView == null)
				{
					convertView = View.inflate(CheckOrderInfoActivity.this, R.layout.item_groupbuying_info_lable, null);
				}

				((TextView) convertView.findViewById(R.id.lableText)).setText(labelList.optString(position));
				return convertView;
			}
		});

		final ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.carDollarsListview);
		listView.setAdapter(verifyAdapter = new ContentAdapter() {

			@Override
			public int getCount()
			{
				return verifyList != null && verifyList.length() > 0 ? verifyList.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup container)
			{
				if (convertView == null)
				{
					convertView = View.inflate(CheckOrderInfoActivity.this, R.layout.item_groupbuying_order_verify, null);
				}
				((TextView) convertView.findViewById(R.id.numberText)).setText(String.format(
						getResources().getString(R.string.mycardollars_text2), String.valueOf(position + 1)));
				// The code is passed through Utils.spaceAt4 before display.
				String verifyCode = Utils.spaceAt4(verifyList.optJSONObject(position).optString(
						"verifyCode"));
				((TextView) convertView.findViewById(R.id.verifyCode)).setText(verifyCode);

				TextView status = (TextView) convertView.findViewById(R.id.status);
				// Status 2 uses the main tone colour and statuses 3 to 5 use grey; any other value
				// leaves the text and colour the row already had.
				switch (verifyList.optJSONObject(position).optInt("verifyStatus"))
				{
					case 2:
						status.setText(getResources().getString(R.string.status_waiting_consume));
						status.setTextColor(getResources().getColor(R.color.color_main_tone));
						break;
					case 3:
						status.setText(getResources().getString(R.string.status_used));
						status.setTextColor(Color.parseColor("#999999"));
						break;
					case 4:
						status.setText(getResources().getString(R.string.status_outof_date));
						status.setTextColor(Color.parseColor("#999999"));
						break;
					case 5:
						status.setText(getResources().getString(R.string.status_evaluated));
						status.setTextColor(Color.parseColor("#999999"));
						break;
				}
				return convertView;
			}
		});

		// A message whose what is 0x35 closes this screen; other values are ignored.
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 0x35:
						finish();
						break;
				}
			}
		});

	}

	@Override
	public void taskIsCanceled(TaskType type)
	{
		super.taskIsCanceled(type);
		// A cancelled task closes the screen whichever request it was.
		finish();
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory)
	{
		super.taskFinished(type, result, isHistory);
		// Error, Exception and String results are failures: for the confirm request they show an
		// alert and the screen stays open, for other requests a toast is shown and the screen
		// closes. A null result does nothing.
		if (result != null)
		{
			if (result instanceof Error)
			{
				if (type == TaskType.TaskOrMethod_GroupBuyingConfirmOrder)
				{
					Utils.alertDialog(CheckOrderInfoActivity.this, ((Error) result).getMessage());
				}
				else
				{
					Toast.makeText(CheckOrderInfoActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			else if (result instanceof Exception)
			{
				if (type == TaskType.TaskOrMethod_GroupBuyingConfirmOrder)
				{
					Utils.alertDialog(CheckOrderInfoActivity.this, ((Exception) result).getMessage());
				}
				else
				{
					Toast.makeText(CheckOrderInfoActivity.this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			else if (result instanceof String)
			{
				if (type == TaskType.TaskOrMethod_GroupBuyingConfirmOrder)
				{
					Utils.alertDialog(CheckOrderInfoActivity.this, (String) result);
				}
				else
				{
					Toast.makeText(CheckOrderInfoActivity.this, (String) result, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			else
			{
				switch (type)
				{
					case TaskOrMethod_GroupBuyingOrderIsExist:
						// Reply to the existence check sent by the pay button; any non-failure
						// result lets payment go ahead.
						removeDialogCustom();

						// The intent carries the order number, id, name, amount and payTools taken
						// from itemObject.
						if (!com.util.Utils.isTextEmpty(payTools))
						{
							Intent intent_pay = new Intent(CheckOrderInfoActivity.this, CommodityDetails.class);
							intent_pay.putExtra("orderNum", itemObject.optString("orderNum"));
							intent_pay.putExtra("id_groupbuying", itemObject.optString("id"));
							intent_pay.putExtra("name", itemObject.optString("name"));
							intent_pay.putExtra("money", itemObject.optDouble("money"));
							intent_pay.putExtra("pay_show", payTools);
							intent_pay.putExtra("groupbuyingPay", true);
							intent_pay.putExtra("pay_type", 2);
							startActivity(intent_pay);
						}
						else
						{
							Toast.makeText(CheckOrderInfoActivity.this, getString(R.string.paytool_null), Toast.LENGTH_SHORT).show();
						}

						break;
					case TaskOrMethod_GroupBuyingGetOrderInfo:
						removeDialogCustom();
						// The order layout is shown even when the reply lacks "item", in which
						// case it stays unfilled.
						findViewById(R.id.layout_orderInfo).setVisibility(View.VISIBLE);
						if (result instanceof JSONObject && ((JSONObject) result).has("item"))
						{
							itemObject = ((JSONObject) result).optJSONObject("item");
							ImageLoader.getInstance().displayImage(itemObject.optString("image"), (ImageView) findViewById(R.id.image_iv),
									ImageLoaderConfigs.displayImageOptionsBg);
							((TextView) findViewById(R.id.titlebar_tv)).setText(itemObject.optString("name"));
							((TextView) findViewById(R.id.infor_tv)).setText(itemObject.optString("digest"));

							if (itemObject.has("payTools"))
							{
								payTools = itemObject.optString("payTools");
							}

							// A detailNumber above 1 picks price_pattern, otherwise
							// price_pattern2; both show minPrice after Utils.doubleTransOne.
							if (itemObject.optInt("detailNumber") > 1)
							{
								((TextView) findViewById(R.id.price_tv)).setText(String.format(getString(R.string.price_pattern),
												String.valueOf(Utils.doubleTransOne(itemObject.optDouble( "minPrice")))));
							}
							else
							{
								((TextView) findViewById(R.id.price_tv)).setText(String.format(getString(R.string.price_pattern2),
												String.valueOf(Utils.doubleTransOne(itemObject.optDouble( "minPrice")))));
							}

							// Without "labelList" the previous labels, if any, are kept.
							if (itemObject.has("labelList"))
							{
								labelList = itemObject.optJSONArray("labelList");
								if (lableAdapter != null)
								{
									lableAdapter.notifyDataSetChanged();
								}
							}
							((TextView) findViewById(R.id.orderNumber)).setText(itemObject.optString("orderNum"));
							((TextView) findViewById(R.id.orderTime)).setText(com.util.Utils.getAlmostTime(CheckOrderInfoActivity.this,
									itemObject.optLong("createDate")));
							((TextView) findViewById(R.id.orderPrice)).setText("¥ "
									+ new DecimalFormat(getString(R.string.pay_commodity_details_format)).format(itemObject
											.optDouble("money")));

							// Status values other than 1 to 5 leave the containers and buttons as
							// they are.
							switch (itemObject.optInt("status"))
							{
								case 1:// 未支付
									findViewById(R.id.carDollarContainer).setVisibility(View.GONE);
									findViewById(R.id.payMoneyTimeContainer).setVisibility(View.GONE);
									TextView mPayMoneyBtn = (TextView) findViewById(R.id.payMoneyBtn);

									mPayMoneyBtn.setVisibility(View.VISIBLE);
									mPayMoneyBtn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v)
										{
											showDialogCustom(1001);
											// payTools is read again at tap time, so the
											// existence-check reply uses the current value.
											payTools = itemObject.optString("payTools");
											HashMap<String, Object> params = new HashMap<String, Object>();
											// In QR mode currentid is the id named by the confirm
											// reply; orderNum is sent as
											// well.
											params.put("id", currentid);
											params.put("orderNum", itemObject.optString("orderNum"));
											DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingOrderIsExist, params, CheckOrderInfoActivity.this);

										}
									});
									break;
								case 2:// 待消费
									findViewById(R.id.carDollarContainer).setVisibility(View.VISIBLE);
									findViewById(R.id.payMoneyTimeContainer).setVisibility(View.VISIBLE);
									findViewById(R.id.payMoneyBtn).setVisibility(View.GONE);
									// optString gives an empty string when paymentDate is absent,
									// which hides the payment time row.
									if (!com.util.Utils.isTextEmpty(itemObject.optString("paymentDate")))
									{
										((TextView) findViewById(R.id.payTime)).setText(com.util.Utils.getAlmostTime(
												CheckOrderInfoActivity.this, itemObject.optLong("paymentDate")));
									}
									else
									{
										findViewById(R.id.payMoneyTimeContainer).setVisibility(View.GONE);
									}
									((TextView) findViewById(R.id.validity)).setText(String.format(getResources().getString(R.string.validity), com.util.Utils.getAlmostTimeDay(
											CheckOrderInfoActivity.this, itemObject.optLong("expireTime"))));
									((TextView) findViewById(R.id.evaluationBtn)).setVisibility(View.GONE);
									// verifyList is only replaced when the key is present;
									// otherwise the earlier list stays shown.
									if (itemObject.has("verifyList"))
									{
										verifyList = itemObject.optJSONArray("verifyList");
										if (verifyAdapter != null)
										{
											verifyAdapter.notifyDataSetChanged();
										}
									}
									break;
								case 3:// 已消费
								case 4:// 已过期
								case 5:// 已评价
									findViewById(R.id.carDollarContainer).setVisibility(View.VISIBLE);
									findViewById(R.id.payMoneyTimeContainer).setVisibility(View.VISIBLE);
									findViewById(R.id.payMoneyBtn).setVisibility(View.GONE);
									if (!com.util.Utils.isTextEmpty(itemObject.optString("paymentDate")))
									{
										((TextView) findViewById(R.id.payTime)).setText(com.util.Utils.getAlmostTime(
												CheckOrderInfoActivity.this, itemObject.optLong("paymentDate")));
									}
									else
									{
										findViewById(R.id.payMoneyTimeContainer).setVisibility(View.GONE);
									}
									((TextView) findViewById(R.id.validity)).setText(String.format(getResources().getString(R.string.validity), com.util.Utils.getAlmostTimeDay(
											CheckOrderInfoActivity.this, itemObject.optLong("expireTime"))));
									// Only status 3 offers evaluation; its result comes back to
									// onActivityResult under EVALUATE_ORDER_INFO.
									if (itemObject.optInt("status") == 3)
									{
										((TextView) findViewById(R.id.evaluationBtn)).setVisibility(View.VISIBLE);
										findViewById(R.id.evaluationBtn).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v)
											{
												startActivityForResult(new Intent(CheckOrderInfoActivity.this, GroupBuyPublishEvaluationActivity.class)
														.putExtra("orderId", currentid), EVALUATE_ORDER_INFO);
											}
										});
									}
									else
									{
										((TextView) findViewById(R.id.evaluationBtn)).setVisibility(View.GONE);
									}
									if (itemObject.has("verifyList"))
									{
										verifyList = itemObject.optJSONArray("verifyList");
										if (verifyAdapter != null)
										{
											verifyAdapter.notifyDataSetChanged();
										}
									}
									break;
							}

							// In QR mode the code list is hidden after the status branch,
							// overriding what statuses 2 to 5 set.
							if (getIntent().getBooleanExtra("QRcode", false))
							{
								findViewById(R.id.carDollarContainer).setVisibility(View.GONE);
							}
						}
						break;

					case TaskOrMethod_GroupBuyingConfirmOrder:
						// Success shows the consumed banner and a toast, then loads the order
						// info; the loading dialog from onCreate stays until that info reply
						// removes it.
						if (result instanceof JSONObject && ((JSONObject) result).has("item"))
						{
							findViewById(R.id.success_consumer).setVisibility(View.VISIBLE);
							findViewById(R.id.line_seperation).setVisibility(View.VISIBLE);

							Toast.makeText(CheckOrderInfoActivity.this, getString(R.string.qrcode_dialog_success), Toast.LENGTH_LONG).show();

							// A missing orderId becomes 0, and that id is loaded.
							currentid = ((JSONObject) result).optJSONObject("item").optLong("orderId");
							DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetOrderInfo,
									DataLoader.getInstance().getGroupBuyingGoodsInfo(currentid), CheckOrderInfoActivity.this);
						}
						break;

				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case EVALUATE_ORDER_INFO:
            	// Only an OK result reloads the order, which refreshes its status and the
            	// evaluation button; any other result leaves the screen unchanged.
            	if(resultCode == RESULT_OK )
            	{
            		showDialogCustom(1001);
            		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetOrderInfo, DataLoader.getInstance().getGroupBuyingGoodsInfo(currentid), CheckOrderInfoActivity.this);
            	}
            		
                break;

        }
	}
}
