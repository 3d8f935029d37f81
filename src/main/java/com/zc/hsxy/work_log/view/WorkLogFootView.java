/*
 * Footer placed under the log list that shows a remark. setData stores a RemarkBean, and setText,
 * which has to run after it, fills in the remark text and its date from Utils.getCurrentDate, or
 * hides the comment block when the remark text is null.
 */
package com.zc.hsxy.work_log.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.work_log.entity.InternLogDetails;

public class WorkLogFootView extends FrameLayout {
	public Context mContext;
	/**添加控件层*/
	public ViewGroup mGroupView;
	private String TAG = "WorkLogFootView";
	private TextView mTv_work_log_content,mTv_work_log_date;
	private RelativeLayout mRl_work_log_comment;
	/**
	 * Null until setData is called; setText does nothing while it is null.
	 */
	private InternLogDetails.RemarkBean mDatas;

	public WorkLogFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}
	public WorkLogFootView(Context context) {
		super(context);
		this.initView(context);
	}

	public void setData(InternLogDetails.RemarkBean logsBean) {
		mDatas=logsBean;
	}

	/**
	 * 初始化控件
	 */
	private void initView(Context context) {
		this.mContext = context;
		// Passing this as the root attaches the layout to this FrameLayout, so mGroupView is this
		// view itself.
		mGroupView = (ViewGroup) ViewGroup.inflate(context, R.layout.work_log_footview, this);
		mRl_work_log_comment=(RelativeLayout)mGroupView.findViewById(R.id.rl_work_log_comment);
		mTv_work_log_content=(TextView)mGroupView.findViewById(R.id.tv_work_log_content);
		mTv_work_log_date=(TextView)mGroupView.findViewById(R.id.tv_work_log_date);
	}

	public void setText() {
		// With no bean stored, the footer keeps the visibility that comes from the inflated
		// layout.
		if (mDatas!=null){
			if (mDatas.getRemark()!=null){
				mRl_work_log_comment.setVisibility(VISIBLE);
				mTv_work_log_content.setVisibility(VISIBLE);
				mTv_work_log_content.setText(mDatas.getRemark());
				mTv_work_log_date.setText(Utils.getCurrentDate(mContext,mDatas.getCreateDate()));
			}else {
				// Only a null remark hides the block; an empty remark string still shows it.
				mRl_work_log_comment.setVisibility(GONE);
			}
		}
	}
}
