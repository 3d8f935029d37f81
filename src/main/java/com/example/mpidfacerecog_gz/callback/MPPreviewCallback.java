/*
 * Runs native detection on each camera preview frame, choosing face-on-card, card front, card
 * front then back, or bank card by ControlUtil.detectWhat. Each routine keeps running until its
 * ControlUtil result field becomes non-negative. It reports through the success and bank-edge
 * listeners and writes chosen frames or native output to JPEG files. TakePic sets bPrepareTakePic,
 * which stops preview detection, then captures a JPEG and checks or compresses it natively. On
 * failure it sets the matching result field back to -1 so preview detection resumes, and in every
 * case it restarts the preview. All calls share rectCoords and static ControlUtil state, so
 * results must be read straight after the native call that wrote them.
 */
package com.example.mpidfacerecog_gz.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.example.mpidfacerecog_gz.util.ControlUtil;
import com.example.mpidfacerecog_gz.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.mp.mpvideo.recorder.FaceIDDetector;
import org.opencv.samples.facedetect.DetectionBankCard;

public class MPPreviewCallback implements Camera.PreviewCallback {
	private static final String DEBUG = "MPPreviewCallback";

	private Context mContext;
	private int mWidth = 0, mHeight = 0;
	private Camera mCamera = null;
	/**
	 * Threshold given to nativeIDDetection during preview and capture; the two standalone front
	 * checks pass 10 instead.
	 */
	private float psvThresh = 15;

	/**
	 * Output array shared by every native call here, and each call overwrites it. What the entries
	 * mean depends on the call: for the bank card, [0] is a byte count and [1]..[4] are edge
	 * values; for the ID card, [0] is the side and [2]..[5] go to the listener; for face
	 * detection, [0]..[3].
	 */
	private int[] rectCoords = new int[7];
	
	/**
	 * Counts frames in StartFaceIDDetect where both the card and a face were found; it resets to 0
	 * after each report.
	 */
	private int detectIdCount = 0;
	final private int MAX_TIMES_DETECT = 5;
	
	/**
	 * Highest card value saved since the last report. A frame is saved only when it beats this, so
	 * a value of 0 is never saved.
	 */
	private int lastThresh = 0;

	private DetectSuccessCallback _detectSuccessCallback = null;
	public DetectBankCardEdgeCallback _detectBankCardEdgeCallback = null;

	private TakePicSuccessCallback _takepicSuccessCallback = null;
	private TakePicProblemCallback _takepicProblemCallback = null;
	/**
	 * 2 MiB buffer that nativeEdgeDetect fills with output bytes.
	 */
	public byte[] retImage = new byte[2 * 1024 * 1024];

	public void setDetectSuccessCallback(
			DetectSuccessCallback detectSuccessCallback) {
		_detectSuccessCallback = detectSuccessCallback;
	}

	public void setDetectBankEdgeCardCallback(
			DetectBankCardEdgeCallback detectBankCardEdgeCallback) {
		_detectBankCardEdgeCallback = detectBankCardEdgeCallback;
	}

	public void setTakePicSuccessCallback(
			TakePicSuccessCallback takepicSuccessCallback) {
		_takepicSuccessCallback = takepicSuccessCallback;
	}

	public void setTakePicProblemCallback(
			TakePicProblemCallback takePicProblemCallback) {
		_takepicProblemCallback = takePicProblemCallback;
	}

	public MPPreviewCallback(Context context) {
		this.mContext = context;
		ControlUtil.resetParamter();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		mCamera = camera;
		// The preview size is read from the camera parameters on every frame, so a size change
		// takes effect on the next frame.
		mWidth = camera.getParameters().getPreviewSize().width;
		mHeight = camera.getParameters().getPreviewSize().height;

		// TakePic sets this flag before capturing, which stops all preview detection; this class
		// never clears it.
		if (!ControlUtil.bPrepareTakePic) {
			// detectWhat picks one routine: 0 is face on card, 1 is card front, 2 is bank card, 3
			// is card front then back. Any other value does nothing.
			if (ControlUtil.detectWhat == 0) {
				StartFaceIDDetect(data, mWidth, mHeight);
			}
			if (ControlUtil.detectWhat == 1) {
				StartIDCardDetect(data, mWidth, mHeight);
			}
			if (ControlUtil.detectWhat == 2) {
				StartBankCardDetect(data, mWidth, mHeight);
			}

			if (ControlUtil.detectWhat == 3) {
				StartIDALLCardDetect(data, mWidth, mHeight);
			}
		}
	}

	// 检测银行卡
	public void StartBankCardDetect(byte[] m_data, int m_width, int m_height) {
		int IDRet;
		// Detection stops once BankcardRet is non-negative; TakePic sets it back to -1 when
		// compression fails.
		if (ControlUtil.BankcardRet < 0) {
			// Set to the size of retImage before the call; afterwards it is read as the number of
			// bytes to save from retImage.
			rectCoords[0] = 2 * 1024 * 1024;

			// The four values after the dimensions come from the frame size; for 1280x720 they are
			// 98, 72, 98+853=951 and 72+480=552.
			IDRet = DetectionBankCard.nativeEdgeDetect(m_data, m_data.length,
					2,
					m_width, m_height, m_width / 13, m_height / 10, m_width / 13
							+ m_width * 4 / 6, m_height / 10 + m_height * 4 / 6,
					retImage,
					rectCoords);
			Log.i(DEBUG, "检测边界状态"+rectCoords[1] + rectCoords[2] + rectCoords[3]
					+ rectCoords[4] );

			// Entries [1]..[4] set the t, b, l and r flags when positive and clear them otherwise,
			// so the flags reflect only this frame.
			if (rectCoords[1] > 0) {
				ControlUtil.DetectBankCard_t = true;
			} else {
				ControlUtil.DetectBankCard_t = false;
			}
			if (rectCoords[2] > 0) {
				ControlUtil.DetectBankCard_b = true;

			} else {
				ControlUtil.DetectBankCard_b = false;
			}

			if (rectCoords[3] > 0) {

				ControlUtil.DetectBankCard_l = true;

			} else {

				ControlUtil.DetectBankCard_l = false;

			}

			if (rectCoords[4] > 0) {

				ControlUtil.DetectBankCard_r = true;
			} else {
				ControlUtil.DetectBankCard_r = false;

			}
			// Forcing IDRet to 0 lets the success branch run whatever the native result was.
			if (ControlUtil.ShotFlag == 1) { // 强制拍照
				IDRet = 0;

			}
			// Fires on every frame with any positive edge, whether or not the success branch runs.
			if (ControlUtil.DetectBankCard_t || ControlUtil.DetectBankCard_b
					|| ControlUtil.DetectBankCard_l ||
					ControlUtil.DetectBankCard_r) {

				if (_detectBankCardEdgeCallback != null) {
					_detectBankCardEdgeCallback.onDetectBankEdgeCardCallback();
				}

			}

			// BankcardRet becomes 0 even when the listener is skipped because one of the four
			// ControlUtil flags ending in l is false, so later frames stop detecting either way.
			if (IDRet >= 0 && ControlUtil.BankcardRet < 0) {
				if ((_detectSuccessCallback != null)
						&& ControlUtil.DetectBankCard_tl
						&& ControlUtil.DetectBankCard_bl
						&& ControlUtil.DetectBankCard_ll
						&& ControlUtil.DetectBankCard_rl) {
					_detectSuccessCallback.onDetectSuccessCallback(
							rectCoords[2], rectCoords[3], rectCoords[4],
							rectCoords[5]);

				}
				ControlUtil.BankcardRet = 0;
				Log.i(DEBUG, "BankcardRet=" + ControlUtil.BankcardRet);

				// The native output is saved only when the returned byte count is positive.
				if (rectCoords[0] > 0) {

					savePicFile(retImage, rectCoords[0],
							"/sdcard/mp/bankcard-digit-gz.jpg");
				}

			}
			Log.w("BankCard Detect", "IDRet=" + IDRet + ",rectCoords[0]="
					+ rectCoords[0]);
		}
	}

	// 检测身份证
	public void StartIDCardDetect(byte[] m_data, int m_width, int m_height) {
		int IDRet;
		// Runs until a front is found; TakePic sets IDFrontRet back to -1 when the captured front
		// fails its check.
		if (ControlUtil.IDFrontRet < 0) {
			// For 1280x720 the four values after the threshold are 160, 144, 640 and 360.
			IDRet = FaceIDDetector.nativeIDDetection(ControlUtil.hHandle,
					m_data, m_width, m_height, 2, psvThresh,
					m_width / 8, m_height / 5, m_width / 2, m_height / 2,
					rectCoords);
			// rectCoords[0] equal to 1 is taken as the front; the back phase below accepts 0.
			if (IDRet == 0 && rectCoords[0] == 1 && ControlUtil.IDFrontRet < 0)// 身份证正面
			{
				if (_detectSuccessCallback != null) {
					_detectSuccessCallback.onDetectSuccessCallback(
							rectCoords[2], rectCoords[3], rectCoords[4],
							rectCoords[5]);
				}

				ControlUtil.IDFrontRet = 0;

				Log.i(DEBUG, rectCoords[0] + "," + rectCoords[1] + ","
						+ rectCoords[2] + "," + rectCoords[3] + ","
						+ rectCoords[4] + "," + rectCoords[5]);
			}
		}
	}

	// 检测身份证正反面
	public void StartIDALLCardDetect(byte[] m_data, int m_width, int m_height) {
		int IDRet;
		// Two phases: the front while IDFrontRet is negative, then the back while IDBackRet is
		// negative. Once both are 0, frames do nothing.
		if (ControlUtil.IDFrontRet < 0)// 身份证正面
		{
			IDRet = FaceIDDetector.nativeIDDetection(ControlUtil.hHandle,
					m_data, m_width, m_height, 2, psvThresh,
					m_width / 8, m_height / 5, m_width / 2, m_height / 2,
					rectCoords);
			if (IDRet == 0 && rectCoords[0] == 1 && ControlUtil.IDFrontRet < 0) {

				if (_detectSuccessCallback != null) {
					_detectSuccessCallback.onDetectSuccessCallback(
							rectCoords[2], rectCoords[3], rectCoords[4],
							rectCoords[5]);
				}

				ControlUtil.IDFrontRet = 0;

				Log.i(DEBUG, rectCoords[0] + "," + rectCoords[1] + ","
						+ rectCoords[2] + "," + rectCoords[3] + ","
						+ rectCoords[4] + "," + rectCoords[5]);
			}

		} else if (ControlUtil.IDBackRet < 0)// 身份证反面
		{
			// Setting IDEnd to 0 on entering the back phase makes a capture in mode 3 check and
			// save as the back.
			ControlUtil.IDEnd = 0;
			IDRet = FaceIDDetector.nativeIDDetection(ControlUtil.hHandle,
					m_data, m_width, m_height, 2, psvThresh,
					m_width / 8, m_height / 5, m_width / 2, m_height / 2,
					rectCoords);
			// Accepts only rectCoords[0] equal to 0, the opposite of the front test.
			if (IDRet == 0 && (rectCoords[0] == 0) && ControlUtil.IDBackRet < 0)// 身份证反面
			{
				if (_detectSuccessCallback != null) {
					_detectSuccessCallback.onDetectSuccessCallback(
							rectCoords[2], rectCoords[3], rectCoords[4],
							rectCoords[5]);
				}

				ControlUtil.IDBackRet = 0;

				Log.i(DEBUG, rectCoords[0] + "," + rectCoords[1] + ","
						+ rectCoords[2] + "," + rectCoords[3] + ","
						+ rectCoords[4] + "," + rectCoords[5]);
			}
		}

	}

	/**
	 * Same check as the front phase, but with threshold 10 and the last two values at width/4 and
	 * height/4 (320 and 180 for 1280x720); it also overwrites rectCoords.
	 */
	public boolean DetecthasFrontIDCard(byte[] data, int m_width, int m_height) {
		int IDRet;

		IDRet = FaceIDDetector.nativeIDDetection(ControlUtil.hHandle, data,
				m_width, m_height, 2, 10, m_width / 8,
				m_height / 5, m_width / 4, m_height / 4, rectCoords);

		LogUtil.d("[face-id]", "rectCoords= [0]" + rectCoords[0]
				+ ",rectCoords[1]=" + rectCoords[1] + ",清晰度rectCoords[2]="
				+ rectCoords[2]);
		if (IDRet == 0 && rectCoords[0] == 1)// 检测到身份证图像
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns rectCoords[2], which the log labels as sharpness, when a front is found, and -1
	 * otherwise. StartFaceIDDetect treats only values of 0 and above as a hit.
	 */
	public int DetectFrontIDCardWithThresh(byte[] data, int m_width,
			int m_height) {
		int IDRet;

		IDRet = FaceIDDetector.nativeIDDetection(ControlUtil.hHandle, data,
				m_width, m_height, 2, 10, m_width / 8,
				m_height / 5, m_width / 4, m_height / 4, rectCoords);

		LogUtil.d("[face-id]", "rectCoords= [0]" + rectCoords[0]
				+ ",rectCoords[1]=" + rectCoords[1] + ",清晰度rectCoords[2]="
				+ rectCoords[2]);
		if (IDRet == 0 && rectCoords[0] == 1)// 检测到身份证图像
		{
			return rectCoords[2];
		}

		return -1;
	}

	// 检测身份证人脸
	public void StartFaceIDDetect(byte[] m_data, int m_width, int m_height) {
		int IDRet;
		// The card check overwrites rectCoords, then face detection overwrites it again, so the
		// listener receives the face result in [0]..[3].
		int detectThresh = DetectFrontIDCardWithThresh(m_data, m_width, m_height);
		// idfaceRet is not changed in this method, so while it stays negative a report can follow
		// every MAX_TIMES_DETECT further successful frames.
		if (detectThresh >= 0 && ControlUtil.idfaceRet < 0) {

			IDRet = FaceIDDetector.nativeFaceDetection(ControlUtil.hHandle,
					m_data, m_width, m_height, 2, 0, 0, 0, 0,
					rectCoords);
			if (IDRet == 0) {
				detectIdCount++;
				// Keeps the sharpest frame: values 30, 25 and 40 on three frames save the first
				// and the third.
				if (lastThresh < detectThresh) {
					saveYuvDataToJpeg(m_data, m_width, m_height,
							"/sdcard/mp/idface-gz.jpg");
					lastThresh = detectThresh;
				}

				// On the fifth successful frame it reports, then clears both the count and the
				// best value to start a new round.
				if (detectIdCount >= MAX_TIMES_DETECT) {
					if (_detectSuccessCallback != null) {
						_detectSuccessCallback.onDetectSuccessCallback(
								rectCoords[0], rectCoords[1], rectCoords[2],
								rectCoords[3]);
					}

					LogUtil.i(
							"[face]",
							rectCoords[0] + "," + rectCoords[1] + ","
									+ rectCoords[2] + "," + rectCoords[3]);
					detectIdCount = 0;
					lastThresh = 0;
				}
			}

		}
	}

	/**
	 * 将NV21预览帧保存为jpg文件。
	 * 
	 * @param data
	 *            NV21格式的预览数据buffer
	 * @param mWidth
	 * @param mHeight
	 * @param fileAbsPath
	 *            保存路径
	 */
	public void saveYuvDataToJpeg(byte[] data, int mWidth, int mHeight,
			String fileAbsPath) {
		// Compresses the whole frame at quality 100; IO errors are printed and swallowed, so the
		// caller gets no signal.
		YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, mWidth,
				mHeight, null);
		File file = new File(fileAbsPath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream outputStream = new FileOutputStream(file);
			yuvImage.compressToJpeg(new Rect(0, 0, mWidth, mHeight), 100,
					outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public void TakePic(final Camera m_camera) {
		if (m_camera != null) {

			// Set before takePicture so preview frames stop running detection while the capture is
			// pending.
			ControlUtil.bPrepareTakePic = true;

			// Only the third, JPEG, callback is supplied, so data holds an encoded JPEG rather
			// than NV21.
			m_camera.takePicture(null, null, new Camera.PictureCallback() // 拍照
			{
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {

					if (data != null) {

						if (ControlUtil.detectWhat == 0)// 人脸检测
						{

							int[] detectionRet = new int[7];

							// The card check passes an empty path, and face detection writes to
							// the idface file; success requires both to return 0.
							int IDRet = FaceIDDetector.nativeIDDetectionStream(
									ControlUtil.hHandle, data, data.length, "",
									10, 0, detectionRet);

							int FaceRet = FaceIDDetector.nativeFaceDetectionStream(
									ControlUtil.hHandle, data, data.length, 0,
									"/sdcard/mp/idface-gz.jpg");
							if (IDRet == 0 && FaceRet == 0) // 检测成功
							{

								if (_takepicSuccessCallback != null) {

									_takepicSuccessCallback
											.onTakePicSuccessCallback();

								}
							} else { // 检测失败
								// Back to -1 so that preview face detection, which requires a
								// negative idfaceRet, can report again.
								ControlUtil.idfaceRet = -1;

								if (_takepicProblemCallback != null) {

									_takepicProblemCallback
											.onTakePicProblemCallback();
								}
							}

						}

						if (ControlUtil.detectWhat == 1)// 身份证（正面）
						{
							int[] detectionRet = new int[7];
							int Ret = FaceIDDetector.nativeIDDetectionStream(
									ControlUtil.hHandle, data, data.length,
									"/sdcard/mp/idfront-gz.jpg", psvThresh, 1,
									detectionRet);
							if (Ret == 0) // 检测成功
							{

								if (_takepicSuccessCallback != null) {

									_takepicSuccessCallback
											.onTakePicSuccessCallback();

								}
							} else { // 检测失败
								// Back to -1 so that preview front detection runs again.
								ControlUtil.IDFrontRet = -1;

								if (_takepicProblemCallback != null) {

									_takepicProblemCallback
											.onTakePicProblemCallback();
								}
							}
						}

						if (ControlUtil.detectWhat == 3) // 身份证正反面
						{
							// A negative IDEnd means the back phase has not begun, so the picture
							// is checked and saved as the front.
							if (ControlUtil.IDEnd < 0) {

								int[] detectionRet = new int[7];
								int Ret = FaceIDDetector.nativeIDDetectionStream(
										ControlUtil.hHandle, data, data.length,
										"/sdcard/mp/idfront-gz.jpg",
										psvThresh, 1, detectionRet);
								if (Ret == 0) // 检测成功
								{

									if (_takepicSuccessCallback != null) {

										_takepicSuccessCallback
												.onTakePicSuccessCallback();

									}
								} else { // 检测失败
									ControlUtil.IDFrontRet = -1;

									if (_takepicProblemCallback != null) {

										_takepicProblemCallback
												.onTakePicProblemCallback();
									}
								}
							} else { // 身份证反面

								int[] detectionRet = new int[7];
								int Ret = FaceIDDetector.nativeIDDetectionStream(
										ControlUtil.hHandle, data, data.length,
										"/sdcard/mp/idback-gz.jpg",
										psvThresh, 1, detectionRet);
								if (Ret == 0) // 检测成功
								{

									if (_takepicSuccessCallback != null) {

										_takepicSuccessCallback
												.onTakePicSuccessCallback();

									}
								} else { // 检测失败
									// Back to -1 so that the back phase of preview detection runs
									// again.
									ControlUtil.IDBackRet = -1;

									if (_takepicProblemCallback != null) {

										_takepicProblemCallback
												.onTakePicProblemCallback();
									}
								}
							}

						}

						if (ControlUtil.detectWhat == 2 && data != null) // 银行卡
						{

							Bitmap _src = BitmapFactory.decodeByteArray(data, 0,
									data.length);
							// Scaled to 960x600 before native compression; a non-zero result sets
							// BankcardRet to -1 so preview detection resumes.
							Bitmap src = ControlUtil.resizeBitmap(_src, 960, 600);
							byte[] SrcData = ControlUtil.Bitmap2Bytes(src); // 压缩图片

							int ID = FaceIDDetector.MPFileCompress(SrcData,
									SrcData.length, "/sdcard/mp/bankcard-gz.jpg");

							if (ID == 0) {
								if (_takepicSuccessCallback != null) {

									_takepicSuccessCallback
											.onTakePicSuccessCallback();

								}
							} else {

								ControlUtil.BankcardRet = -1;

								if (_takepicProblemCallback != null) {

									_takepicProblemCallback
											.onTakePicProblemCallback();
								}

							}

						}
						// Android stops the preview for takePicture, so it is restarted after
						// every non-null capture, whether it succeeded or failed.
						if (camera != null) {
							camera.startPreview();
						}

					}
				}
			});
		}
	}

	/**
	 * Writes the first data_length bytes, replacing any earlier file content; returns 0 after
	 * writing and -1 if opening or writing throws.
	 */
	public int savePicFile(byte[] data, int data_length, String fileAbsPath) {
		File file = new File(fileAbsPath);
		try {
		   FileOutputStream fos = new  FileOutputStream(file);
		   
		   fos.write(data, 0, data_length);
		   fos.close();
		   fos.flush();
		   
		   return 0;
		} catch (FileNotFoundException e) {
		   e.printStackTrace(); 
		  }catch (IOException e){
		   e.printStackTrace();
		 } 
		return -1;
	}

}
