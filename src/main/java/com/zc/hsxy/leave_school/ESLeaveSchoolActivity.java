/*
 * Shows the current user's leave-school procedures and whether all of them are done. onCreate
 * fills the header from the stored user info, sets up an adapter that reads from mItems, and then
 * requests the procedure data. taskFinished stores the reply, fills in the date, refreshes the
 * list and works out mLeaveStatus. That flag is passed on when the status icon is tapped, and
 * tapping a row opens a details screen with that row's JSON.
 */
package com.zc.hsxy.leave_school;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.OnlineConsultActivity;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ESLeaveSchoolActivity extends BaseActivity {
	ListView mListView;
	BaseAdapter mListAdapter;
	JSONObject mJsObj;
	JSONArray mItems;
	private View mHeaderView;//头布局。
	/**
	 * True only when every item's status is true; it stays false until data arrives.
	 */
	private boolean mLeaveStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esleave_school);
		initView();
		// initView comes first so that the adapter and header exist before taskFinished uses them.
		loadData();
	}

	private void loadData() {
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_LeaveSchoolActivity, null, this);
	}

	private void initView() {
		setTitleText(R.string.leave_school_new_title);
		setRedBackIcon();
		findViewById(R.id.iv_status).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the completion flag as it stands at tap time, so a tap before data
				// arrives sends false.
				startActivity (new Intent(ESLeaveSchoolActivity.this, ESLeaveSchoolStatusActivity.class)
						.putExtra("status", mLeaveStatus));
			}
		});
		mHeaderView=findViewById(R.id.header_view);
		mHeaderView.findViewById(R.id.tv_date).setVisibility(View.VISIBLE);
		mHeaderView.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
		mHeaderView.findViewById(R.id.group_tache).setVisibility(View.GONE);
		initUserInfo();
		initListView();
	}

	/**
	 * 初始化列表及其点击事件。
	 */
	private void initListView() {
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setSelector(R.drawable.bg_white_gray_selector);
		mListView.setAdapter(mListAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// Reports zero rows until taskFinished assigns mItems, and also when the reply has
				// no items array.
				return mItems == null ? 0 : mItems.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {//程序加载View的依据。
				// Rows are inflated only when no recycled view is given, so every field below is
				// set on each call to replace values left over from another row.
				if (convertView == null) {
					convertView = View.inflate(ESLeaveSchoolActivity.this, R.layout.listcell_leaveschool, null);
				}
				JSONObject item=mItems.optJSONObject(position);
				if (item != null) {
					((TextView)convertView.findViewById(R.id.tv_address)).setText(item
							.optString("proceduresName"));

					TextView status = (TextView) convertView.findViewById(R.id.tv_status);
					// A missing status counts as unfinished; finished rows get grey text and
					// unfinished rows a different colour.
					if (item.optBoolean("status", false)) {
						status.setText(getString(R.string.leaveschool_finished));
						status.setTextColor(Color.parseColor("#cccccc"));
					} else {
						status.setText(getString(R.string.leaveschool_nofinish));
						status.setTextColor(Color.parseColor("#DB393D"));
					}
					ImageLoader.getInstance().displayImage(item.optString("logoimg"),
										   (ImageView) convertView.findViewById(R.id.icon), ImageLoaderConfigs.displayImageOptionsBg);
				}
				return convertView;
			}
		});//初始化ListView。
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's JSON object is passed as a string under js; a position with no object
				// opens nothing.
				JSONObject item=mItems.optJSONObject(position);
				if (item != null) {
					Intent intent=new Intent(ESLeaveSchoolActivity.this, ESLeaveSchoolDetailsActivity.class);
					intent.putExtra("js", item.toString());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 加载当前用户的基本信息
	 * */
	private void initUserInfo() {
		JSONObject userInfoObj = DataLoader.getInstance()
				.getUserInfoObj();
		// With no stored user info, the header fields and full_layout are left as the layout
		// defines them.
		if (userInfoObj != null) {
			ImageLoader.getInstance().displayImage(userInfoObj
														   .optString("gktx"), (ImageView) mHeaderView.findViewById(R.id.iv_header), ImageLoaderConfigs.displayImageOptions);
			((TextView) mHeaderView.findViewById(R.id.tv_username)).setText(userInfoObj
					.optString("xm"));// 姓名
			((TextView) mHeaderView.findViewById(R.id.tv_number))
					.setText(String.format(
							getString(R.string.leave_school_xh),
							userInfoObj.optString("xh")));// 学号
			((TextView) mHeaderView.findViewById(R.id.tv_profession))
					.setText(String.format(getString(R.string.leave_school_profession),
							userInfoObj.optString("zymc")));// 专业名称
			((TextView) mHeaderView.findViewById(R.id.tv_grade)).setText(String.format(
					getString(R.string.leave_school_grade),
					userInfoObj.optString("zymc"),
					userInfoObj.optString("rxnj")));// 入学学年

			// full_layout is hidden here and shown again only when the reply contains at least one
			// item.
			findViewById(R.id.full_layout).setVisibility(View.GONE);
		}
	}

	public void onClick(View view) {
		// A tap on btn_online_consultant opens OnlineConsultActivity with resourceType 13, the
		// QAType_LXBL type and fromLxbl_Rxbl set to true; other views are ignored.
		if (view.getId() == R.id.btn_online_consultant) {
			Intent intent = new Intent(this, OnlineConsultActivity.class);
			intent.putExtra("resourceType", 13);
			intent.putExtra("typeNum", DefineHandler.QAType_LXBL);
			intent.putExtra("fromLxbl_Rxbl", true);
			startActivity(intent);
		}
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isLoadingHistoryData) {
		super.taskFinished(taskType, result, isLoadingHistoryData);
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(),
							   Toast.LENGTH_SHORT).show();
			} else {
				switch (taskType) {
				case TaskOrMethod_LeaveSchoolActivity:
					// A result that is not a JSONObject is ignored once the dialog is removed.
					if (result instanceof JSONObject) {
						mJsObj = (JSONObject) result;
						String date = String.format(
								getString(R.string.leaveschool_leav),
								mJsObj.optString("leaveSchoolDate"));
						((TextView) mHeaderView.findViewById(R.id.tv_date)).setText(date);

						// A reply without an items array sets mItems to null, which the adapter
						// treats as empty.
						mItems = mJsObj.optJSONArray("items");
						mListAdapter.notifyDataSetChanged();
						if (mItems != null && mItems.length() > 0) {
							findViewById(R.id.full_layout).setVisibility(View.VISIBLE);
						} else {
							// With no items, confirming the dialog closes the activity, and the
							// break below skips the status loop.
							new AlertDialog.Builder(this).setMessage
									(getString(R.string.no_data_inmediatery))
									 .setPositiveButton(getString(R.string.confirm),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													finish();
												}
											})
									.create().show();
							break;
						}
						// Each finished item sets the accomplished icon and true; the first
						// unfinished item sets the unfinished icon and false and stops the loop.
						// For example, statuses true, false, true end as false after the second
						// item, while true, true end as true.
						for (int i = 0; i < mItems.length(); i++) {
							//满足所有的流程都完成了才行。不完成就是未完成
							if (!mItems.optJSONObject(i).optBoolean("status", false)) {
								((ImageView) mHeaderView.findViewById(R.id.iv_status))//提示用户未完成
										.setImageDrawable(getResources()
														  .getDrawable(R.drawable.ico_unfinished));
								mLeaveStatus = false;
								break;
							}
							((ImageView) mHeaderView.findViewById(R.id.iv_status))//提示用户已完成
									.setImageDrawable(getResources()
													  .getDrawable(R.drawable.ico_accomplish));
							mLeaveStatus = true;
						}
					}
					break;
				}
			}
		}
	}
}
