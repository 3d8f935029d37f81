/*
 * Shared base for fragments. It keeps the host activity from attach to detach and registers a
 * receiver for the "LoginStateChange" broadcast that passes the action to an overridable
 * onReceive. onCreateView returns a layout that setContentView inflated earlier. It owns one
 * reusable progress dialog whose cancellation calls onCancelMethod. On each resume it reports the
 * activity to DataLoader and, if a subclass has set mIsNeedRefresh, restarts the pull-to-refresh
 * list after 300 ms. The task and click methods are empty hooks for subclasses to override.
 */
package com.zc.hsxy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskListener;
import com.model.TaskType;

public class BaseFragment extends Fragment implements TaskListener {

    protected static final int PageSize = 20;
    protected boolean mIsNeedRefresh = false;
    protected int mPageNo = 1;// 数据加载页数
    protected boolean mIsReadMore = false;// 是否加载更多
    protected BroadcastReceiver mBroadcastReceiver;
    protected Activity mActivity;
    protected ProgressDialog mProgressDialog;
    /**
     * Display width in pixels, read once in onCreate from the host activity's default display.
     */
    protected int mWidth;
    protected ViewGroup mMainLayout;
    protected PullToRefreshListView mListView;

    /**
     * Relies on onAttach having already run, because mActivity is used here for the width and to
     * register the receiver that onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginStateChange");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseFragment.this.onReceive(intent.getAction());
            }
        };
        mActivity.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Receives only the action string; the filter registered in onCreate contains just
     * "LoginStateChange".
     */
    protected void onReceive(String brodecast) {

    }

    /**
     * Subclasses must call this before onCreateView runs, otherwise mMainLayout is null there.
     */
    public void setContentView(int layoutResID) {
        mMainLayout = (ViewGroup) ViewGroup.inflate(mActivity, layoutResID, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same inflated layout is returned each time the view is recreated, and a view can
        // have only one parent, so it is first removed from any earlier container.
        ViewGroup _parent = (ViewGroup) mMainLayout.getParent();
        if (_parent != null) {
            _parent.removeAllViews();
        }
        mMainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mMainLayout;
    }

    /**
     * Any showing dialog is cancelled first. The dialog is created once and reused, and its
     * content layout is replaced right after show().
     */
    public void showDialogCustom() {
        removeDialogCustom();
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelMethod();
                }
            });
        }
        try {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.loading_custom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeDialogCustom() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // cancel() fires the OnCancelListener set above, so onCancelMethod also runs when
                // the dialog is closed here, not only when the user backs out.
                mProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCancelMethod() {

    }

    /**
     * Runs at most once per request: the flag is cleared before posting, and nothing happens while
     * mListView is null.
     */
    protected void onLoginLogoutRefreah() {
        if (mIsNeedRefresh && mListView != null) {
            mIsNeedRefresh = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListView != null) {
                        // Forces stackFromBottom to true when it is false, so the following
                        // setStackFromBottom(false) is always a real change before startRefresh.
                        if (!mListView.isStackFromBottom()) {
                            mListView.setStackFromBottom(true);
                        }
                        mListView.setStackFromBottom(false);
                        mListView.startRefresh();
                    }
                }
            }, 300);
        }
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
        if (mBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from DataLoader is ignored so the refresh check below still runs.
            DataLoader.getInstance().pushApplication(mActivity);
        } catch (Exception e) {
        }
        onLoginLogoutRefreah();
    }

    public void onClick(View v) {

    }

    @Override
    public void taskStarted(TaskType taskType) {

    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean isLoadedFromMemory) {

    }

    @Override
    public void taskIsCanceled(TaskType taskType) {

    }
}
