package com.model.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from http(s) urls (memory cache, then the disk cache of ImageLoaderConfigs, then
 * the network) or from file:// paths on a few worker threads, and shows them on the main thread
 * if the ImageView still waits for that url.
 */
public class ImageLoader {

	private static ImageLoader sInstance;

	private LruCache<String, Bitmap> mMemoryCache;
	private ExecutorService mExecutor;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/** The url each ImageView waits for (main thread only) */
	private Map<ImageView, String> mBindings = new WeakHashMap<ImageView, String>();

	/**
	 * Created lazily under the class lock, so only one instance exists.
	 */
	public static synchronized ImageLoader getInstance() {
		if (sInstance == null)
			sInstance = new ImageLoader();
		return sInstance;
	}

	private ImageLoader() {
		// The budget is one eighth of the maximum heap, counted in bitmap bytes; a 256 MB heap
		// allows 32 MB of bitmaps.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		// Three daemon threads, so queued loads do not keep the process alive.
		mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "ImageLoader");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/** Loads the image into the caches without showing it */
	public void displayImage(String url) {
		if (url == null || url.length() == 0)
			return;
		// With no view, the task only fills the caches and stops after loading.
		mExecutor.execute(new LoadTask(url, null, ImageLoaderConfigs.displayImageOptions));
	}

	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, ImageLoaderConfigs.displayImageOptions);
	}

	/** Shows defaultResId until (or unless) the image is loaded */
	public void displayImage(String url, ImageView imageView, int defaultResId) {
		ImageLoaderConfigs.Options base = ImageLoaderConfigs.displayImageOptions;
		displayImage(url, imageView, new ImageLoaderConfigs.Options(0, defaultResId, base.circle, base.cornerDp, base.cache));
	}

	public void displayImage(String url, ImageView imageView, ImageLoaderConfigs.Options options) {
		// Removing the binding means a load still pending for this view is dropped when it
		// finishes.
		if (url == null || url.length() == 0) {
			mBindings.remove(imageView);
			showStub(imageView, options);
			return;
		}
		// The binding is recorded before the cache lookup, so any older load for this view is
		// ignored from now on.
		mBindings.put(imageView, url);
		Bitmap bitmap = options.cache ? mMemoryCache.get(options.key(url)) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The stub stays on screen while the load runs, and also after a failure.
		showStub(imageView, options);
		mExecutor.execute(new LoadTask(url, imageView, options));
	}

	private void showStub(ImageView imageView, ImageLoaderConfigs.Options options) {
		// A stub resource wins over a stub colour; with neither set, the view is cleared.
		if (options.stubRes != 0) {
			imageView.setImageResource(options.stubRes);
		} else if (options.stubColor != 0) {
			GradientDrawable stub = new GradientDrawable();
			stub.setShape(options.circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
			// Converts dp to pixels, so 8 dp at density 2.0 gives a 16 px radius.
			stub.setCornerRadius(options.cornerDp * density());
			stub.setColor(options.stubColor);
			imageView.setImageDrawable(stub);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private class LoadTask implements Runnable {
		String mUrl;
		ImageView mImageView;
		ImageLoaderConfigs.Options mOptions;

		LoadTask(String url, ImageView imageView, ImageLoaderConfigs.Options options) {
			mUrl = url;
			mImageView = imageView;
			mOptions = options;
		}

		@Override
		public void run() {
			final Bitmap bitmap;
			try {
				bitmap = load(mUrl, mOptions);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Failures end silently with the stub still shown, and cache-only tasks stop here.
			if (bitmap == null || mImageView == null)
				return;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread, the only thread that touches mBindings; if the view
					// was re-bound in the meantime, the bitmap is dropped.
					if (mUrl.equals(mBindings.get(mImageView)))
						mImageView.setImageBitmap(bitmap);
				}
			});
		}
	}

	private Bitmap load(String url, ImageLoaderConfigs.Options options) throws Exception {
		String key = options.key(url);
		// Checked again on the worker thread, because another task may have cached the same key
		// since this one was queued.
		Bitmap bitmap = options.cache ? mMemoryCache.get(key) : null;
		if (bitmap != null)
			return bitmap;
		if (url.startsWith("file://")) {
			bitmap = decode(null, new File(url.substring("file://".length())));
		} else if (options.cache && ImageLoaderConfigs.sCacheDir != null) {
			File file = new File(ImageLoaderConfigs.getImgLocPath(url));
			if (!file.exists()) {
				// Written to a temporary file first so a half download is never taken for the image
				File tmp = File.createTempFile("img", ".tmp", ImageLoaderConfigs.sCacheDir);
				OutputStream out = new FileOutputStream(tmp);
				try {
					download(url, out);
				} finally {
					out.close();
				}
				// If the rename fails, nothing is shown for this load and the next request
				// downloads again.
				if (!tmp.renameTo(file)) {
					tmp.delete();
					return null;
				}
			}
			bitmap = decode(null, file);
		} else {
			// Without a cache or a cache directory, the bytes are decoded straight from memory.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			download(url, out);
			bitmap = decode(out.toByteArray(), null);
		}
		if (bitmap == null)
			return null;
		// Rounding happens before caching, so the memory cache holds the rounded bitmap under this
		// options key.
		if (options.circle || options.cornerDp > 0)
			bitmap = round(bitmap, options);
		if (options.cache)
			mMemoryCache.put(key, bitmap);
		return bitmap;
	}

	private void download(String url, OutputStream out) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		try {
			// Only 200 is accepted; any other status throws, and LoadTask.run catches it.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes bytes or a file, scaled down by powers of two to about the screen size */
	private Bitmap decode(byte[] data, File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the width and height.
		opts.inJustDecodeBounds = true;
		decode(data, file, opts);
		DisplayMetrics dm = metrics();
		int sample = 1;
		// Doubles the sample while half the current size still reaches the screen size: a
		// 4000×3000 image on a 1080×1920 screen stops at sample 2 and decodes at 2000×1500.
		while (opts.outWidth / (sample * 2) >= dm.widthPixels || opts.outHeight / (sample * 2) >= dm.heightPixels)
			sample *= 2;
		// Fresh options turn inJustDecodeBounds off for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return decode(data, file, opts);
	}

	private Bitmap decode(byte[] data, File file, BitmapFactory.Options opts) {
		if (data != null)
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}

	private Bitmap round(Bitmap src, ImageLoaderConfigs.Options options) {
		int w = src.getWidth(), h = src.getHeight();
		// A circle uses the shorter side as its diameter.
		int size = Math.min(w, h);
		Bitmap out = options.circle ? Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
				: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		Canvas canvas = new Canvas(out);
		if (options.circle) {
			// Centre square of the picture
			Matrix matrix = new Matrix();
			// For 400×300, size is 300 and the shader shifts left by 50, so the centre 300×300
			// square fills the circle.
			matrix.setTranslate(-(w - size) / 2f, -(h - size) / 2f);
			shader.setLocalMatrix(matrix);
			canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		} else {
			// Rounded corners keep the full width and height.
			float radius = options.cornerDp * density();
			canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		}
		return out;
	}

	private DisplayMetrics metrics() {
		// The configured context is preferred; the system resources serve as the fallback.
		if (ImageLoaderConfigs.sContext != null)
			return ImageLoaderConfigs.sContext.getResources().getDisplayMetrics();
		return Resources.getSystem().getDisplayMetrics();
	}

	private float density() {
		return metrics().density;
	}
}
