/*
 * Shows a titled grid of entries whose title and column count depend on a type chosen in setData.
 * setData stores the list, type and hot type, sets the title, sets 4 columns for server and work
 * or 2 for course, hides the whole widget when the list is empty, and refreshes the adapter.
 * Tapping an item hands its JSON object to DataLoader.openNativeOrThirdWeb, and the "more" button
 * passes the stored hot type to ServicesMoreListActivity.
 */
package com.zc.hsxy.phaset.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.ServicesMoreListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HallHeaderModelView extends FrameLayout {

	/**
	 * Type values accepted by setData; any other value leaves the title and column count
	 * unchanged.
	 */
	public static final int GroupType_HotServer = 0, GroupType_HotWork = 1,
			GroupType_HotCourse = 2;
	Context mContext;
	View mGroupView;
	int mGroupType = GroupType_HotServer;
	StaticGridView mGridView;
	JSONArray mDataList;
	ContentAdapter mGridAdapter;
	private String mHotType;

	/**
	 * Views are built only by the two-argument constructor; with this one mGridView stays null and
	 * setData cannot be used.
	 */
	public HallHeaderModelView(Context context) {
		super(context);
	}

	public HallHeaderModelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflating with this view as root attaches the layout directly and returns the root, so
		// mGroupView is this widget itself.
		mGroupView = ViewGroup
				.inflate(context, R.layout.group_newphase_hall_grid, this);

		mGridView = (StaticGridView) mGroupView.findViewById(R.id.gridview);
		mGridView.setAdapter(mGridAdapter = new ContentAdapter() {
			public int getCount() {
				return mDataList == null || mDataList.length() <= 0 ? 0
						: mDataList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (mGroupType == GroupType_HotCourse) {
					if (convertView == null) {
						convertView = ViewGroup.inflate(mContext,
								R.layout.itemcell_newphase_service, null);
					}
				} else {
					if (convertView == null) {
						convertView = ViewGroup.inflate(mContext,
								R.layout.itemcell_newphase_service, null);
					}
				}
				// A null element is skipped, leaving a recycled cell's earlier content in place.
				JSONObject obj = mDataList.optJSONObject(position);
				if (obj != null) {
					ImageLoader
							.getInstance()
							.displayImage(
									obj.optString("image"),
									(ImageView) convertView
											.findViewById(R.id.imageview_icon),
									ImageLoaderConfigs.displayImageOptionsRoundServices);

					String name = obj.optString("name");

					// names longer than five characters are cut and ellipsized
					if (!Utils.isTextEmpty(name) && name.length() > 5) {
						// A 7-character name becomes its first 5 characters plus "...", while a
						// name of exactly 5 characters is left unchanged.
						name = name.substring(0, 5) + "...";
					}
					((TextView) convertView.findViewById(R.id.tv_name))
							.setText(name);
				}
				return convertView;
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mDataList == null || mDataList.length() == 0) {
					return;
				}
				JSONObject obj = mDataList.optJSONObject(arg2);
				if (obj != null) {
					// The whole item object is passed on, so the loader decides from its fields
					// which screen to open.
					DataLoader.getInstance().openNativeOrThirdWeb(mContext,
							obj, false);
				}
			}
		});

		mGroupView.findViewById(R.id.group_service_more).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent mIntent = new Intent(mContext,
								ServicesMoreListActivity.class);
						// mHotType is null until setData has run.
						mIntent.putExtra("hotType", mHotType);
						mContext.startActivity(mIntent);
					}
				});

	}

	private void setName(int type) {
		if (mGroupView != null) {
			switch (type) {
			case GroupType_HotServer:
				((TextView) mGroupView.findViewById(R.id.textview_name))
						.setText(R.string.column_hall_service);
				break;

			case GroupType_HotWork:
				((TextView) mGroupView.findViewById(R.id.textview_name))
						.setText(R.string.column_hall_work);
				break;

			case GroupType_HotCourse:
				((TextView) mGroupView.findViewById(R.id.textview_name))
						.setText(R.string.column_hall_video);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * datas must not be null, because its length is read further down with no check.
	 */
	public void setData(JSONArray datas, int type, String hotType) {
		mDataList = datas;
		mGroupType = type;
		mHotType = hotType;
		setName(type);
		switch (type) {
		case GroupType_HotServer:
			setName(type);
			mGridView.setNumColumns(4);
			break;

		case GroupType_HotWork:
			setName(type);
			mGridView.setNumColumns(4);
			break;

		case GroupType_HotCourse:
			setName(type);
			mGridView.setNumColumns(2);
			break;

		default:
			break;
		}
		// Because mGroupView is this widget, GONE removes the entire header from layout, title
		// included.
		if (mDataList.length() == 0) {
			mGroupView.setVisibility(View.GONE);
		} else {
			mGroupView.setVisibility(View.VISIBLE);
		}
		if (mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}
	}
}
