/*
 * Shows one editable row per JobPubLish.ItemsBean, with a name label above an input field, and
 * pushes each edit back into the bean and out to a listener. getView rebinds a recycled row by
 * pointing the field's tag at the current bean and swapping its TextWatcher, so typing updates the
 * bean that the row now shows. The listener set through setAddEditText receives the bean and the
 * field on every text change. That includes the change getView itself causes when it restores
 * saved text. Each bean's type chooses between a tall multi-line field and a short single-line
 * one.
 */
package com.zc.hsxy.job.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.job.entity.JobPubLish;
import com.zc.hsxy.phaset_unlinkage.MaxTextLengthFilter;

import java.util.List;

public class JobRequestAdapter extends BaseAdapter {
    private String TAG="JobRequestAdapter";
    private Context mContext;
    private List<JobPubLish.ItemsBean> mDataList;
    private Integer index=-1;
    /**
     * Takes the initial list directly, so getCount works before any setData call.
     */
    public JobRequestAdapter(Context context,List<JobPubLish.ItemsBean> dataList){
        this.mContext=context;
        this.mDataList=dataList;
    }

    public void setData(List<JobPubLish.ItemsBean> dataList) {
        this.mDataList = dataList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return (mDataList == null || mDataList.size() == 0) ? 0 : mDataList.size();
    }

    /**
     * The adapter does not expose beans: getItem always returns null and getItemId always returns
     * 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(mContext,R.layout.item_job_request_list, null);
            holder = new ViewHolder();
            holder.tv_job_request_name=(TextView)convertView.findViewById(R.id.tv_job_request_name_item);
            holder.edit_job_request_name=(EditText)convertView.findViewById(R.id.edit_job_request_name_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        final JobPubLish.ItemsBean bean = mDataList.get(position);
        // The watcher reads the bean from this tag, so re-pointing it on each bind sends later
        // edits to this position's bean and not to the bean the recycled row showed before.
        holder.edit_job_request_name.setTag(bean);
        // Drops any focus the recycled field still holds from its earlier row.
        holder.edit_job_request_name.clearFocus();
        // The previous watcher is removed before a new one is added, so a recycled field keeps
        // a single watcher; it reads the bean from the tag at the time it runs.
        if (holder.watcher != null) {
            holder.edit_job_request_name.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JobPubLish.ItemsBean bean1 = (JobPubLish.ItemsBean) holder.edit_job_request_name.getTag();
                bean1.setAddText(s + "");
                // mListeners is called without a null check, and the setText later in getView
                // already fires this method, so setAddEditText must be called before any row is
                // bound.
                mListeners.saveEditData(bean1,holder.edit_job_request_name);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.edit_job_request_name.addTextChangedListener(holder.watcher);

        // Runs after the watcher is added, so this setText also fires the watcher and saves the
        // restored value back into the bean.
        if (!TextUtils.isEmpty(bean.getAddText())) {
            holder.edit_job_request_name.setText(bean.getAddText());
        }else{
            holder.edit_job_request_name.setText("");
        }
        if (bean != null  ) {
            holder.tv_job_request_name.setText(bean.getName());
            // Type "1" gets an 80dp, five-line field with a MaxTextLengthFilter limit of 100; any
            // other type gets a 40dp single-line field with a limit of 20. Both branches set
            // height, lines and filters, so a recycled field never keeps the settings of the other
            // type.
            if(bean.getType().equals("1")){
                holder.edit_job_request_name.setHeight(Utils.dipPx(mContext,80));
                holder.edit_job_request_name.setMaxLines(5);
                holder.edit_job_request_name.setSingleLine(false);
                holder.edit_job_request_name.setFilters(new InputFilter[] { new MaxTextLengthFilter(mContext, R.string.work_log_max, 100) });
            }else{
                holder.edit_job_request_name.setHeight(Utils.dipPx(mContext,40));
                holder.edit_job_request_name.setMaxLines(1);
                holder.edit_job_request_name.setSingleLine(true);
                holder.edit_job_request_name.setFilters(new InputFilter[] { new MaxTextLengthFilter(mContext, R.string.work_log_max, 20) });
            }

        }

        return convertView;
    }

    /**
     * Stores the listener that every row's watcher calls. The watchers read this field when they
     * run, so a later call also switches rows that are already bound.
     */
    public void setAddEditText(EditAddTextListeners listerners) {
        mListeners = listerners;
    }

    public EditAddTextListeners mListeners;

    public interface EditAddTextListeners {
        public void saveEditData(JobPubLish.ItemsBean bean, EditText view);
    }


    /**
     * Caches a row's views and the watcher currently attached to its field, so the next bind of
     * this row can remove exactly that watcher.
     */
    class ViewHolder{
        TextView tv_job_request_name;//要求名称
        EditText edit_job_request_name;//输入框
        TextWatcher watcher;
    }
}
