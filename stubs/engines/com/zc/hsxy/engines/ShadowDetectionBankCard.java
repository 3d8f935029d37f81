package com.zc.hsxy.engines;

import org.opencv.samples.facedetect.DetectionBankCard;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the vendor's native bank-card detector (library detection_based_tracker behind
 * org.opencv.samples.facedetect.DetectionBankCard), which is not served anywhere: it finds no card
 * and no edge, and fills no results.
 */
@Implements(DetectionBankCard.class)
public class ShadowDetectionBankCard {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int nativeDetect(byte[] Data, int w, int h, int imgFormat, int displayOrientation, int mode, int version, int ori_w, int ori_h, byte[] cardInfo, int[] strResult) {
		return -1;
	}

	@Implementation
	protected static int nativeEdgeDetect(byte[] Data, int w, int h, int imgFormat, int displayOrientation, int mode, int version, int ori_w, int ori_h, byte[] cardInfo, int[] strResult) {
		return -1;
	}
}
