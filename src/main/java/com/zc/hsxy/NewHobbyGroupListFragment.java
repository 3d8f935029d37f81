/*
 * Shows one hobby group's posts in a pull-to-refresh list, with a group header and a post button
 * on the all-posts tab. onCreate builds the list. On tab 0 it first loads the group, and
 * taskFinished then fills the header and starts the list refresh; other tabs refresh straight
 * away. Refresh and load-more requests share mPageNo and mIsReadMore, and taskFinished either
 * replaces or appends mDataArr according to mIsReadMore. An EventManager handler updates reply
 * counts in place, and the favorite toggle and login changes reload only the group header, via
 * mIsChangeLogin.
 */
package com.zc.hsxy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.priledor.emoji.EmojiTextView;
import com.priledor.emoji.EmojiUtils;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHobbyGroupListFragment extends BaseFragment {
	/**
	 * Posts currently shown. It is replaced on refresh and extended on load-more, and the adapter
	 * reads it directly.
	 */
	private JSONArray mDataArr;
	private ContentAdapter mAdapter;
	/**
	 * mIsReadMore marks a pending page append and is cleared when the page arrives or fails. While
	 * mIsChangeLogin is set, the next group load refreshes only the header, not the list.
	 */
	private boolean mIsReadMore = false, mIsChangeLogin = false;
	private PullToRefreshListView mListView; //当前ListView
	private Handler mHandler;
	private JSONObject mHeaderObj;//头部信息
	private RelativeLayout mHeaderView;//头部信息View
	/**
	 * Read once by initListView during onCreate, so setTabType must be called before onCreate for
	 * the header and the group load to match the tab.
	 */
	private int mTabType = 0;//tab类型，为0时显示头部信息
	private int mPageNo = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initListView runs here, inside onCreate, so the list, header and first request are all
		// set up before any view is returned.
		mMainLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_hobbygrouplist, null);
		initListView();
		// The handler is registered with EventManager so other screens can push updates; onDestroy
		// unregisters this same instance.
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Events arrive as an Object array; a message without one is ignored whatever its
				// code.
				Object[] objs = (Object[]) msg.obj;
				if (objs != null)
					switch (msg.what) {
					// Event 12 carries a post id in objs[0] and its new reply count in objs[1].
					// Only the first post whose id matches, ignoring case, is updated.
					case 12:// 回复后更新回复数
						if (mDataArr == null || mDataArr.length() == 0)
							break;
						for (int i = 0; i < mDataArr.length(); i++) {
							JSONObject obj = mDataArr.optJSONObject(i);
							if (obj != null && obj.optString("id").equalsIgnoreCase((String) objs[0])) {
								try {
									obj.put("discussionNum", objs[1]);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							}
						}
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
						break;
					}
			}

		});
	}

	/**
	 * Must be called before onCreate, because initListView reads mTabType only then.
	 */
	public void setTabType(int type) {
		mTabType = type;
	}

	/**
	 * Gives the header group data up front; the group id for requests then comes from this object
	 * instead of the activity's "id" extra.
	 */
	public void setGetDataObj(JSONObject obj) {
		this.mHeaderObj = obj;
	}

	/**
	 * 初始化头部View及底部发帖按钮
	 */
	private void initHeaderView() {
		// The header gets a fixed 105 dp row height, so it takes up space even while its children
		// are hidden.
		mHeaderView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.fragment_hobbygrouplist_header,
				null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				Utils.dipToPixels(mActivity, 105)));
		// Children stay hidden until setHeaderData has group data to show.
		setHeaderVisible(View.GONE);
		mListView.addHeaderView(mHeaderView);
		mMainLayout.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		mMainLayout.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post button goes to login when signed out. Otherwise it opens the editor
				// directly if this user already agreed to the protocol locally. If the server-side
				// agreement is set, it stores that locally first. Failing both, it shows the
				// protocol screen under request 10015, and onActivityResult opens the editor after
				// agreement.
				if (!DataLoader.getInstance().isLogin()) {
					startActivity(new Intent(mActivity, LoginActivity.class));
					mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				} else {
					String id = DataLoader.getInstance().getUsetInfoKey("id");
					if (SharedPreferenceHandler.getPublishProtocolPost(mActivity, id)) {
						Intent intent = new Intent(mActivity, PublishActivity.class);
						// The group id comes from mHeaderObj, so the group must already be loaded
						// or passed in through setGetDataObj.
						intent.putExtra("hobbyGroupId", mHeaderObj.optString("id"));
						intent.putExtra("resouceType", 9);
						startActivityForResult(intent, 10013);
					} else {// 判断是否点了同意公约
						if (DataLoader.getInstance().isPostAgree()) {
							SharedPreferenceHandler.savePublishProtocol(mActivity, id);
							Intent intent = new Intent(mActivity, PublishActivity.class);
							intent.putExtra("hobbyGroupId", mHeaderObj.optString("id"));
							intent.putExtra("resouceType", 9);
							startActivityForResult(intent, 10013);
						} else {
							Intent intent = new Intent(mActivity, PublishProtocolActivity.class);
							intent.putExtra("protocol", 112);
							startActivityForResult(intent, 10015);
						}

					}
				}

			}
		});
	}

	/**
	 * 设置头部View是否显示
	 */
	private void setHeaderVisible(int type) {
		// Only the children change visibility; the header row itself stays in the list with its
		// fixed height.
		if (mHeaderView != null)
			for (int i = 0; i < mHeaderView.getChildCount(); i++) {
				View view = mHeaderView.getChildAt(i);
				view.setVisibility(type);
			}
	}

	/**
	 * Does nothing until both the group data and the header view exist; on tabs other than 0 the
	 * header view is never built.
	 */
	private void setHeaderData() {
		if (mHeaderObj == null || mHeaderView == null)
			return;
		setHeaderVisible(View.VISIBLE);
		ImageLoader.getInstance().displayImage(mHeaderObj.optString("image"),
				(ImageView) mHeaderView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsPreRound);
		((TextView) mHeaderView.findViewById(R.id.textview_name)).setText(mHeaderObj.optString("name"));
		// The page title is set only when the host is HobbyGroupListActivity; with any other host
		// the cast fails and is ignored.
		try {
			((HobbyGroupListActivity) mActivity).setTopTitle(mHeaderObj.optString("name"));
		} catch (Exception e2) {
		}
		try {
			((TextView) mHeaderView.findViewById(R.id.textview_count)).setText(String.format(
					mActivity.getResources().getString(R.string.hobbygroup_count), mHeaderObj.optString("applicants")));
		} catch (Exception e1) {
		}
		try {
			// A favoriteStatus of "0" shows the hobbygroup_attention_cancle text. A missing key or
			// any other value shows hobbygroup_attention.
			if (mHeaderObj.has("favoriteStatus")
					&& mHeaderObj.optString("favoriteStatus").equalsIgnoreCase("0"))
				((TextView) mHeaderView.findViewById(R.id.textview_attention))
						.setText(mActivity.getResources().getString(R.string.hobbygroup_attention_cancle));
			else
				((TextView) mHeaderView.findViewById(R.id.textview_attention))
						.setText(mActivity.getResources().getString(R.string.hobbygroup_attention));
		} catch (Exception e) {
		}
		mHeaderView.findViewById(R.id.textview_attention).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!DataLoader.getInstance().isLogin()) {
					startActivity(new Intent(mActivity, LoginActivity.class));
					mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				} else {
					showDialogCustom();
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("resourceType", "8");
					params.put("resourceIds", mHeaderObj.optString("id"));
					// The request sends the opposite state of the one shown: status "0" sends
					// statuses 1, anything else sends 0. taskFinished then reloads the group so
					// the label follows the server.
					if (mHeaderObj.has("favoriteStatus")
							&& mHeaderObj.optString("favoriteStatus").equalsIgnoreCase("0"))
						params.put("statuses", 1);
					else
						params.put("statuses", 0);
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteApply, params,
							NewHobbyGroupListFragment.this);
				}
			}
		});
	}

	@SuppressWarnings({ "deprecation" })
	private void initListView() {
		mListView = (PullToRefreshListView) mMainLayout.findViewById(R.id.pullto_listview);
		// The header and post button exist only on tab 0, which is why item positions there are
		// offset by one more row.
		if (mTabType == 0)
			initHeaderView();
		mListView.setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// A null array and an empty array both give zero rows.
				return mDataArr != null && mDataArr.length() > 0 ? mDataArr.length() : 0;
			}

			@Override
			public int getViewTypeCount() {
				// Two row layouts, so recycled views only come back with the matching holder type
				// and the tag casts in getView hold.
				return 2;
			}

			@Override
			public int getItemViewType(int position) {// 0-普通；1-三图模式
				int type = 0;
				if (mDataArr != null && mDataArr.length() != 0) {
					JSONObject obj = mDataArr.optJSONObject(position);
					if (obj != null && obj.has("images")) {
						JSONArray imgs = obj.optJSONArray("images");
						// Three or more images choose the three-image layout; for example, 2
						// images give type 0 and 5 give type 1.
						if (imgs != null && imgs.length() >= 3)
							type = 1;
					}
				}
				return type;
			}

			public JSONArray getImgs(int position) {
				JSONArray array = null;
				if (mDataArr != null && mDataArr.length() != 0) {
					JSONObject obj = mDataArr.optJSONObject(position);
					if (obj != null && obj.has("images")) {
						array = obj.optJSONArray("images");
					}
				}
				return array;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder1 holder1 = null;
				ViewHolder3 holder3 = null;
				int type = getItemViewType(position);
				// A new row is inflated and tagged with a holder of its type; a recycled row
				// reuses the holder from its tag. The holders keep only the root view, so each
				// field is looked up on every bind.
				if (convertView == null) {
					switch (type) {
					case 0:
						convertView = View.inflate(mActivity, R.layout.listcell_post, null);
						convertView
								.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
										AbsListView.LayoutParams.WRAP_CONTENT));
						holder1 = new ViewHolder1();
						holder1.convertView = convertView;
						convertView.setTag(holder1);
						break;
					case 1:
						convertView = View.inflate(mActivity, R.layout.itemcell_new_postlis_3t, null);
						convertView
								.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
										AbsListView.LayoutParams.WRAP_CONTENT));
						holder3 = new ViewHolder3();
						holder3.convertView = convertView;
						convertView.setTag(holder3);
						break;
					}
				} else
					switch (type) {
					case 0:
						holder1 = (ViewHolder1) convertView.getTag();
						break;
					case 1:
						holder3 = (ViewHolder3) convertView.getTag();
						break;
					}
				final JSONObject obj = mDataArr.optJSONObject(position);
				String name = obj.optString("name");
				final JSONArray imgList = getImgs(position);
				switch (type) {
				case 0:// ---普通
					// With no images the count badge is hidden. With images, the badge shows the
					// count (for example "2") and the first image's path is loaded.
					if (imgList == null || imgList.length() == 0) {// 有图数量
						holder1.convertView.findViewById(R.id.textview_imagecount).setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage("",
								(ImageView) holder1.convertView.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptionsBg);
					} else {
						holder1.convertView.findViewById(R.id.textview_imagecount).setVisibility(View.VISIBLE);
						((TextView) holder1.convertView.findViewById(R.id.textview_imagecount))
								.setText(imgList.length() + "");
						ImageLoader.getInstance().displayImage(imgList.optJSONObject(0).optString("path"),
								(ImageView) holder1.convertView.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptionsBg);
					}
					// A non-empty sequence shows the flag view. In this layout it also prefixes
					// the title with the retract string; the three-image layout shows the flag
					// without changing the title.
					if (obj.has("sequence") && !Utils.isTextEmpty(obj.optString("sequence"))) {// 显示红旗
						holder1.convertView.findViewById(R.id.view_hongqi).setVisibility(View.VISIBLE);
						name = mActivity.getResources().getString(R.string.retract) + name;
					} else
						holder1.convertView.findViewById(R.id.view_hongqi).setVisibility(View.GONE);
					((TextView) holder1.convertView.findViewById(R.id.textview_title)).setText(name);
					((EmojiTextView) holder1.convertView.findViewById(R.id.textview_desc)).setEmojiText(EmojiUtils
							.convertToTag(obj.has("digest") ? obj.optString("digest") : obj.optString("intro")));
					((TextView) holder1.convertView.findViewById(R.id.textview_date))
							.setText(Utils.friendlyTime(mActivity, obj.optLong("createDate")));
					((TextView) holder1.convertView.findViewById(R.id.textview_readcount))
							.setText(Utils.getChangeCount(obj.optInt("clickAmount", 0)));
					((TextView) holder1.convertView.findViewById(R.id.textview_commentcount))
							.setText(Utils.getChangeCount(obj.optInt("discussionNum", 0)));
					break;
				case 1:// ---三图
					if (obj.has("sequence") && !Utils.isTextEmpty(obj.optString("sequence"))) {// 显示红旗
						holder3.convertView.findViewById(R.id.view_hongqi).setVisibility(View.VISIBLE);
					} else
						holder3.convertView.findViewById(R.id.view_hongqi).setVisibility(View.GONE);
					((TextView) holder3.convertView.findViewById(R.id.tv_title)).setText(name);

					((TextView) holder3.convertView.findViewById(R.id.textview_date))
							.setText(Utils.friendlyTime(mActivity, obj.optLong("createDate")));
					((TextView) holder3.convertView.findViewById(R.id.textview_readcount))
							.setText(Utils.getChangeCount(obj.optInt("clickAmount", 0)));
					((TextView) holder3.convertView.findViewById(R.id.textview_commentcount))
							.setText(Utils.getChangeCount(obj.optInt("discussionNum", 0)));
					// Type 1 is chosen only for at least three images, so indexes 0 to 2 exist.
					// Any failure while loading the images is ignored.
					try {
						ImageLoader.getInstance().displayImage(imgList.optJSONObject(0).optString("path"),
								(ImageView) holder3.convertView.findViewById(R.id.img_1),
								ImageLoaderConfigs.displayImageOptionsBg);
						ImageLoader.getInstance().displayImage(imgList.optJSONObject(1).optString("path"),
								(ImageView) holder3.convertView.findViewById(R.id.img_2),
								ImageLoaderConfigs.displayImageOptionsBg);
						ImageLoader.getInstance().displayImage(imgList.optJSONObject(2).optString("path"),
								(ImageView) holder3.convertView.findViewById(R.id.img_3),
								ImageLoaderConfigs.displayImageOptionsBg);
					} catch (Exception e) {
					}

					break;
				}

				return convertView;
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull restarts at page 1. The response replaces mDataArr because mIsReadMore is
				// not set.
				mPageNo = 1;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("pageNo", mPageNo);
				params.put("pageSize", 20);
				// Tab 0 lists all group posts and tab 1 the user's own posts (fromId). Tab 2 lists
				// posts the user replied to (replierId), and tab 3 replied posts without a user
				// filter.
				switch (mTabType) {
				case 0:
					if (mHeaderObj == null)
						params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
					else
						params.put("hobbyGroupId", mHeaderObj.optString("id"));
					// 兴趣小组下的帖子列表
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupListPosts, params,
							NewHobbyGroupListFragment.this);
					break;
				case 1:
					if (!DataLoader.getInstance().isLogin()) {
						// When signed out on tabs 1 and 2 no request is sent, so the refresh
						// indicator is closed after 500 ms and a dialog that cannot be dismissed
						// by tapping outside offers login.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mListView.complete();
							}
						}, 500);
						new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(mActivity.getResources().getString(R.string.login_notify))
								.setPositiveButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivity(new Intent(mActivity, LoginActivity.class));
										mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
									}
								}).setNegativeButton(mActivity.getResources().getString(R.string.cancel), null)
								.show();
					} else {
						params.put("fromId", DataLoader.getInstance().getHeaderUsetId());
						if (mHeaderObj == null)
							params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
						else
							params.put("hobbyGroupId", mHeaderObj.optString("id"));
						// 兴趣小组下当前用户的帖子
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupListPosts, params,
								NewHobbyGroupListFragment.this);
					}
					break;
				case 2:
					if (!DataLoader.getInstance().isLogin()) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mListView.complete();
							}
						}, 500);
						new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(mActivity.getResources().getString(R.string.login_notify))
								.setPositiveButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivity(new Intent(mActivity, LoginActivity.class));
										mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
									}
								}).setNegativeButton(mActivity.getResources().getString(R.string.cancel), null)
								.show();
					} else {
						params.put("replierId", DataLoader.getInstance().getHeaderUsetId());
						if (mHeaderObj == null)
							params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
						else
							params.put("hobbyGroupId", mHeaderObj.optString("id"));
						// 兴趣小组下我回复的帖子
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupRepliedPosts, params,
								NewHobbyGroupListFragment.this);
					}
					break;
				case 3:
					if (mHeaderObj == null)
						params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
					else
						params.put("hobbyGroupId", mHeaderObj.optString("id"));
					// 兴趣小组下回复过的帖子
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupRepliedPosts, params,
							NewHobbyGroupListFragment.this);
					break;
				}
			}
		});
		// Load-more starts off and is turned on only by taskFinished after a list result with more
		// than 10 items.
		mListView.setRemoreable(false);
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				// The page is advanced before the request; taskFinished steps it back if the
				// request fails.
				mPageNo++;
				mIsReadMore = true;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("pageNo", mPageNo);
				params.put("pageSize", 20);
				switch (mTabType) {
				case 0:
					if (mHeaderObj == null)
						params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
					else
						params.put("hobbyGroupId", mHeaderObj.optString("id"));
					// 兴趣小组下的帖子列表
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupListPosts, params,
							NewHobbyGroupListFragment.this);
					break;
				case 1:
					// No login check here, unlike refresh. Load-more becomes available only after
					// a list result has arrived.
					params.put("fromId", DataLoader.getInstance().getHeaderUsetId());
					if (mHeaderObj == null)
						params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
					else
						params.put("hobbyGroupId", mHeaderObj.optString("id"));
					// 兴趣小组下当前用户的帖子
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupListPosts, params,
							NewHobbyGroupListFragment.this);
					break;
				case 2:
					params.put("replierId", DataLoader.getInstance().getHeaderUsetId());
					if (mHeaderObj == null)
						params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
					else
						params.put("hobbyGroupId", mHeaderObj.optString("id"));
					// 兴趣小组下我回复的帖子
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupRepliedPosts, params,
							NewHobbyGroupListFragment.this);
					break;
				case 3:
					if (mHeaderObj == null)
						params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
					else
						params.put("hobbyGroupId", mHeaderObj.optString("id"));
					// 兴趣小组下回复过的帖子
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupRepliedPosts, params,
							NewHobbyGroupListFragment.this);
					break;
				}

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDataArr == null || mDataArr.length() == 0)
					return;
				// Position counts rows ahead of the data, so tab 0 subtracts one more for
				// mHeaderView. For example, on tab 0, position 2 maps to the first post.
				final JSONObject obj = mDataArr.optJSONObject(mTabType == 0 ? position - 2 : position - 1);
				if (obj == null)
					return;
				Intent intent = new Intent(mActivity, PostDetailsActivity.class);
				intent.putExtra("id", obj.optString("id"));
				intent.putExtra("resouceType", 9);
				startActivity(intent);
				try {
					// The read count goes up locally, without a request. The adapter is redrawn
					// 800 ms later, after the detail screen has started.
					obj.put("clickAmount", obj.optInt("clickAmount", 0) + 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
					}
				}, 800);
			}
		});

		// Tab 0 loads the group first, and its result starts the list refresh. Other tabs start
		// the refresh immediately.
		switch (mTabType) {
		case 0:
			showDialogCustom();
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (mHeaderObj == null)
				params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
			else
				params.put("hobbyGroupId", mHeaderObj.optString("id"));
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupGetHobbyGroup, params, this);
			break;
		default:
			mListView.startRefresh();
			break;
		}
	}

	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		// A login change reloads only the group header (mIsChangeLogin is set). The group id falls
		// back to the activity's "id" extra when the group has not been loaded.
		if (brodecast.equalsIgnoreCase("LoginStateChange")) {
			mIsChangeLogin = true;
			showDialogCustom();
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (mHeaderObj == null)
				params.put("hobbyGroupId", mActivity.getIntent().getStringExtra("id"));
			else
				params.put("hobbyGroupId", mHeaderObj.optString("id"));
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupGetHobbyGroup, params, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled.
		if (resultCode == android.app.Activity.RESULT_OK && resultCode != android.app.Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 10013:// 发表帖子
				if (mListView != null) {
					if (!mListView.isStackFromBottom()) {
						mListView.setStackFromBottom(true);
					}
					// A published post triggers a refresh from page 1.
					mListView.setStackFromBottom(false);
					mListView.startRefresh();
				}
				break;
			case 10015:// 同意发帖协议后发表帖子
				// After the protocol is accepted, this opens the editor under 10013, so publishing
				// refreshes the list as above.
				Intent intent = new Intent(mActivity, PublishActivity.class);
				intent.putExtra("hobbyGroupId", mHeaderObj.optString("id"));
				intent.putExtra("resouceType", 9);
				startActivityForResult(intent, 10013);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the handler added in onCreate so events stop reaching this fragment once it
		// is destroyed.
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Every task result, even the group or favorite ones, ends the list's refresh or load-more
		// indicator.
		if (mListView != null)
			mListView.complete();
		// A failed load-more rolls the page back. For example, if page 3 fails mPageNo returns to
		// 2, so the next load-more asks for page 3 again.
		if ((result == null || result instanceof Error) && mIsReadMore
				&& (type == TaskType.TaskOrMethod_HobbygroupListPosts
						|| type == TaskType.TaskOrMethod_HobbygroupRepliedPosts)) {
			mIsReadMore = false;
			mPageNo--;
		}
		if (result == null)
			removeDialogCustom();
		else if (result instanceof Error) {
			removeDialogCustom();
			try {
				// The server error's message is shown as a toast; failures while showing it are
				// ignored.
				Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		} else
			switch (type) {
			case TaskOrMethod_HobbygroupListPosts:// 兴趣小组下的帖子列表
				if (result != null && result instanceof JSONObject) {
					if (((JSONObject) result).has("items")) {
						JSONArray temp = ((JSONObject) result).optJSONArray("items");
						// More than 10 items enables load-more. With pageSize 20, a full page of
						// 20 enables it and 8 items turns it off.
						if (temp != null && temp.length() > 10)
							mListView.setRemoreable(true);
						else
							mListView.setRemoreable(false);
						EmojiUtils.replaceEmojiIntro(temp);
						// Load-more appends the page to the current array; a refresh replaces the
						// array.
						if (mIsReadMore) {// -加载更多
							mIsReadMore = false;
							mDataArr = DataLoader.getInstance().joinJSONArray(mDataArr, temp);
						} else
							mDataArr = temp;
					}
				}
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				break;
			case TaskOrMethod_HobbygroupRepliedPosts:// 回复过的帖子
				// Unlike the list case, a non-JSONObject result here also turns load-more off.
				if (result != null && result instanceof JSONObject) {
					if (((JSONObject) result).has("items")) {
						JSONArray temp = ((JSONObject) result).optJSONArray("items");
						if (temp != null && temp.length() > 10)
							mListView.setRemoreable(true);
						else
							mListView.setRemoreable(false);
						EmojiUtils.replaceEmojiIntro(temp);
						if (mIsReadMore) {// -加载更多
							mIsReadMore = false;
							mDataArr = DataLoader.getInstance().joinJSONArray(mDataArr, temp);
						} else
							mDataArr = temp;
					}
				} else
					mListView.setRemoreable(false);
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				break;
			case TaskOrMethod_HobbygroupGetHobbyGroup:// 查看兴趣小组
				removeDialogCustom();
				// A response without "item" keeps the previous header data, which is then shown
				// again.
				if (result != null && result instanceof JSONObject) {
					if (((JSONObject) result).has("item"))
						mHeaderObj = ((JSONObject) result).optJSONObject("item");
				}
				setHeaderData();
				// Login changes and favorite toggles set mIsChangeLogin, so only the header is
				// refreshed. The first load clears nothing and starts the list refresh.
				if (mIsChangeLogin)
					mIsChangeLogin = false;
				else
					mListView.startRefresh();
				break;
			case TaskOrMethod_FavoriteApply:
				// Setting the flag first makes the group reload that follows update only the
				// header, including the favorite label, without reloading posts.
				mIsChangeLogin = true;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("hobbyGroupId", mHeaderObj.optString("id"));
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupGetHobbyGroup, params, this);
				break;
			}
	}

	/**
	 * Holds only the row's root view, used by the three-image layout.
	 */
	class ViewHolder3 {
		View convertView;
	}

	/**
	 * Holds only the row's root view, used by the plain layout.
	 */
	class ViewHolder1 {
		View convertView;
	}
}
