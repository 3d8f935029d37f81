/*
 * Broadcasts integer-coded events to every registered Android Handler. Screens register with
 * setHandlerListenner, and sendMessage enqueues one Message per registered handler, carrying the
 * event code in what and the extra arguments in obj. Each handler then receives the message on its
 * own looper thread. release drops all registrations.
 */
package com.model;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class NewPhaseMessageManager {
	public final static int MessageType_ChannelChange = 0;				// 频道数据修改
	public final static int MessageType_TwoColumnsChange = 1;			// 分类二栏数据修改
	public final static int MessageType_ImageTextCommentChange = 2;		// 图文评论数据修改
	public final static int MessageType_ShopcarNumChange = 3;			// 购物车数量变化
	public final static int MessageType_ChangepagePostIcon = 4;			// 切换到子页面的图标
	public final static int MessageType_UnlinkageLogin = 5;				// 社交无联动登录
	public final static int MessageType_UnlinkageLogout = 6;			// 社交无联动退出
	public final static int MessageType_CoursewareDownloadStatus = 7;	// 课件下载状态
	public final static int MessageType_OninexExamUpdateData = 8;		// 考试刷新数据
	public final static int MessageType_OninexExamListRefresh = 9;		// 考试列表刷新
	
	/**
	 * Created on the first getInstance call; this one instance holds the handler list for every
	 * caller.
	 */
	private static NewPhaseMessageManager mNewPhaseMessageManager;
	/**
	 * A handler added twice stays in the list twice and receives each event twice.
	 */
	private ArrayList<Handler> mHandlerList = new ArrayList<Handler>();
	/**
	 * getInstance
	 * @return
	 */
	public static NewPhaseMessageManager getInstance(){
		if (mNewPhaseMessageManager == null) {
			mNewPhaseMessageManager = new NewPhaseMessageManager();
		}
		return mNewPhaseMessageManager;
	}
	/**
	 * setHandlerListenner
	 * @param mHandler
	 */
	public void setHandlerListenner(Handler mHandler){
		// The list is null only after release; recreating it here lets registration resume.
		if (mHandlerList == null) {
			mHandlerList = new ArrayList<Handler>();
		}
		mHandlerList.add(mHandler);
	}
	/**
	 * removeHandlerListenner
	 * @param mHandler
	 */
	public void removeHandlerListenner(Handler mHandler){
		if (mHandlerList == null) {
			mHandlerList = new ArrayList<Handler>();
		}
		if (mHandler != null) {
			// List.remove drops only the first matching entry, so a handler registered twice needs
			// two removes.
			mHandlerList.remove(mHandler);
		}
	}
	/**
	 * sendMessage
	 * @param what
	 * @param obj
	 */
	public void sendMessage(int what , Object... obj){
		if (mHandlerList == null) {
			mHandlerList = new ArrayList<Handler>();
		}
		for (Handler mHandler : mHandlerList) {
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			// obj receives the varargs array itself. For example, sendMessage(3, 5) gives msg.obj
			// as Object[] {5}, and sendMessage(3) gives an empty array, so receivers cast msg.obj
			// to Object[] before indexing.
			msg.obj = obj;
			// sendToTarget only enqueues, so handling happens later on the handler's thread, not
			// inside this loop.
			msg.sendToTarget();
		}
	}
	/**
	 * release
	 */
	public void release(){
		if (mHandlerList != null) {
			mHandlerList.clear();
			// Once the list is null, the next register or send call starts a fresh empty list.
			mHandlerList = null;
		}
		
		System.gc();
	}
}
