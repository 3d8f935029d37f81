package com.zc.hsxy.adapter;

import android.widget.BaseExpandableListAdapter;

/**
 * Expandable adapter of the score and exam lists; the screens supply the counts and the views.
 */
public abstract class ScoreQueryAdapter extends BaseExpandableListAdapter {

	@Override
	public Object getGroup(int groupPosition) {
		// Groups and children carry no objects; screens read their own data by position.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; hasStableIds false tells the list not to rely on ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
