package com.model.image;

import android.app.Application;
import android.content.Context;

import com.model.CacheHandler;
import com.util.MD5;

import java.io.File;

/**
 * Set-up of ImageLoader and the display options the screens pass to it.
 */
public class ImageLoaderConfigs {

	/** How an image is shown: placeholder, rounding and caching */
	public static class Options {
		/** Placeholder colour while loading or after a failure, 0 for none */
		int stubColor;
		/** Placeholder drawable, 0 for none (wins over stubColor) */
		int stubRes;
		/**
		 * Crop to a circle; key() then ignores cornerDp.
		 */
		boolean circle;
		/** Corner radius in dp, 0 for square corners */
		int cornerDp;
		/** Keep in the memory and disk caches; off for images that change under one url */
		boolean cache;

		Options(int stubColor, int stubRes, boolean circle, int cornerDp, boolean cache) {
			this.stubColor = stubColor;
			this.stubRes = stubRes;
			this.circle = circle;
			this.cornerDp = cornerDp;
			this.cache = cache;
		}

		/** Memory-cache key: the same url rounded differently is another bitmap */
		String key(String url) {
			// Examples: "a.png#c" for a circle, "a.png#r5" for 5 dp corners, "a.png#r0" for
			// square.
			return url + "#" + (circle ? "c" : "r" + cornerDp);
		}
	}

	static final int STUB_GRAY = 0xffeeeeee;

	public static Options displayImageOptions = new Options(0, 0, false, 0, true);
	public static Options displayImageOptionsBg = new Options(STUB_GRAY, 0, false, 0, true);
	public static Options displayImageOptionsRound = new Options(STUB_GRAY, 0, true, 0, true);
	public static Options displayImageOptionsPreRound = new Options(STUB_GRAY, 0, false, 5, true);
	public static Options displayImageOptionsRoundServices = new Options(STUB_GRAY, 0, false, 8, true);
	public static Options displayImageOptionsWaitPayCenter = new Options(STUB_GRAY, 0, false, 0, true);
	/** Captcha image: same url, new picture each time, so never cached */
	public static Options displayImageOptionsRoundCenterVerifyimage5 = new Options(0, 0, false, 5, false);

	static Context sContext;
	static File sCacheDir;

	public static void initImageLoader(Application application) {
		sContext = application;
		sCacheDir = CacheHandler.getSaveWebImageCacheDir(application);
		// The result of mkdirs is not checked; it is false when the directory already exists.
		sCacheDir.mkdirs();
	}

	/** Disk-cache file of an image url (present once the image has been loaded) */
	public static String getImgLocPath(String url) {
		// Call initImageLoader first, since sCacheDir is set only there. The file name is the MD5
		// of the url, so one url always maps to one file.
		return new File(sCacheDir, MD5.getStringMD5String(url)).getAbsolutePath();
	}
}
