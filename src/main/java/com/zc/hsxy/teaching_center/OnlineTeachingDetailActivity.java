/*
 * Shows one online teaching item and its comments. onCreate requests the item's details by the
 * intent's "id". When taskFinished receives the item, it stores it in mHeaderObj, builds the
 * header and comment list, and requests the first page of comments. mHeaderObj is the shared state
 * read by the header, like toggle, download, play and comment-sending code, and the comment and
 * like results update it in place before redrawing the affected views. A handler registered with
 * NewPhaseMessageManager flags a comment reload that onResume carries out, and downloads go
 * through the DownloadService manager into the online teaching cache dir.
 */
package com.zc.hsxy.teaching_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.priledor.CommentSpecialView;
import com.priledor.ConsumeTextView;
import com.priledor.PullToRefreshListView;
import com.priledor.TouchableSpan;
import com.priledor.emoji.EmojiUtils;
import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.LoginActivity;
import com.zc.hsxy.MyAccountActivity;
import com.zc.hsxy.PersonPageActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset_unlinkage.CommentFooterView;
import com.zc.hsxy.teaching_center.utils.VideoCacheUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineTeachingDetailActivity extends BaseActivity {

	/**
	 * Alpha applied to the top bar background when the header is built, so the bar starts fully
	 * transparent.
	 */
	private static final int START_ALPHA = 0;
	private static final int END_ALPHA = 255;

	private PullToRefreshListView mListView;
	private View mHeaderView;
	private ContentAdapter mListAdapter;
	private JSONObject mHeaderObj;
	/**
	 * Page number sent with every comment list request; nothing here changes it from 1, so each
	 * reload fetches the first page again.
	 */
	private int mPageNo = 1;
	/**
	 * Latest comment page from the server. A successful send pushes the new comment onto its top
	 * and a delete removes the chosen entry; it stays null until the first list result arrives.
	 */
	private JSONArray mCommentArr;
	private CommentFooterView mFooterView;
	private CommentSpecialView mCommentSpecialView;
	/**
	 * Set together with mCommentReplyId when the user taps another user's comment; while non-null,
	 * onSendClick sends a reply to that user instead of a comment on the item.
	 */
	private String mCommentReplyUserId = null;
	private String mCommentReplyId = null;
	/**
	 * Adapter position of the comment the user chose to delete, read back when the delete result
	 * arrives.
	 */
	private int mCommentDeleteIndex = 0;
	private Drawable drawable;
	private int fadingHeight = 300;
	
	/**
	 * Download record for the item's URL, looked up once when the header is built; onPlayClick
	 * uses the local file only when this record is completed.
	 */
	DownloadInfo mDownloadInfo;
	DownloadManager mDownloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_teaching_details);
		getNavibar().setVisibility(View.GONE);

		initView();

		// Message what 2 carries the new comment count in obj[0]. The handler writes that count
		// into mHeaderObj, updates the label and flags a comment reload for onResume; messages
		// with a null or empty payload are ignored.
		NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object[] objs = (Object[]) msg.obj;
				if (objs == null || objs.length == 0) {
					return;
				}
				switch (msg.what) {
				// 评论数变化
				case 2:
					mIsNeedRefreshComment = true;
					int discussionNum = (Integer) objs[0];
					if (mHeaderObj != null) {
						try {
							mHeaderObj.put("discussionNum", discussionNum);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					setCommentNum();
					break;
				default:
					break;
				}
			}
		});
		// 加载网络数据
		if (getIntent() != null) {
			// This loading dialog stays up through the detail request and, when comments are
			// allowed, the comment list request that follows; taskFinished removes it.
			showDialogCustom(1001);
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_OnlineTechInfo, DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id")), OnlineTeachingDetailActivity.this);
		}
		// 拿到DownloadManager
		mDownloadManager = DownloadService.getDownloadManager(getApplicationContext());
		// The result is set to OK as soon as the screen opens.
		setResult(RESULT_OK);
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
	}

	/**
	 * Builds the header from mHeaderObj; it runs from initListView only after the detail result
	 * has arrived. Tapping the header resets the editor and cancels any pending reply target.
	 */
	private void initHeaderView() {
		mHeaderView = View.inflate(this, R.layout.listcell_onlineteachingdetails_header, null);
		drawable = mHeaderView.findViewById(R.id.online_teaching_top_bar_layout).getBackground();
		// mutate() gives this background its own drawable state, so the alpha change does not
		// reach other views that share the same resource.
		drawable.mutate().setAlpha(START_ALPHA);
		mListView.addHeaderView(mHeaderView);
		mHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCommentSpecialView != null) {
					mCommentSpecialView.resetCustomEditview(OnlineTeachingDetailActivity.this);
					mCommentReplyUserId = null;
					mCommentReplyId = null;
				}
			}
		});

		if (mHeaderObj != null) {
			ImageLoader.getInstance().displayImage(mHeaderObj.optString("cover"), ((ImageView) mHeaderView.findViewById(R.id.bg_iv)), ImageLoaderConfigs.displayImageOptionsBg);
			((TextView) mHeaderView.findViewById(R.id.textview_title)).setText(mHeaderObj.optString("title"));
			((TextView) mHeaderView.findViewById(R.id.tv_introduce)).setText(mHeaderObj.optString("introduce"));
			((TextView) mHeaderView.findViewById(R.id.tv_praise_num)).setText(mHeaderObj.optInt("likes") + "");

			// The like icon shows the pressed state only when likesStatus is present and equals 1;
			// any other value or a missing key shows the plain icon.
			mHeaderView.findViewById(R.id.tv_praise).setBackgroundResource((mHeaderObj.has("likesStatus") && mHeaderObj.optInt("likesStatus") == 1 ? R.drawable.dicon_dianzan_per : R.drawable.dicon_dianzan));
			setCommentNum();
		}
		// 评论
		mCommentSpecialView = (CommentSpecialView) findViewById(R.id.view_comment_special);
		// The comment entry and count are hidden only when allowComment is present and false; a
		// missing key leaves commenting available.
		if (mHeaderObj != null && mHeaderObj.has("allowComment") && !mHeaderObj.optBoolean("allowComment")) {
			findViewById(R.id.group_comment_default).setVisibility(View.GONE);
			findViewById(R.id.group_comment_num).setVisibility(View.GONE);
		} else {
			findViewById(R.id.group_comment_default).setVisibility(View.VISIBLE);
			findViewById(R.id.group_comment_num).setVisibility(View.VISIBLE);
		}
		
		// Downloads are keyed by the hash code of the item's URL, the same id createDownload uses,
		// so an item already queued or finished is found here.
		mDownloadInfo = mDownloadManager.getDownloadById(mHeaderObj.optString("url").hashCode());
		// 设置下载按钮可见性
		if(mHeaderObj != null && mHeaderObj.has("allowDownLoad")
				&& mHeaderObj.optInt("allowDownLoad") != 0
				&& mHeaderObj.optString("url").length() != 0
				&& mDownloadInfo == null) {
			findViewById(R.id.download_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.download_layout).setVisibility(View.GONE);
		}
		// Tapping the default comment bar moves focus to the comment editor.
		findViewById(R.id.group_comment_default).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCommentSpecialView != null) {
					mCommentSpecialView.requestFouce();
				}
			}
		});
		mCommentSpecialView.setOnSendListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSendClick(v);
			}
		});
		// Resetting the editor also drops the reply target, so the next send goes to the item
		// itself.
		mCommentSpecialView.setOnResetViewListener(new CommentSpecialView.OnResetViewListener() {
			@Override
			public void onResetView() {
				mCommentReplyUserId = null;
				mCommentReplyId = null;
			}
		});
	}

	/**
	 * initHeaderView runs first, so the header is added and mCommentSpecialView is set before the
	 * adapter is attached.
	 */
	private void initListView() {
		initHeaderView();
		mListView.setAdapter(mListAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				// 最多显示3条评论
				return mCommentArr == null || mCommentArr.length() <= 0 ? 0 : mCommentArr.length() > 3 ? 3 : mCommentArr.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(OnlineTeachingDetailActivity.this, R.layout.listcell_postdetails, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				}

				// Positions map straight into mCommentArr. A row whose entry is not an object or
				// has no fromUser keeps whatever its recycled view last showed.
				JSONObject obj = mCommentArr.optJSONObject(position);
				if (obj != null) {
					JSONObject fromUserObj = null;
					JSONObject toUserObj = null;
					String fromUserName = null;
					String toUserName = null;
					if (obj.has("fromUser")) {
						fromUserObj = obj.optJSONObject("fromUser");
						fromUserName = fromUserObj.optString("nickName");
					}

					if (fromUserObj != null) {
						if (obj.has("toUser")) {
							toUserObj = obj.optJSONObject("toUser");
							toUserName = toUserObj.optString("nickName");
						}
						SpannableString spanName;
						if (toUserObj != null) {
							// The reply format takes sender, receiver and content. Each name gets
							// a TouchableSpan carrying that user's id and name, so a tap on the
							// name can act on that user.
							String finalComment = String.format(getResources().getString(R.string.comment_reply_more), fromUserName, toUserName, obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));

							TouchableSpan touchableSpan1 = new TouchableSpan(OnlineTeachingDetailActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan1.setPressString(fromUserName);
							touchableSpan1.setPressUserId(fromUserObj.optString("id"));
							spanName.setSpan(touchableSpan1, finalComment.toString().indexOf(fromUserName), fromUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							TouchableSpan touchableSpan2 = new TouchableSpan(OnlineTeachingDetailActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan2.setPressString(toUserName);
							touchableSpan2.setPressUserId(toUserObj.optString("id"));
							// The search for the receiver's name starts at index
							// fromUserName.length(). This lets a receiver whose name equals the
							// sender's match a later occurrence rather than one starting at index
							// 0.
							spanName.setSpan(touchableSpan2, finalComment.toString().indexOf(toUserName, fromUserName.length()), finalComment.toString().indexOf(toUserName, fromUserName.length()) + toUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							// A top-level comment has no receiver, so only the sender's name gets
							// a touchable span.
							String finalComment = String.format(getResources().getString(R.string.comment_reply), fromUserName, obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));

							TouchableSpan touchableSpan1 = new TouchableSpan(OnlineTeachingDetailActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan1.setPressString(fromUserName);
							touchableSpan1.setPressUserId(fromUserObj.optString("id"));
							spanName.setSpan(touchableSpan1, finalComment.toString().indexOf(fromUserName), fromUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						((ConsumeTextView) convertView.findViewById(R.id.textview_title)).setText(spanName, TextView.BufferType.SPANNABLE);
						((ConsumeTextView) convertView.findViewById(R.id.textview_title)).setMovementMethod(ConsumeTextView.LocalLinkMovementMethod.getInstance());

						((TextView) convertView.findViewById(R.id.textview_date)).setText(Utils.friendlyTime(OnlineTeachingDetailActivity.this, obj.optLong("createDate")));

						ImageLoader.getInstance().displayImage(fromUserObj.optString("headImage"), ((ImageView) convertView.findViewById(R.id.imageview)), ImageLoaderConfigs.displayImageOptionsRound);

						// An avatar tap requires login. When logged in, it opens the account page
						// if the sender's id equals the current user's id, ignoring case, and
						// otherwise opens the sender's profile with the id as an extra.
						convertView.findViewById(R.id.group_imageview).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!DataLoader.getInstance().isLogin()) {
									Toast.makeText(OnlineTeachingDetailActivity.this, getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT).show();
									startActivity(new Intent(OnlineTeachingDetailActivity.this, LoginActivity.class));
									overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
								} else {
									String id = null;
									try {
										// obj is read again at tap time. A missing fromUser throws
										// inside the try, leaving id null so nothing opens.
										id = obj.optJSONObject("fromUser").optString("id");
									} catch (Exception e) {
									}

									if (id != null) {
										Intent intent;
										if (id.equalsIgnoreCase(DataLoader.getInstance().getHeaderUsetId())) {
											intent = new Intent(OnlineTeachingDetailActivity.this, MyAccountActivity.class);
										} else {
											intent = new Intent(OnlineTeachingDetailActivity.this, PersonPageActivity.class);
											intent.putExtra("id", id);
										}
										startActivity(intent);
									}
								}
							}
						});

						// A content tap gets the sender, this comment's id and the row position,
						// which OnListCommentClick uses to offer a delete or start a reply.
						convertView.findViewById(R.id.group_content).setOnClickListener(new OnListCommentClick(fromUserObj, obj.optString("id"), position));
					}
				}
				return convertView;
			};
		});
		// Loading more is turned off, so only the first page of comments is ever requested.
		mListView.setRemoreable(false);
		addFooterView();

		// When comments are disabled, no list request is made, so the dialog shown in onCreate is
		// removed here; otherwise the list result removes it.
		if (mHeaderObj != null && mHeaderObj.has("allowComment") && !mHeaderObj.optBoolean("allowComment")) {
			removeDialogCustom();
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resourceType", mHeaderObj.optString("resourceType"));
			params.put("resourceId", getIntent().getStringExtra("id"));
			params.put("pageNo", mPageNo);
			params.put("pageSize", "20");
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussListDiscussions, params, this);
		}
	}
	
	/**
	 * 开始下载
	 */
	private void createDownload() {

		// The target file is the cache dir plus the item title. If the title would place the file
		// outside that dir, for example a title containing "../", the method returns without
		// downloading.
		String cacheDir = CacheHandler.getOnlineTeachingCacheDir(this);
		String path = cacheDir + "/" + mHeaderObj.optString("title");
		if (!isInsideDir(cacheDir, path)) {
			return;
		}

		boolean isNewDown = false;
		// This uses the same URL-hash id as initHeaderView; an existing record means no new
		// download is started.
		DownloadInfo info = mDownloadManager.getDownloadById(mHeaderObj.optString("url").hashCode());
		if (info == null) {
			info = new DownloadInfo.Builder().setUrl(mHeaderObj.optString("url")).setPath(path).build();
			isNewDown = true;
			// For a new download, metadata from the intent extras and the item is saved through
			// VideoCacheUtil first. A failure here is only printed, and the download still starts.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", getIntent().getStringExtra("id"));
				jsonObject.put("logoLmg", getIntent().getStringExtra("logoLmg"));
				jsonObject.put("uploadDate", getIntent().getStringExtra("uploadDate"));
				jsonObject.put("videoUrl", mHeaderObj.optString("url"));
				jsonObject.put("title", mHeaderObj.optString("title"));
				VideoCacheUtil.saveVideoCacheJsonArray(this, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isNewDown) {
			mDownloadManager.download(info);
		}
	}
	
	/**
	 * Both paths are made canonical, resolving ".." and symbolic links, and the target must then
	 * start with the base plus a separator. For example, /c/v/a is inside base /c/v, but /c/vx/a
	 * is not, because it lacks the prefix "/c/v/". The base path itself also fails, and any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void sendDownloadMsg() {
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}
	
	/**
	 * 点击下载
	 * @param v
	 */
	public void onDownloadClick(View v) {
		// Without login this opens the login screen. Otherwise it starts the download and hides
		// the button, whether or not createDownload actually queued anything.
		if (!DataLoader.getInstance().isLogin()) {
			startActivity(new Intent(OnlineTeachingDetailActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else {
			createDownload();
			findViewById(R.id.download_layout).setVisibility(View.GONE);
			sendDownloadMsg();
		}
	}

	public void onPlayClick(View v) {
		// Plays the local file only when the record found at header build time has completed; in
		// every other case it plays from the item's URL.
		if(mDownloadInfo != null && mDownloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED) {
			VideoPlayActivity.startLocalTargetActivity(this, mDownloadInfo.getPath());
		} else {
			VideoPlayActivity.startTargetActivity(this, mHeaderObj.optString("url"));
		}
	}

	public void onPraiseClick(View view) {
		if (!DataLoader.getInstance().isLogin()) {
			startActivity(new Intent(OnlineTeachingDetailActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else {
			// Sends type 1 when the item is not yet liked and 0 when it already is. The local like
			// status flips only when the ChangeLikes result arrives.
			int type = 1;
			if (mHeaderObj.optInt("likesStatus") == 1) {
				type = 0;
			}
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_OnlineTeach_ChangeLikes, DataLoader.getInstance().teachingOnlinePraise(getIntent().getStringExtra("id"), type),
					this);
		}
	}

	public void onSendClick(View v) {
		// Login is checked first, then connectivity. Text longer than 300 characters is rejected
		// before any request is made.
		if (!DataLoader.getInstance().isLogin()) {
			new AlertDialog.Builder(this).setCancelable(false).setMessage(getResources().getString(R.string.login_notify)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(OnlineTeachingDetailActivity.this, LoginActivity.class));
					overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				}
			}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
		} else {
			if (!Utils.isInternetAvaiable(this)) {
				Toast.makeText(this, getResources().getString(R.string.internet_avaiable_false), Toast.LENGTH_SHORT).show();
			} else {
				String comment = mCommentSpecialView.getEditView().getText().toString();
				if (comment.length() > 300) {
					Toast.makeText(this, getResources().getString(R.string.publish_content_up), Toast.LENGTH_SHORT).show();
				} else {
					showDialogCustom(1001);
					HashMap<String, Object> params = new HashMap<String, Object>();
					// A reply sends toUserId, the tapped comment's id as resourceId and the fixed
					// resourceType "6". A top-level comment sends the item's resourceType and the
					// intent's id.
					if (mCommentReplyUserId != null) {
						params.put("toUserId", mCommentReplyUserId);
						params.put("resourceType", "6");
						params.put("resourceId", mCommentReplyId);
					} else {
						params.put("resourceType", mHeaderObj.optString("resourceType"));
						params.put("resourceId", getIntent().getStringExtra("id"));
					}
					// The content is passed through EmojiUtils.convertToUnicode before it is sent.
					params.put("content", EmojiUtils.convertToUnicode(comment));
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussSendDiscussion, params, OnlineTeachingDetailActivity.this);
				}
			}
		}
	}

	/**
	 * The footer is created once and added hidden; its data is refreshed on every call.
	 * resourceType must be a numeric string, because Integer.parseInt throws for anything else,
	 * including the empty string optString returns for a missing key.
	 */
	private void addFooterView() {
		if (mFooterView == null) {
			mFooterView = new CommentFooterView(this);
			Utils.setViewStatus(mFooterView, View.GONE);
			if (mListView != null) {
				// The footer is added as a non-selectable list item.
				mListView.addFooterView(mFooterView, null, false);
			}
		}
		mFooterView.setData(mHeaderObj, Integer.parseInt(mHeaderObj.optString("resourceType")));
	}

	/**
	 * The footer shows only when there are more comments than the three the adapter displays, for
	 * example 4 or more; it is hidden for 3 or fewer, or when there is no data.
	 */
	private void setFooterViewStatu() {
		if (mFooterView != null) {
			if (mCommentArr != null && mCommentArr.length() > 3) {
				Utils.setViewStatus(mFooterView, View.VISIBLE);
			} else {
				Utils.setViewStatus(mFooterView, View.GONE);
			}
		}
	}

	/**
	 * Any failure is caught and printed, such as a null mHeaderView before the header is built,
	 * leaving the label unchanged; a missing discussionNum shows as 0.
	 */
	private void setCommentNum() {
		try {
			((TextView) mHeaderView.findViewById(R.id.tv_comment_num)).setText(String.format(getResources().getString(R.string.unlinkage_info_comment_title), (mHeaderObj.optInt("discussionNum", 0) + "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Null, Error, Exception and String results are failures that remove the dialog, and the
		// last three are shown in an alert; any other result is handled by task type below.
		if (result == null) {
			// 处理null return
			removeDialogCustom();
		} else if (result instanceof Error) {
			removeDialogCustom();
			com.zc.hsxy.phaset.deals.Utils.alertDialogSetResultOK(this, ((Error) result).getMessage());
		} else if (result instanceof Exception) {
			removeDialogCustom();
			com.zc.hsxy.phaset.deals.Utils.alertDialogSetResultOK(this, ((Exception) result).getMessage());
		} else if (result instanceof String) {
			removeDialogCustom();
			com.zc.hsxy.phaset.deals.Utils.alertDialogSetResultOK(this, (String) result);
		} else {
			switch (type) {
			case TaskOrMethod_OnlineTechInfo:
				if (result instanceof JSONObject && ((JSONObject) result).has("item")) {
					// Once the detail arrives, the item becomes mHeaderObj and the whole list is
					// built. The dialog stays up for the comment list request that initListView
					// issues.
					mHeaderObj = ((JSONObject) result).optJSONObject("item");
					initListView();
				} else {
					removeDialogCustom();
				}
				break;
			case TaskOrMethod_DiscussListDiscussions:
				removeDialogCustom();
				if (result instanceof JSONObject && ((JSONObject) result).has("items")) {
					// mCommentArr is replaced only when the result has items; otherwise the
					// previous comments remain shown.
					mCommentArr = ((JSONObject) result).optJSONArray("items");
					EmojiUtils.replaceEmoji(mCommentArr);
				}
				setFooterViewStatu();
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				break;
			case TaskOrMethod_DiscussSendDiscussion:
				// The reply target is cleared as soon as a send result reaches this case, whether
				// or not it contains the new item.
				mCommentReplyUserId = null;
				mCommentReplyId = null;
				removeDialogCustom();
				if (result instanceof JSONObject && ((JSONObject) result).has("item")) {
					JSONObject item = ((JSONObject) result).optJSONObject("item");
					EmojiUtils.replaceEmoji(item);
					// The new comment goes to the top of the array and the count is incremented
					// locally instead of reloading the list.
					mCommentArr = DataLoader.getInstance().insertStacktop(mCommentArr, item);
					try {
						mHeaderObj.put("discussionNum", mHeaderObj.optInt("discussionNum", 0) + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					setCommentNum();
				}
				if (mCommentSpecialView != null) {
					mCommentSpecialView.resetCustomEditview(OnlineTeachingDetailActivity.this);
				}
				setFooterViewStatu();
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				break;
			case TaskOrMethod_DiscussDeleteDiscussion:
				removeDialogCustom();
				// Removes the index stored by OnListCommentClick and decrements the count locally;
				// nothing is removed when the array is null or empty.
				if (mCommentArr != null && mCommentArr.length() > 0) {
					Utils.removeIndex(mCommentArr, mCommentDeleteIndex);
					try {
						mHeaderObj.put("discussionNum", mHeaderObj.optInt("discussionNum", 0) - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					setCommentNum();
				}
				setFooterViewStatu();
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				break;
			case TaskOrMethod_OnlineTeach_ChangeLikes:
				// The like status is toggled locally, and the count comes from the server's
				// likesNum, with negatives clamped, so -1 shows 0.
				if (result instanceof JSONObject && mHeaderObj != null) {
					try {
						if (mHeaderObj.optInt("likesStatus") == 1) {
							mHeaderObj.put("likesStatus", 0);
						} else {
							mHeaderObj.put("likesStatus", 1);
						}
						int praise = ((JSONObject) result).optInt("likesNum");
						if (praise < 0) {
							praise = 0;
						}
						mHeaderObj.put("likes", praise);
						mHeaderView.findViewById(R.id.tv_praise).setBackgroundResource((mHeaderObj.optInt("likesStatus") == 1 ? R.drawable.dicon_dianzan_per : R.drawable.dicon_dianzan));
						((TextView) mHeaderView.findViewById(R.id.tv_praise_num)).setText(praise + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onGlobalChange(boolean isShowKeyboard) {
		super.onGlobalChange(isShowKeyboard);
		// When the keyboard shows, the editor and its spacer become visible. When it hides, the
		// editor stays while the emoji panel is open; otherwise the editor is reset and hidden
		// along with the spacer.
		if (isShowKeyboard) {
			if (mCommentSpecialView != null && mCommentSpecialView.getVisibility() != View.VISIBLE) {
				mCommentSpecialView.setVisibility(View.VISIBLE);
				findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
			}
		} else {
			if (mCommentSpecialView != null) {
				if (mCommentSpecialView.isEmojiShow()) {
					if (mCommentSpecialView.getVisibility() == View.GONE) {
						mCommentSpecialView.setVisibility(View.VISIBLE);
						findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
					}
				} else {
					if (mCommentSpecialView.getVisibility() == View.VISIBLE) {
						try {
							mCommentSpecialView.resetCustomEditview(OnlineTeachingDetailActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mCommentSpecialView.setVisibility(View.GONE);
						findViewById(R.id.view_nav_buffle).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Carries out the comment reload flagged by the handler, requesting page mPageNo with the
		// same parameters that initListView uses.
		if (mIsNeedRefreshComment) {
			mIsNeedRefreshComment = false;
			showDialogCustom(1001);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resourceType", mHeaderObj.optString("resourceType"));
			params.put("resourceId", getIntent().getStringExtra("id"));
			params.put("pageNo", mPageNo);
			params.put("pageSize", "20");
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussListDiscussions, params, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the handler, so the manager stops delivering count changes to this destroyed
		// screen.
		NewPhaseMessageManager.getInstance().removeHandlerListenner(mHandler);
	}

	/**
	 * Click handler for a comment row: obj is the comment's sender, postId is the comment's id,
	 * and position is its adapter row.
	 */
	class OnListCommentClick implements View.OnClickListener {

		JSONObject obj;
		String postId;
		int position;

		public OnListCommentClick(JSONObject obj, String postId, int position) {
			this.obj = obj;
			this.postId = postId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (obj != null) {
				String userId = DataLoader.getInstance().getHeaderUsetId();
				// Login is judged here by whether the stored user id is non-empty, rather than by
				// isLogin().
				if (userId == null || userId.length() == 0) {
					new AlertDialog.Builder(OnlineTeachingDetailActivity.this).setCancelable(false).setMessage(getResources().getString(R.string.login_notify)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(OnlineTeachingDetailActivity.this, LoginActivity.class));
							overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
						}
					}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
				} else {
					// Tapping one's own comment offers a delete and hides the keyboard. The row
					// index is stored now and read when the delete result arrives.
					if (obj.optString("id").equalsIgnoreCase(userId)) {
						mCommentDeleteIndex = position;

						new AlertDialog.Builder(OnlineTeachingDetailActivity.this).setMessage(R.string.comment_detele).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								showDialogCustom(1001);
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("discussionId", postId);
								DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussDeleteDiscussion, params, OnlineTeachingDetailActivity.this);
							}
						}).setNegativeButton(R.string.cancel, null).show();

						if (mCommentSpecialView != null) {
							mCommentSpecialView.hideKeyBoard(OnlineTeachingDetailActivity.this);
						}

					} else {
						// Tapping another user's comment stores the reply target, then focuses the
						// editor with a hint naming that user and clears its text.
						mCommentReplyUserId = obj.optString("id");
						mCommentReplyId = postId;

						if (mCommentSpecialView != null) {
							mCommentSpecialView.requestFouce();
							mCommentSpecialView.setEditViewHint(String.format(getResources().getString(R.string.custom_reply_user), obj.optString("nickName")));
							mCommentSpecialView.setEditViewText("");
						}
					}
				}
			}
		}
	}
}
