/*
 * Holds one shared string key for an image path and four integer flags, numbered 0 to 3.
 */
package com.example.mpidfacerecog_gz.util;

public class CommonConst {
	//图片路径
	public static final String IMAGE_PATH = "img_path";
	
	//设置标识
	public static final int FLAG_FACE_IDCARD = 0;
	public static final int FLAG_IDCARD = 1;
	public static final int FLAG_BANK_CARD = 2;
	public static final int FLAG_IDCARD_ALL = 3;
}
