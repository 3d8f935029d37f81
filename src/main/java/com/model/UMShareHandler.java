/*
 * Builds and opens a Umeng share board for one JSON share object, then routes each tap on it to
 * the right action. customSharePlanel stores the object and share place, builds the board through
 * setupPlatform, and installs a click callback. Custom buttons call the favorite, friend or report
 * listeners set beforehand. SMS and the other platforms reuse the same ShareAction to send text or
 * a web link, while email goes through an Android chooser. getShareContent and getShareTargetUrl
 * derive the text and link from the stored object and place, and CustomShareListener shows a
 * progress dialog during a share and toasts the outcome.
 */
package com.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.socialize.utils.SocializeUtils;
import com.zc.hsxy.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UMShareHandler {

	/**
	 * Created by customSharePlanel and reused by the board callback for the actual share.
	 */
	private ShareAction _shareAction;
	private UMShareListener _shareListener;
	private Activity _context;
	private JSONObject _shareObj;
	/**
	 * Selects the text source: at place 2 the app name with _shareText replaces the object's
	 * fields. It also picks the link in getShareTargetUrl.
	 */
	private int _sharePlace;
	private String _shareText = "邀你参加四六级成绩PK，赢取丰厚奖品，RP拼起来！";
	/**
	 * Listeners for the three custom board buttons. Each is called with a null view, and if one is
	 * left unset, its tap does nothing.
	 */
	private View.OnClickListener _onClickFriendListener;
	private View.OnClickListener _nClickFavoriteListener;
	private View.OnClickListener _onClickReportListener;
	
	public UMShareHandler(Activity mContext) {
		this._context = mContext;
	}

	/**
	 * Throws a NullPointerException if customSharePlanel has not been called yet, because
	 * _shareAction is still null.
	 */
	public void closeShareAction() {
		_shareAction.close();
	}

	public void setUmengShareParams(String resourceType, String resourceId,
			String toUserId) {
	}
	
	public void setShareToUserid(String userid) {
	}

	public void setOnFavoriteClick(View.OnClickListener listener) {
		this._nClickFavoriteListener = listener;
	}

	/**
	 * 应用内好友
	 * @param listener
	 */
	public void setOnFriendClick(View.OnClickListener listener) {
		this._onClickFriendListener = listener;
	}
	
	public void setOnReportClick(View.OnClickListener listener) {
		this._onClickReportListener = listener;
	}
	
	/**
	 * Opens the board at once. hasFav controls the extra buttons (see setupPlatform) and
	 * sharePlace the text and link. The click callback reads these instance fields later, so a
	 * second call changes what taps on an earlier board see.
	 */
	public void customSharePlanel(JSONObject shareObj, int hasFav, int sharePlace) {
		// 分享入口
		this._shareObj = shareObj;
		this._sharePlace = sharePlace;
		// A fresh listener for each board, holding the activity only weakly.
		_shareListener = new CustomShareListener(_context);

		_shareAction = setupPlatform(hasFav);
		
		_shareAction.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				// With no share object every tap is ignored, including the custom buttons.
				if (_shareObj != null) {
					// Buttons added with addButton arrive with a null media, so they are told
					// apart by the keyword given there.
					if (share_media == null){
						//非友盟自带的平台
						if (snsPlatform.mKeyword.equals("umeng_sharebutton_favorite")){
							//收藏按钮
							if (_nClickFavoriteListener!=null){
								_nClickFavoriteListener.onClick(null);
							}
						}
						else if (snsPlatform.mKeyword.equals("umeng_sharebutton_inner_app_share")){
							if (_onClickFriendListener!=null){
								_onClickFriendListener.onClick(null);
							}
						}
						else if (snsPlatform.mKeyword.equals("umeng_sharebutton_report")){
							if (_onClickReportListener!=null){
								_onClickReportListener.onClick(null);
							}
						}
					} 
					else if (share_media == SHARE_MEDIA.SMS) {
						String msgContent = "";
						// Outside place 2 the message is the object's name, a blank line, the
						// trimmed content and the link.
						if (_sharePlace != 2) {
							msgContent = _shareObj.optString("name") + "\n\n"
									+ getShareContent(_shareObj, false) + "\n" + getShareTargetUrl();
						}
						else {
							msgContent = _context.getResources().getString(
									R.string.app_name)
									+ "\n\n"
									+ _context.getString(R.string.app_name)
									+ _shareText + "\n" + getShareTargetUrl();
						}

						// The board's own ShareAction is filled and sent directly, with the shared
						// listener reporting the result.
						_shareAction.withText(msgContent)
								.setPlatform(share_media)
								.setCallback(_shareListener).share();
					} else if (share_media == SHARE_MEDIA.EMAIL) {
						// Email bypasses the SDK and uses an Android chooser instead.
						sendEmail();
					} else {
						// All other platforms get a link card whose title, description and
						// thumbnail come from the object, or from the app name and icon at place
						// 2.
						UMWeb web = new UMWeb(getShareTargetUrl());
						if (_sharePlace != 2) {
							web.setTitle(_shareObj.optString("name"));
							// Sina gets the shorter 90-character cut from getShareContent.
							web.setDescription(getShareContent(_shareObj,
									share_media == SHARE_MEDIA.SINA));
							// Without an image field, the app icon becomes the thumbnail.
							if (_shareObj.has("image")) {
								web.setThumb(new UMImage(_context, _shareObj
										.optString("image")));
							} else {
								web.setThumb(new UMImage(_context,
										R.drawable.app_ico));
							}
							_shareAction
									.withText(getShareContent(_shareObj,
											share_media == SHARE_MEDIA.SINA));
						} else {
							String title = _context.getResources().getString(
									R.string.app_name);
							web.setTitle(title);
							web.setDescription(title + _shareText);
							web.setThumb(new UMImage(_context,
									R.drawable.app_ico));
							_shareAction.withText(title + _shareText);
						}

						_shareAction.withMedia(web).setPlatform(share_media)
								.setCallback(_shareListener).share();
					}
				}
			}
		});
		ShareBoardConfig config = new ShareBoardConfig();
		config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
		config.setTitleVisibility(false);
		config.setIndicatorVisibility(false);
		config.setCancelButtonVisibility(false);
		_shareAction.open(config);
	}

	/**
	 * Always shows SMS and email, then adds custom buttons by hasFav. A value of 1 gives favorite,
	 * 2 gives favorite and friend, and 3 gives all three. A value of 0, 4 or below 0 adds none,
	 * and 5 or more adds favorite and friend, since only the report button needs exactly 3.
	 */
	private ShareAction setupPlatform(int hasFav) {
		ShareAction shareAction = new ShareAction(_context);
		shareAction.setDisplayList(SHARE_MEDIA.SMS,
				SHARE_MEDIA.EMAIL);
		
		if (hasFav!=4) {
			if (hasFav>=1){
				shareAction.addButton("收藏", "umeng_sharebutton_favorite",
						"umeng_socialize_collection_on", "umeng_socialize_collection_on");
			}
			if (hasFav>=2){
				shareAction.addButton("应用内好友", "umeng_sharebutton_inner_app_share",
				"umeng_socialize_friend_on", "umeng_socialize_friend_on");
			}
			if (hasFav==3){
				shareAction.addButton("举报", "umeng_sharebutton_report",
						"umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl");
			}
		}
		return shareAction;
	}

	/**
	 * Takes the first present field among description, introduction, intro and content, falling
	 * back to the app name when that text is empty, then shortens it. For example, a 250-character
	 * description becomes its first 199 characters plus three dots. For Sina, any result over 90
	 * characters then becomes its first 89 plus three dots.
	 */
	private String getShareContent(JSONObject mShareObj, boolean isSinaShare) {
		// 获取分享内容
		String shareText = "";
		if (mShareObj.has("description")) {
			shareText = mShareObj.optString("description");
		} else if (mShareObj.has("introduction")) {
			shareText = mShareObj.optString("introduction");
		} else if (mShareObj.has("intro")) {
			shareText = mShareObj.optString("intro");
		} else if (mShareObj.has("content")) {
			shareText = mShareObj.optString("content");
		}

		if (TextUtils.isEmpty(shareText)) {
			shareText = _context.getResources().getString(R.string.app_name);
		}
		if (shareText.length() > 200) {
			shareText = shareText.substring(0, 199) + "...";
		}

		if (isSinaShare) {
			if (shareText.length() > 90)
				shareText = shareText.substring(0, 89) + "...";
		}
		return shareText;
	}

	/**
	 * Builds the subject and body from the object's name and its description, or introduction when
	 * there is no description, or from the app name at place 2. It then appends the link and
	 * starts a chooser.
	 */
	private void sendEmail() {
		// 发email
		String subject = "";
		String bodyText = "";
		if (_sharePlace != 2) {
			// Needed because this branch reads the object directly, while place 2 does not use it.
			if (_shareObj == null) {
				return;
			}
			subject = _shareObj.optString("name");
			if (_shareObj.has("description")) {
				bodyText = _shareObj.optString("description");
			} else {
				bodyText = _shareObj.optString("introduction");
			}
		} else {
			subject = _context.getResources().getString(R.string.app_name);
			bodyText = subject + _shareText;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, bodyText + "\n"
					+ getShareTargetUrl());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(Intent.createChooser(intent, "请选择邮件发送内容"));
		} catch (Exception ex) {
			Toast.makeText(_context, ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns an empty string unless a case below finds a URL. At place 6 the URL is the object's
	 * url field, which is empty if that field is absent.
	 */
	private String getShareTargetUrl() {
		String appUrl = "";
		//若有特殊分享源传的参数，请在此处做特殊处理
		switch (_sharePlace) {
		case 2:
			final JSONObject appInfo = new JSONObject();
			if (appInfo != null && appInfo.has("android_download_url")) {
				appUrl = appInfo
						.optString("android_download_url");
			}
			break;
		case 5:
			final JSONObject zhihuInfo = new JSONObject();
			if (zhihuInfo != null && zhihuInfo.has("android_download_url")) {
				appUrl = zhihuInfo
						.optString("android_download_url");
			}
			break;
		case 6:
			if (_shareObj != null) {
				appUrl = _shareObj.optString("url");
			}
			break;
		}
		return appUrl;
	}

	/**
	 * Holds the activity through a WeakReference so a pending share callback does not keep it from
	 * being collected. It keeps the dialog opened in onStart so the other callbacks can close it.
	 */
	private static class CustomShareListener implements UMShareListener {

		private WeakReference<Activity> mActivity;

		private ProgressDialog dialog;

		private CustomShareListener(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
			// No dialog is shown if the activity is already gone.
			if (mActivity.get() != null) {
				dialog = new ProgressDialog(mActivity.get());
				SocializeUtils.safeShowDialog(dialog);
			}
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			SocializeUtils.safeCloseDialog(dialog);
			if (platform.name().equals("WEIXIN_FAVORITE")) {

				Toast.makeText(mActivity.get(), platform + " 收藏成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				// The listed platforms, SMS and email among them, get no success toast.
				if (platform != SHARE_MEDIA.MORE
						&& platform != SHARE_MEDIA.SMS
						&& platform != SHARE_MEDIA.EMAIL
						&& platform != SHARE_MEDIA.FLICKR
						&& platform != SHARE_MEDIA.FOURSQUARE
						&& platform != SHARE_MEDIA.TUMBLR
						&& platform != SHARE_MEDIA.POCKET
						&& platform != SHARE_MEDIA.PINTEREST

						&& platform != SHARE_MEDIA.INSTAGRAM
						&& platform != SHARE_MEDIA.GOOGLEPLUS
						&& platform != SHARE_MEDIA.YNOTE
						&& platform != SHARE_MEDIA.EVERNOTE) {
					Toast.makeText(mActivity.get(), platform + " 分享成功啦",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			SocializeUtils.safeCloseDialog(dialog);
			// Uses the same exclusion list as onResult.
			if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
					&& platform != SHARE_MEDIA.EMAIL
					&& platform != SHARE_MEDIA.FLICKR
					&& platform != SHARE_MEDIA.FOURSQUARE
					&& platform != SHARE_MEDIA.TUMBLR
					&& platform != SHARE_MEDIA.POCKET
					&& platform != SHARE_MEDIA.PINTEREST

					&& platform != SHARE_MEDIA.INSTAGRAM
					&& platform != SHARE_MEDIA.GOOGLEPLUS
					&& platform != SHARE_MEDIA.YNOTE
					&& platform != SHARE_MEDIA.EVERNOTE) {
				Toast.makeText(mActivity.get(), platform + " 分享失败啦",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			SocializeUtils.safeCloseDialog(dialog);
			// Unlike onResult and onError, a cancel shows a toast for every platform.
			Toast.makeText(mActivity.get(), platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	}
}
