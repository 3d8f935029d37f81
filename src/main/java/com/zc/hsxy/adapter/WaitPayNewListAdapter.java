/*
 * Renders payment rows from the JSONObject entries in the inherited mList and caches the row views
 * in a tag-held holder. Each row shows a title, a formatted amount, a pay or refund time chosen by
 * isRefund, an icon and an optional group header. The header is driven by "TitleFirst" and
 * "displayType". The status label's text, color and background depend on "status", "is_platform",
 * isRefund and "overdue".
 */
package com.zc.hsxy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class WaitPayNewListAdapter extends MyBaseAdapter {
	private final Context mContext;
	private boolean isRefund;

	public boolean isRefund() {
		return isRefund;
	}

	/**
	 * No redraw is triggered here, so rows already on screen keep the old mode until the list
	 * rebinds.
	 */
	public void setRefund(boolean refund) {
		isRefund = refund;
	}

	public WaitPayNewListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.paylist_child_layout_new, null);
			viewHolder = new ViewHolder();
			viewHolder.mIv1 = (ImageView) convertView.findViewById(R.id.iv_1);
			viewHolder.viewSpace = convertView.findViewById(R.id.view_space);
			viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
			viewHolder.mIvImage = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.mTvContentTitle = (TextView) convertView.findViewById(R.id.tv_contentTitle);
			viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.mLineBottom = convertView.findViewById(R.id.line_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The opt getters return defaults for missing keys instead of throwing, so sparse JSON
		// entries still bind.
		final JSONObject itemObj = mList.get(position);
		/**设置标题*/
		if (!Utils.isTextEmpty(itemObj.optString("title"))) {
			viewHolder.mTvContentTitle.setText(itemObj.optString("title"));
		}
		/**设置付款金额*/
		if (!Utils.isTextEmpty(itemObj.optString("amount"))) {
			// The pattern groups thousands and always prints two decimals: an amount of 1234.5
			// becomes "1,234.50".
			viewHolder.mTvMoney.setText(new DecimalFormat("###,###,##0.00").format(itemObj.optDouble("amount")));
		}
		/**付款或退款时间*/
		if(isRefund){
			if (!Utils.isTextEmpty(itemObj.optString("refund_time"))) {
				viewHolder.mTvTime.setText(Utils.getAlmostTimeDay(mContext,itemObj.optLong("refund_time")));
			}
		}
		else {
			if (!Utils.isTextEmpty(itemObj.optString("pay_time"))) {
				viewHolder.mTvTime.setText(Utils.getAlmostTimeDay(mContext, itemObj.optLong("pay_time")));
			}
		}
		/**加载图片*/
		ImageLoader.getInstance().displayImage(itemObj.optString("icon"), viewHolder.mIvImage,ImageLoaderConfigs.displayImageOptionsWaitPayCenter);
		/**设置分组标题的显示*/
		final boolean titleVisible = itemObj.optBoolean("TitleFirst");
		// The header appears only on an item flagged as the first of its group. The spacer above
		// it is hidden at position 0 so that the first header sits at the top.
		if (titleVisible) {
			viewHolder.mRlTitle.setVisibility(View.VISIBLE);
			if (position == 0) {
				viewHolder.viewSpace.setVisibility(View.GONE);
			} else {
				viewHolder.viewSpace.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.mRlTitle.setVisibility(View.GONE);
			viewHolder.viewSpace.setVisibility(View.GONE);
		}
		final String type = itemObj.optString("displayType");
		// Any other type, including the empty string that optString returns for a missing key,
		// leaves the header text and time visibility as they were.
		switch (type) {
		case "waitingDue_type":
			// This hides the time that was filled in above for this display type.
			viewHolder.mTvTime.setVisibility(View.GONE);
			viewHolder.mTvTitle.setText(mContext.getResources().getString(R.string.pay_my_pay_list_wait_handle));
			break;
		case "year_type":
			viewHolder.mTvTime.setVisibility(View.VISIBLE);
			viewHolder.mTvTitle.setText(itemObj.optString("school_year") + mContext.getResources().getString(R.string.pay_my_pay_list_year));
			break;
		}
		
		//缴费状态 1是代表已缴费
		if(itemObj.optInt("status") == 1){
			// Paid rows get a muted text color, and resource id 0 removes the background.
			viewHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.gainsboro));
			viewHolder.mTvStatus.setBackgroundResource(0);
			if(isRefund) {
				// is_platform defaults to 2 when absent, so a missing key selects the else branch.
				// Refund mode and platform together choose among status4 to status7.
				if(itemObj.optInt("is_platform",2) == 1){
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status4);
				}else{
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status5);
				}
			}else{
				if(itemObj.optInt("is_platform",2) == 1){
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status6);
				}else{
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status7);
				}
			}
		}else{
			// Unpaid rows get the rounded drawable background with white text.
			viewHolder.mTvStatus.setBackgroundResource(R.drawable.shape_pay_red_corners);
			viewHolder.mTvStatus.setTextColor(Color.parseColor("#ffffff"));
			if(isRefund){
				if(itemObj.optInt("is_platform",2) == 1){
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status1);
				}else{
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status2);
				}
				// In refund mode, an overdue value of "0" replaces the text set just above and
				// restores the muted style. optString returns a non-null value, so equals cannot
				// throw here.
				if(itemObj.optString("overdue").equals("0")){
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status8);
					viewHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.gainsboro));
					viewHolder.mTvStatus.setBackgroundResource(0);
				}
			}else{
				if(itemObj.optInt("is_platform",2) == 1){
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status9);
				}else{
					viewHolder.mTvStatus.setText(R.string.pay_my_pay_list_status3);
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView mIv1;
		View viewSpace;
		TextView mTvTitle;
		RelativeLayout mRlTitle;
		ImageView mIvImage;
		TextView mTvContentTitle;
		TextView mTvTime;
		TextView mTvMoney;
		TextView mTvStatus;
		View mLineBottom;
	}
}
