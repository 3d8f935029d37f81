/*
 * Lists one resource type of the user's favourites, page by page, for a host that holds several of
 * these tabs. The host must call setType and setIdList before onCreate, because the first refresh
 * reads both. It then calls notifyChange when edit mode toggles and refreshCurrentPage after a
 * deletion. loadPage requests the current page of TaskOrMethod_FavoriteListFavorites, and
 * taskFinished replaces the data after a refresh or appends it after a load-more. Outside edit
 * mode, a tap on a group opens it by class name and other types go through
 * DataLoader.openResource.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tab of my favourites. In edit mode a tap ticks the row; ticked ids are kept in the id list
 * the activity deletes.
 */
public class MyFavoriteFragment extends BaseFragment {
	// resource type of each tab, as MyFavoriteActivity sends them
	private static final String[] mResourceTypes = {"4", "3", "2", "9", "8", "16", "15"};

	/**
	 * An index into mResourceTypes. Left unset it is 0, which requests resource type "4".
	 */
	private int mType;
	private boolean mIsCompile = false;
	/**
	 * The host owns this map and each ticked id is stored as both key and value, so it works as a
	 * set. Clearing it here also clears it for the host.
	 */
	private HashMap<String, String> mIdList;
	private JSONArray mDataArr;
	private ContentAdapter mAdapter;

	public void setType(int type) {
		mType = type;
	}

	public void setIdList(HashMap<String, String> idList) {
		mIdList = idList;
	}

	public void setIsCompile(boolean isCompile) {
		mIsCompile = isCompile;
	}

	/**
	 * Leaving edit mode drops every tick, while entering keeps the ticks that are there. The null
	 * check covers a call made before onCreate has built the adapter.
	 */
	public void notifyChange(boolean isCompile) {
		mIsCompile = isCompile;
		if (!isCompile)
			mIdList.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Ticks are dropped before reloading so ids of removed rows do not stay selected. This needs
	 * onCreate to have run, since it uses mListView.
	 */
	public void refreshCurrentPage() {
		mIdList.clear();
		mListView.startRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.fragment_myfavorite, null);
		mListView = (PullToRefreshListView) mMainLayout.findViewById(R.id.pullto_listview);
		mListView.setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mDataArr == null ? 0 : mDataArr.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(mActivity, R.layout.listcell_myfavorite_information, null);
				JSONObject obj = mDataArr.optJSONObject(position);
				if (obj != null) {
					CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
					checkBox.setVisibility(mIsCompile ? View.VISIBLE : View.GONE);
					// The tick is taken from the map on every bind, so a recycled row never
					// carries over another row's tick.
					checkBox.setChecked(mIdList.containsKey(obj.optString("id")));
					((TextView) convertView.findViewById(R.id.textview_title)).setText(obj.optString("name"));
					((TextView) convertView.findViewById(R.id.textview_desc)).setText(obj.has("price") ? obj.optString("price")
							: obj.optString("digest"));
					((TextView) convertView.findViewById(R.id.textview_date)).setText(Utils.friendlyTime(mActivity,
							obj.optLong("favoriteDate")));
					JSONArray logos = obj.optJSONArray("logos");
					// The first entry of "logos" is used when that array exists, otherwise
					// "image".
					ImageLoader.getInstance().displayImage(logos != null ? logos.optString(0) : obj.optString("image"),
							(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
				}
				return convertView;
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPageNo = 1;
				loadPage();
			}
		});
		// Load-more stays off until a page comes back full.
		mListView.setRemoreable(false);
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				mPageNo++;
				// The flag tells taskFinished to append the page and, if the request fails, to
				// step mPageNo back.
				mIsReadMore = true;
				loadPage();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's pull header is row 0
				JSONObject obj = mDataArr == null ? null : mDataArr.optJSONObject(position - 1);
				if (obj == null)
					return;
				if (mIsCompile) {
					String key = obj.optString("id");
					if (mIdList.containsKey(key))
						mIdList.remove(key);
					else
						mIdList.put(key, key);
					mAdapter.notifyDataSetChanged();
				} else if ("8".equals(mResourceTypes[mType])) {
					startActivity(new Intent().setClassName(mActivity, "com.zc.hsxy.HobbyGroupListActivity").putExtra("data", obj.toString()));
				} else {
					DataLoader.getInstance().openResource(mActivity, Integer.parseInt(mResourceTypes[mType]), obj);
				}
			}
		});
		mListView.startRefresh();
	}

	private void loadPage() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("resourceType", mResourceTypes[mType]);
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteListFavorites, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isLoadedFromMemory) {
		super.taskFinished(taskType, result, isLoadedFromMemory);
		mListView.complete();
		if (result instanceof Error) {
			// Only a failed load-more steps back a page, so retrying asks for the same page. The
			// flag is reset on every error.
			if (mIsReadMore)
				mPageNo--;
			mIsReadMore = false;
			Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject) {
			JSONArray temp = ((JSONObject) result).optJSONArray("items");
			// A page of at least PageSize items keeps load-more on; a shorter page or a missing
			// "items" turns it off.
			mListView.setRemoreable(temp != null && temp.length() >= PageSize);
			if (mIsReadMore) {
				mIsReadMore = false;
				// A load-more appends the page to what is shown. A refresh below replaces the
				// data, and with no "items" it leaves the array null, which shows an empty list.
				mDataArr = DataLoader.getInstance().joinJSONArray(mDataArr, temp);
			} else
				mDataArr = temp;
			mAdapter.notifyDataSetChanged();
		}
	}
}
