/*
 * Shows the user's favorite campus services as a grid under a rotating banner, both placed in the
 * header of a pull-to-refresh list whose own adapter is empty. Each refresh requests favorites
 * with a page size of 1000, and the reply fills the banner and grid arrays. A header toggle turns
 * on an edit mode in which grid cells show delete icons; a delete sends a favorite update, and its
 * reply triggers a reload. The last grid cell opens SchoolyardServiceAddActivity. Event 2 from
 * EventManager, or a login state change, triggers a fresh load.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.AutoGallery;
import com.util.ContentAdapter;
import com.util.PageGuide;
import com.util.StaticGridView;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class SchoolyardServiceFragment extends BaseFragment {
	private PullToRefreshListView mListView;
	private ContentAdapter mListViewAdapter;
	private LinearLayout mHeaderView;
	private PageGuide mPageGuide;
	private AutoGallery mGallery;
	private StaticGridView mGridView;
	private ContentAdapter mGridAdapter;
	// Filled from the "banner" and "items" keys of the favorites reply; both stay null until the
	// first reply.
	private JSONArray mBannerArr, mDataArr;
	// Edit mode: while true, grid cells show delete icons and grid taps are ignored.
	private boolean mIsCompile = false;
	private Handler mHandler;
	// Set by a login broadcast so that the reload waits until the fragment resumes.
	private boolean mIsNeedRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_schoolyardservice, null);
		initListView();

		// Edit mode requires login; a logged-out user is sent to LoginActivity instead.
		mMainLayout.findViewById(R.id.topnavbar_rightlayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DataLoader.getInstance().isLogin()) {
							startActivity(new Intent(mActivity,LoginActivity.class));
							mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
						} else {
							// Toggling swaps the icon for the text label and redraws the grid, so
							// the delete icons follow the new mode.
							mIsCompile = !mIsCompile;
							mMainLayout.findViewById(R.id.ico).setVisibility(
									mIsCompile ? View.GONE : View.VISIBLE);
							mMainLayout.findViewById(R.id.textview)
									.setVisibility(
											!mIsCompile ? View.GONE
													: View.VISIBLE);
							if (mGridAdapter != null) {
								mGridAdapter.notifyDataSetChanged();
							}
						}
					}
				});
		// The handler stays registered until onDestroy removes it.
		EventManager.getInstance().setHandlerListenner(
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						// Event 2 is sent by SchoolyardServiceAddActivity after its favorite
						// update succeeds.
						case 2:
							if (mListView != null) {
								// The flag is forced to true first, so the next call always
								// switches it from true to false before the refresh starts.
								if (!mListView.isStackFromBottom()) {
									mListView.setStackFromBottom(true);
								}
								mListView.setStackFromBottom(false);
								mListView.startRefresh();
							}
							break;
						}
					}
				});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}

	private void initHeaderView() {
		mHeaderView = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_schoolyardservice_header, null);
		mPageGuide = (PageGuide) mHeaderView.findViewById(R.id.pageguide);
		mGallery = (AutoGallery) mHeaderView.findViewById(R.id.gallery);
		mGridView = (StaticGridView) mHeaderView.findViewById(R.id.gridView);

		mGallery.setAdapter(new ContentAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View
							.inflate(mActivity,
									R.layout.listcell_myschoolyard_headercell,
									null);
					// Each banner cell fills the width and takes its height from
					// Utils.realServiceBannerHeight.
					convertView.setLayoutParams(new Gallery.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							Utils.realServiceBannerHeight(mActivity)));
				}
				JSONObject obj = mBannerArr.optJSONObject(position);
				if (obj != null) {
					ImageLoader.getInstance().displayImage(
							obj.optString("image"),
							(ImageView) convertView
									.findViewById(R.id.imageview),
							ImageLoaderConfigs.displayImageOptionsBg);
				}
				return convertView;
			}

			@Override
			public int getCount() {
				return mBannerArr != null && mBannerArr.length() > 0 ? mBannerArr
						.length() : 0;
			}
		});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (mBannerArr != null && mBannerArr.length() > 0) {
					mPageGuide.setSelect(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking a banner opens its "resource" object with the entry's ownerResource
				// value; an entry without a resource does nothing.
				if (mBannerArr != null && mBannerArr.length() > 0) {
					JSONObject obj = mBannerArr.optJSONObject(position);
					if (obj != null) {
						JSONObject resourceObj = obj.optJSONObject("resource");
						if (resourceObj != null) {
							DataLoader.getInstance().openResource(mActivity,
									obj.optInt("ownerResource"), resourceObj);
						}
					}
				}
			}
		});
		mGridView.setAdapter(mGridAdapter = new ContentAdapter() {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(
							R.layout.listcell_schoolyardservice_cell, null);
					// Cells are squares one third of mWidth wide; for example, 1080 px gives 360
					// by 360 px.
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							mWidth / 3, mWidth / 3));
				}
				// the last cell is the "add" entry
				if (position == (getCount() - 1)) {
					((TextView) convertView.findViewById(R.id.text))
							.setText(mActivity.getResources().getString(
									R.string.add));
					((ImageView) convertView.findViewById(R.id.imageview))
							.setBackgroundResource(R.drawable.icon_add);
					// The add cell never shows a delete icon, even in edit mode.
					convertView.findViewById(R.id.ico_delete).setVisibility(
							View.GONE);

					ImageLoader.getInstance().displayImage(
							"",
							(ImageView) convertView
									.findViewById(R.id.imageview),
							ImageLoaderConfigs.displayImageOptions);
				} else {
					JSONObject obj = mDataArr.optJSONObject(position);
					if (obj != null) {
						((TextView) convertView.findViewById(R.id.text))
								.setText(obj.optString("name"));

						ImageLoader.getInstance().displayImage(
								obj.optString("image"),
								(ImageView) convertView
										.findViewById(R.id.imageview),
								ImageLoaderConfigs.displayImageOptionsBg);
					}
					// Delete icons follow mIsCompile, and the grid is redrawn whenever it toggles.
					convertView.findViewById(R.id.ico_delete).setVisibility(
							mIsCompile ? View.VISIBLE : View.GONE);
				}
				// The listener is rebound on every getView call, so a recycled cell deletes the
				// entry at its current position.
				convertView.findViewById(R.id.ico_delete).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject obj = mDataArr
										.optJSONObject(position);
								if (obj != null) {
									HashMap<String, Object> params = new HashMap<>();
									params.put("resourceType", "5");
									params.put("resourceIds", obj.optString("id"));
									// Status "1" is the deselected state used by
									// SchoolyardServiceAddActivity; the reply triggers a reload in
									// taskFinished.
									params.put("statuses", "1");
									DataLoader.getInstance().startTaskForResult(
											TaskType.TaskOrMethod_FavoriteApply,
											params,
											SchoolyardServiceFragment.this);
								}
							}
						});
				return convertView;
			}

			@Override
			public int getCount() {
				// Adds one cell for "add": five favorites give six cells, and no favorites give
				// only the add cell.
				return mDataArr != null && mDataArr.length() > 0 ? (mDataArr
						.length() + 1) : 1;
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps do nothing in edit mode.
				if (!mIsCompile) {
					// Adding requires login: a logged-out user goes to LoginActivity, others to
					// SchoolyardServiceAddActivity.
					if (position == (mGridAdapter.getCount() - 1)) {
						if (!DataLoader.getInstance().isLogin()) {
							Intent intent = new Intent(mActivity,
									LoginActivity.class);
							startActivity(intent);
							mActivity.overridePendingTransition(
									R.anim.push_bottom_in,
									R.anim.push_bottom_out);
						} else {
							startActivity(new Intent(mActivity,
									SchoolyardServiceAddActivity.class));
						}
					} else {
						// Any other cell passes the tapped favorite's entry to
						// openNativeOrThirdWeb.
						DataLoader.getInstance().openNativeOrThirdWeb(
								mActivity, mDataArr.optJSONObject(position),
								false);
					}
				}
			}
		});
	}

	private void initListView() {
		initHeaderView();

		mListView = (PullToRefreshListView) mMainLayout
				.findViewById(R.id.pullto_listview);
		mListView.setBackgroundColor(0xFFFFFFFF);
		// The header is added before setAdapter, and the list's own adapter is an empty
		// ContentAdapter, so the header carries all visible content.
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(mListViewAdapter = new ContentAdapter());
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				HashMap<String, Object> params = new HashMap<>();
				// A page size of 1000 is sent, and the code never requests further pages.
				params.put("pageSize", 1000);
				DataLoader.getInstance().startTaskForResult(
						TaskType.TaskOrMethod_CampusFavorites, params,
						SchoolyardServiceFragment.this);
			}
		});
		// Starts the first load as soon as the list is set up.
		mListView.startRefresh();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before refreshing, so one broadcast causes a single reload.
		if (mIsNeedRefresh) {
			mIsNeedRefresh = false;
			if (!mListView.isStackFromBottom()) {
				mListView.setStackFromBottom(true);
			}
			mListView.setStackFromBottom(false);
			mListView.startRefresh();
		}
	}

	@Override
	protected void onReceive(String brodecast) {
		super.onReceive(brodecast);
		// Only marks that a reload is needed; the reload itself runs in onResume.
		if (brodecast.equalsIgnoreCase("LoginStateChange")) {
			mIsNeedRefresh = true;
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (mListView != null) {
			// Ends the pull-to-refresh indicator for every reply, including errors and delete
			// results.
			mListView.complete();
		}
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(mActivity, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case TaskOrMethod_CampusFavorites:
					if (mHeaderView != null) {
						mHeaderView.setVisibility(View.VISIBLE);
					}
					// Banner data is replaced only when the "banner" key is present; without it,
					// the previous banner array and header visibility stay as they were.
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("banner")) {
						mBannerArr = ((JSONObject) result).optJSONArray("banner");
						if (mBannerArr != null && mBannerArr.length() > 0) {
							mHeaderView.setVisibility(View.VISIBLE);
							// One guide dot per banner, 7 dp in each dimension; the gallery
							// restarts at item 0 and scrolls on its own with a duration of 4000.
							mPageGuide.setParams(mBannerArr.length(),
									Utils.dipToPixels(mActivity, 7.0F),
									Utils.dipToPixels(mActivity, 7.0F));
							mGallery.setSelection(0);
							mGallery.setLength(mBannerArr.length());
							mGallery.setDuration(4000);
							mGallery.setAutoScroll();
						} else {
							// An empty banner array hides the whole header, and the grid with it,
							// since the grid sits inside the header.
							mHeaderView.setVisibility(View.GONE);
						}
					}
					if (mGallery.getAdapter() != null) {
						((ContentAdapter) mGallery.getAdapter())
								.notifyDataSetChanged();
					}

					if (result instanceof JSONObject
							&& ((JSONObject) result).has("items")) {
						// A reply without "items" keeps the previous array.
						mDataArr = ((JSONObject) result).optJSONArray("items");
					}
					mGridAdapter.notifyDataSetChanged();
					break;
				case TaskOrMethod_FavoriteApply:
					// After a delete, shows the dialog and reloads favorites so the grid drops the
					// removed entry; the reload's taskFinished removes the dialog.
					showDialogCustom();
					HashMap<String, Object> params = new HashMap<>();
					params.put("pageSize", 1000);
					DataLoader.getInstance().startTaskForResult(
							TaskType.TaskOrMethod_CampusFavorites, params, this);
					break;
				}
			}
		}
	}
}
