package com.zc.hsxy.phaset.integral;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.UMShareBuilder;
import com.umeng.socialize.UMShareAPI;
import com.util.ColorProgressBar;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.ContactListActivity;
import com.zc.hsxy.LoginActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class IntegralWebViewActivity extends BaseActivity {
	
	/**
	 * Read from the intent's "url" extra in initWebView and loaded once at the end of that method.
	 */
	private String mUrl = null;
	private ColorProgressBar mColorProgressBar;
	private WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_webview);
		// The close icon leaves in one tap, whereas back first steps through the page history.
		findViewById(R.id.ico_webclose).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.textview_title)).setText(R.string.mycenter_cell4);
		initWebView();
	}
	
	/** 关闭网页页面 */
	public void onWebCloseClick(View view){
		finish();
	}
	
	// 初始化网页
	@SuppressLint("NewApi")
	private void initWebView() {
		mUrl = getIntent().getStringExtra("url");
		mColorProgressBar = (ColorProgressBar)findViewById(R.id.progress);
		mWebView = (WebView) findViewById(R.id.webview);
		// On SDK 11 to 16 the bridge object named "searchBoxJavaBridge_" is removed, so page
		// script cannot reach it.
		if (Utils.getAndroidSDKVersion() >= 11 && Utils.getAndroidSDKVersion() < 17) {
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// 设置是否支持定位
		webSettings.setGeolocationEnabled(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		// 允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 启用支持插件
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// These calls run only on API 16 and above; older devices keep their defaults.
		if (Utils.getAndroidSDKVersion() >= 16) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		}
		// The layer change is wrapped in try, so a failure only prints a stack trace and setup
		// goes on.
		try {
			if (Utils.getAndroidSDKVersion() >= 11) {
				// 使用软件渲染
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Progress starts at 1 so the bar shows before the first onProgressChanged call;
		// onReceivedError hides it.
		mColorProgressBar.setVisibility(View.VISIBLE);
		mColorProgressBar.setProgress(1);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				mColorProgressBar.setProgress(progress);
			}
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
			// 配置定位权限
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Asks the user before granting location to the origin, and does not remember the
				// answer (third argument false).
				new AlertDialog.Builder(IntegralWebViewActivity.this)
						.setTitle(origin)
						.setMessage(R.string.location_prompt)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the dialog without pressing a button counts as a
								// denial, so the page still gets an answer.
								callback.invoke(origin, false, false);
							}
						})
						.show();
			}
		});
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				mColorProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matched with contains, so the marker can sit anywhere in the URL; returning true
				// keeps the WebView from trying to load the local scheme itself.
				if (url.contains("localaccess://description")) {
					Intent intent = new Intent(IntegralWebViewActivity.this, WebViewActivity.class);
					// The description page's address is the "integralUrl" setting from DataLoader,
					// not anything taken from the clicked link.
					String integralUrl = DataLoader.getInstance().getSettingKey("integralUrl");
					intent.putExtra("url", integralUrl);
					startActivity(intent);
					return true;
				}else if(url.contains("localaccess://integralshare")){
					try {
				 		// Builds the share content from the link's query values; any exception
				 		// while doing so is only printed, no panel is set up, and the link is
				 		// still consumed.
				 		HashMap<String, String> urlParamsMap = DataLoader
								.getInstance().getUrlParamsMap(url);
						if (urlParamsMap != null && urlParamsMap.size() > 0) {
							JSONObject obj = new JSONObject();
							obj.put("name",URLDecoder.decode(urlParamsMap.get("name"), "UTF-8"));
							obj.put("image", urlParamsMap.get("image"));
							// The integral value is turned into a string before formatting, so a
							// missing value shows as the text null.
							obj.put("description", String.format(getResources().getString(R.string.umeng_share_integral),""+urlParamsMap.get("integral")));
							// Joins the url and id values with '=', so url "a?id" and id "7" give
							// "a?id=7".
							obj.put("url", urlParamsMap.get("url")+"="+urlParamsMap.get("id"));
							UMShareBuilder umShareBuilder = new UMShareBuilder(IntegralWebViewActivity.this);
							umShareBuilder.customSharePlatform(obj, 3, 6)
							.setOnFriendClick(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Sharing to friends needs a logged-in user; a null or empty
									// id sends the user to login instead of the contact list.
									String myId = DataLoader.getInstance().getHeaderUsetId();
									if (myId == null || myId.length() == 0) {
										Toast.makeText(IntegralWebViewActivity.this, getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT).show();
										startActivity(new Intent(IntegralWebViewActivity.this,LoginActivity.class));
										overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
										return;
									}
									startActivity(new Intent(IntegralWebViewActivity.this,ContactListActivity.class));
								}
							});
						}
					} catch (Exception e) {
						System.out.println("==23444=== "+e);
					}
					return true;
				}
				// Any other URL is left to the default client, so this WebView loads it.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println(view);
				// Only the presence of the "title" extra matters here: without it, the page's own
				// title replaces the fixed one set in onCreate.
				if (!getIntent().hasExtra("title")) {
					((TextView)findViewById(R.id.textview_title)).setText(view.getTitle());
				}
			}	
		});
		mWebView.loadUrl(mUrl);
	}
	@Override
	public void onBackClick(View v) {
		// Title-bar back works like the hardware key: it steps back in page history, or finishes
		// when there is none.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	// 监听返回事件
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on key release and consumes it, so the default back handling does not also run;
		// other keys, and the key-down of back, go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	// 通过反射调用WebView的方法
	private void callHiddenWebViewMethod(String name) {
		if (mWebView != null) {
			try {
				// getMethod finds only public no-argument methods; if none matches or the call
				// throws, the exception is swallowed and nothing happens.
				Method method = WebView.class.getMethod(name);
				method.invoke(mWebView);
			} catch (Exception e) {
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			// Below API 11 the WebView's onResume is reached by reflection; from API 11 it is
			// called directly.
			if (Utils.getAndroidSDKVersion() < 11) {
				callHiddenWebViewMethod("onResume");
			} else {
				mWebView.onResume();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mWebView != null) {
			if (Utils.getAndroidSDKVersion() < 11) {
				mWebView.pauseTimers();
				// When the activity is finishing on old devices, the page is blanked and the
				// content view replaced before the WebView is paused.
				if (isFinishing()) {
					mWebView.loadUrl("about:blank");
					setContentView(new FrameLayout(this));
				}
				callHiddenWebViewMethod("onPause");
			} else {
				mWebView.onPause();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is hidden and detached from mMainLayout, when that is set, before destroy is
		// called.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			if(mMainLayout != null)
				mMainLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		} 
		// Releases the UMShareAPI state held for this activity.
		UMShareAPI.get(this).release();
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so that share flows started through UMShareAPI can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	

}
