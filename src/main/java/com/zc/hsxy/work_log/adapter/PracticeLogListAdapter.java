/*
 * Backs a list of internship records. The owning screen hands over a list through setData, and
 * getView binds each record's station name, company name and a status badge into recycled row
 * views held by a view holder. A status of "0" gets one text, colour and background, and any other
 * value gets the second set.
 */
package com.zc.hsxy.work_log.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.hsxy.R;
import com.zc.hsxy.work_log.entity.WorkLogList;

import java.util.List;

/**
 * 实习日志列表的adapter
 *
 */

public class PracticeLogListAdapter extends BaseAdapter {
    /**
     * Null until setData is called; the caller's list object is kept by reference, so appending to
     * it and notifying changes the rows.
     */
    private List<WorkLogList> mDataList;
    private Context mContext;

    public PracticeLogListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list and tells attached views to redraw; passing null leaves zero rows.
     */
    public void setData(List<WorkLogList> listData) {
        mDataList = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so getItem and getView are not reached
        // before data arrives.
        return (mDataList == null || mDataList.size() == 0) ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the position must be below getCount.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderJobList holder = null;
        // A row is inflated only when no recycled view is offered; its holder goes into the tag so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_practice_list, null);
            holder = new ViewHolderJobList();
            holder.tv_practice_name = (TextView) convertView.findViewById(R.id.tv_practice_name);
            holder.tv_practice_type = (TextView) convertView.findViewById(R.id.tv_practice_type);
            holder.tv_practice_company = (TextView) convertView.findViewById(R.id.tv_practice_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderJobList) convertView.getTag();
        }
        WorkLogList datas = mDataList.get(position);
        // A null entry leaves a recycled row showing the previous record's texts.
        if (datas != null) {
            holder.tv_practice_name.setText(datas.getStationName());
            // The status must be non-null, since equals is called on it; for example "0" selects
            // the first style, and "1" or any other string selects the second.
            if (datas.getInternStatus().equals("0")) {
                holder.tv_practice_type.setText(mContext.getString(R.string.work_practice_middle));
                holder.tv_practice_type.setTextColor(mContext.getResources().getColor(R.color.practice_log_type_text_1));
                holder.tv_practice_type.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_work_list_state_practice));
            } else {
                holder.tv_practice_type.setText(mContext.getString(R.string.work_practice_successful));
                holder.tv_practice_type.setTextColor(mContext.getResources().getColor(R.color.color_main_tone));
                holder.tv_practice_type.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_work_list_state_practice_successfull));
            }
            holder.tv_practice_company.setText(datas.getCompanyName());
        }
        return convertView;
    }


    class ViewHolderJobList {
        TextView tv_practice_name;//实习名称
        TextView tv_practice_type;//实习类型
        TextView tv_practice_company;//实习公司名称

    }

}
