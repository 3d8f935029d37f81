/*
 * Declares two static native bank-card detection calls with identical parameter lists, backed by
 * the detection_based_tracker library that loads when the class initialises.
 */
package org.opencv.samples.facedetect;

public class DetectionBankCard {
	static
	{
		System.loadLibrary("detection_based_tracker");	
	}
	
	public static native int nativeDetect(byte[] Data, int w, int h, int imgFormat, int displayOrientation, int mode, int version, int ori_w, int ori_h, byte[] cardInfo, int[] strResult);
	public static native int nativeEdgeDetect(byte[] Data, int w, int h, int imgFormat, int displayOrientation, int mode, int version, int ori_w, int ori_h, byte[] cardInfo, int[] strResult);
	
}
