/*
 * Shows interest organisations as an expandable list: each group is a category, and its children
 * are the entries in that group's "hobbyGroups" array. A pull-to-refresh starts
 * TaskOrMethod_HobbygroupListTypes. taskFinished stores the "items" array, rebinds the adapter and
 * expands the groups. Refreshes are also triggered by a 100 ms delay in unlinkage mode, by
 * setColumn, and by onResume after a "LoginStateChange" broadcast sets mIsNeedRefresh. Tapping a
 * child opens HobbyGroupListActivity with that entry's JSON.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshExpandableListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

// 我的同学-兴趣组织
@SuppressLint("InflateParams")
public class MyClassmateHobbyGroupFragment extends BaseFragment
{
	private PullToRefreshExpandableListView mExListView;
	private BaseExpandableListAdapter mAdapter;
	
	/**
	 * Last successful response; setColumn treats null as "never loaded".
	 */
	JSONObject mDataObj;
	/**
	 * The "items" array; every adapter method reads it on demand and treats null or empty as no
	 * groups.
	 */
	JSONArray mDataList;
	
	/**
	 * Read only in onCreate, so it must be set before the fragment is created.
	 */
	boolean mIsUnlinkage = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mMainLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.fragment_myclassmate_hobbygroup, null);
		initListView();
		
		if(mIsUnlinkage)
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if(mExListView != null)
					{
						mExListView.startRefresh();
					}
				}
			}, 100);
		}
	}
	
	public void setIsUnlinkage(boolean isUnlinkage)
	{
		mIsUnlinkage = isUnlinkage;
	}
	
	/**
	 * The argument is not used. A refresh is scheduled 200 ms later only when flagged or when
	 * nothing has loaded yet, and it relies on onCreate having already created the list view.
	 */
	public void setColumn(JSONObject obj)
	{
		if(mIsNeedRefresh || mDataObj == null)
		{
			// The flag is cleared before the delayed refresh so that a flagged state triggers it
			// once.
			mIsNeedRefresh = false;
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mExListView.startRefresh();
				}
			}, 200);
		}
	}
	
	private void initListView()
	{
		mExListView = (PullToRefreshExpandableListView) mMainLayout.findViewById(R.id.pullto_exlistview);
		mExListView.setAdapter(mAdapter = new BaseExpandableListAdapter()
		{
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition)
			{
				return true;
			}

			@Override
			public boolean hasStableIds()
			{
				return false;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
			{
				if(convertView == null)
				{
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.listcell_myclassmate_hobbygroup_group, null);
					// Group headers have a fixed height of 25 dp; child rows use 50 dp.
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mActivity, 25)));
				}
				
				JSONObject obj = (JSONObject) getGroup(groupPosition);
				if(obj != null)
				{
					((TextView)convertView.findViewById(R.id.textview)).setText(String.format(mActivity.getResources().getString(R.string.hobbygroup_group), obj.optString("name"), getChildrenCount(groupPosition)));
				}
				return convertView;
			}

			@Override
			public long getGroupId(int groupPosition)
			{
				// Ids are always 0, matching hasStableIds returning false.
				return 0;
			}

			@Override
			public int getGroupCount()
			{
				return mDataList != null && mDataList.length() > 0 ? mDataList.length() : 0;
			}

			@Override
			public Object getGroup(int groupPosition)
			{
				return mDataList != null && mDataList.length() > 0 ? mDataList.optJSONObject(groupPosition) : null;
			}

			@Override
			public int getChildrenCount(int groupPosition)
			{
				// A group with no "hobbyGroups" key, or with a null or empty array, counts as 0
				// children.
				JSONObject obj = (JSONObject) getGroup(groupPosition);
				if(obj != null && obj.has("hobbyGroups"))
				{
					JSONArray array = obj.optJSONArray("hobbyGroups");
					if(array != null && array.length() > 0)
					{
						return array.length();
					}
				}
				
				return 0;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
			{
				if(convertView == null)
				{
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.listcell_myclassmate_hobbygroup_child, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mActivity, 50)));
				}
				
				JSONObject obj = (JSONObject) getChild(groupPosition, childPosition);
				if(obj != null)
				{
					((TextView)convertView.findViewById(R.id.textview)).setText(obj.optString("name"));
					ImageLoader.getInstance().displayImage(obj.optString("image"), ((ImageView)convertView.findViewById(R.id.imageview)), ImageLoaderConfigs.displayImageOptionsPreRound);
				}
				
				return convertView;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition)
			{
				return 0;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition)
			{
				JSONObject obj = (JSONObject) getGroup(groupPosition);
				if(obj != null && obj.has("hobbyGroups"))
				{
					JSONArray array = obj.optJSONArray("hobbyGroups");
					if(array != null && array.length() > 0)
					{
						// A childPosition beyond the array gives null from optJSONObject, and
						// getChildView then leaves the recycled row unchanged.
						return array.optJSONObject(childPosition);
					}
				}
				
				return null;
			}
		});
		
		mExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Returning true consumes group taps, so groups cannot be collapsed by tapping.
				return true;
			}
		});
		
		mExListView.setonRefreshListener(new PullToRefreshExpandableListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// No parameters are sent; the response arrives in taskFinished.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_HobbygroupListTypes, null, MyClassmateHobbyGroupFragment.this);
			}
		});
		
		mExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id)
			{
				if(mDataList != null && mDataList.length() > 0)
				{
					JSONObject obj = mDataList.optJSONObject(groupPosition);
					if(obj != null && obj.has("hobbyGroups"))
					{
						JSONArray array = obj.optJSONArray("hobbyGroups");
						if(array != null && array.length() > 0)
						{
							Intent intent = new Intent(mActivity, HobbyGroupListActivity.class);
							// The selected entry is passed as a JSON string under "data".
							intent.putExtra("data", array.optJSONObject(childPosition).toString());
							startActivity(intent);
						}
					}
				}
				return false;
			}
		});
	}
	
	@Override
	protected void onReceive(String brodecast)
	{
		super.onReceive(brodecast);
		
		if(brodecast.equalsIgnoreCase("LoginStateChange"))
		{
			// The list is not reloaded here; onResume or setColumn performs the refresh.
			mIsNeedRefresh = true;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Ends any refresh indicator left running before the fragment was paused.
		if(mExListView != null)
			mExListView.onRefreshComplete();
		
		if(mIsNeedRefresh)
		{
			mIsNeedRefresh = false;
			
			if(mExListView != null)
			{
				// 来回切换 stackFromBottom，强制列表重新布局
				if(!mExListView.isStackFromBottom())
				{
					mExListView.setStackFromBottom(true);
				}
				
				mExListView.setStackFromBottom(false);
				
				mExListView.startRefresh();
			}
		}
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory)
	{
		super.taskFinished(taskType, result, isHistory);
		
		// The indicator is stopped for every callback, including errors and null results.
		if(mExListView != null)
			mExListView.onRefreshComplete();
		
		if(result != null)
		{
			if(result instanceof Error)
			{
				// Any exception thrown while showing the error toast is swallowed.
				try
				{
					Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				switch (taskType)
				{
					case TaskOrMethod_HobbygroupListTypes:
						// The data is replaced only when the response has "items"; otherwise the
						// previous list stays.
						if(result instanceof JSONObject && ((JSONObject) result).has("items"))
						{
							mDataObj = (JSONObject) result;
							mDataList = mDataObj.optJSONArray("items");
						}
						
						// Setting the adapter again makes the list rebuild from the new data. The
						// loop then expands each index up to the list's current item count.
						mExListView.setAdapter(mAdapter);
						for (int i = 0; i < mExListView.getCount(); i++)
						{
							mExListView.expandGroup(i);
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
