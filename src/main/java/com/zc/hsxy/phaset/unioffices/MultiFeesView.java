/*
 * Builds a list of checkable extra-fee rows from a JSON object whose "moreCost" string holds an
 * array of id/key/value items. Ids listed in "costItems", either comma-separated or a single id,
 * start checked. mSelectMap maps each checked row's id to its value; setData refills it, row
 * clicks toggle entries, and getSelectMap exposes it to the caller.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 	更多费用
 */
public class MultiFeesView extends FrameLayout {

	//更多费用-控件
	ViewGroup mGroupView;
	
	public MultiFeesView(Context context) {
		super(context);
	}

	public MultiFeesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiFeesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void initView(Context context) {
		mGroupView = (ViewGroup) View.inflate(context, R.layout.group_mutil_select, this);
	}


	
	/**
	 * Row id mapped to the fee value of each checked row; emptied on every setData.
	 */
	HashMap<Integer, Double> mSelectMap = new HashMap<Integer, Double>();
	
	public void setData(Context context, JSONObject obj) {
		// Old rows and old selections are dropped, so a new setData never inherits checks from
		// earlier data.
		removeAllViews();
		if(mSelectMap != null) {
			mSelectMap.clear();
		}
		
		if(obj == null) {
			return ;
		}

		initView(context);
		((TextView)mGroupView.findViewById(R.id.tv_name)).setText(obj.optString("moreCostTitle"));
		
		//多项
		((LinearLayout) mGroupView.findViewById(R.id.group_select)).removeAllViews();
		JSONArray list = null;
		// "moreCost" is parsed from its string form. A parse failure or an empty array leaves only
		// the title showing, with no rows.
		if(obj.has("moreCost")) {
			try {
				list = new JSONArray(obj.optString("moreCost"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(list == null || list.length() == 0) {
			return;
		}

		String costItems = obj.optString("costItems");
		// Split only when a comma is present: "3,7" gives ["3", "7"], while a single "3" stays
		// whole and is matched in the else branch below.
		String[] costItemsList = null;
		if(!Utils.isTextEmpty(costItems)) {
			if(costItems.contains(",")){
				costItemsList = costItems.split(",");
			}
		}
		
		for(int i=0; i<list.length(); i++) {
			JSONObject layoutObj = list.optJSONObject(i);
			if(layoutObj == null) {
				continue;
			}
			final ViewGroup group = (ViewGroup) View.inflate(context, R.layout.itemcell_multi_select, null);
			// The row's view id is the item id (0 if missing), which is how the click handler
			// finds the row again; with duplicate ids, only the first matching row is toggled.
			group.setId(layoutObj.optInt("id", 0));
			group.setOnClickListener(new OnItemClick(layoutObj) );
			((TextView)group.findViewById(R.id.tv_item_name)).setText(layoutObj.optString("key") + " \t¥"+new DecimalFormat("0.00").format(layoutObj.optDouble("value")));
			((LinearLayout) mGroupView.findViewById(R.id.group_select)).addView(group);
			
			
			if(costItemsList != null && costItemsList.length > 0) {
				for(int j=0; j<costItemsList.length; j++) {
					// Ids are compared as strings, ignoring case.
					if(layoutObj.optString("id").equalsIgnoreCase(costItemsList[j])) {
						mSelectMap.put(layoutObj.optInt("id", 0), layoutObj.optDouble("value"));
						group.findViewById(R.id.view_check).setBackgroundResource(R.drawable.select_yes);
					}
				}
			} else if(!Utils.isTextEmpty(costItems)) {
				if(layoutObj.optString("id").equalsIgnoreCase(costItems)) {
					mSelectMap.put(layoutObj.optInt("id", 0), layoutObj.optDouble("value"));
					group.findViewById(R.id.view_check).setBackgroundResource(R.drawable.select_yes);
				}
			}
		}
	}

	/**
	 * Returns the live map, so later clicks change what the caller holds.
	 */
	public HashMap<Integer, Double> getSelectMap() {
		return mSelectMap;
	}

	class OnItemClick implements OnClickListener {
		JSONObject mObj;
		
		public OnItemClick(JSONObject obj) {
			this.mObj = obj;
		}

		/**
		 * Finds the row whose view id equals this item's id, then flips its entry in the map and
		 * its check icon between select_yes and select_nor.
		 */
		@Override
		public void onClick(View v) {
			if(mGroupView != null) {
				for(int i=0; i<((LinearLayout) mGroupView.findViewById(R.id.group_select)).getChildCount(); i++) {
					ViewGroup group = (ViewGroup) ((LinearLayout) mGroupView.findViewById(R.id.group_select)).getChildAt(i);
					if(mObj.optInt("id", 0) == group.getId()) {
						if (mSelectMap.containsKey(group.getId())){
							mSelectMap.remove(group.getId());
							group.findViewById(R.id.view_check).setBackgroundResource(R.drawable.select_nor);
						}else {
							mSelectMap.put(mObj.optInt("id", 0), mObj.optDouble("value"));
							group.findViewById(R.id.view_check).setBackgroundResource(R.drawable.select_yes);
						}
						break ;
					}
				}
			}
		}
		
	}
	
}
