package com.ixlevia.micropattern.moduleidcard.recorder;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

/**
 * Runs camera.autoFocus again every two seconds while the preview is on (only in the auto and
 * macro focus modes; the continuous modes focus by themselves). isFocusing() is true while a focus
 * pass is running, so frames are not checked while the picture is blurred.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {

	private static final String TAG = AutoFocusManager.class.getSimpleName();
	private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;
	private final Camera mCamera;
	/**
	 * The handler is bound to the looper of the constructing thread, so the manager must be built
	 * on a thread that has a Looper.
	 */
	private final Handler mHandler = new Handler();
	private boolean mFocusing = false;
	private boolean mStopped = false;

	public AutoFocusManager(Application app, Camera camera) {
		mCamera = camera;
		String mode = camera.getParameters().getFocusMode();
		if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode)) {
			// In any other focus mode no pass is ever started, so isFocusing() stays false.
			mFocusTask.run();
		}
	}

	private final Runnable mFocusTask = new Runnable() {
		@Override
		public void run() {
			// A run posted before stop() can still arrive; this flag ends the loop there.
			if (mStopped) {
				return;
			}
			try {
				mFocusing = true;
				mCamera.autoFocus(AutoFocusManager.this);
			} catch (RuntimeException e) {
				Log.w(TAG, "autoFocus failed: " + e.getMessage());
				mFocusing = false;
				// A failed call is retried after the same interval instead of ending the loop.
				mHandler.postDelayed(mFocusTask, AUTO_FOCUS_INTERVAL_MS);
			}
		}
	};

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		mFocusing = false;
		// No new pass is queued once stopped, because this callback can still come for a pass that
		// was cancelled late.
		if (!mStopped) {
			mHandler.postDelayed(mFocusTask, AUTO_FOCUS_INTERVAL_MS);
		}
	}

	public boolean isFocusing() {
		return mFocusing;
	}

	public void stop() {
		mStopped = true;
		mHandler.removeCallbacks(mFocusTask);
		// Only a pass that is still running is cancelled.
		if (mFocusing) {
			try {
				mCamera.cancelAutoFocus();
			} catch (RuntimeException e) {
				Log.w(TAG, "cancelAutoFocus failed: " + e.getMessage());
			}
			mFocusing = false;
		}
	}
}
