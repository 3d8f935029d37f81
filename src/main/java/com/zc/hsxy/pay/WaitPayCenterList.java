/*
 * Shows a list of fees in one of two modes chosen by the boolean "isRefund" intent extra: fees to
 * pay, or refunds. A pull-to-refresh list asks DataLoader for up to 1000 items on page 1, and
 * taskFinished stores the returned "items" array in mJSONArray, notifies the adapter and shows an
 * empty notice in the header when nothing came back. Only the pay list is re-sorted, by school
 * year and then by status, before display. The adapter draws each row from mJSONArray and compares
 * it with its neighbours to place group headers and long dividers, and a tap opens a detail screen
 * chosen by fee_type and mode. Message 28 from EventManager starts another refresh.
 */
package com.zc.hsxy.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.CommonServiceActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.unioffices.UniOfficesActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的费用
 * */
public class WaitPayCenterList extends BaseActivity {
	/**
	 * Refreshing starts through its listener, and taskFinished calls complete() to end it, both
	 * after a successful load and after an Error result.
	 */
	private PullToRefreshListView mListview;
	// 存放接口获得的JSONArray
	private JSONArray mJSONArray;
	/**
	 * Reads mJSONArray directly rather than a copy, so taskFinished replaces that field and then
	 * calls notifyDataSetChanged to redraw.
	 */
	private BaseAdapter mAdapter;
	//headView
	private View headView;
	// 退款不退款的标识
	private boolean isRefund = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_list);
		// head View的初始化
		headView = LayoutInflater.from(this).inflate(
				R.layout.wait_pay_empty_list, null);
		// 页面的中间跳转
		Intent mIntent = getIntent();
		// isRefund is only assigned here, so the title, the request type, the row texts and the
		// tap targets all follow the mode the caller chose for the life of the activity.
		if (mIntent.getBooleanExtra("isRefund", false)) {
			isRefund = true;
		}
		if (isRefund) {
			setTitleText(R.string.pay_homepage_my_refund);
		} else {
			setTitleText(R.string.pay_my_pay_list_title);
		}
		// 刷新通知的监听
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only message 28 is handled; it asks the list to start a refresh, as the first
				// load in initView also does.
				switch (msg.what) {
				case 28: {
					mListview.startRefresh();
					break;
				}
				}
			}
		});
		// initView must run first: it finds the list, attaches header and adapter, and starts the
		// first refresh.
		initView();
		initData();
	}


	/**
	 * 初始化所需组件
	 */
	private void initView() {
		mListview = (PullToRefreshListView) this
				.findViewById(R.id.pay_listView);
		// The header is attached once and stays; taskFinished only shows or hides it and its
		// children. The click handler subtracts 2 from the list position to reach the array index.
		mListview.addHeaderView(headView);
		// 列表操作方法
		mListview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 获取数据的操作
				// 将所有待缴费费用以List形式展现 用来列表显示
				HashMap<String, Object> params = new HashMap<String, Object>();
				// pageSize 1000 with pageNo 1 asks for the whole list in one page; onRefresh
				// always sends page 1, so no later page is ever requested.
				params.put("pageSize", 1000);
				params.put("pageNo", 1);
				if (isRefund) {
					// 获取退费列表
					DataLoader.getInstance().startTaskForResult(
							TaskType.TaskOrMethod_GetWaitPayRefundList, params,
							WaitPayCenterList.this);
				} else {
					// 获取待缴费列表
					DataLoader.getInstance().startTaskForResult(
							TaskType.TaskOrMethod_GetWaitPayList, params,
							WaitPayCenterList.this);
				}

			}
		});
		// 根据数据绑定对组件赋值的方法
		mAdapter = new BaseAdapter() {
			// Builds one row from mJSONArray at this position, looking at the previous and next
			// items because group headers and dividers depend on neighbours. Each visibility and
			// style that depends on the item is set explicitly, since convertView may be a
			// recycled row still carrying another item's state.
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				JSONObject mJSONObjectTemp = null;
				JSONObject mJSONObject = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(WaitPayCenterList.this)
							.inflate(R.layout.paylist_child_layout, null);
				}
				// mJSONObjectTemp holds the previous item for the group-header test further down;
				// for the first row it stays null and the position 0 branch sets the header
				// instead.
				if (position != 0) {
					mJSONObjectTemp = mJSONArray.optJSONObject(position - 1);
				}
				mJSONObject = mJSONArray.optJSONObject(position);
				if (mJSONObject == null) {
					convertView = null;
					return convertView;
				}
				// 设置（分组）底部线的样式资源
				convertView.findViewById(R.id.line_bottom_long).setVisibility(
						View.GONE);
				// Resets to the short divider; the end of the method switches to the long one only
				// at a group boundary. Below, the amount is formatted with "###,###,##0.00", so
				// 1234.5 shows "1,234.50" and 0.5 shows "0.50"; the time text uses refund_time in
				// refund mode and pay_time otherwise, once either field is non-empty.
				convertView.findViewById(R.id.line_bottom).setVisibility(
						View.VISIBLE);
				// 费用名称
				if (!Utils.isTextEmpty(mJSONObject
						.optString("title"))) {
					((TextView) convertView.findViewById(R.id.textview_title))
							.setText(mJSONObject.optString("title"));
				}
				// 费用
				if (!Utils.isTextEmpty(mJSONObject
						.optString("amount"))) {
					((TextView) convertView.findViewById(R.id.textview_money))
							.setText(new DecimalFormat("###,###,##0.00")
									.format(mJSONObject
											.optDouble("amount")));
				}
				// 支付区域
				if (!Utils.isTextEmpty(mJSONObject
						.optString("pay_time"))
						|| !Utils.isTextEmpty(mJSONObject
								.optString("refund_time"))) {
					// 具体的支付时间
					if (isRefund) {
						((TextView) convertView.findViewById(R.id.textview_time))
								.setText(Utils.getAlmostTimeDay(
										WaitPayCenterList.this,
										mJSONObject
												.optLong("refund_time")));
					} else {
						((TextView) convertView.findViewById(R.id.textview_time))
								.setText(Utils.getAlmostTimeDay(
										WaitPayCenterList.this,
										mJSONObject
												.optLong("pay_time")));
					}

				}
				// 头像
				ImageLoader.getInstance().displayImage(
						mJSONObject.optString("icon"),
						(ImageView) convertView.findViewById(R.id.view_image),
						ImageLoaderConfigs.displayImageOptionsWaitPayCenter);
				// 按钮支付状态的获取以及状态显示
				switch (mJSONObject.optInt("status")) {
				// 未支付状态
				case 0:
					// 支付按钮的背景色和字体颜色
					convertView.findViewById(R.id.textview_scores)
							.setBackgroundResource(
									R.drawable.shape_pay_red_corners);
					((TextView) convertView.findViewById(R.id.textview_scores))
							.setTextColor(Color.parseColor("#ffffff"));
					// 未支付状态下隐藏支付时间
					convertView.findViewById(R.id.textview_time)
							.setVisibility(View.GONE);
					// Status 0 gives the button a red rounded background with white text and hides
					// the time. In refund mode the label depends on is_platform, and an item with
					// overdue "0" and no refund_bank then has that label overwritten with status8
					// in gainsboro.
					if (isRefund) {
						// 平台费用与非平台费用显示不同的状态文字
						if (mJSONObject
								.optInt("is_platform", 0) == 1) {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status1);
						} else {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status2);
						}
						// 看是否已经提交了退费申请
						if (mJSONObject.optString("overdue").equals(
								"0")
								&& Utils.isTextEmpty(mJSONObject
										.optString("refund_bank"))) {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status8);
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setTextColor(getResources().getColor(
											R.color.gainsboro));
							// Resource 0 removes the red background set at the start of this case,
							// so this state shows plain gainsboro text.
							convertView
									.findViewById(R.id.textview_scores)
									.setBackgroundResource(0);
						}
					} else {
						// 平台费用与非平台费用显示不同的状态文字
						if (mJSONObject
								.optInt("is_platform", 0) == 1) {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status9);
						} else {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status3);
						}
					}
					break;
				// 已支付
				case 1:
					// 已退费
				case 2:
					// 查看的字体颜色
					((TextView) convertView.findViewById(R.id.textview_scores))
							.setTextColor(getResources().getColor(
									R.color.gainsboro));
					// 去掉查看按钮的背景
					convertView.findViewById(R.id.textview_scores)
							.setBackgroundResource(0);
					// 支付时间（已支付状态，需要显示可见）
					convertView.findViewById(R.id.textview_time)
							.setVisibility(View.VISIBLE);
					// Status 1 and 2 share one style: gainsboro text, no background, time visible.
					// The label comes from four strings by mode and is_platform: status4 or
					// status5 for refunds, status6 or status7 for the pay list, the first of each
					// pair when is_platform is 1.
					if (isRefund) {
						if (mJSONObject
								.optInt("is_platform", 0) == 1) {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status4);
						} else {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status5);
						}
					} else {
						if (mJSONObject
								.optInt("is_platform", 0) == 1) {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status6);
						} else {
							((TextView) convertView
									.findViewById(R.id.textview_scores))
									.setText(R.string.pay_my_pay_list_status7);
						}
					}
					break;

				default:
					break;
				}
				// The first row opens a group when its status is 0, 1 or 2: status 0 shows the
				// wait-handle title, 1 and 2 show the item's school_year followed by the year
				// suffix. The white spacer frame is hidden because no row sits above it.
				if (position == 0) {
					// 第一条数据的分组标题
					switch (mJSONObject.optInt("status")) {
					// 未支付状态
					case 0:
						// 待处理
						String term = getString(R.string.pay_my_pay_list_wait_handle);
						convertView.findViewById(R.id.grow_layout)
								.setVisibility(View.VISIBLE);
						((TextView) convertView
								.findViewById(R.id.group_textview))
								.setText(term);
						convertView.findViewById(R.id.framelayout_white)
								.setVisibility(View.GONE);
						break;
					// 已支付状态
					case 1:
					case 2:
						convertView.findViewById(R.id.grow_layout)
								.setVisibility(View.VISIBLE);
						((TextView) convertView
								.findViewById(R.id.group_textview))
								.setText(mJSONObject
										.optString("school_year")
										+ getString(R.string.pay_my_pay_list_year));
						convertView.findViewById(R.id.framelayout_white)
								.setVisibility(View.GONE);
						break;
					}
				}
				// && binds tighter than ||, so a header appears when this item has status 1 and
				// either its school_year differs from the previous one or the previous item has
				// status 0. Example: previous (2019, status 0), current (2019, status 1) gives a
				// header; previous (2019, 1), current (2020, 0) gives none. A header here also
				// shows the white spacer that separates it from the row above.
				if (position != 0) {
					// 与前一条数据比较，决定是否显示分组
					if (!mJSONObject
							.optString("school_year")
							.equals(mJSONObjectTemp
									.optString("school_year"))
							&& mJSONObject.optInt("status") == 1
							|| mJSONObject.optInt("status") == 1
							&& mJSONObjectTemp.optInt("status") == 0) {
						convertView.findViewById(R.id.framelayout_white)
								.setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.grow_layout)
								.setVisibility(View.VISIBLE);
						String term = getString(R.string.pay_my_pay_list_year);
						((TextView) convertView
								.findViewById(R.id.group_textview))
								.setText(mJSONObject
										.optString("school_year")
										+ term);
					} else {
						convertView.findViewById(R.id.framelayout_white)
								.setVisibility(View.GONE);
						convertView.findViewById(R.id.grow_layout)
								.setVisibility(View.GONE);
					}
				}
				// 是否拥有最后一跳数据
				if (position != mJSONArray.length() - 1) {
					// 如果学年不同，或者支付信息不同的话显示长线
					if (!mJSONObject
							.optString("school_year")
							.equals(mJSONArray.optJSONObject(position + 1)
									.optString("school_year"))
							|| mJSONObject.optInt("status") != mJSONArray
									.optJSONObject(position + 1).optInt(
											"status")) {
						// 未支付状态且下一条不是已支付时不显示长线
						if (mJSONObject.optInt("status") == 0
								&& mJSONArray.optJSONObject(position + 1)
										.optInt("status") != 1) {
						} else {
							// Reached only when the next item differs in school_year or status.
							// The long divider replaces the short one unless this item has status
							// 0 and the next does not have status 1: status 0 followed by status 1
							// gets the long line, status 0 followed by status 0 of another year
							// keeps the short one. The last row never reaches here.
							convertView.findViewById(R.id.line_bottom_long)
									.setVisibility(View.VISIBLE);
							convertView.findViewById(R.id.line_bottom)
									.setVisibility(View.GONE);
						}
					}
				}

				return convertView;
			}

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public Object getItem(int position) {

				// The click handler reads mJSONArray itself and does not call getItem.
				return null;
			}

			@Override
			public int getCount() {
				// Zero rows until a load stores an array, so the list can be drawn before any data
				// arrives.
				return mJSONArray == null ? 0 : mJSONArray.length();
			}
		};
		// Attached before the first refresh so the notifyDataSetChanged in taskFinished reaches
		// this adapter.
		mListview.setAdapter(mAdapter);
		// 刷新一次列表
		mListview.startRefresh();
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			

				// Position 2 maps to item 0. optJSONObject returns null for a negative or
				// out-of-range index, so taps on rows before the data do nothing. Every branch
				// passes the row's JSON as "json" except the pay-list hsej_05 and hsej_06 ones,
				// which pass platform_id instead.
				if (mJSONArray.optJSONObject(position - 2) != null) {
					// 费用类型
					String fee_type = mJSONArray.optJSONObject(position - 2)
							.optString("fee_type");
					// 将该条数据传递个详情使用
					String json = mJSONArray.optJSONObject(position - 2)
							.toString();
					// Fee types "01" and "06" open GetMoney in refund mode and their own detail
					// screen with pay_show "2" otherwise; neither sets dealNumber or is_platform.
					if (fee_type.equals("01")) {
						Intent intent = null;
						if (isRefund) {
							intent = new Intent(WaitPayCenterList.this,
									GetMoney.class);
						} else {
							intent = new Intent(WaitPayCenterList.this,
									XueFeiDetails.class);
							intent.putExtra("pay_show", "2");
						}
						intent.putExtra("json", json);
						startActivity(intent);

					} else if (fee_type.equals("06")) {
						Intent intent = null;
						if (isRefund) {
							intent = new Intent(WaitPayCenterList.this,
									GetMoney.class);
						} else {
							intent = new Intent(WaitPayCenterList.this,
									WaterCostDetails.class);
							intent.putExtra("pay_show", "2");
						}
						intent.putExtra("json", json);
						startActivity(intent);
					} else if (fee_type.equals("hsej_01")) {
						// The hsej_ types open CostDetails with is_platform true, the row's
						// platform_id as dealNumber and isRefund only in refund mode; pay_show is
						// "1" for hsej_01, "3" for hsej_02 and hsej_03, and "2" for hsej_04 and
						// hsej_07.
						Intent intent = new Intent(WaitPayCenterList.this,
								CostDetails.class);
						if (isRefund) {
							// 是否是退费页
							intent.putExtra("isRefund", isRefund);
						}
						intent.putExtra("pay_show", "1");
						intent.putExtra("json", json);
						intent.putExtra("is_platform", true);
						intent.putExtra("dealNumber",
								mJSONArray.optJSONObject(position - 2)
										.optString("platform_id"));
						startActivity(intent);
					} else if (fee_type.equals("hsej_02")) {
						Intent intent = new Intent(WaitPayCenterList.this,
								CostDetails.class);
						if (isRefund) {
							// 是否是退费页
							intent.putExtra("isRefund", isRefund);
						}
						intent.putExtra("pay_show", "3");
						intent.putExtra("json", json);
						intent.putExtra("is_platform", true);
						intent.putExtra("dealNumber",
								mJSONArray.optJSONObject(position - 2)
										.optString("platform_id"));
						startActivity(intent);
					} else if (fee_type.equals("hsej_03")) {
						Intent intent = new Intent(WaitPayCenterList.this,
								CostDetails.class);
						if (isRefund) {
							// 是否是退费页
							intent.putExtra("isRefund", isRefund);
						}
						intent.putExtra("pay_show", "3");
						intent.putExtra("json", json);
						intent.putExtra("is_platform", true);
						// Unlike the other hsej_ types, hsej_03 sends dealNumber only when the
						// item's is_platform is 1.
						if (mJSONArray.optJSONObject(position - 2).optInt(
								"is_platform", 0) == 1) {
							intent.putExtra("dealNumber",
									mJSONArray.optJSONObject(position - 2)
											.optString("platform_id"));
						}

						startActivity(intent);
					} else if (fee_type.equals("hsej_04")) {
						Intent intent = new Intent(WaitPayCenterList.this,
								CostDetails.class);
						if (isRefund) {
							// 是否是退费页
							intent.putExtra("isRefund", isRefund);
						}
						intent.putExtra("pay_show", "2");
						intent.putExtra("json", json);
						intent.putExtra("is_platform", true);
						intent.putExtra("dealNumber",
								mJSONArray.optJSONObject(position - 2)
										.optString("platform_id"));
						startActivity(intent);
					} else if (fee_type.equals("hsej_05")) {
						Intent intent;
						// hsej_05 and hsej_06 open CostDetails with pay_show "3" only in refund
						// mode; on the pay list each opens a different screen keyed by
						// platform_id.
						if (isRefund) {
							intent = new Intent(WaitPayCenterList.this,
									CostDetails.class);
							intent.putExtra("isRefund", isRefund);
							intent.putExtra("pay_show", "3");
							intent.putExtra("json", json);
							intent.putExtra("is_platform", true);
							intent.putExtra("dealNumber",
									mJSONArray.optJSONObject(position - 2)
											.optString("platform_id"));
						} else {
							intent = new Intent(WaitPayCenterList.this,
									CommonServiceActivity.class);
							// 学校平台费用的ID (hsej)
							intent.putExtra("platform_id", mJSONArray
									.optJSONObject(position - 2).optString(
											"platform_id"));

						}
						startActivity(intent);

					} else if (fee_type.equals("hsej_06")) {
						Intent intent;
						if (isRefund) {
							intent = new Intent(WaitPayCenterList.this,
									CostDetails.class);
							intent.putExtra("isRefund", isRefund);
							intent.putExtra("pay_show", "3");
							intent.putExtra("json", json);
							intent.putExtra("is_platform", true);
							intent.putExtra("dealNumber",
									mJSONArray.optJSONObject(position - 2)
											.optString("platform_id"));
						} else {
							intent = new Intent(WaitPayCenterList.this,
									UniOfficesActivity.class);
							// 学校平台费用的ID (hsej)
							intent.putExtra("platform_id", mJSONArray
									.optJSONObject(position - 2).optString(
											"platform_id"));
							// 统一跳转标识
							intent.putExtra("resourceType", 19);
							// 标识类
							intent.putExtra("typeNum",
									DefineHandler.QAType_TYBS);
						}
						startActivity(intent);
					} else if (fee_type.equals("hsej_07")) {
						Intent intent = new Intent(WaitPayCenterList.this,
								CostDetails.class);
						if (isRefund) {
							// 是否是退费页
							intent.putExtra("isRefund", isRefund);
						}
						intent.putExtra("pay_show", "2");
						intent.putExtra("json", json);
						intent.putExtra("is_platform", true);
						intent.putExtra("dealNumber",
								mJSONArray.optJSONObject(position - 2)
										.optString("platform_id"));
						startActivity(intent);
					} else {
						Intent intent;
						// Any other fee_type opens GetMoney with isRefund in refund mode and
						// CostDetails otherwise; both get pay_show "2", the JSON and dealNumber,
						// but no is_platform extra.
						if (isRefund) {
							intent = new Intent(WaitPayCenterList.this,
									GetMoney.class);
							// 用于退费跳转页面的判断
							intent.putExtra("isRefund", isRefund);
						} else {
							intent = new Intent(WaitPayCenterList.this,
									CostDetails.class);
						}
						intent.putExtra("pay_show", "2");
						intent.putExtra("json", json);
						intent.putExtra("dealNumber",
								mJSONArray.optJSONObject(position - 2)
										.optString("platform_id"));
						startActivity(intent);
					}

				}
			}
		});
	}

	/**
	 * 将数组排序，整理成规定好的顺序
	 * */
	private JSONArray sortDueJsonArray(JSONArray jsonArray) {
		// One pass splits the items, then the two parts are joined, so order inside each part is
		// kept: items with status 0 and overdue "0" go last, all others first. Example: [A(status
		// 0, overdue "0"), B(status 1), C(status 0, overdue "1")] becomes [B, C, A]. No item is
		// dropped.
		JSONArray overdueArr = new JSONArray();
		JSONArray noOverdueArr = new JSONArray();
		JSONArray tempArr = new JSONArray();
		// 未支付、已过期
		for (int i = 0; i < jsonArray.length(); i++) {
			if (jsonArray.optJSONObject(i).optInt("status") == 0
					&& jsonArray.optJSONObject(i).optString("overdue")
							.equals("0")) {
				overdueArr.put(jsonArray.optJSONObject(i));
			} else {
				noOverdueArr.put(jsonArray.optJSONObject(i));
			}
		}
		for (int i = 0; i < noOverdueArr.length(); i++) {
			tempArr.put(noOverdueArr.optJSONObject(i));
		}
		for (int i = 0; i < overdueArr.length(); i++) {
			tempArr.put(overdueArr.optJSONObject(i));
		}

		return tempArr;
	}

	/**
	 * 按学年分组重新排序，每个学年依次放入：该学年第一条、overdue 为 "1" 的、已支付 "1" 的、其余的
	 * **/
	private JSONArray sortJsonArray(JSONArray jsonArray) {
		JSONArray tempJsonArr = new JSONArray();
		// Used as a set of school years already placed; key and value are the same string.
		HashMap<String, String> map = new HashMap<String, String>();
		// Input length, checked after each outer step so the loop stops once every item is placed.
		int temp = jsonArray.length();
		for (int i = 0; i < jsonArray.length(); i++) {
			// Each school year is handled once, at its first occurrence, and the map records which
			// years are done. The first item is added as is, and later items of the same year
			// follow in three passes: overdue "1", then status 1, then the rest. The passes do not
			// overlap, so every later item of the year is added exactly once.
			if (!map.containsKey(jsonArray.optJSONObject(i).optString(
					"school_year"))) {
				map.put(
						jsonArray.optJSONObject(i).optString(
								"school_year"), jsonArray
								.optJSONObject(i).optString(
										"school_year"));
				// Example: [X(2019, status 0, overdue "0"), Y(2020, status 1), Z(2019, status 1,
				// overdue "1"), W(2019, status 1, overdue "0")] gives [X, Z, W, Y]: X opens 2019,
				// Z joins in the overdue "1" pass, W in the status 1 pass, then Y opens 2020 and
				// the length check ends the loop.
				tempJsonArr.put(jsonArray.optJSONObject(i));
				// overdue 为 "1" 的
				for (int j = i + 1; j < jsonArray.length(); j++) {
					if (jsonArray.optJSONObject(i)
							.optString("school_year")
							.equals(jsonArray.optJSONObject(j)
									.optString("school_year"))
							&& jsonArray.optJSONObject(j)
									.optString("overdue")
									.equals("1")) {
						tempJsonArr.put(jsonArray.optJSONObject(j));
					}
				}
				// 已支付状态，“1”
				for (int j = i + 1; j < jsonArray.length(); j++) {
					if (jsonArray.optJSONObject(i)
							.optString("school_year")
							.equals(jsonArray.optJSONObject(j)
									.optString("school_year"))
							&& jsonArray.optJSONObject(j).optInt(
									"status") == 1
							&& !jsonArray.optJSONObject(j)
									.optString("overdue").equals("1")) {
						tempJsonArr.put(jsonArray.optJSONObject(j));
					}
				}
				// 已过期
				for (int j = i + 1; j < jsonArray.length(); j++) {
					if (jsonArray.optJSONObject(i)
							.optString("school_year")
							.equals(jsonArray.optJSONObject(j)
									.optString("school_year"))
							&& !jsonArray.optJSONObject(j)
									.optString("overdue")
									.equals("1")
							&& jsonArray.optJSONObject(j).optInt(
									"status") != 1) {
						tempJsonArr.put(jsonArray.optJSONObject(j));
					}
				}
			}
			// Once all items are placed, every later index holds a year already in the map, so
			// nothing more could be added.
			if (tempJsonArr.length() == temp) {
				break;
			}
		}
		return tempJsonArr;
	}

	/**
	 * 将数组排序，整理成规定好的顺序（支付状态）
	 */
	private JSONArray sortStatusJsonArray(JSONArray jsonArray) {
		// 拼装好顺序数组
		JSONArray tempJsonArr = new JSONArray();
		// Refund mode uses three passes, each in input order: status 0 with overdue "1"; status 0
		// with overdue "0" and a refund_bank; then status 1 items plus status 0 with overdue "0"
		// and no refund_bank. An item that matches no pass, such as status 2, is left out of the
		// result.
		if (isRefund) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// 未支付且 overdue 为 "1"
				if (jsonArray.optJSONObject(i).optInt("status") == 0
						&& jsonArray.optJSONObject(i)
								.optString("overdue").equals("1")) {
					tempJsonArr.put(jsonArray.optJSONObject(i));
				}
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				// 未支付，但是已经申请过退费的
				if (jsonArray.optJSONObject(i).optInt("status") == 0
						&& jsonArray.optJSONObject(i)
								.optString("overdue").equals("0")
						&& !Utils.isTextEmpty(jsonArray.optJSONObject(i)
								.optString("refund_bank"))) {
					tempJsonArr.put(jsonArray.optJSONObject(i));
				}
			}
			// 已支付，以及未支付、overdue 为 "0" 且未申请退费的
			for (int i = 0; i < jsonArray.length(); i++) {
				// && binds tighter than ||, so this reads: status 1, or status 0 with overdue "0"
				// and an empty refund_bank.
				if (jsonArray.optJSONObject(i).optInt("status") == 1
						|| jsonArray.optJSONObject(i).optInt(
								"status") == 0
						&& jsonArray.optJSONObject(i)
								.optString("overdue").equals("0")
						&& Utils.isTextEmpty(jsonArray.optJSONObject(i)
								.optString("refund_bank"))) {
					tempJsonArr.put(jsonArray.optJSONObject(i));
				}
			}
		} else {
			// Pay-list mode keeps status 0 with overdue "1", then status 1; items such as status 0
			// with overdue "0" or status 2 are left out. Example: [X(2019, 0, "0"), Z(2019, 1,
			// "1"), W(2019, 1, "0"), Y(2020, 1)] becomes [Z, W, Y]. The year grouping from
			// sortJsonArray survives only inside each pass.
			for (int i = 0; i < jsonArray.length(); i++) {
				// 未支付且 overdue 为 "1"
				if (jsonArray.optJSONObject(i).optInt("status") == 0
						&& jsonArray.optJSONObject(i)
								.optString("overdue").equals("1")) {
					tempJsonArr.put(jsonArray.optJSONObject(i));
				}
			}
			// 已支付
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.optJSONObject(i).optInt("status") == 1) {
					tempJsonArr.put(jsonArray.optJSONObject(i));
				}
			}
		}

		return tempJsonArr;
	}

	/**
	 * 将数组排序，整理成规定好的顺序（缴费状态） 已缴费 >> 未缴费且 overdue 为 "0"
	 * */
	private JSONArray sortJSONArrOverTime(JSONArray jsonArray) {
		// 拼装好顺序数组
		JSONArray tempJSONArr = new JSONArray();
		// Status 1 items first, then status 0 with overdue "0", each in input order; any other
		// combination is left out. Example: [A(0, "0"), B(1), C(0, "1")] becomes [B, A].
		for (int i = 0; i < jsonArray.length(); i++) {
			// 已支付
			if (jsonArray.optJSONObject(i).optInt("status") == 1) {
				tempJSONArr.put(jsonArray.optJSONObject(i));
			}
		}
		// 未缴费且 overdue 为 "0"
		for (int i = 0; i < jsonArray.length(); i++) {
			if (jsonArray.optJSONObject(i).optInt("status") == 0
					&& jsonArray.optJSONObject(i)
							.optString("overdue").equals("0")) {
				tempJSONArr.put(jsonArray.optJSONObject(i));
			}
		}
		return tempJSONArr;
	}

	/**
	 * 初始化数据操作
	 */
	private void initData() {

	}

	@Override
	public void taskFinished(TaskType taskType, Object result,
			boolean refreshUi) {
		super.taskFinished(taskType, result, refreshUi);
		if (result != null) {
			// Failures arrive as an Error result and are shown as a toast, and the refresh
			// indicator is finished.
			if (result instanceof Error) {
				Toast.makeText(WaitPayCenterList.this,
						((Error) result).getMessage(), Toast.LENGTH_SHORT)
						.show();
				mListview.complete();
			} else {
				switch (taskType) {
				// 获取列表
				case TaskOrMethod_GetWaitPayList:
					if (result instanceof JSONObject) {
						if (((JSONObject) result).has("items")) {

							// Only a JSONObject with an "items" key replaces mJSONArray; otherwise
							// the array from the previous load stays and is sorted again below.
							mJSONArray = ((JSONObject) result)
									.optJSONArray("items");
						}
					}
					// 将返回的列表重新排序
					mJSONArray = sortJsonArray(mJSONArray == null ? new JSONArray() : mJSONArray);
					mJSONArray = sortStatusJsonArray(mJSONArray);
					System.out.println("tang" + mJSONArray.toString());
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					// headview绘制
					if (mJSONArray.length() == 0) {
						headView.findViewById(R.id.head_view).setVisibility(
								View.VISIBLE);
						for (int i = 0; i < ((ViewGroup) headView)
								.getChildCount(); i++) {
							View view = ((ViewGroup) headView).getChildAt(i);
							view.setVisibility(View.VISIBLE);
						}
					} else {
						headView.findViewById(R.id.head_view).setVisibility(
								View.GONE);
						for (int i = 0; i < ((ViewGroup) headView)
								.getChildCount(); i++) {
							View view = ((ViewGroup) headView).getChildAt(i);
							view.setVisibility(View.GONE);
						}
					}
					// Ends the refresh indicator started by startRefresh or by a pull.
					mListview.complete();
					break;
				// 退费获取列表
				case TaskOrMethod_GetWaitPayRefundList:
					if (result instanceof JSONObject) {
						if (((JSONObject) result).has("items")) {
							mJSONArray = ((JSONObject) result)
									.optJSONArray("items");
						}
					}
					// The refund list is shown in server order with no re-sorting. A missing list
					// shows the empty notice.
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					// headview绘制
					if (mJSONArray == null || mJSONArray.length() == 0) {
						headView.findViewById(R.id.head_view).setVisibility(
								View.VISIBLE);
						for (int i = 0; i < ((ViewGroup) headView)
								.getChildCount(); i++) {
							View view = ((ViewGroup) headView).getChildAt(i);
							view.setVisibility(View.VISIBLE);
						}
					} else {
						headView.findViewById(R.id.head_view).setVisibility(
								View.GONE);
						for (int i = 0; i < ((ViewGroup) headView)
								.getChildCount(); i++) {
							View view = ((ViewGroup) headView).getChildAt(i);
							view.setVisibility(View.GONE);
						}
					}
					mListview.complete();
					break;
				default:
					break;
				}
			}
		}

	}

}
