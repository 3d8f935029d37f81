/*
 * The camera lives as long as the surface: surfaceCreated opens and binds it, surfaceChanged
 * (re)starts the preview with the frame callback, and surfaceDestroyed releases it, so getCamera
 * is null before creation, after destruction or after a failed open.
 */
package com.example.mpidfacerecog_gz.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.mpidfacerecog_gz.callback.MPPreviewCallback;
import com.example.mpidfacerecog_gz.util.ControlUtil;

import java.io.IOException;

/**
 * Camera preview for CameraActivity: opens the camera when the surface is created (the front camera
 * for face with ID card, mode 0, else the back camera), feeds its frames to MPPreviewCallback and
 * releases it when the surface is destroyed.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraView";
	private Camera mCamera = null;
	private MPPreviewCallback mPreviewCallback;

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Made once per view, so the same callback object serves each camera opened on later
		// surface creations.
		mPreviewCallback = new MPPreviewCallback(context);
		getHolder().addCallback(this);
	}

	public Camera getCamera() {
		return mCamera;
	}

	public MPPreviewCallback getMPPreviewCallback() {
		return mPreviewCallback;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		int facing = ControlUtil.detectWhat == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		// id starts at 0, so when no camera has the wanted facing the camera at index 0 is opened
		// instead.
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				id = i;
				break;
			}
		}
		try {
			// Camera.open throws RuntimeException when the camera is busy or missing; the catch
			// releases anything half-opened and leaves mCamera null, so surfaceChanged then does
			// nothing.
			mCamera = Camera.open(id);
			mCamera.setPreviewDisplay(holder);
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "open camera failed: " + e.getMessage());
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera != null) {
			// The preview is stopped before the callback is set and started again, since a size
			// change can arrive while it is already running.
			mCamera.stopPreview();
			mCamera.setPreviewCallback(mPreviewCallback);
			mCamera.startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// The callback is cleared first so no frame reaches MPPreviewCallback during or after
			// release; nulling mCamera makes a second release a no-op.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
