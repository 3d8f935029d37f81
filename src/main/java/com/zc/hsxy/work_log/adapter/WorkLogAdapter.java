/*
 * Feeds a list of internship log entries into rows below a list header. setData stores the list
 * and requests a redraw, and getView inflates or recycles a row, then fills in the entry's text
 * and the result of Utils.getCurrentDate for its creation time.
 */
package com.zc.hsxy.work_log.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.work_log.entity.InternLogDetails;

import java.util.List;

/**
 * 工作日志头部的listView的adapter
 *
 */
public class WorkLogAdapter extends ContentAdapter {
    public Context mContext;
    /**
     * Null until setData is called; held by reference, so entries added to the caller's list show
     * up after a notify.
     */
    private List<InternLogDetails.LogsBean> mDataList;

    public WorkLogAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<InternLogDetails.LogsBean> listData) {
        mDataList = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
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
        ViewHolderJobList holder = null;
        // A row is inflated only when no recycled view is offered, and its holder is kept in the
        // tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_work_log_list,
                    null);
            holder = new ViewHolderJobList();
            holder.tv_work_log_content = (TextView) convertView.findViewById(R.id.tv_work_log_content);
            holder.tv_work_log_date = (TextView) convertView.findViewById(R.id.tv_work_log_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderJobList) convertView.getTag();
        }
        InternLogDetails.LogsBean logsBean = mDataList.get(position);
        // A null entry leaves a recycled row showing the previous entry.
        if (logsBean != null) {
            holder.tv_work_log_content.setText(logsBean.getLogger());
            // The raw creation time is handed with the context to Utils.getCurrentDate, which
            // produces the shown date text.
            holder.tv_work_log_date.setText(Utils.getCurrentDate(mContext, logsBean.getCreateDate()));
        }
        return convertView;
    }

    class ViewHolderJobList {
        TextView tv_work_log_content;//工作日志的内容
        TextView tv_work_log_date;//工作的时间
    }

}
