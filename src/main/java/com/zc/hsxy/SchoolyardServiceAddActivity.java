/*
 * Lets the user choose campus services to add to or remove from favorites, with one tab per
 * service type. Startup loads the type list, and its reply builds a leading "all" tab plus one tab
 * per type. Each tab shows a lazily created SchoolyardServiceMoreFragment, and every tab shares
 * mIdList. The done button sends all collected choices in one favorite request. That reply posts
 * event 2 through EventManager, which SchoolyardServiceFragment handles by reloading, and then
 * closes the screen.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.util.TabBarView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SchoolyardServiceAddActivity extends BaseActivity {
	private FragmentManager mFragmentManager = null;
	private FragmentTransaction mFragmentTransaction = null;
	/**
	 * One slot per tab, sized from the type list plus the "all" tab; a slot is filled on its tab's
	 * first selection and reused afterwards.
	 */
	private Fragment[] mFragments;
	private TabBarView mTabBarView;
	private JSONArray mTabArr;
	/**
	 * Starts at -1 so the initial selectItem(0) counts as a change and builds the first fragment.
	 */
	private int mCurrentTab = -1;
	/**
	 * Set only by changeIdList; while it is false, the done button closes the screen without
	 * sending anything.
	 */
	private boolean mIsChange = false;
	/**
	 * Maps each resource id to its chosen state; every tab fragment gets this same map, so choices
	 * made under any tab are submitted together.
	 */
	private HashMap<String, Boolean> mIdList = new HashMap<>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_schoolyardservice_add);

		setTitleText(R.string.service_add);
		findViewById(R.id.textview_done).setVisibility(View.VISIBLE);
		findViewById(R.id.textview_done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mIsChange) {
							finish();
						} else {
							if (mIdList != null && mIdList.size() > 0) {
								showDialogCustom(1001);
								// Both strings are built in one pass over the keys, so the nth id
								// lines up with the nth status. Example: {a=true, b=false} gives
								// ids "a,b" and statuses "0,1" once the trailing commas are cut;
								// the order is the map's iteration order, not the order choices
								// were made.
								String ids = "";
								String statuses = "";
								// selected entries are sent with status 0, deselected ones with 1
								for (String item : mIdList.keySet()) {
									ids = ids + item + ",";
									statuses = statuses
											+ (mIdList.get(item) ? "0," : "1,");
								}
								// Drops the trailing comma; the branch already requires a
								// non-empty map, so a comma is always present here.
								if (ids.contains(",")) {
									ids = ids.substring(0, ids.length() - 1);
								}
								if (statuses.contains(",")) {
									statuses = statuses.substring(0,
											statuses.length() - 1);
								}
								HashMap<String, Object> params = new HashMap<>();
								params.put("resourceType", "5");
								params.put("resourceIds", ids);
								params.put("statuses", statuses);
								DataLoader.getInstance().startTaskForResult(
										TaskType.TaskOrMethod_FavoriteApply,
										params,
										SchoolyardServiceAddActivity.this);
							} else {
								finish();
							}
						}
					}
				});

		// The dialog stays up until taskFinished removes it, whatever the result.
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_CampusListTypes, null, this);
	}

	private void initTabBarView() {
		// Runs only after the type list arrives, because getCount and getItems read mTabArr and
		// the selection listener indexes mFragments.
		mTabBarView = (TabBarView) mMainLayout.findViewById(R.id.layout_tabbar);
		mTabBarView.setAdapter(new TabBarView.TabBarAdapter() {
			@SuppressWarnings("deprecation")
			@Override
			public View getSeletedView(int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(SchoolyardServiceAddActivity.this, R.layout.tabbar_cell_myclassmate, null);
				}
				(convertView.findViewById(R.id.line)).setVisibility(View.VISIBLE);
				// Position 0 is the "all" tab; each later position shows mTabArr's entry at one
				// index lower.
				if (position == 0) {
					((TextView) convertView.findViewById(R.id.textview))
							.setText(getResources().getString(R.string.all));
				} else {
					JSONObject obj = getItems(position);
					if (obj != null) {
						((TextView) convertView.findViewById(R.id.textview))
								.setText(obj.optString("name"));
					}
				}
				((TextView) convertView.findViewById(R.id.textview))
						.setTextColor(getResources().getColor(R.color.color_main_tone));
				return convertView;
			}

			@SuppressWarnings("deprecation")
			@Override
			public View getNOSeletedView(int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(SchoolyardServiceAddActivity.this, R.layout.tabbar_cell_myclassmate, null);
				}
				(convertView.findViewById(R.id.line)).setVisibility(View.GONE);
				if (position == 0) {
					((TextView) convertView.findViewById(R.id.textview))
							.setText(getResources().getString(R.string.all));
				} else {
					JSONObject obj = getItems(position);
					if (obj != null) {
						((TextView) convertView.findViewById(R.id.textview))
								.setText(obj.optString("name"));
					}
				}
				((TextView) convertView.findViewById(R.id.textview)).setTextColor(Color.argb(255, 127, 127,127));
				return convertView;
			}

			@Override
			public int getCount() {
				// Example: three types give four tabs; an empty or missing list still yields the
				// single "all" tab.
				return mTabArr != null && mTabArr.length() > 0 ? (mTabArr
						.length() + 1) : 1;
			}
		});
		mTabBarView.setOnItemSelectedListener(new TabBarView.OnItemSelectedListeners() {
			@Override
			public void onItemSelected(int position) {
				if (mCurrentTab != position) {
					mCurrentTab = position;
					// The "all" tab gets the type id ""; other tabs get an id only when the
					// matching type entry exists.
					if (mFragments[mCurrentTab] == null) {
						mFragments[mCurrentTab] = new SchoolyardServiceMoreFragment();
						if (mCurrentTab == 0) {
							((SchoolyardServiceMoreFragment) mFragments[mCurrentTab])
									.setTypeId("");
						} else {
							JSONObject obj = getItems(position);
							if (obj != null) {
								((SchoolyardServiceMoreFragment) mFragments[mCurrentTab])
										.setTypeId(obj.optString("id"));
							}
						}
					}
					((SchoolyardServiceMoreFragment) mFragments[mCurrentTab])
							.setIsTypeAdd(true);
					((SchoolyardServiceMoreFragment) mFragments[mCurrentTab])
							.setIdList(mIdList);
					// Each switch replaces the container content and pushes the change onto the
					// back stack; commitAllowingStateLoss lets the commit go through even after
					// the activity state has been saved.
					mFragmentTransaction = mFragmentManager
							.beginTransaction();
					mFragmentTransaction.replace(R.id.layout_group,
							mFragments[position]);
					mFragmentTransaction.addToBackStack(null);
					mFragmentTransaction
							.commitAllowingStateLoss();
				}
			}
		});
		// Selecting the first tab runs the listener above, which creates and shows the "all"
		// fragment.
		mTabBarView.selectItem(0);
	}

	/**
	 * Maps a tab position to mTabArr index position - 1; optJSONObject returns null for indexes
	 * outside the array, such as -1 for position 0.
	 */
	private JSONObject getItems(int position) {
		if (mTabArr != null && mTabArr.length() > 0) {
			return mTabArr.optJSONObject(position - 1);
		}
		return null;
	}

	public void changeIdList() {
		mIsChange = true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back closes the whole screen on key release instead of popping fragment back-stack
		// entries, and any unsent choices are dropped.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Dismisses the dialog from either request before the result is checked.
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_CampusListTypes:
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("items")) {
						mTabArr = ((JSONObject) result).optJSONArray("items");
					}
					// Tabs are built only for a non-empty type list; otherwise the screen has no
					// tabs.
					if (mTabArr != null && mTabArr.length() > 0) {
						mFragmentManager = getSupportFragmentManager();
						mFragments = new Fragment[mTabArr.length() + 1];
						initTabBarView();
					}
					break;
				case TaskOrMethod_FavoriteApply:
					// Event 2 makes SchoolyardServiceFragment reload its favorites before this
					// screen closes.
					EventManager.getInstance().sendMessage(2, new Object());
					finish();
					break;
				}
			}
		}
	}

}
