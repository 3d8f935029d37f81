/*
 * Shows another user's profile for the "id" extra. onCreate calls loadUserData. Its reply reaches
 * taskFinished, which stores it in mUserInfo and calls initView to fill the views. If
 * item.imagesVisible is true, it also requests photos, and the first four fill the album grid. Add
 * (status "2"), follow or unfollow ("0"/"1") and delete ("3", after confirmation) all send the
 * same UserApply task. The flags mIsAddFriend and mIsDeleteFriend tell taskFinished which action a
 * reply belongs to; any other UserApply reply reloads the profile. A Handler is registered with
 * EventManager in onCreate and removed in onDestroy.
 */
package com.zc.hsxy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonPageActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The full user-lookup reply. initView reads the profile from its "item" object, but reads
	 * isFriend and favoriteStatus from the top level. It is null until the first reply and is set
	 * back to null after a delete.
	 */
	private JSONObject mUserInfo;
	private GridView mAlbumGridView;
	private ContentAdapter mAlbumAdapter;
	/**
	 * Holds at most four photo entries copied from the photo reply. It is null until a reply with
	 * items arrives, and getCount treats null as zero cells.
	 */
	private JSONArray mAlbumArr;
	/**
	 * Set just before an add request and cleared by its reply, so taskFinished can tell that
	 * UserApply reply apart. The follow button sets neither flag and falls into the reload branch.
	 */
	private boolean mIsAddFriend = false;
	private boolean mIsDeleteFriend = false;
	/**
	 * Kept so that onDestroy can unregister the same instance from EventManager.
	 */
	private Handler mHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_personl_page);
		
		// The request starts before any view is filled; views keep their layout defaults until
		// taskFinished calls initView.
		loadUserData(getIntent().getStringExtra("id"));
		
		EventManager.getInstance().setHandlerListenner(
				mHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						
						int type = msg.what;
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}
	
	//根据user的id加载用户信息
	public  void loadUserData(String id){
		// Requests the profile; the reply arrives in taskFinished as TaskOrMethod_UserGetUser. It
		// is also called again to refresh after a follow or unfollow.
		showDialogCustom(1001);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("otherUserId",id);
		
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserGetUser, params, this);
	}
	
	protected void initView(){
		// With no reply, or no "item" in it, the method returns early and leaves the layout as
		// inflated.
		if(mUserInfo == null)
			return;
		JSONObject obj = mUserInfo.optJSONObject("item");
		if(obj == null)
			return;
		
		setTitleText(String.format(getString(R.string.personal_page_title), obj.optString("nickName")));
		
		//用户头像、年级等 
		ImageLoader.getInstance().displayImage(
				obj.optString("headImage"),
				(ImageView)findViewById(R.id.user_avator), 
				ImageLoaderConfigs.displayImageOptionsRound);
		((TextView)findViewById(R.id.user_name)).setText(obj.optString("nickName"));
		// Only "0" selects the female icon. Any other value, including a missing field (optString
		// gives ""), shows the male icon.
		if (obj.optString("xb").equalsIgnoreCase("0")){
			//女
			findViewById(R.id.user_gender).setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_woman));
		}else{
			//男
			findViewById(R.id.user_gender).setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_man));
		}
		((TextView)findViewById(R.id.user_honoraryTitle)).setText(obj.optString("honoraryTitle"));
		
		//地市
		if (obj.optInt("userType") == 1){
			// The area row is shown only for userType 1. Nothing here hides it, so for other types
			// it keeps the layout's visibility.
			findViewById(R.id.group_user_area).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.user_address)).setText(obj.optString("lydqm"));
		}
		
		//签名档
		if (Utils.isTextEmpty(obj.optString("selfIntroduction")))
			((TextView)findViewById(R.id.user_signature)).setText(getResources().getString(R.string.selfIntroduction_no));
		else
			((TextView)findViewById(R.id.user_signature)).setText(obj.optString("selfIntroduction"));
		
		//电话
		if (obj.optBoolean("phoneVisible")){
			findViewById(R.id.group_user_phone).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.user_phone)).setText(obj.optString("phone"));
		}
		
		//班级
		if (obj.optBoolean("classVisible")){
			findViewById(R.id.group_user_class).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.user_class)).setText(obj.optString("bjmc"));
		}
		
		//邮箱
		((TextView)findViewById(R.id.user_email)).setText(obj.optBoolean("emailVisible")?obj.optString("email"):
			getResources().getString(R.string.personal_page_null));
		
		//相册
		mAlbumGridView = (GridView)findViewById(R.id.photo_album);
		// The grid is disabled so its cells do not react. The click listener is set on
		// photo_album_layout instead, and it opens AlbumActivity.
		mAlbumGridView.setEnabled(false);
		// Cell width is the screen width minus 140 dp, divided by four. For example, 1080 px at
		// density 3 gives (1080 - 420) / 4 = 165 px. The same value sizes each square image and
		// the album row height.
		final int iconWidth = (getResources().getDisplayMetrics().widthPixels - Utils.dipToPixels(this, 140.0F)) / 4;
		
		mAlbumGridView = (GridView)findViewById(R.id.photo_album);
		mAlbumAdapter = new ContentAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Cells are recycled: a view is inflated only when convertView is null, while the
				// size and the image are applied again on every call.
				if(convertView == null){
					convertView = View.inflate(PersonPageActivity.this, R.layout.listcell_index_album, null);
				}
				ImageView image = (ImageView)convertView.findViewById(R.id.image);
				ViewGroup.LayoutParams vg = image.getLayoutParams();
				vg.width = iconWidth;
				vg.height = iconWidth;
				
				//设置图标
				JSONObject obj = mAlbumArr.optJSONObject(position);
				if(obj != null){
					ImageLoader.getInstance().displayImage(
							obj.optString("path"), 
							image, 
							ImageLoaderConfigs.displayImageOptionsBg);
				}
				return convertView;
			}
			
			@Override
			public int getCount() {
				// mAlbumArr is read on each call, so notifyDataSetChanged after the photo reply is
				// enough to show the new items.
				return mAlbumArr == null ? 0 : mAlbumArr.length();
			}
		};
		mAlbumGridView.setAdapter(mAlbumAdapter);
		
		// isFriend is read from the top level of the reply, not from "item".
		if (mUserInfo.optBoolean("isFriend")){
			//好友，显示信息按钮和删除按钮
			findViewById(R.id.btn_atten_friend).setVisibility(View.GONE);
			findViewById(R.id.btn_add_friend).setVisibility(View.GONE);
			findViewById(R.id.btn_send_msg).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_delete_friend).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.btn_add_friend).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_send_msg).setVisibility(View.GONE);
			findViewById(R.id.btn_delete_friend).setVisibility(View.GONE);
			
			//关注
			if (obj.optBoolean("attentionable")){
				findViewById(R.id.btn_atten_friend).setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.btn_atten_friend).setVisibility(View.GONE);
			}
		}
		
		TextView friend_tx = (TextView)findViewById(R.id.btn_atten_friend);
		// favoriteStatus "0" means the user is already followed, so the button offers to cancel. A
		// missing field or any other value offers to follow. The follow click uses the same test
		// to send "1" (cancel) or "0" (follow).
		if (mUserInfo.has("favoriteStatus") && mUserInfo.optString("favoriteStatus").equalsIgnoreCase("0")){
			//已关注
			friend_tx.setText(getString(R.string.personal_page_cancel_atten));
		}else{
			friend_tx.setText(getString(R.string.personal_page_atten_friend));
		}
		
		//Layout
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) findViewById(R.id.photo_album_layout).getLayoutParams();
		lps.height = iconWidth;
		findViewById(R.id.photo_album_layout).setLayoutParams(lps);
		
		findViewById(R.id.photo_album_layout).setOnClickListener(this);
		findViewById(R.id.btn_add_friend).setOnClickListener(this);
		findViewById(R.id.btn_atten_friend).setOnClickListener(this);
		findViewById(R.id.btn_send_msg).setOnClickListener(this);
		findViewById(R.id.btn_delete_friend).setOnClickListener(this);
	}
	
	public void onRightBtnClick(View v) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_friend:
			{
				if(mUserInfo == null)
					return;
				
				// The flag is set before the request so that the UserApply reply is handled as an
				// add.
				mIsAddFriend = true;
				
				showDialogCustom(1001);
				
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("toUserIds", getIntent().getStringExtra("id"));
				param.put("status", "2");
				
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserApply, param, this);
			}
			break;
		case R.id.btn_atten_friend:
			{
				//关注、取消关注
				if(mUserInfo == null)
					return;
				
				showDialogCustom(1001);
				
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("toUserIds", getIntent().getStringExtra("id"));
				param.put("status", (mUserInfo.has("favoriteStatus") && mUserInfo.optString("favoriteStatus").equalsIgnoreCase("0"))
						?"1":"0");
				
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserApply, param, this);
				
			}
			break;
		case R.id.btn_send_msg:
			{
				// length() counts keys, so an empty object is rejected. The "item" object is
				// passed as "data" to FeedbackActivity.
				if(mUserInfo == null || mUserInfo.length() <= 0)
					return;
				
				Intent intent = new Intent(this,FeedbackActivity.class);
				intent.putExtra("data", mUserInfo.optJSONObject("item").toString());
				startActivity(intent);
			}
			break;
		case R.id.btn_delete_friend:
			{
				if(mUserInfo == null)
					return;
				// A delete needs confirmation; only the positive button sets mIsDeleteFriend and
				// sends status "3".
				new AlertDialog.Builder(this)
				.setMessage(String.format(
						getResources().getString(R.string.personal_page_delete_friend_dialog), 
						mUserInfo.optJSONObject("item").optString("nickName")))
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						
						showDialogCustom(1001);
						mIsDeleteFriend = true;
						
						HashMap<String, Object> param = new HashMap<String, Object>();
						param.put("toUserIds", getIntent().getStringExtra("id"));
						param.put("status", "3");
						
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserApply, param, PersonPageActivity.this);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}
			break;
		case R.id.photo_album_layout:
			{
				Intent intent = new Intent(this,AlbumActivity.class);
				intent.putExtra("friendId", getIntent().getStringExtra("id"));
				intent.putExtra("isDeleteOp", false);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object obj, boolean isTaskOrMethod) {
		super.taskFinished(taskType, obj, isTaskOrMethod);
		removeDialogCustom();
		
		if(obj != null){
			if(obj instanceof Error){
				Toast.makeText(this, ((Error)obj).getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				switch (taskType) {
				case TaskOrMethod_UserGetUser:
					if(obj instanceof JSONObject){
						
						// Assigned before initView is called, because initView reads it.
						mUserInfo = (JSONObject)obj;
						initView();
						// Without an "item", the album section is hidden and no photo request is
						// made.
						if(mUserInfo == null || !mUserInfo.has("item")){
							removeDialogCustom();
							findViewById(R.id.group_album).setVisibility(View.GONE);
							return;
						}
						//相册
						if((mUserInfo.optJSONObject("item").has("imagesVisible")) && 
								mUserInfo.optJSONObject("item").optBoolean("imagesVisible")){
							
							// The album is shown and photos are requested only when
							// item.imagesVisible is true. No dialog is opened for this second
							// request.
							findViewById(R.id.group_album).setVisibility(View.VISIBLE);
						
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("otherId", getIntent().getStringExtra("id"));
							DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserGetPhoto, params, this);
						}
					}
					break;
				case TaskOrMethod_UserGetPhoto:
					if(obj instanceof JSONObject){
						JSONArray tempArr = ((JSONObject)obj).optJSONArray("items");
						if(tempArr != null && tempArr.length() > 0){
							mAlbumArr = new JSONArray();
							// Copies at most four photos: with 7 items, indexes 0 to 3 are kept.
							// If items is missing or empty, mAlbumArr keeps its earlier value.
							for(int i = 0; i < tempArr.length() && i < 4; ++i){
								mAlbumArr.put(tempArr.optJSONObject(i));
							}
						}
						// mAlbumAdapter exists only after initView has run with an "item".
						if(mAlbumAdapter != null)
							mAlbumAdapter.notifyDataSetChanged();
					}
					break;
				case TaskOrMethod_UserApply:
{
// The add flag is checked before the delete flag. Each flag is cleared before its branch runs, so
// a later reply is not mistaken for the same action.
if(mIsAddFriend){
	mIsAddFriend = false;
	JSONObject obj_temp = null;
	if ((mUserInfo != null) && (mUserInfo.has("item")))
		obj_temp = mUserInfo.optJSONObject("item");
	
	// When needApproval is true, the request waits for the other user: only a toast is shown and
	// the buttons do not change. Otherwise the buttons switch to the state initView shows when
	// isFriend is true.
	if (obj_temp != null && obj_temp.has("needApproval") && obj_temp.optBoolean("needApproval",false)){
		//等待审核通过
		Toast.makeText(this, getResources().getString(R.string.verification_friends_doing), Toast.LENGTH_SHORT).show();
	}else{
		//直接添加好友成功
		Toast.makeText(this, getResources().getString(R.string.verification_friends_success), Toast.LENGTH_SHORT).show();
		findViewById(R.id.btn_add_friend).setVisibility(View.GONE);
		findViewById(R.id.btn_send_msg).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_delete_friend).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_atten_friend).setVisibility(View.GONE);
	}
}
else if(mIsDeleteFriend){
	mIsDeleteFriend = false;
	// Cleared so that the add, follow, send and delete handlers return early while the screen
	// closes.
	mUserInfo = null;
	Toast.makeText(this, getResources().getString(R.string.personal_page_delete_friend_success), Toast.LENGTH_SHORT).show();
	// Event 31 with value 1 is sent through EventManager before the activity finishes.
	EventManager.getInstance().sendMessage(31, 1);
	finish();
}
else{
	// Any other UserApply reply, meaning a follow or unfollow, reloads the profile so that
	// favoriteStatus and the button text update.
	loadUserData(getIntent().getStringExtra("id"));
}
}
					break;

				default:
					break;
				}
			}
		}
	}
}
