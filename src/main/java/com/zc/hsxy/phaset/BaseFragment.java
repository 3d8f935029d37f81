/*
 * Base fragment that keeps one inflated root view, a shared progress dialog and a receiver for the
 * "LoginStateChange" broadcast. It also implements the task callbacks as empty hooks for
 * subclasses. A subclass must call setContentView before onCreateView runs, so that mMainLayout
 * exists. onAttach stores the activity, which onCreate then uses to read the screen width and
 * register the receiver; onDestroy unregisters the receiver before onDetach clears the activity
 * reference. Hiding the dialog cancels it, so onCancelMethod runs whenever a dialog that is
 * showing gets hidden.
 */
package com.zc.hsxy.phaset;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.model.DataLoader;
import com.model.TaskListener;
import com.model.TaskType;
import com.zc.hsxy.R;

public class BaseFragment extends Fragment implements
		TaskListener{

	protected static final int PageSize = 20;//分页的每页的大小
	protected ViewGroup mMainLayout;
	protected int mPageNo = 1;//分页的页码
	protected Activity mActivity;
	protected ProgressDialog mProgressDialog;//自定义进度框dialog
	protected BroadcastReceiver mBroadcastReceiver;
	protected int mWidth;
	
	/**
	 * 在创建的时候 注册用户登录状态变化的广播接收器
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen width in pixels, read here because onAttach has already set mActivity before
		// onCreate runs.
		mWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("LoginStateChange");//添加更换登录状态的广播
			mActivity.registerReceiver(mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only the action string is passed on, so subclasses override
					// onReceive(String) to react to login changes.
					BaseFragment.this.onReceive(intent.getAction());
				}
			}, intentFilter);
		} catch (Exception e) {}
	}
	
	protected void onReceive(String brodecast) { }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same root view is returned again if the fragment's view is recreated; clearing its
		// old parent first avoids adding a view that still has a parent.
		ViewGroup mLayout = (ViewGroup) mMainLayout.getParent();
		if(mLayout != null)
			mLayout.removeAllViews();
		mMainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return mMainLayout;
	}
	
	public void setContentView(int layoutResID)
	{
		mMainLayout = (ViewGroup)ViewGroup.inflate(mActivity, layoutResID, null);
	}

	public void showDialogCustom()
	{
		// Cancelling a visible dialog fires the cancel listener first, so onCancelMethod runs
		// before the dialog is shown again.
		removeDialogCustom();
		if (mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					onCancelMethod();
				}
			});
		}
		try {
			mProgressDialog.show();
			// The custom loading layout is set after show(), once the dialog has been created.
			mProgressDialog.setContentView(R.layout.loading_custom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 基碓同一隐藏进度条对话框
	 */
	public void removeDialogCustom()
	{
		try {
			if(mProgressDialog != null)
			{
				if (mProgressDialog.isShowing())
				{
					mProgressDialog.cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消进度框对话框的回调
	 */
	public void onCancelMethod()
	{
	}
	
	public void onClick(View v)
	{
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null)
		{
			// This runs before onDetach sets mActivity to null, so the activity is still available
			// for unregistering.
			mActivity.unregisterReceiver(mBroadcastReceiver);
		}
	}

	@Override
	public void taskStarted(TaskType type) {
		
	}

	/**
	 * 任务结束后的回调
	 */
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		
	}

	/**
	 * 任务被取消后的回调
	 */
	@Override
	public void taskIsCanceled(TaskType type) {
		
	}

    @Override
    public void onResume() {
        super.onResume();
        try {
            DataLoader.getInstance().pushApplication(mActivity);
        } catch (Exception e) {

        }
    }
}
