/*
 * Shows a bundled HTML agreement in a WebView and records the user's acceptance. The intent extra
 * "protocol" picks the page and title: 112 (the default) for posting, 113 for the one-card
 * service. The continue view stays disabled until the check box is toggled on. Pressing it stores
 * the agreement for the current user id and closes the screen.
 */
package com.zc.hsxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.util.Utils;

/**
 * 协议确认页面
 * 
 */
public class PublishProtocolActivity extends Activity
{
	WebView mWebView;
	/**
	 * Whether the agreement box is ticked. group_check toggles it and setBottomView draws it.
	 */
	boolean mIsCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_protocol);

		findViewById(R.id.textview_continue).setEnabled(false);
		mWebView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(false); //是适应于webview大小，关掉的话图片原大小是多大就多大显示
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
		// JavaScript must be on for the replaceName call made after the page loads.
		webSettings.setJavaScriptEnabled(true);// 可用JS
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

		try
		{
			// Renders the WebView in software on API 11 and above. An exception here is only
			// logged, and the page still loads.
			if (Utils.getAndroidSDKVersion() >= 11)
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Fallback page name for protocol values other than 112 and 113.
		String url = "protocol";

		switch (getIntent().getIntExtra("protocol", 112))
		{
		case 112:
			((TextView) findViewById(R.id.textview_title)).setText(R.string.publish_protocol_title);
			url = "protocol_g";
			break;

		case 113:
			((TextView) findViewById(R.id.textview_title)).setText(R.string.publish_protocol_onecard_title);
			url = "ecardProtocol";
			break;

		default:
			break;
		}
		url = "file:///android_asset/" + url + ".html";
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String arg1)
			{
				super.onPageFinished(view, arg1);
				// 向html页面设置应用名称
				mWebView.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Runs from the WebView's queue after onPageFinished. It passes the app
						// name to the page's replaceName function inside a single-quoted
						// JavaScript string.
						String channelName = PublishProtocolActivity.this.getApplication().getString(R.string.app_name);
						String ja_string = "javascript:replaceName('" + channelName + "')";
						mWebView.loadUrl(ja_string);
					}
				});
			}
		});
	}

	public void onKeyClick(View view)
	{

		switch (view.getId())
		{
		case R.id.group_left:
			finish();
			break;

		case R.id.group_check:
			mIsCheck = !mIsCheck;
			setBottomView();
			break;

		case R.id.textview_continue:
			switch (getIntent().getIntExtra("protocol", 112))
			{
			case 112:
				// Posting agreement: the flag is set in DataLoader and saved under the user's id,
				// and RESULT_OK is returned to the caller.
				DataLoader.getInstance().setPostAgree();
				SharedPreferenceHandler.savePublishProtocol(PublishProtocolActivity.this, DataLoader.getInstance()
						.getUsetInfoKey("id"));
				setResult(Activity.RESULT_OK);

				// Sends the agreement task with no parameters and no listener, so its result is
				// not handled here.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupAgrenPosts, null, null);

				break;

			case 113:
				// One-card agreement: flagged and saved the same way, but it opens
				// OneCardSolutionActivity instead of setting a result.
				DataLoader.getInstance().setOneCardAgree();
				SharedPreferenceHandler.savePublishProtocolOneCard(PublishProtocolActivity.this, DataLoader
						.getInstance().getUsetInfoKey("id"));
				Intent intent = new Intent(this, OneCardSolutionActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
			// The screen closes for every protocol value, including values with no branch.
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * The checked state sets the btn_red_button_selector background and enables continue. The
	 * unchecked state restores the disabled look.
	 */
	private void setBottomView()
	{
		if (mIsCheck)
		{
			findViewById(R.id.view_check).setBackgroundResource(R.drawable.checktrue);
			findViewById(R.id.textview_continue)
					.setBackgroundResource(R.drawable.btn_red_button_selector);
			findViewById(R.id.textview_continue).setEnabled(true);
		}
		else
		{
			findViewById(R.id.view_check).setBackgroundResource(R.drawable.checkflase);
			findViewById(R.id.textview_continue).setBackgroundResource(
					R.drawable.bg_publish_protocol_continue_false);
			findViewById(R.id.textview_continue).setEnabled(false);
		}
	}

}
