package com.model;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache and file directories (created on first use).
 */
public class CacheHandler {

	private static File makeDir(File parent, String name) {
		File dir = new File(parent, name);
		if (!dir.exists()) {
			// The File is returned even when mkdirs fails; writing into it then fails in the
			// caller.
			dir.mkdirs();
		}
		return dir;
	}

	/** Root of all cached data; also holds advertise.jpg. */
	public static File getCacheDir(Context context) {
		// This is the internal cache: the system may delete its files when storage runs low.
		return context.getCacheDir();
	}

	public static File getSaveAdverCacheDir(Context context) {
		return getCacheDir(context);
	}

	/** Images cached by web pages and the image loader. */
	public static File getSaveWebImageCacheDir(Context context) {
		return makeDir(getCacheDir(context), "webimage");
	}

	public static File getSaveImageCacheDir(Context context) {
		return makeDir(getCacheDir(context), "image");
	}

	/** Images the user saves from the photo viewer and articles. */
	public static File getUserSaveImageCacheDir(Context context) {
		// This lives under getFilesDir, so the files stay until the app data is cleared, unlike
		// the cache dirs.
		return makeDir(context.getFilesDir(), "SaveImage");
	}

	/** A new file for a camera shot. */
	public static File getCameraImgPath(Context context) {
		// The file is named by currentTimeMillis, so each call gives a new name unless two calls
		// fall in the same millisecond.
		return new File(makeDir(context.getFilesDir(), "camera"), System.currentTimeMillis() + ".jpg");
	}

	public static String getCoursewareCacheDir(Context context) {
		return makeDir(context.getFilesDir(), "courseware").getAbsolutePath();
	}

	public static String getOnlineTeachingCacheDir(Context context) {
		return makeDir(context.getFilesDir(), "onlineteaching").getAbsolutePath();
	}

	/** Deletes path, and everything under it when it is a directory. */
	public static void deleteDirAndFile(String path) {
		File file = new File(path);
		// Children are deleted first because File.delete fails on a directory that is not empty.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles returns null when the directory cannot be read; its children are then
			// skipped, and the delete below fails without an error.
			if (children != null) {
				for (File child : children) {
					deleteDirAndFile(child.getAbsolutePath());
				}
			}
		}
		// The result of delete() is ignored, so a missing path is not an error.
		file.delete();
	}

	/** Total size in bytes of the files under dir. */
	public static long getFolderSize(File dir) {
		long size = 0;
		File[] children = dir.listFiles();
		// null means dir is not a readable directory; a plain file counts with its own length, and
		// a missing path counts as 0.
		if (children == null) {
			return dir.isFile() ? dir.length() : 0;
		}
		for (File child : children) {
			size += child.isDirectory() ? getFolderSize(child) : child.length();
		}
		return size;
	}

	/** e.g. 1572864 -> "1.50MB". */
	public static String getCacheSizeMb(long size) {
		// The size is divided by 1024 twice (1572864 / 1048576 = 1.50). Locale.US keeps "." as the
		// decimal separator on every device.
		return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
	}
}
