package com.ixlevia.micropattern.moduleutil.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class App_Util {

	/** Shows the picture stored in the file; a missing file leaves the view as it is. */
	public static void showImageBitmap(ImageView imageView, File file) {
		// file must not be null; only the view is checked for null.
		if (imageView != null && file.exists()) {
			// The file is decoded at full size. decodeFile returns null for data it cannot read,
			// and that null clears the view.
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		}
	}

	public static void showMsg(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
