package com.zc.hsxy.engines;

import java.io.FileOutputStream;
import java.io.IOException;

import org.mp.mpvideo.recorder.FaceIDDetector;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the vendor's native face and ID-card detector (library MP_FaceIDDetection behind
 * org.mp.mpvideo.recorder.FaceIDDetector), which is not served anywhere. The engine starts (handle
 * 1); it finds no face and no ID card and fills no results; MPFileCompress stores the picture as
 * given; the resize is not done.
 */
@Implements(FaceIDDetector.class)
public class ShadowFaceIDDetector {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static long nativeInitEngine(int modelID, int path_length, int conf_length) {
		return 1;
	}

	@Implementation
	protected static void nativeUnitEngine(long handle) {
	}

	@Implementation
	protected static int nativeFaceDetection(long handle, byte[] pixelData, int imgWidth, int imgHeight, int faceID, int imgFormat, int videoWidth, int videoHeight, int cameraDisplayOrientation, int[] strResult) {
		return -1;
	}

	@Implementation
	protected static int nativeIDDetection(long handle, byte[] pixelData, int imgWidth, int imgHeight, int mode, float scale, int imgFormat, int videoWidth, int videoHeight, int cameraDisplayOrientation, int[] strResult) {
		return -1;
	}

	@Implementation
	protected static int nativeFaceDetectionStream(long handle, byte[] Data, int imgFormat, int cameraDisplayOrientation, String save_path) {
		return -1;
	}

	@Implementation
	protected static int nativeIDDetectionStream(long handle, byte[] Data, int imgFormat, String save_path, float scale, int cameraDisplayOrientation, int[] strResult) {
		return -1;
	}

	@Implementation
	protected static int MPFileCompress(byte[] data, int srclen, String filename) {
		try (FileOutputStream out = new FileOutputStream(filename)) {
			out.write(data, 0, srclen);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static int nativeImageResize(byte[] src, int srcw, int srch, byte[] dst, int dstw, int dsth) {
		return -1;
	}
}
