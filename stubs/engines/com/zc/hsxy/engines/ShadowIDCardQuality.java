package com.zc.hsxy.engines;

import android.content.Context;

import org.opencv.samples.facedetect.IDCardQuality;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the vendor's native ID-card quality engine (library wms_idcard_quality behind
 * org.opencv.samples.facedetect.IDCardQuality), which is not served anywhere. Its licence check
 * always refuses (the vendor's licence is not part of this build); the engine starts; no frame
 * ever passes: the quality check answers "no ID card found" and fills no results.
 */
@Implements(IDCardQuality.class)
public class ShadowIDCardQuality {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int nativeAuthority(String authorization, Context ctx) {
		return -1;
	}

	@Implementation
	protected static long nativeIDCardInit(String path_name) {
		return 1;
	}

	@Implementation
	protected static long nativeIDCardInitConf(String path_name, int[] conf) {
		return 1;
	}

	@Implementation
	protected static int nativeIDCardQuality(long self, String auth, byte[] pixelData, int imageWidth, int imageHeight, int FaceID, int preview_width, int preview_height, int previousx, int previousy, int currentx, int currenty, int[] conf) {
		return -1;
	}

	@Implementation
	protected static int nativeIDCardQualityF(long self, String auth, String imagePath, int preview_width, int[] conf) {
		return -1;
	}

	@Implementation
	protected static void nativeIDCardFree(long self) {
	}
}
