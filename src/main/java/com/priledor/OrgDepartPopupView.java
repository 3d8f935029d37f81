/*
 * A single adapter serves two data sources: a String array, which wins whenever it is set, and a
 * JSONArray of objects, each labelled by its organization or department field. Each setter swaps
 * the source and refreshes the list. A row tap closes the pop-up before forwarding the click, and
 * showPopup places the pop-up below the anchor.
 */
package com.priledor;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drop-down list under a form row: organizations or departments (JSONArray of
 * {organization}/{department}) or plain strings; a tap reports the position and closes it.
 */
public class OrgDepartPopupView extends PopupWindow {

	private Activity mActivity;
	private ListView mListView;
	private JSONArray mDataList;
	private String[] mDataStrList;

	public OrgDepartPopupView(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_org_depart, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mActivity = activity;
		// A transparent background together with outside touch lets a tap outside close the
		// pop-up.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		mListView = (ListView) getContentView().findViewById(R.id.listview);
		mListView.setAdapter(new ContentAdapter() {
			@Override
			public int getCount() {
				// The string array takes priority over the JSON list; with neither set, the list
				// is empty.
				return mDataStrList != null ? mDataStrList.length : mDataList != null ? mDataList.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemcell_popup_org_depart, parent, false);
				}
				String name;
				if (mDataStrList != null) {
					name = mDataStrList[position];
				} else {
					JSONObject obj = mDataList.optJSONObject(position);
					// An object with an organization key shows that value even if it also has a
					// department; optString gives an empty string when the key is absent.
					name = obj.has("organization") ? obj.optString("organization") : obj.optString("department");
				}
				((TextView) convertView.findViewById(R.id.textview)).setText(name);
				return convertView;
			}
		});
	}

	public void setDataList(JSONArray dataList) {
		mDataList = dataList;
		// The string array must be cleared here because it outranks the JSON list. setDataStrList
		// does not clear the JSON list.
		mDataStrList = null;
		((ContentAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	public void setDataStrList(String[] dataStrList) {
		mDataStrList = dataStrList;
		((ContentAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pop-up is closed before the listener runs, and the listener passed in must
				// not be null.
				dismiss();
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	public void showPopup(View anchor) {
		showAsDropDown(anchor);
	}
}
