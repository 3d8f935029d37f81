/*
 * Shows the log of one internship record. It reads the record id and status from the launching
 * intent and requests the details. On success it splits the reply into publish info for the header
 * view, log entries for the list adapter and a teacher remark for the footer view. When the header
 * reports a newly written entry through setTexts, the entry is put at the top of the shared
 * mLogBeanList at once and a save request is sent; the save reply only shows a toast.
 */
package com.zc.hsxy.work_log.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.work_log.adapter.WorkLogAdapter;
import com.zc.hsxy.work_log.entity.InternLogDetails;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 工作日志界面
 *
 */
public class WorkLogActivity extends BaseActivity implements WorkLogHeaderView.WorkLogListener {
    private ListView mListView;
    private Context mContext;
    private WorkLogFootView mWorkLogFootView;
    private WorkLogHeaderView mWorkLogHeaderView;
    private WorkLogAdapter mListViewAdapter;
    private String mLogContent, mInternStatus;
    /**
     * Sent as internPublishId in both the load request and the save request.
     */
    private int mWorkLogId;//实习id
    /**
     * A single list is shared by the header, the adapter and setTexts; it stays null until a load
     * succeeds.
     */
    List<InternLogDetails.LogsBean> mLogBeanList;//日志的listBean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log);
        setTitleText(R.string.job_log_title);
        mContext = this;
        // Missing extras or wrong types end up in the catch, so no request is sent, but initView
        // below still builds the screen.
        try {
            Intent intent = getIntent();
            // Cast to Integer and unboxed, so a missing id throws here and is caught below.
            mWorkLogId = (Integer) intent.getExtras().getSerializable("workLogId");
            mInternStatus = (String) intent.getExtras().getSerializable("internStatus");
            // The dialog shown here is removed in taskFinished by both the success branch and the
            // failure branch of the load reply.
            showDialogCustom(1001);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("internPublishId", mWorkLogId);
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_InternLog_GetInternLog, params,
                    WorkLogActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
    }

    private void initView() {

        mListView = (ListView) mMainLayout.findViewById(R.id.pullto_listview_work_log);
        // FOCUS_BEFORE_DESCENDANTS makes the list take focus before any of its child views when
        // focus moves into it.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mWorkLogHeaderView = new WorkLogHeaderView(mContext);
        // The header receives this activity as its WorkLogListener together with the status read
        // from the intent.
        mWorkLogHeaderView.setLogText(WorkLogActivity.this, mInternStatus);
        mWorkLogFootView = new WorkLogFootView(mContext);
        //将HeaderView和FooterView添加到listView上
        mListView.addHeaderView(mWorkLogHeaderView);
        mListView.addFooterView(mWorkLogFootView);
        mListView.setAdapter(mListViewAdapter = new WorkLogAdapter(mContext));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Calls Utils.removeSoftKeyboard when a touch drag begins; fling and idle do
                    // nothing.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Utils.removeSoftKeyboard(WorkLogActivity.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);

        // A null result is ignored, so nothing on screen changes.
        if (result != null) {

            if (result instanceof Error) {
                Toast.makeText(mContext, ((Error) result).getMessage(), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            switch (type) {
                case TaskOrMethod_InternLog_GetInternLog:
                    // A reply counts as successful only when its result field is "1".
                    if (result instanceof JSONObject && ((JSONObject) result).optString("result").equals("1")) {

                        removeDialogCustom();

                        //实习计划的信息
                        InternLogDetails.PublishBean mPublishBean = InternLogDetails.PublishBean.objectFromData(((JSONObject) result).optString("publish").toString());
                        //日志信息
                        mLogBeanList = new Gson().fromJson(((JSONObject) result).optJSONArray("logs").toString(), new TypeToken<List<InternLogDetails.LogsBean>>() {
                        }.getType());

                        //老师评价
                        InternLogDetails.RemarkBean mRemarkBean = InternLogDetails.RemarkBean.objectFromData(((JSONObject) result).optString("remark").toString());

                        if (mWorkLogHeaderView != null) {
                            // The header gets the publish info plus the same log list the adapter
                            // receives, and then draws its texts.
                            mWorkLogHeaderView.setData(mPublishBean, mLogBeanList);
                            mWorkLogHeaderView.setText();
                        }
                        if (mListViewAdapter != null) {
                            mListViewAdapter.setData(mLogBeanList);
                        }
                        if (mWorkLogFootView != null) {
                            // setData must come before setText, because setText reads the stored
                            // bean.
                            mWorkLogFootView.setData(mRemarkBean);
                            mWorkLogFootView.setText();
                        }
                    } else {
                        removeDialogCustom();
                        Toast.makeText(WorkLogActivity.this, R.string.activity_common_service_get_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The save reply only shows a toast; the entry already inserted at the top of the
                // list stays whether the save worked or not.
                case TaskOrMethod_InternLog_SaveInternLog://提交日志
                    if (result instanceof JSONObject && ((JSONObject) result).optString("result").equals("1")) {
                        Toast.makeText(mContext, R.string.saveInternLog_submit_successful, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.saveInternLog_submit_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void taskIsCanceled(TaskType type) {
        super.taskIsCanceled(type);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mListViewAdapter != null) {
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * 回调接口
     *
     * @param logContent 写的日志内容
     */
    @Override
    public void setTexts(View view, String logContent) {
        // A null text is ignored, so nothing is added or sent.
        if (logContent != null) {
            // Needs a load to have succeeded first, since mLogBeanList is null before that.
            // Inserting at index 0 puts the new entry at the top, stamped with the current time in
            // milliseconds.
            mLogBeanList.add(0, new InternLogDetails.LogsBean(System.currentTimeMillis(), 1, logContent, 0, 0, null));

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("internPublishId", mWorkLogId);
            params.put("logger", logContent);
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_InternLog_SaveInternLog, params,
                    WorkLogActivity.this);

            if (mListViewAdapter != null) {
                // setData already notifies the list, so the rows redraw with the new entry first.
                mListViewAdapter.setData(mLogBeanList);
                mListViewAdapter.notifyDataSetChanged();
            }
        }
    }
}
