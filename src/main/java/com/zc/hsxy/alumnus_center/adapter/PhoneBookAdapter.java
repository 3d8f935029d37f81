/*
 * Lists alumni contacts as "nickname  phone" rows that load asynchronously. The constructor starts
 * the ContactsGet task with itself as the listener. taskFinished stores the answer's "data" array
 * and redraws. Until an answer that is a JSONObject arrives, the count is zero. A tap on a row
 * opens the detail screen with the contact's "id" as a string extra.
 */
package com.zc.hsxy.alumnus_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.TaskListener;
import com.model.TaskType;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.view.AlumnusContactDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校友电话本: loads the alumni contacts (ContactsGet without an id) and opens a contact's detail on
 * a tap.
 */
public class PhoneBookAdapter extends BaseAdapter implements TaskListener {
	private Context mContext;
	private JSONArray mDataList;

	public PhoneBookAdapter(Context context) {
		mContext = context;
		// Because the load starts in the constructor, each new adapter sends its own request.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ContactsGet, null, this);
	}

	@Override
	public int getCount() {
		return mDataList != null ? mDataList.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.alumnus_center_contacts_cell, null);
			// The full-name view is hidden only when the row is inflated. Recycled rows stay
			// hidden because nothing shows it again.
			convertView.findViewById(R.id.tv_item_all_name).setVisibility(View.GONE);
		}
		final JSONObject obj = mDataList.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.tv_item_cell_name)).setText(obj.optString("nickname") + "  " + obj.optString("phone"));
		// A new listener is set on every bind. A recycled row therefore opens the contact it shows
		// now, not the one it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, AlumnusContactDetailActivity.class).putExtra("id", obj.optString("id")));
			}
		});
		return convertView;
	}

	@Override
	public void taskStarted(TaskType type) {
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		if (result instanceof JSONObject) {
			// Cached answers (isHistory) and fresh ones are handled the same way. optJSONArray
			// gives null if "data" is missing or is not an array, and getCount reads that as zero
			// rows.
			mDataList = ((JSONObject) result).optJSONArray("data");
			notifyDataSetChanged();
		}
	}

	@Override
	public void taskIsCanceled(TaskType type) {
	}
}
