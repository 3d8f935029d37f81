/*
 * Runs the checkout screen for a shopping cart that spans one or more shops. It parses the cart
 * JSON from the launching intent into mShoppingCarArr and builds one card per shop, with its
 * goods, delivery method, offers list and shop total. It then shows a grand total in total_price.
 * Each shop's delivery mode is kept in mMeansMap: 0 is the mode hasDeliver treats as home
 * delivery, and 1 is the store_buyer_way mode. offerOrDiscount writes the chosen offer's amounts
 * back into the cart objects through saveData, and comBination reads those amounts to build the
 * save-order request. The shipping address comes from the address-list task result in taskFinished
 * and from EventManager messages handled in initEventHandler. Submitting starts the save-order
 * task, and taskFinished then opens either a finish screen or a payment screen, depending on
 * mPayType.
 */
package com.zc.hsxy.store;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.ListViewForScrollView;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.data.Deliver;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.entity.FullDiscountEntity;
import com.zc.hsxy.pay.CommodityDetails;
import com.zc.hsxy.phaset_unlinkage.MaxTextLengthFilter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreCheckOrderActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult accepts, together with RESULT_OK, before copying the
	 * returned name, phone and address into the header.
	 */
	private static final int REQUEST_CODE = 1;
	/**
	 * Address items from the last address-list result. When this is null or empty, the submit
	 * button shows the add-address dialog instead of sending an order.
	 */
	private JSONArray mAddressList;
	/**
	 * One JSON object per shop, parsed from the "ShoppingCar" extra. onCreate and saveData add
	 * discount fields to these objects, and comBination sends them.
	 */
	private JSONArray mShoppingCarArr;
	/**
	 * Header block showing the consignee, phone and address. The submit handler reads its text
	 * views back to build the Deliver.
	 */
	private LinearLayout mListViewHeaderView;
	/**
	 * Request body built by comBination. It is kept as a field because the save-order result
	 * handler reads its "data" array to name the goods for the payment screen.
	 */
	private JSONObject newJsonObj = new JSONObject();
	/**
	 * Grand total, rounded to two decimals by setAllPrices. It is sent as the request's top-level
	 * "money" and passed on as "money" to CommodityDetails.
	 */
	private double allPrices = 0;
	/** 配送方式 popwindow **/
	private PopupWindow mPopWindowForList;
	/**
	 * Content view of the delivery-mode popup, inflated again each time onSendGoodsClick opens it.
	 * The option listeners read their tick images through this field.
	 */
	private View view;
	/**
	 * Success hint popup created by showDialogToast. Two delayed runnables each dismiss it if it
	 * is still showing.
	 */
	private PopupWindow popWindow;
	/** 是否需要刷新 **/
	private boolean isRefresh = false;
	/** 是否需要刷新 **/
	private boolean isRefresh_tolist = false;
	/**
	 * Chosen payment type, either "1" or "2". After a successful submit, "2" leads to
	 * StorePayFinishActivity and any other value leads to the payment flow.
	 */
	private String mPayType;
	/**
	 * Kept so onDestroy can unregister the same handler instance from EventManager.
	 */
	Handler mHandlerAddress;
	/**
	 * Id of the address shown in the header. Event codes 30 and 20 act only when their payload id
	 * matches this value.
	 */
	String mCurrentAddressId = null;
	/**
	 * Consignee details for the shown address. The event handlers fill it only while it is null,
	 * and the address-list result replaces it.
	 */
	Deliver mCurrentDeliver;
	/**
	 * Building of the current address, passed into the Deliver that the submit handler builds.
	 */
	private String mbuilding;

	/**
	 * Position of the shown address in the address list, passed to StoreAddressPickerActivity as
	 * "index".
	 */
	int mAddressIndex = 0;
	/**
	 * Delivery mode per shop, keyed by the shopId string. Shops that share a shopId share one
	 * entry.
	 */
	HashMap<String, Integer> mMeansMap = new HashMap<String, Integer>();
	/**
	 * One DiscountAdapter per shop card, in cart order. setAllPrices indexes it only once its size
	 * equals the cart length.
	 */
	List<DiscountAdapter> adapterList = new ArrayList<DiscountAdapter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers the activity with the application; onDestroy removes it again.
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		// Clears BaseActivity's main layout before store_order replaces the content.
		mMainLayout.removeAllViews();
		setContentView(R.layout.store_order);

		// A missing or malformed extra leaves mShoppingCarArr null. The early return below then
		// skips the views, the address request and the event handler.
		String shoppingCar = getIntent().getStringExtra("ShoppingCar");
		try {
			mShoppingCarArr = new JSONArray(shoppingCar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mShoppingCarArr == null || mShoppingCarArr.length() == 0) {
			return;
		}

		// Sets the three discount amounts of each shop to "0" so comBination always finds them. It
		// also seeds mMeansMap from "deliver": exactly "1" gives mode 1, while "0,1", "0" or an
		// empty value gives mode 0.
		for (int i = 0; i < mShoppingCarArr.length(); i++) {
			JSONObject obj = mShoppingCarArr.optJSONObject(i);
			try {
				obj.put("discountMoney", "0");
				obj.put("fullDiscountMoney", "0");
				obj.put("firstDiscountMoney", "0");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (obj != null) {
				String deliverType = obj.optString("deliver");
				if (!Utils.isTextEmpty(deliverType)
						&& deliverType.equalsIgnoreCase("1")) {
					mMeansMap.put(obj.optString("shopId"), 1);
				} else {
					mMeansMap.put(obj.optString("shopId"), 0);
				}
			}
		}

		// 初始化view
		initView();
		// 设置所有商店消费价格
		setAllPrices(0, 0);
		// 设置listview
		initViewGroup();

		// 刷新地址列表
		showDialogCustom(1001);
		// Fetches the user's addresses. The reply arrives in taskFinished, which also removes the
		// dialog 1001 shown just before.
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_UserAddressListUserAddress, null, this);
		// 请求回调处理
		initEventHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// isRefresh is set by event 30 when the shown address was saved elsewhere, so the list is
		// reloaded when the screen returns.
		if (isRefresh) {
			isRefresh = false;
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_UserAddressListUserAddress, null,
					this);
		}

		// When this flag is set, the header goes back to its add-address state, hiding the address
		// block and its arrow.
		if (isRefresh_tolist) {
			isRefresh_tolist = false;
			mListViewHeaderView
					.findViewById(R.id.store_add_address).setVisibility(View.VISIBLE);
			mListViewHeaderView
					.findViewById(R.id.store_order_layout).setVisibility(View.GONE);
			mListViewHeaderView
					.findViewById(R.id.store_order_arrow).setVisibility(View.GONE);
		}
	}

	/**
	 * Wires the submit button, the two payment choices and the back button. It reads the first
	 * cart entry, so the cart must already be non-empty.
	 */
	private void initView() {

		findViewById(R.id.pay_finish).setOnClickListener(
				new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						// With no address at all, the dialog offers StoreAddAddressActivity,
						// flagged with "isFromOrder".
						if (mAddressList == null
								|| mAddressList.length() == 0) {
							new AlertDialog.Builder(StoreCheckOrderActivity.this)
									.setCancelable(false)
									.setMessage(
											getResources()
													.getString(
															R.string.add_address_null))
									.setPositiveButton(
											getResources().getString(
													R.string.go_add_address),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent intent = new Intent(
															StoreCheckOrderActivity.this,
															StoreAddAddressActivity.class);
													intent.putExtra("isFromOrder",
															true);
													startActivity(intent);
												}
											})
									.setNegativeButton(
											getResources()
													.getString(
															R.string.store_shopping_car_cancle),
											null).show();

						} else {
							// Every non-empty header address text starts with the
							// goods_consignee_shopname2 label and a space. A text under five
							// characters is therefore treated as having no address.
							String address1 = ((TextView)mListViewHeaderView.findViewById(R.id.store_address)).getText().toString();

							if (Utils.isTextEmpty(address1) || address1.length() < 5) {
								new AlertDialog.Builder(StoreCheckOrderActivity.this).setCancelable(false)
										.setMessage(getResources().getString(R.string.add_address_null))
										.setPositiveButton(getResources().getString(R.string.go_add_address),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Intent intent = new Intent(StoreCheckOrderActivity.this,
																StoreAddAddressActivity.class);
														intent.putExtra("isFromOrder", true);
														startActivity(intent);
													}
												}).setNegativeButton(getResources().getString(R.string.store_shopping_car_cancle), null).show();
								return;
							}

							// Keeps what follows the first five characters, which is the address
							// without its label prefix.
							String address = address1.substring(5);
							// Removes the goods_consignee label from the name. Names set by the
							// event handler have no label, and replace leaves them unchanged.
							String name = ((TextView) mListViewHeaderView.findViewById(R.id.store_consignee)).getText().toString().
									replace(getResources().getString(R.string.goods_consignee), "");
							String phone = ((TextView) mListViewHeaderView.findViewById(R.id.store_consignee_phone)).getText().toString();

							// The address, name and phone are required only when at least one shop
							// uses delivery mode 0, so an order where every shop uses mode 1 may
							// go out with blanks.
							if (hasDeliver() && (Utils.isTextEmpty(address) || Utils.isTextEmpty(name) || Utils.isTextEmpty(phone))) {
								Toast.makeText(StoreCheckOrderActivity.this,
										getResources().getString(R.string.selcted_address_null), Toast.LENGTH_SHORT)
										.show();
							} else {
								showDialogCustom(1001);
								// The Deliver is built from the header's visible text, not from
								// mCurrentDeliver. The building comes from mbuilding.
								Deliver deliver = new Deliver(address, name,
										phone, mbuilding);
								// comBination serializes every shop into the request. The reply is
								// handled in taskFinished under TaskOrMethod_OrdersSaveNewOrders.
								DataLoader
										.getInstance()
										.startTaskForResult(
												TaskType.TaskOrMethod_OrdersSaveNewOrders,
												DataLoader.getInstance()
														.setsaveOrders(
																comBination(
																		mShoppingCarArr,
																		deliver)),
												StoreCheckOrderActivity.this);
							}
						}
					}
				});

		// The first shop's payType decides the payment options for the whole order. For "1,2", the
		// second block selects cash, and the third block then shows both options and selects
		// online again with mPayType "1".
		String payType = mShoppingCarArr.optJSONObject(0).optString("payType") ;
		if (payType.contains("1")) {
			findViewById(R.id.tv_store_pay_online).setVisibility(View.VISIBLE);
			findViewById(R.id.store_pay_online).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.store_pay_online)).setImageResource(R.drawable.list_red_option_tick);
			((ImageView) findViewById(R.id.store_goods_cash)).setImageResource(R.drawable.list_option_no);
			mPayType = "1";
		}
		if (payType.contains("2")) {
			findViewById(R.id.tv_store_goods_cash).setVisibility(View.VISIBLE);
			findViewById(R.id.store_goods_cash).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.store_pay_online)).setImageResource(R.drawable.list_option_no);
			((ImageView) findViewById(R.id.store_goods_cash)).setImageResource(R.drawable.list_red_option_tick);
			mPayType = "2";
		}
		if (payType.contains("1") && payType.contains("2")) {
			findViewById(R.id.tv_store_pay_online).setVisibility(View.VISIBLE);
			findViewById(R.id.store_pay_online).setVisibility(View.VISIBLE);
			mPayType = "1";

			findViewById(R.id.tv_store_goods_cash).setVisibility(View.VISIBLE);
			findViewById(R.id.store_goods_cash).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.store_pay_online)).setImageResource(R.drawable.list_red_option_tick);
			((ImageView) findViewById(R.id.store_goods_cash)).setImageResource(R.drawable.list_option_no);

		}

		// Both payment icons act as one radio group: each click ticks its own icon, clears the
		// other and sets mPayType.
		findViewById(R.id.store_pay_online).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ImageView) findViewById(R.id.store_pay_online))
								.setImageResource(R.drawable.list_red_option_tick);
						((ImageView) findViewById(R.id.store_goods_cash))
								.setImageResource(R.drawable.list_option_no);

						mPayType = "1";
					}
				});

		findViewById(R.id.group_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StoreCheckOrderActivity.this.finish();
					}
				});

		findViewById(R.id.store_goods_cash).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ImageView) findViewById(R.id.store_pay_online))
								.setImageResource(R.drawable.list_option_no);
						((ImageView) findViewById(R.id.store_goods_cash))
								.setImageResource(R.drawable.list_red_option_tick);

						mPayType = "2";
					}
				});
	}

	private void initViewGroup() {
		// 设置所有商品价格
		((TextView) findViewById(R.id.total_price)).setText(getResources()
				.getString(R.string.money_sigh) + new DecimalFormat("0.00").format(allPrices));

		// Tapping the header opens the address picker at the current index. The selection comes
		// back as event 18.
		mListViewHeaderView = (LinearLayout) findViewById(R.id.head_view);
		mListViewHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(StoreCheckOrderActivity.this,
						StoreAddressPickerActivity.class);
				intent.putExtra("index", mAddressIndex);
				startActivity(intent);
			}
		});

		LinearLayout mGoodsListLayout = (LinearLayout) findViewById(R.id.view_group);
		// The cards are added in cart order. comBination relies on this when it reads child i to
		// get shop i's customer message.
		mGoodsListLayout.removeAllViews();

		if (mShoppingCarArr == null) {
			return;
		}

		// Builds one card per shop: its header, the delivery mode, an offers list, the shop total
		// and the goods rows.
		for (int shopIndex = 0; shopIndex < mShoppingCarArr.length(); shopIndex++) {
			final JSONObject obj_shop = mShoppingCarArr.optJSONObject(shopIndex);
			final View convertView = LayoutInflater.from(this).inflate(R.layout.store_check_order_list_item, null);
			convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			((TextView) convertView.findViewById(R.id.store_name)).setText(obj_shop.optString("shopName"));
			((EditText)convertView.findViewById(R.id.et_customer_message)).setFilters(new InputFilter[]{new MaxTextLengthFilter(this, R.string.text_not_exceed_word,100)});
			((TextView) convertView.findViewById(R.id.store_my_order_count)).setText(String.format(
							getResources().getString(R.string.sum_to_order),obj_shop.optString("totality")));

			((TextView) convertView
							.findViewById(R.id.textview_deliver_address)).setText(getResources().getString(R.string.goods_consignee_shopname)  +obj_shop.optString("address"));
			// The message field requests focus here. The getFocus view takes focus last, at the
			// end of this method.
			convertView.findViewById(R.id.et_customer_message).setClickable(true);
			convertView.findViewById(R.id.et_customer_message).requestFocus();
			convertView.findViewById(R.id.et_customer_message).requestFocusFromTouch();

			// A deliver value of exactly "1" labels the card with store_buyer_way and hides the
			// freight row. Any other value shows store_shopping_delivery.
			String deliverType = obj_shop.optString("deliver");
			if (!Utils.isTextEmpty(deliverType)
					&& deliverType.equalsIgnoreCase("1")) {
				convertView.findViewById(R.id.order_freight).setVisibility(
						View.GONE);

				((TextView) convertView.findViewById(R.id.store_shopping_delivery))
						.setText(getResources().getString(
								R.string.store_buyer_way));
			} else {
				convertView.findViewById(R.id.order_freight).setVisibility(
						View.VISIBLE);

				((TextView) convertView.findViewById(R.id.store_shopping_delivery))
						.setText(getResources().getString(
								R.string.store_shopping_delivery));
			}

			// A single mode without a comma disables the delivery-mode switch and hides its arrow.
			// A comma list such as "0,1", or an empty value, lets the user choose.
			if (!Utils.isTextEmpty(deliverType) && !deliverType.contains(",")) {
				convertView.findViewById(R.id.store_send_goods).setEnabled(false);
				convertView.findViewById(R.id.arrow).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.store_send_goods).setEnabled(true);
				convertView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			}

			// Freight shown in the order_freight row. It is set to zero below when mode 1 or free
			// shipping applies.
			double deliverFee = obj_shop.optDouble("deliverFee");
			// "money" includes freight, so the goods amount is money minus deliverFee. For
			// example, money 55 with deliverFee 5 gives 50.
			final double goodsMoney = Utils.aSubtract(obj_shop
					.optDouble("money"), obj_shop.optDouble("deliverFee"));

			// Goods amount at which delivery freight is waived. It is only applied when above
			// zero.
			final double fullReduction = obj_shop.optDouble("fullReduction");
			final double newCustomerLimit = obj_shop.optDouble("newCustomerLimit",0.0);
			final double newCustomerDiscount = obj_shop.optDouble("newCustomerDiscount",0.0);
			// Offer rows for the adapter. Each entry is an object with a single key,
			// "fullDiscount", "discount" or "isFirst", holding the formatted amount.
			JSONArray mReduceArr = new JSONArray();
			final String isFirst = obj_shop.optString("isFirst");
			JSONArray fullDiscount = obj_shop.optJSONArray("fullDiscount");
			double discount = obj_shop.optDouble("discount",0.0);
			// Resets both rows to a default before the delivery mode decides their visibility
			// below.
			convertView.findViewById(R.id.order_freight).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.group_deliver_address).setVisibility(View.GONE);

			// 满减
			if (fullDiscount != null && fullDiscount.length() > 0) {
				// Tier amounts are read as doubles, with 0.0 for a missing field. The list is
				// ordered by FullDiscountEntity's own comparison.
				double allGoodsAmount = Utils.aSubtract(obj_shop.optDouble("money"), obj_shop.optDouble("deliverFee"));
				ArrayList<FullDiscountEntity> amountList = new ArrayList<FullDiscountEntity>();
				for (int k = 0; k < fullDiscount.length(); k++) {
					amountList.add(new FullDiscountEntity(fullDiscount.optJSONObject(k).optDouble("amount", 0.0), fullDiscount.optJSONObject(k).optDouble("discountAamount", 0.0)));
				}
				Collections.sort(amountList);

				// Scans from the last tier and keeps the first whose threshold the goods amount
				// reaches. With tiers 30→3 and 50→8 in that order, goods of 45 skip 50 and offer
				// "3.00".
				for (int k = amountList.size()-1; k >=0;k--) {
					if (allGoodsAmount >= amountList.get(k).getAmount()) {
						try {
							mReduceArr.put(new JSONObject().putOpt("fullDiscount", new DecimalFormat("0.00").format(amountList.get(k).getDiscountAamount())));
							break;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// The discount is a rate in tenths: 8 means paying 80%. The saving is the price times
			// number sum minus that sum times discount times 0.1, rounded to two decimals. For
			// example, 40 at rate 8 saves 40 − 32.00 = "8.00".
			if (discount > 0) {
				try {
					JSONArray goodsArr = obj_shop.optJSONArray("goods");
					double shopMoney = 0.0;
					for (int m = 0; m < goodsArr.length(); m++) {
						shopMoney += goodsArr.optJSONObject(m).optDouble(
								"price")
								* goodsArr.optJSONObject(m).optInt("number");
					}
					String discountMoney = new DecimalFormat("0.00")
							.format(shopMoney
									- Utils.round(Double.valueOf(shopMoney * discount * 0.1), 2).doubleValue());
					mReduceArr.put(new JSONObject().putOpt("discount",discountMoney));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The new-customer offer is listed only when isFirst is "1", the amount is positive
			// and the goods amount reaches newCustomerLimit.
			if (!Utils.isTextEmptyNull(isFirst) && isFirst.equalsIgnoreCase("1") && newCustomerDiscount > 0.0 && goodsMoney >= newCustomerLimit) {
				try {
					mReduceArr.put(new JSONObject().putOpt("isFirst", new DecimalFormat("0.00").format(newCustomerDiscount)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			final TextView tvShopAllCount = (TextView)convertView.findViewById(R.id.store_my_order_count_sum);

			ListViewForScrollView discountListview = (ListViewForScrollView)convertView.findViewById(R.id.listViewShopDiscount);
			// The adapter keeps the offers, the shop object and the current selection in
			// discountPosition. A tap moves the selection and recomputes this card's total and the
			// grand total.
			final DiscountAdapter discountAdapter = new DiscountAdapter(mReduceArr, this,obj_shop);
			discountListview.setAdapter(discountAdapter);
			discountListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					discountAdapter.setCurrentPosition(position);

					setShopAllCost(discountAdapter, tvShopAllCount);
				}
			});
			// Added in the same order as the cards, so setAllPrices can match adapter i with cart
			// entry i.
			adapterList.add(discountAdapter);

			// The initial shop total uses the adapter's preselected offer. offerOrDiscount also
			// records that offer's amounts in the cart entry.
			double shopAllPrices = offerOrDiscount(obj_shop, discountAdapter.getItem(discountAdapter.discountPosition));

			// In mode 1 no freight is charged. Freight is taken out of money only when deliver is
			// a comma list, so deliver "1" leaves money as it is.
			if (mMeansMap.get(obj_shop.optString("shopId")) == 1) {
				deliverFee = 0;
				if (obj_shop.optString("deliver").contains(",")) {
					shopAllPrices = Utils.aSubtract(shopAllPrices, obj_shop.optDouble("deliverFee"));
				}
				convertView.findViewById(R.id.order_freight).setVisibility(View.GONE);
				convertView.findViewById(R.id.group_deliver_address).setVisibility(View.VISIBLE);
				((TextView) convertView
						.findViewById(R.id.store_shopping_delivery))
						.setText(getResources().getString(
								R.string.store_buyer_way));
			} else if (goodsMoney >= fullReduction && fullReduction > 0) {
				shopAllPrices = Utils.aSubtract(shopAllPrices, obj_shop.optDouble("deliverFee"));
				deliverFee = 0;
			}

			// In mode 0 the freight row is shown only for a present, non-empty, non-zero
			// deliverFee. The row shows the local deliverFee, which may already be zero after free
			// shipping.
			if (mMeansMap.get(obj_shop.optString("shopId")) == 0) {
				((TextView) convertView.findViewById(R.id.store_shopping_delivery)).setText(getResources().getString(
								R.string.store_shopping_delivery));

				if (obj_shop.has("deliverFee")&& !Utils.isTextEmpty(obj_shop.optString("deliverFee"))
						&& obj_shop.optDouble("deliverFee", 0.00) != 0.00 ) {

					convertView.findViewById(R.id.order_freight).setVisibility(View.VISIBLE);

					((TextView) convertView
							.findViewById(R.id.store_my_order_sum))
							.setText(getResources()
									.getString(R.string.money_sigh) + new DecimalFormat("0.00").format(deliverFee));

				}else {
					convertView.findViewById(R.id.order_freight).setVisibility(View.GONE);
				}
			}

			// The shop total is formatted to two decimals with the money_sigh prefix.
			tvShopAllCount.setText(getResources()
					.getString(R.string.money_sigh) + new DecimalFormat("0.00").format(shopAllPrices));

			// 配送方式点击
			convertView.findViewById(R.id.store_send_goods).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the delivery-mode popup for this shop, bound to this card and
							// its adapter.
							onSendGoodsClick(obj_shop, convertView, discountAdapter,tvShopAllCount);
						}
					});

			// Adds one row per goods item, showing its name, variant, price, count and image.
			JSONArray mGoodsArr = obj_shop.optJSONArray("goods");
			((LinearLayout) convertView.findViewById(R.id.order_goods_list))
					.removeAllViews();
			for (int i = 0; i < mGoodsArr.length(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.store_order_list_item, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				JSONObject obj_goodsdetails = mGoodsArr.optJSONObject(i);
				((TextView) view.findViewById(R.id.store_my_order_goods_name))
						.setText(obj_goodsdetails.optString("goodsName"));
				// A non-empty newClasses text replaces the colour and spec pair, and the size view
				// is hidden.
				if (!Utils.isTextEmptyNull(obj_goodsdetails
						.optString("newClasses"))) {
					((TextView) view
							.findViewById(R.id.store_my_order_goods_color))
							.setText(obj_goodsdetails.optString("newClasses"));
					view.findViewById(R.id.store_my_order_goods_size)
							.setVisibility(View.GONE);
				} else {
					if (obj_goodsdetails.optString("colour") != null) {
						((TextView) view
								.findViewById(R.id.store_my_order_goods_color))
								.setText(obj_goodsdetails.optString("colour"));
					}
					if (obj_goodsdetails.optString("spec") != null) {
						((TextView) view
								.findViewById(R.id.store_my_order_goods_size))
								.setText(obj_goodsdetails.optString("spec"));
					}
				}
				((TextView) view.findViewById(R.id.store_my_order_goods_price))
						.setText(getResources()
								.getString(R.string.money_sigh) + new DecimalFormat("0.00").format(obj_goodsdetails
								.optDouble("price")));
				((TextView) view.findViewById(R.id.store_my_order_goods_sum))
						.setText("X" + obj_goodsdetails.optString("number"));
				// Loads the goods image asynchronously with the shared background display options.
				ImageLoader.getInstance().displayImage(
						obj_goodsdetails.optString("image"),
						(ImageView) view
								.findViewById(R.id.store_my_order_goods_images),
						ImageLoaderConfigs.displayImageOptionsBg);
				((LinearLayout) convertView.findViewById(R.id.order_goods_list))
						.addView(view);
			}
			((TextView) convertView.findViewById(R.id.tvGoodsCost))
					.setText(getResources().getString(R.string.money_sigh)
							+ new DecimalFormat("0.00").format(Utils.aSubtract(
									obj_shop.optDouble("money"),
									obj_shop.optDouble("deliverFee"))));

			// Appending here keeps each card's index equal to its cart index.
			mGoodsListLayout.addView(convertView);

		}

		// Gives focus to the getFocus view after all cards were built, so focus does not stay on
		// the message fields that requested it.
		findViewById(R.id.getFocus).setFocusable(true);
		findViewById(R.id.getFocus).setFocusableInTouchMode(true);
		findViewById(R.id.getFocus).requestFocus();
	}

	/**
	 * Registers a handler with EventManager for address events. Each message carries an Object[]
	 * payload in msg.obj, and the meaning of each slot depends on the code.
	 */
	private void initEventHandler(){
		EventManager.getInstance().setHandlerListenner(
				(mHandlerAddress = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// msg.obj must be an Object[] or null for this cast to succeed.
						Object objs[] = (Object[]) msg.obj;

						switch (msg.what) {
							case 30:
								// 保存默认地址
								if(mCurrentAddressId!=null){
									if(mCurrentAddressId.equalsIgnoreCase((String)objs[0])){
										// 地址有变化
										isRefresh = true;
									}
								}
								break;
							// Code 19 reloads the address list at once, without showing the
							// progress dialog.
							case 19:
								// 获取默认地址
								DataLoader.getInstance().startTaskForResult(
										TaskType.TaskOrMethod_UserAddressListUserAddress,
										null,
										StoreCheckOrderActivity.this);
								break;
							// Code 18 is an address selection: slots hold name, phone, address,
							// the Integer index, the id and the building, in that order. An empty
							// payload or a Boolean in slot 0 clears the header, resets the index
							// and blanks the deliver.
							case 18:
								// 选择地址
								if(objs==null || objs.length==0 || objs[0] instanceof Boolean){
									// 刷新 界面
									mListViewHeaderView
											.findViewById(R.id.store_add_address).setVisibility(View.VISIBLE);
									mListViewHeaderView
											.findViewById(R.id.store_order_layout).setVisibility(View.GONE);
									mListViewHeaderView
											.findViewById(R.id.store_order_arrow).setVisibility(View.GONE);
									((TextView) mListViewHeaderView
											.findViewById(R.id.store_consignee)).setText("");
									((TextView) mListViewHeaderView
											.findViewById(R.id.store_consignee_phone)).setText("");
									((TextView) mListViewHeaderView
											.findViewById(R.id.store_address))
											.setText("");
									mAddressIndex = 0;

									if (mCurrentDeliver != null) {
										mCurrentDeliver.setAddress("");
										mCurrentDeliver.setName("");
										mCurrentDeliver.setPhone("");
									}else{
										mCurrentDeliver = new Deliver();
									}
									break;
								}
								mListViewHeaderView
										.findViewById(R.id.store_add_address).setVisibility(View.GONE);
								mListViewHeaderView
										.findViewById(R.id.store_order_layout).setVisibility(View.VISIBLE);
								mListViewHeaderView
										.findViewById(R.id.store_order_arrow).setVisibility(View.VISIBLE);
								((TextView) mListViewHeaderView
										.findViewById(R.id.store_consignee)).setText((String) objs[0]);
								((TextView) mListViewHeaderView
										.findViewById(R.id.store_consignee_phone)).setText((String) objs[1]);

								// With an empty building only the address is shown; otherwise the
								// address is followed by the building in parentheses.
								if (Utils.isTextEmpty((String) objs[5])) {
									((TextView) mListViewHeaderView
											.findViewById(R.id.store_address))
											.setText(getResources().getString(
													R.string.goods_consignee_shopname2) +" "+ (String) objs[2]);
								} else {
									if (Utils.isTextEmpty(String.valueOf(objs[3]))) {
										((TextView) mListViewHeaderView
												.findViewById(R.id.store_address))
												.setText(getResources().getString(
														R.string.goods_consignee_shopname2) +" "+ (String) objs[5]);
									} else {
										((TextView) mListViewHeaderView
												.findViewById(R.id.store_address))
												.setText(getResources().getString(
														R.string.goods_consignee_shopname2)+" "  + (String) objs[2] + "("
																+ (String) objs[5] + ")");
									}
								}
								// Updated on every selection, so the next submit uses the chosen
								// building.
								mbuilding = (String) objs[5];

								mAddressIndex = (Integer)objs[3];
								mCurrentAddressId = (String)objs[4];

								// The deliver is filled from the payload only when none exists
								// yet.
								if(mCurrentDeliver==null){
									mCurrentDeliver = new Deliver();
									mCurrentDeliver.setAddress((String) objs[2]);
									mCurrentDeliver.setName((String) objs[0]);
									mCurrentDeliver.setPhone((String) objs[1]);
									mCurrentDeliver.setBuilding((String) objs[5]);
								}
								break;
							// Code 20 is an edited address: slots hold the id, name, phone,
							// address and building. It is ignored unless the id matches the shown
							// address.
							case 20:
								// 修改某条地址信息
								if(mCurrentAddressId==null || !mCurrentAddressId.equalsIgnoreCase((String)objs[0])){
									break;
								}
								((TextView) mListViewHeaderView
										.findViewById(R.id.store_consignee)).setText((String) objs[1]);
								((TextView) mListViewHeaderView
										.findViewById(R.id.store_consignee_phone)).setText((String) objs[2]);

								// Same address formatting as code 18, reading the address and
								// building from slots 3 and 4.
								if (Utils.isTextEmpty((String) objs[4])) {
									((TextView) mListViewHeaderView.findViewById(R.id.store_address))
											.setText(getResources().getString(
													R.string.goods_consignee_shopname2) + " " + (String)objs[3]);
								} else {
									if (Utils.isTextEmpty((String) objs[3])) {
										((TextView) mListViewHeaderView
												.findViewById(R.id.store_address))
												.setText(getResources().getString(
														R.string.goods_consignee_shopname2)+" "  + (String)objs[4]);
									} else {
										((TextView) mListViewHeaderView.findViewById(R.id.store_address))
												.setText(getResources().getString(
														R.string.goods_consignee_shopname2)+" " +(String)objs[3] + "("
																+ (String) objs[4] + ")");
									}
								}
								// As with code 18, the deliver is filled only when it is null.
								if(mCurrentDeliver==null){
									mCurrentDeliver = new Deliver();
									mCurrentDeliver.setAddress((String) objs[3]);
									mCurrentDeliver.setName((String) objs[1]);
									mCurrentDeliver.setPhone((String) objs[2]);
									mCurrentDeliver.setBuilding((String) objs[4]);
								}
								break;
							default:
								break;
						}
					}
				}));
	}

	/**
	 * Shows a bottom popup for choosing this shop's delivery mode. Each option updates mMeansMap,
	 * the card's label and rows, and then recomputes the shop and grand totals.
	 */
	private void onSendGoodsClick(final JSONObject obj_shop, final View convertView,
                                  final DiscountAdapter discountAdapter, final TextView tvShopAllCount) {

		// A new content view is inflated for every open. The listeners below read their icons
		// through the view field, which now points to this one.
		view = LayoutInflater.from(this).inflate(R.layout.store_check_order_popupwindow_item, null);
		view.findViewById(R.id.store_shopping_delivery_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageView) view.findViewById(R.id.store_shopping_delivery))
						.setImageResource(R.drawable.list_red_option_tick);
				((ImageView) view.findViewById(R.id.store_buyer_way))
						.setImageResource(R.drawable.list_option_no);
				// Mode 0 restores the freight row when the shop has a non-zero deliverFee. Unlike
				// initViewGroup, it always shows the full fee here.
				mMeansMap.put(obj_shop.optString("shopId"), 0);

				((TextView) convertView
						.findViewById(R.id.store_shopping_delivery))
						.setText(getResources().getString(
								R.string.store_shopping_delivery));
				// 设置商店运费
				if (obj_shop.has("deliverFee")&& !Utils.isTextEmpty(obj_shop.optString("deliverFee"))
						&& obj_shop.optDouble("deliverFee", 0.00) != 0.00 ) {

					convertView.findViewById(R.id.order_freight).setVisibility(View.VISIBLE);
					((TextView) convertView
							.findViewById(R.id.store_my_order_sum))
							.setText(getResources().getString(R.string.money_sigh) + new DecimalFormat("0.00")
									.format(obj_shop.optDouble("deliverFee")));
				}else {
					convertView.findViewById(R.id.order_freight).setVisibility(View.GONE);
				}
				// Recomputes the totals after the mode change, since freight handling depends on
				// mMeansMap.
				setShopAllCost(discountAdapter, tvShopAllCount);
			}
		});
		view.findViewById(R.id.store_buyer_way_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ImageView) view.findViewById(R.id.store_buyer_way))
								.setImageResource(R.drawable.list_red_option_tick);
						((ImageView) view
								.findViewById(R.id.store_shopping_delivery))
								.setImageResource(R.drawable.list_option_no);
						// Mode 1 hides the freight row and shows the shop's address group.
						mMeansMap.put(obj_shop.optString("shopId"), 1);

						convertView.findViewById(R.id.order_freight).setVisibility(View.GONE);
						convertView.findViewById(R.id.group_deliver_address).setVisibility(View.VISIBLE);
						((TextView) convertView
								.findViewById(R.id.store_shopping_delivery))
								.setText(getResources().getString(
										R.string.store_buyer_way));
						setShopAllCost(discountAdapter, tvShopAllCount);
					}
				});

		((TextView) view.findViewById(R.id.store_goods_place))
				.setText(getResources().getString(R.string.store_checkorder_goods_place)
						+ obj_shop.optString("address"));

		// The popup is full screen width, two-thirds of the screen height, and focusable.
		mPopWindowForList = new PopupWindow(view, Utils.getScreenWidth(this),
				Utils.getScreenHeight(this) / 3 * 2, true);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		mPopWindowForList.setBackgroundDrawable(new BitmapDrawable());
		mPopWindowForList.setOutsideTouchable(true);
		mPopWindowForList.setAnimationStyle(R.style.popupwindow_animation_store_car);

		// Dims the activity window to 0.8 alpha while the popup is shown. The dismiss listener
		// restores 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.8f;
		getWindow().setAttributes(params);

		mPopWindowForList.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		// Ticks the option that matches the shop's current mode.
		switch (mMeansMap.get(obj_shop.optString("shopId"))) {
		case 0:
			((ImageView) view.findViewById(R.id.store_shopping_delivery))
					.setImageResource(R.drawable.list_red_option_tick);
			((ImageView) view.findViewById(R.id.store_buyer_way))
					.setImageResource(R.drawable.list_option_no);
			break;
		case 1:
			((ImageView) view.findViewById(R.id.store_buyer_way))
					.setImageResource(R.drawable.list_red_option_tick);
			((ImageView) view.findViewById(R.id.store_shopping_delivery))
					.setImageResource(R.drawable.list_option_no);
			break;
		default:
			break;
		}
		View rootView = LayoutInflater.from(this).inflate(R.layout.store_order, null);
		mPopWindowForList.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		view.findViewById(R.id.store_popup_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopWindowForList.dismiss();
					}
				});

	}

	/**
	 * Recomputes one shop card's total from the adapter's selected offer and the shop's delivery
	 * mode. It then refreshes the adapter and passes this total to setAllPrices.
	 */
	private void setShopAllCost(DiscountAdapter discountAdapter,TextView textView) {

		DiscountAdapter.DiscountType discountType = discountAdapter.getItem(discountAdapter.discountPosition);
		JSONObject obj_shop = discountAdapter.getObj();
		double shopAllPrices = 0.00;
		if(obj_shop != null){
			double goodsMoney = obj_shop.optDouble("money") - obj_shop.optDouble("deliverFee");
			double fullReduction = obj_shop.optDouble("fullReduction");
			double newCustomerDiscount = obj_shop.optDouble("newCustomerDiscount",0.0);
			double newCustomerLimit = obj_shop.optDouble("newCustomerLimit",0.0);
			double discount = obj_shop.optDouble("discount",0.0);
			String  isFirst = obj_shop.optString("isFirst");
			JSONArray fullDiscount = obj_shop.optJSONArray("fullDiscount");

			// Applies the selected offer and records its amounts in the cart entry.
			shopAllPrices = offerOrDiscount(obj_shop,discountType);

			// The same freight rules as initViewGroup apply. In mode 1 freight is taken off only
			// for a comma-list deliver; in mode 0 it is taken off when the goods amount reaches a
			// positive fullReduction.
			if (mMeansMap.get(obj_shop.optString("shopId")) == 1) {
				if (obj_shop.optString("deliver").contains(",")) {
					shopAllPrices = Utils.aSubtract(shopAllPrices, obj_shop
							.optDouble("deliverFee"));
				}
			}else {
				if (goodsMoney >= fullReduction && fullReduction > 0) {
					shopAllPrices = Utils.aSubtract(shopAllPrices, obj_shop.optDouble("deliverFee"));
				}
			}
			textView.setText(getResources().getString(R.string.money_sigh)
					+ new DecimalFormat("0.00").format(shopAllPrices));
		}

		// Redraws the offer rows so the new selection shows.
		discountAdapter.notifyDataSetChanged();

		// Passes this shop's id as a long so setAllPrices uses the new total for it instead of
		// recomputing it.
		setAllPrices(obj_shop.optLong("shopId"), shopAllPrices);
	}

	/**
	 * Builds the save-order request. Each shop becomes an object with the consignee, mode, payment
	 * type, customer message, recorded offer amounts, copied goods and a recomputed money value.
	 * These sit under "data", next to the grand total and the payment type.
	 */
	public String comBination(JSONArray json, Deliver deliver) {
		JSONArray tempList = new JSONArray();
		for (int i = 0; i < json.length(); i++) {
			JSONObject obj = new JSONObject();
			JSONObject jsonObject = json.optJSONObject(i);
			JSONObject delivers = new JSONObject();
			String totalPrice = null;
			double money = 0.0;
			try {

				// Takes the displayed grand total and parses it after dropping the first character
				// of the money_sigh prefix. The value is stored as "money" and then overwritten by
				// the shop's own amount further down.
				totalPrice = ((TextView) findViewById(R.id.total_price)).getText()
						.toString();
				if (!Utils.isTextEmpty(totalPrice) && totalPrice.length() > 0) {
					money = Double.parseDouble(totalPrice.substring(1,
							totalPrice.length()));
				}
				int mesns = mMeansMap.get(jsonObject.optString("shopId"));
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.view_group);
				// Card i matches cart entry i because initViewGroup adds the cards in cart order.
				View view = linearLayout.getChildAt(i);
				EditText editText = (EditText)view.findViewById(R.id.et_customer_message) ;
				delivers.put("address", deliver.getAddress());
				delivers.put("name", deliver.getName());
				delivers.put("phone", deliver.getPhone());

				obj.put("shopId", jsonObject.optString("shopId"));
				obj.put("shopName", jsonObject.optString("shopName"));
				obj.put("money", money);
				obj.put("deliver", delivers);
				obj.put("means", mesns);
				obj.put("payType", mPayType);
				obj.put("userRemark", editText.getText().toString());
				// The offer amounts and discountType come from what offerOrDiscount recorded.
				// discountType is "2" for a rate discount, "3" for the new-customer offer, and
				// empty otherwise.
				obj.put("discountMoney",mShoppingCarArr.optJSONObject(i).optString("discountMoney"));
				obj.put("discountType",mShoppingCarArr.optJSONObject(i).optString("discountType"));
				obj.put("fullDiscountMoney",mShoppingCarArr.optJSONObject(i).optString("fullDiscountMoney"));
				obj.put("firstDiscountMoney",mShoppingCarArr.optJSONObject(i).optString("firstDiscountMoney"));
				obj.put("firstDiscountLimit",mShoppingCarArr.optJSONObject(i).optString("newCustomerLimit"));
				obj.put("discount",mShoppingCarArr.optJSONObject(i).optString("discount"));
				obj.remove("totality");

				JSONArray goodsTemp = new JSONArray();
				JSONArray goods = jsonObject.optJSONArray("goods");
				double shopMoney = 0;

				// Copies each goods item with either newClasses or colour and spec, and adds price
				// times number to shopMoney.
				for (int j = 0; j < goods.length(); j++) {
					JSONObject good = goods.optJSONObject(j);
					JSONObject goodtemp = new JSONObject();

					if(!Utils.isTextEmptyNull(good.optString("newClasses"))){
						goodtemp.put("newClasses", good.optString("newClasses"));
					}else{
						goodtemp.put("colour", good.optString("colour"));
						goodtemp.put("spec", good.optString("spec"));
					}
					goodtemp.put("goodsId", good.optString("goodsId"));
					goodtemp.put("price", good.optDouble("price"));
					goodtemp.put("shoppingCarId",good.optString("shoppingCarId"));
					goodtemp.put("image", good.optString("image"));
					goodtemp.put("number", good.optInt("number"));
					goodtemp.put("goodsName", goods.optJSONObject(j).optString("goodsName"));
					goodsTemp.put(goodtemp);
					shopMoney += good.optDouble("price")*good.optInt("number");
				}

				// The recorded offers are checked in a fixed order, full discount then rate
				// discount then new customer, and at most one amount is subtracted.
				if (jsonObject.optDouble("fullDiscountMoney") > 0.0) {
					shopMoney = Utils.aSubtract(shopMoney,
							jsonObject.optDouble("fullDiscountMoney"));
				} else if (jsonObject.optDouble("discountMoney") > 0.0) {
					shopMoney = Utils.aSubtract(shopMoney,
							jsonObject.optDouble("discountMoney"));
				} else if (jsonObject.optDouble("firstDiscountMoney") > 0.0) {
					shopMoney = Utils.aSubtract(shopMoney,
							jsonObject.optDouble("firstDiscountMoney"));
				}
				// In mode 0, freight is added unless the goods amount reaches a positive
				// fullReduction. For example, goods 50, full discount 3, fee 5 and fullReduction
				// 60 give 47 + 5 = 52. In mode 1 the fee is sent as 0.
				if (mMeansMap.get(jsonObject.optString("shopId")) == 0) {

					double realMoney = Utils.aSubtract(jsonObject
							.optDouble("money"), jsonObject
							.optDouble("deliverFee"));
					if (realMoney >= jsonObject.optDouble("fullReduction") && jsonObject.optDouble("fullReduction") > 0) {
						obj.put("deliverFee", 0);
					} else {
						obj.put("deliverFee", jsonObject.optDouble("deliverFee"));
						shopMoney += jsonObject.optDouble("deliverFee", 0);
					}
				} else {
					obj.put("deliverFee", 0);
				}
				obj.put("money", shopMoney);
				obj.put("goods", goodsTemp);

				tempList.put(obj);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// The top-level money is the rounded grand total from setAllPrices, not the sum of the
			// per-shop money values.
			newJsonObj.put("money", allPrices);
			newJsonObj.put("payType", mPayType);
			newJsonObj.put("data", tempList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		newJsonObj.toString();
		return newJsonObj.toString();
	}

	/**
	 * Sums every shop's total into allPrices and writes it to total_price. The shop matching
	 * shopId with a non-zero currentShopAllPrice takes that value unchanged. Every other shop is
	 * recomputed from its adapter's selected offer, or, before all adapters exist, from the first
	 * offer that applies.
	 */
	private void setAllPrices(long shopId, double currentShopAllPrice) {

		double mAllPrices = 0.00;

		for (int i = 0; i < mShoppingCarArr.length(); i++) {
			JSONObject obj_shop = mShoppingCarArr.optJSONObject(i);
			double shopAllPrices = 0;
			if (obj_shop != null) {
				long objShopId = obj_shop.optLong("shopId");
				double goodsMoney = Utils.aSubtract(obj_shop.optDouble("money"), obj_shop.optDouble("deliverFee"));
				double fullReduction = obj_shop.optDouble("fullReduction");
				String isFirst = obj_shop.optString("isFirst");
				double newCustomerDiscount = obj_shop.optDouble("newCustomerDiscount",0.0);
				double newCustomerLimit = obj_shop.optDouble("newCustomerLimit",0.0);
				double fullDiscount = 0;
				JSONArray discount = obj_shop.optJSONArray("fullDiscount");
				if (discount != null) {
					for (int j = 0; j < discount.length(); j++) {
						JSONObject obj = discount.optJSONObject(j);
						double discountAamount = obj.optDouble("discountAamount");
						if (goodsMoney >= obj.optDouble("amount") && discountAamount > fullDiscount) {
							fullDiscount = discountAamount;
						}
					}
				}
				ArrayList<FullDiscountEntity> amountList = new ArrayList<FullDiscountEntity>();

				// 满减
				if (discount != null && discount.length() > 0) {
					for (int k = 0; k < discount.length(); k++) {
						amountList.add(new FullDiscountEntity(discount.optJSONObject(k).optDouble("amount", 0.0), discount.optJSONObject(k).optDouble("discountAamount", 0.0)));
					}
					Collections.sort(amountList);
				}
				double discounts = obj_shop.optDouble("discount",0.0);
				// The call from onCreate passes 0 for the shop id, so no shop takes a passed-in
				// value. A passed total of 0 also leads to recomputing that shop.
				if (shopId != 0 && shopId == objShopId && currentShopAllPrice != 0) {
					mAllPrices += currentShopAllPrice;
					continue;
				} else if(adapterList != null
						&& adapterList.size() > 0
						&& adapterList.size() == mShoppingCarArr.length()){

					// Once every card has its adapter, each shop uses its own selected offer.
					DiscountAdapter adapter = adapterList.get(i);
					shopAllPrices = offerOrDiscount(obj_shop, adapter.getItem(adapter.discountPosition));

				}else {
					// Before the adapters exist, the offer is picked by priority: full discount
					// when the goods amount reaches the first tier in sorted order, then a
					// positive rate discount, then an eligible new-customer offer.
					if (discount != null && discount.length() > 0
							&& amountList.size() > 0 && goodsMoney >= amountList.get(0).getAmount()) {
						shopAllPrices = offerOrDiscount(obj_shop, DiscountAdapter.DiscountType.FullDiscount);
					} else if (discounts > 0.0) {
						shopAllPrices = offerOrDiscount(obj_shop, DiscountAdapter.DiscountType.Discount);
					} else if (!Utils.isTextEmptyNull(isFirst)
							&& isFirst.equalsIgnoreCase("1") && newCustomerDiscount > 0.0
							&& goodsMoney >= newCustomerLimit) {
						shopAllPrices = offerOrDiscount(obj_shop, DiscountAdapter.DiscountType.IsFirst);
					} else {
						// With no offer, the total is money including freight.
						shopAllPrices = obj_shop.optDouble("money");
					}
				}

				// The same freight adjustments as the card totals, applied to every recomputed
				// shop.
				if (mMeansMap.get(obj_shop.optString("shopId")) == 1) {
					if (obj_shop.optString("deliver").contains(",")) {
						shopAllPrices = Utils.aSubtract(shopAllPrices, obj_shop.optDouble("deliverFee"));
					}
				} else if (goodsMoney >= fullReduction && fullReduction > 0) {
					shopAllPrices = Utils.aSubtract(shopAllPrices, obj_shop
							.optDouble("deliverFee"));
				}
			}
			mAllPrices += shopAllPrices;
		}
		// Rounds to two decimals, half-even. The label appends the double as it is, so 52.5 shows
		// as "52.5" rather than "52.50".
		allPrices = Utils.round(mAllPrices,2,BigDecimal.ROUND_HALF_EVEN);
		((TextView) findViewById(R.id.total_price)).setText(getResources().getString(
				R.string.money_sigh)	+ allPrices);
	}

	/**
	 * 是否有配送方式为送货上门
	 *
	 * @return
	 */
	private boolean hasDeliver() {
		// Returns true as soon as any cart shop is in mode 0. containsKey keeps a missing entry
		// from being unboxed.
		boolean flag = false;
		for (int i = 0; i < mShoppingCarArr.length(); i++) {
			String shopid = mShoppingCarArr.optJSONObject(i).optString(
					"shopId");
			if (mMeansMap != null && mMeansMap.containsKey(shopid)
					&& mMeansMap.get(shopid) == 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}


	// 提交订单详情选择
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		// The progress dialog is removed for every task result. A null result is ignored, and an
		// Error shows its message.
		super.taskFinished(type, result, isHistory);
		removeDialogCustom();
		if (result == null) {
			return;
		}
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(),
					Toast.LENGTH_SHORT).show();
		} else {
			switch (type) {
			// Chooses the address marked with mark 1, or the first entry when none is marked, and
			// shows it in the header.
			case TaskOrMethod_UserAddressListUserAddress:
				// 地址
				if(((JSONObject)result).has("items")){
					mAddressList = ((JSONObject)result).optJSONArray("items");

					if (mAddressList != null && mAddressList.length() > 0) {
						mListViewHeaderView
								.findViewById(R.id.store_add_address).setVisibility(View.GONE);
						mListViewHeaderView
								.findViewById(R.id.store_order_layout).setVisibility(View.VISIBLE);
						mListViewHeaderView
								.findViewById(R.id.store_order_arrow).setVisibility(View.VISIBLE);

						JSONObject showObj = null;
						boolean hasDefaule = false;
						for(int i=0;i<mAddressList.length();i++){
							JSONObject obj = mAddressList.optJSONObject(i);
							if(obj != null && obj.optInt("mark")==1){
								hasDefaule = true;
								showObj = obj;
								mAddressIndex = i;
								break;
							}
						}
						if(!hasDefaule){
							// 默认选中第一个
							showObj = mAddressList.optJSONObject(0);
							mAddressIndex = 0;
						}
						if(showObj!=null){

							((TextView) mListViewHeaderView
									.findViewById(R.id.store_consignee)).setText(getResources().getString(R.string.goods_consignee)
									 + showObj.optString("name"));
							((TextView) mListViewHeaderView
									.findViewById(R.id.store_consignee_phone)).setText(showObj.optString("phone"));

							// An empty building shows only the address. With an empty address the
							// building is appended directly; otherwise the building follows the
							// address in parentheses.
							if(Utils.isTextEmpty(showObj.optString("building"))){
								((TextView) mListViewHeaderView
										.findViewById(R.id.store_address)).setText(getResources().getString(
										R.string.goods_consignee_shopname2) + " "  + showObj.optString("address"));
							}else{
								if(Utils.isTextEmpty(showObj.optString("address"))){
									((TextView) mListViewHeaderView
											.findViewById(R.id.store_address)).setText(getResources().getString(
													R.string.goods_consignee_shopname2) + " "+ showObj.optString("address")
													+showObj.optString("building"));
								}else{
									((TextView) mListViewHeaderView
											.findViewById(R.id.store_address)).setText(getResources().getString(
													R.string.goods_consignee_shopname2)+ " " + showObj.optString("address")
													+ "("+showObj.optString("building")+")");
								}
							}
							// The shown entry becomes the current address id, building and
							// deliver, all of which the submit handler and the event cases rely
							// on.
							mCurrentAddressId = showObj.optString("id");
							mbuilding = showObj.optString("building");
							mCurrentDeliver = new Deliver(showObj.optString("address"), showObj.optString("name"), showObj.optString("phone"), mbuilding);
						}
					} else {
						// An empty list clears the deliver, switches the header to its add-address
						// state and prompts the user to add an address.
						mCurrentDeliver = null;
						mListViewHeaderView
								.findViewById(R.id.store_add_address).setVisibility(View.VISIBLE);
						mListViewHeaderView
								.findViewById(R.id.store_order_layout).setVisibility(View.GONE);
						mListViewHeaderView
								.findViewById(R.id.store_order_arrow).setVisibility(View.GONE);
						new AlertDialog.Builder(StoreCheckOrderActivity.this).setCancelable(false)
								.setMessage(getResources().getString(R.string.add_address_null))
								.setPositiveButton(getResources().getString(R.string.go_add_address),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent intent = new Intent(
														StoreCheckOrderActivity.this,
														StoreAddAddressActivity.class);
												intent.putExtra("isFromOrder",true);
												startActivity(intent);
											}
										}).setNegativeButton(getResources().getString(R.string.store_shopping_car_cancle),null).show();
					}
				}else{
					// A reply without "items" is treated like an empty list, but without the
					// prompt.
					mCurrentDeliver = null;
					mListViewHeaderView
							.findViewById(R.id.store_add_address).setVisibility(View.VISIBLE);
					mListViewHeaderView
							.findViewById(R.id.store_order_layout).setVisibility(View.GONE);
					mListViewHeaderView
							.findViewById(R.id.store_order_arrow).setVisibility(View.GONE);
				}

				break;
			// Shows the success hint, then after 800 ms dismisses it and leaves the screen.
			// Payment type "2" goes to StorePayFinishActivity with an empty dealNumber; otherwise
			// the result is opened in WebViewActivity with a success page requested.
			case TaskOrMethod_GetWay:
					showDialogToast();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (popWindow != null && popWindow.isShowing()) {
								popWindow.dismiss();
							}

							if (mPayType.equalsIgnoreCase("2")) {
								Intent intent = new Intent(StoreCheckOrderActivity.this,
										com.zc.hsxy.StorePayFinishActivity.class);
								intent.putExtra("dealNumber", "");
								startActivity(intent);
								finish();
							}else {
								Intent intent = new Intent(StoreCheckOrderActivity.this,
										WebViewActivity.class);
								intent.putExtra("result", result.toString());
								intent.putExtra("isNeedSuccessPage", true);
								startActivity(intent);
								StoreCheckOrderActivity.this.finish();
							}
						}
					},800);

				break;
			// A "result" of "1" means the order was saved; anything else shows the commit error
			// toast.
			case TaskOrMethod_OrdersSaveNewOrders:
				if (result instanceof JSONObject) {
					if (((JSONObject) result).optString("result").equals("1")) {
						// Payment type "2" finishes with StorePayFinishActivity. Other types
						// continue to CommodityDetails with the deal number and payTools.
						if (mPayType.equalsIgnoreCase("2")) {
							Intent intent = new Intent(this,
									com.zc.hsxy.StorePayFinishActivity.class);
							startActivity(intent);
							finish();
						} else {
							if (((JSONObject) result).optString("dealNumber") != null) {
								Intent intent = new Intent(this,
										CommodityDetails.class);
								intent.putExtra("dealNumber",
										((JSONObject) result)
												.optString("dealNumber"));

								intent.putExtra("pay_show",
										((JSONObject) result)
												.optString("payTools"));

								JSONArray obj_goods = null;
								if (newJsonObj.optJSONArray("data") != null
										&& newJsonObj.optJSONArray("data")
												.length() > 0) {
									obj_goods = newJsonObj
											.optJSONArray("data");
								}

								if (obj_goods.optJSONObject(0) != null) {
									JSONObject obj_firstShop = obj_goods
											.optJSONObject(0);

									if (obj_firstShop.optJSONArray("goods") != null
											&& obj_firstShop
													.optJSONArray("goods")
													.optJSONObject(0) != null) {
										// The title is the first shop's first goods name. "等" is
										// appended when there are two or more shops or the first
										// shop has two or more goods, so one shop with three goods
										// gives the name followed by 等.
										StringBuffer nameSb = new StringBuffer();
										nameSb.append(obj_firstShop
												.optJSONArray("goods")
												.optJSONObject(0)
												.optString("goodsName"));

										if (obj_goods.length() >= 2
												|| obj_firstShop
														.optJSONArray("goods")
														.length() >= 2) {
											nameSb.append("等");
										}
										intent.putExtra("name",
												nameSb.toString());
										// Passes the grand total and pay_type 7 to
										// CommodityDetails, then closes this screen.
										intent.putExtra("money", allPrices);
										intent.putExtra("pay_type", 7);
										startActivity(intent);
										finish();
									}
								}
							}

						}
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.store_commint_order_err),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply for REQUEST_CODE with data updates the header; name and phone are
		// shown without labels.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				((TextView) mListViewHeaderView
						.findViewById(R.id.store_consignee)).setText(data
						.getStringExtra("Name"));
				((TextView) mListViewHeaderView
						.findViewById(R.id.store_consignee_phone))
						.setText(data.getStringExtra("Phone"));
				((TextView) mListViewHeaderView
						.findViewById(R.id.store_address))
						.setText(getResources().getString(R.string.goods_consignee_shopname2) + " " + data
								.getStringExtra("Address"));
			}
		}
	}

	/**
	 * Shows a centered pay_success hint, two-thirds of the screen width and one-fifth of its
	 * height, and dismisses it after 800 ms.
	 */
	private void showDialogToast() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.store_car_hint, null);
		// Alpha 200 of 255 makes the hint background slightly translucent.
		toastView.findViewById(R.id.store_car_hints).getBackground()
				.setAlpha(200);
		toastView.findViewById(R.id.icon_pay_succeed).setVisibility(View.VISIBLE);
		((TextView) toastView.findViewById(R.id.store_car_hint))
				.setText(getResources().getString(R.string.pay_success));
		popWindow = new PopupWindow(toastView,
				Utils.getScreenWidth(this) / 3 * 2,
				Utils.getScreenHeight(this) / 5, true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.showAtLocation(getWindow().getDecorView(),Gravity.CENTER, 0, 0);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (popWindow != null && popWindow.isShowing()) {
					// Exceptions thrown by dismiss are caught and ignored.
					try {
						popWindow.dismiss();
					} catch (Exception e) {
					}
				}
			}
		}, 800);
	}
	/**
	 * 按所选优惠方式（满减、折扣、新用户）计算店铺金额，并记录优惠金额。
	 *
	 * @param obj_shop
	 * @param discountType
	 * */
	private double offerOrDiscount(JSONObject obj_shop,
			DiscountAdapter.DiscountType discountType){
		// Starts from "money", which includes freight, applies the chosen offer, and records the
		// offer amounts in the cart entry. The other offers' amounts are set to "0".
		double mShopAllPrices = obj_shop.optDouble("money");
		switch (discountType) {

			// Builds the tiers and picks, from the end of the sorted list, the first whose
			// threshold the goods amount reaches. Position stays 0 when none is reached.
			case FullDiscount:
				JSONArray discount = obj_shop.optJSONArray("fullDiscount");
				double allGoodsAmount = obj_shop.optDouble("money") - obj_shop.optDouble("deliverFee");

				ArrayList<FullDiscountEntity> amountList = new ArrayList<FullDiscountEntity>();
				for (int k = 0; k < discount.length(); k++) {
					amountList.add(new FullDiscountEntity(discount.optJSONObject(k).optDouble("amount", 0.0), discount.optJSONObject(k).optDouble("discountAamount", 0.0)));
				}
				Collections.sort(amountList);

				int position = 0;

				//获取最大满减的位置
				for (int index = amountList.size()-1; index >=0;index--) {
					if (allGoodsAmount >= amountList.get(index).getAmount()) {
						position = index;
						break;
					}
				}

			// The threshold is checked again, so when not even tier 0 is reached nothing is
			// subtracted or recorded. For example, money 55, fee 5 and tiers 30→3, 50→8 give 55 −
			// 8 = 47 and record "8.00".
			if (obj_shop.optDouble("money") - obj_shop.optDouble("deliverFee") >= amountList.get(position).getAmount())
			{
				mShopAllPrices -= amountList.get(position).getDiscountAamount();
				saveData(obj_shop, "fullDiscountMoney",new DecimalFormat("0.00")
						.format(amountList.get(position).getDiscountAamount()));
				saveData(obj_shop, "discountMoney","0");
				saveData(obj_shop, "firstDiscountMoney", "0");
				saveData(obj_shop, "discountType", "");
			}

			break;

			// Only the goods part is scaled by the rate, and freight is added back. For example,
			// money 45, fee 5 and rate 8 give 40 × 0.8 + 5 = 37. The recorded saving comes from
			// the goods list: "8.00".
			case Discount:

					mShopAllPrices = Utils.aSubtract(mShopAllPrices, obj_shop.optDouble("deliverFee")) * obj_shop.optDouble("discount") * 0.1
							+ obj_shop.optDouble("deliverFee");

				JSONArray goodsArr = obj_shop.optJSONArray("goods");
				double shopMoney = 0.0;
				for (int m = 0; m < goodsArr.length(); m++) {
					shopMoney += goodsArr.optJSONObject(m).optDouble("price") * goodsArr.optJSONObject(m).optInt("number");
				}
				String discountMoney = new DecimalFormat("0.00").format(shopMoney - Utils.round(Double.valueOf(obj_shop.optDouble("discount") * shopMoney * 0.1), 2).doubleValue());
				saveData(obj_shop, "discountMoney", discountMoney);
				saveData(obj_shop, "fullDiscountMoney", "0");
				saveData(obj_shop, "firstDiscountMoney", "0");
				saveData(obj_shop, "discountType", "2");

			break;

			// Subtracts the new-customer amount with no limit check; the callers check eligibility
			// before choosing this type. The amount is recorded as the raw string.
			case IsFirst:

				mShopAllPrices = Utils.aSubtract(mShopAllPrices,obj_shop.optDouble("newCustomerDiscount"));
				saveData(obj_shop, "firstDiscountMoney", obj_shop.optString("newCustomerDiscount"));
				saveData(obj_shop, "fullDiscountMoney", "0");
				saveData(obj_shop, "discountMoney","0");
				saveData(obj_shop, "discountType", "3");

				break;

			// Leaves money unchanged and clears every recorded offer amount.
			case NoDiscount:
				saveData(obj_shop, "firstDiscountMoney", "0");
				saveData(obj_shop, "fullDiscountMoney", "0");
				saveData(obj_shop, "discountMoney","0");
				saveData(obj_shop, "discountType", "");

				break;

			default:
				break;
		}
		return mShopAllPrices;
	}

	/**
	 * 保存折扣金额新到购物车数据
	 *
	 *
	 * @param objectNew
	 *            新的数据
	 * @param keyStr
	 *            数据对应的Key
	 * @param valueStr
	 *            数据对应的value
	 *
	 */
	private void saveData(JSONObject objectNew, String keyStr, String valueStr) {

		// Writes the key into every cart entry whose shopId equals the given shop's, ignoring
		// case. Entries that share a shopId therefore get the same value.
		for (int i = 0; i < mShoppingCarArr.length(); i++) {

			if (mShoppingCarArr.optJSONObject(i).optString("shopId").equalsIgnoreCase(objectNew.optString("shopId"))) {
				try {
					mShoppingCarArr.optJSONObject(i).put(keyStr, valueStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Unregisters the handler only if initEventHandler created it, which does not happen when
		// onCreate returned early for an empty cart.
		super.onDestroy();
		if(mHandlerAddress!=null){
			EventManager.getInstance().removeHandlerListenner(mHandlerAddress);
		}
		((PlatformApp) getApplication()).removeActivityStore(this);
	}
}
