/*
 * Pages through the user's internship records from the server into a pull-to-refresh list, and
 * opens WorkLogActivity for a tapped record. A pull refresh asks for page 1 and a load-more asks
 * for the next page; both go through DataLoader with this activity as the callback. taskFinished
 * then uses the mIsRefresh and mIsReadMore flags to decide whether the returned page replaces
 * mDatas_ or is appended to it. A full page turns load-more on, a shorter one turns it off, and a
 * null result or a refresh with no records swaps the list for the empty layout.
 */
package com.zc.hsxy.work_log.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.work_log.adapter.PracticeLogListAdapter;
import com.zc.hsxy.work_log.entity.WorkLogList;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 实习日志列表
 *
 */

public class PracticeLogListActivity extends BaseActivity {
    protected PullToRefreshListView mListView;
    private LinearLayout mRl_work_log_content_empty;
    private PracticeLogListAdapter mListViewAdapter;
    /**
     * Sent as pageNumber: it starts at 1, is reset to 1 by a refresh, and is incremented before
     * each load-more request.
     */
    private int mPagerNum = 1;
    /**
     * Sent as pageSize; a reply with at least this many items turns load-more on.
     */
    private int mPageSize = 10;//每页条数
    /**
     * Set by the listener that sends a request and cleared in taskFinished, so that the reply
     * either replaces the rows (refresh) or is appended to them (read more).
     */
    private boolean mIsReadMore, mIsRefresh;
    /**
     * The records on screen, in click order; null until the first successful refresh, and the same
     * list object the adapter holds.
     */
    private List<WorkLogList> mDatas_;
    private String TAG = "PracticeLogListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log);
        setTitleText(R.string.job_log_title);
        initView();
    }

    private void initView() {
        mListView = (PullToRefreshListView) mMainLayout.findViewById(R.id.pullto_listview_work_log);
        mRl_work_log_content_empty = (LinearLayout) mMainLayout.findViewById(R.id.rl_work_log_content_empty);

        // The adapter exists before the listeners and startRefresh, so the first result has
        // somewhere to go.
        mListView.setAdapter(mListViewAdapter = new PracticeLogListAdapter(PracticeLogListActivity.this));

        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // Clearing read-more and resetting the page makes taskFinished replace the whole
                // list with page 1.
                mIsRefresh = true;
                mIsReadMore = false;
                mPagerNum = 1;
                params.put("pageNumber", mPagerNum);
                params.put("pageSize", mPageSize);
                DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_internLog_list, params,
                        PracticeLogListActivity.this);
            }
        });
        // Load-more stays off until a reply shows that a full page came back.
        mListView.setRemoreable(false);
        mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {

            @Override
            public void onRemore() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                mIsReadMore = true;
                // The page is advanced before the request is sent; for example, after page 1 this
                // requests pageNumber 2.
                mPagerNum = mPagerNum + 1;
                params.put("pageNumber", mPagerNum);
                params.put("pageSize", mPageSize);
                DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_internLog_list, params,
                        PracticeLogListActivity.this);
            }
        });
        // Called after both listeners are set, so the initial load has its handler in place.
        mListView.startRefresh();
        //item的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "position = " + position);
                // Subtracts one from the click position, so position 1 reads mDatas_[0].
                WorkLogList workLogList = mDatas_.get(position - 1);
                Intent intent = new Intent(PracticeLogListActivity.this, WorkLogActivity.class);
                Bundle bundle = new Bundle();
                // Both extras are read back by these keys in WorkLogActivity, which casts the id
                // to Integer and the status to String.
                bundle.putSerializable("workLogId", workLogList.getId());
                bundle.putSerializable("internStatus", workLogList.getInternStatus()); //实习状态  0 ，1
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the list and shows the empty-state layout.
     */
    public void updataView() {
        mListView.setVisibility(View.GONE);
        mRl_work_log_content_empty.setVisibility(View.VISIBLE);
    }


    @SuppressWarnings("static-access")
    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        if (mListView != null) {
            // Runs before any check on the result, so it happens on every outcome, including
            // errors.
            mListView.complete();
        }
        // A null result shows the empty layout even if earlier pages are already listed.
        if (result == null) {
            updataView();
        } else {
            // Any non-null result, an Error included, brings the list back before the checks
            // below.
            mListView.setVisibility(View.VISIBLE);
            mRl_work_log_content_empty.setVisibility(View.GONE);

            if (result instanceof Error) {
                Toast.makeText(PracticeLogListActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            switch (type) {
                case TaskOrMethod_internLog_list:
                    try {
                        // A reply counts as successful only when result is "1"; within it, states
                        // 1 means items are present.
                        if (result instanceof JSONObject && ((JSONObject) result).optString("result").equals("1")) {
                            Log.d("lklk", "result -> " + ((JSONObject) result).optInt("states"));
                            if (((JSONObject) result).optInt("states") == 1) {
                                List<WorkLogList> mDatas = new Gson().fromJson(((JSONObject) result).optJSONArray("items").toString(), new TypeToken<List<WorkLogList>>() {
                                }.getType());

                                // With a page size of 10, a page of 10 items passes size > 9 and
                                // turns load-more on, while 7 items turn it off.
                                if (mDatas != null && mDatas.size() > mPageSize - 1) {
                                    mListView.setRemoreable(true);
                                } else {
                                    mListView.setRemoreable(false);
                                }
                                // A refresh replaces the list reference, while a read-more appends
                                // to the existing list; for example, page 2 with 10 items grows 10
                                // rows to 20.
                                if (mIsRefresh) {
                                    mDatas_ = mDatas;
                                    mIsRefresh = false;
                                } else if (mIsReadMore) {
                                    mIsReadMore = false;
                                    mDatas_.addAll(mDatas);
                                }
                            }else {
                                // states other than 1 means no records; load-more is turned off
                                // and, unless earlier pages are already listed, the empty view shown.
                                mListView.setRemoreable(false);
                                // A read-more that returns nothing keeps the rows already shown
                                // and only clears the flag; the break skips setData.
                                if (mIsReadMore) {
                                    mIsReadMore = false;
                                    break;
                                }
                                updataView();
                                break;
                            }
                        } else {
                            // Any reply that isn't a success turns load-more off and shows a
                            // toast; the break skips setData, so the previous rows stay.
                            mListView.setRemoreable(false);
                            Toast.makeText(PracticeLogListActivity.this, R.string.activity_common_service_get_fail, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after a states-1 parse or after a caught exception; setData also
                    // triggers the redraw.
                    if (mListViewAdapter != null) {
                        mListViewAdapter.setData(mDatas_);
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
        // Redraws the rows from the data already held when the screen comes back to the
        // foreground.
        if (mListViewAdapter != null) {
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
