/*
 * Hosts a WebView page and bridges it to native features. onCreate sets up the header from intent
 * extras. initWebView then adds login and client parameters to the URL, configures the WebView and
 * installs its clients. It either loads the page at once or first fetches content through
 * DataLoader, whose reply arrives in taskFinished. shouldOverrideUrlLoading catches custom URLs
 * for dialling, payment results, order creation, native page jumps, ID-card capture and payment
 * apps. The flows that leave the activity carry their state in fields until onActivityResult or
 * onRequestPermissionsResult picks it up: mUploadMessage, mUploadMessageList, currentType,
 * phoneUrl and mThirdPayObj.
 */
package com.zc.hsxy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmb.pb.util.CMBKeyboardFunc;

import com.model.Configs;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.UMShareBuilder;
import com.umeng.socialize.UMShareAPI;
import com.util.ColorProgressBar;
import com.util.Des3Utils;
import com.util.MD5;
import com.util.Utils;
import com.ixlevia.micropattern.moduleidcard.activity.IdcardCameraActivity;
import com.zc.hsxy.pay.CommodityDetails;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale", "InflateParams" })
@TargetApi(12)
public class WebViewActivity extends BaseActivity

{
	// Created in initWebView. The lifecycle methods null-check it, but the WebView callbacks and
	// taskFinished use it without a check.
	private WebView mWebView;
	// Holds the intent URL after parameter decoration. In inform-book mode, taskFinished replaces
	// it with the fetched URL.
	private String mUrl = null;
	private ColorProgressBar mColorProgressBar;

	// Set to 1 when a takePhoto URL requests ID-card capture. onActivityResult passes whatever
	// value it holds to LoadImgDataTask, so -1 means no capture was started.
	private int currentType = -1;//二代证识别类型
	// The order built from a gotohtmlpay URL. The handler registered in that branch reads it
	// later, when message 52 arrives.
	private JSONObject mThirdPayObj;
	// Compared with the single digit that ends a takePhoto URL.
	public final static int PHOTO_TYPE_ID_CARD = 1;

	// Requested together before the ID-card camera opens. onRequestPermissionsResult checks only
	// index 0, so CAMERA must stay first.
	private String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// The close button shows unless isQues is true, and the share button shows only when
		// isAboutMe is true.
		if (!getIntent().getBooleanExtra("isQues", false))
			findViewById(R.id.ico_webclose).setVisibility(View.VISIBLE);

		if (getIntent().getBooleanExtra("isAboutMe", false))
			findViewById(R.id.ico_share).setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("title"));

		// Must run after setContentView, because it looks up the progress bar and WebView by id.
		initWebView();
	}

	public void onWebCloseClick(View v)
	{
		finish();
	}

	public void onShareClick(View v)
	{
		// Builds the share payload from a download link, the app name and invitation text, then
		// passes it with the fixed arguments 0 and 5 to UMShareBuilder.
		JSONObject mHeaderObj = new JSONObject();
		try
		{
			String app_name = getApplication().getString(R.string.app_name);
			mHeaderObj.put("android_download_url", "http://app.example/code/index.html");
			mHeaderObj.put("name", app_name);
			mHeaderObj.put("content", "我已经使用" + app_name + "来报名考试、查成绩、查课表、充值一卡通，你也一起来使用吧！\n");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		if (mHeaderObj != null)
		{
			new UMShareBuilder(this).customSharePlatform(mHeaderObj, 0, 5);
		}
	}

	@SuppressLint("NewApi")
	private void initWebView()
	{
		mUrl = getIntent().getStringExtra("url");
		// A null or empty URL skips decoration and is passed unchanged to loadUrl below.
		if (null != mUrl && mUrl.length() > 0)
		{

			HashMap<String, String> params = new HashMap<String, String>();

			if (mUrl.contains("needLogin=1"))
			{
				params.put("token", SharedPreferenceHandler.getXPSToken(this));
				params.put("XPS-UserId", SharedPreferenceHandler.getXPSUserId(this));
			}
			if (mUrl.contains("needClientCode=1"))
			{
				params.put("XPS-ClientCode", Configs.ClientCode);
			}
			mUrl = Utils.appendUrlParams(params, mUrl);
		}
		mColorProgressBar = (ColorProgressBar) findViewById(R.id.progress);

		mWebView = (WebView) findViewById(R.id.webview);
		
		// Page scripts reach JsInteration through the global name Phone, for example
		// Phone.backToNative(url).
		mWebView.addJavascriptInterface(new JsInteration(), "Phone");
		
		if (Utils.getAndroidSDKVersion() >= 11 && Utils.getAndroidSDKVersion() < 17)
		{
			// On API 11 to 16, removes the searchBoxJavaBridge_ object that the platform WebView
			// registers itself.
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		// Enables JavaScript, DOM storage, databases, app cache, geolocation and file access. Zoom
		// is allowed but the built-in controls are hidden.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// The universal file-URL access setting exists only from API 16, and mixed-content mode
		// only from Lollipop.
		if (Utils.getAndroidSDKVersion() >= 16)
		{
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		try
		{
			// Forces software rendering from API 11. Any exception here is only logged, and setup
			// continues.
			if (Utils.getAndroidSDKVersion() >= 11)
			{
				mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Starts the bar at 1 so it shows before the first progress event. In this class it is
		// hidden only in onReceivedError.
		mColorProgressBar.setVisibility(View.VISIBLE);
		mColorProgressBar.setProgress(1);
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				mColorProgressBar.setProgress(newProgress);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback)
			{
				super.onShowCustomView(view, callback);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
			{
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Asks the user before granting location to the origin; the answer is not remembered.
				new AlertDialog.Builder(WebViewActivity.this)
						.setTitle(origin)
						.setMessage(R.string.location_prompt)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								callback.invoke(origin, false, false);
							}
						})
						.show();
			}

			// Older WebView versions call this method by name, so it has no @Override. A callback
			// still pending gets null first, so the page is never left waiting. Request code 10020
			// is shared with onShowFileChooser and handled in onActivityResult.
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
			{
				if (mUploadMessage != null)
				{
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 10020);
			}

			// Newer WebView versions use this path with an intent built from the page's accept
			// settings. If no activity can take the intent, the callback is cleared and false
			// tells WebView that no chooser was shown.
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
			{
				boolean flag = true;
				if (mUploadMessageList != null)
				{
					mUploadMessageList.onReceiveValue(null);
					mUploadMessageList = null;
				}
				mUploadMessageList = filePathCallback;
				Intent intent = fileChooserParams.createIntent();

				try
				{
					startActivityForResult(intent, 10020);
				}
				catch (Exception localActivityNotFoundException)
				{
					mUploadMessageList = null;
					flag = false;
				}
				return flag;
			}
		});
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				mColorProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				// Any certificate error aborts the load.
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// The keyboard helper sees every URL first; a URL it handles goes no further.
				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(WebViewActivity.this);
				if (kbFunc.HandleUrlCall(mWebView, url))
				{
					return true;
				}
				final Uri uri = Uri.parse(url);
				final String scheme = uri.getScheme();
				final String host = uri.getHost();
				if (url.startsWith("tel:"))
				{
					// Stored before checkPermission because a permission request returns later, in
					// onRequestPermissionsResult, which dials this saved URL.
					phoneUrl = url;
					checkPermission(url);
					return true;
				}
				else if (url.toLowerCase().contains("localaccesshsej://paymentresult"))
				{
					// The match is case-insensitive. isTybs fires event 29 and closes.
					// isNeedSuccessPage opens StorePayFinishActivity only when dealNumber is
					// present. Otherwise the caller gets RESULT_OK.
					if (getIntent().getBooleanExtra("isTybs", false))
					{
						EventManager.getInstance().sendMessage(29, new Object());
						finish();
						return true;
					}
					if (getIntent().getBooleanExtra("isNeedSuccessPage", false))
					{
						HashMap<String, String> map = DataLoader.getInstance().getUrlParamsMap(url);
						if (map.containsKey("dealNumber"))
						{
							Intent mIntent = new Intent(WebViewActivity.this, StorePayFinishActivity.class);
							mIntent.putExtra("dealNumber", map.get("dealNumber"));
							startActivity(mIntent);
						}
					}
					else
					{
						setResult(RESULT_OK);
					}
					finish();
					return true;

				}else if(url.toLowerCase().contains("accessresource://gotohtmlpay")){
					// Registers a handler with EventManager. On message 52, it tells the page
					// about the stored order, in one of two ways chosen by clienturl.
					EventManager.getInstance().setHandlerListenner(mHandler = new Handler()
					{
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);
							switch (msg.what)
							{
							case 52:
								if(mThirdPayObj != null){
									if(Utils.isTextEmptyNull(mThirdPayObj.optString("clienturl")) || !mThirdPayObj.optString("clienturl").startsWith("http")){
										mWebView.post(new Runnable()
										{
											public void run()
											{
												// JSONObject.quote adds quotes and escapes, so the
												// order number reaches JavaScript as a string
												// literal.
												mWebView.loadUrl("javascript:apppaynotify("+JSONObject.quote(mThirdPayObj.optString("thirdordernum"))+")");
											}
										});
									}else{
										
										StringBuffer mClientUrl = new StringBuffer();
										mClientUrl.append(mThirdPayObj.optString("clienturl"));
										mClientUrl.append(mThirdPayObj.optString("thirdordernum"));
										System.out.println(mClientUrl.toString());
										String mUrl = mClientUrl.toString();
										mWebView.loadUrl(mThirdPayObj.optString("clienturl")+"?orderno="+mThirdPayObj.optString("thirdordernum"));
									}
								}
								break;
							default:
								break;
							}
						};
					});
					HashMap<String, String> urlParamsMap = Utils.getUrlParamsMap(url);
					// All seven parameters are required. If any one is missing, nothing is sent,
					// but the URL is still consumed.
					if(urlParamsMap == null || urlParamsMap.size() == 0 || !urlParamsMap.containsKey("description") 
							|| !urlParamsMap.containsKey("money") 
							|| !urlParamsMap.containsKey("feetype") 
							|| !urlParamsMap.containsKey("thirdordernum") 
							|| !urlParamsMap.containsKey("uniqueid") 
							|| !urlParamsMap.containsKey("clienturl") || !urlParamsMap.containsKey("remark")){
						
					}else{
						// The sign input joins description, feetype, money, uniqueid,
						// thirdordernum and clienturl in that order, leaving out remark. Its MD5
						// hex is uppercased, so changing the order changes the sign.
						String mMD5Data = urlParamsMap.get("description") + urlParamsMap.get("feetype") + urlParamsMap.get("money") + urlParamsMap.get("uniqueid") +
								urlParamsMap.get("thirdordernum")+urlParamsMap.get("clienturl");
						mThirdPayObj = new JSONObject();
						try
						{
							mThirdPayObj.put("description", urlParamsMap.get("description"));
							mThirdPayObj.put("money", urlParamsMap.get("money"));
							mThirdPayObj.put("feetype", urlParamsMap.get("feetype"));
							mThirdPayObj.put("thirdordernum", urlParamsMap.get("thirdordernum"));
							mThirdPayObj.put("uniqueid", urlParamsMap.get("uniqueid"));
							mThirdPayObj.put("clienturl", urlParamsMap.get("clienturl"));
							mThirdPayObj.put("remark", urlParamsMap.get("remark"));
							mThirdPayObj.put("sign", MD5.getStringMD5String(mMD5Data).toUpperCase());
							
							// The order JSON is Des3-encoded and sent with resourceType 3. The
							// reply returns in taskFinished as TaskOrMethod_SaveNewOrders.
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("resourceType", 3);
							params.put("data", Des3Utils.encodeText(mThirdPayObj.toString()));
							
							DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SaveNewOrders, params, WebViewActivity.this);
							
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					
					
					return true;
				}
				else if (url.contains("accessResource://gotopage") || url.contains("accessresource://gotopage"))
				{
					// Matches both casings of the scheme. type is required, while id may be absent
					// and is then passed as null.
					HashMap<String, String> urlParamsMap = DataLoader.getInstance().getUrlParamsMap(url);
					if (urlParamsMap == null || urlParamsMap.size() == 0 || !urlParamsMap.containsKey("type"))
					{

					}
					else
					{
						DataLoader.getInstance().openQrcodeSources(WebViewActivity.this, urlParamsMap, urlParamsMap.get("type"), urlParamsMap.get("id"), false);
					}

					return true;
				} else if (url.startsWith("zxbank://direct.lorratia.com/carema/takePhoto/photoType/")) {
					// Stops loading so the WebView does not try to navigate to the custom URL.
					view.stopLoading();
					// Only the last character is the type: ".../photoType/1" gives 1. A non-digit
					// there throws NumberFormatException, and digits other than 1 do nothing but
					// return true.
					String photoType = url.substring(url.length() - 1, url.length());
					int type = Integer.parseInt(photoType);
					switch (type) {
						case PHOTO_TYPE_ID_CARD://二代证
							currentType = 1;
							//判断是否有相机权限
							if (ContextCompat.checkSelfPermission(WebViewActivity.this,
									Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(WebViewActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(WebViewActivity.this,
									Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {  //已经拥有所需权限
								// With all three permissions granted, the camera opens directly.
								// Otherwise the permissions are requested and the flow resumes in
								// onRequestPermissionsResult.
								final Intent it = new Intent(WebViewActivity.this, IdcardCameraActivity.class);
								startActivityForResult(it, TAG_IdCard);
							} else {
								ActivityCompat.requestPermissions(WebViewActivity.this, permissions, TAG_IdCard);
							}
							break;
					}
					return true;
				}
				// Payment-app links open in an external app. If no app can take the intent, a
				// dialog offers a download page instead.
				if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("weixin://wap/pay?"))
				{
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					catch (Exception e)
					{
						new AlertDialog.Builder(WebViewActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								Uri alipayUrl = Uri.parse("https://d.alipay.com");
								startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
							}
						}).setNegativeButton("取消", null).show();
					}

					return true;
				}
				// Any other URL is left for the WebView to load itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Uses the page's title only when the intent gave no title and inform-book mode is
				// off; in that mode taskFinished sets the title.
				if (!getIntent().hasExtra("title") && !getIntent().getBooleanExtra("isInformBook", false))
				{
					((TextView) findViewById(R.id.textview_title)).setText(view.getTitle());
				}
			}
		});

		// There are three start modes: fetch the inform book, fetch leave-school info (-1 marks
		// the extra as absent), or load directly. Dialog 1001 stays up until taskFinished removes
		// it.
		if (getIntent().getBooleanExtra("isInformBook", false))
		{
			showDialogCustom(1001);

			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetNewcomersInform, DataLoader.getInstance().getInformBook(1), this);

		}
		else if (getIntent().getLongExtra("leaveSchoolId", -1) != -1)
		{
			showDialogCustom(1001);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", getIntent().getLongExtra("leaveSchoolId", 0));
			params.put("type", "1");

			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_LeaveSchoolGetLeaveSchoolServiceInfo, params, this);
		}
		else
		{
			if (getIntent().getStringExtra("result") != null)
			{
				// Raw HTML from the result extra is preferred over mUrl.
				mWebView.loadDataWithBaseURL("", getIntent().getStringExtra("result"), "text/html", "UTF-8", "");
			}
			else
				mWebView.loadUrl(mUrl);
		}
	}

	// Only methods marked @JavascriptInterface are visible to the page through the Phone object.
	public class JsInteration {
		/**
		 * 提供给js的接口方法
		 *
		 * @param url 需要访问的网址
		 */
		@JavascriptInterface
		public void backToNative(String url) {
			// Bridge calls arrive off the UI thread, so the load is posted with runOnUiThread
			// before the WebView is touched.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only URLs starting with http are loaded; anything else, including null, is
					// ignored.
					if (url != null && url.startsWith("http")) {
						mWebView.loadUrl(url);
					}
				}
			});

		}

	}

	// Pending callback for openFileChooser, and below it the one for onShowFileChooser. Each is
	// answered once and then set to null.
	ValueCallback mUploadMessage;
	ValueCallback<Uri[]> mUploadMessageList;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Every result is forwarded to UMShareAPI first, so share flows finish whatever the
		// request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

		Uri result = null;
		if (requestCode == 10020)
		{
			// With no pending callback, this returns early and also skips the ID-card switch
			// below, which does not match 10020 anyway.
			if (mUploadMessage == null && mUploadMessageList == null)
				return;
			try
			{
				// When both callbacks are set, the list callback takes precedence here and in the
				// catch below.
				if (resultCode != Activity.RESULT_OK)
				{
					if (mUploadMessageList != null)
					{
						mUploadMessageList.onReceiveValue(null);
						mUploadMessageList = null;
					}
					else
					{
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
					return;
				}
				// Only the single Uri in getData is read, so a selection returned in other fields
				// arrives as null.
				result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

				if (mUploadMessageList != null)
				{
					if (result == null)
					{
						mUploadMessageList.onReceiveValue(null);
						mUploadMessageList = null;
					}
					else
					{
						Uri[] ul = new Uri[1];
						ul[0] = result;
						mUploadMessageList.onReceiveValue(ul);
						mUploadMessageList = null;
					}
				}
				else
				{
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}

			}
			catch (Exception e)
			{
				if (mUploadMessageList != null)
				{
					mUploadMessageList.onReceiveValue(null);
					mUploadMessageList = null;
				}
				else
				{
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		}
		switch (requestCode) {
			case TAG_IdCard:
				switch (resultCode) {
					case Activity.RESULT_OK:
						// The front and back images are read from fixed paths under the external
						// storage root, not from the result intent.
						String positiveIDpath = Environment.getExternalStorageDirectory()
								+ "/mp/faraccount/po_front.jpg";
						String negativeIDpath = Environment.getExternalStorageDirectory()
								+ "/mp/faraccount/ne_back.jpg";
						if (!TextUtils.isEmpty(positiveIDpath) && !TextUtils.isEmpty(negativeIDpath)) {
							new LoadImgDataTask(currentType, positiveIDpath, negativeIDpath).execute();
						}
						break;
					case Activity.RESULT_CANCELED:
						Toast.makeText(this, "二代证检测取消", Toast.LENGTH_SHORT).show();
						break;
				}

				break;
			default:
				break;
		}
	}

	// Base64-encodes the captured images off the UI thread and hands them to the page's
	// receiveImage. The single-path constructor sets type and path only, and onPostExecute acts
	// only for type 1.
	private class LoadImgDataTask extends AsyncTask<String, Integer, Map<String, String>> {

		private String path;
		private String frontPath;
		private String backPath;
		private int type;

		private LoadImgDataTask(int type, String path) {
			this.type = type;
			this.path = path;
		}

		private LoadImgDataTask(int type, String frontPath, String backPath) {
			this.type = type;
			this.frontPath = frontPath;
			this.backPath = backPath;
		}

		@Override
		protected Map<String, String> doInBackground(String... params) {
			String frontImgBase64;
			Map<String, String> result = new HashMap<>();
			if (type == 1) {
				frontImgBase64 = getBase64FromPath(frontPath);
				String backImgBase64 = getBase64FromPath(backPath);
				result.put("frontImgBase64", frontImgBase64);
				result.put("backImgBase64", backImgBase64);
			} else {
				frontImgBase64 = getBase64FromPath(path);
				result.put("frontImage", frontImgBase64);
			}
			return result;
		}

		/**
		 * Reads the whole file into a buffer sized by its length. Any exception is logged, and
		 * null is returned.
		 */
		private String getBase64FromPath(String path) {
			String base64 = null;
			FileInputStream fis = null;
			try {
				File file = new File(path);
				fis = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				fis.read(buffer);
				base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return base64;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if (type == 1) {
				// Calls receiveImage(type, front, back) with single-quoted string arguments. A
				// null image becomes the text null inside the quotes.
				mWebView.loadUrl("javascript:receiveImage('" + type + "','" + result.get("frontImgBase64") + "','" + result.get("backImgBase64") + "')");
			}
		}
	}

	@Override
	public void onBackClick(View v)
	{
		// Steps back through page history before leaving the activity.
		if (mWebView != null && mWebView.canGoBack())
			mWebView.goBack();

		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;
		// Handles the back key the same way as onBackClick and consumes the event; other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (mWebView != null && mWebView.canGoBack())
				mWebView.goBack();

			else
				finish();
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// Invokes a public no-argument WebView method by name through reflection. Any failure, such as
	// the method not existing, is silently ignored.
	private void callHiddenWebViewMethod(String name)
	{
		if (mWebView != null)
		{
			try
			{
				Method method = WebView.class.getMethod(name);
				method.invoke(mWebView);
			}
			catch (Exception e)
			{}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mWebView != null)
		{
			// Below API 11, WebView's onPause and onResume are not public, so timers are paused
			// and the hidden methods are called by name. When finishing, the page is blanked and
			// the content view swapped out.
			if (Utils.getAndroidSDKVersion() < 11)
			{
				mWebView.pauseTimers();
				if (isFinishing())
				{
					mWebView.loadUrl("about:blank");
					setContentView(new FrameLayout(this));
				}
				callHiddenWebViewMethod("onPause");
			}
			else
			{
				mWebView.onPause();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mWebView != null)
		{
			if (Utils.getAndroidSDKVersion() < 11)
			{
				callHiddenWebViewMethod("onResume");
			}
			else
			{
				mWebView.onResume();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mWebView != null)
		{
			// The WebView is hidden, detached and stripped of child views before destroy is
			// called.
			mWebView.setVisibility(View.GONE);
			if (mMainLayout != null)
			{
				mMainLayout.removeView(mWebView);
			}
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		// Releases the UMShareAPI instance for this activity.
		UMShareAPI.get(this).release();
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory)
	{
		super.taskFinished(type, result, isHistory);
		// The loading dialog is removed on every reply, including errors. Error results are shown
		// as a toast.
		removeDialogCustom();
		if (result != null)
		{
			if (result instanceof Error)
			{
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else
			{
				switch (type)
				{
				case TaskOrMethod_GetNewcomersInform:
					// The "itme" key is read exactly as written.
					if (result instanceof JSONObject && ((JSONObject) result).has("itme"))
					{
						JSONObject jsonObject = ((JSONObject) result).optJSONObject("itme");
						mUrl = jsonObject.optString("url");
						try
						{
							if (mUrl.contains("?"))
							{
								mUrl = mUrl + "&" + "token=" + SharedPreferenceHandler.getXPSToken(this);
							}
							else
							{
								mUrl = mUrl + "?" + "token=" + SharedPreferenceHandler.getXPSToken(this);
							}
						}
						catch (Exception e)
						{}

						try
						{
							mUrl = mUrl + "&" + "&" + "userId=" + SharedPreferenceHandler.getXPSUserId(this);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						// The result extra wins over the server's info HTML, which wins over mUrl.
						if (getIntent().getStringExtra("result") != null)
						{
							mWebView.loadDataWithBaseURL("", getIntent().getStringExtra("result"), "text/html", "UTF-8", "");
						}
						else if (!TextUtils.isEmpty(jsonObject.optString("info")))
						{
							mWebView.loadDataWithBaseURL("", jsonObject.optString("info"), "text/html", "UTF-8", "");
						}
						else
							mWebView.loadUrl(mUrl);
						setTitleText(jsonObject.optString("name"));
					}
					break;

				case TaskOrMethod_LeaveSchoolGetLeaveSchoolServiceInfo:
					if (result instanceof JSONObject && ((JSONObject) result).has("items"))
					{
						String items = ((JSONObject) result).optString("items");

						// Each "<img" gets height and width attributes inserted, so images fit the
						// screen width.
						items = items.replace("<img", "<img height=\"auto\"; width=\"100%\"");
						mWebView.loadDataWithBaseURL("", items, "text/html", "UTF-8", "");
					}
					break;

				case TaskOrMethod_SaveNewOrders:
					// Opens CommodityDetails with the saved order's description, orderNum, money
					// and payTools, plus the fixed pay_type 11. A missing money gives NaN from
					// optDouble.
					if(result instanceof JSONObject && ((JSONObject)result).has("item")){
						JSONObject jsonObject = (JSONObject) result;
						Intent intent = new Intent(this, CommodityDetails.class);
							intent.putExtra("name", jsonObject.optJSONObject("item").optString("description"));
							intent.putExtra("orderNum", jsonObject.optJSONObject("item").optString("orderNum"));
							intent.putExtra("money", jsonObject.optJSONObject("item").optDouble("money"));
							intent.putExtra("pay_show", jsonObject.optString("payTools"));
							intent.putExtra("pay_type", 11);
						startActivity(intent);
					}
					break;

				default:
					break;
				}
			}
		}
	}

	// Request code for the CALL_PHONE request, checked in onRequestPermissionsResult.
	private static final int CALL_PHONE_REQUEST_CODE = 101;
	// Used both as the permission request code and as the camera activity request code for the
	// ID-card flow.
	private static final int TAG_IdCard = 1;

	private String phoneUrl = null;
	private void checkPermission(final String url)
	{
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		int checkCallPhonePermission = ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.CALL_PHONE);
		if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED)
		{
			// When the rationale should be shown, the app settings screen opens instead of a new
			// request. A first request goes to onRequestPermissionsResult.
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					WebViewActivity.this, Manifest.permission.CALL_PHONE))
			{
				final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				final Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
			else
			{
				ActivityCompat.requestPermissions(WebViewActivity.this, new String[]
								{ Manifest.permission.CALL_PHONE },
						CALL_PHONE_REQUEST_CODE);
			}
		}
		else
		{
			final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode)
		{
		case CALL_PHONE_REQUEST_CODE:
			// Once granted, dials the URL saved in phoneUrl; a denial shows a toast.
			if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(WebViewActivity.this, "权限被拒绝了", Toast.LENGTH_SHORT).show();
			}
			break;
			case TAG_IdCard:
				// Only the first result, CAMERA, is checked before the camera reopens. If it is
				// denied, nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  //已授权
					final Intent it = new Intent(this,IdcardCameraActivity.class);
					startActivityForResult(it, TAG_IdCard);
				}
				break;
		}
	}

}
