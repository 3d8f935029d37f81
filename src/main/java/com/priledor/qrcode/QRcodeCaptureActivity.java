/*
 * Scans QR codes from the camera preview and acts on the first code read. Once the preview surface
 * exists the camera is opened and every frame goes to decodeFrame, which skips work after the
 * first success and hands the text to handleResult once. The text either returns to the caller,
 * opens a resource screen or the web view, or is shown in a dialog; the surface callback releases
 * the camera.
 */
package com.priledor.qrcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.model.DataLoader;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * QR scanner: the camera preview frames are decoded with zxing until a code is read. Started
 * with "isFromQualityCredit" the text goes back to the caller as the "result" extra; otherwise
 * resource links (accessresource://gotopage) open their screen, web links the web view, and any
 * other text is shown.
 */
public class QRcodeCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	/**
	 * One reader serves every frame; decodeWithState uses the QR-only hints set in onCreate.
	 */
	private MultiFormatReader mReader = new MultiFormatReader();
	/**
	 * Set on the first decoded frame and never cleared, so later frames return at once and
	 * handleResult runs once per screen.
	 */
	private boolean mIsDecoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_capture);
		setTitleText(R.string.qrcode_capture_title);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		mReader.setHints(hints);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If opening or starting the camera throws, only the toast appears and no frames
			// arrive.
			mCamera = Camera.open();
			// Turns only the shown preview; frame bytes keep the sensor's orientation.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, R.string.qrcode_camera_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// The callback is removed before release so no frame reaches a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** One preview frame (NV21: its first width*height bytes are the luminance). */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		decodeFrame(data, size.width, size.height);
	}

	void decodeFrame(byte[] data, int width, int height) {
		if (mIsDecoded) {
			return;
		}
		try {
			// The crop spans the whole frame, so for 640x480 the first 307200 bytes are read as
			// luminance.
			Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
			mIsDecoded = true;
			handleResult(result.getText());
		} catch (Exception e) {
			// no code in this frame
		} finally {
			// Clears the reader's state after every attempt, failed or not, before the next frame.
			mReader.reset();
		}
	}

	private void handleResult(String text) {
		// Checked first, so a caller's request gets the raw text even when it is a link.
		if (getIntent().getBooleanExtra("isFromQualityCredit", false)) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} else if (text.toLowerCase().contains("accessresource://gotopage")) {
			HashMap<String, String> params = DataLoader.getInstance().getUrlParamsMap(text);
			if (params != null && params.containsKey("type")) {
				DataLoader.getInstance().openQrcodeSources(this, params, params.get("type"), params.get("id"), true);
			}
			finish();
		} else if (text.startsWith("http")) {
			Intent intent = new Intent().setClassName(this, "com.zc.hsxy.WebViewActivity");
			intent.putExtra("url", text);
			startActivity(intent);
			finish();
		} else {
			// Not cancelable, so the screen closes only through the confirm button.
			new AlertDialog.Builder(this).setCancelable(false).setMessage(text)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}
}
