/*
 * Shows the services of one service type, all loaded by a single request. onCreate sets the title
 * from the "name" extra, turns off load-more and starts a refresh. OnRefreshListener sends
 * CampusGetListTypes with "typeId" taken from the "id" extra. taskFinished stops the pull
 * indicator, then either shows an Error as a toast or takes "campusServer" from the first "items"
 * element and redraws. A tap on a row passes that service's JSON to openNativeOrThirdWeb.
 */
package com.zc.hsxy.phaset;

import android.os.Bundle;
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
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of one service type (extras "id" and "name"); a tap opens the service.
 */
public class ServiceTypeListActivity extends ListViewPullActivity {
	JSONArray mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getIntent().getStringExtra("name"));
		// one request returns every service of the type
		mListView.setRemoreable(false);
		mListView.startRefresh();
	}

	@Override
	public void getHeaderView() {
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// Zero rows until the first answer arrives.
				return mDataList == null ? 0 : mDataList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = ViewGroup.inflate(ServiceTypeListActivity.this, R.layout.itemcell_newphase_serivce_typelist, null);
				}
				JSONObject obj = mDataList.optJSONObject(position);
				if (obj != null) {
					ImageLoader.getInstance().displayImage(obj.optString("image"),
							(ImageView) convertView.findViewById(R.id.imageview_icon),
							ImageLoaderConfigs.displayImageOptionsRoundServices);
					((TextView) convertView.findViewById(R.id.tv_name)).setText(obj.optString("name"));
				}
				return convertView;
			}
		};
	}

	@Override
	public void OnRefreshListener() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("typeId", getIntent().getStringExtra("id"));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CampusGetListTypes, params, this);
	}

	@Override
	public void OnRemoreListener() {
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// the list's first row is its pull header
		JSONObject obj = mDataList == null ? null : mDataList.optJSONObject(position - mListView.getHeaderViewsCount());
		// With one header view, list position 3 maps to index 2. A tap on the header gives index
		// -1, where optJSONObject returns null, so nothing opens.
		if (obj != null) {
			DataLoader.getInstance().openNativeOrThirdWeb(this, obj, false);
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Runs for every task result, errors included, so the pull indicator stops whatever the
		// outcome.
		mListView.complete();
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject && type == TaskType.TaskOrMethod_CampusGetListTypes) {
			// Only the first element of "items" is read. A missing array or element gives an empty
			// list. A type without "campusServer" leaves mDataList null, which getCount also
			// treats as zero rows.
			JSONObject typeObj = ((JSONObject) result).optJSONArray("items") == null ? null
					: ((JSONObject) result).optJSONArray("items").optJSONObject(0);
			mDataList = typeObj != null ? typeObj.optJSONArray("campusServer") : new JSONArray();
			mListAdapter.notifyDataSetChanged();
		}
	}
}
