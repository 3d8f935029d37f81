package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for the China Merchants Bank pay keyboard SDK (not served): it handles no url, so the
 * web view goes on with its own handling.
 */
public class CMBKeyboardFunc {

	public CMBKeyboardFunc(Activity activity) {
	}

	public boolean HandleUrlCall(WebView webView, String url) {
		return false;
	}
}
