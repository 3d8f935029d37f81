/*
 * A search screen that sends the typed keyword to DataLoader and shows the grouped results in an
 * ExpandableListView. Pressing search or Enter stores the keyword in mSearchKey, shows a loading
 * dialog and starts the task. taskFinished stores the response's "items" array in mResultList,
 * sets the adapter again and expands every group. Each group shows at most three result rows plus
 * a "more" row that opens SearchMoreActivity. An EventManager handler, registered in onCreate and
 * removed in onDestroy, repeats the last search when message 10 or 15 arrives; mSearchKey also
 * drives keyword highlighting and the "more" link.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.phaset.data.Definds;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索处理页面，搜索数据加载到ExpandableListView中进行分组显示
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity {

	//ExpandableList Adapter
	private BaseExpandableListAdapter mAdapter;
	//ExpandableList
	private ExpandableListView mExpandableListView;
	//搜索返回数据
	private JSONArray mResultList;
	//搜索关键字
	private String mSearchKey;
	//消息处理器
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or those lookups return
		// null.
		setContentView(R.layout.activity_search);
		
		//隐藏顶部导航条
		findViewById(R.id.navbar_base).setVisibility(View.GONE);
		
		//初始化AdapterView
		initExpandableListView();
		
		//注册软键盘回车搜索监听
		EditText editText = (EditText) findViewById(R.id.editview);
		// Handles both the keyboard's search action and a hardware Enter key; the key event is
		// null for plain IME actions, so it is checked before reading its key code.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String key = ((EditText)findViewById(R.id.editview)).getText().toString();
					// mSearchKey changes only when Utils.isTextEmpty rejects the text as empty, so
					// an empty submit keeps the previous key for event-driven repeats and the
					// "more" link.
					if (!Utils.isTextEmpty(key)) {
						//记录搜索关键字
						mSearchKey = key;
						//隐藏软键盘
						Utils.removeSoftKeyboard(SearchActivity.this);
						//显示加载动画
						showDialogCustom(1001);
						//搜索
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SearchSearch, 
								DataLoader.getInstance().getSearchAllParams(key), SearchActivity.this);
					} else {
						//未输入关键字提示
						Toast.makeText(SearchActivity.this, getResources().getString(R.string.search_hint), Toast.LENGTH_SHORT).show();
					}
				}
				// Every editor action is reported as handled, including ones that are neither
				// search nor Enter, so the editor's default action handling never runs.
				return true;
			}
		});
		//初始化事件管理器处理器对象，并注册处理器
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages 10 and 15 repeat the search with the stored mSearchKey; no loading
				// dialog is shown for these repeats, although taskFinished still calls
				// removeDialogCustom.
				switch (msg.what) {
					case 10:
					case 15:
						//收到事件后重新搜索
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SearchSearch, 
								DataLoader.getInstance().getSearchAllParams(mSearchKey), SearchActivity.this);
						break;
					default:
						break;
				}
			}
		});
		
		//自动弹出搜索软键盘
		new Handler().postDelayed(new Runnable() {
			// Runs 300 ms after onCreate posts it, giving the edit field focus and then asking the
			// input method manager for the keyboard.
			@Override
			public void run() {
				((EditText)findViewById(R.id.editview)).requestFocus();
				/** 显示软键盘 */
			    InputMethodManager imm = (InputMethodManager) ((EditText)findViewById(R.id.editview)).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			    // toggleSoftInput flips the keyboard's current state rather than forcing it open.
			    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
	}
	
	/**
	 * 初始化ExpandableListView，添加适配器
	 */
	private void initExpandableListView() {
		// The adapter reads mResultList on every call, so replacing that field and setting the
		// adapter again in taskFinished is what refreshes the list.
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		// Groups are the JSON objects in mResultList; the children of a group are the entries of
		// that group's "items" array.
		mExpandableListView.setAdapter(mAdapter = new BaseExpandableListAdapter() {
			
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}
			
			@Override
			public boolean hasStableIds() {
				return true;
			}
			
			@Override
			public long getGroupId(int groupPosition) {
				return 0;
			}
			
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// A group header is inflated only when no recycled view is passed in, and it gets
				// a fixed 40dp height.
				if (null == convertView) {
					convertView = View.inflate(SearchActivity.this, R.layout.listcell_search_group, null);
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							LayoutParams.FILL_PARENT, Utils.dipToPixels(SearchActivity.this,40));
					convertView.setLayoutParams(params);
				}
				
				// The header text comes from Definds using the group's resourceType; a null group
				// leaves whatever text the view already had.
				JSONObject obj = (JSONObject) getGroup(groupPosition);
				if (null != obj) {
					((TextView)convertView.findViewById(R.id.textview)).setText(Definds.getSearchResourceName(SearchActivity.this, obj.optInt("resourceType")));
				}
				
				return convertView;
			}
			
			@Override
			public int getGroupCount() {
				int count = 0;
				// Before the first result arrives, or after an empty array, the list has no
				// groups.
				if (null != mResultList && 0 < mResultList.length()) {
					count = mResultList.length();
				}
				return count;
			}
			
			@Override
			public Object getGroup(int groupPosition) {
				JSONObject group = null;
				if (null != mResultList && 0 < mResultList.length()) {
					// optJSONObject returns null for a position past the end or a non-object
					// entry, and callers check for that null.
					group = mResultList.optJSONObject(groupPosition);
				}
				return group;
			}
			
			@Override
			public int getChildrenCount(int groupPosition) {
				// The row count comes from the group's "total", not from the length of "items".
				// For example, total 7 gives 4 rows (3 results plus "more"), and total 2 gives 2
				// rows. A group with no "items" key gives 0 rows.
				JSONObject group = (JSONObject) getGroup(groupPosition);
				
				int count = 0;
				if (null != group && group.has("items")) {
					//最多显示3项，另加一项“查看更多”
					if (3 < group.optInt("total")) {
						count = 3 + 1;
					} else {
						count = group.optInt("total");
					}
				}
				return count;
			}
			
			@Override
			public int getChildType(int groupPosition, int childPosition) {
				// Maps resourceType to view types 0–6. Type 7, the "more" cell, is used for the
				// fourth row and also for any resourceType not listed and any null group. For
				// example, resourceType 4 with total 5 gives types 1, 1, 1, 7.
				int type = 7;
				JSONObject group = (JSONObject) getGroup(groupPosition);
				if (null != group) {
					int childrenCount = getChildrenCount(groupPosition);
					// A count of 4 only occurs when total is above 3, so position 3 is the "more"
					// row only in capped groups.
					if (4 == childrenCount && 3 == childPosition) {
						// 最后一个子项目为“查看更多”
						type = 7;
					} else {
						switch (group.optInt("resourceType")) {
							case 3:
							{
								type = 0;
								break;
							}
							case 4:
							{
								type = 1;
								break;
	                		}
							case 5:
							{
								type = 2;
								break;
	                		}
							case 9:
							{
								type = 3;
								break;
	                		}
							case 19:
							{
								type = 4;
								break;
	                		}
							case 22:
							{
								type = 5;
								break;
	                		}
							case 23:
							{
								type = 6;
								break;
	                		}
						}
					}
				}
				return type;
			}
			
			@Override
			public int getChildTypeCount() {
				// Must cover every value getChildType returns (0–7), so the list recycles a
				// convertView only into a row of the same type.
				return 8;
			}
			
			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return 0;
			}
			
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				// Returns null when childPosition is past the end of "items", for example the
				// "more" row when the array holds only three entries.
				JSONObject group = (JSONObject) getGroup(groupPosition);
				
				JSONObject child = null;
				if (null != group) {
					JSONArray array = group.optJSONArray("items");
					if (null != array && 0 < array.length()) {
						child = array.optJSONObject(childPosition);
					}
				}
				
				return child;
			}
			
			@SuppressLint("DefaultLocale")
			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {

				ViewHolder3 holder3 = null;
				ViewHolder4 holder4 = null;
				ViewHolder5 holder5 = null;
				ViewHolder9 holder9 = null;
				ViewHolder22 holder22 = null;
				ViewHolder23 holder23 = null;
				// The same type drives both the inflation or reuse switch and the binding switch
				// below.
				int type = getChildType(groupPosition, childPosition);
				//实例化视图
				if (null == convertView) {
					// Each new view gets its own layout and fixed height per type, and its tag
					// holds a holder whose class marks the type it was inflated for.
					switch (type) {
					case 0: {
						convertView = View.inflate(SearchActivity.this,
								R.layout.listcell_activities, null);
						
						holder3 = new ViewHolder3();
						holder3.convertView = convertView;
						convertView.setTag(holder3);
					}
						break;
					case 1: {
						convertView = View.inflate(SearchActivity.this,
								R.layout.itemcell_newphase_search_4, null);
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								LayoutParams.FILL_PARENT, Utils.dipToPixels(
										SearchActivity.this, 100));
						convertView.setLayoutParams(params);
						
						holder4 = new ViewHolder4();
						holder4.convertView = convertView;
						convertView.setTag(holder4);
					}
						break;
					case 2: {
						convertView = ViewGroup.inflate(SearchActivity.this,
								R.layout.itemcell_newphase_serivce_typelist,
								null);
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								LayoutParams.FILL_PARENT, Utils.dipToPixels(
										SearchActivity.this, 80));
						convertView.setLayoutParams(params);
						
						holder5 = new ViewHolder5();
						holder5.convertView = convertView;
						convertView.setTag(holder5);
					}
						break;
					case 3: {
						convertView = View.inflate(SearchActivity.this,
								R.layout.itemcell_newphase_search_4, null);
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								LayoutParams.FILL_PARENT, Utils.dipToPixels(
										SearchActivity.this, 100));
						convertView.setLayoutParams(params);
						
						holder9 = new ViewHolder9();
						holder9.convertView = convertView;
						convertView.setTag(holder9);
					}
						break;
					case 4: {
						convertView = View.inflate(SearchActivity.this,
								R.layout.itemcell_newphase_search_4, null);
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								LayoutParams.FILL_PARENT, Utils.dipToPixels(
										SearchActivity.this, 100));
						convertView.setLayoutParams(params);
						
						ViewHolder19 holder = new ViewHolder19();
						holder.convertView = convertView;
						convertView.setTag(holder);
					}
						break;
					case 5: {
						convertView = View.inflate(SearchActivity.this,
								R.layout.itemcell_newphase_vote, null);
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								LayoutParams.FILL_PARENT, Utils.dipToPixels(
										SearchActivity.this, 90));
						convertView.setLayoutParams(params);
						
						holder22 = new ViewHolder22();
						holder22.convertView = convertView;
						convertView.setTag(holder22);
					}
						break;
					case 6: {
						convertView = View.inflate(SearchActivity.this,
								R.layout.itemcell_newphase_vote, null);
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								LayoutParams.FILL_PARENT, Utils.dipToPixels(
										SearchActivity.this, 90));
						convertView.setLayoutParams(params);
						
						holder23 = new ViewHolder23();
						holder23.convertView = convertView;
						convertView.setTag(holder23);
					}
						break;
					case 7: {
						convertView = View.inflate(SearchActivity.this,
								R.layout.listcell_searchmore_readmore, null);
						
						ViewHolderMore holder = new ViewHolderMore();
						holder.convertView = convertView;
						convertView.setTag(holder);
					}
						break;
					}
				} else {
					// A recycled view comes from the same child type, so the tag cast matches; if
					// a cast fails, the error is only logged and the holder stays null.
					switch (type) {
					case 0: {
						try {
							holder3 = (ViewHolder3) convertView.getTag();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					case 1: {
						try {
							holder4 = (ViewHolder4) convertView.getTag();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					case 2: {
						try {
							holder5 = (ViewHolder5) convertView.getTag();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					case 3: {
						try {
							holder9 = (ViewHolder9) convertView.getTag();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					case 4: {
						try {
							ViewHolder19 holder = (ViewHolder19) convertView.getTag();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					case 5: {
						try {
							holder22 = (ViewHolder22) convertView.getTag();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					case 6: {
						try {
							holder23 = (ViewHolder23) convertView.getTag();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					case 7:
					{
						try {
							ViewHolderMore holder = (ViewHolderMore) convertView.getTag();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					}
				}
				
				//数据处理显示
				JSONObject child = (JSONObject) getChild(groupPosition, childPosition);
				// When there is no child object (such as the "more" row), nothing is bound and the
				// inflated layout shows its own content.
				if (null != child) {
					String key = child.optString("name");
					
					//高亮名称中的搜索关键字
					SpannableString num = new SpannableString(key);
					int index = 0;
					try {
						// Lowercasing both strings makes the match case-insensitive. For example,
						// name "Campus Tour" and key "tour" give index 7, so characters 7–10 are
						// colored. If this throws, index stays 0.
						index = key.toLowerCase().indexOf(mSearchKey.toLowerCase());
					} catch (Exception e) {
					}
					// When the keyword is not found, a zero-length span is set, so no characters
					// are colored.
					if (0 > index) {
						num.setSpan(new ForegroundColorSpan(Color
								.parseColor("#de504f")), 0, 0,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						num.setSpan(new ForegroundColorSpan(Color
								.parseColor("#de504f")), index, index + mSearchKey.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					
					// Only the first URL of the optional "logos" array is shown.
					JSONArray logoUrls = null;
					if (child.has("logos")) {
						logoUrls = child.optJSONArray("logos");
					}
					
					switch (type) {
					case 0: {try {
						((TextView)holder3.convertView.findViewById(R.id.textview_title)).setText(num);
						((TextView)holder3.convertView.findViewById(R.id.tv_address)).setText(child.optString("address"));
						((TextView)holder3.convertView.findViewById(R.id.tv_time)).setText(Utils.getTimeQuantum(SearchActivity.this, child.optLong("startDate", 0), child.optLong("endDate", 0)));
						((TextView)holder3.convertView.findViewById(R.id.textview_date)).setText(Utils.getAlmostTimeDay(SearchActivity.this, child.optLong("createDate")));
						
						// activityStatus chooses the badge background, text color and label; 0 and
						// 1 share the red style, and 2 and 8 share the grey style.
						switch (child.optInt("activityStatus",0)) {//活动按钮状态
						case 0://未开始
							holder3.convertView.findViewById(R.id.textview_statu).setBackgroundResource(R.drawable.bg_activity_statu_going);
							((TextView)holder3.convertView.findViewById(R.id.textview_statu)).setTextColor(Color.argb(255, 233, 78, 81));
							((TextView)holder3.convertView.findViewById(R.id.textview_statu)).setText(getResources().getString(R.string.activitylist_unstart));
							break;
						case 1://进行中
							holder3.convertView.findViewById(R.id.textview_statu).setBackgroundResource(R.drawable.bg_activity_statu_going);
							((TextView)holder3.convertView.findViewById(R.id.textview_statu)).setTextColor(Color.argb(255, 233, 78, 81));
							((TextView)holder3.convertView.findViewById(R.id.textview_statu)).setText(getResources().getString(R.string.activitylist_going));
							break;
						case 2://结束
							holder3.convertView.findViewById(R.id.textview_statu).setBackgroundResource(R.drawable.bg_activity_statu_finish);
							((TextView)holder3.convertView.findViewById(R.id.textview_statu)).setTextColor(Color.argb(255, 190, 190, 190));
							((TextView)holder3.convertView.findViewById(R.id.textview_statu)).setText(getResources().getString(R.string.activitylist_finish));
							break;
						case 8://中止
							holder3.convertView.findViewById(R.id.textview_statu).setBackgroundResource(R.drawable.bg_activity_statu_finish);
							((TextView)holder3.convertView.findViewById(R.id.textview_statu)).setTextColor(Color.argb(255, 190, 190, 190));
							((TextView)holder3.convertView.findViewById(R.id.textview_statu)).setText(getResources().getString(R.string.activitylist_aborted));
							break;
						default:
							break;
						}
						//活动人数
						String str = String.format(getResources().getString(R.string.activitylist_personcount), child.optString("applicants","0"),child.optString("maxNumber","0"));
						((TextView)holder3.convertView.findViewById(R.id.textview_personcount)).setText(Utils.getActivityNum(str, child.optString("applicants","0")));
						
					} catch (Exception e) {
					}
						break;
					}

					case 1: {
						try {
							((TextView) holder4.convertView.findViewById(R.id.tv_name)).setText(num);
							((TextView) holder4.convertView.findViewById(R.id.tv_time)).setText(Utils.getAlmostTime(SearchActivity.this, child.optLong("createDate")));
							// With no logos, an empty URL is still passed, so the ImageView is
							// handed to the loader on every bind.
							if (null == logoUrls || 0 == logoUrls.length()) {
								ImageLoader.getInstance().displayImage("",
										(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
							} else {
								ImageLoader.getInstance().displayImage(logoUrls.optString(0),
										(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
							}
						} catch (Exception e) {
						}
							
					}
						break;
					case 2: {
						try {
							((TextView)holder5.convertView.findViewById(R.id.textview_title)).setText(num);
							((TextView)holder5.convertView.findViewById(R.id.textview_desc)).setText(child.optString("digest"));
							if (null == logoUrls || 0 == logoUrls.length()) {
								ImageLoader.getInstance().displayImage("",
										(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
							} else {
								ImageLoader.getInstance().displayImage(logoUrls.optString(0),
										(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
							}
						} catch (Exception e) {
						}
					}
						break;
					case 3:
					// Types 3 and 4 share the same layout and binding, which read the views
					// straight from convertView instead of through a holder.
					case 4: {
						try {
							((TextView) convertView.findViewById(R.id.tv_name)).setText(num);
							((TextView) convertView.findViewById(R.id.tv_time)).setText(Utils.getAlmostTime(SearchActivity.this, child.optLong("createDate")));
							
							if (null == logoUrls || 0 == logoUrls.length()) {
								ImageLoader.getInstance().displayImage("",
										(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
							} else {
								ImageLoader.getInstance().displayImage(logoUrls.optString(0),
										(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
							}
						} catch (Exception e) {
						}
					}
						break;
					case 5: {
						try {
							// The two vote-style types use Utils.friendlyTime for the date and
							// make the time group visible on every bind.
							String timeStr = Utils.friendlyTime(SearchActivity.this, child.optLong("createDate"));
							holder22.convertView.findViewById(R.id.group_time).setVisibility(View.VISIBLE);
							((TextView)holder22.convertView.findViewById(R.id.tv_time)).setText(timeStr);
							((TextView)holder22.convertView.findViewById(R.id.tv_title)).setText(num);

							// The tag shows only when activityStatus is 1; it is explicitly hidden
							// otherwise, so a recycled row cannot keep a stale tag.
							if (child.has("activityStatus") && 1 == child.optInt("activityStatus",0)) {
								holder22.convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
								((TextView)holder22.convertView.findViewById(R.id.tv_tag)).setText(R.string.activity_going);
							}else{
								holder22.convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
							}
							if (null == logoUrls || 0 == logoUrls.length()) {
								ImageLoader.getInstance().displayImage("",
										(ImageView) holder22.convertView.findViewById(R.id.img), ImageLoaderConfigs.displayImageOptionsBg);
							} else {
								ImageLoader.getInstance().displayImage(logoUrls.optString(0),
										(ImageView) holder22.convertView.findViewById(R.id.img), ImageLoaderConfigs.displayImageOptionsBg);
							}
						} catch (Exception e) {
						}
					}
						break;
					case 6: {
						try {
							String timeStr = Utils.friendlyTime(SearchActivity.this, child.optLong("createDate"));
							holder23.convertView.findViewById(R.id.group_time).setVisibility(View.VISIBLE);
							((TextView)holder23.convertView.findViewById(R.id.tv_time)).setText(timeStr);
							((TextView)holder23.convertView.findViewById(R.id.tv_title)).setText(num);

							if (child.has("activityStatus") && 1 == child.optInt("activityStatus",0)) {
								holder23.convertView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
								((TextView)holder23.convertView.findViewById(R.id.tv_tag)).setText(R.string.activity_going);
							}else{
								holder23.convertView.findViewById(R.id.tv_tag).setVisibility(View.GONE);
							}
							if (null == logoUrls || 0 == logoUrls.length()) {
								ImageLoader.getInstance().displayImage("",
										(ImageView) holder23.convertView.findViewById(R.id.img), ImageLoaderConfigs.displayImageOptionsBg);
							} else {
								ImageLoader.getInstance().displayImage(logoUrls.optString(0),
										(ImageView) holder23.convertView.findViewById(R.id.img), ImageLoaderConfigs.displayImageOptionsBg);
							}
						} catch (Exception e) {
						}
					}
						break;
					default:
						break;
					}
				}
				return convertView;
			}
		});
		//设置OnGroupClick事件
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming group clicks stops groups from collapsing, so the expansion done in
				// taskFinished stays in place.
				return true;
			}
		});
		//设置OnChildClick事件
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if (null != mAdapter) {
					JSONObject parentObj = (JSONObject) mAdapter.getGroup(groupPosition);
					// Position 3 exists only in capped groups, so it is always the "more" row; the
					// result type and current keyword are passed on to SearchMoreActivity.
					if (3 == childPosition) {
						Intent intent = new Intent(SearchActivity.this, SearchMoreActivity.class);
						intent.putExtra("resourceType", parentObj.optInt("resourceType"));
						intent.putExtra("key", mSearchKey);
						startActivity(intent);
					} else {
						// Other rows open the item through DataLoader with the group's
						// resourceType; a row counted from "total" but missing from "items" gives
						// null and is ignored.
						JSONObject obj = (JSONObject) mAdapter.getChild(groupPosition, childPosition);
						if (null != obj) {
							DataLoader.getInstance().openResource(SearchActivity.this, parentObj.optInt("resourceType"), obj);
						}
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * “取消”搜索点击事件处理
	 * @param view
	 */
	public void onCancelClick(View view) {
		// Closing the screen leads to onDestroy, which removes the event handler.
		finish();
	}
	
	/**
	 * “删除”搜索关键字事件处理
	 * @param view
	 */
	public void onSearchTextDelete(View view) {
		((EditText)findViewById(R.id.editview)).setText("");
	}
	
	
	
	@Override
	protected void onDestroy() {
		// The handler registered in onCreate is removed here, so events no longer start searches
		// for this finished activity.
		super.onDestroy();
		//注销事件管理器处理器对象
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}



	/**
	 * Holders keep only the row's root view; their class, stored as the view tag, records which
	 * child type the row was inflated as.
	 */
	class ViewHolderMore 
	{
		View convertView;
	}
	
	class ViewHolder22 {
		View convertView;
	}

	class ViewHolder3 {
		View convertView;
	}

	class ViewHolder4 {
		View convertView;
	}

	class ViewHolder5 {
		View convertView;
	}

	class ViewHolder9 {
		View convertView;
	}

	class ViewHolder19 {
		View convertView;
	}
	
	class ViewHolder23 {
		View convertView;
	}


	/**
	 * The loading dialog is removed first, whatever the outcome: for a null result, an Error
	 * (shown as a toast) or data.
	 */
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		//关闭加载动画
		removeDialogCustom();
		
		if (null != result) {
			if (result instanceof Error) {
				Toast.makeText(SearchActivity.this,((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_SearchSearch:
					// A response without "items" keeps the previous mResultList, so the list is
					// redrawn with the old results.
					if (result instanceof JSONObject && ((JSONObject)result).has("items")) {
						//获取结果：json数组
						mResultList = ((JSONObject)result).optJSONArray("items");
					}
					
					//刷新列表ExpandableListView，展开所有分组
					mExpandableListView.setAdapter(mAdapter);
					// Setting the adapter again rebuilds the list with its groups collapsed, so
					// each group is expanded one by one afterwards.
					for (int i = 0; i < mAdapter.getGroupCount(); i++) {
						mExpandableListView.expandGroup(i);
					}
					break;

				default:
					break;
				}
			}
		}
	}
}
