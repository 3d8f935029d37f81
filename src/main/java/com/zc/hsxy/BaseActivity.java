package com.zc.hsxy;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskListener;
import com.model.TaskType;
import com.zc.hsxy.job.view.JobListActivity;

/**
 * Base of the app's screens. mMainLayout holds the common navigation bar (R.layout.navbar_base);
 * setContentView adds the screen's own layout below it. Also gives the loading dialog, the
 * keyboard show/hide hook and the TaskListener defaults.
 */
public class BaseActivity extends FragmentActivity implements TaskListener {

	protected ViewGroup mMainLayout;//导航栏加页面内容的根布局
	protected Handler mHandler;
	protected boolean mIsNeedRefreshComment = false;//评论有变化时刷新
	protected int mScreenWidth;
	protected ProgressDialog mProgressDialog;//自定义进度框dialog
	private boolean mIsShowKeyboard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		// This inflates activity_base, which holds the navigation bar, with no parent. Screens add
		// their layouts to it.
		mMainLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
		// The call goes to super because this class's setContentView adds to mMainLayout, which
		// would add the layout to itself.
		super.setContentView(mMainLayout);
		mMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The keyboard counts as shown when it hides more than a quarter of the window.
				Rect rect = new Rect();
				mMainLayout.getWindowVisibleDisplayFrame(rect);
				int height = mMainLayout.getRootView().getHeight();
				// For example, a 1920px root with visible bottom at 1200 leaves 720 hidden, which
				// is more than 480, so the keyboard is shown.
				boolean isShow = height - rect.bottom > height / 4;
				// Only changes are reported. A first layout without the keyboard reports nothing.
				if (isShow != mIsShowKeyboard) {
					mIsShowKeyboard = isShow;
					onGlobalChange(isShow);
				}
			}
		});
	}

	/**
	 * The screen's layout goes below the navigation bar and fills the rest of the screen.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflating against mMainLayout without attaching resolves the layout's attributes. The
		// MATCH_PARENT params below replace its root params. Each call adds one more view.
		View view = LayoutInflater.from(this).inflate(layoutResID, mMainLayout, false);
		mMainLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getNavibar() {
		return mMainLayout.findViewById(R.id.navbar_base);
	}

	public void setTitleText(int resId) {
		setTitleText(getResources().getString(resId));
	}

	/**
	 * The title view must be in the navigation bar, or this throws.
	 */
	public void setTitleText(String title) {
		((TextView) mMainLayout.findViewById(R.id.textview_title)).setText(title);
	}

	public String getTitleText() {
		return ((TextView) mMainLayout.findViewById(R.id.textview_title)).getText().toString();
	}

	/**
	 * This tints the back arrow with the main tone.
	 */
	public void setRedBackIcon() {
		((ImageView) mMainLayout.findViewById(R.id.vbackicon)).setColorFilter(getResources().getColor(R.color.color_main_tone));
	}

	/**
	 * Shows the bar's right text and lets the caller set its text and click action.
	 */
	public void setRightText(JobListActivity.ButtonListener listener) {
		TextView textView = (TextView) mMainLayout.findViewById(R.id.textview_right_text);
		textView.setVisibility(View.VISIBLE);
		// The listener decides the text and the click action of the now visible view.
		listener.setOnClick(textView);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 导航栏返回按钮
	 */
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Called when the soft keyboard shows or hides.
	 */
	protected void onGlobalChange(boolean isShowKeyboard) {
	}

	/**
	 * The id names the caller's kind of wait; every kind shows the same loading dialog.
	 */
	public void showDialogCustom(int id) {
		// Dismissing first means a second call reuses the one dialog instead of stacking another.
		removeDialogCustom();
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// The back key cancels the dialog, but a touch outside does not.
			mProgressDialog.setCancelable(true);
		}
		try {
			// show() throws when the activity's window is gone. This is caught so a late call does
			// not crash.
			mProgressDialog.show();
			// The layout is set after show because a ProgressDialog builds its own layout when
			// first shown, which would replace one set earlier.
			mProgressDialog.setContentView(R.layout.loading_custom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeDialogCustom() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		((PlatformApp) getApplication()).isInsideBaseActivity = true;
		// This runs on every resume, not only once. The isInsideBaseActivity flag is true only
		// between onResume and onPause.
		DataLoader.getInstance().pushApplication(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		((PlatformApp) getApplication()).isInsideBaseActivity = false;
	}

	@Override
	public void taskStarted(TaskType taskType) {
	}

	/**
	 * Closes the loading dialog; the screens show errors themselves.
	 */
	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		// Subclasses call super first so that the dialog always closes, whatever the result.
		removeDialogCustom();
	}

	@Override
	public void taskIsCanceled(TaskType taskType) {
		removeDialogCustom();
	}
}
