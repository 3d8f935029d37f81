package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat OpenSDK's pay request (billing, not run here): the fields the app fills.
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
