/*
 * Application subclass that starts app-wide services and holds shared process state. On creation
 * it publishes itself in the static instance, sets up UMConfigure and the push handler, and may
 * clear the web-image cache. It keeps three separate activity registries, each with its own add,
 * remove and finish-all methods, so callers can close a group of screens at once; exit also ends
 * the process. Other helpers ask ActivityManager whether the app is in the foreground or whether a
 * task rooted at a given activity is running.
 */
package com.zc.hsxy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.common.umeng.UmPushHandler;
import com.model.CacheHandler;
import com.model.SharedPreferenceHandler;
import com.umeng.commonsdk.UMConfigure;
import com.util.Utils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PlatformApp extends Application
{
	private List<Activity> activitys = new LinkedList<Activity>();
	private List<Activity> activitysStore = new LinkedList<Activity>();
	private List<Activity> activitysSinglePoint = new LinkedList<Activity>();
	/**
	 * Set in onCreate. isActivityStartAndExit depends on it, so it is null until the application
	 * has been created.
	 */
	public static PlatformApp instance;
	public boolean isLoginFailed = false;
	public boolean isInsideBaseActivity = false;
	public int tybsImgSize = 0;

	@Override
	public void onCreate()
	{
		super.onCreate();

		instance = this;

		//初始化友盟
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
				"YOUR_UMENG_APPKEY");
		UMConfigure.setLogEnabled(true);
		//初始化推送
		UmPushHandler umPushHandler = new UmPushHandler(this);
		umPushHandler.initUpush();

		// 是否定时清除缓存
		isNeedAutoCleanCache();
	}

	/**
	 * Finishes the first registered activity whose class name equals name. Scanning stops at that
	 * match or at the first null entry, and the entry is not removed from the list.
	 */
	public void removeActivityByName(String name)
	{
		for (int i = 0; i < activitys.size(); i++)
		{
			Activity a = activitys.get(i);
			if (a == null)
				break;
			String activityName = a.getComponentName().getClassName().toString();
			if (TextUtils.equals(name, activityName) && a != null)
			{
				a.finish();
				break;
			}
		}
	}

	/**
	 * Returns the live list itself, so changes made by the caller affect the registry.
	 */
	public List<Activity> getActivityList()
	{
		return activitys;
	}

	/**
	 * Adds a only if it is not already present, so each activity appears at most once. An empty
	 * list takes it directly.
	 */
	public void addActivity(Activity a)
	{
		if (activitys == null)
			activitys = new LinkedList<Activity>();
		if (activitys != null && activitys.size() > 0)
		{
			if (!activitys.contains(a))
			{
				activitys.add(a);
			}
		}
		else
		{
			activitys.add(a);
		}
	}

	public void removeActivity(Activity a)
	{
		if (activitys != null && activitys.size() > 0)
		{
			if (activitys.contains(a))
			{
				activitys.remove(a);
			}
		}
	}

	/**
	 * Calls finish on each registered activity but leaves the entries in the list; they leave only
	 * through removeActivity.
	 */
	public void finishActivityList()
	{
		if (activitys != null && activitys.size() > 0)
		{
			for (Activity a : activitys)
			{
				a.finish();
			}
		}
	}

	/**
	 * Finishes every activity in the main registry, then System.exit(0) ends the whole process.
	 * The store and single-point registries are not walked here.
	 */
	public void exit()
	{
		if (activitys != null && activitys.size() > 0)
		{
			for (Activity a : activitys)
			{
				a.finish();
			}
		}
		System.exit(0);
	}

	/**
	 * Same rules as addActivity, for a separate registry that finishActivityListStore closes.
	 */
	public void addActivityStore(Activity a)
	{
		if (activitysStore == null)
			activitysStore = new LinkedList<Activity>();
		if (activitysStore != null && activitysStore.size() > 0)
		{
			if (!activitysStore.contains(a))
			{
				activitysStore.add(a);
			}
		}
		else
		{
			activitysStore.add(a);
		}
	}

	public void removeActivityStore(Activity a)
	{
		if (activitysStore != null && activitysStore.size() > 0)
		{
			if (activitysStore.contains(a))
			{
				activitysStore.remove(a);
			}
		}
	}

	public void finishActivityListStore()
	{
		if (activitysStore != null && activitysStore.size() > 0)
		{
			for (Activity a : activitysStore)
			{
				a.finish();
			}
		}
	}

	/**
	 * Same rules as addActivity, for a third registry that finishActivityListSinglePoint closes.
	 */
	public void addActivitySinglePoint(Activity a)
	{
		if (activitysSinglePoint == null)
			activitysSinglePoint = new LinkedList<Activity>();
		if (activitysSinglePoint != null && activitysSinglePoint.size() > 0)
		{
			if (!activitysSinglePoint.contains(a))
			{
				activitysSinglePoint.add(a);
			}
		}
		else
		{
			activitysSinglePoint.add(a);
		}
	}

	public void removeActivitySinglePoint(Activity a)
	{
		if (activitysSinglePoint != null && activitysSinglePoint.size() > 0)
		{
			if (activitysSinglePoint.contains(a))
			{
				activitysSinglePoint.remove(a);
			}
		}
	}

	public void finishActivityListSinglePoint()
	{
		if (activitysSinglePoint != null && activitysSinglePoint.size() > 0)
		{
			for (Activity a : activitysSinglePoint)
			{
				a.finish();
			}
		}
	}

	/**
	 * True only when a running process named exactly like the package has IMPORTANCE_FOREGROUND. A
	 * null process list yields false.
	 */
	public boolean isAppOnForeground()
	{
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
		{
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * True when activityClass resolves to a component and one of at most 10 running tasks has it
	 * as its base activity. An unresolved class gives false.
	 */
	public static boolean isActivityStartAndExit(Class<?> activityClass)
	{

		Intent intent = new Intent(instance, activityClass);
		ComponentName cmpName = intent.resolveActivity(instance.getPackageManager()); // 该activity的组件名
		boolean flag = false;
		if (cmpName != null)
		{ // activity存在时，检查是否有以它为根的任务
			ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 最多返回10个任务

			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList)
			{
				if (taskInfo.baseActivity.equals(cmpName))
				{ // 说明它已经启动了

					flag = true;
					break;
				}
			}
		}

		return flag;
	}

	/**
	 * 判断是否需要自动清理缓存
	 */
	private void isNeedAutoCleanCache()
	{

		// -1 is read as no time stored yet. The first launch only records the current time, and
		// later launches compare against it.
		long lastTime = SharedPreferenceHandler.getAutoCleanCache(getApplicationContext());
		if (lastTime == -1)
		{
			SharedPreferenceHandler.saveAutoCleanCache(getApplicationContext(), new Date().getTime());
		}
		else
		{
			long currentTime = new Date().getTime();
			// Three days in milliseconds is 3*24*60*60*1000 = 259200000, which fits in an int. A
			// last clean 4 days ago gives 345600000 ms, which triggers cleaning.
			if (currentTime - lastTime > 3 * 24 * 60 * 60 * 1000)
			{
				// The timestamp is saved before deletion starts, so the next check counts from
				// this launch even while deletion is still running.
				SharedPreferenceHandler.saveAutoCleanCache(getApplicationContext(),currentTime);
				// 清除缓存
				AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>()
				{
					@Override
					protected Void doInBackground(Void... params)
					{
						CacheHandler.deleteDirAndFile(CacheHandler.getSaveWebImageCacheDir(getApplicationContext())
								.getAbsolutePath());
						return null;
					}


					@Override
					protected void onPostExecute(Void result)
					{
						super.onPostExecute(result);
					}
				};
				// On API 11 and above the task goes to the thread-pool executor, so it runs in
				// parallel rather than queued behind other AsyncTasks. Older versions use
				// execute().
				if (Utils.getAndroidSDKVersion() >= 11)
				{
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					task.execute();
				}
			}
		}
	}
}
