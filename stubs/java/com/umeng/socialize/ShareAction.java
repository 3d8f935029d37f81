// Stands in for Umeng's share SDK here: the board shows nothing yet and a share never leaves the
// machine; share() reports an error to the listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		return this;
	}

	public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		return this;
	}

	public void open(ShareBoardConfig config) {
	}

	public void close() {
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public void share() {
		if (mListener != null) {
			mListener.onError(mPlatform, new Throwable("sharing is not available"));
		}
	}
}
