/*
 * Shows one picture-and-caption item as a swipeable gallery with a comment bar, sharing,
 * favoriting and saving of images. onCreate shows a progress dialog and requests the item by the
 * "id" extra. taskFinished receives that reply, stores it in mDataObj and calls setData, which
 * fills mImgList, refreshes the pager adapter and wires up the comment controls. The same callback
 * handles replies to sending a comment and to favoriting, both of which update mDataObj. A Handler
 * registered with NewPhaseMessageManager lets other screens push a new comment count, which is
 * written into mDataObj and shown by setCommentNum.
 */
package com.zc.hsxy.phaset;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.CommentSpecialView;
import com.priledor.SaveImgDialog;
import com.priledor.emoji.EmojiUtils;
import com.priledor.photoview.PhotoView;
import com.priledor.photoview.PhotoViewAttacher;
import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.model.UMShareBuilder;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.umeng.socialize.UMShareAPI;
import com.util.PageGuide;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.ContactListActivity;
import com.zc.hsxy.LoginActivity;
import com.zc.hsxy.R;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTextActivity extends BaseActivity{
	
	/**
	 * Item returned by the server; null until the first reply arrives, so every handler that reads
	 * it checks for null first.
	 */
	JSONObject mDataObj;
	/**
	 * The item's "images" array; drives both the page count in SamplePagerAdapter and the
	 * "n/total" caption.
	 */
	JSONArray mImgList;
	private CommentSpecialView mCommentSpecialView;
	ViewPager mViewPager;
	SamplePagerAdapter mSamplePagerAdapter;
	/**
	 * Registered with NewPhaseMessageManager in initViewPager and removed in onDestroy.
	 */
	Handler mHandler;
	PageGuide mPageGuide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagetext);
		getNavibar().setVisibility(View.GONE);
		initViewPager();
		showDialogCustom(1001);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("informationId", getIntent().getStringExtra("id"));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_InformationGetInformation, params, this);
	}
	
	private void initViewPager(){
		mViewPager=(ViewPager) findViewById(R.id.viewpager_photoview);
		mViewPager.setPageMargin(Utils.dipToPixels(this, 5.0f));
		mViewPager.setAdapter(mSamplePagerAdapter=new SamplePagerAdapter());
		// Each page change rewrites the caption from that image's "intro"; nothing happens while
		// the image list is null or empty.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(mImgList!=null&&mImgList.length()!=0){
					JSONObject obj=mImgList.optJSONObject(position);
					if(obj!=null){
						setPageIntroTag(position,obj.optString("intro"));//当前张数/总张数  标题
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		// Only message 2 is handled: objs[0] must be an Integer holding the new comment count. A
		// null or empty payload is ignored before the cast.
		NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object[] objs=(Object[])msg.obj;
				if(objs==null||objs.length==0){
					return;
				}
				switch (msg.what) {
				case 2:// 数目变化
					int discussionNum=(Integer)objs[0];// 获取评论数
					if(mDataObj!=null){
						try {
							// The count is stored in mDataObj as well as shown, because
							// setCommentNum and the comment-list intent both read it from there.
							mDataObj.put("discussionNum", discussionNum);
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
	
	//绑定图们详情数据
	private void setData(){
		//评论数
		if(mDataObj!=null){
			// A count of 0 (or a missing field) hides the badge rather than showing "0".
			int discussionNum=mDataObj.optInt("discussionNum", 0);
			if(discussionNum==0){
				findViewById(R.id.tv_comment_count).setVisibility(View.GONE);
			}else{
				findViewById(R.id.tv_comment_count).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_comment_count)).setText(""+discussionNum);
			}
			//是否允许评论
			if(!mDataObj.optBoolean("allowComment", false)){
				findViewById(R.id.group_bottom).setVisibility(View.GONE);
			}else{
				findViewById(R.id.group_bottom).setVisibility(View.VISIBLE);
			}
			
			// The adapter reads mImgList directly, so it must be notified after this assignment or
			// the pager keeps its old count.
			mImgList=mDataObj.optJSONArray("images");
			if(mSamplePagerAdapter!=null)mSamplePagerAdapter.notifyDataSetChanged();
			// The caption, the comment bar references and its listeners are only set up when a
			// first image exists; with no images mCommentSpecialView stays null.
			JSONObject obj=mImgList!=null?mImgList.optJSONObject(0):null;
			if(obj!=null){
				setPageIntroTag(0, obj.optString("intro"));
				mViewPager.setCurrentItem(0);
				mCommentSpecialView = (CommentSpecialView) findViewById(R.id.view_comment_special);
					
				//设置底部评论状态
				if(mDataObj!=null&&mDataObj.has("allowComment")&&!mDataObj.optBoolean("allowComment")){
					findViewById(R.id.group_comment_default).setVisibility(View.GONE);
					findViewById(R.id.group_comment_num).setVisibility(View.GONE);
				}else{
					findViewById(R.id.group_comment_default).setVisibility(View.VISIBLE);
					findViewById(R.id.group_comment_num).setVisibility(View.VISIBLE);
				}
				//添加评论监听
				findViewById(R.id.group_comment_default).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if(mCommentSpecialView!=null){
							mCommentSpecialView.requestFouce();
						}
					}
				});
				
				mCommentSpecialView.setOnSendListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						onSendClick(view);
					}
				});
			}
		}
	}
	
	/**
	 * Checks run in order: logged in, then network, then length. Only a comment of at most 300
	 * characters is sent, with its emoji converted by EmojiUtils first. The reply arrives in
	 * taskFinished.
	 */
	public void onSendClick(View v) {
		if (!DataLoader.getInstance().isLogin()) {
			new AlertDialog.Builder(this)
					.setCancelable(false)
					.setMessage(getResources().getString(R.string.login_notify))
					.setPositiveButton(getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(ImageTextActivity.this,
											LoginActivity.class));
									overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
								}
							})
					.setNegativeButton(getResources().getString(R.string.cancel), null)
					.show();
		} else if (!Utils.isInternetAvaiable(this)) {
			Toast.makeText(this, getResources().getString(R.string.internet_avaiable_false), Toast.LENGTH_SHORT).show();
		} else {
			String comment = mCommentSpecialView.getEditView().getText().toString();
			if (comment.length() > 300) {
				Toast.makeText(this, getResources().getString(R.string.publish_content_up), Toast.LENGTH_SHORT).show();
			} else {
				showDialogCustom(1001);
				HashMap<String, Object> params = new HashMap<String, Object>();
				// The source type comes from the "resouceType" extra and defaults to 4 when the
				// caller did not pass one.
				params.put("resourceType",getIntent().getIntExtra("resouceType", 4));// 评论来源
				params.put("resourceId", getIntent().getStringExtra("id"));
				params.put("content", EmojiUtils.convertToUnicode(comment));
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DiscussSendDiscussion,params,  this);
			}
		}
	}
	
	/**
	 * Builds "pos+1/total intro" and shrinks the total to 10dip. For pos 2 of 12 images the text
	 * is "3/12 …", and the span covers characters 2 to 4, which is "12".
	 */
	private void setPageIntroTag(int pos,String intro){
		String p=(pos+1)+"";
		String c=mImgList.length()+"";
		SpannableStringBuilder style = new SpannableStringBuilder(p+"/"+c+" "+intro); 
		style.setSpan(new TextAppearanceSpan(null, 0, Utils.dipToPixels(this, 10.0f), null,null),p.length()+1,p.length()+c.length()+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
		((TextView)findViewById(R.id.tv_intro)).setText(style);
		
		((TextView)findViewById(R.id.tv_pagetag)).setText(p+"/"+c);
	}
	
	/**
	 * Click handler for the bottom bar; the comment list, share and back buttons route here by
	 * view id.
	 */
	public void onNavBarClick(View view) {
		switch (view.getId()) {
		case R.id.group_comment_num: //查看评论列表
			if(mDataObj!=null){
				Intent intent=new Intent(this,CommentListActivity.class);
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.putExtra("discussionNum",mDataObj.optInt("discussionNum",0));
				intent.putExtra("resouceType", getIntent().getIntExtra("resouceType", 4));
				intent.putExtra("allowComment", mDataObj.optBoolean("allowComment",false));
				startActivity(intent);
			}
			break;
		case R.id.group_left:
			finish();
			break;
		case R.id.group_share:
			if(mDataObj!=null){
				JSONObject json=new JSONObject();
				try {
					json.put("name",mDataObj.optString("name"));
					// The share card uses the first image's intro and path as its description and
					// picture.
					JSONObject objImg=mImgList.optJSONObject(0);
					json.put("description",objImg.optString("intro"));
					json.put("image",objImg.optString("path"));
				} catch (Exception e) {}
				new UMShareBuilder(this).customSharePlatform(json,2,1)
				.setOnFavoriteClick(new View.OnClickListener() {//收藏
					
					@Override
					public void onClick(View v) {
						String uid=DataLoader.getInstance().getHeaderUsetId();
						if (uid == null||uid.length()==0) {
							Toast.makeText(ImageTextActivity.this, getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT).show();
							startActivity(new Intent(ImageTextActivity.this,LoginActivity.class));
							overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
						} else {
							// A "favoriteStatus" of "0" means already favorited, set either by the
							// server or by taskFinished after a successful favorite request. In
							// that case no second request is sent.
							if(mDataObj.has("favoriteStatus")&&mDataObj.optString("favoriteStatus").equalsIgnoreCase("0")){
								Toast.makeText(ImageTextActivity.this, getResources().getString(R.string.favorite_already), Toast.LENGTH_SHORT).show();
							}else{
								showDialogCustom(1001);
								//收藏 TaskOrMethod_FavoriteApply
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("resourceType",getIntent().getIntExtra("resouceType", 4)+"");
								params.put("resourceIds", mDataObj.optString("id"));//资源id
								params.put("statuses", "0");// 收藏为0
								DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteApply, params, ImageTextActivity.this);
							}
						}
					}
				}).setOnFriendClick(new View.OnClickListener() {//转发
					
					@Override
					public void onClick(View v) {
						String uid=DataLoader.getInstance().getHeaderUsetId();
						if (uid == null||uid.length()==0) {
							Toast.makeText(ImageTextActivity.this, getResources().getString(R.string.login_notify), Toast.LENGTH_SHORT).show();
							startActivity(new Intent(ImageTextActivity.this,LoginActivity.class));
							overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
						} else {
							startActivity(new Intent(ImageTextActivity.this,ContactListActivity.class));
						}
					}
				});
				
			}
			break;
		default:
			break;
		}
	}
	
	//保存网络图片
	public boolean saveHttpImgUrl(Context con,String url) {
		// Copies the image already cached on disk for this url into the user's save folder as
		// <cachedName>.jpg, then broadcasts a media scan so the gallery sees the file. Any
		// exception, such as a missing cache file, makes it return false.
		boolean result=true;
		String imgPath=ImageLoaderConfigs.getImgLocPath(url);
        File path = new File(imgPath);
        try {
            File des = new File(CacheHandler.getUserSaveImageCacheDir(con) + "/" + path.getName()+".jpg");//存到本地
            Utils.copyFile(path, des);
            Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//发送广播，通知相册数据库更改
            Uri uri = Uri.fromFile(des);
            intent2.setData(uri);
            con.sendBroadcast(intent2);
        }catch (Exception e) {
            e.printStackTrace();
            result= false;
        }
        return result;
    }
	
	private void setCommentNum(){
		try{
			((TextView)findViewById(R.id.tv_comment_count)).setText(mDataObj.optString("discussionNum"));
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	protected void onGlobalChange(boolean show) {
		super.onGlobalChange(show);
		if(show){//显示键盘
			if(mCommentSpecialView!=null&&mCommentSpecialView.getVisibility()!=View.VISIBLE){
				mCommentSpecialView.setVisibility(View.VISIBLE);
				findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
			}
		}else{
			if(mCommentSpecialView!=null){
				if(mCommentSpecialView.isEmojiShow()){//表情显示
					mCommentSpecialView.setVisibility(View.VISIBLE);
					findViewById(R.id.view_nav_buffle).setVisibility(View.VISIBLE);
				}else{//关闭表情
					mCommentSpecialView.setVisibility(View.GONE);
					findViewById(R.id.view_nav_buffle).setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//移除监听
		NewPhaseMessageManager.getInstance().removeHandlerListenner(mHandler);
		UMShareAPI.get(ImageTextActivity.this).release();
	}
	
	@Override
	public void taskFinished(TaskType result, Object obj, boolean isSucess) {
		super.taskFinished(result, obj, isSucess);
		// Every task reply closes the progress dialog. An Exception, Error or String result is
		// shown as a toast instead of being processed.
		removeDialogCustom();
		if(obj!=null){
			if(obj instanceof Exception){
				Toast.makeText(ImageTextActivity.this, ((Exception)obj).getMessage(),Toast.LENGTH_SHORT).show();
			}else if(obj instanceof Error){
				Toast.makeText(ImageTextActivity.this, ((Error)obj).getMessage(),Toast.LENGTH_SHORT).show();
			}else if(obj instanceof String){
				Toast.makeText(ImageTextActivity.this, ((String)obj),Toast.LENGTH_SHORT).show();
			}else{
				switch (result) {
				case TaskOrMethod_InformationGetInformation:
					// A reply without "item" leaves mDataObj as before, and setData is still
					// called.
					if(obj instanceof JSONObject&&((JSONObject)obj).has("item")){
						mDataObj=((JSONObject)obj).optJSONObject("item");
					}
					setData();
					break;
				case TaskOrMethod_FavoriteApply://添加至收藏
					if(mDataObj!=null){
						//保存一个收藏的状态
						try {
							mDataObj.put("favoriteStatus","0");//0为已收藏
						} catch (Exception e) {}
					}
					removeDialogCustom();
					Toast.makeText(this, getResources().getString(R.string.umeng_favorite_success), Toast.LENGTH_SHORT).show();
					break;
				case TaskOrMethod_DiscussSendDiscussion://发送评论
					if(obj instanceof JSONObject&&((JSONObject)obj).has("item")){
						JSONObject data=((JSONObject)obj).optJSONObject("item");
						EmojiUtils.replaceEmoji(data);
						try {
							// The new comment is counted locally by adding 1 to the stored count
							// instead of refetching the item.
							mDataObj.put("discussionNum",mDataObj.optInt("discussionNum",0)+1);
						} catch (Exception e) {e.printStackTrace();}
						setCommentNum();
					}
					// Clears the comment input after a reply to any sent comment, whether or not
					// it carried an "item".
					if(mCommentSpecialView!=null)mCommentSpecialView.resetCustomEditview(this);
					break;
				default:
					break;
				}
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share library so its share and login flows can
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * One page per entry of mImgList. Each page is a PhotoView that loads the entry's "path"; a
	 * tap toggles the caption and bottom bar, and a long press offers to save the image.
	 */
	class SamplePagerAdapter extends PagerAdapter {

		
		@Override
		public int getCount() {
			return (mImgList!=null&&mImgList.length()>0) ? mImgList.length() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container,final int position) {
			FrameLayout layout = (FrameLayout) ViewGroup.inflate(
					ImageTextActivity.this, R.layout.photoview_cell, null);
			PhotoView photoView=(PhotoView) layout.findViewById(R.id.photoview);
			if(mImgList!=null&&mImgList.length()>0){
				JSONObject obj=mImgList.optJSONObject(position);
				if(obj!=null)ImageLoader.getInstance().displayImage(obj.optString("path"), photoView,ImageLoaderConfigs.displayImageOptionsBg);
			}
			// Adds the page with -1 for both width and height, so the cell fills the pager.
			container.addView(layout, -1, -1);
			//单击隐藏按钮
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				
				@Override
				public void onViewTap(View view, float x, float y) {
					// Tapping swaps between two modes: caption and comment bar shown, or both
					// hidden with only the small "n/total" tag shown.
					if(findViewById(R.id.group_intro_bottom).getVisibility()==View.VISIBLE){
						findViewById(R.id.group_intro_bottom).setVisibility(View.GONE);
						findViewById(R.id.group_bottom).setVisibility(View.GONE);
						findViewById(R.id.tv_pagetag).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.group_intro_bottom).setVisibility(View.VISIBLE);
						findViewById(R.id.group_bottom).setVisibility(View.VISIBLE);
						findViewById(R.id.tv_pagetag).setVisibility(View.GONE);
					}
				}
			});
			//长按保存图片
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					SaveImgDialog dialog=new SaveImgDialog(ImageTextActivity.this);
					dialog.setItemSelectListener(new SaveImgDialog.OnItemSelectListener() {
						
						@Override
						public void onItemClick(int id) {
							// The save runs on the click thread between showing and removing the
							// dialog; the toast reports the boolean returned by saveHttpImgUrl.
							showDialogCustom(1001);
							boolean result=false;
							if(mImgList!=null&&mImgList.length()>0){
								JSONObject obj=mImgList.optJSONObject(position);
								if(obj!=null)result=saveHttpImgUrl(ImageTextActivity.this,obj.optString("path"));
							}
							removeDialogCustom();
							Toast.makeText(ImageTextActivity.this,result?R.string.save_success:R.string.save_fail, Toast.LENGTH_SHORT).show();
						}
					});
					dialog.show();
					return true;
				}
			});
			return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated layout itself as the page key, so an identity
			// check is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		
	}
	
}
