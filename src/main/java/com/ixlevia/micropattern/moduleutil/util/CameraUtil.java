package com.ixlevia.micropattern.moduleutil.util;

import android.hardware.Camera;
import android.os.Build;

/**
 * @description 相机工具
 */
public class CameraUtil {
    /**
     * 检测当前手机是否只有后置摄像头
     * @return true is only back facing camera, or false
     */
    public static boolean isPhoneWithOnlyBackCamera(){
        // getNumberOfCameras exists only from GINGERBREAD on, so older devices are treated as
        // back-camera only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return true;
        }

        // True for exactly one camera of either facing; zero cameras gives false.
        return Camera.getNumberOfCameras() == 1;
    }
}
