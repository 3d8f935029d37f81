// Stands in for Umeng's share SDK here: open() shows the share board (the display list, then the
// added buttons) and reports the tapped entry to the board listener; a share never leaves the
// machine: share() reports an error to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

	private Activity mActivity;
	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;
	private ShareBoardlistener mBoardListener;
	private AlertDialog mBoard;
	/** Board entries: a SHARE_MEDIA, or an added button's SnsPlatform. */
	private final List<Object> mEntries = new ArrayList<Object>();

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		for (SHARE_MEDIA platform : platforms) {
			mEntries.add(platform);
		}
		return this;
	}

	/**
	 * The icons are ignored, so the board shows the word alone; Umeng's board draws the icon.
	 */
	public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
		SnsPlatform platform = new SnsPlatform();
		platform.mShowWord = showWord;
		platform.mKeyword = keyword;
		mEntries.add(platform);
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	/**
	 * config is ignored here; Umeng styles its board by it.
	 */
	public void open(ShareBoardConfig config) {
		String[] labels = new String[mEntries.size()];
		for (int i = 0; i < labels.length; i++) {
			Object entry = mEntries.get(i);
			labels[i] = entry instanceof SnsPlatform ? ((SnsPlatform) entry).mShowWord : label((SHARE_MEDIA) entry);
		}
		mBoard = new AlertDialog.Builder(mActivity).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Object entry = mEntries.get(which);
				if (mBoardListener == null) {
					return;
				}
				if (entry instanceof SnsPlatform) {
					mBoardListener.onclick((SnsPlatform) entry, null);
				} else {
					SnsPlatform platform = new SnsPlatform();
					platform.mKeyword = ((SHARE_MEDIA) entry).name();
					platform.mShowWord = label((SHARE_MEDIA) entry);
					mBoardListener.onclick(platform, (SHARE_MEDIA) entry);
				}
			}
		}).create();
		mBoard.show();
	}

	private static String label(SHARE_MEDIA platform) {
		return platform == SHARE_MEDIA.SMS ? "短信" : platform == SHARE_MEDIA.EMAIL ? "邮件" : platform.name();
	}

	public void close() {
		if (mBoard != null && mBoard.isShowing()) {
			mBoard.dismiss();
		}
	}

	/**
	 * Ignored here, as is the argument of withMedia; in Umeng these set the shared content.
	 */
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

	/**
	 * Umeng calls onStart first; here only onError comes.
	 */
	public void share() {
		if (mListener != null) {
			mListener.onError(mPlatform, new Throwable("sharing is not available"));
		}
	}
}
