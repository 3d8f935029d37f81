/*
 * Lists donation records page by page in a pull-to-refresh list. A pull-down requests page 1 and
 * replaces the rows, and a pull-up asks for the next page and appends it. Both requests go through
 * DataLoader with this activity as the callback. taskFinished reads the mIsReadMore flag, set by
 * whichever listener fired, to choose between replacing and appending and to roll the page number
 * back on error. onCreate starts the first refresh itself, so data loads without a gesture.
 */
package com.zc.hsxy.alumnus_center.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.adapter.DonationAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校友捐赠目录
 */
public class DonationListActivity extends BaseActivity {
    /**
     * Rows asked for per request. A reply with fewer rows than this is treated as the last page.
     */
    static final int PageSize = 20;
    private Context mContext;
    private PullToRefreshListView mListView;
    private DonationAdapter mListViewAdapter;
    private JSONArray mDataList;
    /**
     * One-based page number sent as pageNumber. It is raised before a load-more request goes out,
     * so a failed request must lower it again.
     */
    int mPageNo = 1;
    boolean mIsReadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_list);
        mContext = DonationListActivity.this;
        setTitleText(R.string.school_donation_lv_name);
        initListView();
        mListView.startRefresh();

    }

    private void initListView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pullToListView_donation_lists);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1 and clears any load-more state, so its
                // reply replaces the list.
                mPageNo = 1;
                mIsReadMore = false;
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("pageNumber", mPageNo);
                params.put("pageSize", PageSize);
                DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DonationDirectories, params, DonationListActivity.this);
            }
        });
        mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
            @Override
            public void onRemore() {
                // Example: after the first page, mPageNo goes from 1 to 2, and the request asks
                // for page 2 with 20 rows per page.
                mIsReadMore = true;
                mPageNo++;
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("pageNumber", mPageNo);
                params.put("pageSize", PageSize);
                DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DonationDirectories, params, DonationListActivity.this);
            }
        });
        mListView.setAdapter(mListViewAdapter = new DonationAdapter(mContext));
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        if (mListView != null) {
            // The list's loading state ends for every reply, success or error, before the result
            // is checked.
            mListView.complete();
        }
        if (result != null) {
            if (result instanceof Error) {
                // A failed load-more gives back its page number and leaves read-more mode.
                if (mIsReadMore) {
                    mIsReadMore = false;
                    mPageNo--;
                }
                Toast.makeText(mContext, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                    case TaskOrMethod_DonationDirectories:
                        if (result != null && result instanceof JSONObject) {
                            JSONArray items = null;
                            if (result instanceof JSONObject && ((JSONObject) result).has("items")) {
                                items = ((JSONObject) result).optJSONArray("items");
                            }
                            // More can be loaded only when a full page came back. With PageSize 20
                            // the test is length > 19, so 20 rows turn pull-up on, while 13 rows
                            // or a missing items array turn it off.
                            if (items != null && items.length() > (PageSize - 1)) {
                                mListView.setRemoreable(true);
                            } else {
                                mListView.setRemoreable(false);
                            }
                            if (mIsReadMore) {
                                mIsReadMore = false;
                                // The new page is appended to the rows already loaded. An error
                                // result clears the flag in the error branch instead.
                                mDataList = DataLoader.getInstance().joinJSONArray(mDataList, items);
                            } else {
                                // A refresh drops the earlier rows. items is null here when the
                                // reply had no items array.
                                mDataList = items;
                            }
                            if (mListViewAdapter != null) {
                                // The adapter gets the whole accumulated array on each reply, not
                                // only the newest page.
                                mListViewAdapter.setData(mDataList);
                            }
                        }
                        break;
                    default:
                        break;
                }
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
            // Redraws the rows from the adapter's current data when the user returns to this
            // screen.
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
