/*
 * Shows a flat list in which each JSON object is drawn either as a full-width heading or as an
 * ordinary cell, depending on its "type": 0 goes to the all-name view, any other value to the cell
 * view. Both text views live in one layout and are switched by visibility, so each bind sets both.
 */
package com.zc.hsxy.alumnus_center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactAllAdapter extends ContentAdapter {

	private Context mContext;
	private JSONArray beans;
    
    public ContactAllAdapter(Context mContext,JSONArray beans) {
    	this.mContext = mContext;
    	this.beans = beans;
	}
    public void setData(JSONArray beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}
    public int getCount() {
        // A null array shows an empty list.
        return beans != null ? beans.length() : 0;
    }


    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

    	JSONObject object = beans.optJSONObject(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.alumnus_center_contacts_cell, null);
			holder = new ViewHolder();
			holder.item_all_name_tv = (TextView) convertView
					.findViewById(R.id.tv_item_all_name);
			holder.item_cell_name_tv = (TextView) convertView
					.findViewById(R.id.tv_item_cell_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing "type" reads as 0 and the entry is drawn as a heading.
		int type = object.optInt("type");
		if (type == 0) {
			TextView all_name = holder.item_all_name_tv;
			TextView cell_name = holder.item_cell_name_tv;
			// Both visibilities are set on every bind because a recycled row may still carry the
			// other row kind's state.
			cell_name.setVisibility(View.GONE);
			all_name.setVisibility(View.VISIBLE);
			all_name.setText(object.optString("name"));
		} else {
			TextView all_name =holder.item_all_name_tv;
			TextView cell_name =holder.item_cell_name_tv;
			cell_name.setVisibility(View.VISIBLE);
			all_name.setVisibility(View.GONE);
			cell_name.setText(object.optString("name"));
		}
		return convertView;
    }

	static final class ViewHolder {
		TextView item_all_name_tv;
		TextView item_cell_name_tv;
	}
}
