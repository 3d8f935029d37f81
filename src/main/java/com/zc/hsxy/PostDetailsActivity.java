/*
 * Shows one post and its latest comments, and lets the reader comment, reply, delete their own
 * comments, favorite, forward and report. onCreate only requests the post. When it arrives,
 * taskFinished stores it in mHeaderObj and calls initListView, which builds the header, the
 * three-row adapter and the footer, then asks for the comment list unless commenting is disabled.
 * Later responses in taskFinished replace or edit mCommentArr, adjust the "discussionNum" kept
 * inside mHeaderObj, and refresh the list. mCommentReplyUserId and mCommentReplyId decide whether
 * a send is a reply or a top-level comment, and mCommentDeleteIndex carries the row chosen for
 * deletion until the delete result returns.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.CommentSpecialView;
import com.priledor.ConsumeTextView;
import com.priledor.CustomWebView;
import com.priledor.ImageListGroup;
import com.priledor.Mdialog;
import com.priledor.TouchableSpan;
import com.priledor.emoji.EmojiTextView;
import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.model.UMShareBuilder;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.umeng.socialize.UMShareAPI;
import com.util.AutoGallery;
import com.util.ContentAdapter;
import com.util.PageGuide;
import com.util.Utils;
import com.zc.hsxy.phaset_unlinkage.CommentFooterView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail screen for the post named by the "id" intent extra; the "resouceType" extra, defaulting
 * to 9, is the resource type used when listing comments, commenting and favoriting.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PostDetailsActivity extends BaseActivity {

	// 基本控件
	private ListView mListView;

	/**
	 * Set only when the post's "type" is 1, so every lifecycle method checks it for null.
	 */
	CustomWebView mCustomWebView;
	/**
	 * Assigned only when the post has an "images" key.
	 */
	ImageListGroup mImageListGroup;
	/**
	 * Not changed anywhere in this class, so every list request asks for page 1.
	 */
	private int mPageNo = 1;
	private AutoGallery mAutoGallery;
	private ContentAdapter mListAdapter;
	// 头部内容元素
	private View mHeaderView;
	/**
	 * The "item" object of the post response. It is null until that response arrives, or if the
	 * response has no "item". Its "discussionNum" and "favoriteStatus" values are also changed
	 * locally after comment and favorite results.
	 */
	private JSONObject mHeaderObj;
	private JSONArray mImagesPathList;

	/**
	 * Comment list from the server, with newly sent comments inserted at the front. The adapter
	 * shows at most its first three entries.
	 */
	private JSONArray mCommentArr;
	/**
	 * Both reply fields null means the next send comments on the post itself. Tapping another
	 * user's comment sets them, and a send result or an editor reset clears them.
	 */
	private String mCommentReplyUserId = null;
	private String mCommentReplyId = null;
	/**
	 * Visible only while there are more than three comments, because the list itself shows three.
	 */
	private CommentFooterView mFooterView;
	private CommentSpecialView mCommentSpecialView;
	/**
	 * Row recorded when the delete dialog opens and read when the delete result arrives.
	 */
	private int mCommentDeleteIndex = 0;
	private PageGuide mPageGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_postdetails);
		setTitleText(R.string.postdetails_title);
		mMainLayout.findViewById(R.id.ico_share).setVisibility(View.VISIBLE);

		// Loading dialog. For the post request it stays up until the comment list response
		// dismisses it, or until initListView dismisses it when commenting is off.
		showDialogCustom(1001);
		// 获取文章详情
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The same "id" extra is later the resource id for listing and sending comments.
		params.put("postId", getIntent().getStringExtra("id"));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_hobbygroupGetPost, params, this);
		// The handler is kept in mHandler so onDestroy can unregister this exact instance from the
		// message manager.
		NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages whose obj is null or an empty array are ignored before the what code is
				// read.
				Object[] objs = (Object[]) msg.obj;
				if (objs == null || objs.length == 0) {
					return;
				}
				switch (msg.what) {
				// Code 2 carries a new comment count in objs[0]. The header count updates at once,
				// and the flag makes onResume reload the comment list.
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
	}

	/**
	 * Must run after mListView is assigned and after mHeaderObj is loaded. The header is added
	 * before initListView sets the adapter.
	 */
	private void initHeaderView() {
		mHeaderView = View.inflate(this, R.layout.listcell_postdetails_header, null);
		mHeaderView.setFocusable(true);
		mHeaderView.requestFocus();
		mListView.addHeaderView(mHeaderView, null, false);
		// Tapping the header cancels a pending reply by resetting the editor and clearing the
		// reply target.
		mHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCommentSpecialView != null) {
					mCommentSpecialView.resetCustomEditview(PostDetailsActivity.this);
					mCommentReplyUserId = null;
					mCommentReplyId = null;
				}
			}
		});
		if (mHeaderObj != null) {
			String owner = "";
			String img = "";
			if (mHeaderObj.has("user")) {

				JSONObject user = mHeaderObj.optJSONObject("user");

				if (user != null) {
					owner = user.optString("nickName");
					img = user.optString("headImage");
				}

			}

			// Long nicknames are cut to ten characters plus "...": a twelve-character name keeps
			// its first ten.
			if (!Utils.isTextEmpty(owner) && owner.length() > 10) {
				owner = owner.substring(0, 10) + "...";
			}
			((TextView) mHeaderView.findViewById(R.id.textview_owner)).setText(owner);
			((TextView) mHeaderView.findViewById(R.id.textview_ownerdate)).setText(Utils.getAlmostTime(this,
					mHeaderObj.optLong("createDate")));
			setCommentNum();
			// Any failure loading the avatar, including an Error, is swallowed so the rest of the
			// header still fills in.
			try {
				ImageLoader.getInstance().displayImage(img, (ImageView) mHeaderView.findViewById(R.id.imageview),
						ImageLoaderConfigs.displayImageOptionsRound);
			} catch (Exception | Error e) {
			}
			String intro="";
			// A missing "type" counts as 2. Type 1 shows the web view, and any other value shows
			// the title and emoji text. Both prefer "content" and fall back to "intro".
			switch (mHeaderObj.optInt("type", 2)) {
			case 1://webview
				mHeaderView.findViewById(R.id.webview).setVisibility(View.VISIBLE);
				mHeaderView.findViewById(R.id.group_details_type2).setVisibility(View.GONE);
				mCustomWebView = ((CustomWebView) mHeaderView.findViewById(R.id.webview));
				mCustomWebView.setVisibility(View.VISIBLE);
				if (mHeaderObj.has("content")) {
					intro = mHeaderObj.optString("content");
				} else {
					intro = mHeaderObj.optString("intro");
				}
				break;
			case 2: // 普通文本
			default:

				mHeaderView.findViewById(R.id.webview).setVisibility(View.GONE);
				mHeaderView.findViewById(R.id.group_details_type2).setVisibility(View.VISIBLE);
				((TextView) mHeaderView.findViewById(R.id.textview_title)).setText(mHeaderObj.optString("name"));
				String s =mHeaderObj.has("content") ? mHeaderObj.optString("content") : mHeaderObj.optString("intro");
				((EmojiTextView) mHeaderView.findViewById(R.id.textview_content)).setEmojiText(EmojiUtils.convertToTag(s));
				break;
			}
			// For a web-view post, the web view gets the online image list before its HTML loads.
			// The image group then takes the web view's list as its local list and receives the
			// full data afterwards.
			if (mHeaderObj.has("images")) {
				mImagesPathList = mHeaderObj.optJSONArray("images");
				mImageListGroup = (ImageListGroup) mHeaderView.findViewById(R.id.group_imglist);
				if(mCustomWebView != null){
					mCustomWebView.setOnlineImgList(mImagesPathList);
					mCustomWebView.loadUrlHtml(PostDetailsActivity.this, intro);
					mImageListGroup.setLocalImgList(mCustomWebView.getOnLineImgList());
				}
				mImageListGroup.setData(this, mImagesPathList);
				
			} else {
				// With no images, only type 1 posts load HTML; text posts were already filled in
				// the switch.
				if(mCustomWebView != null)
				mCustomWebView.loadUrlHtml(PostDetailsActivity.this, intro);
			}
		}

		// The comment editor lives in the activity layout, not in the list header.
		mCommentSpecialView = (CommentSpecialView) findViewById(R.id.view_comment_special);
		// Comments are hidden only when "allowComment" is present and false; a missing key leaves
		// both entry points visible.
		if (mHeaderObj != null && mHeaderObj.has("allowComment") && !mHeaderObj.optBoolean("allowComment")) {
			mHeaderView.findViewById(R.id.group_comment).setVisibility(View.GONE);
			findViewById(R.id.group_comment_default).setVisibility(View.GONE);
		} else {
			findViewById(R.id.group_comment_default).setVisibility(View.VISIBLE);
			mHeaderView.findViewById(R.id.group_comment).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.group_comment_default).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mCommentSpecialView != null) {
					mCommentSpecialView.requestFouce();
				}
			}
		});
		// The editor's send button goes through onSendClick, so its login, network and length
		// checks apply.
		mCommentSpecialView.setOnSendListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PostDetailsActivity.this.onSendClick(view);
			}
		});
		// Resetting the editor clears the reply target, so the next send becomes a top-level
		// comment.
		mCommentSpecialView.setOnResetViewListener(new CommentSpecialView.OnResetViewListener() {
			@Override
			public void onResetView() {
				mCommentReplyUserId = null;
				mCommentReplyId = null;
			}
		});
	}

	/**
	 * Runs once, from the post result. It builds the header first, then the adapter and footer,
	 * and then starts the comment request.
	 */
	private void initListView() {
		mListView = (ListView) findViewById(R.id.pullto_listview);
		initHeaderView();
		mListView.setAdapter(mListAdapter = new ContentAdapter() {

			// Caps the row count at three: 5 comments give 3 rows, 2 give 2, and a null or empty
			// array gives 0.
			@Override
			public int getCount() {
				int i = 0;
				if (mCommentArr != null && mCommentArr.length() > 0) {
					if (mCommentArr.length() <= 3) {
						i = mCommentArr.length();
					} else {
						i = 3;
					}
				}
				return i;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(PostDetailsActivity.this, R.layout.listcell_postdetails, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				}
				// The position is always below three, so it indexes the first entries of
				// mCommentArr.
				final JSONObject obj = mCommentArr.optJSONObject(position);
				if (obj != null) {
					JSONObject fromUserObj = null;
					JSONObject toUserObj = null;
					String fromUserName = null;
					String toUserName = null;
					// Text, date, avatar and listeners are set only for comments that have a
					// "fromUser" object.
					if (obj.has("fromUser")) {
						fromUserObj = obj.optJSONObject("fromUser");
						fromUserName = fromUserObj.optString("nickName");
					}

					if (fromUserObj != null) {
						// A "toUser" object switches to the three-argument reply format (sender,
						// recipient, content); otherwise the two-argument format is used.
						if (obj.has("toUser")) {
							toUserObj = obj.optJSONObject("toUser");
							toUserName = toUserObj.optString("nickName");;
						}
						SpannableString spanName;
						if (toUserObj != null) {
							String finalComment = String.format(getResources().getString(R.string.comment_reply_more), fromUserName,toUserName,obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));
							TouchableSpan touchableSpan1 = new TouchableSpan(PostDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan1.setPressString(fromUserName);
							touchableSpan1.setPressUserId(fromUserObj.optString("id"));
							// The sender's clickable span starts where the sender's name first
							// appears in the formatted text.
							spanName.setSpan(touchableSpan1, finalComment.toString().indexOf(fromUserName),fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							
							TouchableSpan touchableSpan2 = new TouchableSpan(PostDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan2.setPressString(toUserName);
							touchableSpan2.setPressUserId(toUserObj.optString("id"));
							// The recipient's name is searched from offset fromUserName.length()
							// to step past the sender's name. For example, sender "Amy" replying
							// to "Amy" matches the later occurrence when the text opens with the
							// sender's name.
							spanName.setSpan(touchableSpan2,finalComment.toString().indexOf(toUserName, fromUserName.length()), finalComment.toString().indexOf(toUserName, fromUserName.length())+toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							
						} else {
							String finalComment = String.format(getResources().getString(R.string.comment_reply), fromUserName, obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));
							TouchableSpan touchableSpan1 = new TouchableSpan(PostDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan1.setPressString(fromUserName);
							touchableSpan1.setPressUserId(fromUserObj.optString("id"));
							spanName.setSpan(touchableSpan1, finalComment.toString().indexOf(fromUserName),fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						((ConsumeTextView) convertView.findViewById(R.id.textview_title)).setText(spanName,TextView.BufferType.SPANNABLE);
						((ConsumeTextView) convertView.findViewById(R.id.textview_title)).setMovementMethod(ConsumeTextView.LocalLinkMovementMethod.getInstance());
						
						((TextView) convertView.findViewById(R.id.textview_date)).setText(Utils.friendlyTime(
								PostDetailsActivity.this, obj.optLong("createDate")));
						// Avatar and tap target both use the sender, not the recipient.
						ImageLoader.getInstance().displayImage(fromUserObj.optString("headImage"),
								((ImageView) convertView.findViewById(R.id.imageview)),
								ImageLoaderConfigs.displayImageOptionsRound);
						// Avatar tap: when logged out it shows a notice and opens login. Otherwise
						// it opens the own-account screen for the current user's id, or the person
						// page with the sender's id.
						convertView.findViewById(R.id.group_imageview).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (!DataLoader.getInstance().isLogin()) {
											Toast.makeText(PostDetailsActivity.this,
													getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT)
													.show();
											startActivity(new Intent(PostDetailsActivity.this, LoginActivity.class));
											overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
										} else {
											String id = null;
											try {
												// If "fromUser" cannot be read, the exception is
												// swallowed, id stays null and nothing opens.
												id = obj.optJSONObject("fromUser").optString("id");
											} catch (Exception e) {
											}

											if (id != null) {
												Intent intent;
												if (id.equalsIgnoreCase(DataLoader.getInstance().getHeaderUsetId())) {
													intent = new Intent(PostDetailsActivity.this, MyAccountActivity.class);
												} else {
													intent = new Intent(PostDetailsActivity.this, PersonPageActivity.class);
													intent.putExtra("id", id);
												}
												startActivity(intent);
											}
										}

									}
								});

						// Tapping the comment body passes the sender object, the comment's own id
						// and the row position.
						convertView.findViewById(R.id.group_content).setOnClickListener(new OnListCommentClick(fromUserObj, obj.optString("id"), position));
					}
				}

				return convertView;
			}
		});
		addFooterView();
		// With commenting off no list request is made, so the loading dialog started in onCreate
		// is dismissed here.
		if (mHeaderObj != null && mHeaderObj.has("allowComment") && !mHeaderObj.optBoolean("allowComment")) {
			removeDialogCustom();
		} else {
			startGetDiscussList();
		}

	}

	/**
	 * obj is the comment's sender, the field named postId holds the comment's own id, and position
	 * is its row.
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
				if (userId != null && userId.length() != 0) {
					// The sender's id is compared with the logged-in user's id, ignoring case. A
					// match offers deletion; anyone else's comment starts a reply.
					if (obj.optString("id").equalsIgnoreCase(userId)) {
						// Stored before the dialog so the delete result handler removes this row.
						mCommentDeleteIndex = position;
						new AlertDialog.Builder(PostDetailsActivity.this).setMessage(R.string.comment_detele)
								.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										showDialogCustom(1001);
										HashMap<String, Object> params = new HashMap<String, Object>();
										// The comment's id is sent as "discussionId".
										params.put("discussionId", postId);
										DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussDeleteDiscussion, params,
												PostDetailsActivity.this);
									}
								}).setNegativeButton(R.string.cancel, null).show();

						// The editor is reset as soon as the dialog is shown, whether or not the
						// user later confirms.
						if (mCommentSpecialView != null) {
							mCommentSpecialView.resetCustomEditview(PostDetailsActivity.this);
						}

					} else {
						// Reply target: the sender's id becomes the recipient, and the comment's
						// id becomes the resource. The hint names the sender and any typed text is
						// cleared.
						mCommentReplyUserId = obj.optString("id");
						mCommentReplyId = postId;
						if (mCommentSpecialView != null) {
							mCommentSpecialView.requestFouce();
							mCommentSpecialView.setEditViewHint(String.format(getResources().getString(R.string.custom_reply_user), obj.optString("nickName")));
							mCommentSpecialView.setEditViewText("");
						}

					}
				} else {
					// An empty or missing user id counts as logged out, and confirming this dialog
					// opens the login screen.
					new AlertDialog.Builder(PostDetailsActivity.this).setCancelable(false).setMessage(getResources().getString(R.string.login_notify))
							.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(PostDetailsActivity.this, LoginActivity.class));
									overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
								}
							}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
				}
			}
		}
	};

	/**
	 * The footer is created and attached only once. Later calls only re-bind it to the current
	 * mHeaderObj with the value 9.
	 */
	private void addFooterView() {
		if (mFooterView == null) {
			mFooterView = new CommentFooterView(this);
			Utils.setViewStatus(mFooterView, View.GONE);
			if (mListView != null) {
				mListView.addFooterView(mFooterView, null, false);
			}
		}
		mFooterView.setData(mHeaderObj, 9);
	}

	/**
	 * Shown when there are four or more comments, for example 4 comments make it visible and 3
	 * hide it.
	 */
	private void setFooterViewStatu() {
		if (mFooterView != null) {
			if ((mCommentArr != null) && (mCommentArr.length() > 3)) {
				Utils.setViewStatus(mFooterView, View.VISIBLE);
			} else {
				Utils.setViewStatus(mFooterView, View.GONE);
			}
		}
	}

	/**
	 * Requests page mPageNo with pageSize "6". The resource type comes from the "resouceType"
	 * extra with default 9, and the resource id from the "id" extra.
	 */
	private void startGetDiscussList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("resourceType", getIntent().getIntExtra("resouceType", 9));
		params.put("resourceId", getIntent().getStringExtra("id"));
		params.put("pageNo", mPageNo);
		params.put("pageSize", "6");
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_DiscussListDiscussions, params, this);
	}

	/**
	 * Does nothing until the post has loaded. Otherwise it opens the share panel with favorite,
	 * forward and report actions.
	 */
	public void onShareClick(View view) {
		if (mHeaderObj != null) {
			(new UMShareBuilder(this)).customSharePlatform(this.mHeaderObj, 3, 0).setOnFavoriteClick(new View.OnClickListener() { // 收藏
				public void onClick(View v) {

					String id = DataLoader.getInstance().getHeaderUsetId();
					if ((id == null) || (id.length() == 0)) {
						Toast.makeText(PostDetailsActivity.this, PostDetailsActivity.this.getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT).show();
						PostDetailsActivity.this.startActivity(new Intent(PostDetailsActivity.this, LoginActivity.class));
						PostDetailsActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
					}else if(mHeaderObj.has("favoriteStatus")&&mHeaderObj.optString("favoriteStatus").equalsIgnoreCase("0")){
						Toast.makeText(PostDetailsActivity.this, PostDetailsActivity.this.getResources().getString(R.string.favorite_already), Toast.LENGTH_SHORT).show();
					} else {
							PostDetailsActivity.this.showDialogCustom(1001);
							HashMap<String, Object> params = new HashMap<String, Object>();
							// The resource type is sent as a string here, while the list and send
							// requests send it as an int.
							params.put("resourceType", "" + PostDetailsActivity.this.getIntent().getIntExtra("resouceType", 9));
							params.put("resourceIds", PostDetailsActivity.this.mHeaderObj.optString("id"));
							params.put("statuses", "0");
							DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteApply, params, PostDetailsActivity.this);
						}
				}
			}).setOnFriendClick(new View.OnClickListener() { // 转发
				public void onClick(View v) {
					String id = DataLoader.getInstance().getHeaderUsetId();
					if ((id == null) || (id.length() == 0)) {
						Toast.makeText(
								PostDetailsActivity.this,
								PostDetailsActivity.this.getResources().getString(R.string.login_notify),
								Toast.LENGTH_SHORT).show();
						PostDetailsActivity.this.startActivity(new Intent(PostDetailsActivity.this, LoginActivity.class));
						PostDetailsActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
					} else {
						// Forwarding opens the contact list without passing the post.
						PostDetailsActivity.this.startActivity(new Intent(PostDetailsActivity.this, ContactListActivity.class));
					}
				}
			}).setOnReportClick(new View.OnClickListener() { // 举报
				public void onClick(View v) {
					if (!DataLoader.getInstance().isLogin()) {
						new AlertDialog.Builder(PostDetailsActivity.this).setCancelable(false)
								.setMessage(PostDetailsActivity.this.getResources().getString(R.string.login_notify))
								.setPositiveButton(PostDetailsActivity.this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										PostDetailsActivity.this.startActivity(new Intent(PostDetailsActivity.this, LoginActivity.class));
										PostDetailsActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
									}
								})
								.setNegativeButton(PostDetailsActivity.this.getResources().getString(R.string.cancel), null).show();
					} else {
						// The dialog gets the current reply-target user id, which is null when no
						// reply is pending, together with the post id.
						Mdialog mdialog = new Mdialog(PostDetailsActivity.this, PostDetailsActivity.this.mCommentReplyUserId,PostDetailsActivity.this.getIntent().getStringExtra("id"));

						mdialog.setCancelable(true);
						 mdialog.show();
					}
				}
			});
		}
	}

	/**
	 * Checks run in order: logged in, then network available, then length. Only after all three is
	 * the request sent.
	 */
	public void onSendClick(View v) {
		if (!DataLoader.getInstance().isLogin()) {
			new AlertDialog.Builder(PostDetailsActivity.this).setCancelable(false).setMessage(getResources().getString(R.string.login_notify))
					.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(PostDetailsActivity.this, LoginActivity.class));
							overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
						}
					}).setNegativeButton(getResources().getString(R.string.cancel), null).show();

			return;
		} else if (!Utils.isInternetAvaiable(this)) {
			Toast.makeText(PostDetailsActivity.this, getResources().getString(R.string.internet_avaiable_false), Toast.LENGTH_SHORT).show();
			return;
		} else {
			String comment = mCommentSpecialView.getEditView().getText().toString();
			// Text over 300 characters is rejected; exactly 300 is sent.
			if (comment.length() > 300) {
				Toast.makeText(PostDetailsActivity.this, getResources().getString(R.string.publish_content_up), Toast.LENGTH_SHORT).show();
				return;
			} else {
				showDialogCustom(1001);
				HashMap<String, Object> params = new HashMap<String, Object>();
				// A reply is sent with resourceType "6", the target comment's id and toUserId.
				// Otherwise the post's type and id are used.
				if (mCommentReplyUserId != null) {
					params.put("toUserId", mCommentReplyUserId);
					params.put("resourceType", "6");
					params.put("resourceId", mCommentReplyId);
				} else {
					params.put("resourceType", getIntent().getIntExtra("resouceType", 9));
					params.put("resourceId", getIntent().getStringExtra("id"));
				}
				// Emoji are converted to unicode form for sending. The response item is converted
				// back with replaceEmoji before display.
				String unicode = EmojiUtils.convertToUnicode(comment);
				params.put("content", unicode);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussSendDiscussion, params, this);
			}

		}
	}

	/**
	 * Author avatar tap, routed the same way as a comment avatar but using the post's "user"
	 * object.
	 */
	public void onHeaderImgClick(View view) {
		if (!DataLoader.getInstance().isLogin()) {
			Toast.makeText(
					PostDetailsActivity.this,
					PostDetailsActivity.this.getResources().getString(R.string.login_notify),
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(PostDetailsActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else {
			if (mHeaderObj != null && mHeaderObj.has("user")) {
				String id = mHeaderObj.optJSONObject("user").optString("id");

				Intent intent;
				if (id.equalsIgnoreCase(DataLoader.getInstance().getHeaderUsetId())) {
					intent = new Intent(PostDetailsActivity.this, MyAccountActivity.class);
				} else {
					intent = new Intent(PostDetailsActivity.this, PersonPageActivity.class);
					intent.putExtra("id", id);
				}
				startActivity(intent);
			}

		}
	}

	/**
	 * Exceptions are caught and printed. This covers calls made before the post or header exists,
	 * such as a count message arriving early, so the label simply stays unchanged.
	 */
	private void setCommentNum() {
		try {
			((TextView) mHeaderView.findViewById(R.id.tv_comment_num)).setText(String.format(getResources().getString(R.string.unlinkage_info_comment_title), "" + mHeaderObj.optInt("discussionNum",0)));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tapping the overlay behind the editor resets the editor.
	 */
	public void onNavBuffleClick(View view) {
		if (mCommentSpecialView != null) {
			mCommentSpecialView.resetCustomEditview(PostDetailsActivity.this);
		}
	}
	
	/**
	 * When the keyboard opens, the editor and overlay are shown. When it closes, they stay if the
	 * emoji panel is open; otherwise the editor is reset first and then both are hidden.
	 */
	@Override
	protected void onGlobalChange(boolean isShowKeyboard) {
		super.onGlobalChange(isShowKeyboard);
		if (isShowKeyboard) {
			if (mCommentSpecialView != null) {
				if (mCommentSpecialView.getVisibility() != View.VISIBLE) {
					mCommentSpecialView.setVisibility(View.VISIBLE);
					findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
				}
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
							mCommentSpecialView.resetCustomEditview(PostDetailsActivity.this);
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

	/**
	 * The web view is hidden, removed from the main layout, emptied and destroyed. The handler is
	 * then unregistered, and share resources are released.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		  if (mCustomWebView != null) {
			  mCustomWebView.setVisibility(View.GONE);
           if (mMainLayout != null) {
				mMainLayout.removeView(mCustomWebView);
			}
			  mCustomWebView.removeAllViews();
			  mCustomWebView.destroy();
	    }
		NewPhaseMessageManager.getInstance().removeHandlerListenner(mHandler);
		UMShareAPI.get(this).release();
	}

	/**
	 * The flag is cleared before reloading, so one count message causes a single list refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mCustomWebView != null) {
			mCustomWebView.onCusResume();
		}
		if (mIsNeedRefreshComment) {
			mIsNeedRefreshComment = false;
			showDialogCustom(1001);
			startGetDiscussList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mCustomWebView != null) {
			mCustomWebView.onCusPause(PostDetailsActivity.this);
		}
	}

	/**
	 * A null result or an Error only dismisses the loading dialog, with the error message shown as
	 * a toast. Other results are dispatched by task type.
	 */
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (result == null) {
			removeDialogCustom();
		} else if (result instanceof Error) { // 错误处理
			removeDialogCustom();
			try {
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		} else {
			switch (type) {
			// initListView runs even when "item" is missing. In that case mHeaderObj stays null
			// and the header keeps its layout defaults.
			case TaskOrMethod_hobbygroupGetPost:// 获取文章
				if (result instanceof JSONObject) {
					if (((JSONObject) result).has("item")) {
						mHeaderObj = ((JSONObject) result).optJSONObject("item"); // 文章
					}
				}
				initListView();// 初始化列表
				break;
			case TaskOrMethod_DiscussListDiscussions: // 获取评论列表
				removeDialogCustom();
				if (result instanceof JSONObject) {
					if (((JSONObject) result).has("items")) {
						// The whole array is replaced with the page-1 items. replaceEmoji converts
						// their text for display before the adapter refreshes.
						mCommentArr = ((JSONObject) result).optJSONArray("items");
						EmojiUtils.replaceEmoji(mCommentArr);

					}
				}
				setFooterViewStatu();
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				break;
			case TaskOrMethod_DiscussSendDiscussion: // 发表评论
				 // The reply target is cleared before checking the result, so the next send is
				 // top-level even when no item came back.
				 mCommentReplyUserId = null;
				 mCommentReplyId = null;
				removeDialogCustom();
				if (result instanceof JSONObject) {
					if (((JSONObject) result).has("item")) {
						JSONObject item = ((JSONObject) result).optJSONObject("item");
						EmojiUtils.replaceEmoji(item);
						// The new comment is put at the front, so it becomes the first of the
						// three visible rows.
						mCommentArr = DataLoader.getInstance().insertStacktop(mCommentArr, item);
						// Event 12 carries the post id and the local array length, not the
						// server's discussion count.
						EventManager.getInstance().sendMessage(12, getIntent().getStringExtra("id"), mCommentArr.length());
						try {
							// The local count is bumped by one, for example from 7 to 8, and shown
							// again.
							mHeaderObj.put("discussionNum", mHeaderObj.optInt("discussionNum", 0) + 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						setCommentNum();
					}
				}
				if (mCommentSpecialView != null) {
					mCommentSpecialView.resetCustomEditview(PostDetailsActivity.this);
				}
				setFooterViewStatu();
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}

				break;
			case TaskOrMethod_DiscussDeleteDiscussion:// 删除评论
				removeDialogCustom();
				if (mCommentArr != null) {
					// Removes the row recorded when the delete dialog opened, then lowers the
					// count by one.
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
			case TaskOrMethod_FavoriteApply:
				if (mHeaderObj != null) {
					try {
						// Marks the post as favorited, so the favorite action later shows the
						// already-favorited toast.
						mHeaderObj.put("favoriteStatus", "0");
					} catch (Exception e) {
				   }
				}
				removeDialogCustom();
				Toast.makeText(PostDetailsActivity.this,
						getResources().getString(R.string.umeng_favorite_success), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share library.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	String mimeType = "text/html";
	String encoding = "UTF-8";

}
