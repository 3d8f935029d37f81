/*
 * Picks a camera preview size for a requested width and height. It sorts the candidate list, keeps
 * the sizes whose width/height ratio lies within 0.1 of w/h, and takes the one among them whose
 * pixel area is closest to w*h. If no size matches the ratio, it takes the closest area over all
 * sizes. It returns null for a null or empty list.
 */
package com.ixlevia.micropattern.moduleutil.util;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 获取适合当前相机的预览尺寸
 */
public class CameraSizeUtil {
    /**
     * Replaced with a new comparator on every call, so no ordering state carries over between
     * calls.
     */
    private static CameraSizeComparator sizeComparator = null;

    /**
     * 获取最适地相机分辨率
     * @param sizes 分辨率列表
     * @param w 屏幕宽度
     * @param h 屏幕高度
     * @return 最适地相机分辨率
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes != null) {
            final double ASPECT_TOLERANCE = 0.1;
            double targetRatio = (double) w / h;
            Camera.Size optimalSize = null;
            int minDiffSize = Integer.MAX_VALUE;
            List<Camera.Size> radio_sizes = new ArrayList<>();
            sizeComparator = new CameraSizeComparator();
            // Sorts the caller's list in place, and this order decides ties below: strict < keeps
            // the first size found with the smallest area difference.
            Collections.sort(sizes, sizeComparator);
            // 挑选适合当前手机屏幕高宽比的分辨率
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                // For w=1920, h=1080 the target is about 1.778, so 1280x720 (1.778) is kept and
                // 640x480 (1.333, off by 0.444) is skipped.
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
                radio_sizes.add(size);
            }
            if (radio_sizes.size() > 0) {
                // 在满足手机屏幕高宽比的分辨率中，选择分辨率最接近手机屏幕分辨率的
                for (Camera.Size size : radio_sizes) {
                    // For a 1920x1080 target, 1280x720 gives |921600 - 2073600| = 1152000.
                    int diff = Math.abs(size.height * size.width - w * h);
                    if (diff < minDiffSize) {
                        optimalSize = size;
                        minDiffSize = diff;
                    }
                }
            }

            // Reached when no size fits the ratio tolerance; minDiffSize is reset before scanning
            // every size by area alone.
            if (optimalSize == null) {
                minDiffSize = Integer.MAX_VALUE;
                // Cannot find the one match the aspect ratio, ignore the requirement
                for (Camera.Size size : sizes) {
                    int diff = Math.abs(size.height * size.width - w * h);
                    if (diff < minDiffSize) {
                        optimalSize = size;
                        minDiffSize = diff;
                    }
                }
            }
            return optimalSize;
        }
        return null;
    }
}
