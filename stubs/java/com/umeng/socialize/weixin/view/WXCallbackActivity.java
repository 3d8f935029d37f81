// Stands in for Umeng's share SDK here: the WeChat callback screen (there is no WeChat to call back).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
