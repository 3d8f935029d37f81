/*
 * Shows a pull-to-refresh list of service categories, each row a name above a grid of service
 * icons. A refresh sends a request carrying the stored type, and taskFinished stores the returned
 * JSON object and its "items" array. The list adapter reads that array, and each row passes its
 * "campusServer" array to its own nested grid adapter. A login-state broadcast sets
 * mIsNeedRefresh, and setColumn or onResume consumes it by starting a delayed refresh. addType
 * must be called with a non-empty type before any request is sent.
 */
package com.zc.hsxy.phaset;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentServices extends PageListViewPullFragment {
	private String mType;
	boolean mIsMoreService = false;
	boolean mIsNeedRefresh = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paging is turned off, so the whole category list comes from one response.
		mListView.setRemoreable(false);
		// Loads at once on creation only for the "more services" page, so setIsMoreService must be
		// called before onCreate.
		if (mIsMoreService)
			mListView.startRefresh();
	};

	public void setColumn(JSONObject colum) {
		// Refreshes only if a login change is pending or nothing has loaded yet. The flag is
		// cleared at once, so repeated calls don't queue more refreshes.
		if (mIsNeedRefresh || mDataObj == null) {
			mIsNeedRefresh = false;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// mListView is checked again when the delayed runnable fires, 300 ms after the
					// post.
					if (mListView != null)
						mListView.startRefresh();
				}
			}, 300);
		}
	}

	public void setIsMoreService(boolean isMore) {
		mIsMoreService = isMore;
	}

	@Override
	public void getHeaderView() {
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// Returns zero for a null or empty array, otherwise its length.
				return (mDataList != null && mDataList.length() > 0) ? mDataList
						.length() : 0;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				HolderView holderView;
				// A new row is inflated only when no view is recycled. Each row keeps its own grid
				// and grid adapter in the holder, so a recycled row only needs a new list.
				if (convertView == null) {
					convertView = ViewGroup.inflate(mActivity,
							R.layout.itemcell_newphase_fragment_service, null);
					holderView = new HolderView();

					holderView.convertView = convertView;
					holderView.gridView = (StaticGridView) convertView
							.findViewById(R.id.gridview);
					holderView.adapter = new ItemServiceAdapter();
					holderView.gridView.setAdapter(holderView.adapter);
					convertView.setTag(holderView);
				} else
					holderView = (HolderView) convertView.getTag();
				final JSONObject obj = mDataList.optJSONObject(position);
				if (obj != null) {
					((TextView) holderView.convertView
							.findViewById(R.id.textview_name))
							.setText(obj.optString("name"));
					// A null array empties the grid, because getCount returns 0 for null.
					holderView.adapter
							.setList(obj.optJSONArray("campusServer"));
					// hide the whole cell when the category has no services
					if (obj.optJSONArray("campusServer") == null
							|| obj.optJSONArray("campusServer").length() == 0) {
						// The children are toggled rather than the row itself. The else branch
						// restores them because a recycled row may have been hidden for an earlier
						// position.
						for (int i = 0; i < ((ViewGroup) convertView)
								.getChildCount(); i++) {
							((ViewGroup) convertView).getChildAt(i)
									.setVisibility(View.GONE);
						}
					} else {
						for (int i = 0; i < ((ViewGroup) convertView)
								.getChildCount(); i++) {
							((ViewGroup) convertView).getChildAt(i)
									.setVisibility(View.VISIBLE);
						}
					}
				}

				return convertView;
			}
		};

		mListView.setAdapter(mListAdapter);
	}

	class HolderView {
		View convertView;
		ItemServiceAdapter adapter;
		StaticGridView gridView;
	}

	class ItemServiceAdapter extends ContentAdapter {
		JSONArray mList;

		public void setList(JSONArray list) {
			this.mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns zero when the array is null or empty, otherwise its length.
			return mList == null ? 0 : (mList.length() == 0 ? 0 : mList
					.length());
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = ViewGroup.inflate(mActivity,
						R.layout.itemcell_newphase_service, null);
			// mList is non-null here, because getCount returns 0 for null and no cells are
			// requested.
			final JSONObject obj = mList.optJSONObject(position);
			if (obj != null) {
				ImageLoader.getInstance().displayImage(obj.optString("image"),
						(ImageView) convertView
								.findViewById(R.id.imageview_icon),
						ImageLoaderConfigs.displayImageOptionsRoundServices);
				// For example, a seven-character name keeps its first five characters plus "...",
				// while names of five or fewer characters stay unchanged.
				String name = obj.optString("name");
				// shorten long service names to five characters
				if (!Utils.isTextEmpty(name) && name.length() > 5)
					name = name.substring(0, 5) + "...";
				((TextView) convertView.findViewById(R.id.tv_name))
						.setText(name);
				// The listener is set again on each bind, so a recycled cell opens its current
				// item and not an earlier one.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DataLoader.getInstance().openNativeOrThirdWeb(
								mActivity, obj, false);
					}
				});
			}
			return convertView;
		}

	}

	public void addType(String type) {
		mType = type;
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	public void OnRefreshListener() {
		// With an empty or unset type, no request is sent.
		if (!Utils.isTextEmpty(mType)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("type", mType);
			DataLoader.getInstance().startTaskForResult(
					TaskType.TaskOrMethod_CampusGetListTypes, params, this);
		}
	}

	@Override
	public void OnReMoreListener() {

	}

	protected void onReceive(String action) {
		super.onReceive(action);
		// This only marks the list as stale; the reload happens on the next setColumn or onResume.
		if (action.equalsIgnoreCase("LoginStateChange")) {
			mIsNeedRefresh = true;
		}
	}

	public void onResume() {
		super.onResume();
		// A pending refresh starts after 200 ms and clears the flag. Otherwise complete() is
		// called to end any refresh state on the list.
		if (mIsNeedRefresh) {
			if (mListView != null) {
				mIsNeedRefresh = false;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mListView.startRefresh();
					}
				}, 200);
			}
		} else if (mListView != null)
			mListView.complete();
	}

	@Override
	public void taskFinished(TaskType taskType, Object result,
			boolean isLocalData) {
		super.taskFinished(taskType, result, isLocalData);
		// The refresh state is ended before the result is checked, so null or failed results don't
		// leave it running.
		if (mListView != null)
			mListView.complete();
		removeDialogCustom();
		if (result == null)
			return;
		// Exceptions, Errors and Strings are shown as short toasts, since 0 is Toast.LENGTH_SHORT.
		// Any other result is handled by task type.
		if (result instanceof Exception) {
			try {
				Toast.makeText(mActivity, ((Exception) result).getMessage(), 0)
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result instanceof Error) {
			try {
				Toast.makeText(mActivity, ((Error) result).getMessage(), 0)
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result instanceof String) {
			try {
				Toast.makeText(mActivity, (String) result, 0).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			switch (taskType) {
			case TaskOrMethod_CampusGetListTypes:
				if (result instanceof JSONObject) {
					// mDataObj is kept even without "items", and mDataList then keeps its earlier
					// value. A non-null mDataObj also stops setColumn from refreshing unless a
					// login change is pending.
					mDataObj = (JSONObject) result;
					if (mDataObj.has("items"))
						mDataList = mDataObj.optJSONArray("items");
				}
				if (mListAdapter != null)
					mListAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	}
}
