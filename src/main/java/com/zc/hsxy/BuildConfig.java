package com.zc.hsxy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zc.nylg";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "platform_app";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String XPS_ClientCode = "NYLG";
    public static final int UrlType = 2;
    public static final String UMMessageSecret = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String WXAppId = "YOUR_WECHAT_APP_ID";
    public static final String WXSecret = "YOUR_WECHAT_SECRET";
    public static final String SinaWeiboAppId = "test";
}
