package com.priledor.photoalbum;

import com.model.CacheHandler;
import com.zc.hsxy.PlatformApp;

/**
 * Temp files of picking pictures.
 */
public class FileUtils {

	/** Deletes the camera shots taken for earlier picks (their data is in Bimp by then). */
	public static void deleteDir() {
		// Deletes the whole folder holding the camera picture path, not one file.
		CacheHandler.deleteDirAndFile(CacheHandler.getCameraImgPath(PlatformApp.instance).getParent());
	}
}
