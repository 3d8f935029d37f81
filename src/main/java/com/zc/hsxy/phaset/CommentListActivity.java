/*
 * Screen that lists the comments on one resource, named by the intent extras "id" and
 * "resouceType", with pull-to-refresh paging, posting, replying and deleting. The adapter renders
 * mCommentList, a JSON array that is replaced on refresh, appended on load-more, prepended after a
 * send and shortened after a delete. Every request goes through DataLoader with this activity as
 * the listener, and taskFinished handles each result according to its TaskType. Click handlers set
 * the reply target fields, the page number with its read-more flag, and the pending delete index.
 * These values are read back when the matching result arrives.
 */
package com.zc.hsxy.phaset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.CommentSpecialView;
import com.priledor.ConsumeTextView;
import com.priledor.PullToRefreshListView;
import com.priledor.TouchableSpan;
import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.model.UIHelper;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.MyAccountActivity;
import com.zc.hsxy.PersonPageActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity {

	PullToRefreshListView mListView;
	ContentAdapter mListAdapter;
	JSONArray mCommentList;
	CommentSpecialView mCommentSpecialView;
	/**
	 * Set when the user taps another person's comment; while non-null, a send becomes a reply to
	 * that comment's author. Both are cleared by the comment view's reset and after each send
	 * result.
	 */
	String mCommentReplyUserId = null,mCommentReplyId = null;
	/**
	 * mCommentDeleteIndex keeps the row position chosen for deletion until the delete result
	 * arrives.
	 */
	int mPageNo = 1,mCommentDeleteIndex = 0;
	/**
	 * True while a load-more request is pending, which tells taskFinished to append instead of
	 * replace.
	 */
	boolean mIsReadMore = false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_newphase_commentlist);
		// The count in the title comes from the "discussionNum" extra, which defaults to 0.
		String title = String.format(getResources().getString(R.string.unlinkage_info_commentlist_title),
				""+getIntent().getIntExtra("discussionNum", 0));
		setTitleText(title);
		initCommentView();
		initListview();
	}
	
	/**
	 * 初始化评论操作
	 */
	private void initCommentView() {
		mCommentSpecialView = (CommentSpecialView) findViewById(R.id.view_comment_special);
		// The input bar is shown only when the caller passes "allowComment" as true.
		if(getIntent().getBooleanExtra("allowComment", false)) {
			findViewById(R.id.group_comment_default).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.group_comment_default).setVisibility(View.GONE);
		}
		mCommentSpecialView.setOnResetViewListener(new CommentSpecialView.OnResetViewListener() {

			@Override
			public void onResetView() {
				// Resetting the input ends reply mode, so the next send posts a top-level comment.
				mCommentReplyUserId = null;
				mCommentReplyId = null;
				
			}
		});
		findViewById(R.id.group_comment_default).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCommentSpecialView != null) {
					mCommentSpecialView.requestFouce();
				}
			}

		});
	}
	
	/**
	 * 初始化评论列表
	 */
	private void initListview() {
		mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
		mListView.setAdapter(mListAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				// A null or empty array counts as zero rows.
				return mCommentList != null && mCommentList.length() > 0 ?
						mCommentList.length() : 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if(convertView == null) {
					convertView = View.inflate(CommentListActivity.this, R.layout.listcell_postdetails, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				}
				final JSONObject obj = mCommentList.optJSONObject(position);
				if(obj != null) {
					JSONObject fromUserObj = null,toUserObj = null;
					String fromUserName = null,toUserName = null;
					// If a comment has no "fromUser" object, no text or listeners are set on its
					// row.
					if(obj.has("fromUser")) {
						fromUserObj = obj.optJSONObject("fromUser");
						fromUserName = fromUserObj.optString("nickName");
					}
					if (fromUserObj != null) {
						SpannableString spanName = null;
						if(obj.has("toUser")) {
							toUserObj = obj.optJSONObject("toUser");
							toUserName = toUserObj.optString("nickName");
						}
						if(toUserObj != null) {
							// With a "toUser", the text names both the sender and the recipient
							// around the content, and each name gets a touchable span that carries
							// that user's id.
							String finalComment = String.format(getResources().getString(R.string.comment_reply_more), 
									fromUserName,toUserName,obj.optString("content"));
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));
							TouchableSpan touchableSpan = new TouchableSpan(CommentListActivity.this,
									Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146),
									Color.argb(90, 0, 0, 0));
							touchableSpan.setPressString(fromUserName);
							touchableSpan.setPressUserId(fromUserObj.optString("id"));
							spanName.setSpan(touchableSpan, finalComment.toString().indexOf(fromUserName), 
									fromUserName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							
							TouchableSpan touchableSpan2 = new TouchableSpan(CommentListActivity.this,
									Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146),
									Color.argb(90, 0, 0, 0));
							touchableSpan2.setPressString(toUserName);
							touchableSpan2.setPressUserId(toUserObj.optString("id"));
							// The search for the recipient's name starts at fromUserName.length(),
							// so when the text opens with the sender's name, a matching nickname
							// inside that name is skipped.
							spanName.setSpan(touchableSpan2, 
									finalComment.toString().indexOf(toUserName, fromUserName.length()), 
									finalComment.toString().indexOf(toUserName,fromUserName.length()) +
									toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							// Without a "toUser", only the sender's name is made touchable.
							String finalComment = String.format(getResources().getString(R.string.comment_reply), 
									fromUserName,obj.optString("content"));
							
							spanName = new SpannableString(EmojiUtils.getEmojiCharSequence(finalComment));
							TouchableSpan touchableSpan = new TouchableSpan(CommentListActivity.this,
									Color.argb(255, 82, 107, 146), Color.argb(255, 82, 107, 146),
									Color.argb(90, 0, 0, 0));
							touchableSpan.setPressString(fromUserName);
							touchableSpan.setPressUserId(fromUserObj.optString("id"));
							spanName.setSpan(touchableSpan, finalComment.toString().indexOf(fromUserName), 
									fromUserName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						((ConsumeTextView) convertView.findViewById(R.id.textview_title)).setText
							(spanName,TextView.BufferType.SPANNABLE);
						((ConsumeTextView) convertView.findViewById(R.id.textview_title)).setMovementMethod(
								ConsumeTextView.LocalLinkMovementMethod.getInstance());
						((TextView) convertView.findViewById(R.id.textview_date)).setText
							(Utils.friendlyTime(CommentListActivity.this, obj.optLong("createDate")));
						
						// The avatar is loaded from the sender's "headImage" with the round
						// display options.
						ImageLoader.getInstance().displayImage(fromUserObj.optString("headImage"), 
				    			 (ImageView) convertView.findViewById(R.id.imageview),ImageLoaderConfigs.displayImageOptionsRound);
						
						convertView.findViewById(R.id.group_imageview).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A guest is sent to login. A signed-in user opens their own
								// account page, or for anyone else the other user's page, with the
								// id passed as an extra.
								if (!DataLoader.getInstance().isLogin()) {
									
									UIHelper.presentLoginActivity(CommentListActivity.this);
								} else {
									String id = null;
									try {
										// If "fromUser" is missing, the exception is swallowed and
										// id stays null, so nothing opens.
										id =  obj.optJSONObject("fromUser").optString("id");
									} catch (Exception e) {
									}
									if (id != null) {
										Intent intent = null;
										String account = DataLoader.getInstance().getHeaderUsetId();
										if (id.equalsIgnoreCase(account)) {
											intent = new Intent(CommentListActivity.this,
													MyAccountActivity.class);
										} else {
											intent = new Intent(CommentListActivity.this,
													PersonPageActivity.class);
											intent.putExtra("id", id);
										}
										startActivity(intent);
									}
								}

							}
						});
						// Tapping the comment body either offers to delete one's own comment or
						// starts a reply; the comment id and the row position are passed on for
						// those requests.
						convertView.findViewById(R.id.group_content).setOnClickListener(
								new OnListCommentClick(fromUserObj,obj.optString("id"),position));
					}
				}
				return convertView;
			}
		
		});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh always restarts at page 1 and clears read-more mode, so the result
				// replaces the list.
				mPageNo = 1;
				mIsReadMore = false;
				HashMap<String,Object> params = new HashMap<String,Object>();
				// The resource type defaults to 4 here when the extra is absent.
				params.put("resourceType", getIntent().getIntExtra("resouceType", 4));
				params.put("resourceId", getIntent().getStringExtra("id"));
				params.put("pageNo", mPageNo);
				params.put("pageSize", "20");
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussListDiscussions,
						params,  CommentListActivity.this);
			}
		});
		// Load-more stays off until a page result decides whether more rows may exist.
		mListView.setRemoreable(false);
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			
			@Override
			public void onRemore() {
				// The page number goes up before the request; taskFinished moves it back if the
				// result is not a JSON object.
				mPageNo++;
				mIsReadMore = true;
				HashMap<String,Object> params = new HashMap<String,Object>();
				params.put("resourceType", getIntent().getIntExtra("resouceType", 4));
				params.put("resourceId", getIntent().getStringExtra("id"));
				params.put("pageNo", mPageNo);
				params.put("pageSize", "20");
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussListDiscussions,
						params,  CommentListActivity.this);
			}
		});
		// Starts a refresh as soon as the list is set up.
		mListView.startRefresh();
	}
	
	/**
	 * Click handler for a comment row: obj is the comment's sender, postId is the comment id and
	 * position is the row index.
	 */
	class OnListCommentClick implements View.OnClickListener {
		JSONObject obj;
		String postId;
		int position;
		public OnListCommentClick(JSONObject obj,String postId,int position) {
			this.obj = obj;
			this.postId = postId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(obj != null) {
				String userId = DataLoader.getInstance().getHeaderUsetId();
				if(userId != null && userId.length() != 0) {
					// Comparing the sender's id with the signed-in user's id, ignoring case,
					// decides between delete and reply.
					if(obj.optString("id").equalsIgnoreCase(userId)) {
						// taskFinished removes the row at this index when the delete result
						// arrives.
						mCommentDeleteIndex = position;
						new AlertDialog.Builder(CommentListActivity.this)
						.setMessage(com.zc.hsxy.R.string.comment_detele)  
						.setPositiveButton(com.zc.hsxy.R.string.delete, new DialogInterface.OnClickListener() {  
                               
                            public void onClick(DialogInterface dialog, int whichButton) { 
                            	showDialogCustom(1001);
                            	HashMap<String,Object> params = new HashMap<String,Object>();
                            	// Only the comment id is sent; the list itself changes only when
                            	// the result comes back.
                            	params.put("discussionId", postId);
                        		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussDeleteDiscussion,
                						params,  CommentListActivity.this);
                            }  
                        })  
                        .setNegativeButton(com.zc.hsxy.R.string.cancel, null)
                        .show();
						if(mCommentSpecialView != null) {
							mCommentSpecialView.hideKeyBoard(CommentListActivity.this);
						}
					} else {
						// Replying to another person's comment records its author and the comment
						// id, and the hint shows that author's nickname.
						mCommentReplyUserId = obj.optString("id");
						mCommentReplyId = postId;
						if(mCommentSpecialView != null) {
							mCommentSpecialView.requestFouce();
							mCommentSpecialView.setEditViewHint(String.format(
									getResources().getString(R.string.custom_reply_user), obj.optString("nickName")));
							// Clears any text typed for an earlier target.
							mCommentSpecialView.setEditViewText("");
						}	
					}
				} else {
					// An empty or missing user id counts as signed out, so the login screen is
					// offered.
					new AlertDialog.Builder(CommentListActivity.this).setCancelable(false)
					.setMessage(getResources().getString(R.string.login_notify))
					.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							UIHelper.presentLoginActivity(CommentListActivity.this);
						}
					}).setNegativeButton(getResources().getString(R.string.cancel),null)
					.show();
				}
			}
		}
		
	}
	
	/**
	 * 评论
	 * @param v
	 */
	public void onSendClick(View v) {
		// Sending needs login, network access and at most 300 characters; each check that fails
		// only shows a message.
		if (!DataLoader.getInstance().isLogin()) {
						
			new AlertDialog.Builder(CommentListActivity.this).setCancelable(false)
			.setMessage(getResources().getString(R.string.login_notify))
			.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					UIHelper.presentLoginActivity(CommentListActivity.this);
				}
			}).setNegativeButton(getResources().getString(R.string.cancel),null)
			.show();
		} else if(!Utils.isInternetAvaiable(this)) {
			Toast.makeText(this, getResources().getString(R.string.internet_avaiable_false), Toast.LENGTH_SHORT).show();
		} else {
			String comment = mCommentSpecialView.getEditView().getText().toString();
			// The limit applies to the Java string length in UTF-16 units, measured before the
			// emoji conversion.
			if(comment.length() > 300) {
				Toast.makeText(this, getResources().getString(R.string.publish_content_up), Toast.LENGTH_SHORT).show();
			} else {
				showDialogCustom(1001);
				HashMap<String,Object> params = new HashMap<String,Object>();
				// In reply mode the target is the comment itself, with resource type "6" and the
				// recipient id. Otherwise the screen's resource is used, and the type defaults to
				// 9 here instead of the 4 used by the list requests.
				if(mCommentReplyUserId != null) {
					params.put("toUserId", mCommentReplyUserId);
					params.put("resourceType", "6");
					params.put("resourceId", mCommentReplyId);
				} else {
					params.put("resourceType", getIntent().getIntExtra("resouceType", 9));
					params.put("resourceId", getIntent().getStringExtra("id"));
				}
				// The content is passed through EmojiUtils.convertToUnicode before it is sent.
				params.put("content", EmojiUtils.convertToUnicode(comment));
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussSendDiscussion,
						params,CommentListActivity.this);
			}
		}
	}
	
	/**
	 * 重置评论输入框
	 * @param view
	 */
	public void onNavBuffleClick(View view) {
		// Resets the comment input; the panel's visibility is handled in onGlobalChange.
		if(mCommentSpecialView != null)
			mCommentSpecialView.resetCustomEditview(this);
	}
	
	@Override
	protected void onGlobalChange(boolean isShowKeyboard) {
		super.onGlobalChange(isShowKeyboard);
		// Keyboard shown: the comment panel and view_nav_buffle become visible together.
		if(isShowKeyboard) {
			if(mCommentSpecialView != null) {
				if(mCommentSpecialView.getVisibility() != View.VISIBLE) {
					mCommentSpecialView.setVisibility(View.VISIBLE);
					findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
				}
			}
		} else {
			if(mCommentSpecialView != null) {
				// Keyboard hidden while the emoji panel is open: the comment panel stays visible,
				// and is shown again if it was gone.
				if(mCommentSpecialView.isEmojiShow()) {
					if(mCommentSpecialView.getVisibility() == View.GONE) {
						mCommentSpecialView.setVisibility(View.VISIBLE);
						findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
					}
				} else {
					// Keyboard hidden with no emoji panel: the input is reset, with any failure
					// caught so the hiding still happens, and then both views are hidden.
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
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// The list's refresh or load-more state ends for every result, whether it succeeded or
		// failed.
		if(mListView != null)
			mListView.complete();
		// A failed load-more gives back its page number and leaves read-more mode.
		if (type == TaskType.TaskOrMethod_DiscussListDiscussions && mIsReadMore
				&& !(result instanceof JSONObject)) {
			// Example: if loading page 3 fails, mPageNo drops back to 2, so the next load-more
			// asks for page 3 again.
			mPageNo--;
			mIsReadMore = false;
		}
		// Null, exceptions, errors and strings are failures: the dialog is hidden, any message is
		// shown, and the list stays unchanged.
		if(result == null)
		{
			removeDialogCustom();
		}
		else if (result instanceof java.lang.Exception) {
			removeDialogCustom();
			Toast.makeText(this, ((java.lang.Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof java.lang.Error) {
			removeDialogCustom();
			Toast.makeText(this, ((java.lang.Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if(result instanceof String) {
			removeDialogCustom();
			Toast.makeText(this, (String)result, Toast.LENGTH_SHORT).show();
		} else {
			switch (type) {
			case TaskOrMethod_DiscussListDiscussions:
				removeDialogCustom();
				if(result instanceof JSONObject && ((JSONObject) result).has("items")) {
					JSONArray temp = ((JSONObject) result).optJSONArray("items");
					// More than 5 items turns load-more on: a page of 20 enables it, and a page of
					// 5 or fewer disables it.
					if(temp != null && temp.length() > 5) {
						mListView.setRemoreable(true);
					} else {
						mListView.setRemoreable(false);
					}
					EmojiUtils.replaceEmoji(temp);
					// Load-more appends the page through joinJSONArray, while a refresh replaces
					// the whole list.
					if(mIsReadMore) {//加载更多操作
						mIsReadMore = false;
						mCommentList = DataLoader.getInstance().joinJSONArray(mCommentList,temp);
					} else {//单纯的刷新操作
						mCommentList = temp;
					}
				} else {
					// A JSON result without "items" keeps the current list and turns load-more
					// off.
					mListView.setRemoreable(false);
				}
				if(mListAdapter != null)
					mListAdapter.notifyDataSetChanged();
				break;
			case TaskOrMethod_DiscussSendDiscussion://评论或留言
				// Reply mode ends for every send result that reaches this case.
				mCommentReplyUserId = null;
				mCommentReplyId = null;
				removeDialogCustom();
				if(result instanceof JSONObject && ((JSONObject) result).has("item")) {
					JSONObject item = ((JSONObject) result).optJSONObject("item");
					EmojiUtils.replaceEmoji(item);
					// The new comment is inserted at the top, and the count rises by one from the
					// extra: with discussionNum 7, both the count sent to NewPhaseMessageManager
					// and the title become 8.
					mCommentList = DataLoader.getInstance().insertStacktop(mCommentList, item);
					NewPhaseMessageManager.getInstance().sendMessage(2, 
							getIntent().getIntExtra("discussionNum", 0)+1);
					String title = String.format(getResources().getString(R.string.unlinkage_info_commentlist_title),
							""+(getIntent().getIntExtra("discussionNum", 0)+1));
					setTitleText(title);
				}
				if(mCommentSpecialView != null) {
					mCommentSpecialView.resetCustomEditview(this);
				}
				if(mListAdapter != null)
					mListAdapter.notifyDataSetChanged();
				break;
			case TaskOrMethod_DiscussDeleteDiscussion:
				removeDialogCustom();
				if(mCommentList != null) {
					// Removes the row saved in mCommentDeleteIndex and sets both the sent count
					// and the title to discussionNum minus one.
					Utils.removeIndex(mCommentList, mCommentDeleteIndex);
					NewPhaseMessageManager.getInstance().sendMessage(2, 
							getIntent().getIntExtra("discussionNum", 0)-1);
					String title = String.format(getResources().getString(R.string.unlinkage_info_commentlist_title),
							""+(getIntent().getIntExtra("discussionNum", 0)-1));
					setTitleText(title);
				}
				if(mListAdapter != null)
					mListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

}
