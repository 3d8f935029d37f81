/*
 * Shows the shopping cart as one flat list of shop header rows, each followed by its product rows,
 * and handles selecting, quantity changes, deleting, adding to favorites and checkout. A cart list
 * response in taskFinished rebuilds three structures that share the same GroupInfo and ProductInfo
 * objects: mDatasCar holds the list rows, mGroups holds the shops in row order, and mChildren maps
 * a shop id to its products. Because the objects are shared, a chosen flag set through one
 * structure is seen in the others. The adapter callbacks change these objects and then call
 * calculateAll to refresh the totals. Checkout runs onPayBalance, which builds mPayBalanceList and
 * sends a goods check; only a successful check reaches onPaytoOrder, which opens the order screen.
 */
package com.zc.hsxy.store;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.NewPhaseMessageManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.data.BaseInfo;
import com.model.data.GroupInfo;
import com.model.data.ProductInfo;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class StoreShoppingCarActivity extends BaseActivity {
	/**
	 * True while the footer shows the count and pay button; false while it shows the collection
	 * and delete buttons instead.
	 */
	private boolean lock_edit = true; // 默认否定状态
	@SuppressWarnings("unused")
	private PullToRefreshListView mListView;
	@SuppressWarnings("unused")
	private TextView mGoodCount, mTotalPrice;
	@SuppressWarnings("unused")
	private PopupWindow popWindow;

	private Handler mHandler;
	private ShopCartListViewAdapter mAdapter;
	/**
	 * Number of selected product lines, not units, as recomputed by calculateAll; a zero value
	 * disables the pay button.
	 */
	private int totalCount;
	/**
	 * Sum of count times price over selected products; passed to the order screen as "money".
	 */
	private double totalPrice;
	/**
	 * Same order as the group rows in mDatasCar; checkChild indexes it through each row's
	 * parent_position.
	 */
	private List<GroupInfo> mGroups = new ArrayList<GroupInfo>();
	/**
	 * Keyed by shop id; every shop in mGroups is expected to have an entry here, since the loops
	 * over mGroups read it without a null check.
	 */
	private Map<String, List<ProductInfo>> mChildren = new HashMap<String, List<ProductInfo>>();
	@SuppressWarnings("unused")
	private CheckBox mSelectAll;
	/**
	 * Copied from the cart list response and written into every shop object built at checkout.
	 */
	private String payType;
	/**
	 * Comma-separated goods ids collected by onPayBalance; it is appended to, so callers clear it
	 * first.
	 */
	String mPayIds = "";

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		mMainLayout.removeAllViews();
		setContentView(R.layout.store_shopping_car);
		initView();
		// Relies on initView having set the adapter and refresh listener; the refresh issues the
		// cart list request.
		mListView.startRefresh();
	}

	/**
	 * Each row map has "type" (0 for a shop, 1 for a product) and "data"; product rows also carry
	 * "parent_id" and "parent_position".
	 */
	private List<Map<String, Object>> mDatasCar; // 所有数据
	/**
	 * Raw "items" array from the last cart response; findShopItem reads each shop's sendingFee
	 * from it at checkout.
	 */
	private JSONArray mItemsArr;

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pullToListView_shoppingCar);
		// The row list is handed to the adapter later through setData, once the cart response
		// arrives.
		mAdapter = new ShopCartListViewAdapter(mDatasCar, this);
		mListView.setAdapter(mAdapter);
		mTotalPrice = (TextView) findViewById(R.id.total_price);
		mDatasCar = new ArrayList<Map<String, Object>>();
		mGoodCount = (TextView) findViewById(R.id.but_pay);
		mSelectAll = (CheckBox) findViewById(R.id.select_all);
		mGoodCount.setText(getResources().getString(R.string.goods_pay));
		mTotalPrice.setText(getResources().getString(R.string.money_sigh) + "0.00");
		findViewById(R.id.but_pay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing selected means no checkout attempt at all.
				if (totalCount != 0) {
					// Cleared here because onPayBalance only appends ids.
					mPayIds = "";
					onPayBalance();
				}

			}

		});
		findViewById(R.id.store_shopping_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between pay mode and edit mode and flips lock_edit to match.
				if (lock_edit) {
					((TextView) findViewById(R.id.store_shopping_edit)).setText(getResources().getString(R.string.photoalbum_done));
					((TextView) findViewById(R.id.store_shopping_edit)).setTextColor(Color.RED);
					findViewById(R.id.store_count).setVisibility(View.GONE);
					findViewById(R.id.but_pay).setVisibility(View.GONE);
					findViewById(R.id.store_shopping_collection).setVisibility(View.VISIBLE);
					findViewById(R.id.store_shopping_delete).setVisibility(View.VISIBLE);
					lock_edit = false;
				} else {
					((TextView) findViewById(R.id.store_shopping_edit)).setText(getResources().getString(R.string.my_homepage_edit));
					((TextView) findViewById(R.id.store_shopping_edit)).setTextColor(Color.BLACK);
					findViewById(R.id.store_count).setVisibility(View.VISIBLE);
					findViewById(R.id.but_pay).setVisibility(View.VISIBLE);
					findViewById(R.id.store_shopping_collection).setVisibility(View.GONE);
					findViewById(R.id.store_shopping_delete).setVisibility(View.GONE);
					lock_edit = true;
				}

			}
		});
		findViewById(R.id.shopping_car_left_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		findViewById(R.id.store_shopping_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty cart the delete button offers to leave; the positive button closes
				// the store activities the application tracks, then this one.
				if (mDatasCar == null || mDatasCar.size() == 0) {
					new AlertDialog.Builder(StoreShoppingCarActivity.this).setCancelable(false).setMessage(R.string.store_shopping_car_null)
							.setPositiveButton(getResources().getString(R.string.store_shopping_car_go), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									((PlatformApp) getApplication()).finishActivityListStore();
									finish();
								}
							}).setNegativeButton(getResources().getString(R.string.store_shopping_car_cancle), null).show();
				} else {
					doDelete();
				}

			}

		});
		findViewById(R.id.store_shopping_collection).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds two parallel comma lists, a goods id and a "0" for each selected product;
				// for example products 12 and 40 give "12,40" and "0,0" once the trailing commas
				// are cut.
				String productId = "";
				String statues = "";
				for (int i = 0; i < mGroups.size(); i++) {
					GroupInfo group = mGroups.get(i);
					List<ProductInfo> childs = mChildren.get(group.getId());
					for (int j = 0; j < childs.size(); j++) {
						ProductInfo product = childs.get(j);
						if (product.isChoosed()) {
							productId += product.getId() + ",";
							statues += "0,";
						}
					}
				}
				// With no selected product no request is sent and no progress dialog is shown.
				if (!Utils.isTextEmpty(productId)) {
					if (productId.endsWith(",")) {
						productId = productId.substring(0, productId.length() - 1);
					}
					if (statues.endsWith(",")) {
						statues = statues.substring(0, statues.length() - 1);
					}
					showDialogCustom(1001);
					// The progress dialog opened just above is removed in taskFinished when this
					// request finishes.
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteApply,
							DataLoader.getInstance().setFavoriteTypeParams("15", productId, statues), StoreShoppingCarActivity.this);
				}

			}
		});

		mSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doCheckAll();
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The result arrives in taskFinished under
				// TaskOrMethod_ShoppingCarListShoppingCar.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ShoppingCarListShoppingCar, null, StoreShoppingCarActivity.this);
			}
		});

	}

	/**
	 * 结算界面
	 * 
	 */
	JSONArray mPayBalanceList;

	/**
	 * Builds one JSON object per shop from its selected products and collects them in
	 * mPayBalanceList. A selected product whose count exceeds its stock, or a shop whose selected
	 * total is below its sendingFee, shows a dialog and returns before any request is sent. Shops
	 * with a selected total of 0 are left out.
	 */
	private void onPayBalance() {
		if (mPayBalanceList != null) {
			mPayBalanceList = null;
		}
		// A fresh array on every call, so a repeated checkout never carries shops from an earlier
		// attempt.
		mPayBalanceList = new JSONArray();
		for (int i = 0; i < mGroups.size(); i++) {
			GroupInfo info = mGroups.get(i);
			double money = 0.00;
			int totality = 0;
			boolean hasSelect = false;
			JSONObject groupObj = new JSONObject();
			JSONArray goodsArr = new JSONArray();
			try {
				String deliverType = info.getDeliver();
				groupObj.put("shopId", info.getId());
				groupObj.put("shopName", info.getName());
				groupObj.put("deliverFee", info.getDeliverFee());
				groupObj.put("deliver", deliverType);
				groupObj.put("fullReduction", info.getFullReduction());
				groupObj.put("isFirst", info.getIsFirst());
				groupObj.put("newCustomerLimit", info.getNewCustomerLimit());
				groupObj.put("discount", info.getDiscount());
				groupObj.put("newCustomerDiscount", info.getNewCustomerDiscount());
				groupObj.put("fullDiscount", info.getFullDiscount());
				double deliverFee = info.getDeliverFee();
				List<ProductInfo> childs = mChildren.get(info.getId());
				for (int j = 0; j < childs.size(); j++) {
					ProductInfo pinfo = childs.get(j);
					if (pinfo == null)
						continue;
					if (pinfo.isChoosed()) {
						hasSelect = true;
						// For example count 5 with inventory 3 shows the stock dialog and ends the
						// whole checkout.
						if (pinfo.getCount() > pinfo.getInventory()) {
							new AlertDialog.Builder(StoreShoppingCarActivity.this).setCancelable(false)
									.setMessage(String.format(getResources().getString(R.string.shopcar_above_inventory_pay), pinfo.getName(), pinfo.getInventory() + ""))
									.setPositiveButton(getResources().getString(R.string.confirm), null).show();
							return;
						}
						mPayIds += pinfo.getId() + ",";
						JSONObject goodsObj = new JSONObject();
						goodsObj.put("goodsId", pinfo.getId());
						goodsObj.put("goodsName", pinfo.getName());
						goodsObj.put("colour", pinfo.getColor());
						goodsObj.put("spec", pinfo.getSize());
						goodsObj.put("newClasses", pinfo.getNewClasses());
						goodsObj.put("price", pinfo.getPrice());
						goodsObj.put("number", pinfo.getCount());
						goodsObj.put("shoppingCarId", pinfo.getShopCarId());
						goodsObj.put("image", pinfo.getImageUrl());
						goodsArr.put(goodsObj);
						// For example price 2.5 with count 4 adds 10.0 to this shop's total.
						money = money + pinfo.getPrice() * pinfo.getCount();
						totality += pinfo.getCount();
					}
				}
				// Reads the minimum order amount from the list item whose shopId matches this
				// shop.
				JSONObject shopItem = findShopItem(info.getId());
				// optDouble yields NaN when the key is absent, so the has check below guards the
				// comparison; a shop missing from mItemsArr gets an empty object and skips the
				// check.
				double sendingFee = shopItem.optDouble("sendingFee");
				if (shopItem.has("sendingFee") && hasSelect) {
					// For example sendingFee 20 with money 12.5 shows a shortfall of 7.5, rounded
					// half-even to two places, and stops the checkout.
					if (sendingFee > money) {
						double differ = sendingFee - money;
						Utils.showMsgDialog(StoreShoppingCarActivity.this, null, info.getName()
								+ String.format(getString(R.string.goods_send_fee2), sendingFee + "", Utils.round(differ, 2, BigDecimal.ROUND_HALF_EVEN) + ""));
						return;
					}

				}
				groupObj.put("goods", goodsArr);
				// When deliver is empty or anything other than "1" (case ignored), the delivery
				// fee is added; money 10 with deliverFee 3 gives 13.
				if (Utils.isTextEmpty(deliverType) || !deliverType.equalsIgnoreCase("1")) {
					groupObj.put("money", money + deliverFee);
				} else {
					groupObj.put("money", money);

				}
				groupObj.put("totality", totality);
				groupObj.put("address", info.getAddress());
				groupObj.put("payType", payType);
				// Skips the put below, so a shop with nothing selected never reaches the order
				// screen.
				if (0 == money) {
					continue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPayBalanceList.put(groupObj);

		}
		// Cuts the trailing comma ("7,9," becomes "7,9") and asks the server to check the goods;
		// success continues in taskFinished, which calls onPaytoOrder.
		if (!Utils.isTextEmpty(mPayIds)) {
			mPayIds = mPayIds.substring(0, mPayIds.length() - 1);
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ShoppingCarCheckGoods, DataLoader.getInstance().getShoppingCarCheckGoodsParams(mPayIds),
					StoreShoppingCarActivity.this);
		}

	}

	/**
	 * Linear search on shopId; returns an empty object rather than null so callers can call has
	 * and optDouble directly.
	 */
	private JSONObject findShopItem(String shopId) {
		if (mItemsArr != null && shopId != null) {
			for (int k = 0; k < mItemsArr.length(); k++) {
				JSONObject item = mItemsArr.optJSONObject(k);
				if (item != null && shopId.equals(item.optString("shopId"))) {
					return item;
				}
			}
		}
		return new JSONObject();
	}

	/**
	 * Runs only after a successful goods check; passes the shop list as a JSON string along with
	 * totalPrice from the last calculateAll.
	 */
	private void onPaytoOrder() {
		if (mPayBalanceList != null && mPayBalanceList.length() > 0) {
			Intent intent = new Intent(StoreShoppingCarActivity.this, StoreCheckOrderActivity.class);
			intent.putExtra("ShoppingCar", mPayBalanceList.toString());
			System.out.println("shopcar" + mPayBalanceList.toString());
			intent.putExtra("money", totalPrice);
			startActivity(intent);
		}
	}

	/**
	 * 实现数据的删除
	 */
	private void doDelete() {
		// Removes every chosen product from its shop's child list and every chosen shop from
		// mGroups, then removes chosen rows from mDatasCar. Shops and products match because the
		// same objects sit in both structures. The server delete request goes out after the local
		// removal, without waiting for its answer.
		List<Map<String, Object>> toBeDelete = new ArrayList<Map<String, Object>>();
		List<GroupInfo> toBeDeleteGroups = new ArrayList<GroupInfo>();
		int sum = 0;
		String ids = "";
		// 遍历list集合
		if (mGroups != null && mGroups.size() > 0) {
			for (int i = 0; i < mGroups.size(); i++) {
				GroupInfo group = mGroups.get(i);
				List<ProductInfo> childs = mChildren.get(group.getId());
				if (group.isChoosed()) {
					toBeDeleteGroups.add(group);
				}
				List<ProductInfo> toBeDeleteProducts = new ArrayList<ProductInfo>();
				// Collects the shopping cart row ids, not goods ids, for the server delete call.
				for (int j = 0; j < childs.size(); j++) {
					if (childs.get(j).isChoosed()) {
						toBeDeleteProducts.add(childs.get(j));
						ids += childs.get(j).getShopCarId() + ",";
					}
				}
				childs.removeAll(toBeDeleteProducts);
				sum += childs.size();
			}
		}
		mGroups.removeAll(toBeDeleteGroups);
		// 收集列表中所有被选中的组元素和商品
		for (int i = 0; i < mDatasCar.size(); i++) {
			BaseInfo info = (BaseInfo) mDatasCar.get(i).get("data");
			if (info.isChoosed()) {
				toBeDelete.add(mDatasCar.get(i));
			}
		}
		// For example "7,9," becomes "7,9".
		if (ids != null && ids.length() > 0) {
			if (ids.contains(",")) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}

		mDatasCar.removeAll(toBeDelete); // 删除满足条件的组元素
		// Must run before the adapter refreshes, because removals shift the shop indexes that
		// checkChild reads from parent_position.
		updateParentPosition(); // 更新组元素位置
		mAdapter.notifyDataSetChanged(); // 刷新列表
		// Totals drop to the remaining selection; removed products were the chosen ones, so this
		// usually returns to zero.
		calculateAll(); // 重新计算总数和价格
		mAdapter.notifyDataSetChanged(); // 刷新列表
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ShoppingCarDelShoppingCar, DataLoader.getInstance().setDelShoppingCarTypeParams(ids),
				StoreShoppingCarActivity.this);
		String size = "";
		if (mGroups.size() != 0) {
			size = "" + mGroups.size();
		}
		((TextView) findViewById(R.id.shopping_car)).setText(getResources().getString(R.string.store_shopping_car) + "(" + (mGroups.size() == 0 ? "" : mGroups.size())
				+ ")");
	}

	/**
	 * 用来更新删除数据后组元素位置
	 */
	private void updateParentPosition() {
		// Assumes each shop row is directly followed by its product rows, as taskFinished builds
		// them. For each shop it writes the running shop index into the following rows with a
		// matching parent_id. For example rows [A, a1, a2, B, b1] give a1 and a2 index 0 and b1
		// index 1.
		int groupIndex = 0;
		for (int i = 0; i < mDatasCar.size();) {
			// Row i is always a shop row here, because the loop skips past each shop's product
			// rows.
			GroupInfo groupInfo = (GroupInfo) mDatasCar.get(i).get("data");
			String id = groupInfo.getId();
			int j = 1;
			while ((i + j) < mDatasCar.size() && id.equalsIgnoreCase((String) mDatasCar.get((i + j)).get("parent_id"))) {
				mDatasCar.get((i + j)).put("parent_position", groupIndex);
				j++;
			}
			// Advances past the shop row and all of its products.
			i += j; // 下一项从不同组元素开始
			groupIndex++;
		}
	}

	/**
	 * 用来全选或全不选 所有商品
	 */
	private void doCheckAll() {
		// Applies the select-all box's state to every shop and every product, then refreshes the
		// list and totals.
		for (int i = 0; i < mGroups.size(); i++) {
			GroupInfo info = mGroups.get(i);
			if (info != null) {
				info.setChoosed(mSelectAll.isChecked());
				List<ProductInfo> childs = mChildren.get(info.getId());
				for (int j = 0; j < childs.size(); j++) {
					childs.get(j).setChoosed(mSelectAll.isChecked());
				}

			}
		}
		mAdapter.notifyDataSetChanged();
		calculateAll();
	}

	/**
	 * 计算右下角的数据
	 */
	private void calculateAll() {
		// totalCount counts selected lines; one product with count 3 at 2.00 plus one with count 1
		// at 5.00 gives totalCount 2 and totalPrice 11.00.
		totalCount = 0;
		totalPrice = 0.00;
		for (int i = 0; i < mGroups.size(); i++) {
			GroupInfo group = mGroups.get(i);
			List<ProductInfo> childs = mChildren.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				ProductInfo product = childs.get(j);
				if (product.isChoosed()) {
					totalCount++;
					totalPrice += product.getCount() * product.getPrice();
				}
			}
		}
		// A zero total prints as "0" rather than "0.00".
		mTotalPrice.setText(getResources().getString(R.string.money_sigh) + (totalPrice == 0 ? 0 : new DecimalFormat("0.00").format(totalPrice)));

		if (totalCount == 0) {
			mGoodCount.setText(getResources().getString(R.string.pay));
		} else {
			mGoodCount.setText(getResources().getString(R.string.pay) + "(" + totalCount + ")");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mAdapter is set in initView, so this reloads the cart on every return to the screen, for
		// example back from the order page; the title loses its count until the list arrives.
		if (mAdapter != null) {
			mListView.startRefresh();
			((TextView) findViewById(R.id.shopping_car)).setText(getResources().getString(R.string.store_shopping_car));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the handler and takes this activity off the application's store list.
		EventManager.getInstance().removeHandlerListenner(mHandler);
		((PlatformApp) getApplication()).removeActivityStore(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskFinished(final TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (mListView != null) {
			// Stops the pull-to-refresh indicator whatever task finished.
			mListView.complete();
		}
		// A null result only clears any progress dialog.
		if (result == null) {
			removeDialogCustom();
			return;
		}
		if (result instanceof Error) {
			removeDialogCustom();
			// A failed goods check shows the server message, and confirming reloads the cart so
			// the rows reflect current stock and prices.
			if (type == TaskType.TaskOrMethod_ShoppingCarCheckGoods) {
				new AlertDialog.Builder(StoreShoppingCarActivity.this).setCancelable(false).setMessage(((Error) result).getMessage())
						.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 刷新购物车
								if (mListView != null) {
									mListView.startRefresh();
								}
							}
						}).show();
			} else {
				Toast.makeText(StoreShoppingCarActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else {
			switch (type) {
			case TaskOrMethod_ShoppingCarListShoppingCar:
				int length = 0;
				String size = "";
				try {
					// Resets totals, rows and selection before rebuilding, so a reload drops any
					// earlier local choices.
					totalCount = 0;
					totalPrice = 0.00;
					mDatasCar.clear();
					mGroups.clear();
					mChildren.clear();
					mSelectAll.setChecked(false);
					mGoodCount.setText(getResources().getString(R.string.pay_finish));
					mTotalPrice.setText(getResources().getString(R.string.money_sigh) + "0");
				} catch (Exception ex) {
				}
				if (((JSONObject) result).has("payType")) {
					payType = ((JSONObject) result).optString("payType");
				}
				if (((JSONObject) result).has("items")) {
					mItemsArr = ((JSONObject) result).optJSONArray("items");
					// Each shop row is added directly before its product rows;
					// updateParentPosition and the delete logic rely on that order.
					if (mItemsArr != null && mItemsArr.length() > 0) {
						for (int i = 0; i < mItemsArr.length(); i++) {
							JSONObject item = mItemsArr.optJSONObject(i);
							if (item != null) {
								Map<String, Object> group = new HashMap<String, Object>();
								GroupInfo gininfo = new GroupInfo();
								gininfo.setId(item.optString("shopId"));
								gininfo.setName(item.optString("shopName"));
								gininfo.setDeliver(item.optString("deliver"));
								gininfo.setFullReduction(item.optString("fullReduction"));
								if (item.has("isFirst")) {
									gininfo.setIsFirst(item.optString("isFirst"));
									if (item.has("newCustomerLimit")) {
										gininfo.setNewCustomerLimit(item.optDouble("newCustomerLimit", 0.00));
									} else {
										gininfo.setNewCustomerLimit(0.00);
									}
								}
								if (item.has("discount")) {
									gininfo.setDiscount(item.optDouble("discount", 0.00));
								}
								if (item.has("newCustomerDiscount")) {
									gininfo.setNewCustomerDiscount(item.optDouble("newCustomerDiscount", 0.00));
								}
								if (item.has("fullDiscount")) {
									gininfo.setFullDiscount(item.optJSONArray("fullDiscount"));
								}
								if (item.has("address")) {
									gininfo.setAddress(item.optString("address"));
								} else {
									gininfo.setAddress("");
								}
								gininfo.setDeliverFee(item.optDouble("deliverFee", 0.00));
								group.put("type", 0);
								group.put("data", gininfo);
								mDatasCar.add(group);
								mGroups.add(gininfo);
								JSONArray arr = item.optJSONArray("goods");
								List<ProductInfo> childs = new ArrayList<ProductInfo>();
								for (int j = 0; j < arr.length(); j++) {
									// Counts products across all shops, which becomes the title
									// count and the saved badge number.
									length++;
									Map<String, Object> product = new HashMap<String, Object>();
									ProductInfo pininfo = new ProductInfo();
									JSONObject goodsMsgObj = arr.optJSONObject(j);
									pininfo.setName(goodsMsgObj.optString("goodsName"));
									// goodsId is read as a long and stored as text; an absent
									// value becomes "0".
									pininfo.setId(goodsMsgObj.optLong("goodsId") + "");
									pininfo.setImageUrl(goodsMsgObj.optString("image"));
									pininfo.setColor(goodsMsgObj.optString("colour"));
									pininfo.setSize(goodsMsgObj.optString("spec"));
									pininfo.setNewClasses(goodsMsgObj.optString("newClasses"));
									pininfo.setPrice(goodsMsgObj.optDouble("price"));
									pininfo.setMarkPrice(goodsMsgObj.optDouble("money"));
									pininfo.setCount(goodsMsgObj.optInt("number"));
									pininfo.setInventory(goodsMsgObj.optInt("inventory"));
									pininfo.setShopCarId(goodsMsgObj.optInt("shoppingCarId") + "");
									product.put("parent_id", gininfo.getId());
									// Starts as the item index; updateParentPosition rewrites it
									// after deletes.
									product.put("parent_position", i);
									product.put("type", 1);
									product.put("data", pininfo);
									mDatasCar.add(product);
									childs.add(pininfo);
								}
								mChildren.put(mGroups.get(i).getId(), childs);
							}
						}
						mAdapter.setData(mDatasCar);
						// checkGroup sets every product row whose parent_id matches the shop to
						// isChecked, then ticks select-all only when every shop's chosen flag
						// equals isChecked.
						mAdapter.setCheckInterface(new ShopCartListViewAdapter.CheckInterface() {
							@Override
							public void checkGroup(int position, boolean isChecked) {
								GroupInfo groupInfo = (GroupInfo) mDatasCar.get(position).get("data");
								String parentId = groupInfo.getId();
								for (int i = 0; i < mDatasCar.size(); i++) {
									Map<String, Object> map = mDatasCar.get(i);
									String child_parentId = (String) map.get("parent_id");
									if (parentId.equals(child_parentId)) {
										ProductInfo pinfo = (ProductInfo) map.get("data");
										pinfo.setChoosed(isChecked);
									}
								}

								boolean allGroupSameState = true;
								for (int i = 0; i < mGroups.size(); i++) {
									if (isChecked != mGroups.get(i).isChoosed()) {
										allGroupSameState = false;
										break;
									}
								}
								if (allGroupSameState) {
									mSelectAll.setChecked(isChecked);
								} else {
									mSelectAll.setChecked(false);
								}
								mAdapter.notifyDataSetChanged();
								calculateAll();
							}

							@Override
							public void checkChild(int position, boolean isChecked) {
								// parent_position indexes mGroups, so it must match the group
								// order in mGroups. After a delete, updateParentPosition rewrites
								// them to the new mGroups indexes.
								int parentPosition = (Integer) (mDatasCar.get(position).get("parent_position"));
								// At least one shop exists here because a product row was tapped,
								// so reading mGroups index 0 below is in range.
								GroupInfo parent = mGroups.get(parentPosition);
								List<ProductInfo> childs = mChildren.get(parent.getId());
								// The shop is chosen only if all its products match isChecked;
								// otherwise it is cleared.
								boolean allChildSameState = true;
								for (int i = 0; i < childs.size(); i++) {
									if (childs.get(i).isChoosed() != isChecked) {
										allChildSameState = false;
										break;
									}
								}
								if (allChildSameState) {
									parent.setChoosed(isChecked);
								} else {
									parent.setChoosed(false);
								}
								boolean allGroupSameState = true;
								// Select-all follows the shops only when they all share the first
								// shop's state.
								boolean firstState = mGroups.get(0).isChoosed();
								for (int i = 0; i < mGroups.size(); i++) {
									if (firstState != mGroups.get(i).isChoosed()) {
										allGroupSameState = false;
										break;
									}
								}
								if (allGroupSameState) {
									mSelectAll.setChecked(firstState);
								} else {
									mSelectAll.setChecked(false);
								}
								mAdapter.notifyDataSetChanged();
								calculateAll();
							}
						});
						// doIncrease lowers the quantity by one, never below 1; at 1 nothing
						// changes and no save request goes out. doDecrease raises it by one up to
						// the inventory, and at the limit shows a stock dialog instead.
						mAdapter.setModifyCountInterface(new ShopCartListViewAdapter.ModifyCountInterface() {

							@Override
							public void doIncrease(int position, View showCountView, boolean isChecked) {

								if (mDatasCar == null || mDatasCar.size() == 0) {
									return;
								}
								Map<String, Object> map = mDatasCar.get(position);
								if (map == null || map.size() == 0) {
									return;
								}
								ProductInfo product = (ProductInfo) map.get("data");
								int currentCount = product.getCount();
								if (currentCount > 1) {
									currentCount--;
									if (currentCount <= 1) {
										currentCount = 1;
									}
									product.setCount(currentCount);
									((TextView) showCountView).setText(currentCount + "");
									mAdapter.notifyDataSetChanged();
									calculateAll();

									// Saves the new count to the server after the local update and
									// total refresh, without waiting for the reply.
									DataLoader.getInstance().startTaskForResult(
											TaskType.TaskOrMethod_ShoppingCarSaveShoppingCar,
											DataLoader.getInstance().setsaveShoppingCarTypeParams(currentCount, product.getColor(), product.getSize(), product.getPrice() + "",
													product.getId(), true, product.getNewClasses()), StoreShoppingCarActivity.this);
								}

							}

							@Override
							public void doDecrease(int position, View showCountView, boolean isChecked) {
								if (mDatasCar == null || mDatasCar.size() == 0) {
									return;
								}
								Map<String, Object> map = mDatasCar.get(position);
								if (map == null || map.size() == 0) {
									return;
								}
								ProductInfo product = (ProductInfo) map.get("data");
								int currentCount = product.getCount();
								int inventory = product.getInventory();
								// For example inventory 4 with count 4 shows the dialog; count 3
								// becomes 4 and is saved.
								if (currentCount >= inventory) {
									new AlertDialog.Builder(StoreShoppingCarActivity.this).setCancelable(false)
											.setMessage(String.format(getResources().getString(R.string.shopcar_above_inventory), inventory + ""))
											.setPositiveButton(getResources().getString(R.string.confirm), null).show();
								} else {
									currentCount++;
									product.setCount(currentCount);
									((TextView) showCountView).setText(currentCount + "");
									mAdapter.notifyDataSetChanged();
									calculateAll();
									DataLoader.getInstance().startTaskForResult(
											TaskType.TaskOrMethod_ShoppingCarSaveShoppingCar,
											DataLoader.getInstance().setsaveShoppingCarTypeParams(currentCount, product.getColor(), product.getSize(), product.getPrice() + "",
													product.getId(), true, product.getNewClasses()), StoreShoppingCarActivity.this);
								}
							}
						});
					}
				}
				// For example three products in total give a title suffix of "(3)"; an empty cart
				// shows no suffix.
				if (length > 0) {
					size = "(" + length + ")";
				}
				((TextView) findViewById(R.id.shopping_car)).setText(getResources().getString(R.string.store_shopping_car) + size);
				// Stores the product count and broadcasts it so other screens can update their
				// cart badge.
				SharedPreferenceHandler.saveShopcarNum(this, length);
				NewPhaseMessageManager.getInstance().sendMessage(3, length);
				break;
			// After a delete, the badge uses the server's remaining "count", defaulting to 0 when
			// absent.
			case TaskOrMethod_ShoppingCarDelShoppingCar:
				if (result instanceof JSONObject) {
					mSelectAll.setChecked(false);
					showDialogToast(getResources().getString(R.string.delete_success));
					EventManager.getInstance().sendMessage(17, ((JSONObject) result).optInt("count"));
					SharedPreferenceHandler.saveShopcarNum(this, ((JSONObject) result).optInt("count", 0));
					NewPhaseMessageManager.getInstance().sendMessage(3, ((JSONObject) result).optInt("count", 0));
				}

				break;
			case TaskOrMethod_FavoriteApply:
				removeDialogCustom();
				// The success popup appears only when the response carries a "result" key.
				if (((JSONObject) result).has("result")) {
					showDialogToast(getResources().getString(R.string.collect_success));
				}
				break;
			// A successful goods check continues the checkout with the list built in onPayBalance.
			case TaskOrMethod_ShoppingCarCheckGoods:
				removeDialogCustom();
				onPaytoOrder();
				break;
			}

		}
	}

	/**
	 * Shows a centred popup two thirds of the screen wide and one fifth high, with its background
	 * alpha at 200 of 255, and dismisses it after 800 ms if it is still showing.
	 */
	private void showDialogToast(String content) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.store_car_hint, null);
		view.findViewById(R.id.store_car_hints).getBackground().setAlpha(200);
		((TextView) view.findViewById(R.id.store_car_hint)).setText(content);
		popWindow = new PopupWindow(view, Utils.getScreenWidth(StoreShoppingCarActivity.this) / 3 * 2, Utils.getScreenHeight(StoreShoppingCarActivity.this) / 5, true);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// close it early.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
				}
			}
		}, 800);
	}

}
