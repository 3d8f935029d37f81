/*
 * A frame view that inflates one item layout containing four state images. selete shows exactly
 * one of them, chosen by whether the step is finished and whether it is selected. For example,
 * finished and not selected leaves only img_wancheng visible.
 */
package com.zc.hsxy.qualitycredit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zc.hsxy.R;

public class PointView extends FrameLayout {
	private Context context;
	private View mGroupView;

	public PointView(Context context) {
		super(context);
		this.context = context;

		initView();
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initView();
	}

	private void initView() {

		mGroupView = LayoutInflater.from(context).inflate(R.layout.leave_school_top_item, this);

	}

	/**
	 * @param isFinish
	 *            是否完成
	 * @param isCheck
	 *            是否选中
	 */
	public void selete(boolean isFinish, boolean isCheck) {
		// Hiding all four images first keeps the previous state from lingering, because each
		// branch below only turns an image on.
		mGroupView.findViewById(R.id.img_weiwancheng).setVisibility(View.GONE);
		mGroupView.findViewById(R.id.img_weiwanchengCheck).setVisibility(View.GONE);
		mGroupView.findViewById(R.id.img_wancheng).setVisibility(View.GONE);
		mGroupView.findViewById(R.id.img_wanchengCheck).setVisibility(View.GONE);
		if (!isFinish && !isCheck) {
			mGroupView.findViewById(R.id.img_weiwancheng).setVisibility(View.VISIBLE);
		}
		if (!isFinish && isCheck) {
			mGroupView.findViewById(R.id.img_weiwanchengCheck).setVisibility(View.VISIBLE);
		}
		if (isFinish && !isCheck) {
			mGroupView.findViewById(R.id.img_wancheng).setVisibility(View.VISIBLE);
		}
		if (isFinish && isCheck) {
			mGroupView.findViewById(R.id.img_wanchengCheck).setVisibility(View.VISIBLE);
		}

	}

}
