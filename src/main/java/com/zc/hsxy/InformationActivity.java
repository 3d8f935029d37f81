/*
 * Lists the news of the type in the "typeId" extra, 20 per page, under the title from the "name"
 * extra. ListViewPullActivity calls the hooks: getAdapter builds a two-line adapter and starts the
 * first refresh. A pull resets to page 1 and a load-more advances mPageNo, and both go through
 * load. taskFinished replaces or appends the items, and a tap hands the item to
 * DataLoader.openResource.
 */
package com.zc.hsxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The news of one type ("typeId", as My Campus passes it for its announcements), paged; an item
 * opens its screen.
 */
public class InformationActivity extends ListViewPullActivity {

	private JSONArray mItems = new JSONArray();
	/**
	 * Pages count from 1. The number is advanced before a load-more request and stepped back if
	 * that request fails.
	 */
	private int mPageNo = 1;

	@Override
	public void getHeaderView() {
		setTitleText(getIntent().getStringExtra("name"));
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mItems.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(InformationActivity.this, android.R.layout.simple_list_item_2, null);
				}
				JSONObject item = mItems.optJSONObject(position);
				((TextView) convertView.findViewById(android.R.id.text1)).setText(item.optString("name"));
				((TextView) convertView.findViewById(android.R.id.text2)).setText(item.optString("digest"));
				return convertView;
			}
		};
		mListView.startRefresh();
	}

	@Override
	public void OnRefreshListener() {
		mPageNo = 1;
		load();
	}

	@Override
	public void OnRemoreListener() {
		mPageNo++;
		load();
	}

	private void load() {
		// The page size of 20 here is what the "> 19" check in taskFinished compares against.
		HashMap<String, Object> params = DataLoader.getInstance().getInformationListParams(mPageNo, 20, null);
		params.put("typeId", getIntent().getStringExtra("typeId"));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_InformationGetInformationList, params, this);
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// The list's header count is subtracted so row positions match mItems. A tap on a header
		// gives a negative index, which optJSONObject answers with null.
		JSONObject item = mItems.optJSONObject(position - mListView.getHeaderViewsCount());
		if (item != null) {
			// An item without "ownerResource" is opened as resource type 4.
			DataLoader.getInstance().openResource(this, item.optInt("ownerResource", 4), item);
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		mListView.complete();
		if (result instanceof Error) {
			// A failed load-more steps back one page, so the next try asks for the same page
			// again. A failed refresh leaves page 1 as it is.
			if (mPageNo > 1) {
				mPageNo--;
			}
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (result instanceof JSONObject) {
			JSONArray page = ((JSONObject) result).optJSONArray("items");
			page = page == null ? new JSONArray() : page;
			// Page 1 replaces the list, as after a pull, and later pages are appended to it.
			mItems = mPageNo == 1 ? page : DataLoader.getInstance().joinJSONArray(mItems, page);
			// More pages are offered only after a full page: 20 items keeps load-more on, while 19
			// or fewer ends paging.
			mListView.setRemoreable(page.length() > 19);
			mListAdapter.notifyDataSetChanged();
		}
	}
}
