/*
 * Binds a list of JobListData records to rows of the item_job_list layout, the same row layout
 * JobHistoryAdapter uses but without its status badge. setData swaps the list and triggers a
 * redraw. getView fills each row and reuses views through a ViewHolderJobList kept in the row tag.
 * The static replaceBlank helper removes whitespace from the job description, and
 * JobHistoryAdapter also calls it.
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
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.job.entity.JobListData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JobListAdapter extends BaseAdapter {
	private Context mContext;
	private List<JobListData> mDataList;
	public JobListAdapter(Context context){
		this.mContext=context;
    }
	public void setData(List<JobListData> dataList) {
		this.mDataList = dataList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so getView is not reached before setData.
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
		if(convertView == null){
			convertView = View.inflate(mContext,R.layout.item_job_list, null);
			holder = new ViewHolderJobList();
			holder.tv_job_name = (TextView)convertView.findViewById(R.id.tv_job_name);
			holder.tv_job_number = (TextView)convertView.findViewById(R.id.tv_job_num);
			holder.tv_job_date = (TextView)convertView.findViewById(R.id.tv_job_date2);
			holder.tv_job_request = (TextView)convertView.findViewById(R.id.tv_job_request);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderJobList)convertView.getTag();
		}
		JobListData jobListData=mDataList.get(position);
		if(mDataList != null){
			holder.tv_job_name.setText(jobListData.getStationName());
			holder.tv_job_number.setText(String.valueOf(jobListData.getHeadcount()));
		    String time= Utils.getCurrentDate(mContext,jobListData.getPublishTime());
			holder.tv_job_date.setText(time);
			// The description is flattened by replaceBlank, so spaces and line breaks in it never
			// reach the row, and a null description leaves only the label.
			String pub_remarks = "岗位要求：" + replaceBlank(jobListData.getIntroduce());
			SpannableString spanStr=new SpannableString(pub_remarks);
			ForegroundColorSpan textColor = new ForegroundColorSpan(Color.parseColor("#333333"));
			// 5 is the label's length, so changing the label text means changing this end index
			// too.
			spanStr.setSpan(textColor, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tv_job_request.setText(spanStr);
		}
		return convertView;
	}
	class ViewHolderJobList{
		TextView tv_job_name;
		TextView tv_job_number;
		TextView tv_job_date;
		TextView tv_job_request;
	}

	/**
	 * Deletes every whitespace character, so "a b\n c" becomes "abc"; null input returns the empty
	 * string instead of throwing.
	 */
	public static String replaceBlank(String src) {
		String dest = "";
		if (src != null) {
			// The \s* branch already covers tab, CR and newline, and its zero-length matches
			// replace nothing, so the only characters removed are whitespace.
			Pattern pattern = Pattern.compile("\t|\r|\n|\\s*");
			Matcher matcher = pattern.matcher(src);
			dest = matcher.replaceAll("");
		}
		return dest;
	}
}
