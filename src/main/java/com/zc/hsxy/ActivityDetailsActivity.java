/*
 * Shows one campus activity's details and joins, favourites, shares and comments on it, all
 * through DataLoader tasks whose results come back to taskFinished. onCreate requests the activity
 * by the intent's "id". The first ActivityGetActivity result stores the activity in mHeaderObj,
 * builds the list and header through initListView, and then fills the header in setHeaderData.
 * Comment send, delete and list results update mCommentListArr and the discussionNum in
 * mHeaderObj, then refresh the adapter, which shows at most three comments. The flags mIsJoin and
 * mIsFavorite record which flow started a FavoriteApply request, so taskFinished can tell how to
 * handle its shared result type.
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
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.ActivityJoinDialog;
import com.priledor.CommentSpecialView;
import com.priledor.ConsumeTextView;
import com.priledor.CustomWebView;
import com.priledor.PullToRefreshListView;
import com.priledor.TouchableSpan;
import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.model.UIHelper;
import com.model.UMShareBuilder;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.umeng.socialize.UMShareAPI;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.phaset_unlinkage.CommentFooterView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityDetailsActivity extends BaseActivity {

	View mHeaderView;
	CustomWebView mCustomWebView;
	String mimeType = "text/html";
	String encoding = "UTF-8";
	CommentSpecialView mCommentSpecialView;
	/**
	 * While non-null, these two hold the reply target: the user and comment being answered.
	 * onSendClick then posts a reply instead of a top-level comment, and every reset or send
	 * clears them.
	 */
	String mCommentReplyUserId = null;
	String mCommentReplyId = null;
	JSONObject mHeaderObj;
	JSONArray mCommentListArr;
	ContentAdapter mListAdapter;
	/**
	 * Row position recorded when the user confirms deleting their own comment; the delete result
	 * removes this index from mCommentListArr, so only one delete can be tracked at a time.
	 */
	int mCommentDeleteIndex = 0;
	int mPageNo = 1;
	PullToRefreshListView mListView;
	private CommentFooterView mFooterView;

	boolean mIsReadMore = false;
	/**
	 * Set when a join or withdraw request is sent. It makes the following ActivityGetActivity
	 * result only refresh the header instead of building the list a second time.
	 */
	boolean mIsJoin = false;
	/**
	 * Set only by the favourite button, so a FavoriteApply result with this flag is treated as a
	 * favourite; without it, the result is treated as a join and the details are reloaded.
	 */
	boolean mIsFavorite = false;
	boolean mIsNotifyToFriends = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_activitydetails);
		setTitleText(R.string.activitydetails_title);
		mMainLayout.findViewById(R.id.ico_share).setVisibility(View.VISIBLE);

		// Opens the loading dialog with id 1001. It stays open until a later taskFinished branch,
		// or the no-comments path in initListView, calls removeDialogCustom.
		showDialogCustom(1001);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("activityId", getIntent().getStringExtra("id"));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ActivityGetActivity, params, ActivityDetailsActivity.this);
		// The handler is kept in mHandler so onDestroy can unregister it; without that, the
		// manager would keep calling into a destroyed activity.
		NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object[] objs = (Object[]) msg.obj;
				// A message whose obj is null or empty carries no count, so it is ignored before
				// the cast of objs[0].
				if (objs == null || objs.length == 0)
					return;
				switch (msg.what) {
				// Message 2 carries the new discussion total in objs[0]. It updates the header
				// count now and marks the comments to be reloaded the next time onResume runs.
				case 2:
					mIsNeedRefreshComment = true;
					int discussionNum = (Integer) objs[0];
					// mHeaderObj is still null if this message arrives before the first details
					// result, so the count is only stored when there is an object to hold it.
					if (mHeaderObj != null) {
						try {
							mHeaderObj.put("discussionNum", discussionNum);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					setCommentNum();
					break;
				}
			}
		});
	}

	/**
	 * Needs mListView to be assigned first, which initListView does just before the call. The
	 * header is added before setAdapter, because ListView on older Android releases accepts header
	 * views only before an adapter is set.
	 */
	private void initHeaderView() {
		mHeaderView = View.inflate(ActivityDetailsActivity.this, R.layout.listcell_activitydetails_header, null);
		mListView.addHeaderView(mHeaderView);

		mCommentSpecialView = (CommentSpecialView) findViewById(R.id.view_comment_special);
		// Closing or resetting the comment bar drops any reply target, so the next send goes to
		// the activity itself.
		mCommentSpecialView.setOnResetViewListener(new CommentSpecialView.OnResetViewListener() {
			@Override
			public void onResetView() {
				mCommentReplyUserId = null;
				mCommentReplyId = null;
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private void setHeaderData() {
		if (mHeaderObj != null) {

			// The date pattern comes from a string resource. A missing startTime or endTime falls
			// back to 0, so it formats as the epoch instead of failing.
			SimpleDateFormat timeFormat = new SimpleDateFormat(getResources().getString(R.string.time_format1));

			((TextView) mHeaderView.findViewById(R.id.textview_title)).setText(mHeaderObj.optString("name"));
			((TextView) mHeaderView.findViewById(R.id.textview_count)).setText(String.format(getString(R.string.activity_apply_number), mHeaderObj.optString("applicants")));
			((TextView) mHeaderView.findViewById(R.id.textview_date)).setText(String.format(getResources().getString(R.string.activitydetails_addresstimeend),
					mHeaderObj.optString("address"), timeFormat.format(new Date(mHeaderObj.optLong("startTime", 0))), timeFormat.format(new Date(mHeaderObj.optLong("endTime", 0)))));

			// setCommentNum reads discussionNum from mHeaderObj, which was just replaced by the
			// server copy.
			setCommentNum();

			((TextView) mHeaderView.findViewById(R.id.textview_title)).setText(mHeaderObj.optString("name"));
			mCustomWebView = (CustomWebView) mHeaderView.findViewById(R.id.webview);
			mCustomWebView.loadUrlHtml(this, mHeaderObj.optString("introduction"));

			// Re-enables the join button before the status switch because this method runs again
			// after every join or withdraw. Only the branches that disable it should leave it
			// disabled.
			mHeaderView.findViewById(R.id.textview_join).setEnabled(true);

			// startStatus 0 lets the user join; 1, 2 and 8 show a fixed, disabled state label. Any
			// other value leaves the button's look from the last call and keeps it enabled.
			switch (mHeaderObj.optInt("startStatus", 0)) {
			case 0:
				mHeaderView.findViewById(R.id.textview_join).setBackgroundResource(R.drawable.btn_red_button_selector);
				((TextView) mHeaderView.findViewById(R.id.textview_join)).setTextColor(Color.argb(255, 240, 240, 240));
				((TextView) mHeaderView.findViewById(R.id.textview_join)).setText(getResources().getString(R.string.activitydetails_join));
				// applyStatus refines the joinable case. 2 only changes the label and keeps the
				// button enabled, which lets onJoinClick send the withdrawal; 4, 5 and 6 grey the
				// button out and disable it.
				if (mHeaderObj.has("applyStatus")) {
					switch (mHeaderObj.optInt("applyStatus", 0)) {
					case 2:
						((TextView) mHeaderView.findViewById(R.id.textview_join)).setText(getResources().getString(R.string.activitydetails_auditing));
						break;
					case 4:// 已参与
						mHeaderView.findViewById(R.id.textview_join).setBackgroundResource(R.drawable.bg_activity_statu_finish);
						((TextView) mHeaderView.findViewById(R.id.textview_join)).setTextColor(Color.argb(255, 190, 190, 190));
						((TextView) mHeaderView.findViewById(R.id.textview_join)).setText(getResources().getString(R.string.activitydetails_join_already));
						mHeaderView.findViewById(R.id.textview_join).setEnabled(false);
						break;
					case 5:// 已拒绝
						mHeaderView.findViewById(R.id.textview_join).setBackgroundResource(R.drawable.bg_activity_statu_finish);
						((TextView) mHeaderView.findViewById(R.id.textview_join)).setTextColor(Color.argb(255, 190, 190, 190));
						((TextView) mHeaderView.findViewById(R.id.textview_join)).setText(getResources().getString(R.string.activitydetails_refuse));
						mHeaderView.findViewById(R.id.textview_join).setEnabled(false);
						break;
					case 6:
						mHeaderView.findViewById(R.id.textview_join).setBackgroundResource(R.drawable.bg_activity_statu_finish);
						((TextView) mHeaderView.findViewById(R.id.textview_join)).setTextColor(Color.argb(255, 190, 190, 190));
						((TextView) mHeaderView.findViewById(R.id.textview_join)).setText(getResources().getString(R.string.activitydetails_join_partin));
						mHeaderView.findViewById(R.id.textview_join).setEnabled(false);
						break;
					default:
						break;
					}
				}
				break;
			case 1:
				// 进行中
				mHeaderView.findViewById(R.id.textview_join).setEnabled(false);
				mHeaderView.findViewById(R.id.textview_join).setBackgroundResource(R.drawable.bg_activity_statu_going);
				((TextView) mHeaderView.findViewById(R.id.textview_join)).setTextColor(Color.argb(255, 233, 78, 81));
				((TextView) mHeaderView.findViewById(R.id.textview_join)).setText(getResources().getString(R.string.activitylist_going));

				break;
			case 2:
				// 已结束
				mHeaderView.findViewById(R.id.textview_join).setEnabled(false);
				mHeaderView.findViewById(R.id.textview_join).setBackgroundResource(R.drawable.bg_activity_statu_finish);
				((TextView) mHeaderView.findViewById(R.id.textview_join)).setTextColor(Color.argb(255, 190, 190, 190));
				((TextView) mHeaderView.findViewById(R.id.textview_join)).setText(getResources().getString(R.string.activitylist_finish));
				break;
			case 8:
				// 已取消
				mHeaderView.findViewById(R.id.textview_join).setEnabled(false);
				mHeaderView.findViewById(R.id.textview_join).setBackgroundResource(R.drawable.bg_activity_statu_finish);
				((TextView) mHeaderView.findViewById(R.id.textview_join)).setTextColor(Color.argb(255, 190, 190, 190));
				((TextView) mHeaderView.findViewById(R.id.textview_join)).setText(getResources().getString(R.string.activitylist_aborted));
				break;
			default:
				break;
			}

			// The comment entry is hidden only when allowComment is present and false; when the
			// key is missing, commenting stays available.
			if (mHeaderObj != null && mHeaderObj.has("allowComment") && !mHeaderObj.optBoolean("allowComment")) {
				findViewById(R.id.group_comment_default).setVisibility(View.GONE);
			} else {
				findViewById(R.id.group_comment_default).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.group_comment_default).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mCommentSpecialView != null) {
						mCommentSpecialView.requestFouce();
					}
				}
			});
			// Tapping the header abandons a reply in progress, resetting the editor and the reply
			// target together.
			mHeaderView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCommentSpecialView != null) {
						mCommentSpecialView.resetCustomEditview(ActivityDetailsActivity.this);
						mCommentReplyUserId = null;
						mCommentReplyId = null;
					}
				}
			});
		}
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		initHeaderView();

		// getCount returns the number of comments capped at three. For example, 5 comments give 3
		// rows, 2 comments give 2, and a null or empty array gives 0. The footer view covers the
		// rest.
		mListView.setAdapter(mListAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				int i = 3;
				if (mCommentListArr == null || mCommentListArr.length() <= 0) {
					i = 0;
				} else {
					if (mCommentListArr.length() > 3) {
						i = 3;
					} else {
						i = mCommentListArr.length();
					}
				}
				return i;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Row views are recycled, and each bound row resets the text, spans and listeners
				// it uses.
				if (convertView == null) {
					convertView = View.inflate(ActivityDetailsActivity.this, R.layout.listcell_postdetails, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				}
				// optJSONObject returns null for a missing or non-object entry, and such a row is
				// returned without being bound.
				JSONObject obj = mCommentListArr.optJSONObject(position);
				if (obj != null) {
					JSONObject fromUserObj = null;
					JSONObject toUserObj = null;
					String fromUserName = null;
					String toUserName = null;
					if (obj.has("fromUser")) {
						fromUserObj = obj.optJSONObject("fromUser");
						if (fromUserObj != null) {
							fromUserName = fromUserObj.optString("nickName");
						}
					}
					// Only a comment with a fromUser object gets text, spans, an avatar and click
					// handlers.
					if (fromUserObj != null) {
						if (obj.has("toUser")) {
							toUserObj = obj.optJSONObject("toUser");
							if (toUserObj != null) {
								toUserName = toUserObj.optString("nickName");
							}
						}
						SpannableString spanName;
						if (toUserObj != null) {
							// A reply is formatted from the reply template with the author, the
							// target and the content. The emoji conversion happens before the
							// spans are added.
							String finalComment = String.format(getResources().getString(R.string.comment_reply_more), fromUserName, toUserName, obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));
							TouchableSpan touchableSpan1 = new TouchableSpan(ActivityDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan1.setPressString(fromUserName);
							touchableSpan1.setPressUserId(fromUserObj.optString("id"));
							spanName.setSpan(touchableSpan1, finalComment.toString().indexOf(fromUserName), fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							TouchableSpan touchableSpan2 = new TouchableSpan(ActivityDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan2.setPressString(toUserName);
							touchableSpan2.setPressUserId(toUserObj.optString("id"));
							// The target's name is searched for starting at fromUserName.length(),
							// so when both users have the same nickname, for example "Ann" and
							// "Ann", the second span lands on the second occurrence at index 3 or
							// later rather than on the author's name again.
							spanName.setSpan(touchableSpan2, finalComment.toString().indexOf(toUserName, fromUserName.length()),
									finalComment.toString().indexOf(toUserName, fromUserName.length()) + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							String finalComment = String.format(getResources().getString(R.string.comment_reply), fromUserName, obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));
							TouchableSpan touchableSpan1 = new TouchableSpan(ActivityDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan1.setPressString(fromUserName);
							touchableSpan1.setPressUserId(fromUserObj.optString("id"));
							spanName.setSpan(touchableSpan1, finalComment.toString().indexOf(fromUserName), fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						((ConsumeTextView) convertView.findViewById(R.id.textview_title)).setText(spanName, TextView.BufferType.SPANNABLE);
						((ConsumeTextView) convertView.findViewById(R.id.textview_title)).setMovementMethod(ConsumeTextView.LocalLinkMovementMethod.getInstance());
						((TextView) convertView.findViewById(R.id.textview_date)).setText(Utils.friendlyTime(ActivityDetailsActivity.this, obj.optLong("createDate")));
						ImageLoader.getInstance().displayImage(fromUserObj.optString("headImage"), (ImageView) convertView.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptionsRound);
						// Tapping the avatar requires a login. The user's own id, compared
						// case-insensitively, opens their account screen; any other id opens that
						// person's page with the id as an extra.
						convertView.findViewById(R.id.group_imageview).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (!DataLoader.getInstance().isLogin()) {
									presentLoginActivity();
								} else {
									String id = null;
									try {
										// If fromUser is missing, the resulting exception is
										// swallowed and id stays null, so the tap does nothing.
										id = obj.optJSONObject("fromUser").optString("id");
									} catch (Exception e) {
									}
									if (id != null) {
										Intent intent;
										if (id.equalsIgnoreCase(DataLoader.getInstance().getHeaderUsetId())) {
											intent = new Intent(ActivityDetailsActivity.this, MyAccountActivity.class);
										} else {
											intent = new Intent(ActivityDetailsActivity.this, PersonPageActivity.class);
											intent.putExtra("id", id);
										}
										startActivity(intent);
									}
								}
							}
						});
						// The row's content click gets the author object, the comment id and the
						// row position. OnListCommentClick needs all three to reply or delete.
						convertView.findViewById(R.id.group_content).setOnClickListener(new OnListCommentClick(fromUserObj, obj.optString("id"), position));
					}
				}
				return convertView;
			}
		});
		// The footer is attached after the adapter and starts hidden; setFooterViewStatu reveals
		// it once more than three comments exist.
		addFooterView();

		mListView.setRemoreable(false);

		// When comments are disallowed, no comment request is made, so the loading dialog from
		// onCreate is closed here. Otherwise the DiscussListDiscussions result closes it.
		if (mHeaderObj != null && mHeaderObj.has("allowComment") && !mHeaderObj.optBoolean("allowComment")) {
			removeDialogCustom();
		} else {
			// Fetches the first page of up to 20 comments with resourceType 3 and the activity id.
			// Only three of them are shown.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resourceType", "3");
			params.put("resourceId", getIntent().getStringExtra("id"));
			params.put("pageNo", 1);
			params.put("pageSize", "20");
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussListDiscussions, params, ActivityDetailsActivity.this);
		}

	}

	/**
	 * Does nothing until the details have loaded. Sharing and the favourite and friend actions all
	 * read mHeaderObj.
	 */
	public void onShareClick(View view) {
		if (mHeaderObj != null) {
			new UMShareBuilder(ActivityDetailsActivity.this).customSharePlatform(mHeaderObj, 1, 1).setOnFavoriteClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String myId = DataLoader.getInstance().getHeaderUsetId();
					if (myId == null || myId.length() == 0) {
						presentLoginActivity();
					} else {
						// 收藏活动
						if (mHeaderObj.has("favoriteStatus") && mHeaderObj.optString("favoriteStatus").equalsIgnoreCase("0")) {
							Toast.makeText(ActivityDetailsActivity.this, getResources().getString(R.string.favorite_already), Toast.LENGTH_SHORT).show();
							return;
						} else {
							mIsFavorite = true;
							showDialogCustom(1001);
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("resourceType", "3");
							params.put("resourceIds", mHeaderObj.optString("id"));
							// The favourite request uses the same FavoriteApply task as joining,
							// with statuses "0"; mIsFavorite is set first so the result is routed
							// to the favourite branch.
							params.put("statuses", "0");
							DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteApply, params, ActivityDetailsActivity.this);
						}
					}
				}
			}).setOnFriendClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The contacts screen opens only for a logged-in user; a missing or empty user
					// id sends the user to login.
					String myId = DataLoader.getInstance().getHeaderUsetId();
					if (myId == null || myId.length() == 0) {
						presentLoginActivity();
					} else {
						// 联系人
						startActivity(new Intent(ActivityDetailsActivity.this, ContactListActivity.class));
					}
				}
			});
		}
	}

	public void onJoinClick(final View view) {
		String myId = DataLoader.getInstance().getHeaderUsetId();
		if (myId == null || myId.length() == 0) {
			presentLoginActivity();
		} else {

			if (mHeaderObj != null) {
				// The join is refused when the applicants count has reached maxNumber, which
				// defaults to 1000 when absent. For example, 50 applicants with maxNumber 50 shows
				// the full toast and sends nothing.
				if (mHeaderObj.optInt("applicants", 0) >= mHeaderObj.optInt("maxNumber", 1000)) {
					Toast.makeText(ActivityDetailsActivity.this, String.format(getResources().getString(R.string.activitydetails_joincount_max), mHeaderObj.optString("maxNumber")),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// When the current application is under review (applyStatus "2"), the tap
				// withdraws it at once with statuses "3" and no confirmation dialog.
				if (mHeaderObj.has("applyStatus") && mHeaderObj.optString("applyStatus").equalsIgnoreCase("2")) {
					// The button is disabled for 20 ms to absorb a quick double tap. The details
					// reload after the request then sets its lasting state.
					view.setEnabled(false);
					mIsJoin = true;
					showDialogCustom(1001);
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("resourceType", "3");
					params.put("resourceIds", mHeaderObj.optString("id"));
					if (mHeaderObj.has("applyStatus") && mHeaderObj.optString("applyStatus").equalsIgnoreCase("2")) {
						params.put("statuses", "3");
					} else {
						params.put("statuses", "2");
					}
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteApply, params, ActivityDetailsActivity.this);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							view.setEnabled(true);
						}
					}, 20);

				} else {

					// A first-time join goes through a confirmation dialog. Its checkbox value is
					// sent as isInform alongside statuses "2".
					final ActivityJoinDialog dialog = new ActivityJoinDialog(ActivityDetailsActivity.this, mHeaderObj.optString("name"));

					dialog.setOnCheckListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btn_confirm:
								mIsJoin = true;
								showDialogCustom(1001);
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("resourceType", "3");
								params.put("resourceIds", mHeaderObj.optString("id"));
								params.put("statuses", "2");
								params.put("isInform", dialog.getIsCheck());
								DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteApply, params, ActivityDetailsActivity.this);
								break;
							}
						}
					});
					dialog.show();

				}
			}
		}
	}

	private void presentLoginActivity() {
		UIHelper.presentLoginActivity(ActivityDetailsActivity.this);
	}

	/**
	 * Checks in order: not logged in offers a login dialog, no network shows a toast, and text
	 * over 300 characters is rejected. Only then is a request sent.
	 */
	public void onSendClick(View v) {
		if (!DataLoader.getInstance().isLogin()) {
			new AlertDialog.Builder(ActivityDetailsActivity.this).setCancelable(false).setMessage(getResources().getString(R.string.login_notify))
					.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							presentLoginActivity();
						}
					}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
		} else if (!Utils.isInternetAvaiable(this)) {
			Toast.makeText(this, getResources().getString(R.string.internet_avaiable_false), Toast.LENGTH_SHORT).show();
		} else {
			String comment = mCommentSpecialView.getEditView().getText().toString();
			// The 300-character limit is checked on the raw editor text, before emoji are
			// converted for sending.
			if (comment.length() > 300) {
				Toast.makeText(this, getResources().getString(R.string.publish_content_up), Toast.LENGTH_SHORT).show();
			} else {
				showDialogCustom(1001);
				HashMap<String, Object> params = new HashMap<String, Object>();
				// A reply is sent as resourceType 6 against the parent comment's id with toUserId.
				// A top-level comment uses resourceType 3 against the activity id from the intent.
				if (mCommentReplyUserId != null) {
					params.put("toUserId", mCommentReplyUserId);
					params.put("resourceType", "6");
					params.put("resourceId", mCommentReplyId);
				} else {
					params.put("resourceType", "3");
					params.put("resourceId", getIntent().getStringExtra("id"));
				}
				params.put("content", EmojiUtils.convertToUnicode(comment));
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussSendDiscussion, params, ActivityDetailsActivity.this);
			}
		}
	}

	/**
	 * The footer is created and added only once, while setData runs on every call so it follows
	 * the latest mHeaderObj with the limit of three.
	 */
	private void addFooterView() {
		if (mFooterView == null) {
			mFooterView = new CommentFooterView(this);
			Utils.setViewStatus(mFooterView, View.GONE);
			if (mListView != null) {
				mListView.addFooterView(mFooterView, null, false);
			}
		}
		mFooterView.setData(mHeaderObj, 3);
	}

	/**
	 * The footer shows only when there are more comments than the three rows the adapter displays,
	 * for example with 4 or more.
	 */
	private void setFooterViewStatu() {
		if (mFooterView != null) {
			if (mCommentListArr != null && mCommentListArr.length() > 3) {
				Utils.setViewStatus(mFooterView, View.VISIBLE);
			} else {
				Utils.setViewStatus(mFooterView, View.GONE);
			}
		}
	}

	/**
	 * The exception catch covers calls made before the header exists or before mHeaderObj is
	 * loaded, such as an early count message from the handler. In that case the label is left
	 * unchanged.
	 */
	private void setCommentNum() {
		try {
			((TextView) mHeaderView.findViewById(R.id.tv_comment_num)).setText(String.format(getResources().getString(R.string.unlinkage_info_comment_title), ""
					+ mHeaderObj.optInt("discussionNum", 0)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Click handler for a comment row, holding the author object, the comment id and the row
	 * position captured when the row was bound.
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
				// Replying or deleting needs a logged-in user; otherwise a non-cancelable dialog
				// offers the login screen.
				if (userId == null || userId.length() == 0) {
					new AlertDialog.Builder(ActivityDetailsActivity.this).setCancelable(false).setMessage(getResources().getString(R.string.login_notify))
							.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									presentLoginActivity();
								}
							}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
					return;
				}
				// A comment by someone else starts a reply: the reply target is stored and the
				// editor is focused with a hint naming the author and emptied text.
				if (!obj.optString("id").equalsIgnoreCase(userId)) {
					mCommentReplyUserId = obj.optString("id");
					mCommentReplyId = postId;
					if (mCommentSpecialView != null) {
						mCommentSpecialView.requestFouce();
						mCommentSpecialView.setEditViewHint(String.format(getResources().getString(R.string.custom_reply_user), obj.optString("nickName")));
						mCommentSpecialView.setEditViewText("");
					}
				} else {
					// The user's own comment can be deleted. The position is stored before the
					// dialog opens, and the delete result uses it to remove the row.
					mCommentDeleteIndex = position;
					new AlertDialog.Builder(ActivityDetailsActivity.this).setMessage(R.string.comment_detele).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showDialogCustom(1001);
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("discussionId", postId);
							DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussDeleteDiscussion, params, ActivityDetailsActivity.this);
						}
					}).setNegativeButton(R.string.cancel, null).show();
					if (mCommentSpecialView != null) {
						mCommentSpecialView.hideKeyBoard(ActivityDetailsActivity.this);
					}
				}
			}
		}
	}

	/**
	 * Tapping the backdrop behind the comment bar resets the editor, which also clears the reply
	 * target through the reset listener.
	 */
	public void onNavBuffleClick(View view) {
		if (mCommentSpecialView != null) {
			mCommentSpecialView.resetCustomEditview(this);
		}
	}

	/**
	 * When the keyboard opens, the comment bar and its backdrop are shown. When it closes, they
	 * stay visible while the emoji panel is open; otherwise the editor is reset and both are
	 * hidden.
	 */
	@Override
	protected void onGlobalChange(boolean isShowKeyboard) {
		super.onGlobalChange(isShowKeyboard);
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
							mCommentSpecialView.resetCustomEditview(this);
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
	 * Detaches and destroys the web view, unregisters the message handler added in onCreate, and
	 * releases the share API's hold on this activity.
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

	@Override
	protected void onResume() {
		super.onResume();
		if (mCustomWebView != null) {
			mCustomWebView.onCusResume();
		}
		// A count change from the handler while this screen was away triggers a fresh first page
		// of comments when it returns.
		if (mIsNeedRefreshComment) {
			mIsNeedRefreshComment = false;
			showDialogCustom(1001);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resourceType", "3");
			params.put("resourceId", getIntent().getStringExtra("id"));
			params.put("pageNo", 1);
			params.put("pageSize", "20");
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussListDiscussions, params, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCustomWebView != null) {
			mCustomWebView.onCusPause(this);
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {

		super.taskFinished(type, result, isHistory);

		// Ends any refresh indicator for every result, whether it succeeded or failed.
		if (mListView != null) {
			mListView.complete();
		}

		// A null, Error or Exception result aborts the request, clears the favourite flag and
		// closes the dialog. Errors and exceptions show their message.
		if (result == null) {
			mIsFavorite = false;
			removeDialogCustom();
			return;
		} else if (result instanceof Error) {
			mIsFavorite = false;
			removeDialogCustom();
			Toast.makeText(ActivityDetailsActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		} else if (result instanceof Exception) {
			mIsFavorite = false;
			removeDialogCustom();
			Toast.makeText(ActivityDetailsActivity.this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		} else {
			switch (type) {
			case TaskOrMethod_DiscussListDiscussions:
				removeDialogCustom();
				// A result without items keeps the current list, but the footer and adapter are
				// still refreshed.
				if (result instanceof JSONObject && ((JSONObject) result).has("items")) {
					mCommentListArr = ((JSONObject) result).optJSONArray("items");
					EmojiUtils.replaceEmoji(mCommentListArr);
				}
				setFooterViewStatu();
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				break;
			case TaskOrMethod_DiscussSendDiscussion:
				mCommentReplyUserId = null;
				mCommentReplyId = null;
				removeDialogCustom();
				if (result instanceof JSONObject && ((JSONObject) result).has("item")) {
					JSONObject item = ((JSONObject) result).optJSONObject("item");
					EmojiUtils.replaceEmoji(item);
					// The returned comment is added to the list through insertStacktop, and
					// discussionNum is raised by one, for example from 7 to 8, without reloading
					// from the server.
					mCommentListArr = DataLoader.getInstance().insertStacktop(mCommentListArr, item);
					try {
						mHeaderObj.put("discussionNum", mHeaderObj.optInt("discussionNum", 0) + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					setCommentNum();
				}
				setFooterViewStatu();
				if (mCommentSpecialView != null) {
					mCommentSpecialView.resetCustomEditview(this);
				}
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				break;
			case TaskOrMethod_DiscussDeleteDiscussion:
				removeDialogCustom();
				if (mCommentListArr != null) {
					// Removes the row saved in mCommentDeleteIndex and lowers discussionNum by
					// one, for example from 8 to 7.
					Utils.removeIndex(mCommentListArr, mCommentDeleteIndex);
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
				// A favourite result marks favoriteStatus "0" locally so onShareClick blocks
				// repeats. A join result instead reloads the details, keeping the dialog open
				// until that reload returns.
				if (mIsFavorite) {
					mIsFavorite = false;
					if (mHeaderObj != null) {
						try {
							mHeaderObj.put("favoriteStatus", "0");
						} catch (Exception e) {
						}
					}
					removeDialogCustom();
					Toast.makeText(ActivityDetailsActivity.this, getResources().getString(R.string.umeng_favorite_success), Toast.LENGTH_SHORT).show();
				} else {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("activityId", getIntent().getStringExtra("id"));
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ActivityGetActivity, params, ActivityDetailsActivity.this);
				}
				break;
			case TaskOrMethod_ActivityGetActivity:
				// If the result has no item, mHeaderObj keeps its previous value; before the first
				// load that value is null, and setHeaderData then does nothing.
				if (result instanceof JSONObject && ((JSONObject) result).has("item")) {
					mHeaderObj = ((JSONObject) result).optJSONObject("item");
				}
				// A reload after joining only closes the dialog. The first load builds the list
				// and header, which must exist before setHeaderData fills mHeaderView.
				if (mIsJoin) {
					mIsJoin = false;
					removeDialogCustom();
				} else {
					initListView();
				}
				setHeaderData();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share library so its platform callbacks finish after
		// the user returns from sharing.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
