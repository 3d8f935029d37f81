/*
 * Lists the user's mall orders, filtered by the chosen status tab, and offers cancel and refund
 * actions on each order. A tab click sets mStatus and starts a refresh, whose listener sends
 * OrdersListOrders with that status (left out for all) and a single page of 100. taskFinished
 * replaces mOrderList and mReasonList and redraws the list. bindOrder builds each row, including
 * its nested goods lines, from the order JSON. Cancelling and refunding happen on other screens;
 * the EventManager handler reloads the list when they report back with 58 or 26.
 */
package com.zc.hsxy.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.priledor.CancleOrderPopwindow;
import com.priledor.PullToRefreshListView;
import com.util.ContentAdapter;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;
import com.zc.hsxy.pay.RefundDetail;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My mall orders (OrdersListOrders) by status tab. An unpaid or paid order can be cancelled with a
 * reason (CancleOrderPopwindow, message 58); a paid goods line can ask for a refund (RefundDetail,
 * message 26). Order status: 0 unpaid, 1 paid, 2 finished, 3 cancelled, 4 refunding.
 */
public class StoreOrderActivity extends StoreOrderBaseActivity {
	private PullToRefreshListView mListView;
	private ContentAdapter mAdapter;
	/**
	 * Starts empty so the adapter reports 0 rows before the first answer.
	 */
	private JSONArray mOrderList = new JSONArray();
	private int mStatus = -1;	// -1: every status
	/**
	 * Indexed by order status + 1, so entry 0 belongs to status -1.
	 */
	private String[] mStatusNames;
	/**
	 * Kept so that onDestroy can unregister this same handler.
	 */
	private Handler mEventHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		setContentView(R.layout.store_order_status);
		setTitleText(R.string.life_my_orders);
		mStatusNames = getResources().getStringArray(R.array.life_order_status);
		final LinearLayout tabs = (LinearLayout) findViewById(R.id.life_order_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Tab i stands for status i - 1: the first tab is -1 (all), the second is 0, and so
			// on. The final copy lets the click listener capture it.
			final int status = i - 1;
			tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mStatus = status;
					// Only the tab whose index is status + 1 gets the highlight colour; every
					// other tab is reset.
					for (int j = 0; j < tabs.getChildCount(); j++) {
						((TextView) tabs.getChildAt(j)).setTextColor(j == status + 1 ? getResources().getColor(R.color.title_background)
								: Color.parseColor("#333333"));
					}
					// mStatus is set before this, so the refresh request carries the new filter.
					mListView.startRefresh();
				}
			});
		}
		// Assigned before any tab can be clicked, so the tab listeners above find it set.
		mListView = (PullToRefreshListView) findViewById(R.id.pullToListView_order);
		mListView.setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mOrderList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are reused, so bindOrder must rebuild every part of the row, nested goods
				// views included.
				if (convertView == null) {
					convertView = View.inflate(StoreOrderActivity.this, R.layout.store_my_order_list_item, null);
				}
				bindOrder(convertView, mOrderList.optJSONObject(position));
				return convertView;
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// For -1 no status is sent, so orders of every status come back.
				if (mStatus >= 0) {
					params.put("status", mStatus);
				}
				// Only the first page of up to 100 orders is fetched; nothing loads further pages.
				params.put("pageNo", 1);
				params.put("pageSize", 100);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_OrdersListOrders, params, StoreOrderActivity.this);
			}
		});
		// 58: an order was cancelled, 26: a refund was asked for
		EventManager.getInstance().setHandlerListenner(mEventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 58 || msg.what == 26) {
					mListView.startRefresh();
				}
			}
		});
		// The first load uses mStatus -1, the "all" tab.
		mListView.startRefresh();
	}

	private void bindOrder(final View view, final JSONObject order) {
		DecimalFormat format = new DecimalFormat("0.00");
		// A missing status reads as 0. The label guard keeps the index inside the array: status 4
		// needs at least 6 names.
		int status = order.optInt("status");
		((TextView) view.findViewById(R.id.store_name)).setText(order.optString("shopName"));
		((TextView) view.findViewById(R.id.store_pay_status)).setText(status + 1 < mStatusNames.length ? mStatusNames[status + 1] : "");
		((TextView) view.findViewById(R.id.store_my_order_number)).setText(order.optString("orderNum"));
		((TextView) view.findViewById(R.id.store_my_order_time)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.optLong("createDate"))));
		((TextView) view.findViewById(R.id.store_my_order_sum)).setText(getString(R.string.money_sigh) + format.format(order.optDouble("money")));
		// A missing goods array is treated as an empty one.
		final JSONArray goodsList = order.optJSONArray("orderGoods") == null ? new JSONArray() : order.optJSONArray("orderGoods");
		// Counts the refundable lines of the whole order for RefundDetail. Lines with statuses 1,
		// 11 and 2 give 2.
		int canRefund = 0;
		for (int i = 0; i < goodsList.length(); i++) {
			String goodsStatus = goodsList.optJSONObject(i).optString("status");
			if (goodsStatus.equals("1") || goodsStatus.equals("11")) {
				canRefund++;
			}
		}
		final int canRefundCount = canRefund;
		LinearLayout goodsLayout = (LinearLayout) view.findViewById(R.id.order_goods_list);
		// The reused row may still hold the previous order's goods views, so they are cleared
		// first.
		goodsLayout.removeAllViews();
		for (int i = 0; i < goodsList.length(); i++) {
			final JSONObject goods = goodsList.optJSONObject(i);
			View item = View.inflate(this, R.layout.store_order_list_item, null);
			ImageLoader.getInstance().displayImage(goods.optString("goodsImage"), (ImageView) item.findViewById(R.id.store_my_order_goods_images),
					ImageLoaderConfigs.displayImageOptionsBg);
			((TextView) item.findViewById(R.id.store_my_order_goods_name)).setText(goods.optString("goodsName"));
			((TextView) item.findViewById(R.id.store_my_order_goods_color)).setText(goods.optString("spec"));
			((TextView) item.findViewById(R.id.store_my_order_goods_price)).setText(getString(R.string.money_sigh) + format.format(goods.optDouble("price")));
			((TextView) item.findViewById(R.id.store_my_order_goods_sum)).setText("X" + goods.optInt("number"));
			// Each goods line shows a refund button, a status label, or nothing.
			TextView refund = (TextView) item.findViewById(R.id.store_my_order_to_service);
			// a paid order's kept goods (status 1 or 11) can be refunded; others show their state
			if (status == 1 && (goods.optString("status").equals("1") || goods.optString("status").equals("11"))) {
				refund.setVisibility(View.VISIBLE);
				refund.setText(R.string.pay_get_money_title);
				// The goods and the order are passed as JSON text, and deliverFee as a string that
				// defaults to 0.
				refund.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(StoreOrderActivity.this, RefundDetail.class).putExtra("goods", goods.toString())
								.putExtra("orderGoodsCanRefundCount", canRefundCount).putExtra("deliverFee", String.valueOf(order.optDouble("deliverFee", 0)))
								.putExtra("DataObj", order.toString()));
					}
				});
			} else if (goods.optInt("status") == 2 || goods.optInt("status") == 3) {
				// Statuses 2 and 3 show only a label. The listener is cleared because a reused
				// view may still carry a refund listener.
				refund.setVisibility(View.VISIBLE);
				refund.setText(goods.optInt("status") == 2 ? R.string.pay_my_pay_list_status1 : R.string.pay_my_pay_list_status4);
				refund.setOnClickListener(null);
			} else {
				// Any other goods status hides the button.
				refund.setVisibility(View.GONE);
			}
			goodsLayout.addView(item);
		}
		View cancel = view.findViewById(R.id.store_my_order_cancleOrder);
		// Only unpaid (0) and paid (1) orders can be cancelled.
		cancel.setVisibility(status == 0 || status == 1 ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mReasonList comes from the superclass and is filled by the last list answer;
				// when it is null, an empty array is passed.
				new CancleOrderPopwindow(StoreOrderActivity.this, order.optString("orderNum"), mReasonList == null ? new JSONArray() : mReasonList)
						.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Ends the refresh on every answer, errors included, before the result is checked.
		mListView.complete();
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (type == TaskType.TaskOrMethod_OrdersListOrders && result instanceof JSONObject) {
			JSONObject obj = (JSONObject) result;
			// Missing "items" gives an empty list, which shows the empty view.
			mOrderList = obj.optJSONArray("items") == null ? new JSONArray() : obj.optJSONArray("items");
			mReasonList = obj.optJSONArray("cancelReason");
			// The empty view is shown only when no orders came back.
			findViewById(R.id.store_comtent_null).setVisibility(mOrderList.length() == 0 ? View.VISIBLE : View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the handler so that later 58 or 26 messages no longer reach this screen.
		EventManager.getInstance().removeHandlerListenner(mEventHandler);
	}
}
