/*
 * Holds the app's fixed values: storage paths, handler message codes, certificate and verification
 * item indexes, and a reader for a classpath properties file. SDCARD_PATH is computed once when
 * the class loads, and the MP paths are built from it by plain string concatenation.
 */
package com.ixlevia.micropattern.moduleutil.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @description 静态常量
 */
public class Constant {
    /* SD卡根缓存目录*/
    public static final String SDCARD_PATH = AppHelper.getStoragePath();
    /* MP根目录 */
    public final static String MP_PATH = SDCARD_PATH + "mp/faraccount";
    /* MP根字体目录 */
    public final static String MP_FONT_PATH = MP_PATH + "/font";
    /* MP英文字体目录 */
    public final static String MP_FONT_YW = MP_FONT_PATH + "/yw";
    /* MP汉字字体目录 */
    public final static String MP_FONT_HZ = MP_FONT_PATH + "/hz";

    /* 无网络调试开关 */
    public final static boolean DEBUG_WITH_NO_NET = false;

    /**
     * Action string for the exit broadcast.
     */
    public static final String EXIT_ACTION = "com.mp.mponline.broadcast";

    /**
     * Message codes for capture, detection, API and image-quality events. Together with the codes
     * below, every value is distinct, so a new code must avoid 0x1–0x6, 0x16–0x18, 0x20–0x24 and
     * 0x30.
     */
    public static final int START_LOGIN_FAIL = 0x24;   // 登录失败

    public static final int START_CAPTURE_FACE = 0x1; // 开启人脸检测
    public static final int START_CAPTURE_IDFRONT = 0x2; // 开启身份证正面检测
    public static final int START_CAPTURE_IDBACK = 0x3; // 开启身份证背面检测
    public static final int CAPTURE_FACE_SUCCESS = 0x4; // 人脸检测成功
    public static final int CAPTURE_IDFRONT_SUCCESS = 0x5; // 身份证正面检测成功
    public static final int CAPTURE_IDBACK_SUCCESS = 0x6; // 身份证背面检测成功
    public static final int GET_OCR_SUCCESS = 0x16; // OCR接口调用成功
    public static final int GET_FACE_VERIFY_RESULT = 0x17;  // 比对接口调用成功
    public static final int ERR_SHOW_MSG = 0x30;
    public final static int PIC_LOW_PSV = 0x20;// 图像采样率低
    public final static int PIC_SIDELIGHT = 0x21;// 逆光
    public final static int PIC_TOO_DARK = 0x22;// 过于黑暗
    public final static int PIC_TOO_BRIGHT = 0x23;// 过于明亮

    /**
     * Video file names.
     */
    public final static String VIDEO_DUAL_VERIFY = "video_spjz_dual.mp4";
    public final static String VIDEO_LIVE_DETECT = "video_live.mp4";

    /**
     * Certificate types use the contiguous indexes 0–7.
     */
    public static final int CERT_TYPE_IDCARD = 0; // 身份证
    public static final int CERT_TYPE_HUKOUBEN = 1; // 户口本
    public static final int CERT_TYPE_JUNREN = 2; // 军人证
    public static final int CERT_TYPE_GANGAO = 3; // 港澳通行证
    public static final int CERT_TYPE_TAIWAN = 4; // 台湾通行证
    public static final int CERT_TYPE_PASSPORT_CHINA = 5; // 中国护照
    public static final int CERT_TYPE_PASSPORT_FOREIGN = 6; // 外国人护照
    public static final int CERT_TYPE_PAMENANT_RESIDENCE = 7; // 永久居住证

    public static final int GET_FACE_VERIFY_SUCCESS = 0x18; // 比对结果成功
    // 4个基本信息录入
    public static final int ITEM_INTERSECT_VERIFY_YHK = 0; // 银行卡
    public static final int ITEM_INTERSECT_VERIFY_JSZ = 1; // 驾驶证
    public static final int ITEM_INTERSECT_VERIFY_HKB = 2; // 户口本
    public static final int ITEM_INTERSECT_VERIFY_YBK = 3; // 医保卡
    // 2个补充信息录入
    public static final int ITEM_INTERSECT_VERIFY_ZZZ = 4; // 组织证
    public static final int ITEM_INTERSECT_VERIFY_WXH = 5; // 微信号
    // ********更多******************
    public static final int ITEM_INTERSECT_VERIFY_BYZ = 6; // 毕业证
    public static final int ITEM_INTERSECT_VERIFY_FCZ = 7; // 房产证
    public static final int ITEM_INTERSECT_VERIFY_QQ = 8;  // QQ
    public static final int ITEM_INTERSECT_VERIFY_JZ = 9; // 结婚证
    public static final int ITEM_INTERSECT_VERIFY_SBC = 10; // 社保卡
    public static final int ITEM_INTERSECT_VERIFY_GZZ = 11; // 工作证
    public static final int ITEM_INTERSECT_VERIFY_OTHER = 12; // 其他

    /**
     * Equals the count of indexes 0–5 (four basic plus two supplementary), so index 6 is the first
     * "more" item.
     */
    public static final int NUM_INTERSECT_VERIFY_GENERAL = 6; // 基本信息的个数，添加新项时要修改此值
    /**
     * Equals the count of indexes 0–12; it must stay one past the highest ITEM_INTERSECT_VERIFY
     * value.
     */
    public static final int NUM_INTERSECT_VERIFY_TOTAL = 13; // 总的信息个数，添加新项时要修改此值

    /**
     * Reloads cfg.properties from the classpath on every call with no caching. On an IOException
     * the trace is printed and the empty Properties returns null. A key absent from the file also
     * returns null.
     */
    public static String readProperty(String str) {
        InputStream in = Constant.class.getClassLoader().getResourceAsStream(
                "cfg.properties");
        Properties p = new Properties();
        try {
            p.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p.getProperty(str);
    }
}
