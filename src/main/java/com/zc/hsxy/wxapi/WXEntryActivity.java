/*
 * Activity in the wxapi package that inherits all WeChat callback handling unchanged.
 */
package com.zc.hsxy.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity {
}
