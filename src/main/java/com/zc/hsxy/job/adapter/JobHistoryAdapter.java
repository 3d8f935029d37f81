/*
 * Binds a list of JobHistoryData records to rows of the item_job_list layout and adds an
 * audit-status badge to each row. setData swaps in a new list and asks the view to redraw. The
 * view then calls getCount and getView, and getView reuses recycled rows through a
 * ViewHolderJobList kept in the row's tag. Each row shows the station name, the headcount, a date
 * string that Utils builds from publishTime, and the introduce text after a colored label, with
 * its whitespace removed by JobListAdapter.replaceBlank.
 */
package com.zc.hsxy.job.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.job.entity.JobHistoryData;

import java.util.List;

public class JobHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<JobHistoryData> mDataList;
	public JobHistoryAdapter(Context context){
		this.mContext=context;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * only after another notifyDataSetChanged.
	 */
	public void setData(List<JobHistoryData> dataList) {
		this.mDataList = dataList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list counts as 0 rows, so no row is drawn before setData supplies data.
		return (mDataList == null || mDataList.size() == 0) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderJobList holder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// through getTag.
		if(convertView == null){
			convertView = View.inflate(mContext,R.layout.item_job_list, null);
			holder = new ViewHolderJobList();
			holder.tv_job_name = (TextView)convertView.findViewById(R.id.tv_job_name);
			holder.tv_job_number = (TextView)convertView.findViewById(R.id.tv_job_num);
			holder.tv_job_date = (TextView)convertView.findViewById(R.id.tv_job_date2);
			holder.tv_job_request = (TextView)convertView.findViewById(R.id.tv_job_request);
			holder.iv_job_history_state=(ImageView)convertView.findViewById(R.id.iv_job_history_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderJobList)convertView.getTag();
		}
		JobHistoryData datas=mDataList.get(position);
		if(mDataList != null){
			holder.tv_job_name.setText(datas.getStationName());
			holder.tv_job_number.setText(String.valueOf(datas.getHeadcount()));
		    String time= Utils.getCurrentDate(mContext,datas.getPublishTime());
			holder.tv_job_date.setText(time);
			String pub_remarks = "岗位要求：" + JobListAdapter.replaceBlank(datas.getIntroduce());
			SpannableString spanStr=new SpannableString(pub_remarks);
			ForegroundColorSpan textColor = new ForegroundColorSpan(Color.parseColor("#333333"));
			// The range 0 to 5 covers exactly the five-character label in front of the job text,
			// so only the label takes the #333333 color and the description keeps the view's
			// default.
			spanStr.setSpan(textColor, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tv_job_request.setText(spanStr);
		    //0未审批  1不通过 2通过 3已安排
			holder.iv_job_history_state.setVisibility(View.VISIBLE);
			if (datas.getAuditStatus()!=null) {
				switch (datas.getAuditStatus()) {
				case "0":
					holder.iv_job_history_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dinggang_shenhezhong));
					break;
				case "1":
					holder.iv_job_history_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shenhe_weitongguo));
					break;
				case "2":
					holder.iv_job_history_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shenhe_tongguo));
					break;
				// Status 3 reuses the same drawable as status 1.
				case "3":
					holder.iv_job_history_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shenhe_weitongguo));
					break;
				default:
					break;
				}
			}
	

		}
		return convertView;
	}
	/**
	 * Holds a row's child views so that findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	class ViewHolderJobList{
		TextView tv_job_name;
		TextView tv_job_number;
		TextView tv_job_date;
		TextView tv_job_request;
		ImageView iv_job_history_state;
	}

}
