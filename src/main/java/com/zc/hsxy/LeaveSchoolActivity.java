/*
 * Shows the steps for leaving school as swipeable pages, with a row of point markers at the top,
 * one per step. onCreate hides the main layout, shows a loading dialog and requests the data;
 * taskFinished either shows the empty view or, given an "items" array, builds the markers, the
 * page views, the pager adapter and the marker states in that order. Markers are given view ids
 * equal to their step index, which is how initTopPointer and onPageSelected find them later. A
 * marker's first flag is whether the step's "status" is 1, and the second flag is true only for
 * the marker of the page on screen.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priledor.LeaveSchoolItemView;
import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.zc.hsxy.qualitycredit.PointView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveSchoolActivity extends BaseActivity {
	private ViewPager pager = null;
	/**
	 * Page views built ahead of time by initViewItem, one per step at the same index; the pager
	 * adapter reads from this list.
	 */
	private ArrayList<View> viewContainter = new ArrayList<View>();
	/**
	 * Stays null until taskFinished stores the "items" array from the reply.
	 */
	private JSONArray leave_schoole_jsonArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_school);
		setTitleText(R.string.leave_school_title);
		((RelativeLayout) findViewById(R.id.layout_leave_school_all)).setVisibility(View.GONE);
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_LeaveSchoolActivity, null, this);
		// 初始化 ViewPager
		pager = (ViewPager) findViewById(R.id.view_pager);
		// Leaves a 50 pixel gap between neighbouring pages.
		pager.setPageMargin(50);

	}

	/**
	 * 初始化最上面的页卡视图
	 */
	private void inintTopView() {
		// Adds markers with zero-width, weight 1 spacers between them so the gaps share the row
		// equally; for 3 steps the row is point, space, point, space, point, with no spacer after
		// the last.
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.layout_topView);
		for (int i = 0; i < leave_schoole_jsonArray.length(); i++) {
			PointView pointView = new PointView(this);
			// The id equals the step index, so findViewById(i) on this layout later returns marker
			// i.
			pointView.setId(i);
			View view = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			view.setLayoutParams(layoutParams);
			mLayout.addView(pointView);
			if (!(i == leave_schoole_jsonArray.length() - 1)) {
				mLayout.addView(view);
			}
		}
	}

	/**
	 * 初始化 viewpager
	 */
	private void initViewPager() {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// One page per step.
				return leave_schoole_jsonArray.length();
			}

			/**
			 * 销毁
			 */
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView((View) object);

			}

			/**
			 * 实例化
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Uses the prebuilt view, building one on the spot only if the stored entry is
				// null.
				View view = viewContainter.get(position);
				if (view == null) {
					LeaveSchoolItemView teacherView = new LeaveSchoolItemView(LeaveSchoolActivity.this, leave_schoole_jsonArray.optJSONObject(position));
					view = teacherView.getView();
				}
				((ViewPager) container).addView(view);

				return view;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Pages are identified by the view objects themselves, which instantiateItem
				// returns.
				return arg0 == arg1;
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return null;
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// First resets every marker to its plain state, then marks the newly selected
				// page's marker as current.
				initTopPointer();
				if (leave_schoole_jsonArray.optJSONObject(position) != null)
					if (leave_schoole_jsonArray.optJSONObject(position).optInt("status") == 1) {
						((PointView) ((LinearLayout) findViewById(R.id.layout_topView)).findViewById(position)).selete(true, true);
					} else {
						((PointView) ((LinearLayout) findViewById(R.id.layout_topView)).findViewById(position)).selete(false, true);
					}
			}
		});
	}

	/**
	 * 更新页卡得状态
	 */
	private void initTopPointer() {
		// Guards against an empty or missing array before looking up markers by id.
		if (leave_schoole_jsonArray == null || leave_schoole_jsonArray.length() == 0) {
			return;
		}
		for (int i = 0; i < leave_schoole_jsonArray.length(); i++) {
			if (leave_schoole_jsonArray.optJSONObject(i) != null) {
				if (leave_schoole_jsonArray.optJSONObject(i).optInt("status") == 1) {
					((PointView) ((LinearLayout) findViewById(R.id.layout_topView)).findViewById(i)).selete(true, false);
				} else {
					((PointView) ((LinearLayout) findViewById(R.id.layout_topView)).findViewById(i)).selete(false, false);
				}
			}
		}
	}

	/**
	 * Opens online consultation with resource type 13, the leaving-school QA type and the
	 * fromLxbl_Rxbl flag set.
	 */
	public void online_consult_Click(View v) {
		Intent intent = new Intent(this, OnlineConsultActivity.class);

		int resourceType = 13;
		int typeNum = DefineHandler.QAType_LXBL;
		intent.putExtra("resourceType", resourceType);
		intent.putExtra("typeNum", typeNum);
		intent.putExtra("fromLxbl_Rxbl", true);
		startActivity(intent);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// The dialog is dismissed whatever the result.
		removeDialogCustom();
		// A null result shows the empty-data view on a white background.
		if (result == null) {
			findViewById(R.id.leave_schoole_bg).setBackgroundColor(Color.WHITE);
			findViewById(R.id.layout_leave_school_all).setVisibility(View.GONE);
			findViewById(R.id.leaveSchool_empty_data).setVisibility(View.VISIBLE);
		} else if (result instanceof Error) {
			Error error = (Error) result;
			// On Error only a toast is shown, and the main layout stays hidden.
			Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			switch (type) {
			case TaskOrMethod_LeaveSchoolActivity:
				if (result instanceof JSONObject && ((JSONObject) result).has("items")) {
					leave_schoole_jsonArray = ((JSONObject) result).optJSONArray("items");
					if (leave_schoole_jsonArray == null || leave_schoole_jsonArray.length() == 0) {
						findViewById(R.id.leave_schoole_bg).setBackgroundColor(Color.WHITE);
						findViewById(R.id.layout_leave_school_all).setVisibility(View.GONE);
						findViewById(R.id.leaveSchool_empty_data).setVisibility(View.VISIBLE);
					}
				} else {
					findViewById(R.id.leave_schoole_bg).setBackgroundColor(Color.WHITE);
					findViewById(R.id.layout_leave_school_all).setVisibility(View.GONE);
					findViewById(R.id.leaveSchool_empty_data).setVisibility(View.VISIBLE);
				}
				// Markers must exist before initTopPointer looks them up by id, and the page views
				// before the adapter reads them.
				if (leave_schoole_jsonArray != null) {
					inintTopView();
					initViewItem();
					// 给viewpager 设置适配器
					initViewPager();
					initTopPointer();

					// 初始化第一个顶部视图状态
					if (leave_schoole_jsonArray.optJSONObject(0) != null)
						if (leave_schoole_jsonArray.optJSONObject(0).optInt("status") == 1) {
							((PointView) ((LinearLayout) findViewById(R.id.layout_topView)).findViewById(0)).selete(true, true);
						} else {
							((PointView) ((LinearLayout) findViewById(R.id.layout_topView)).findViewById(0)).selete(false, true);
						}

					((RelativeLayout) findViewById(R.id.layout_leave_school_all)).setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 初始化 items
	 */
	private void initViewItem() {
		// Builds one view per step, at the same index as its JSON item, for instantiateItem to
		// reuse.
		for (int i = 0; i < leave_schoole_jsonArray.length(); i++) {
			JSONObject jsonObject = leave_schoole_jsonArray.optJSONObject(i);
			viewContainter.add(new LeaveSchoolItemView(this, jsonObject).getView());
		}
	}
}
