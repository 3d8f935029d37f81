/*
 * Holds mutable static state shared by the ID-card and bank-card detection flow, together with
 * file and image helpers. Output paths sit under Constant.MP_PATH. makeDir creates a directory
 * only while external storage is mounted. currentDetect moves from ID front to bank card and back
 * through nextDetectStep and resetDetect. Images are loaded down-sampled by getLoacalBitmap,
 * fitted by resizeBitmap and encoded to JPEG bytes by Bitmap2Bytes.
 */
package com.ixlevia.micropattern.moduleutil.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * @description 控制工具
 */
public class ControlUtil {
    /**
     * Starts at 0, so the first isFastClick call sees a very large gap and returns false.
     */
    private static long lastClickTime;// 上次点击按钮的时间

    // 检测句柄
    public static long hHandle = 0;

    // 脸部检测到的等级
    public static int idfaceRet = -1;

    /**
     * -1 means no result yet; resetDetect restores both values.
     */
    public static int IDFrontRet = -1;
    public static int BankCardRet = -1;

    /**
     * Cleared together with hHandle by resetParamter.
     */
    public static boolean bPrepareTakePic = false;	//是否准备好拍照了
    public static boolean DetectBankCard_t = false;
    public static boolean DetectBankCard_b = false;
    public static boolean DetectBankCard_l = false;
    public static boolean DetectBankCard_r = false;
    public static boolean DetectBankCard_tl = false;
    public static boolean DetectBankCard_bl = false;
    public static boolean DetectBankCard_ll = false;
    public static boolean DetectBankCard_rl = false;

    /**
     * currentDetect holds one of these two values.
     */
    public static final int DetectIDFront = 0;
    public static final int DetectBankCard = 1;
    public static int currentDetect = 0;

    public static int ShotFlag = 0;

    /**
     * Default target size of 352x288.
     */
    public static int dstWidth = 352;
    public static int dstHeight = 288;

    // 检测业务方，0身份证检测，1银行卡检测，
    public static int detectWhat = 0;

    /* MP根目录 */
    @SuppressLint("SdCardPath")
    public final static String AppPath = Constant.MP_PATH;
    /* 生成识别之后的身份证图片 */
    @SuppressLint("SdCardPath")
    public static final String idFrontImg = AppPath + "/" + "idfront-gz.jpg";
    /**
     * Every path is AppPath plus "/" plus a file name, so the directory must exist before writing;
     * isSuccessMakeAppPath creates it.
     */
    public static final String bankCardImg = AppPath + "/" + "bankcard-gz.jpg";
    public static final String tmpJpg = AppPath + "/" + "tmp-jpg-gz.jpg"; // 所拍的图像
    public static final String tmpYuv = AppPath + "/" + "yuv.dat"; // 所拍的原始图像
    public static final String bankCardDigitImg = AppPath + "/" + "bankcard-digit-gz.jpg"; // 银行卡数字
    public static final String bankCardDigitImg2 = AppPath + "/" + "bankcard2-digit-gz.jpg";
    // 所拍的头像
    public static final String idFaceImg = null;

    public static int onlyFaceDetect = 0;	//只做人脸检测

    /**
     * Only MEDIA_MOUNTED counts as present; a read-only mount reports a different state and
     * returns false.
     */
    public static boolean isSdcardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建目录
     *
     * @param dirPath 目录路径
     * @return 目录路径，SD卡不存在或创建失败时为 null
     */
    public static String makeDir(String dirPath) {
        // Without mounted storage the method returns null and creates nothing.
        if (!isSdcardExist()) {
            dirPath = null;
        } else {
            File file = new File(dirPath);
            // An existing path is returned as is, with no check that it is a directory.
            if (!file.exists()) {
                // mkdirs also creates missing parent directories; if it fails, the method returns
                // null.
                if (!file.mkdirs()) {
                    dirPath = null;
                }
            }
        }
        return dirPath;
    }
    public static File makeDirFile(String dirPath) {
        // Returns null whenever makeDir does, for example when storage is absent.
        String dir = makeDir(dirPath);
        if(dir!=null) {
            File file = new File(dir);
            return file;
        }
        return null;
    }
    /**
     * 创建App要用的根目录，用于存放文件
     *
     * @return true, 创建成功; false , 创建失败
     */
    public static boolean isSuccessMakeAppPath() {
        String app = makeDir(AppPath);
        return app != null ? true : false;
    }

    /**
     * Resets only the handle and the photo flag; detection results and currentDetect are left
     * unchanged.
     */
    public static void resetParamter() {
        hHandle = 0;
        bPrepareTakePic = false;
    }

    public static void resetDetect() {
        IDFrontRet = -1;
        BankCardRet = -1;
        currentDetect = 0;
    }

    /**
     * Cycles 0 → 1 → reset to 0 along with both results. Any other value of currentDetect is left
     * unchanged.
     */
    public static void nextDetectStep() {
        if (currentDetect == DetectIDFront) {
            currentDetect = DetectBankCard;
        } else if (currentDetect == DetectBankCard) {
            resetDetect();
        }
    }

    /**
     *
     * @return 1s内连续两次点击按钮无效
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;
        // A blocked click does not update lastClickTime. A click at 5000 ms is stored; one at 5600
        // returns true; one at 6100 sees a 1100 ms gap and returns false. A gap of zero or less is
        // not treated as fast.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 加载本地图片
     *
     * @param url 图片路径
     * @return 压缩后的图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 首先不加载图片,仅获取图片尺寸
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeFile(url, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // Integer division: 1000x1000 gives 0, 1920x1080 gives 1 and 4000x3000 gives 8, which
        // select sample sizes 2, 4 and 6.
        int length = imageWidth * imageHeight * 2 / 3000000;
        // 计算缩放比
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The value 1 set above is always overwritten, so every image is decoded at least halved.
        options.inSampleSize = 2;// 小于:3M
        if (length >= 1) {
            options.inSampleSize = 4;// 大于:3M
        }
        if (length >= 4) {
            options.inSampleSize = 6;// 大于:12M
        }

        // 完全加载图片
        options.inJustDecodeBounds = false;
        // 根据计算的inSampleSize,得到压缩后图片
        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
        return bitmap;
    }

    /**
     * Resize bitmap
     * @param origin The origin bitmap
     * @param maxWidth  Target image's width
     * @param maxHeight Target image's height
     * @return Resized bitmap
     */
    public static Bitmap resizeBitmap(Bitmap origin, int maxWidth, int maxHeight) {
        int w = origin.getWidth();
        int h = origin.getHeight();
        // Both checks are strict, so an image exactly maxWidth wide still falls through; it is not
        // scaled, but it may be cropped for height.
        if (w < maxWidth && h < maxHeight) { // Do nothing
            return origin;
        }

        int newWidth = w;
        int newHeight = h;
        // With 2000x1500 and limits 1000x600, the ratio is 2, so the image scales to 1000x750; the
        // height step then crops it to 600.
        if (w > maxWidth) {
            newWidth = maxWidth;
            double ratio = 1.0 * w / maxWidth;
            newHeight = (int) Math.floor(h / ratio);
            origin = Bitmap.createScaledBitmap(origin, newWidth, newHeight, false);
        }

        // Excess height is cropped from the top-left corner, not scaled, so the bottom rows are
        // lost.
        if (newHeight > maxHeight) {
            newHeight = maxHeight;
            origin = Bitmap.createBitmap(origin, 0, 0, newWidth, newHeight);
        }

        return origin;
    }

    // Bitmap 转换为 JPEG 格式的 byte[]
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at quality 100 with no resizing, so the byte size depends only on the bitmap
        // given.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
