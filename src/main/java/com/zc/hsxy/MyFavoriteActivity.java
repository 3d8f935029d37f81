/*
 * Shows the user's favourites in tabs; each tab lazily creates a MyFavoriteFragment for its type.
 * The activity owns a per-tab map of selected ids that is handed to each fragment, plus an
 * edit-mode flag that it pushes to fragments already created. OnDeleteClick turns the current
 * tab's selected ids into a comma-separated unfavourite request, using the mall interface for two
 * of the types. A successful result tells the current fragment to refresh.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.Configs;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.TabBarView;

import java.util.HashMap;

// 我的收藏
public class MyFavoriteActivity extends BaseActivity
{
	private FragmentManager mFragmentManager = null;
	private FragmentTransaction mFragmentTransaction = null;
	
	private TabBarView mTabBarView;
	private String[] mTabNames;
	private Fragment[] mFragments;
	
	/**
	 * Fragments created later receive this value through setIsCompile.
	 */
	private boolean mIsCompile = false; // 是否是编辑模式
	
	/**
	 * Starts at -1 so that the initial selectItem(0) passes the equality check in onItemSelected.
	 */
	private int mCurrentTab = -1; // 当前被选中的Tab
	
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, HashMap<String, String>> mIdListMap = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite);
		setTitleText(R.string.mycenter_cell5);
		
		mMainLayout.findViewById(R.id.ico_postedit).setVisibility(View.VISIBLE);
		mMainLayout.findViewById(R.id.textview).setVisibility(View.VISIBLE);
		
		if(Configs.IsShowStoreChannel)
			mTabNames = getResources().getStringArray(R.array.myfavorite_addstore);
		else
			mTabNames = getResources().getStringArray(R.array.myfavorite);
		
		mFragmentManager = getSupportFragmentManager();
		// Slots are filled on first selection of each tab and then reused.
		mFragments = new Fragment[mTabNames.length];
		
		for (int i = 0; i < mTabNames.length; i++)
		{
			mIdListMap.put(i, new HashMap<String, String>());
		}
		
		initTabBarView();
	}
	
	public void onPostEditClick(View v) // 点击编辑按钮
	{
		mIsCompile = !mIsCompile;
		((TextView)mMainLayout.findViewById(R.id.textview)).setText(mIsCompile?getResources().getString(R.string.done):getResources().getString(R.string.edit));
		mMainLayout.findViewById(R.id.buttom).setVisibility(mIsCompile?View.VISIBLE:View.GONE);
		
		for (int i = 0; i < mTabNames.length; i++)
		{
			// Only fragments created so far are notified; the others pick up the mode when they
			// are first created.
			if(mFragments[i] != null)
				((MyFavoriteFragment)mFragments[i]).notifyChange(mIsCompile);
		}
	}
	
	private void initTabBarView()
	{
		mTabBarView = (TabBarView) mMainLayout.findViewById(R.id.layout_tabbar);
		mTabBarView.setAdapter(new TabBarView.TabBarAdapter()
		{
			@Override
			public View getSeletedView(int index, View convertView)
			{
				if(convertView == null)
					convertView = View.inflate(MyFavoriteActivity.this, R.layout.tabbar_cell_myclassmate, null);
				convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
				((TextView)convertView.findViewById(R.id.textview)).setText(mTabNames[index]);
				((TextView)convertView.findViewById(R.id.textview)).setTextColor(getResources().getColor(R.color.color_main_tone));
				return convertView;
			}

			@Override
			public View getNOSeletedView(int index, View convertView)
			{
				if(convertView == null)
					convertView = View.inflate(MyFavoriteActivity.this, R.layout.tabbar_cell_myclassmate, null);
				convertView.findViewById(R.id.line).setVisibility(View.GONE);
				((TextView)convertView.findViewById(R.id.textview)).setText(mTabNames[index]);
				((TextView)convertView.findViewById(R.id.textview)).setTextColor(Color.argb(255, 127, 127, 127));
				return convertView;
			}

			@Override
			public int getCount()
			{
				return mTabNames.length;
			}
		});

		mTabBarView.setOnItemSelectedListener(new TabBarView.OnItemSelectedListeners()
		{
			@Override
			public void onItemSelected(int index)
			{
				// Reselecting the current tab does nothing.
				if(mCurrentTab == index)
					return;
				mCurrentTab = index;

				if(mFragments[mCurrentTab] == null)
				{				
					mFragments[mCurrentTab] = new MyFavoriteFragment();
					
					((MyFavoriteFragment) mFragments[mCurrentTab]).setType(mCurrentTab);
					((MyFavoriteFragment) mFragments[mCurrentTab]).setIdList(mIdListMap.get(mCurrentTab));
					((MyFavoriteFragment) mFragments[mCurrentTab]).setIsCompile(mIsCompile);
				}
				
				mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.layout_group, mFragments[index]);
				// The back key's key-up is intercepted in dispatchKeyEvent and finishes the
				// activity, so these back-stack entries are not popped one by one.
				mFragmentTransaction.addToBackStack(null);
				mFragmentTransaction.commitAllowingStateLoss();
			}
		});
		mTabBarView.selectItem(0);
	}
	
	public void OnDeleteClick(View v)
	{
		// The selection map for the tab currently shown; nothing is sent if it is empty.
		HashMap<String, String> mIdList = mIdListMap.get(mCurrentTab);
		
		if(mIdList == null || mIdList.size() == 0)
			return;
		
		String ids = "";
		String statuses = "";
		String resourceType = "";
		
		// Each tab index maps to a fixed resource type code; an index outside 0–6 keeps the empty
		// string.
		switch (mCurrentTab)
		{
			case 0:
				resourceType = "4";
				break;
			case 1:
				resourceType = "3";
				break;
			case 2:
				resourceType = "2";
				break;
			case 3:
				resourceType = "9";
				break;
			case 4:
				resourceType = "8";
				break;
			case 5:
				resourceType = "16";
				break;
			case 6:
				resourceType = "15";
				break;
		}
		
		// Each selected key contributes an id and a status of 1. For keys "12" and "34", ids
		// becomes "12,34," and statuses becomes "1,1,".
		for (String key : mIdList.keySet())
		{
			ids += key + ",";
			statuses += "1,"; // 要取消收藏，status = 1
		}
		
		// The trailing comma is trimmed, giving "12,34" and "1,1". The guard skips the trim when
		// nothing was appended.
		if(ids.contains(",")) ids = ids.substring(0, ids.length()-1);
		if(statuses.contains(",")) statuses = statuses.substring(0, statuses.length()-1);
		
		showDialogCustom(1001);
		HashMap<String, Object> dataMap = new HashMap<>();
		dataMap.put("resourceType", resourceType);
		dataMap.put("resourceIds", ids);
		dataMap.put("statuses", statuses);
		
		TaskType taskType = TaskType.TaskOrMethod_FavoriteApply;
		// Codes "16" and "15", tabs 6 and 5, use TaskOrMethod_FavoriteMallApply.
		if(resourceType.equals("16") || resourceType.equals("15")) // 这两类收藏走商城的接口
			taskType = TaskType.TaskOrMethod_FavoriteMallApply;
		
		DataLoader.getInstance().startTaskForResult(taskType, dataMap, this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Back key-up finishes the activity and returns true. Every other event, including the
		// back key-down, goes to the default handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			finish();
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
		
		return true;
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory)
	{
		super.taskFinished(taskType, result, isHistory);
		
		removeDialogCustom();
		if(result != null)
		{
			if(result instanceof Error)
			{
				Toast.makeText(MyFavoriteActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else
			{
				switch (taskType)
				{
					case TaskOrMethod_FavoriteApply:
					case TaskOrMethod_FavoriteMallApply:
						// Only the current tab's fragment reloads after a deletion; other tabs
						// keep their pages.
						if(mFragments[mCurrentTab] != null)
							((MyFavoriteFragment)mFragments[mCurrentTab]).refreshCurrentPage();
						break;
					default:
						break;
				}
			}
		}
	}
}
