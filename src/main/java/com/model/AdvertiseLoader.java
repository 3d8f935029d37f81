package com.model;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the launch image to advertise.jpg in the advert cache dir; StartupActivity shows it
 * on the next start. On success the image url is saved (SharedPreferenceHandler keeps its MD5),
 * so the same image is not fetched again.
 */
public class AdvertiseLoader extends AsyncTask<String, Void, Boolean> {
	private Activity mActivity;
	private String mUrl;

	public AdvertiseLoader(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// mUrl is kept for onPostExecute, which saves it only after a successful download.
		mUrl = params[0];
		File dir = CacheHandler.getSaveAdverCacheDir(mActivity);
		// The download goes to a temporary name first, so an interrupted download leaves the image
		// already shown in place.
		File tmp = new File(dir, "advertise.tmp");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any answer other than 200 counts as a failure and nothing is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			// replace the old image only when the new one is complete
			return tmp.renameTo(new File(dir, "advertise.jpg"));
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is removed so the next attempt starts from nothing.
			tmp.delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			try {
				// The url is saved only after the rename, so a failed download is fetched again on
				// a later start.
				SharedPreferenceHandler.saveAdvertisePath(mActivity, mUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
