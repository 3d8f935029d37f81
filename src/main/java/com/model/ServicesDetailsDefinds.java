/*
 * Fetches one campus service by id through DataLoader and, when the reply arrives, opens the page
 * DataLoader picks for its item. The single shared instance from getInstance acts as the
 * TaskListener. startGetServices stores the caller's Context and starts the request, and
 * taskFinished uses that stored Context for the toast or the navigation. The loading dialog
 * appears only when a caller invokes showDialogCustom, and any finished task closes it.
 */
package com.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ServicesDetailsDefinds implements TaskListener {
	/**
	 * Created on the first getInstance call and kept in this static field afterwards.
	 */
	static ServicesDetailsDefinds definds;
	/**
	 * Overwritten by every startGetServices call, so a reply is handled with the Context of the
	 * most recent request.
	 */
	Context mContext;
	
	public static ServicesDetailsDefinds getInstance(){
		if (definds == null) {
			definds = new ServicesDetailsDefinds();
		}
		return definds;
	}
	/**
	 * 获取校园服务详情，完成后打开对应的页面
	 * @param context
	 * @param serverId  服务id
	 */
	public void startGetServices(Context context,String serverId){
		mContext = context;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("serverId", serverId);
		// Passes this instance as the listener, so the reply is handled in taskFinished.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CampusGetServer, params, this);
	}
	
	/**
	 * Built once with the Context current at the first showDialogCustom call, then reused by later
	 * calls.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * showDialogCustom
	 */
	public void showDialogCustom(){
		// Cancels a dialog that is already showing before showing the same instance again.
		removeDialogCustom();
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// The back key may dismiss the dialog; touches outside it may not.
			mProgressDialog.setCancelable(true);
		}
		try {
			mProgressDialog.show();
			// The custom layout is set after show because ProgressDialog installs its own content
			// when first shown, which would replace a layout set earlier.
			mProgressDialog.setContentView(R.layout.loading_custom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * removeDialogCustom
	 */
	public void removeDialogCustom(){
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Start and cancel do nothing here; a cancelled request leaves any shown dialog open.
	 */
	@Override
	public void taskStarted(TaskType taskType) {
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		// The dialog is closed for every finished task, error or success, before the result is
		// looked at.
		removeDialogCustom();
		if (result != null) {
			// Errors are only shown as a short toast; a failure while building the toast is
			// swallowed.
			if (result instanceof Error) {
				try {
					Toast.makeText(mContext, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			} else {
				switch (taskType) {
				case TaskOrMethod_CampusGetServer:
					// Navigation happens only for a JSONObject reply containing an item key; other
					// replies and a null result do nothing.
					if (result instanceof JSONObject&&((JSONObject) result).has("item")) {
						DataLoader.getInstance().openNativeOrThirdWeb(mContext, ((JSONObject) result).optJSONObject("item"), false);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void taskIsCanceled(TaskType taskType) {
		
	}
}
