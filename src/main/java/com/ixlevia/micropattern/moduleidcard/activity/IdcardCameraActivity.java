/*
 * Runs a two-step identity-card capture: the front side first, then the back, taken from live
 * camera preview frames. MediaCamera sends each frame to onPreviewFrame through IPreviewCamera.
 * Once the guide is dismissed, every tenth frame goes to processDetect, which runs the native
 * IDCardQuality check for whichever side is still missing. Results are posted to mCameraHandler,
 * which rates five check codes, shows a tip, and after two seconds either accepts the side or
 * allows detection again. The static markers idFrontCtrl and idBackCtrl hold progress. When both
 * reach 0 the activity releases the camera and finishes with RESULT_OK. onCreate runs a license
 * authorization and ends the process five seconds after a failure.
 */
package com.ixlevia.micropattern.moduleidcard.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevia.micropattern.moduleidcard.data.IdcardPreferenceUtil;
import com.ixlevia.micropattern.moduleidcard.engine.EngineIDCardQuality;
import com.ixlevia.micropattern.moduleidcard.recorder.IPreviewCamera;
import com.ixlevia.micropattern.moduleidcard.recorder.MediaCamera;
import com.ixlevia.micropattern.moduleutil.activity.BaseActivity;
import com.ixlevia.micropattern.moduleutil.util.AppHelper;
import com.ixlevia.micropattern.moduleutil.util.App_Util;
import com.ixlevia.micropattern.moduleutil.util.Constant;
import com.ixlevia.micropattern.moduleutil.util.FileUtil;
import com.ixlevia.micropattern.moduleutil.util.LogUtil;
import com.ixlevia.micropattern.moduleutil.util.MResource;
import com.ixlevia.micropattern.moduleutil.util.lc;

import java.io.File;

import org.opencv.samples.facedetect.IDCardQuality;

public class IdcardCameraActivity extends BaseActivity implements IPreviewCamera {

	private static final String TAG = IdcardCameraActivity.class.getSimpleName();
	/**
	 * Message codes. SUCCESS_ID_FRONT (0) is also the value idFrontCtrl takes once the front is
	 * accepted. ERROR_UPLOAD, SUCCESS_ID_FRONT and SUCCESS_ID_BACK are also 'what' values for the
	 * second handler.
	 */
	protected static final int ERROR_UPLOAD = 2;
	protected static final int MSG_CAMERA_AUTO_FOCUS_SUCCESS = 3;
	protected static final int MSG_CAMERA_IDCARD_DETECTED = 4;
	protected static final int MSG_CAMERA_REDO_PREVIEW = 5;
	protected static final int MSG_CAMERA_SCAN_OK = 6;
	protected static final int MSG_CAMERA_OPEN_ERROR = 7;
	protected static final int MSG_CAMERA_SCAN_ERROR = 8;
	protected static final int MSG_CAMERA_DETECT_DELAY = 9;
	protected static final int SUCCESS_ID_FRONT = 0;
	protected static final int SUCCESS_ID_BACK = 1;
	protected static final int SUCCESS_IDCARD_OCR = 98;
	protected static final int ERROR_IDCARD_OCR = 99;
	private static final int MSG_CANCEL_BUTTON_CLICKED = 16;
	/**
	 * Joined to Constant.MP_PATH in positiveIDpath and negativeIDpath. The detection handler
	 * compares those full paths exactly to tell which side a result belongs to.
	 */
	public static final String positiveIDCardFileName = "po_front.jpg";
	public static final String negativeIDCardFileName = "ne_back.jpg";
	private Context mContext = null;
	private MediaCamera mCamera;
	float previewRate = -1f;
	/**
	 * Progress per side: -1 means still needed, 0 means accepted. The fields are static, so they
	 * outlive an instance; ResetParamter in onResume sets them back to -1.
	 */
	public static int idFrontCtrl = -1;
	public static int idBackCtrl = -1;
	public ImageView imgView_idcard = null;
	private ImageView _imgShow = null;
	private SurfaceView mSurfaceView;
	private static final int HEIGHT_CLIP = 200;
	private ImageButton btnCancelBack = null;
	/**
	 * Frame statistics used only for logging the measured preview rate.
	 */
	private double mFrameRate = 0;
	private long mFrameStartTime;
	private int mFrameCount;
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Set false as soon as a detection result arrives and true again only by the SCAN_OK or
	 * DETECT_DELAY message. This lets only one result be shown at a time.
	 */
	private boolean misReadyToDetect = true;
	String positiveIDpath = Constant.MP_PATH + "/" + positiveIDCardFileName;
	String negativeIDpath = Constant.MP_PATH + "/" + negativeIDCardFileName;
	private Bitmap watermark = null;
	private ProgressDialog mDlgProgressUpload = null;
	private boolean isIDFrontUploaded = false;
	private boolean isIDBackUploaded = false;
	private Toast mToastError;
	/**
	 * Volatile because MyThread reads it off the main thread.
	 */
	private volatile boolean isUploadCanceled = false;
	private RelativeLayout mrlGuide;
	private Button mbtnGoon;
	private ImageView mivTip;
	private Button mbtnBack;
	private ImageView mivScanOk;
	private TextView toastTv;
	private boolean isProcessingData = false;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity. All UI
	 * changes below therefore run there, even when the message comes from a camera callback.
	 */
	public final Handler mCameraHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Accepted capture: hides the check mark, allows detection again, and finds the side
			// by exact path match.
			case MSG_CAMERA_SCAN_OK:
				mivScanOk.setVisibility(View.GONE);
				misReadyToDetect = true;
				Bundle bundle = msg.getData();
				String imagePathString = bundle.getString("image_path");
				if (imagePathString.equals(positiveIDpath)) {
					idFrontCtrl = SUCCESS_ID_FRONT;
					App_Util.showImageBitmap(_imgShow, new File(positiveIDpath));
					AppHelper.ShowMsg(mContext, "身份证人像面抓拍成功,请更换国徽面检测");
					// Switches the outline to the back side and shows the guide overlay again.
					changePromptImage(false);
				} else if (imagePathString.equals(negativeIDpath)) {
					idBackCtrl = 0;
					App_Util.showImageBitmap(_imgShow, new File(negativeIDpath));
				}
				// Both sides accepted: the camera is stopped and released before the result is
				// returned.
				if (idFrontCtrl == SUCCESS_ID_FRONT && idBackCtrl == 0) {
					if (mCamera != null) {
						mCamera.stopPreview();
						mCamera.releaseCamera();
					}
					setResult(RESULT_OK);
					finish();
				}
				break;
			case MSG_CAMERA_IDCARD_DETECTED:
				misReadyToDetect = false;
				bundle = msg.getData();
				// Order matches the bundle keys written in processDetect, indexes 0 to 4 of the
				// native result array.
				int[] results = new int[5];
				results[0] = bundle.getInt("integrity_check");
				results[1] = bundle.getInt("illumination_check");
				results[2] = bundle.getInt("distinct_check");
				results[3] = bundle.getInt("resolution_check");
				results[4] = bundle.getInt("gemetric_crrection");
				imagePathString = bundle.getString("image_path");
				String errorStr = "";
				// Only the first failing check in priority order gives text: blur, then lighting,
				// then integrity. The resolution and geometry branches add nothing.
				if (results[2] == -1) {
					errorStr += "图像模糊";
				} else if (results[1] == -1) {
					errorStr += "身份证照片光照反光或较暗";
				} else if (results[0] != 0) {
					if (results[0] == -1) {
						errorStr += "身份证照片不完整";
					} else if (results[0] == -2) {
						errorStr += "身份证照片不完整";
					} else if (results[0] == -3) {
						errorStr += "身份证照片不完整";
					} else {
						errorStr += "";
					}
				} else if (results[3] == -1) {
					errorStr += "";
				} else if (results[3] == 1) {
					errorStr += "";
				} else if (results[4] == -1) {
					errorStr += "";
				}
				// Acceptance needs exact values: integrity, resolution and geometry 0,
				// illumination and clarity 1. Example: {0,1,1,0,0} is accepted. {0,1,1,1,0} is
				// not, and since errorStr stays empty the fallback text is shown.
				if ((results[0] == 0) && (results[1] == 1) && (results[2] == 1) && (results[3] == 0) && (results[4] == 0)) {
					setToastText("");
					mivScanOk.setVisibility(View.VISIBLE);
					Bundle bd = new Bundle();
					bd.putString("image_path", imagePathString);
					Message idcardFrontMsg = new Message();
					idcardFrontMsg.what = MSG_CAMERA_SCAN_OK;
					idcardFrontMsg.setData(bd);
					// The two-second delay keeps the check mark visible. misReadyToDetect stays
					// false meanwhile, so no further frames are analyzed.
					mCameraHandler.sendMessageDelayed(idcardFrontMsg, 2000);
				} else {
					if (TextUtils.isEmpty(errorStr)) {
						setToastText("检测不到身份证");
					} else {
						setToastText(errorStr);
					}
					// After two seconds DETECT_DELAY clears the tip and allows detection again.
					mCameraHandler.sendEmptyMessageDelayed(MSG_CAMERA_DETECT_DELAY, 2000);
				}
				break;
			case MSG_CAMERA_REDO_PREVIEW:
				break;
			case MSG_CAMERA_OPEN_ERROR:
				Toast.makeText(IdcardCameraActivity.this, "相机打开失败，请检查权限设置", Toast.LENGTH_LONG).show();
				break;
			case MSG_CAMERA_DETECT_DELAY:
				misReadyToDetect = true;
				setToastText("");
				break;
			case MSG_CAMERA_AUTO_FOCUS_SUCCESS:
				break;
			default:
				break;
			}
		}
	};
	/**
	 * true shows the front outline. false shows the back outline, swaps the tip image and makes
	 * the guide overlay visible. Drawables are looked up by name through MResource.
	 */
	protected void changePromptImage(boolean idcardfront) {
		if (idcardfront) {
			imgView_idcard.setImageResource(MResource.getIdByName(getApplication(), "drawable", "idcard_front_backcamera"));
		} else {
			mivTip.setImageResource(MResource.getIdByName(getApplication(), "drawable", "guide_idcard2"));
			mrlGuide.setVisibility(View.VISIBLE);
			imgView_idcard.setImageResource(MResource.getIdByName(getApplication(), "drawable", "idcard_back_backcamera"));
		}

	}
	/**
	 * Reads the default display metrics and only logs them.
	 */
	private void getResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		float density = dm.density;
		float width = dm.widthPixels;
		float height = dm.heightPixels;
		LogUtil.i(TAG, "density = " + density + ",width = " + width + ",height = " + height);
	}

	/**
	 * Writes to the on-screen TextView, not a Toast; an empty string clears the tip.
	 */
	public void setToastText(CharSequence txt) {
		toastTv.setText(txt);
	}

	/**
	 * Must run after setContentView, because every view is found by resource name in the inflated
	 * layout. It creates MediaCamera over the surface and registers both mCameraHandler and this
	 * activity as the preview callback.
	 */
	public void initParamter() {
		_imgShow = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "img_show"));
		LogUtil.w(TAG, "initParamter");
		watermark = BitmapFactory.decodeResource(mContext.getResources(), MResource.getIdByName(getApplication(), "drawable", "watermark_alpha"));
		mSurfaceView = (SurfaceView) findViewById(MResource.getIdByName(getApplication(), "id", "self_view"));
		mCamera = new MediaCamera(mSurfaceView);
		mCamera.setMsgHandler(this.mCameraHandler);
		mCamera.setCallbackPreview(this);
		imgView_idcard = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "img_idcard"));
		imgView_idcard.setVisibility(View.VISIBLE);
		toastTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "toast_tv"));
		mivScanOk = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_scan_ok"));
		mToastError = Toast.makeText(this, "上传失败", Toast.LENGTH_LONG);
		mToastError.setGravity(Gravity.BOTTOM, 0, 0);
		mrlGuide = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "rl_aidc_guide"));
		mbtnGoon = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_aidc_goon"));
		mivTip = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_aidc_tip"));
		mbtnBack = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_aidc_back"));
		btnCancelBack = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "btn_id_back"));
		mbtnGoon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mrlGuide.setVisibility(View.GONE);
				// Setting this preference true is what lets onPreviewFrame start analyzing frames.
				IdcardPreferenceUtil.savePreviewReadyAfterGuide(IdcardCameraActivity.this, true);
			}
		});
		mbtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goto_back();
			}
		});
		btnCancelBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goto_back();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		setContentView(MResource.getIdByName(getApplication(), "layout", "activity_idcard_dual_camera"));
		initParamter();
		// Reset so no frame is analyzed until the guide's continue button is pressed.
		IdcardPreferenceUtil.savePreviewReadyAfterGuide(this, false);
		// Each license resource is copied twice, once through copyResToSdcard and once into
		// Constant.MP_PATH; failures are only logged.
		if (!FileUtil.copyResToSdcard(this, "wms_license.lic", MResource.getIdByName(this, "raw", "wms_license"))) {
			LogUtil.e(TAG, "j授权文件不存在");
		}
		if (!FileUtil.copyResToSdcard(this, "wms_license_so.lic", MResource.getIdByName(this, "raw", "wms_license_so"))) {
			LogUtil.e(TAG, "授权文件不存在");
		}
		if (!FileUtil.copyResToSdcardReally(this, MResource.getIdByName(this, "raw", "wms_license"), Constant.MP_PATH, "wms_license.lic")) {
			LogUtil.e(TAG, "j2授权文件不存在");
		}
		if (!FileUtil.copyResToSdcardReally(this, MResource.getIdByName(this, "raw", "wms_license_so"), Constant.MP_PATH, "wms_license_so.lic")) {
			LogUtil.e(TAG, "s授权文件不存在");
		}
		// The decrypted license text is written to a temporary file and passed to
		// IDCardQuality.authority. A non-zero result, or a null decrypt, shows a message and exits
		// the process after five seconds. Zero deletes the temporary file.
		String decodeString = lc.decryLisence(getFilesDir() + "/wms_license_so.lic");
		if (decodeString != null) {
			FileUtil.writeFile(getFilesDir() + "/wms_license_so_tmp.lic", decodeString);
			String strLic =  getFilesDir() + "/wms_license_so_tmp.lic";
			if (IDCardQuality.authority(strLic, this) != 0) {
				Toast.makeText(this, "非法授权，请联系示例科技解决", Toast.LENGTH_LONG).show();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						System.exit(0);
					}
				}, 5000);
			} else {
				FileUtil.deleteDirectory(strLic);
			}
		} else {
			Toast.makeText(this, "非法授权，请联系示例科技解决", Toast.LENGTH_LONG).show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					System.exit(0);
				}
			}, 5000);
		}
	}

	/**
	 * Both on-screen back buttons and the hardware back key route through onBackPressed.
	 */
	private void goto_back() {
		onBackPressed();
	}

	/**
	 * Only ACTION_DOWN of the back key is consumed; every other event goes to the default
	 * dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				goto_back();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Holds the static lock while it works, so runs started by any instance never overlap; it
	 * skips the work once isUploadCanceled is set.
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			synchronized (lock) {
				if (!isUploadCanceled) {
					uploadAndGetOcrInfo();
				}
			}
		}
	}
	/**
	 * The zero-length array serves only as a monitor object.
	 */
	static final byte[] lock = new byte[0];
	private void uploadAndGetOcrInfo() {
	}

	/**
	 * Posts ERROR_UPLOAD with the text under "errinfo" to the second handler after two seconds.
	 */
	private void sendMsg(String errinfo) {
		Message errMsg = Message.obtain();
		errMsg.what = ERROR_UPLOAD;
		Bundle errBundel = new Bundle();
		errBundel.putString("errinfo", errinfo);
		errMsg.setData(errBundel);
		handler.sendMessageDelayed(errMsg, 2000);
	}

	/**
	 * Second handler for upload, OCR and license outcomes, separate from the camera handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS_ID_FRONT:
				App_Util.showMsg(IdcardCameraActivity.this, "上传正面成功");
				isIDFrontUploaded = true;
				// The progress dialog is dismissed only after both the front and back success
				// messages have arrived, in either order.
				if (isIDFrontUploaded && isIDBackUploaded) {
					if (mDlgProgressUpload != null && mDlgProgressUpload.isShowing()) {
						mDlgProgressUpload.dismiss();
					}
				}
				break;

			case SUCCESS_ID_BACK:
				App_Util.showMsg(IdcardCameraActivity.this, "上传反面成功");
				isIDBackUploaded = true;
				if (isIDFrontUploaded && isIDBackUploaded) {
					if (mDlgProgressUpload != null && mDlgProgressUpload.isShowing()) {
						mDlgProgressUpload.dismiss();
					}
				}
				break;
			// Shows the error toast and starts a new MyThread.
			case ERROR_UPLOAD:
				if (mToastError != null) {
					mToastError.show();
				}
				new MyThread().start();
				break;

			case MSG_CANCEL_BUTTON_CLICKED:
				if (mDlgProgressUpload != null) {
					mDlgProgressUpload.cancel();
					if (mToastError != null) {
						mToastError.cancel();
					}
				}
				break;
			case ERROR_IDCARD_OCR:
				new MyThread().start();
				break;
			case SUCCESS_IDCARD_OCR:
				finish();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Every resume restarts from the front side. The markers are reset, the engine is initialized
	 * before preview so frames can be analyzed, and the thumbnail and tip are cleared before the
	 * camera opens.
	 */
	@Override
	protected void onResume() {
		ResetParamter();
		EngineIDCardQuality.init(this);
		changePromptImage(true);
		_imgShow.setImageDrawable(null);
		setToastText("");
		mCamera.OpenCamera();
		mCamera.startPreview();
		super.onResume();
	}

	/**
	 * Pairs with onResume: the camera is released and the engine freed on each pause.
	 */
	@Override
	protected void onPause() {
		mCamera.stopPreview();
		mCamera.releaseCamera();
		EngineIDCardQuality.free();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (null != mDlgProgressUpload && mDlgProgressUpload.isShowing()) {
			mDlgProgressUpload.dismiss();
		}
		// Cleared so the next launch again waits for the guide.
		IdcardPreferenceUtil.savePreviewReadyAfterGuide(this, false);
		super.onDestroy();
	}

	/**
	 * Frames are counted before the gating checks, so frames skipped while busy or focusing still
	 * advance mFrameCount. If the tenth frame falls in a blocked interval, that slot is lost until
	 * the next multiple of ten.
	 */
	@Override
	public void onPreviewFrame(byte[] data, int width, int height) {
		if (IdcardPreferenceUtil.readPreviewReadyAfterGuide(this)) {
			mWidth = width;
			mHeight = height;
			mFrameCount++;
			LogUtil.e(TAG, "onpreviewframe");
			if (mCamera == null || mCamera.isAutoFocusing() || (!misReadyToDetect))
				return;
			if (mFrameStartTime == 0) {
				mFrameStartTime = System.currentTimeMillis();
			} else if (mFrameCount % 10 == 0) {
				long deltaTime = System.currentTimeMillis() - mFrameStartTime;
				// Integer arithmetic. Example: 20 frames over 2000 ms gives 20*1000/2000 = 10
				// frames per second.
				mFrameRate = mFrameCount * 1000 / deltaTime;
				LogUtil.e(TAG, "mFrameRate = " + mFrameRate);
			}
			if (mFrameCount % 10 == 0) {
				LogUtil.i(TAG, "processDetect(data)mFrameCount " + mFrameCount);
				if(!isProcessingData){
					processDetect(data);
				}
				
			}
		}
	}
	/**
	 * Four fifths of the shorter side, truncated. Example: 1280x720 gives 720*4/5 = 576.
	 */
	private int getImageHeight(int width, int height) {
		if (height > width) {
			return (int) ((width) * 4/5);
		} else {
			return (int) ((height) * 4/5);
		}
	}
	/**
	 * The crop box uses width for top and bottom and height for left and right. Example, 1280x720:
	 * imageHeight 576, top = 640-512 = 128, bottom = 1152, left = 360-288 = 72, right = 648.
	 */
	private void processDetect(byte[] data) {
		isProcessingData = true;
		int imageHeight = getImageHeight(mWidth, mHeight);
		int top, bottom, left, right;
		Log.w("onPreviewFrame", "width=" + mWidth + ",height=" + mHeight);
		top = mWidth / 2 - imageHeight * 16 / 18;
		left = mHeight / 2 - imageHeight / 2;
		bottom = mWidth / 2 + imageHeight * 16 / 18;
		right = mHeight / 2 + imageHeight / 2;
		// Every slot starts at -1; only the first five are read afterwards. The same array is
		// reused for the back-side call.
		int[] resultQuality = new int[128];
		for (int i = 0; i < 128; i++) {
			resultQuality[i] = -1;
		}
		int idFrontDetRet = -1;
		int idBackDetRet = -1;
		LogUtil.i(TAG, "positiveIDCardFileName：" + positiveIDCardFileName + ",idFrontCtrl：" + idFrontCtrl + ",idBackCtrl：" + idBackCtrl);
		// The front and back blocks both depend on idFrontCtrl, which only the SCAN_OK handler
		// sets to SUCCESS_ID_FRONT. A frame is therefore checked for the front until the front is
		// accepted, and only for the back after that.
		if (!TextUtils.isEmpty(positiveIDCardFileName) && idFrontCtrl != SUCCESS_ID_FRONT) {
			
			idFrontDetRet = IDCardQuality.nativeIDCardQuality(
					positiveIDpath, data, data.length, 2, 1, 
					mWidth, mHeight, left, 
					top, right, bottom, 
					resultQuality);
			LogUtil.i(TAG,"onPreviewFrame idFrontDetRet=" + idFrontDetRet + ",resultQuality[0]=" + resultQuality[0] + ",resultQuality[1]=" + resultQuality[1]
					+ ",resultQuality[2]=" + resultQuality[2] + ",resultQuality[3]=" + resultQuality[3] + ",resultQuality[4]=" + resultQuality[4]);
			// A return of 0 posts the five check codes; -999 shows an expiry message; any other
			// value is only logged.
			if (idFrontDetRet == 0) {
				Bundle bundle = new Bundle();
				bundle.putInt("integrity_check", resultQuality[0]);
				bundle.putInt("illumination_check", resultQuality[1]);
				bundle.putInt("distinct_check", resultQuality[2]);
				bundle.putInt("resolution_check", resultQuality[3]);
				bundle.putInt("gemetric_crrection", resultQuality[4]);
				bundle.putString("image_path", positiveIDpath);
				Message idcardFrontMsg = new Message();
				idcardFrontMsg.what = MSG_CAMERA_IDCARD_DETECTED;
				idcardFrontMsg.setData(bundle);
				mCameraHandler.sendMessage(idcardFrontMsg);
			} else if (-999 == idFrontDetRet) {
				AppHelper.ShowMsg(this, "算法已过期，请联系示例科技");
			} else {
				LogUtil.e(TAG, "onPreviewFrame no idcard positive detected");
			}
		}
		if (this.idFrontCtrl == SUCCESS_ID_FRONT) {
			if ((!TextUtils.isEmpty(negativeIDCardFileName)) && (idBackCtrl != 0)) {
				idBackDetRet = IDCardQuality.nativeIDCardQuality(negativeIDpath, data, data.length, 2, -1, mWidth, mHeight, left, top, right, bottom, resultQuality);
				LogUtil.i(TAG,"onPreviewFrame idFrontDetRet=" + idBackDetRet + ",resultQuality[0]=" + resultQuality[0] + ",resultQuality[1]=" + resultQuality[1]
						+ ",resultQuality[2]=" + resultQuality[2] + ",resultQuality[3]=" + resultQuality[3] + ",resultQuality[4]=" + resultQuality[4]);
				if (idBackDetRet == 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("integrity_check", resultQuality[0]);
					bundle.putInt("illumination_check", resultQuality[1]);
					bundle.putInt("distinct_check", resultQuality[2]);
					bundle.putInt("resolution_check", resultQuality[3]);
					bundle.putInt("gemetric_crrection", resultQuality[4]);
					bundle.putString("image_path", negativeIDpath);
					Message idcardFrontMsg = new Message();
					idcardFrontMsg.what = MSG_CAMERA_IDCARD_DETECTED;
					idcardFrontMsg.setData(bundle);
					mCameraHandler.sendMessage(idcardFrontMsg);
				} else if (-999 == idBackDetRet) {
					AppHelper.ShowMsg(this, "算法已过期，请联系示例科技");
				} else {
					LogUtil.e(TAG, "onPreviewFrame no idcard positive detected");
				}
			}
		}
		// Cleared only after both native calls return, so onPreviewFrame skips processDetect while
		// a check is still running.
		isProcessingData = false;
	}
	/**
	 * Makes both sides required again; called at the start of onResume.
	 */
	public void ResetParamter() {
		idFrontCtrl = -1;
		idBackCtrl = -1;
	}
}
