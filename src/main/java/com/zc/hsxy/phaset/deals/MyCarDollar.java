/*
 * Shows the user's group-buying orders in a pull-to-refresh list and lets each row pay, show its
 * consume code, or be evaluated. Showing the screen or pulling down calls OnRefreshListener, which
 * asks DataLoader for page 1 of 20. Scrolling further calls OnRemoreListener for the next page.
 * taskFinished then replaces or appends mDataList, toggles the empty-list header and redraws the
 * adapter. After the first successful load a one-second timer counts Minute15 down and forces a
 * new refresh at zero. A pay tap first checks through DataLoader that the order still exists, and
 * taskFinished then opens the payment screen.
 */
package com.zc.hsxy.phaset.deals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.pay.CommodityDetails;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCarDollar extends ListViewPullActivity {
	/**
	 * Page last requested. It is rolled back by taskFinished when a load-more request fails.
	 */
	private int mPageNo = 1;
	/**
	 * True while a next-page request is pending, so taskFinished appends instead of replacing.
	 */
	private boolean mIsReadmore = false;
	private JSONArray mDataList;
	/**
	 * Pay options string. The list response sets it, and so does the row tapped in the pay button
	 * handler. It is read when the order-exists check returns.
	 */
	private String payTools;
	/**
	 * Row whose pay button was tapped; taskFinished reads this row's fields to build the payment
	 * intent.
	 */
	private int payPosition;
	private View headView;
	private DynamicReceiver dynamicReceiver;
	/**
	 * When true, the next successful list load starts timerHolder. It is set in onCreate and again
	 * each time the countdown expires.
	 */
	private boolean isFirstTimeRefresh;
	private Timer timer;
	/**
	 * Milliseconds left before an automatic refresh. It is reset to 900000 on every refresh and
	 * lowered by 1000 per timer tick, so it reaches zero after 900 ticks.
	 */
	private long Minute15;

	/**
	 * Runs on the main thread once Minute15 reaches zero. It cancels the timer and re-arms
	 * isFirstTimeRefresh, so the refresh it starts will schedule a fresh countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isFirstTimeRefresh = true;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			mListView.startRefresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.mycardollar);
		// The receiver stays registered until onDestroy unregisters it, and refreshes the list on
		// each matching broadcast.
		dynamicReceiver = new DynamicReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zhuochuang.hsej.phaset.deals");
		registerReceiver(dynamicReceiver, intentFilter);
		isFirstTimeRefresh = true;
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
			}
		});
	}

	/**
	 * Ticks every 1000 ms on the Timer's own thread, starting at once. Work that touches views is
	 * handed to handler so it runs on the main thread. Ticks keep coming until handler's message
	 * cancels the timer.
	 */
	public void timerHolder() {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Minute15 = Minute15 - 1000;
				if (Minute15 <= 0) {
					handler.sendEmptyMessage(0);
				}
			}
		}, 0, 1000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads page 1, which also resets Minute15.
		mListView.startRefresh();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and clearing handler stops queued or future countdown messages from
		// refreshing a destroyed activity.
		unregisterReceiver(dynamicReceiver);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void getHeaderView() {
		// The header holds the empty-list layout; taskFinished shows it and its children only when
		// mDataList is null or empty.
		headView = LayoutInflater.from(this).inflate(R.layout.store_order_empty_list, null);
		headView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		mListView.addHeaderView(headView);
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				// A null list before the first response reads as zero rows.
				return mDataList != null ? mDataList.length() : 0;
			}

			@Override
			public Object getItem(int position) {
				JSONObject tempJSONObject = null;
				if (mDataList != null) {
					tempJSONObject = mDataList.optJSONObject(position);
				}
				return tempJSONObject;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Rows are recycled. Each status branch below therefore sets the button's
				// visibility, text and listener again rather than relying on the inflated
				// defaults.
				if (convertView == null) {
					convertView = LayoutInflater.from(MyCarDollar.this).inflate(R.layout.item_cars_dollar_list, null);
				}
				ImageLoader.getInstance().displayImage(mDataList.optJSONObject(position).optString("image"),
						(ImageView) convertView.findViewById(R.id.image),
						ImageLoaderConfigs.displayImageOptionsBg);
				((TextView) convertView.findViewById(R.id.titleName))
						.setText(mDataList.optJSONObject(position).optString("name"));
				((TextView) convertView.findViewById(R.id.number))
						.setText(String.format(getString(R.string.goods_number),
								String.valueOf(mDataList.optJSONObject(position).optInt("number"))));
				((TextView) convertView.findViewById(R.id.allPrice))
						.setText(String.format(getString(R.string.account_money),
								new DecimalFormat(getString(R.string.pay_commodity_details_format))
										.format(mDataList.optJSONObject(position).optDouble("money"))));
				((TextView) convertView.findViewById(R.id.validityTimeFor))
						.setText(String.format(getString(R.string.validity),
								com.util.Utils.getAlmostTimeDay(MyCarDollar.this,
										mDataList.optJSONObject(position).optLong("expireTime"))));

				// The status code picks the label, its colour and the action button: 1 pay, 2 show
				// code, 3 evaluate, 4 and 5 no button.
				switch (mDataList.optJSONObject(position).optInt("status")) {
				case 1:
					((TextView) convertView.findViewById(R.id.status))
							.setText(getString(R.string.status_waiting_pay));
					((TextView) convertView.findViewById(R.id.status))
							.setTextColor(getResources().getColor(R.color.color_main_tone));
					convertView.findViewById(R.id.submit_evaluation).setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.submit_evaluation))
							.setText(getString(R.string.pay_rightnow));
					convertView.findViewById(R.id.submit_evaluation).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// payPosition and payTools are stored before the request so the
							// existence-check result can rebuild the payment intent for this row.
							// The dialog shown here is closed by taskFinished.
							payPosition = position;
							showDialogCustom(1001);
							payTools = mDataList.optJSONObject(position).optString("payTools");
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("id", mDataList.optJSONObject(position).optString("id"));
							params.put("orderNum", mDataList.optJSONObject(position).optString("orderNum"));
							DataLoader.getInstance().startTaskForResult(
									TaskType.TaskOrMethod_GroupBuyingOrderIsExist, params, MyCarDollar.this);
						}
					});
					break;
				case 2:
					((TextView) convertView.findViewById(R.id.status))
							.setText(getString(R.string.status_waiting_consume));
					((TextView) convertView.findViewById(R.id.status))
							.setTextColor(getResources().getColor(R.color.color_main_tone));
					convertView.findViewById(R.id.submit_evaluation).setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.submit_evaluation))
							.setText(getString(R.string.check_card));
					convertView.findViewById(R.id.submit_evaluation).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(MyCarDollar.this, ConsumerCarCodeActivity.class)
									.putExtra("id", mDataList.optJSONObject(position).optString("id")));
						}
					});
					break;
				case 3:
					((TextView) convertView.findViewById(R.id.status)).setTextColor(Color.parseColor("#999999"));
					((TextView) convertView.findViewById(R.id.status)).setText(getString(R.string.status_used));
					convertView.findViewById(R.id.submit_evaluation).setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.submit_evaluation))
							.setText(getString(R.string.evaluation));
					convertView.findViewById(R.id.submit_evaluation).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Request code 10022 is matched in onActivityResult, which reloads the
							// list after a successful evaluation.
							startActivityForResult(
									new Intent(MyCarDollar.this, GroupBuyPublishEvaluationActivity.class).putExtra(
											"orderId", mDataList.optJSONObject(position).optLong("id")),
									10022);
						}
					});
					break;
				case 4:
					((TextView) convertView.findViewById(R.id.status)).setTextColor(Color.parseColor("#999999"));
					((TextView) convertView.findViewById(R.id.status)).setText(getString(R.string.status_outof_date));
					convertView.findViewById(R.id.submit_evaluation).setVisibility(View.GONE);
					break;
				case 5:
					((TextView) convertView.findViewById(R.id.status)).setTextColor(Color.parseColor("#999999"));
					((TextView) convertView.findViewById(R.id.status)).setText(getString(R.string.status_evaluated));
					convertView.findViewById(R.id.submit_evaluation).setVisibility(View.GONE);
					break;

				default:
					break;
				}
				if (position == mDataList.length() - 1) {
					// The divider is hidden only under the last row; the else branch restores it
					// on recycled views.
					convertView.findViewById(R.id.bottomline).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.bottomline).setVisibility(View.VISIBLE);
				}

				return convertView;
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 10022 triggers a reload; other codes and cancellations
		// change nothing.
		if (resultCode == RESULT_OK && resultCode != 0) {

			switch (requestCode) {
			case 10022:
				if (mListView != null) {
					mListView.startRefresh();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// The data index is the clicked position minus 2; for example position 2 opens item 0. An
		// index outside the data gives null from optJSONObject, fails instanceof, and nothing
		// opens.
		if (mListAdapter.getItem(position - 2) instanceof JSONObject) {
			JSONObject currentObj = (JSONObject) mListAdapter.getItem(position - 2);
			if (currentObj != null) {
				Intent intent = new Intent(this, CheckOrderInfoActivity.class);
				intent.putExtra("id", currentObj.optLong("id"));
				startActivity(intent);
			}
		}

	}

	@Override
	public void OnRefreshListener() {
		mPageNo = 1;
		mIsReadmore = false;
		// Each refresh restarts the countdown from 900000 ms, so manual refreshes postpone the
		// automatic one.
		Minute15 = 900000;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", 20);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingListOrder, params, this);

	}

	@Override
	public void OnRemoreListener() {
		// The page is advanced before the request. If the request fails, taskFinished undoes this
		// by decrementing mPageNo.
		mPageNo++;
		mIsReadmore = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", 20);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingListOrder, params, this);

	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isCache) {
		super.taskFinished(taskType, result, isCache);

		// Every finished task closes the progress dialog and ends the list's refresh or load-more
		// animation, whatever the result.
		removeDialogCustom();
		if (mListView != null) {
			mListView.complete();
		}
		if (result != null) {
			if (result instanceof Error) {
				// A failed load-more returns mPageNo to the last page that loaded, so the next
				// attempt asks for the same page again.
				if (mIsReadmore && taskType == TaskType.TaskOrMethod_GroupBuyingListOrder) {
					mPageNo--;
					mIsReadmore = false;
				}
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
				// If the order-exists check fails, the list is reloaded so it reflects the order's
				// current state.
				if (taskType == TaskType.TaskOrMethod_GroupBuyingOrderIsExist) {
					mListView.startRefresh();
				}
			} else if (result instanceof Exception) {
				Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result instanceof String) {
				Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
			} else {
				switch (taskType) {
				case TaskOrMethod_GroupBuyingListOrder:
					if (result instanceof JSONObject) {
						payTools = ((JSONObject) result).optString("payTools");
						if (((JSONObject) result).has("items")) {
							JSONArray tempList = ((JSONObject) result).optJSONArray("items");
							// More pages are offered only when this page came back full. With
							// pageSize 20, 20 items enable load-more and 7 items disable it.
							if (tempList != null && tempList.length() > 19) {
								mListView.setRemoreable(true);
							} else {
								mListView.setRemoreable(false);
							}
							if (mIsReadmore) {
								mIsReadmore = false;
								// A next page is joined onto the rows already shown; a first page
								// replaces them.
								mDataList = DataLoader.getInstance().joinJSONArray(mDataList, tempList);
							} else {
								mDataList = tempList;
							}
						} else {
							mListView.setRemoreable(false);
						}
					} else {
						mListView.setRemoreable(false);
					}
					if (mDataList == null || mDataList.length() == 0) {
						// Each child's visibility is set along with the header so the empty-state
						// content also disappears once rows exist.
						headView.setVisibility(View.VISIBLE);
						for (int i = 0; i < ((ViewGroup) headView).getChildCount(); i++) {
							View view = ((ViewGroup) headView).getChildAt(i);
							view.setVisibility(View.VISIBLE);
						}
					} else {
						headView.setVisibility(View.GONE);
						for (int i = 0; i < ((ViewGroup) headView).getChildCount(); i++) {
							View view = ((ViewGroup) headView).getChildAt(i);
							view.setVisibility(View.GONE);
						}
					}
					if (mListAdapter != null) {
						mListAdapter.notifyDataSetChanged();
					}
					// The countdown is started only once per cycle. handler re-arms the flag when
					// Minute15 expires, so timers are not stacked on every load.
					if (isFirstTimeRefresh) {
						isFirstTimeRefresh = false;
						timerHolder();
					}
					break;
				case TaskOrMethod_GroupBuyingOrderIsExist:
					// Payment opens only if the pay options string is not empty; otherwise a toast
					// reports that no pay tool is available.
					if (!com.util.Utils.isTextEmpty(payTools)) {
						Intent intent_pay = new Intent(this, com.zc.hsxy.pay.CommodityDetails.class);
						intent_pay.putExtra("orderNum", mDataList.optJSONObject(payPosition).optString("orderNum"));
						intent_pay.putExtra("id_groupbuying", mDataList.optJSONObject(payPosition).optString("id"));
						intent_pay.putExtra("name", mDataList.optJSONObject(payPosition).optString("name"));
						intent_pay.putExtra("money", mDataList.optJSONObject(payPosition).optDouble("money"));
						intent_pay.putExtra("pay_show", payTools);
						// pay_type 2 is passed with the row's order number, id, name and money to
						// the payment screen.
						intent_pay.putExtra("pay_type", 2);
						startActivity(intent_pay);
					} else {
						Toast.makeText(this, getString(R.string.paytool_null), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	class DynamicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in onCreate triggers a reload.
			if (intent.getAction().equals("com.zhuochuang.hsej.phaset.deals")) {
				if (mListView != null) {
					mListView.startRefresh();
				}
			}

		}
	}
}
