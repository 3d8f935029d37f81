package com.ixlevia.micropattern.moduleutil.util;

/**
 * @description 常量
 */
public class CommonConst {
    /* 人脸和身份证 */
    public static final int FLAG_FACE_IDCARD = 0;
    /* 上传身份证 */
    public static final int FLAG_IDCARD = 1;
    /* 上传银行卡 */
    public static final int FLAG_BANK_CARD = 2;
    /* 图片路径 */
    public static final String IMAGE_PATH = "img_path";
}
