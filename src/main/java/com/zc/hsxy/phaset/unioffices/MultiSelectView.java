/*
 * Renders a titled group of checkable items from a JSON object and tracks which ones are checked.
 * setData clears the old rows and selection, inflates the group layout into this frame, sets the
 * title (adding a required marker when isRequired is true), then inflates one row per item and
 * seeds the selection map from each item's checked flag. Each row's click listener toggles that
 * row's entry in the shared map and swaps its check drawable. getSelectMap hands out the live map,
 * keyed by item id with the item name as value.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiSelectView extends FrameLayout {
	ViewGroup mGroupView;
	/**
	 * Keys are item ids, which are also the row view ids; values are item names. setData clears it
	 * on every call, so callers holding the returned map see it emptied.
	 */
	HashMap<Integer, String> mSelectMap=new HashMap<Integer, String>();

	public MultiSelectView(Context context) {
		super(context);
	}

	public MultiSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflating with this view as root attaches the layout as a child, so setData removes all
	 * views first to keep only one copy.
	 */
	private void initView(Context context) {
		mGroupView = (ViewGroup) View.inflate(context,
				R.layout.group_mutil_select, MultiSelectView.this);
	}

	public void setData(Context context, JSONObject data) {
		this.removeAllViews();
		if(mSelectMap!=null){
			mSelectMap.clear();
		}
		// With null data the view stays empty and the selection stays cleared.
		if (data == null)
			return;
		initView(context);

		String name = data.optString("name");
		boolean needfull = data.optBoolean("isRequired", false);
		if (needfull) {
			name += context.getResources().getString(R.string.text_need_full);
		}
		((TextView) mGroupView.findViewById(R.id.tv_name)).setText(name);

		((LinearLayout) mGroupView.findViewById(R.id.group_select))
				.removeAllViews();

		JSONArray list = data.optJSONArray("items");
		if (list == null || list.length() == 0)
			return;

		ViewGroup group = null;
		JSONObject obj;
		for (int i = 0; i < list.length(); i++) {
			obj = list.optJSONObject(i);
			if (obj == null)
				continue;
			group = (ViewGroup) View.inflate(context,
					R.layout.itemcell_multi_select, null);
			// Items without an id get 0. Rows sharing an id share one map key, and a click always
			// toggles the first row with that id.
			group.setId(obj.optInt("id", 0));
			group.setOnClickListener(new OnItemClick(obj));
			((TextView) group.findViewById(R.id.tv_item_name)).setText(obj
					.optString("name"));
			((LinearLayout) mGroupView.findViewById(R.id.group_select))
					.addView(group);
			if (obj.optBoolean("checked", false)) {
				mSelectMap.put(group.getId(), obj.optString("name"));
				group.findViewById(R.id.view_check).setBackgroundResource(
						R.drawable.select_yes);
			} else {
				group.findViewById(R.id.view_check).setBackgroundResource(
						R.drawable.select_nor);
			}

		}
	}
	public HashMap<Integer, String> getSelectMap(){
		return mSelectMap;
	}

	class OnItemClick implements OnClickListener {
		JSONObject mObj;

		public OnItemClick(JSONObject obj) {
			mObj = obj;
		}

		@Override
		public void onClick(View v) {
			// Clicks before setData has inflated the group do nothing.
			if (mGroupView == null)
				return;

			for (int i = 0; i < ((LinearLayout) mGroupView
					.findViewById(R.id.group_select)).getChildCount(); i++) {
				ViewGroup group = (ViewGroup) ((LinearLayout) mGroupView
						.findViewById(R.id.group_select)).getChildAt(i);
				// The row is found by matching the stored item id against each row id rather than
				// by the clicked view, then toggled: present in the map means uncheck and remove,
				// absent means check and add.
				if (mObj.optInt("id", 0) == group.getId()){
					if(mSelectMap.containsKey(group.getId())){
						mSelectMap.remove(group.getId());
						group.findViewById(R.id.view_check)
						.setBackgroundResource(R.drawable.select_nor);
					}else{
						mSelectMap.put(group.getId(), mObj.optString("name"));
						group.findViewById(R.id.view_check)
						.setBackgroundResource(R.drawable.select_yes);
					}
					return;
				}
			}
		}
	}
}
