/*
 * Shows a new student's enrolment home: a list header with the user's photo, name, admission
 * number, major, report time and next step, plus groups that open related screens.
 * OnRefreshListener requests the enrolment list, and taskFinished stores the reply in mDataObj and
 * calls setHeaderViewData. setHeaderViewData also runs on every onResume and reads user info from
 * DataLoader. mIsNeedRefresh, set on creation and on a LoginStateChange broadcast, makes onResume
 * or setColumn start a delayed pull refresh. onEnrolClick maps a clicked view's id to a target
 * screen and starts it.
 */
package com.zc.hsxy.phaset.enrollment.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.model.UIHelper;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.CommonServiceActivity;
import com.zc.hsxy.OnlineConsultActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.phaset.EnrolReservationActivity;
import com.zc.hsxy.phaset.PageListViewPullFragment;
import com.zc.hsxy.phaset.enrollment.activity.NewcomersCheckInBeforeActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewcomersCheckInLiveActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewcomersDormitoryCheckInActivity;
import com.zc.hsxy.phaset.newcomers.NewComersApplyforActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity;

import org.json.JSONObject;

public class FragmentEnrol extends PageListViewPullFragment {
	/**
	 * Inflated in getHeaderView; it stays gone until the first task result arrives.
	 */
	View mHeaderView;
	
	/**
	 * Filled from DataLoader in setHeaderViewData, so it is null until the header has been drawn
	 * with user info; onEnrolClick reads xxdm from it.
	 */
	JSONObject mUserInfoObj;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load-more is switched off; OnReMoreListener does nothing.
		mListView.setRemoreable(false);
		// Makes the first onResume or setColumn start a refresh.
		mIsNeedRefresh = true;
	}

	/**
	 * columnObj is not read. A refresh is scheduled only when one is pending or no data has loaded
	 * yet, and the flag is cleared at once, so later calls schedule another only while mDataObj is
	 * still null.
	 */
	public void setColumn(JSONObject columnObj) {
		if (mIsNeedRefresh || mDataObj == null) {
			mIsNeedRefresh = false;
			
			// Runs 300 ms later on the calling thread's looper, with mListView checked again at
			// that time.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (mListView != null) {
						mListView.startRefresh();
					}
				}
				
			}, 300);
		}
	}
	public void setHeaderViewData() {
		if (mHeaderView != null) {
			
			// The user section is shown and the logged-out group hidden whether or not user info
			// is present.
			mHeaderView.findViewById(R.id.group_unlogin).setVisibility(View.GONE);
			mHeaderView.findViewById(R.id.group_usermsg).setVisibility(View.VISIBLE);
			
				if (mDataObj!=null) {
					((TextView)mHeaderView.findViewById(R.id.tv_reminder)).setText(mDataObj.optString("info"));
				}
				
				
				mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
				 
				
				if (mUserInfoObj != null) {
					// A missing isNew counts as false, so such users see the old-student group
					// instead of the list.
					if(!mUserInfoObj.optBoolean("isNew", false)){ //老生
						mListView.setVisibility(View.GONE);
						mMainLayout.findViewById(R.id.group_old_student).setVisibility(View.VISIBLE);
						
						
					}else{ //新生
						mListView.setVisibility(View.VISIBLE);
						mMainLayout.findViewById(R.id.group_old_student).setVisibility(View.GONE);
					}
					ImageLoader.getInstance().displayImage(
							mUserInfoObj.optString("gktx"),
							(ImageView) mHeaderView
									.findViewById(R.id.img_user),
							ImageLoaderConfigs.displayImageOptions);
	
					((TextView) mHeaderView.findViewById(R.id.tv_name))
							.setText(mUserInfoObj.optString("xm"));
					// The enrol_enroll_number format string is filled with lqh; an absent key
					// gives an empty string.
					String lqh = String.format(
							mActivity.getResources().getString(
									R.string.enrol_enroll_number),
									mUserInfoObj.optString("lqh")); //录取号
					((TextView) mHeaderView.findViewById(R.id.tv_number))
							.setText(lqh);
					((TextView) mHeaderView.findViewById(R.id.tv_major))
							.setText(String
									.format(mActivity
											.getResources()
											.getString(
													R.string.enrol_enroll_major),
													mUserInfoObj.optString("zymc")));
	
					// report_time is the default key, and only xxdm "3" switches to z_report_time
					// and flips the three groups. Any other value keeps the default key and leaves
					// the groups' visibility as it was.
					String key = "report_time";
					String whoAmI = DataLoader.getInstance().getUsetInfoKey("xxdm");
					
					if(whoAmI.equalsIgnoreCase("2")){
						key = "report_time";
						mHeaderView.findViewById(R.id.ll_group_newphase_place_holder).setVisibility(View.GONE);
						mHeaderView.findViewById(R.id.group_fanka).setVisibility(View.GONE);
						mHeaderView.findViewById(R.id.group_instructions2).setVisibility(View.VISIBLE);
					}else if(whoAmI.equalsIgnoreCase("3")){
						key = "z_report_time";
						mHeaderView.findViewById(R.id.ll_group_newphase_place_holder).setVisibility(View.VISIBLE);
						mHeaderView.findViewById(R.id.group_fanka).setVisibility(View.VISIBLE);
						mHeaderView.findViewById(R.id.group_instructions2).setVisibility(View.GONE);
					}
					
					((TextView) mHeaderView.findViewById(R.id.tv_time))
					.setText(String
							.format(mActivity
									.getResources()
									.getString(
											R.string.enrol_enroll_time),
											DataLoader.getInstance().getSettingConfigKey(key)));
				}
	
				((TextView) mHeaderView.findViewById(R.id.tv_next_or_finish))
						.setText(String
								.format(mActivity
										.getResources()
										.getString(
												R.string.enrol_enroll_next),
												""));
				// Without nextTache the label keeps the empty-name text set just above, and its
				// colour, background and click handler stay unchanged.
				if (mDataObj != null && mDataObj.has("nextTache")) {
					final JSONObject nextObj = mDataObj
							.optJSONObject("nextTache");
					if (nextObj != null) {
						// When finish is true the transact group is hidden and the label opens a
						// check-in screen.
						if (nextObj.optBoolean("finish", false)) { // 全部报到完成，隐藏办理之前按钮
							mHeaderView.findViewById(R.id.group_transact).setVisibility(View.GONE);
							mHeaderView.findViewById(R.id.tv_next_or_finish)
									.setBackgroundResource(
											R.drawable.bg_enrol_finish);
							((TextView) mHeaderView
									.findViewById(R.id.tv_next_or_finish))
									.setTextColor(Color.parseColor("#2cc0bb"));
							((TextView) mHeaderView
									.findViewById(R.id.tv_next_or_finish))
									.setText(mActivity
											.getResources()
											.getString(
													R.string.enrol_enroll_finish));
							mHeaderView.findViewById(R.id.tv_next_or_finish)
									.setOnClickListener(new View.OnClickListener() {
	
										@Override
										public void onClick(View view) {
											Intent intent = new Intent(
													mActivity,
													NewcomersCheckInBeforeActivity.class);
											// The target is chosen from mDataObj at click time, so
											// it follows data loaded after the listener was set;
											// isOpen true picks the live screen.
											if (mDataObj != null && mDataObj
													.has("nextTache")) {
												JSONObject nextObj = mDataObj
														.optJSONObject("nextTache");
												if (nextObj != null && nextObj
														.optBoolean("isOpen",false)) {
													intent = new Intent(
														mActivity,
														NewcomersCheckInLiveActivity.class);
												}
											}
											// Both possible targets receive finish=true.
											intent.putExtra("finish", true);
											startActivity(intent);
										}
									});
						} else {
							mHeaderView.findViewById(R.id.group_transact).setVisibility(View.VISIBLE);
							mHeaderView.findViewById(R.id.tv_next_or_finish)
									.setBackgroundResource(
											R.drawable.bg_enrol_next);
							((TextView) mHeaderView
									.findViewById(R.id.tv_next_or_finish))
									.setTextColor(Color.parseColor("#de504f"));
							((TextView) mHeaderView
									.findViewById(R.id.tv_next_or_finish))
									.setText(String
											.format(mActivity
													.getResources()
													.getString(
															R.string.enrol_enroll_next),
															nextObj.optString("name")));
	
							// Replaces any earlier finish listener with one that does nothing, so
							// label clicks have no effect while steps remain.
							mHeaderView.findViewById(R.id.tv_next_or_finish)
									.setOnClickListener(new View.OnClickListener() {
	
										@Override
										public void onClick(View view) {
										}
									});
						}
	
					}
				}
	}
		

	}
	@Override
	public void getHeaderView() {
			// Inflated without a parent and added as the list header; taskFinished makes it
			// visible.
			mHeaderView = ViewGroup.inflate(mActivity, R.layout.group_newphase_enroll_mentenrol_header, null);
			mHeaderView.setVisibility(View.GONE);
			mListView.addHeaderView(mHeaderView);
	}
	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter();
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {

	}

	/**
	 * Ids not listed in the switch leave intent null, so nothing starts.
	 */
	public void onEnrolClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.tv_login://登录
			UIHelper.presentLoginActivity(((BaseActivity)mActivity));
			break;
		// Defaults to the before-check-in screen and switches to the live one when
		// nextTache.isOpen is true; nextName is set only when nextTache exists.
		case R.id.group_transact://办理报到
			intent = new Intent(mActivity,NewcomersCheckInBeforeActivity.class); 
			if (mDataObj != null && mDataObj.has("nextTache")) {
				JSONObject nextObj = mDataObj.optJSONObject("nextTache");
				if (nextObj != null){
					if (nextObj.optBoolean("isOpen",false)) {intent = new Intent(
							mActivity,
							NewcomersCheckInLiveActivity.class);}
					intent.putExtra("nextName", nextObj.optString("name"));
					
				}
			}
			
			
			break;
		case R.id.group_getkey://领钥匙
			intent = new Intent(mActivity, NewcomersDormitoryCheckInActivity.class);
			if (mDataObj != null && mDataObj.has("nextTache")) {
				JSONObject nextObj = mDataObj.optJSONObject("nextTache");
				if (nextObj != null) {
					intent.putExtra("isOpen", nextObj.optBoolean("isOpen"));
					intent.putExtra("outside", 1);
					intent.putExtra("nextName", nextObj.optString("name"));
				}
			}
			intent.putExtra("title", getString(R.string.enrol_dormitory_check_in_title));
			// The fallback code is chosen by xxdm 2 or 3. When the reply carries both ssrzcode and
			// ssrzcodeId, they replace it below.
			if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm")==2) {
				intent.putExtra("code","ZDY_014");
			}
			if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm")==3) {
				intent.putExtra("code","ZDY_023");
			}
			// optString makes ssxzcode and ssxzcodeId empty strings when absent; these extras and
			// id are sent only in this case.
			if (mDataObj != null && mDataObj.has("ssrzcode") && mDataObj.has("ssrzcodeId")) {
				intent.removeExtra("code");
				intent.putExtra("code", mDataObj.optString("ssrzcode"));
				intent.putExtra("id", mDataObj.optString("ssrzcodeId"));
				intent.putExtra("ssxzcode", mDataObj.optString("ssxzcode"));
				intent.putExtra("ssxzcodeId", mDataObj.optString("ssxzcodeId"));
			}
			break;
		// group_instructions and group_instructions2 open the same screen with type 5; only
		// group_instructions2 is toggled by xxdm in setHeaderViewData.
		case R.id.group_instructions:
			intent = new Intent(mActivity,NewcomersInformBookActivity.class);
			intent.putExtra("type", 5);
			break;
		case R.id.group_instructions2:
			intent = new Intent(mActivity,NewcomersInformBookActivity.class);
			intent.putExtra("type", 5);
			
			break;
		case R.id.group_map:
			intent = new Intent(mActivity,NewcomersInformBookActivity.class);
			intent.putExtra("type", 4);
			
			break;
		case R.id.group_guide:
			intent = new Intent(mActivity,NewcomersInformBookActivity.class);
			intent.putExtra("type", 2);
			break;
			
		case R.id.group_flow:
			intent = new Intent(mActivity, NewcomersInformBookActivity.class);
			intent.putExtra("type", 3);
			break;
			
		case R.id.group_subscribe:
			intent = new Intent(mActivity,EnrolReservationActivity.class);
			intent.putExtra("title", mActivity.getResources().getString(R.string.enrol_enroll_subscribe));
			break;

		case R.id.group_apply:
			intent = new Intent(mActivity,NewComersApplyforActivity.class);
			intent.putExtra("title", mActivity.getResources().getString(R.string.enrol_enroll_apply));
			break;

		case R.id.group_onlineconsultant:
			intent = new Intent(mActivity,OnlineConsultActivity.class);
			intent.putExtra("resourceType", 13);
			intent.putExtra("typeNum", DefineHandler.QAType_RXBL);
			break;

		case R.id.group_notice:
			intent = new Intent(mActivity,WebViewActivity.class);
			intent.putExtra("isInformBook", true);
			break;

		case R.id.group_fanka:
			intent = new Intent(mActivity,CommonServiceActivity.class);
			intent.putExtra("id", "126");
			break;
		}

		if (intent != null) {
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void OnRefreshListener() {
		
		// The reply is handled by taskFinished, which stores it in mDataObj.
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_ApiEnrollist,
				DataLoader.getInstance().getNewcomersEnrollist(2), this);
	}

	@Override
	public void OnReMoreListener() {
		
	}
	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		// Only marks a refresh as pending; it starts on the next onResume or setColumn.
		if (brodecast.equalsIgnoreCase("LoginStateChange")) { //登入状态改变
			mIsNeedRefresh = true;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The header is redrawn on every resume, so changed user info shows even without a
		// refresh.
		setHeaderViewData();
		if (mIsNeedRefresh) {
			if (mListView != null) {
				
				// mIsNeedRefresh is not cleared here, so every resume starts a refresh until
				// setColumn clears the flag.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mListView.startRefresh();
					}
					
				}, 200);
			}
		}else{
			if (mListView != null) {
				mListView.complete();
			}
		}
	}
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// The header, list state and dialog are reset for every task, even failed ones, before the
		// result is examined.
		if (mActivity != null) {
			
			if (mHeaderView != null) {
				mHeaderView.setVisibility(View.VISIBLE);
			}
			if (mListView != null) {
				mListView.complete();
			}
			removeDialogCustom();
			if (result != null && !(result instanceof Error)) {
				switch (type) {
					case TaskOrMethod_ApiEnrollist: {													
						// A non-JSON result keeps the previous mDataObj, but the header is still
						// redrawn.
						if (result instanceof JSONObject) {	
							mDataObj = (JSONObject) result;
							
						}
						setHeaderViewData();
						}
				}
			}
		}
	}

}
