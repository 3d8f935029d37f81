/*
 * Shows a paged list of messages loaded through DataLoader, draws each row according to its
 * numeric fromResource code, and opens a matching screen when a row is tapped. initView builds the
 * adapter and list, wires pull-to-refresh and load-more listeners that both request
 * TaskOrMethod_MessageClassifiedMsgs with 20 items per page, and starts a refresh. taskFinished
 * receives results and either replaces or appends to mMsgArr depending on mIsReadMore, then
 * updates load-more and the empty-list header. Tapping an unread row marks it read locally and
 * sends a status update, and an OK result from the request-10021 screen triggers a fresh reload.
 */
package com.zc.hsxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.priledor.emoji.EmojiTextView;
import com.priledor.emoji.EmojiUtils;
import com.model.Configs;
import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.pay.WaitPayCenterNewList;
import com.zc.hsxy.phaset.IdentifyRequestActivity;
import com.zc.hsxy.phaset.integral.IntegralWebViewActivity;
import com.zc.hsxy.phaset.unioffices.UniOfficesActivity;
import com.zc.hsxy.store.StoreGoodsMoreDetailsActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	private ViewGroup mHeaderMsgNotifyView;
	private ContentAdapter mListAdapter;
	/**
	 * Backing data for the adapter; null until the first page arrives, so every reader must
	 * tolerate null.
	 */
	private JSONArray mMsgArr;
	/**
	 * Page last requested; reset to 1 on refresh and incremented before each load-more request.
	 */
	private int mPageNo = 1;
	/**
	 * Set by the load-more listener and consumed once in taskFinished to decide between appending
	 * and replacing.
	 */
	private boolean mIsReadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);

		initView();
	}

	protected void initView() {
		((TextView) this.findViewById(R.id.textview_title))
				.setText(this.getString(R.string.message_title));
		mListAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// A null array counts as empty, so the list can be bound before any data has
				// loaded.
				return mMsgArr == null ? 0 : mMsgArr.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so every branch below must set the visibility, text and
				// background it relies on, or stale values from another message stay visible.
				if (convertView == null)
					convertView = View.inflate(MyMessageActivity.this,
							R.layout.listcell_mymsg, null);
				final JSONObject obj = mMsgArr.optJSONObject(position);
				if (obj != null) {
					((EmojiTextView) convertView.findViewById(R.id.textview_content))
							.setEmojiText(obj.optString("content"));

					((TextView) convertView.findViewById(R.id.textview_date))
							.setText(Utils.friendlyTime(
									MyMessageActivity.this,
									obj.optLong("createDate")));
					// This first pass fills title and image from the nested resource or fromUser
					// object; the switch on fromResource further down runs afterwards and
					// overrides these fields for the codes it handles.
					if (obj.has("resource")) {
						final JSONObject resouce = obj.optJSONObject("resource");
						if (resouce != null) {
							switch (obj.optInt("fromResource")) {
							// For code 15 the message content becomes the title and the resource
							// name goes into the content line, the reverse of the other rows.
							case 15:
								((EmojiTextView) convertView
										.findViewById(R.id.textview_title))
										.setEmojiText(obj.optString("content"));
								((EmojiTextView) convertView
										.findViewById(R.id.textview_content))
										.setEmojiText(resouce
												.optString("name"));
								break;

							default:
								((EmojiTextView) convertView
										.findViewById(R.id.textview_title))
										.setEmojiText(resouce.has("nickName") ? resouce
												.optString("nickName")
												: resouce
														.optString("name"));
								break;
							}
							// Uses headImage when present, otherwise image, and picks the round
							// display style only when the resource has a nickName.
							ImageLoader
									.getInstance()
									.displayImage(
											resouce.has("headImage") ? resouce.optString("headImage")
													: resouce.optString("image"),
											((ImageView) convertView
													.findViewById(R.id.imageview)),
											resouce.has("nickName") ? ImageLoaderConfigs.displayImageOptionsRound
													: ImageLoaderConfigs.displayImageOptionsBg);
						}
					}
					else if (obj.has("fromUser")) {
						final JSONObject fromUser = obj
								.optJSONObject("fromUser");
						if (fromUser != null) {
							((EmojiTextView) convertView
									.findViewById(R.id.textview_title))
									.setEmojiText(fromUser
											.optString("nickName"));
							ImageLoader
									.getInstance()
									.displayImage(
											fromUser.optString("headImage"),
											((ImageView) convertView
													.findViewById(R.id.imageview)),
											ImageLoaderConfigs.displayImageOptionsRound);
						}
					}
					else {
						// Without resource or fromUser, only code 1 clears the image view through
						// the loader; other codes leave whatever the recycled row showed until the
						// switch below.
						switch (obj.optInt("fromResource")) {
						case 1:
							ImageLoader
									.getInstance()
									.displayImage(
											"",
											((ImageView) convertView
													.findViewById(R.id.imageview)),
											ImageLoaderConfigs.displayImageOptionsRound);
							break;

						default:
							break;
						}
					}
					// Each listed code hides or shows the content line, sets a fixed title or the
					// raw content, and replaces the image with a local drawable by loading an
					// empty URL and setting the background.
					switch (obj.optInt("fromResource")) {
					case 0:
						convertView.findViewById(R.id.textview_content).setVisibility(
								View.GONE);
						((EmojiTextView) convertView
								.findViewById(R.id.textview_title))
								.setEmojiText(obj.optString("content"));
						ImageLoader.getInstance().displayImage(
								"",
								(ImageView) convertView
										.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptions);
						convertView.findViewById(R.id.imageview)
								.setBackgroundResource(
										R.drawable.information_system);
						break;
					case 13:
						convertView.findViewById(R.id.textview_content).setVisibility(
								View.GONE);
						((EmojiTextView) convertView
								.findViewById(R.id.textview_title))
								.setEmojiText(obj.optString("content"));
						ImageLoader.getInstance().displayImage(
								"",
								(ImageView) convertView
										.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptions);
						convertView.findViewById(R.id.imageview)
								.setBackgroundResource(
										R.drawable.consultationicon);
						break;
					case 14:
						convertView.findViewById(R.id.textview_content).setVisibility(
								View.GONE);
						((EmojiTextView) convertView
								.findViewById(R.id.textview_title))
								.setEmojiText(obj.optString("content"));
						ImageLoader.getInstance().displayImage(
								"",
								(ImageView) convertView
										.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptions);
						convertView.findViewById(R.id.imageview)
								.setBackgroundResource(
										R.drawable.feedbackicon);
						break;
					case 19:
						convertView.findViewById(R.id.textview_content).setVisibility(
								View.VISIBLE);
						// Only the text before the first "_des_" marker is shown; with no marker
						// the whole content is shown.
						try {
							((EmojiTextView) convertView
									.findViewById(R.id.textview_content))
									.setEmojiText(obj.optString("content")
											.split("_des_")[0]);
						} catch (Exception e) {
							e.printStackTrace();
							((EmojiTextView) convertView
									.findViewById(R.id.textview_content))
									.setEmojiText(obj.optString("content"));
						}
						((EmojiTextView) convertView
								.findViewById(R.id.textview_title))
								.setEmojiText(getResources().getString(
										R.string.message_tybs));
						ImageLoader.getInstance().displayImage(
								"",
								(ImageView) convertView
										.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptions);
						convertView.findViewById(R.id.imageview)
								.setBackgroundResource(R.drawable.icon_work);
						break;
					case 26:
						convertView.findViewById(R.id.textview_content).setVisibility(
								View.VISIBLE);
						((EmojiTextView) convertView
								.findViewById(R.id.textview_content))
								.setEmojiText(obj.optString("content"));
						((EmojiTextView) convertView
								.findViewById(R.id.textview_title))
								.setEmojiText(getResources().getString(
										R.string.identify_msg));
						ImageLoader
								.getInstance()
								.displayImage(
										"",
										(ImageView) convertView
												.findViewById(R.id.imageview),
										ImageLoaderConfigs.displayImageOptions);
						convertView.findViewById(R.id.imageview)
								.setBackgroundResource(
										R.drawable.icon_verification);
						break;
					case 27:
						// Content is split on the full-width colon. For "a：b" the title becomes
						// "a：" (the colon is added back because split drops it) and the content
						// "b". For "a：" split drops the trailing empty piece, leaving one element,
						// so only the title "a" shows. Pieces beyond the second are never shown.
						String content = obj.optString("content");
						if (!Utils.isTextEmpty(content)
								&& content.contains("：")) {
							String[] tc = content.split("：");
							if (tc != null) {
								if (tc.length == 1) {
									((EmojiTextView) convertView
											.findViewById(R.id.textview_title))
											.setEmojiText(tc[0]);
									convertView.findViewById(
											R.id.textview_content)
											.setVisibility(View.GONE);
								} else {
									convertView.findViewById(
											R.id.textview_content)
											.setVisibility(View.VISIBLE);
									((EmojiTextView) convertView
											.findViewById(R.id.textview_title))
											.setEmojiText(tc[0] + "：");
									((EmojiTextView) convertView
											.findViewById(R.id.textview_content))
											.setEmojiText(tc[1]);
								}
							}
						} else {
							convertView.findViewById(R.id.textview_content)
									.setVisibility(View.GONE);
							((EmojiTextView) convertView
									.findViewById(R.id.textview_title))
									.setEmojiText(content);
						}
						break;
					case 46:
						convertView.findViewById(R.id.textview_content).setVisibility(
								View.VISIBLE);
						((EmojiTextView) convertView
								.findViewById(R.id.textview_content))
								.setEmojiText(obj.optString("content"));
						((EmojiTextView) convertView
								.findViewById(R.id.textview_title))
								.setEmojiText(getResources().getString(
										R.string.message_charging));
						ImageLoader
								.getInstance()
								.displayImage(
										"",
										(ImageView) convertView
												.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptions);
						convertView.findViewById(R.id.imageview)
								.setBackgroundResource(
										R.drawable.icon_charging);
						break;
					case 47:
						convertView.findViewById(R.id.textview_content).setVisibility(
								View.VISIBLE);
						((EmojiTextView) convertView
								.findViewById(R.id.textview_content))
								.setEmojiText(obj.optString("content"));
						((EmojiTextView) convertView
								.findViewById(R.id.textview_title))
								.setEmojiText(getResources().getString(
										R.string.message_order));
						ImageLoader
								.getInstance()
								.displayImage(
										"",
										(ImageView) convertView
												.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptions);
						convertView.findViewById(R.id.imageview)
								.setBackgroundResource(
										R.drawable.icon_cancel_order);
						break;
					// Unlisted codes keep the title and image set earlier and clear any drawable
					// background left by a recycled row.
					default:
						convertView.findViewById(R.id.textview_content).setVisibility(
								View.VISIBLE);
						convertView.findViewById(R.id.imageview)
								.setBackgroundResource(
										0);
						break;
					}
					// A status of "10" hides the unread marker; a missing or different status
					// shows it.
					if(obj.has("status")&&obj.optString("status").equalsIgnoreCase("10"))
					{
						convertView.findViewById(R.id.view_unread).setVisibility(View.GONE);
					}
					else
					{
						convertView.findViewById(R.id.view_unread).setVisibility(View.VISIBLE);
					}
				}
				return convertView;
			}
		};
		mListView = ((PullToRefreshListView) super.findViewById(R.id.pullto_listview));
		mHeaderMsgNotifyView = (ViewGroup) View.inflate(this,
				R.layout.header_my_chat, null);
		((TextView) mHeaderMsgNotifyView.findViewById(R.id.textview_msgnull))
				.setText(getResources().getString(R.string.message_null));
		mHeaderMsgNotifyView.setVisibility(View.GONE);
		// The header is added hidden and unselectable; taskFinished shows it only when there are
		// no messages.
		mListView.addHeaderView(mHeaderMsgNotifyView, null, false);
		mListView.setAdapter(mListAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh restarts from page 1. mIsReadMore is cleared, so the result
						// replaces the list instead of being appended.
						mPageNo = 1;
						mIsReadMore = false;
						HashMap<String, Object> p = new HashMap<String, Object>();
						p.put("pageNo", mPageNo);
						// Page size 20 matches the check in taskFinished, where more than 19 items
						// enables load-more.
						p.put("pageSize", 20);
						DataLoader.getInstance().startTaskForResult(
								TaskType.TaskOrMethod_MessageClassifiedMsgs,
								p, MyMessageActivity.this);
					}
				});
		// Load-more stays off until a full page has arrived.
		mListView.setRemoreable(false);
		mListView
				.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
					@Override
					public void onRemore() {
						// The page is advanced before the request, and mIsReadMore tells
						// taskFinished to append rather than replace.
						mPageNo++;
						mIsReadMore = true;
						HashMap<String, Object> p = new HashMap<String, Object>();
						p.put("pageNo", mPageNo);
						p.put("pageSize", 20);
						DataLoader.getInstance().startTaskForResult(
								TaskType.TaskOrMethod_MessageClassifiedMsgs,
								p, MyMessageActivity.this);
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted by two rows before indexing the data; the header
				// added above is one of them. optJSONObject returns null for an index out of
				// range, so taps on leading rows fall through the null check.
				JSONObject obj = mMsgArr.optJSONObject(position - 2);
				if (obj != null) {
					// Only unread messages trigger the update. The local object is set to "10" so
					// a redraw keeps the marker hidden, while the server request carries status
					// "11" and the message's fromResource as resourceType.
					if(!obj.has("status")||!obj.optString("status").equalsIgnoreCase("10"))
					{
						try {
							obj.put("status", "10");
						} catch (Exception e) {
							e.printStackTrace();
						}
						view.findViewById(R.id.view_unread).setVisibility(View.GONE);
						HashMap<String, Object> p = new HashMap<String, Object>();
						p.put("messageId", obj.optString("id"));
						p.put("status", "11");
						p.put("resourceType", obj.optString("fromResource"));
						DataLoader.getInstance().startTaskForResult(
								TaskType.TaskOrMethod_MessageUpdateMsgStatus,
								p, MyMessageActivity.this);
					}
					Intent intent;
					switch (obj.optInt("fromResource")) {
					case 0:
						intent = new Intent(MyMessageActivity.this,
								SystemAnnouncementActivity.class);
						startActivity(intent);
						break;
					case 13:
						intent = new Intent(MyMessageActivity.this,
								OnlineConsultActivity.class);
						intent.putExtra("resourceType", 13);
						intent.putExtra("typeNum", obj.optString("typeNum"));
						startActivity(intent);
						break;
					case 14:
						intent = new Intent(MyMessageActivity.this,
								FeedbackActivity.class);
						intent.putExtra("isFeedback", true);
						startActivity(intent);
						break;
					case 26:
						intent = new Intent(MyMessageActivity.this,
								IdentifyRequestActivity.class);
						intent.putExtra("id", obj.optString("id"));
						intent.putExtra("fromId", obj.optString("fromId"));
						intent.putExtra("content", obj.optString("content"));
						intent.putExtra("verifyStatus",
								obj.optInt("verifyStatus", 1));
						// Request code 10021 is the one onActivityResult answers with a list
						// reload.
						startActivityForResult(intent, 10021);
						break;
					case 27:
						if(obj.has("resource")){
							JSONObject resObj = obj.optJSONObject("resource");
							if(resObj != null){
								intent = new Intent(MyMessageActivity.this,
										IntegralWebViewActivity.class);
								String s_code=Configs.ClientCode;
								// The page URL carries the user id, token, client code and the
								// resource id as query parameters.
								intent.putExtra("url",Configs.WebUrl+ "integral/gift_details/gift_details.html?XPS-UserId="+DataLoader.getInstance().getHeaderUsetId()
										+ "&XPS-Token="+SharedPreferenceHandler.getXPSToken(MyMessageActivity.this)+"&XPS-ClientCode="+s_code+"&id="+resObj.optString("id"));
								startActivity(intent);
							}
						}
						break;
					case 46:
						intent = new Intent(MyMessageActivity.this,
								WaitPayCenterNewList.class);
						startActivity(intent);
						break;
					case 47:
						break;
					case 15:
						if(obj.has("resource")&&obj.optJSONObject("resource")!=null)
						{
							JSONObject resObj = obj.optJSONObject("resource");
							intent = new Intent(MyMessageActivity.this,
									StoreGoodsMoreDetailsActivity.class);
							intent.putExtra("shopId", resObj.optString("id"));
							startActivity(intent);
						}
						
						break;
					case 19:
						// The id passed on is the text after the first "_workId_" marker in the
						// content.
						intent = new Intent(MyMessageActivity.this, UniOfficesActivity.class).putExtra("id", obj.optString("content").split("_workId_")[1]);
						startActivity(intent);
						break;
					case 17:
						if(obj.has("resource")&&obj.optJSONObject("resource")!=null)
						{
							JSONObject resObj = obj.optJSONObject("resource");
							intent = new Intent(MyMessageActivity.this,
									SecondHandandLostDetailsActivity.class);
							intent.putExtra("goodsid", resObj.optString("id"));
							intent.putExtra("nativeCode", resObj.optInt("type",1));
							startActivity(intent);
						}
						break;
					case 21:
						if(obj.has("resource")&&obj.optJSONObject("resource")!=null)
						{
							JSONObject resObj = obj.optJSONObject("resource");
							intent = new Intent(MyMessageActivity.this,
									PublishRecruitDetailsActivity.class);
							intent.putExtra("id", resObj.optString("id"));
							startActivity(intent);
						}
						break;
					default:
						// Messages with a resource or sender are opened through DataLoader,
						// preferring resource over fromUser; otherwise the whole message JSON is
						// handed to the feedback screen.
						if (obj.has("resource") || obj.has("fromUser")) {
							DataLoader.getInstance().openResourceMsg(
									MyMessageActivity.this,
									obj.optInt("fromResource"),
									obj.has("resource") ? obj
											.optJSONObject("resource") : obj
											.optJSONObject("fromUser"));
						} else {
							intent = new Intent(MyMessageActivity.this,
									FeedbackActivity.class);
							intent.putExtra("data", obj.toString());
							startActivity(intent);
						}
					}
				}
			}

		});
		// Called only after the adapter and all listeners are attached.
		mListView.startRefresh();
	}

	/**
	 * Applies the visibility to each direct child and then to the group itself.
	 */
	private void setViewStatus(ViewGroup viewGroup, int visible) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			view.setVisibility(visible);
		}
		viewGroup.setVisibility(visible);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10021:
				if (mListView != null) {
					// The stack-from-bottom flag is always left false, with the setter called on a
					// changed value at least once, before the list reloads from page 1.
					if (!mListView.isStackFromBottom())
						mListView.setStackFromBottom(true);
					mListView.setStackFromBottom(false);
					mListView.startRefresh();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void taskFinished(TaskType taskType, Object result,
			boolean isFromCache) {
		super.taskFinished(taskType, result, isFromCache);
		// complete() runs for every finished task, including status updates, so the refresh or
		// load-more indicator is always released.
		if (mListView != null)
			mListView.complete();
		if (result != null) {
			if (result instanceof Error
					&& taskType != TaskType.TaskOrMethod_MessageUpdateMsgStatus) {
				try {
					Toast.makeText(this, ((Error) result).getMessage(),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
				}
			} else {
				switch (taskType) {
				case TaskOrMethod_MessageClassifiedMsgs:
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("items")) {
						JSONArray temp = ((JSONObject) result)
								.optJSONArray("items");
						// A full page of 20 items (more than 19) implies more may exist, so
						// load-more is enabled; a shorter page or a null array turns it off.
						if (temp != null && temp.length() > 19) {
							mListView.setRemoreable(true);
						} else {
							mListView.setRemoreable(false);
						}
						// The fresh items go through emoji replacement before they are stored, so
						// both the append and replace paths hold the processed items.
						EmojiUtils.replaceEmoji(temp);
						if (mIsReadMore) {
							mIsReadMore = false;
							// Appends the new page to the existing messages and clears the flag so
							// the next result replaces again unless another load-more sets it.
							mMsgArr = DataLoader.getInstance().joinJSONArray(
									mMsgArr, temp);
						} else {
							mMsgArr = temp;
						}
					} else {
						// A result with no items array turns load-more off but leaves mMsgArr
						// unchanged.
						mListView.setRemoreable(false);
					}
					// The empty-message header is shown after any finished list load that leaves
					// no messages, including the first page.
					if (mMsgArr == null || mMsgArr.length() == 0) {
						setViewStatus(mHeaderMsgNotifyView, View.VISIBLE);// 无消息时只显示提示信息

					} else {
						setViewStatus(mHeaderMsgNotifyView, View.GONE);
					}
					if (mListAdapter != null)
						mListAdapter.notifyDataSetChanged();
				// Only the message-list task reaches the code above; other task types end here.
				default:
					break;
				}
			}
		}
	}

}
