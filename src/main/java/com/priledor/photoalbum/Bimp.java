package com.priledor.photoalbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The pictures being picked for an upload: drr their file paths, bmp the reduced bitmaps (the
 * photo viewer pages through them), base64Arr their JPEG data for the server; max counts the
 * picks and imgMaxSize limits them.
 */
public class Bimp {
	/**
	 * Static, so the picks are shared by every screen until cleared; nothing here changes max.
	 */
	public static int max = 0;
	public static int imgMaxSize = 9;
	/**
	 * bmp and base64Arr grow together in revitionImageSize, so their indices line up.
	 */
	public static ArrayList<String> drr = new ArrayList<String>();
	public static ArrayList<Bitmap> bmp = new ArrayList<Bitmap>();
	public static ArrayList<String> base64Arr = new ArrayList<String>();

	/**
	 * Reads the picture at path reduced to at most 1000 px a side (a camera picture is also turned
	 * upright by its EXIF orientation), adds it to bmp and its JPEG data in Base64 to base64Arr.
	 */
	public static Bitmap revitionImageSize(String path, boolean isCamera) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size, no pixels; for a file that is no picture the size is -1 and the
		// loop below doesn't run.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles until the longer side fits 1000: 4000 x 3000 gives 2 (2000) then 4 (1000).
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1000) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		// EXIF orientation is read only for camera shots.
		if (isCamera) {
			int degrees = 0;
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}
		// Added only after a successful decode; a thrown IOException leaves both lists unchanged.
		bmp.add(bitmap);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// JPEG at quality 80, Base64 on one line with no line breaks.
		base64Arr.add(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		return bitmap;
	}
}
