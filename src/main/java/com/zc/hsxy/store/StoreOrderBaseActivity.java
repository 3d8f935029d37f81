/*
 * Base for store order screens, holding a shared cancel-reason picker and its result handling.
 * showPopUpWindows builds the picker once from mReasonList and rebinds its selection listener to
 * the given order number. A selection shows a progress dialog and starts the cancel-order task.
 * taskFinished removes the dialog on every result, and on success sends event 58 and closes the
 * picker. btnStatusChange styles a reminder button from an order's remindDate.
 */
package com.zc.hsxy.store;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.priledor.OptionsPickerPopuWindow;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 商城
 */
public class StoreOrderBaseActivity extends BaseActivity {

	protected OptionsPickerPopuWindow mOptionsPopup;
	/**
	 * Passed to the picker only when it is first built, so subclasses need to fill it before the
	 * first showPopUpWindows call.
	 */
	protected JSONArray mReasonList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 弹出下拉
	 */
	protected void showPopUpWindows(View view,final String orderNum) {
		if (mOptionsPopup == null) {
			mOptionsPopup = new OptionsPickerPopuWindow(StoreOrderBaseActivity.this, mReasonList);
		}
		// The listener is set again on every call so the callback uses the current orderNum rather
		// than the order the cached picker was first opened for.
		mOptionsPopup.setOnoptionsSelectListener(new OptionsPickerPopuWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options2,String resom) {
				// Dialog 1001 is removed in taskFinished.
				showDialogCustom(1001);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CancelOrders,
				        DataLoader.getInstance().shopAndOrdersCancelOrders(orderNum,resom),
				        StoreOrderBaseActivity.this);
			}
		});
		mOptionsPopup.backgroundAlpha((float) 0.5);
		mOptionsPopup.showAtLocation(view,  Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 已付款 已完成 订单状态按钮的状态
	 */
	protected void btnStatusChange(TextView tv, JSONObject object) {
		tv.setVisibility(View.VISIBLE);
		if (tv != null && object != null ) {
			// A non-empty remindDate selects the grey, already-reminded style. A missing or empty
			// remindDate selects the black style.
			if (object.has("remindDate") && !Utils.isTextEmptyNull(object.optString("remindDate"))) {
				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_store_car_bg));
				tv.setText(getString(R.string.store_orders_hurryup_do));
				tv.setTextColor(Color.parseColor("#999999"));
			} else {
				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_store_car_bg_black));
				tv.setText(getString(R.string.store_orders_hurryup));
				tv.setTextColor(Color.BLACK);
			}
		}
	}
	
	/**
	 * 返回参数
	 * 
	 * @param type
	 */
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Runs before the error check, so the progress dialog is closed for failed results as
		// well.
		removeDialogCustom();
		if (result == null || result instanceof Error) {
			return;
		}
		switch (type) {
		case TaskOrMethod_CancelOrders:
			// Reached only for a non-null, non-Error cancel result.
			EventManager.getInstance().sendMessage(58);
			if (mOptionsPopup != null && mOptionsPopup.isShowing()) {
				mOptionsPopup.dismiss();
			}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only when the picker was still showing.
		if (mOptionsPopup != null && mOptionsPopup.isShowing()) {
			mOptionsPopup.dismiss();
			mOptionsPopup = null;
		}
		((PlatformApp) getApplication()).removeActivityStore(this);
	}
}
