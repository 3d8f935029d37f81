package com.ixlevia.micropattern.moduleutil.util;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera sizes by pixel area, smallest first.
 */
public class CameraSizeComparator implements Comparator<Camera.Size> {

	@Override
	public int compare(Camera.Size lhs, Camera.Size rhs) {
		// Integer.compare avoids the overflow that subtracting areas could cause. For example,
		// 1280x720 = 921600 sorts before 1920x1080 = 2073600.
		return Integer.compare(lhs.width * lhs.height, rhs.width * rhs.height);
	}
}
