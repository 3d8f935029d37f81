/*
 * Declares static native entry points for face and ID detection, stream variants, an image resize
 * and a file compress, all implemented in the MP_FaceIDDetection library. nativeInitEngine returns
 * a long, and most of the other calls take a long handle, which nativeUnitEngine also takes. The
 * private constructor leaves the class usable only through its static methods.
 */
package org.mp.mpvideo.recorder;

public class FaceIDDetector {

	public static native int nativeFaceDetection(long handle, byte[] pixelData, int imgWidth, int imgHeight, int faceID, int imgFormat, int videoWidth, int videoHeight, int cameraDisplayOrientation, int[] strResult);
	public static native int nativeIDDetection(long handle, byte[] pixelData, int imgWidth, int imgHeight, int mode, float scale, int imgFormat, int videoWidth, int videoHeight, int cameraDisplayOrientation, int[] strResult);
	
	public static native int nativeFaceDetectionStream(long handle, byte[] Data, int imgFormat, int cameraDisplayOrientation, String save_path);
	public static native int nativeIDDetectionStream(long handle, byte[] Data, int imgFormat, String save_path, float scale, int cameraDisplayOrientation, int[] strResult);
	public static native long nativeInitEngine(int modelID, int path_length, int conf_length);
	
	public static native int MPFileCompress(byte[] data, int srclen, String filename);
	
	public static native int nativeImageResize(byte[] src, int srcw, int srch, byte[] dst, int dstw, int dsth);
	public static native void nativeUnitEngine(long handle);
	
	/**
	 * Runs when the class initialises, so the library is loaded before any native method here can
	 * be called.
	 */
	static 
	{
		System.loadLibrary("MP_FaceIDDetection");	
	}
	
	private FaceIDDetector()
	{
		
	}
}
