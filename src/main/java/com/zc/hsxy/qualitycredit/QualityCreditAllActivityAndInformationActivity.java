/*
 * An activity that shows an expandable list of JSON groups, each carrying an "items" array of
 * child entries. The "type" intent extra, defaulting to 1, picks the task. Type 1 loads
 * TaskOrMethod_QualityDetailedCredits and shows summed credits in group headers; type 2 loads the
 * activity list and hides that sum. taskFinished stores the result's "items" into datas, shows or
 * hides the empty-state header, rebuilds the adapter and expands the groups. Tapping a child opens
 * QualityCreditDetailsActivity with its "hdid". The adapter reads the activity's datas field
 * directly, so it always reflects the latest stored response.
 */
package com.zc.hsxy.qualitycredit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshExpandableListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualityCreditAllActivityAndInformationActivity extends BaseActivity {
	PullToRefreshExpandableListView expandablelistview;
	ExpandableListAdapter adapter;
	JSONArray datas;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qualitycredit_infomation);
		setTitleText(R.string.credit_homepage_title);
		initListView();
	}

	/**
	 * Added as a header so it scrolls with the list. It stays hidden until a load returns no
	 * groups.
	 */
	ViewGroup emptyView;

	private void initListView() {
		expandablelistview = (PullToRefreshExpandableListView) findViewById(R.id.credit_information_exlistview);
		emptyView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_quality_credit_emptyview, null);
		emptyView.setVisibility(View.GONE);
		// The null data and false flag make the header row not selectable.
		expandablelistview.addHeaderView(emptyView, null, false);
		// datas is still null here, so the adapter reports zero groups until the first result
		// arrives.
		adapter = new CreditInformationAdapter(QualityCreditAllActivityAndInformationActivity.this, datas);
		expandablelistview.setAdapter(adapter);
		expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the tap, so tapping a header never collapses a group.
				return true;
			}
		});

		expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// These checks return early when data, the group or its items are absent. Only a
				// valid group with children gets as far as opening the details screen.
				if (datas == null || datas.length() <= 0) {
					return false;
				}
				JSONObject group = datas.optJSONObject(groupPosition);
				if (group == null || !group.has("items")) {
					return false;
				}
				JSONArray childs = group.optJSONArray("items");
				if (childs == null || childs.length() <= 0) {
					return false;
				}
				JSONObject child = childs.optJSONObject(childPosition);
				String hdid = child.optString("hdid");

				Intent intent = new Intent(QualityCreditAllActivityAndInformationActivity.this, QualityCreditDetailsActivity.class);
				intent.putExtra("hdid", hdid);
				startActivity(intent);

				return false;
			}
		});

		expandablelistview.setonRefreshListener(new PullToRefreshExpandableListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The type is re-read on each refresh. Any value other than 1 or 2 starts no task.
				int type = getIntent().getIntExtra("type", 1);
				switch (type) {
				case 1:
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_QualityDetailedCredits, null,
							QualityCreditAllActivityAndInformationActivity.this);
					break;
				case 2:
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_QualityActivityList, null,
							QualityCreditAllActivityAndInformationActivity.this);
					break;
				}
			}
		});
		// The first load is triggered here instead of waiting for the user to pull.
		expandablelistview.startRefresh();
		expandablelistview.onRefresh();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sets the same visibility on each direct child and then on the group itself.
	 */
	private void setViewStatus(ViewGroup viewGroup, int status) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			view.setVisibility(status);
		}
		viewGroup.setVisibility(status);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);

		if (expandablelistview != null) {
			// This runs before the result checks, so refresh ends for error and null results too.
			expandablelistview.onRefreshComplete();
		}

		if (result != null) {
			if (result instanceof Error) {
				// An Error result only shows its message; datas and the adapter are left as they
				// were.
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_QualityDetailedCredits:
					// A result without "items" leaves datas holding the previous response.
					if (result instanceof JSONObject && ((JSONObject) result).has("items")) {
						datas = ((JSONObject) result).optJSONArray("items");
					}
					break;
				case TaskOrMethod_QualityActivityList:
					if (result instanceof JSONObject && ((JSONObject) result).has("items")) {
						datas = ((JSONObject) result).optJSONArray("items");
					}
					break;

				default:
					break;
				}
				if (datas == null || datas.length() == 0) {
					setViewStatus(emptyView, View.VISIBLE);
				} else {
					setViewStatus(emptyView, View.GONE);
				}

				// A fresh adapter is set on every successful result; its group methods read datas,
				// not its own items field.
				adapter = new CreditInformationAdapter(QualityCreditAllActivityAndInformationActivity.this, datas);
				expandablelistview.setAdapter(adapter);
				int count = expandablelistview.getCount();
				if (count > 0) {
					// Expanding each position means children show without any tap, and the
					// consumed group clicks keep them expanded.
					for (int i = 0; i < count; i++) {
						expandablelistview.expandGroup(i);
					}
				}
			}
		}
	}

	public class CreditInformationAdapter extends BaseExpandableListAdapter {

		Context context;
		JSONArray items;

		public CreditInformationAdapter(Context context, JSONArray datas) {
			this.context = context;
			this.items = datas;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			JSONObject data = (JSONObject) getGroup(groupPosition);
			if (data == null || !data.has("items")) {
				return null;
			}

			JSONArray items = data.optJSONArray("items");
			if (items == null || items.length() <= 0) {
				return null;
			}

			return items.optJSONObject(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listcell_credit_information_child, null);
			}

			JSONObject jsonObject = (JSONObject) getChild(groupPosition, childPosition);

			if (jsonObject != null) {

				((TextView) convertView.findViewById(R.id.textview_title)).setText(jsonObject.optString("name"));
				// Utils.getTimeScores formats the start and end times read through optLong, which
				// gives 0 when a key is missing.
				String time = Utils.getTimeScores(context, jsonObject.optLong("startTime"), jsonObject.optLong("endTime"));
				((TextView) convertView.findViewById(R.id.textview_time)).setText(time);
				// A credits value of "2" displays as " +2" followed by the credit_second string.
				String credits = " +" + jsonObject.optString("credits") + context.getResources().getString(R.string.credit_second);
				((TextView) convertView.findViewById(R.id.textview_scores)).setText(credits);
				ImageLoader.getInstance().displayImage(jsonObject.optString("icon"), (ImageView) convertView.findViewById(R.id.view_image),
						ImageLoaderConfigs.displayImageOptionsBg);

			} else {
				convertView = null;
			}

			return convertView;
		}

		/**
		 * Sums each child's credits as a double and then truncates. For example, 1.5 and 2.0 give
		 * 3.5, shown as "3". A missing credits key makes optDouble return NaN, and (int) NaN is 0.
		 */
		public String getGroupScores(int groupPosition) {
			int child_lenth = getChildrenCount(groupPosition);
			double credit = 0.0;
			for (int i = 0; i < child_lenth; i++) {
				JSONObject jsonObject = (JSONObject) getChild(groupPosition, i);
				if (jsonObject != null) {
					credit = credit + jsonObject.optDouble("credits");
				}
			}

			return (int) credit + "";
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			JSONObject data = (JSONObject) getGroup(groupPosition);
			if (data == null || !data.has("items")) {
				return 0;
			}

			JSONArray items = data.optJSONArray("items");
			if (items == null || items.length() <= 0) {
				return 0;
			}

			return items.length();
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (datas == null || datas.length() <= 0) {
				return null;
			}
			// opt returns null for a position outside the array.
			return datas.opt(groupPosition);
		}

		@Override
		public int getGroupCount() {
			if (datas == null || datas.length() <= 0) {
				return 0;
			}
			return datas.length();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listcell_credit_information_group, null);
			}

			JSONObject item = datas.optJSONObject(groupPosition);
			if (item != null) {
				String title = item.optString("title");
				((TextView) convertView.findViewById(R.id.group_textview)).setText(title);
				// The same intent extra as in onRefresh decides whether the header shows the
				// credit sum or hides that view.
				int type = getIntent().getIntExtra("type", 1);
				switch (type) {
				case 1:
					String scores = " +" + getGroupScores(groupPosition) + context.getResources().getString(R.string.credit_second);
					((TextView) convertView.findViewById(R.id.group_scores)).setText(scores);
					break;
				default:
					convertView.findViewById(R.id.group_scores).setVisibility(View.GONE);
					break;
				}
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// The IDs are plain positions, so they do not stay with an item when the data changes.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
}
