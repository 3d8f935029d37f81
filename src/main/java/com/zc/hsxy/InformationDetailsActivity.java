/*
 * Shows one information item with its HTML body, an optional image carousel and up to three of its
 * comments, and lets the user post, reply to, delete and favorite. onCreate requests the item.
 * When taskFinished receives it, initListView builds the header and the list and, unless comments
 * are disabled, requests the first page of comments. Every server reply comes back through
 * taskFinished, which updates mHeaderObj and mCommentArr and refreshes the adapter. The reply
 * target stays in mCommentReplyUserId and mCommentReplyId until a send, an input reset or a new
 * choice replaces it, and a handler registered with NewPhaseMessageManager updates the comment
 * count and marks the list for reload in onResume.
 */
package com.zc.hsxy;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.CommentSpecialView;
import com.priledor.ConsumeTextView;
import com.priledor.CustomWebView;
import com.priledor.PullToRefreshListView;
import com.priledor.TouchableSpan;
import com.priledor.emoji.EmojiUtils;
import com.priledor.photoview.PhotoViewer;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.model.UMShareBuilder;
import com.model.UmengStatHandler;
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
 *
 * 资讯详情
 *
 */
public class InformationDetailsActivity extends BaseActivity {
	
	/**
	 * 帖子内容容器
	 */
	private View mHeaderView;
	/**
	 * 帖子内容
	 */
	private JSONObject mHeaderObj;
	/**
	 * 帖子评论集合
	 */
	private JSONArray mCommentArr;
	/**
	 * 轮播图
	 */
	private AutoGallery mAutoGallery;
	/**
	 * 自定义webview
	 */
	private CustomWebView mCustomWebView;
	/**
	 * 轮播页码指示
	 */
	private PageGuide mPageGuide;
	/**
	 * 图片地址集合
	 */
	private JSONArray mImagesPathArr;
	/**
	 * 评论弹出控件
	 */
	private CommentSpecialView mCommentSpecialView;
	/**
	 * 评论回复对象的用户Id
	 */
	private String mCommentReplyUserId = null;
	/**
	 * 评论对象Id
	 */
	private String mCommentReplyId = null;
	/**
	 * 评论页码
	 */
	private int mPageNo = 1;
	/**
	 * 帖子评论列表
	 */
	private PullToRefreshListView mListView;
	/**
	 * 帖子评论适配器
	 */
	private ContentAdapter mListAdapter;
	/**
	 * file/text...
	 */
	private String mimeType = "text/html";
	/**
	 * 编码
	 */
	private String encoding = "UTF-8";
	/**
	 * footerview
	 */
	private CommentFooterView mFooterView;
	
	/**
	 * Adapter position of the comment the user chose to delete. It is set before the confirm
	 * dialog and read when the delete reply arrives, so only the most recently chosen row is
	 * removed.
	 */
	private int mCommentDeleteIndex = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The visit event is keyed by the intent's "id" extra, the same id later used as
		// informationId and as the comment resourceId.
		UmengStatHandler.getInstance().statEventVisit(this, "Information_", getIntent().getStringExtra("id"));
		setContentView(R.layout.activity_post_information_details);
		setTitleText(R.string.postdetails_title);
		mMainLayout.findViewById(R.id.ico_share).setVisibility(View.VISIBLE);
		
		//添加handler监听
		NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message is expected to carry an Object[] payload; a null or empty payload
				// is ignored before the switch.
				Object[] objs = (Object[]) msg.obj;
				if(objs == null || objs.length == 0)
					return;
				switch (msg.what) {
				// For what 2 the first element is an Integer comment count. It is written into
				// mHeaderObj when loaded, shown at once, and the flag makes the next onResume
				// reload the comment list.
				case 2:
					mIsNeedRefreshComment = true;
					int discussionNum = (Integer)objs[0];
					if(mHeaderObj != null) {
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
		
		// The progress dialog spans the item request and, when comments are allowed, the comment
		// request that follows; it is dismissed in the comment-list reply or in initListView when
		// comments are disabled.
		this.showDialogCustom(1001);
		HashMap<String, Object>params = new HashMap<String, Object>();
		params.put("informationId", getIntent().getStringExtra("id"));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_InformationGetInformation, params, this);
	}
	
	/**
	 * Needs mListView set first, because the header is added to it, and reads mHeaderObj, so it
	 * runs only after the item reply.
	 */
	private void initHeaderView() {
		mHeaderView = View.inflate(this, R.layout.listcell_informationdetails_header, null);
		mListView.addHeaderView(mHeaderView);
		
		// Tapping the article body cancels any pending reply target and resets the input.
		mHeaderView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCommentSpecialView != null) {
					mCommentSpecialView.resetCustomEditview(InformationDetailsActivity.this);
					mCommentReplyUserId = null;
					mCommentReplyId = null;
				}
			}
		});
		
		if(mHeaderObj != null) {
			((TextView)mHeaderView.findViewById(R.id.textview_title)).setText(mHeaderObj.optString("name"));
			((TextView)mHeaderView.findViewById(R.id.textview_date)).setText(Utils.getAlmostTime(this, mHeaderObj.optLong("createDate")));
			
			// setCommentNum reads from mHeaderView, so it has to follow the inflation above.
			setCommentNum();
			
			mCustomWebView = (CustomWebView) mHeaderView.findViewById(R.id.webview);
			mCustomWebView.setVisibility(View.VISIBLE);
			// Uses "content" when the key exists and falls back to "intro" otherwise.
			mCustomWebView.loadUrlHtml(this, mHeaderObj.has("content") ? mHeaderObj.optString("content") : mHeaderObj.optString("intro"));
			
			//初始化顶部图片轮播
			if(mHeaderObj.has("images")) {
				mImagesPathArr = mHeaderObj.optJSONArray("images");//获取轮播图片集合
				
				mPageGuide = (PageGuide) mHeaderView.findViewById(R.id.pageguide);
				// One indicator dot per image, each 7dp wide and high.
				mPageGuide.setParams(mImagesPathArr.length(), Utils.dipToPixels(this, 7), Utils.dipToPixels(this, 7));
				mAutoGallery = (AutoGallery) mHeaderView.findViewById(R.id.gallery);
				mAutoGallery.setAdapter(new ContentAdapter() {

					@Override
					public int getCount() {
						return (mImagesPathArr != null && mImagesPathArr.length() > 0) ? mImagesPathArr.length() : 0;
					}
					@Override
					public View getView(int position,
							View convertView, ViewGroup parent) {
						if(convertView == null) {
							convertView = View.inflate(InformationDetailsActivity.this, R.layout.listcell_myschoolyard_headercell, null);
							// Each page fills the width, with a height scaled from 350 by
							// Utils.realHeight.
							convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Utils.realHeight(InformationDetailsActivity.this, 350)));
						}
						convertView.findViewById(R.id.preview).setVisibility(View.GONE);
						JSONObject obj = mImagesPathArr.optJSONObject(position);
						if(obj != null) {
							// Entries are objects whose "path" is the image address; a non-object
							// entry leaves the page without a new image request.
							com.model.image.ImageLoader.getInstance().displayImage(obj.optString("path"), (ImageView)convertView.findViewById(R.id.imageview), com.model.image.ImageLoaderConfigs.displayImageOptionsBg);
						}
						return convertView;
					}
				});
				mAutoGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Keeps the page dots in step with the visible image.
						mPageGuide.setSelect(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				mAutoGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						if(mCommentSpecialView != null) {
							mCommentSpecialView.resetCustomEditview(InformationDetailsActivity.this);
						}
						
						// Closes the input first, then opens the full-screen viewer at the tapped
						// index over the same image array.
						PhotoViewer photoViewer = new PhotoViewer(InformationDetailsActivity.this, position);
						photoViewer.setPathArr(mImagesPathArr);
						photoViewer.showPhotoViewer(view);
					}
				});
				mAutoGallery.setSelection(0);
				
			}
		}
		
		//初始化评论控件
		mCommentSpecialView = (CommentSpecialView) findViewById(R.id.view_comment_special);
		// Comment controls are hidden only when "allowComment" is present and false; a missing key
		// or an unloaded item keeps them visible.
		if(mHeaderObj != null && mHeaderObj.has("allowComment") && !mHeaderObj.optBoolean("allowComment")) {
			findViewById(R.id.group_comment_default).setVisibility(View.GONE);
			findViewById(R.id.group_comment_num).setVisibility(View.GONE);
		} else {
			findViewById(R.id.group_comment_default).setVisibility(View.VISIBLE);
			findViewById(R.id.group_comment_num).setVisibility(View.VISIBLE);
		}
		// Tapping the comment placeholder moves focus to the comment input.
		findViewById(R.id.group_comment_default).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mCommentSpecialView != null) {
					mCommentSpecialView.requestFouce();
				}
			}
		});
		mCommentSpecialView.setOnSendListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				onSendClick(view);
			}
		});
		// Any reset of the input clears the reply target, so the next send goes to the item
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
	 * Order matters: header first, then adapter, then footer, and only then the comment request
	 * whose reply fills the adapter.
	 */
	private void initListView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		initHeaderView();
		
		mListView.setAdapter(mListAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				// Shows at most three comments. Example: with 5 comments getCount returns 3, and
				// setFooterViewStatu makes the footer visible.
				return (mCommentArr != null && mCommentArr.length() > 0) ? (mCommentArr.length() <= 3 ? mCommentArr.length() : 3) : 0;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				if(convertView == null) {
					convertView = View.inflate(InformationDetailsActivity.this, R.layout.listcell_postdetails, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				}
				
				JSONObject obj = mCommentArr.optJSONObject(position);
				if(obj != null) {
					// Builds the row text from the author's nickname, the optional reply target's
					// nickname and the comment content; rows without a "fromUser" object get no
					// new text or listeners.
					JSONObject fromUserObj = null, toUserObj = null;
					String fromUserName = null, toUserName = null;
					if(obj.has("fromUser")) {
						fromUserObj = obj.optJSONObject("fromUser");
						fromUserName = fromUserObj.optString("nickName");
					}
					if(fromUserObj != null) {
						if(obj.has("toUser")) {
							toUserObj = obj.optJSONObject("toUser");
							toUserName = toUserObj.optString("nickName");
						}
						
						SpannableString spanName;
						String finalComment;
						TouchableSpan touchableSpan1, touchableSpan2;
						if(toUserObj != null) {
							// The span offsets below are searched in finalComment, the text before
							// EmojiUtils turns it into the displayed sequence.
							finalComment = String.format(getResources().getString(R.string.comment_reply_more), fromUserName, toUserName, obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));
							
							touchableSpan1 = new TouchableSpan(InformationDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan1.setPressString(fromUserName);
							touchableSpan1.setPressUserId(fromUserObj.optString("id"));
							// The first span starts at the first occurrence of the author name and
							// opens that user via TouchableSpan.
							spanName.setSpan(touchableSpan1, finalComment.toString().indexOf(fromUserName), fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							
							touchableSpan2 = new TouchableSpan(InformationDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan2.setPressString(toUserName);
							touchableSpan2.setPressUserId(toUserObj.optString("id"));
							// The second name is searched from the author name's length onward, so
							// when both nicknames are equal the second occurrence is the one
							// chosen.
							spanName.setSpan(touchableSpan2, finalComment.toString().indexOf(toUserName, fromUserName.length()), finalComment.toString().indexOf(toUserName, fromUserName.length()) + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else {
							finalComment = String.format(getResources().getString(R.string.comment_reply), fromUserName, obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));
							
							touchableSpan1 = new TouchableSpan(InformationDetailsActivity.this, Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146), Color.argb(90, 0, 0, 0));
							touchableSpan1.setPressString(fromUserName);
							touchableSpan1.setPressUserId(fromUserObj.optString("id"));
							spanName.setSpan(touchableSpan1, finalComment.toString().indexOf(fromUserName), fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						
						((ConsumeTextView)convertView.findViewById(R.id.textview_title)).setText(spanName, TextView.BufferType.SPANNABLE);
						((ConsumeTextView)convertView.findViewById(R.id.textview_title)).setMovementMethod(ConsumeTextView.LocalLinkMovementMethod.getInstance());
						((TextView)convertView.findViewById(R.id.textview_date)).setText(Utils.friendlyTime(InformationDetailsActivity.this, obj.optLong("createDate")));
						// Shows the author's "headImage" with the round display options.
						com.model.image.ImageLoader.getInstance().displayImage(fromUserObj.optString("headImage"), (ImageView)convertView.findViewById(R.id.imageview), com.model.image.ImageLoaderConfigs.displayImageOptionsRound);
						// Avatar taps require login; the user's own id opens MyAccountActivity,
						// and any other id opens PersonPageActivity with that id.
						convertView.findViewById(R.id.group_imageview).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(!DataLoader.getInstance().isLogin()) {
									Toast.makeText(InformationDetailsActivity.this, getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT).show();
									startActivity(new Intent(InformationDetailsActivity.this, LoginActivity.class));
									overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
									return ;
								}
								
								String id = null;
								try {
									id = obj.optJSONObject("fromUser").optString("id");
								} catch (Exception e) {}
								
								if(id != null) {
									// Ids are compared case-insensitively with the logged-in
									// user's id.
									boolean myself = id.equalsIgnoreCase(DataLoader.getInstance().getHeaderUsetId());
									if(myself)
										startActivity(new Intent(InformationDetailsActivity.this, MyAccountActivity.class));
									else {
										Intent intent = new Intent(InformationDetailsActivity.this, PersonPageActivity.class);
										intent.putExtra("id", id);
										startActivity(intent);
									}
								}
							}
						});
						
						// A tap on the content receives the author object, the comment id and the
						// row position, which OnListCommentClick uses to pick delete or reply.
						convertView.findViewById(R.id.group_content).setOnClickListener(new OnListCommentClick(fromUserObj, obj.optString("id"), position));
					}
				}
				return convertView;
			}
		});
		mListView.setRemoreable(false);
		
		// 添加脚部
		addFooterView();
		// Same allowComment test as the header; with comments disabled no list request runs, so
		// the dialog is dismissed here.
		if(mHeaderObj != null && mHeaderObj.has("allowComment") && !mHeaderObj.optBoolean("allowComment")) {
			removeDialogCustom();
		} else {
			HashMap<String, Object>params = new HashMap<String, Object>();
			// The "resouceType" extra defaults to 4 and is sent as an int here; pageNo stays 1
			// because mPageNo is never changed.
			params.put("resourceType", getIntent().getIntExtra("resouceType", 4));
			params.put("resourceId", getIntent().getStringExtra("id"));//帖子id
			params.put("pageNo", mPageNo);
			params.put("pageSize", "20");
			DataLoader.getInstance().startTaskForResult(com.model.TaskType.TaskOrMethod_DiscussListDiscussions, params, this);
		}
	}
	
	/**
	 * Does nothing until the item has loaded, since the share panel and favorite request both read
	 * mHeaderObj.
	 */
	public void onShareClick(View view) {
		if(mHeaderObj != null) {
			new UMShareBuilder(this).customSharePlatform(mHeaderObj, 1, 1).setOnFavoriteClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty or null header user id counts as logged out and opens the login
					// screen.
					String myId = DataLoader.getInstance().getHeaderUsetId();
					if(myId == null || myId.length() == 0) {
						Toast.makeText(InformationDetailsActivity.this, getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT).show();
						startActivity(new Intent(InformationDetailsActivity.this, LoginActivity.class));
						overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
						return ;
					}
					
					// A "favoriteStatus" of "0" is the same value set after a successful favorite,
					// so a second tap only shows the already-favorited message.
					if(mHeaderObj.has("favoriteStatus") && mHeaderObj.optString("favoriteStatus").equalsIgnoreCase("0")) {
						Toast.makeText(InformationDetailsActivity.this, getResources().getString(R.string.favorite_already), Toast.LENGTH_SHORT).show();
						return ;
					}
					
					showDialogCustom(1001);
					HashMap<String, Object> params = new HashMap<String, Object>();
					// Here resourceType goes as a string, built from the same intent extra and
					// default 4.
					params.put("resourceType", "" + getIntent().getIntExtra("resouceType", 4));
					params.put("resourceIds", mHeaderObj.optString("id"));
					params.put("statuses", "0");
					DataLoader.getInstance().startTaskForResult(com.model.TaskType.TaskOrMethod_FavoriteApply, params, InformationDetailsActivity.this);
				}
			}).setOnFriendClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String myId = DataLoader.getInstance().getHeaderUsetId();
					if(myId == null || myId.length() == 0) {
						Toast.makeText(InformationDetailsActivity.this, getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT).show();
						startActivity(new Intent(InformationDetailsActivity.this, LoginActivity.class));
						overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
						return ;
					}
					
					startActivity(new Intent(InformationDetailsActivity.this, ContactListActivity.class));
				}
			});
		}
	}
	
	/**
	 * 发送评论
	 * @param v 发送按钮对象
	 */
	public void onSendClick(View v) {
		// Logged-out users get a non-cancelable dialog whose confirm opens login; nothing is sent.
		if (!DataLoader.getInstance().isLogin()) {
			new AlertDialog.Builder(InformationDetailsActivity.this)
					.setCancelable(false)
					.setMessage(
							getResources()
									.getString(R.string.login_notify))
					.setPositiveButton(
							getResources().getString(
									R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											InformationDetailsActivity.this,
											LoginActivity.class));
									overridePendingTransition(
											R.anim.push_bottom_in,
											R.anim.push_bottom_out);
								}
							})
					.setNegativeButton(
							getResources().getString(
									R.string.cancel), null)
					.show();
			return;
		}

		// Without a connection only a toast is shown and the input keeps its text.
		if (!Utils.isInternetAvaiable(InformationDetailsActivity.this)) {
			Toast.makeText(
					InformationDetailsActivity.this,
					getResources().getString(
							R.string.internet_avaiable_false),
					Toast.LENGTH_SHORT).show();
			return;
		}

		String comment = mCommentSpecialView.getEditView().getText().toString();
		// The 300 limit counts characters of the raw input before emoji conversion; longer text
		// only shows a toast and stays in the input.
		if (comment.length() > 300) {
			Toast.makeText(
					InformationDetailsActivity.this,
					getResources().getString(
							R.string.publish_content_up),
					Toast.LENGTH_SHORT).show();
		} else {
			showDialogCustom(1001);
			HashMap<String, Object> params = new HashMap<String, Object>();
			// With a reply target the comment is posted against that comment with resourceType
			// "6"; otherwise it is posted against the item using the intent's type and id.
			if (mCommentReplyUserId != null) {
				params.put("toUserId",
						mCommentReplyUserId);
				params.put("resourceType", "6");
				params.put("resourceId", mCommentReplyId);
			} else {
				params.put("resourceType",
						getIntent().getIntExtra("resouceType",
								4));
				params.put("resourceId", getIntent()
						.getStringExtra("id"));// 帖子id
			}
			// Emoji in the input are converted to their unicode form before sending.
			params.put("content",
					EmojiUtils.convertToUnicode(comment));
			com.model.DataLoader.getInstance()
					.startTaskForResult(
							com.model.TaskType.TaskOrMethod_DiscussSendDiscussion,
							params, InformationDetailsActivity.this);
		}
	}
	
	/**
	 * 
	 *
	 * 添加脚部
	 */
	private void addFooterView() {
		// The footer is created and added once, hidden and not selectable; later calls only
		// refresh its data from mHeaderObj with type 4.
		if(mFooterView == null) {
			mFooterView = new CommentFooterView(this);
			Utils.setViewStatus(mFooterView, View.GONE);
			if(mListView != null) {
				mListView.addFooterView(mFooterView, null, false);
			}
		}
		mFooterView.setData(mHeaderObj, 4);
	}
	
	/**
	 * 
	 *
	 * 设置脚部状态
	 */
	private void setFooterViewStatu() {
		if(mFooterView != null) {
			// Visible only when more comments exist than the three rows show. Example: 3 comments
			// hide it, 4 show it.
			if(mCommentArr != null && mCommentArr.length() > 3) {
				Utils.setViewStatus(mFooterView, View.VISIBLE);
			} else {
				Utils.setViewStatus(mFooterView, View.GONE);
			}
		}
	}
	
	private void setCommentNum() {
		// The catch also covers a null header view or item, as when the handler message arrives
		// before the item has loaded; a missing count shows as 0.
		try {
			((TextView)mHeaderView.findViewById(R.id.tv_comment_num)).setText(String.format(getResources().getString(R.string.unlinkage_info_comment_title), "" + mHeaderObj.optInt("discussionNum", 0)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tapping the overlay behind the input closes the input and its panels.
	 */
	public void onNavBuffleClick(View view) {
		if(mCommentSpecialView != null) {
			mCommentSpecialView.resetCustomEditview(this);
		}
	}

	@Override
	protected void onGlobalChange(boolean isShowKeyboard) {
		super.onGlobalChange(isShowKeyboard);
		// When the keyboard appears the input panel and overlay are shown; when it hides, an open
		// emoji panel keeps them visible, otherwise the input is reset and both are hidden.
		if(isShowKeyboard) {
			if(mCommentSpecialView != null && mCommentSpecialView.getVisibility() != View.VISIBLE) {
				mCommentSpecialView.setVisibility(View.VISIBLE);
				findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
			}
		}else {
			if(mCommentSpecialView != null) {
				//如果键盘没有显示，但是表情面板没有隐藏，
				if(mCommentSpecialView.isEmojiShow()) {
					if(mCommentSpecialView.getVisibility() == View.GONE) {
						mCommentSpecialView.setVisibility(View.VISIBLE);
						findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
					}
				}else {
					if(mCommentSpecialView.getVisibility() == View.VISIBLE) {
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		//销毁WebView
		if(mCustomWebView != null) {
			// The web view is hidden, detached, cleared and destroyed so it does not keep running
			// after the screen is gone.
			mCustomWebView.setVisibility(View.GONE);
			if(mMainLayout != null)
				mMainLayout.removeView(mCustomWebView);
			mCustomWebView.removeAllViews();
			mCustomWebView.destroy();
		}
		
		// Unregisters the handler so later NewPhaseMessageManager messages do not reach a
		// destroyed screen.
		NewPhaseMessageManager.getInstance().removeHandlerListenner(mHandler);
		UMShareAPI.get(this).release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mCustomWebView != null) {
			// Forwards the resume to the web view so paused page content continues.
			mCustomWebView.onCusResume();
		}
		// The flag is cleared before the request, so one handler message causes one reload of page
		// 1.
		if(mIsNeedRefreshComment) {
			mIsNeedRefreshComment = false;
			
			showDialogCustom(1001);
			HashMap<String, Object>params = new HashMap<String, Object>();
			params.put("resourceType", getIntent().getIntExtra("resouceType", 4));
			params.put("resourceId", getIntent().getStringExtra("id"));//帖子id
			params.put("pageNo", mPageNo);
			params.put("pageSize", "20");
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussListDiscussions, params, this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mCustomWebView != null) {
			mCustomWebView.onCusPause(this);
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		
		// Ends any pull-to-refresh state on every reply, including errors.
		if(mListView != null)
			mListView.complete();
		
		// A null or Error reply only closes the dialog; for the item request this means
		// initListView never runs and the list stays empty.
		if(result == null) {
			removeDialogCustom();
			return ;
		}else if(result instanceof Error) {
			removeDialogCustom();
			try {
				Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {}
			return ;
		}
		
		switch (type) {
		case TaskOrMethod_InformationGetInformation:
			
			// A reply without "item" leaves mHeaderObj null, and initListView still builds the
			// list, skipping all header content.
			if(result instanceof JSONObject) {
				if(((JSONObject) result).has("item"))
					mHeaderObj = ((JSONObject) result).optJSONObject("item");
			}
			
			initListView();
			break;
			
		case TaskOrMethod_DiscussListDiscussions:
			
			removeDialogCustom();
			
			if(result instanceof JSONObject) {
				if(((JSONObject) result).has("items")) {
					// The array is replaced only when "items" exists, and its emoji are converted
					// in place before display.
					mCommentArr = ((JSONObject) result).optJSONArray("items");
					EmojiUtils.replaceEmoji(mCommentArr);
				}
			}
			
			setFooterViewStatu();
			if(mListAdapter != null)
				mListAdapter.notifyDataSetChanged();
			break;

		case TaskOrMethod_DiscussSendDiscussion:
			// The reply target is cleared on every send reply, even one without an "item".
			mCommentReplyUserId = null;
			mCommentReplyId = null;
			
			removeDialogCustom();
			
			if(result instanceof JSONObject) {
				if(((JSONObject)result).has("item")) {
					JSONObject item = ((JSONObject)result).optJSONObject("item");
					EmojiUtils.replaceEmoji(item);
					
					// The new comment goes to the top of the array and the count rises locally.
					// Example: 2 comments and count 2 become 3 of each without reloading.
					mCommentArr = DataLoader.getInstance().insertStacktop(mCommentArr, item);
					try {
						mHeaderObj.put("discussionNum", mHeaderObj.optInt("discussionNum", 0) + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					setCommentNum();
				}
			}
			
			if(mCommentSpecialView != null) {
				mCommentSpecialView.resetCustomEditview(this);
			}
			
			setFooterViewStatu();
			if(mListAdapter != null)
				mListAdapter.notifyDataSetChanged();
			break;
		
		case TaskOrMethod_DiscussDeleteDiscussion:
			removeDialogCustom();
			
			if(mCommentArr != null && mCommentArr.length() > 0) {
				// Removes the row stored when delete was chosen and lowers the shown count by one.
				Utils.removeIndex(mCommentArr, mCommentDeleteIndex);
				try {
					mHeaderObj.put("discussionNum", mHeaderObj.optInt("discussionNum", 0) - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setCommentNum();
			}
			
			setFooterViewStatu();
			if(mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
			break;
			
		case TaskOrMethod_FavoriteApply:
			if(mHeaderObj != null) {
				try {
					// Marks the item favorited so the next favorite tap stops at the
					// already-favorited message.
					mHeaderObj.put("favoriteStatus", "0");
				} catch (Exception e) {}
			}
			removeDialogCustom();
			Toast.makeText(InformationDetailsActivity.this, getResources().getString(R.string.umeng_favorite_success), Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Holds the comment author's user object, the comment id and the row position for one row.
	 */
	class OnListCommentClick implements OnClickListener {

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
			if(obj != null) {
				String userId = DataLoader.getInstance().getHeaderUsetId();
				if(userId == null || userId.length() == 0) {
					new AlertDialog.Builder(InformationDetailsActivity.this)
					.setCancelable(false)
					.setMessage(getResources().getString(R.string.login_notify))
					.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							startActivity(new Intent(InformationDetailsActivity.this, LoginActivity.class));
							overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
						}
					})
					.setNegativeButton(getResources().getString(R.string.cancel), null).show();
					return ;
				}
				
				// The author's "id" equal to the logged-in user's id means the comment is the
				// user's own, which offers deletion instead of reply.
				if(obj.optString("id").equalsIgnoreCase(userId)) {
					mCommentDeleteIndex = position;
					new AlertDialog.Builder(InformationDetailsActivity.this).setMessage(R.string.comment_detele).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							showDialogCustom(1001);
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("discussionId", postId);
							DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussDeleteDiscussion, params, InformationDetailsActivity.this);
						}
					}).setNegativeButton(R.string.cancel, null).show();
					
					//关闭键盘
					if(mCommentSpecialView != null) {
						// The keyboard is hidden so the confirm dialog is not covered.
						mCommentSpecialView.hideKeyBoard(InformationDetailsActivity.this);
					}
				}else {
					mCommentReplyUserId = obj.optString("id");
					mCommentReplyId = postId;
					if(mCommentSpecialView != null) {
						mCommentSpecialView.requestFouce();
						// Sets the reply target, then shows the author's nickname in the hint and
						// clears any typed text.
						mCommentSpecialView.setEditViewHint(String.format(getResources().getString(R.string.custom_reply_user), obj.optString("nickName")));
						mCommentSpecialView.setEditViewText("");
					}
				}
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so share flows that return through another activity
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
