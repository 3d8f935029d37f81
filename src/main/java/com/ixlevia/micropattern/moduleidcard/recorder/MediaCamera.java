/*
 * Wraps the legacy android.hardware.Camera behind a SurfaceView, and the surface callbacks drive
 * opening, configuring, previewing and releasing the camera. Surface creation opens the camera. A
 * surface change configures NV21 preview and JPEG capture and starts preview with an autofocus
 * manager, and destruction stops and releases the camera. Each preview frame is forwarded with its
 * size to an IPreviewCamera listener. A photo's JPEG bytes are saved by a background task to a
 * path held in static fields shared by all instances, and errors and results are reported as
 * message codes on the Handler given to setMsgHandler.
 */
package com.ixlevia.micropattern.moduleidcard.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixlevia.micropattern.moduleidcard.activity.MainApp;
import com.ixlevia.micropattern.moduleutil.util.CameraSizeUtil;
import com.ixlevia.micropattern.moduleutil.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MediaCamera implements android.hardware.Camera.PreviewCallback {

	private static String TAG = MediaCamera.class.getSimpleName();
	private Camera mCamera = null;
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder surfaceHolder = null;

	/**
	 * Created anew on each startPreview and dropped on stopPreview; while it is null,
	 * isAutoFocusing reports false.
	 */
	private AutoFocusManager autoFocusManager;
	private IPreviewCamera callbackPreview = null;
	private static final int MSG_CAMERA_OPEN_ERROR = 7;																		// 相机打开失败
	/**
	 * Receives the open-error, autofocus and photo-saved messages. It must be set before the
	 * surface is created, because OpenCamera posts to it when opening fails.
	 */
	private Handler msgHandler;
	/**
	 * Static, so a path set through setDefaultImagePath applies to every MediaCamera instance, and
	 * each saved photo overwrites the file with the same path and name.
	 */
	private static String DefaultImagePath = Constant.MP_PATH + "/";
	private static String DefaultImageName = "zhangsan.jpg";

	/**
	 * Only registers the surface callback here; the camera itself is opened later, when the
	 * surface is created. Devices below Honeycomb need the push-buffers surface type for a camera
	 * preview.
	 */
	public MediaCamera(SurfaceView sfView) {
		this.mSurfaceView = sfView;
		surfaceHolder = mSurfaceView.getHolder();

		surfaceHolder.addCallback(surfaceHolderCallback);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/** Check if this device has a camera **/
	public static boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/** 验证设备SD卡是否可用 */
	public static boolean checkDeviceSDEnable() {
		// Only the MEDIA_MOUNTED state counts, so storage mounted read-only yields false.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

	/** 获取SD卡的剩余空间大小 */
	public static long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Free space in MB is the number of available blocks times the block size, divided by 1024
		// twice. For example, 262144 free blocks of 4096 bytes give 1073741824 bytes, which is
		// 1024 MB.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024;
		// 单位MB
	}

	/** 获取SD卡的总大小 */
	public static long getSDAllSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Same computation as getSDFreeSize but over the total block count, so the result is the
		// total capacity in MB.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 获取所有数据块数
		long allBlocks = sf.getBlockCount();
		// 返回SD卡大小
		return (allBlocks * blockSize) / 1024 / 1024;
		// 单位M
	}

	public Camera getmCamera() {
		return mCamera;
	}

	/**
	 * Any camera held from before is stopped and released first, so this instance never holds two
	 * camera objects. If Camera.open throws, the error is logged and mCamera stays null, and that
	 * null is what triggers MSG_CAMERA_OPEN_ERROR on msgHandler.
	 */
	public void  OpenCamera(){

		stopPreview();
		releaseCamera();
		try{
			mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
		}catch (Exception e){
			Log.e(TAG,e.getMessage());
		}
		if(mCamera == null){
			msgHandler.sendEmptyMessage(MSG_CAMERA_OPEN_ERROR);
		}
	}

	/**
	 * 自动对焦拍照
	 */
	public void takePhoto() {
		// A picture is taken only while the autofocus manager is not focusing; otherwise the call
		// does nothing. Pending autofocus is cancelled before takePicture, and the JPEG data then
		// reaches pictureCallback, which saves it in the background.
		if (!isAutoFocusing()) {
			this.mCamera.cancelAutoFocus();
			this.mCamera.takePicture(null, null, pictureCallback);
		}
	}

	/**
	 * 手动对焦拍照，当前为空实现
	 */
	public void takePhotoFocus() {
	}

	/**
	 * 取消自动对焦
	 */
	public void cancelAutoFocus() {
		if (this.mCamera != null) {
			this.mCamera.cancelAutoFocus();
		}
	}

	public void stopPreview() {
		// The autofocus manager is stopped and dropped first, so isAutoFocusing returns false
		// afterwards. The preview callback is cleared before stopPreview so that onPreviewFrame
		// stops receiving frames.
		if (autoFocusManager != null) {
			autoFocusManager.stop();
			autoFocusManager = null;
		}
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
		}
	}

	public void startPreview() {
		// Does nothing when no camera is open. A new AutoFocusManager is built for each preview
		// start, with the application instance as its context.
		if (mCamera != null) {
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			autoFocusManager = new AutoFocusManager(MainApp.getInstance(), mCamera);
		}
	}
	public static void setDefaultImagePath(String defaultImagePath) {
		// Takes effect for the next saved photo in every instance, since the field is static.
		DefaultImagePath = defaultImagePath;
	}

	public static String getDefaultImagePath() {
		return DefaultImagePath;
	}

	public static void setDefaultImageName(String defaultImageName) {
		DefaultImageName = defaultImageName;
	}

	public static String getDefaultImageName() {
		return DefaultImageName;
	}

	public void releaseCamera(){
		if(mCamera != null){
			// mCamera is set to null after release so that the null checks in the other methods
			// treat the camera as closed.
			mCamera.release();
			mCamera = null;
		}
	}

	@SuppressLint("NewApi")
	public void initCamera(int width, int height) {
		// Does nothing unless OpenCamera succeeded. Preview and picture sizes are both picked by
		// CameraSizeUtil from the supported lists against the requested width and height.
		if (mCamera != null) {
			// getting camera parameters
			Camera.Parameters parameters = mCamera.getParameters();

			parameters.setPreviewFormat(ImageFormat.NV21);
			parameters.setPictureFormat(ImageFormat.JPEG);
			List<Size> sizesPic = parameters.getSupportedPictureSizes();
			List<Size> sizesPre = parameters.getSupportedPreviewSizes();

			Size preSize = CameraSizeUtil.getOptimalPreviewSize(sizesPre, width, height);
			Size picSize = CameraSizeUtil.getOptimalPreviewSize(sizesPic, width, height);
			parameters.setPreviewSize(preSize.width, preSize.height);
			parameters.setPictureSize(picSize.width, picSize.height);

			List<String> focusModes = parameters.getSupportedFocusModes();
			for (int i = 0; i < focusModes.size(); i++) {
				Log.e(TAG, "focusModes:" + focusModes.get(i));
			}

			// Each supported mode overwrites the previous choice, so the last one checked wins.
			// With auto and continuous-picture both supported, the mode ends as auto, and
			// continuous video is kept only when none of the three later modes is supported.
			if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			if (focusModes.contains(Parameters.FOCUS_MODE_MACRO)) {
				parameters.setFocusMode(Parameters.FOCUS_MODE_MACRO);
			}
			if (focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			}

			// The parameters take effect only once they are set back on the camera. The preview
			// display is bound afterwards, and a failure there is only logged.
			mCamera.setParameters(parameters);
			mCamera.setPreviewCallback(this);

			try {
				mCamera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	public void setMsgHandler(Handler mHandler) {
		msgHandler = mHandler;
	}

	public void setCallbackPreview(IPreviewCamera callbackPreview) {
		this.callbackPreview = callbackPreview;
	}

	public AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Posts message code 3 after every autofocus pass, whether or not focusing succeeded.
			msgHandler.sendEmptyMessage(3);
		}

	};

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read from the camera parameters on every frame, so it matches what
		// initCamera set, and the bytes are in the NV21 format chosen there. Frames are dropped
		// when no listener is set.
		int nWidth = camera.getParameters().getPreviewSize().width;
		int nHeight = camera.getParameters().getPreviewSize().height;
		if (callbackPreview != null)
			callbackPreview.onPreviewFrame(data, nWidth, nHeight);
	}

	android.hardware.Camera.PictureCallback pictureCallback = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Hands the JPEG bytes to a new SavePictureTask so that the file is written off the
			// calling thread.
			new SavePictureTask().execute(data);
		}
	};

	/** Create a File for saving an image */

	class SavePictureTask extends AsyncTask<byte[], String, String> {
		@Override
		protected String doInBackground(byte[]... params) {

			// mkdir creates only the last folder level, so the parent of DefaultImagePath must
			// already exist. The same file is overwritten on every capture. The method returns the
			// saved path, or null when writing throws.
			File folder = new File(DefaultImagePath);
			// 如果文件夹不存在则创建
			if (!folder.exists()) {
				folder.mkdir();
			}
			File mediaFile = new File(DefaultImagePath, DefaultImageName);

			try {
				FileOutputStream fos = new FileOutputStream(mediaFile.getPath());
				fos.write(params[0]);
				fos.flush();
				fos.close();
				return mediaFile.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Message code 1 is posted one second later, and only when a handler is set and the
			// file was written.
			if (msgHandler != null && result != null)
				msgHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Toggles by reading the current flash mode: torch turns off, and any other mode, including
	 * none, turns the torch on. Returns true only when the torch was just turned on; with no
	 * camera open it returns false and changes nothing.
	 */
	public boolean switchFlash() {
		boolean isLight = false;
		if (mCamera != null) {
			Parameters parameters = mCamera.getParameters();
			String flashMode = parameters.getFlashMode();
			if (Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
				// 关闪光灯
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				isLight = false;
			} else {
				// 开闪光灯
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				isLight = true;
			}
			mCamera.setParameters(parameters);
		}
		return isLight;
	}

	public boolean isAutoFocusing() {
		return autoFocusManager != null ? autoFocusManager.isFocusing() : false;
	}

	/**
	 * Ties the camera to the surface lifecycle: creation opens it, a change reconfigures it and
	 * restarts preview, and destruction stops and releases it, so the camera is held only while
	 * the surface exists.
	 */
	SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.w("Media","surfaceDestroyed enter");
			stopPreview();
			releaseCamera();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.w("Media","surfaceCreated enter");
			OpenCamera();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.w("Media","surfaceChanged enter");
			// Each surface change re-applies the parameters and starts preview again. The
			// requested size is always 1280x720, not the surface's own width and height.
			initCamera(1280,720);
			startPreview();
		}
	};

}
