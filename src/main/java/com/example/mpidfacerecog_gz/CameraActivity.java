/*
 * Runs a capture screen in one of several modes, chosen by the integer "tag" extra that onCreate
 * copies into ControlUtil.detectWhat before initParams reads it to pick the overlay, the guide
 * panel and whether the manual shutter shows. The preview callback from CameraView drives the
 * flow: a detection success starts timerUpdateTask's one-second countdown. The countdown's last
 * tick either reports success directly (mode 0) or asks the callback to shoot. A shot success
 * opens a confirmation dialog whose confirm button returns the image path to the caller. The
 * detector handle lives in the static ControlUtil.hHandle, created in onCreate and released in
 * onDestroy.
 */
package com.example.mpidfacerecog_gz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mpidfacerecog_gz.callback.DetectBankCardEdgeCallback;
import com.example.mpidfacerecog_gz.callback.DetectSuccessCallback;
import com.example.mpidfacerecog_gz.callback.MPPreviewCallback;
import com.example.mpidfacerecog_gz.callback.TakePicProblemCallback;
import com.example.mpidfacerecog_gz.callback.TakePicSuccessCallback;
import com.example.mpidfacerecog_gz.dialog.CustomDialog;
import com.example.mpidfacerecog_gz.dialog.CustomDialog2;
import com.example.mpidfacerecog_gz.util.ControlUtil;
import com.example.mpidfacerecog_gz.util.MResource;
import com.example.mpidfacerecog_gz.view.CameraView;
import com.example.mpidfacerecog_gz.view.DrawRectView;
import com.example.mpidfacerecog_gz.view.DrawView;
import com.example.mpidfacerecog_gz.vo.Position;

import java.util.Timer;
import java.util.TimerTask;

import org.mp.mpvideo.recorder.FaceIDDetector;

public class CameraActivity extends Activity {

	private static final String LOG_TAG =CameraActivity.class.getSimpleName();
	
	/**
	 * These codes select the cases in handler.handleMessage: SAVE_PIC_TAG returns a result,
	 * START_BANK_DETECT draws a guide rectangle, and any other code falls to default.
	 */
	private static final int FIND_IDCARD_TAG = 1;
	private static final int SAVE_PIC_TAG = 2;//保存照片
	private static final int START_BANK_DETECT = 3;
	
	protected static final String TAG = "CameraActivity";
	private Handler timerUpdateHandler;
	private ImageView img = null;
	private CameraView cameraView = null;
	private DrawView drawView = null;
	private DrawRectView drawRectView = null;
	private ImageButton imgTakePic = null;
	private ImageButton btnCancelBack = null;
	private final Timer timer = new Timer();
	private Position p = new Position();
	private int i = 0;
	private CustomDialog dialog = null;
	private TimerTask task;
	private TimerTask bankTask;

	/**
	 * Keeps a second countdown from starting while one runs; set by the detect-success callback
	 * and cleared when the countdown ends or in onPause.
	 */
	private boolean timerRunning = false;
	/**
	 * Starts at 4 so the first run drops it to 3. Ticks 3, 2 and 1 are drawn one second apart, and
	 * the run after 1 performs the capture, about three seconds after detection.
	 */
	private int currentTimer = 4;
	private RelativeLayout layoutGuide;
	private Button btnReadyGo; 
	
	/**
	 * Each run before the last decrements the value, reschedules itself one second later on
	 * timerUpdateHandler and redraws the count; the last run captures and restores the starting
	 * state.
	 */
	private Runnable timerUpdateTask = new Runnable() {
		@Override
		public void run() {

			if (currentTimer > 1) {
				currentTimer--;
				if (timerUpdateHandler != null) {
					timerUpdateHandler.postDelayed(timerUpdateTask, 1000);
				}
				if (drawView != null) {
					drawView.setVisibility(View.VISIBLE);
					drawView.drawLine(currentTimer);
				}

			} else {

				if(cameraView != null && cameraView.getCamera() != null && cameraView.getMPPreviewCallback() != null){
					// Mode 0 takes no camera shot here: it sets idfaceRet to 0 and calls the
					// success callback directly. Other modes ask the preview callback to shoot
					// with the current camera.
					if(ControlUtil.detectWhat == 0){
						ControlUtil.idfaceRet = 0;
						picCallback.onTakePicSuccessCallback();
					}else{
						cameraView.getMPPreviewCallback().TakePic(cameraView.getCamera());
					}
				}
				
				// Reset so that a later detection success can start a fresh countdown from 4.
				timerRunning = false;
				currentTimer = 4;
				if (drawView != null) {
					drawView.setVisibility(View.GONE);
				}
			}

		}
	};
	private int screenWidth;
	private int screenHeight;

	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper; UI work
	 * in both cases is therefore allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SAVE_PIC_TAG://保存照片完成，返回结果
				Intent intent = new Intent(CameraActivity.this,MainActivity.class);
				intent.putExtra("img_path", "/sdcard/mp/idfront-gz.jpg");
				setResult(RESULT_OK, intent);
				finish();
				break;
				
			case START_BANK_DETECT:
				if (cameraView != null) {
					Camera camera = cameraView.getCamera();
					int mScreenWidth = camera.getParameters().getPreviewSize().width;
					int mScreenHeight = camera.getParameters().getPreviewSize().height;
					drawRectView.setVisibility(View.VISIBLE);
					// The rectangle spans two thirds of the preview size in each direction, offset
					// by a thirteenth of the width and a tenth of the height; a 1280x720 preview
					// gives (98,72) to (951,552).
					drawRectView.drawLine(mScreenWidth / 13, mScreenHeight / 10,
							mScreenWidth / 13 + mScreenWidth * 4 / 6,mScreenHeight / 10 + mScreenHeight * 4 / 6);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** 初始化控件与回调 */
	private void initParams() {
		// Created before any callback is wired, because timerUpdateTask reschedules itself on this
		// handler.
		timerUpdateHandler = new Handler();
		imgTakePic = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "btn_shutter"));
		btnCancelBack = (ImageButton)findViewById(MResource.getIdByName(getApplication(), "id", "btn_cancel_back"));
		// Hidden by default; only mode 2 shows it below, as that mode captures by manual click.
		imgTakePic.setVisibility(View.GONE);
		drawRectView = (DrawRectView) findViewById(MResource.getIdByName(getApplication(), "id", "drawrect_view"));
		drawView = (DrawView) findViewById(MResource.getIdByName(getApplication(), "id", "draw_view"));
		cameraView = (CameraView) findViewById(MResource.getIdByName(getApplication(), "id", "camera_view"));
		img = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "img_person"));
		layoutGuide = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "rl_abcc_guide"));
		// Only mode 0 shows this panel. Its continue button sets ControlUtil.readyFaceId and its
		// back button clears it and closes the screen.
		layoutGuide.setVisibility(View.INVISIBLE);
		btnReadyGo = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_abcc_goon"));
		btnReadyGo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutGuide.setVisibility(View.INVISIBLE);
				ControlUtil.readyFaceId = true;
			}
		});
		Button btnBack = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_abcc_back"));
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ControlUtil.readyFaceId = false;
				finish();
			}
		});

		// Modes 0, 1 and 2 each load a different overlay bitmap; any other value leaves the
		// overlay unset.
		if(ControlUtil.detectWhat == 0){
			showImagePersonBg("mp_face_id_frontcamera6");
			layoutGuide.setVisibility(View.VISIBLE);
		}
		if(ControlUtil.detectWhat == 1){
			showImagePersonBg("mp_id_front_backcamera4");
		}
		if(ControlUtil.detectWhat == 2){
			imgTakePic.setVisibility(View.VISIBLE);
			 showImagePersonBg("mp_bankid_front_backcamera4");
		}

		// The button hides itself on each click. Clicks that ControlUtil.isFastClick reports as
		// too quick are dropped, and while bPrepareTakePic is set only a toast shows instead of a
		// new shot.
		imgTakePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imgTakePic.setVisibility(View.GONE);
				// 响应拍照按钮
				if(!ControlUtil.isFastClick()){
					if(!ControlUtil.bPrepareTakePic){
						if(cameraView != null && cameraView.getCamera() != null && cameraView.getMPPreviewCallback() != null){
							cameraView.getMPPreviewCallback().TakePic(cameraView.getCamera());
						}
					}else{
						Toast.makeText(CameraActivity.this, "已检测成功，等待抓拍...", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		//取消
		btnCancelBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// 自定义拍照事件回调
		MPPreviewCallback mpPreview = cameraView.getMPPreviewCallback();
		// Depends on cameraView having been found above; these listeners receive detection, shot
		// and bank-card edge results from the preview callback.
		mpPreview.setDetectSuccessCallback(new DetectSuccessCallback() {
			@Override
			public void onDetectSuccessCallback(int l, int t, int r, int b) {
				// Detection hides the manual shutter and starts at most one countdown; repeated
				// detections while timerRunning is true are ignored.
				imgTakePic.setVisibility(View.GONE);
				if(!timerRunning){
					timerRunning = true;
					handler.post(timerUpdateTask);
				}
			}
		});
		mpPreview.setTakePicSuccessCallback(picCallback);
		mpPreview.setTakePicProblemCallback(new TakePicProblemCallback() {
			@Override
			public void onTakePicProblemCallback() {
				// Clearing this flag lets a later shutter click take a new shot after a rejected
				// one.
				ControlUtil.bPrepareTakePic = false;
				Toast.makeText(CameraActivity.this, "质量评判不通过，请重新检测抓拍", Toast.LENGTH_LONG).show();
			}
		});
		
		//银行卡检测识别边界回调
		mpPreview.setDetectBankEdgeCardCallback(new DetectBankCardEdgeCallback() {
			@Override
			public void onDetectBankEdgeCardCallback() {
				Log.i(TAG, "开始银行卡边界检测划线------------>");
				
				cameraView.getCamera();
				// The edge lines use the display size stored in onCreate, not the preview size
				// that handler uses.
				int mScreenWidth = screenWidth;
				int mScreenHeight = screenHeight;
				
				/** 检测上边 */
				if(ControlUtil.DetectBankCard_t){
					drawRectView.drawL(mScreenWidth / 16, mScreenHeight / 8,
							mScreenWidth / 15 + mScreenWidth * 3 / 4,mScreenHeight / 8, 1);
					ControlUtil.DetectBankCard_tl = true;
					Log.i(TAG, "检测到上边");
				}else{
					ControlUtil.DetectBankCard_tl = false;
					drawRectView.drawL(mScreenWidth / 16, mScreenHeight / 8,
							mScreenWidth / 15 + mScreenWidth * 3 / 4,mScreenHeight / 8, 0);
				}
				
				/** 检测下边 */
				if(ControlUtil.DetectBankCard_b){
					// The bottom line sits at 175/200 of the height, which is 1680 on a 1920-pixel
					// display.
					drawRectView.drawL(mScreenWidth / 16, mScreenHeight * 175 / 200,
							mScreenWidth / 15 + mScreenWidth * 3 / 4,mScreenHeight * 175 / 200, 1);
					ControlUtil.DetectBankCard_bl = true;
					Log.i(TAG, "检测到下边");
				}else{
					ControlUtil.DetectBankCard_bl = false;
					drawRectView.drawL(mScreenWidth / 16, mScreenHeight * 175 / 200,
							mScreenWidth / 15 + mScreenWidth * 3 / 4,mScreenHeight * 175 / 200, 0);
				}
				
				/** 检测左边 */
				if(ControlUtil.DetectBankCard_l){
					ControlUtil.DetectBankCard_ll = true;
					// Vertical at x = width/16, the top line's start, spanning from the top line's
					// y to the bottom line's y, so the corners meet.
					drawRectView.drawL(mScreenWidth / 16, mScreenHeight / 8,
							mScreenWidth / 16 ,mScreenHeight * 175 / 200, 1);
					Log.i(TAG, "检测到左边");
				}else{
					ControlUtil.DetectBankCard_ll = false;
					drawRectView.drawL(mScreenWidth / 16, mScreenHeight / 8,
							mScreenWidth / 16 ,mScreenHeight * 175 / 200, 0);
				}
				
				/** 检测右边 */
				if(ControlUtil.DetectBankCard_r){
					ControlUtil.DetectBankCard_rl = true;
					// Its x equals the end point of the top and bottom lines, width/15 plus three
					// quarters of the width, which closes the rectangle.
					drawRectView.drawL(mScreenWidth / 15 + mScreenWidth * 3 / 4, mScreenHeight / 8,
							mScreenWidth / 15 + mScreenWidth * 3 / 4 ,mScreenHeight * 175 / 200, 1);
					Log.i(TAG, "检测到右边");
				}else{
					ControlUtil.DetectBankCard_rl = false;
					drawRectView.drawL(mScreenWidth / 15 + mScreenWidth * 3 / 4, mScreenHeight / 8,
							mScreenWidth / 15 + mScreenWidth * 3 / 4 ,mScreenHeight * 175 / 200, 0);
				}
				
				
			}
		});

	}
	

	/** 拍照回调函数 */
	TakePicSuccessCallback picCallback = new TakePicSuccessCallback() {
		@Override
		public void onTakePicSuccessCallback(){
			// Modes 0 to 2 each open the confirmation dialog on a fixed image path. Mode 3 only
			// shows a toast and leaves the screen open, and other values do nothing.
			if(ControlUtil.detectWhat == 0){
				dialog("/sdcard/mp/idface-gz.jpg");
			}
			if(ControlUtil.detectWhat == 1){
				dialog("/sdcard/mp/idfront-gz.jpg");
			}
			if(ControlUtil.detectWhat == 2){
				dialog("/sdcard/mp/bankcard-gz.jpg");
			}if(ControlUtil.detectWhat == 3){
				 Toast.makeText(CameraActivity.this, "获取成功",Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	private void showImagePersonBg(String rawPictureName){
		// RGB_565 stores two bytes per pixel instead of ARGB_8888's four; the bitmap becomes img's
		// background only if decoding produced a bitmap that is not recycled.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;//内存占用情况
		opt.inPurgeable = true;// 设置图片可以被回收
		opt.inInputShareable = true;//设置图片指针可以被共享
		Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(MResource.getIdByName(getApplicationContext(), "drawable", rawPictureName)),null,opt);
		if(bm != null &&!bm.isRecycled()){
			BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
			img.setBackgroundDrawable(bd);
		}
	}
	
	private void videostart(){
		// Creates the engine only when no handle is held. A result of 0 keeps the screen open with
		// an error toast, and -1 closes it as unsupported.
		if(ControlUtil.hHandle == 0){
			ControlUtil.hHandle = FaceIDDetector.nativeInitEngine(100, 160, 100);
			if(ControlUtil.hHandle == 0){
				Toast.makeText(this, "算法初始化失败，密钥已过期，请联系示例科技", Toast.LENGTH_LONG).show();
			}else if(ControlUtil.hHandle == -1){
				Toast.makeText(this, "算法初始化失败，本机不支持", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
	private void videostop(){
		// Zeroing the handle after release lets a later videostart create a fresh engine.
		if(ControlUtil.hHandle != 0) {
			FaceIDDetector.nativeUnitEngine(ControlUtil.hHandle);
			ControlUtil.hHandle = 0;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "mpjar_activity_camera"));
		// 全屏设置，并保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The display size is kept for the bank-card edge lines drawn by the edge callback.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Must be set before initParams, which reads it; a missing extra means mode 0.
		ControlUtil.detectWhat = getIntent().getIntExtra("tag", 0);
		
		ControlUtil.resetParamter();
		// 判断目录是否创建成功
		if (!ControlUtil.isSuccessMakeAppPath()) {
			// A directory failure only shows an alert, and setup continues.
			Alert("创建目录失败，请检查sdcard是否可用");
		}
				
		initParams();
		videostart();
	}



	@Override
	protected void onPause() {
		ControlUtil.resetParamter();
		// Stop a running countdown; the next detection success starts a new one after resume.
		handler.removeCallbacks(timerUpdateTask);
		// The first countdown run is posted on handler and later runs on timerUpdateHandler, so
		// both queues are cleared.
		if (timerUpdateHandler != null) {
			timerUpdateHandler.removeCallbacks(timerUpdateTask);
		}
		timerRunning = false;
		currentTimer = 4;
		if (drawView != null) {
			drawView.setVisibility(View.GONE);
		}
		super.onPause();
	}
	

	/**
	 * Confirm returns imgPath as RESULT_OK, plus a fixed digit-slice path in mode 2, and closes.
	 * Retake clears bPrepareTakePic, sets the three result codes to -1 and, in mode 2, shows the
	 * manual shutter again.
	 */
	private void dialog(final String imgPath) {
		
		CustomDialog2.Builder builder = new CustomDialog2.Builder(this,imgPath);
		builder.setTitle("图片确认");

		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A click that isFastClick reports as too quick leaves the dialog open and returns
				// nothing.
				if(!ControlUtil.isFastClick()){
					dialog.dismiss();
					Intent intent = new Intent(CameraActivity.this,MainActivity.class);
					intent.putExtra("img_path", imgPath);
					if(ControlUtil.detectWhat == 2){
						intent.putExtra("img_digit_path", "/sdcard/mp/bankcard-digit-gz.jpg");
					}
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		builder.setNegativeButton("重拍",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ControlUtil.bPrepareTakePic = false;
						if(ControlUtil.detectWhat == 2){
							imgTakePic.setVisibility(View.VISIBLE);
						}
						dialog.dismiss();
						ControlUtil.idfaceRet = -1;
						ControlUtil.IDFrontRet = -1;
						ControlUtil.BankcardRet = -1;
					}
				});

		if(builder != null && builder.create() != null){
			builder.create().show();
		}
	}

	/**
	 * Shows a one-button error dialog whose button only dismisses it.
	 */
	private void Alert(String msg) {
		new AlertDialog.Builder(this).setTitle("错误报告").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
					}
				}).show();

	}
	
	@Override
	protected void onRestart() {
		ControlUtil.resetParamter();
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		// The engine is released only on destroy, not on pause, so it survives the screen going to
		// the background.
		videostop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
