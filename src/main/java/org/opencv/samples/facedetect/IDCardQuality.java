/*
 * Wraps a native ID-card quality library behind static methods that share one native handle,
 * cSelf. init creates the handle once from the app's files directory and a five-entry config
 * array. The quality methods forward to native code with that handle, and free releases it and
 * resets it to zero so init can run again. A zero handle makes the quality calls return -1, and a
 * handle of -1 makes them return OVER_DATE; init and free both leave a -1 handle in place.
 */
package org.opencv.samples.facedetect;

import android.content.Context;

public class IDCardQuality {
	
	public static final int OVER_DATE = -999;
	
	static
	{
		System.loadLibrary("wms_idcard_quality");	
	}
	
	private static long cSelf = 0;
	
	
	/**
	 * Forwards straight to native code without touching cSelf, so it can be called before or after
	 * init.
	 */
	public static int authority(String authorization, Context ctx){
		return nativeAuthority(authorization, ctx);
	}
	
	private native static int nativeAuthority(String authorization,Context ctx);
	
	public static void init(Context ctx)
	{
		if(cSelf == 0)
		{
			// Concatenating with "" turns the File into its path string.
			String files_data_dir_ =  ctx.getFilesDir() + "";
			int idcard_version_ = 1 ;
			int smudge_ = 1;
			int SN_ = 1 ;
			int vertical_ = 0;
			int pb_ = 0;
			int conf_length = 5 ;
			// Only the position in this array ties each value to its local name, so the order of
			// the assignments below must be kept.
			int[] conf = new int[conf_length];
			conf[0] = idcard_version_;
			conf[1] = smudge_;
			conf[2] = SN_;
			conf[3] = vertical_;
			conf[4] = pb_;
			cSelf = nativeIDCardInitConf(files_data_dir_, conf);
		}
	}
	
	private native static long nativeIDCardInit(String path_name);
	
	private native static long nativeIDCardInitConf(String path_name, int [] conf);
	
	public static int nativeIDCardQuality(String auth, byte[] pixelData, int imageWidth, int imageHeight, int FaceID, int preview_width, int preview_height, int previousx, int previousy, int currentx, int currenty, int[] conf){
		if(cSelf == -1)
		{
			return OVER_DATE;
		}
		if(cSelf != 0)
		{
			return nativeIDCardQuality(cSelf, auth, pixelData, imageWidth, imageHeight, FaceID, preview_width, preview_height, previousx, previousy, currentx, currenty, conf);
		}
		else
		{
			return -1;
		}
	}
	private native static int nativeIDCardQuality(long self,String auth, byte[] pixelData, int imageWidth, int imageHeight, int FaceID, int preview_width, int preview_height, int previousx, int previousy, int currentx, int currenty, int[] conf);
	
	public static int nativeIDCardQualityF(String auth, String imagePath, int preview_width, int[] conf){
		if(cSelf == -1)
		{
			return OVER_DATE;
		}
		if(cSelf != 0)
		{
			return nativeIDCardQualityF(cSelf, auth, imagePath, preview_width, conf);
		}
		else
		{
			return -1;
		}
	}
	private native static int nativeIDCardQualityF(long self,String auth, String imagePath, int preview_width, int[] conf);
	
	private native static void nativeIDCardFree(long self);
	
	public static void free(){
		
		// Both the unset value 0 and the -1 state are skipped, so calling free twice, or before
		// init, makes no native call.
		if(cSelf != 0 && cSelf != -1)
		{
			nativeIDCardFree(cSelf);
			cSelf = 0;
		}
	}
}
