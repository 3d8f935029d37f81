/*
 * Lists campus services of the type set by setTypeId, loaded once in onCreate with
 * CampusGetListTypes and flattened across every returned type. Outside add mode a tap opens the
 * service. In add mode a tap flips the row's check in the id map and tells the host through
 * changeIdList. The type must be set before onCreate, while the add flag and id map are read at
 * each draw and tap.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of one type ("" = all types). In add mode each row has a check mark; toggling it records
 * the choice in the id list shared by the tabs of SchoolyardServiceAddActivity.
 */
public class SchoolyardServiceMoreFragment extends BaseFragment {
	private String mTypeId = "";
	private boolean mIsTypeAdd = false;
	/**
	 * Maps a service id to its chosen state. setIdList swaps in the caller's map, so choices
	 * written here are seen by every fragment given the same map.
	 */
	private HashMap<String, Boolean> mIdList = new HashMap<>();
	private JSONArray mDataArr = new JSONArray();
	private ContentAdapter mAdapter;

	public void setTypeId(String typeId) {
		mTypeId = typeId;
	}

	public void setIsTypeAdd(boolean isTypeAdd) {
		mIsTypeAdd = isTypeAdd;
	}

	public void setIdList(HashMap<String, Boolean> idList) {
		mIdList = idList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_schoolyardservice_more);
		ListView listView = (ListView) mMainLayout.findViewById(R.id.listview);
		listView.setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mDataArr.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mActivity, R.layout.listcell_schoolyardservice_more, null);
				}
				JSONObject obj = mDataArr.optJSONObject(position);
				((TextView) convertView.findViewById(R.id.text)).setText(obj.optString("name"));
				ImageLoader.getInstance().displayImage(obj.optString("image"),
						(ImageView) convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
				// The check mark shows only in add mode. Its drawable follows isSelected, so a row
				// toggled on another tab shows the same choice here.
				convertView.findViewById(R.id.view_check).setVisibility(mIsTypeAdd ? View.VISIBLE : View.GONE);
				convertView.findViewById(R.id.view_check).setBackgroundResource(
						isSelected(obj) ? R.drawable.checktrue : R.drawable.checkflase);
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject obj = mDataArr.optJSONObject(position);
				if (!mIsTypeAdd) {
					DataLoader.getInstance().openNativeOrThirdWeb(mActivity, obj, false);
					return;
				}
				// Stores the inverse of the state shown: a favourite with no entry yet gets false,
				// and a second tap turns it to true. The next line casts the host, so in add mode
				// it must be SchoolyardServiceAddActivity.
				mIdList.put(obj.optString("id"), !isSelected(obj));
				((SchoolyardServiceAddActivity) mActivity).changeIdList();
				mAdapter.notifyDataSetChanged();
			}
		});
		showDialogCustom();
		HashMap<String, Object> params = new HashMap<>();
		params.put("typeId", mTypeId);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CampusGetListTypes, params, this);
	}

	// a choice made on any tab wins over the stored favourite state
	private boolean isSelected(JSONObject obj) {
		Boolean selected = mIdList.get(obj.optString("id"));
		return selected != null ? selected : obj.optBoolean("isFavorite");
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		// The dialog is closed before the null check, so it does not stay up when the fragment has
		// lost its activity.
		removeDialogCustom();
		if (mActivity == null) {
			return;
		}
		if (result instanceof Error) {
			Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject) {
			// the services of every returned type in one list
			JSONArray types = ((JSONObject) result).optJSONArray("items");
			// The list is rebuilt from empty on each result, so a reload replaces it rather than
			// adding to it.
			mDataArr = new JSONArray();
			for (int i = 0; types != null && i < types.length(); i++) {
				mDataArr = DataLoader.getInstance().joinJSONArray(mDataArr, types.optJSONObject(i).optJSONArray("campusServer"));
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
