package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat OpenSDK's API handle (billing, not run here): the members the app calls.
 */
public interface IWXAPI {

	/** false: WeChat is not installed. */
	boolean registerApp(String appId);

	/** false: the request reaches no WeChat, so nothing is paid and no result comes back. */
	boolean sendReq(PayReq req);
}
