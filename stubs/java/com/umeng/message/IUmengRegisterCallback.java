// Stands in for Umeng's push SDK here: the result of a device registration.
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String code, String reason);
}
