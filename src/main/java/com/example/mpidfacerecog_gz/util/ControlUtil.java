package com.example.mpidfacerecog_gz.util;

import android.os.Environment;

import java.io.File;

/**
 * Detection state shared by CameraActivity and MPPreviewCallback; the click and bitmap helpers
 * are the ID-card module's (inherited).
 */
public class ControlUtil extends com.ixlevia.micropattern.moduleutil.util.ControlUtil {

	// 检测句柄
	public static long hHandle = 0;

	// 检测结果，-1 未检测到，0 已检测到
	public static int idfaceRet = -1;
	/**
	 * These results follow the same rule as idfaceRet: -1 means not found yet and 0 means found.
	 * resetParamter puts every one of them back to -1.
	 */
	public static int IDFrontRet = -1;
	public static int IDBackRet = -1;
	public static int IDEnd = -1;
	public static int BankcardRet = -1;

	public static boolean readyFaceId = false;
	/**
	 * This flag is cleared by resetParamter together with the results.
	 */
	public static boolean bPrepareTakePic = false;	//是否准备好拍照了
	// 银行卡四条边是否检测到，*_l 为界面上已画出的状态
	public static boolean DetectBankCard_t = false;
	public static boolean DetectBankCard_b = false;
	public static boolean DetectBankCard_l = false;
	public static boolean DetectBankCard_r = false;
	public static boolean DetectBankCard_tl = false;
	public static boolean DetectBankCard_bl = false;
	public static boolean DetectBankCard_ll = false;
	public static boolean DetectBankCard_rl = false;

	// 1 强制拍照
	public static int ShotFlag = 0;

	// 检测业务，0人脸与身份证，1身份证正面，2银行卡，3身份证正反面
	public static int detectWhat = 0;

	/* 图片目录，即 /sdcard/mp */
	public final static String AppPath = Environment.getExternalStorageDirectory().getPath() + "/mp";

	/** 创建App要用的根目录；SD卡不可用或创建失败时返回 false */
	public static boolean isSuccessMakeAppPath() {
		// Checked first so that an unmounted card gives false without touching the path.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File file = new File(AppPath);
		// exists() is tested first because mkdirs() returns false for a directory that is already
		// there, which would wrongly count as a failure.
		return file.exists() || file.mkdirs();
	}

	/** Clears the capture flag and every detection result; the engine handle is kept. */
	public static void resetParamter() {
		bPrepareTakePic = false;
		idfaceRet = -1;
		IDFrontRet = -1;
		IDBackRet = -1;
		IDEnd = -1;
		BankcardRet = -1;
		ShotFlag = 0;
		// The chained assignment clears all four edges and their drawn states together.
		DetectBankCard_t = DetectBankCard_b = DetectBankCard_l = DetectBankCard_r = false;
		DetectBankCard_tl = DetectBankCard_bl = DetectBankCard_ll = DetectBankCard_rl = false;
	}
}
