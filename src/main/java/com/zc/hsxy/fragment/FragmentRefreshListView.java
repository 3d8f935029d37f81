/*
 * Shows one code's one-card solution rows page by page in a pull-to-refresh list. A pull refresh
 * resets to page 1 and replaces the rows, while load-more advances the page and appends. loadData
 * sends the request through DataLoader with this fragment as callback, and taskFinished checks the
 * mIsRefresh and mIsReadMore flags set before the request to choose between replacing and
 * appending.
 */
package com.zc.hsxy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseFragment;
import com.zc.hsxy.R;
import com.zc.hsxy.adapter.OneCardSolutionAdapter;
import com.zc.hsxy.entity.OneCardSolutionEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragmentRefreshListView extends BaseFragment {

    private PullToRefreshListView mListView;
    private OneCardSolutionAdapter mCardSolutionAdapter;

    private List<OneCardSolutionEntity> mAllEntities;

    /**
     * Rows requested per page; a refresh returning fewer than this many disables load-more.
     */
    private int mPageSize = 20;
    /**
     * 1-based page number sent with each request; reset on refresh, incremented on load-more.
     */
    private int mPageNo = 1;
    private boolean mIsRefresh;
    private boolean mIsReadMore;
    /**
     * Sent as the code parameter of every request; set it before the view is created, because
     * initView starts the first load.
     */
    private int code;

    public void setCode(int code) {
        this.code = code;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_layout_refrashlistview,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listview);
        mCardSolutionAdapter = new OneCardSolutionAdapter(getActivity());
        mListView.setAdapter(mCardSolutionAdapter);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefresh = true;
                mPageNo = 1;
                loadData();
            }
        });
        // Load-more starts disabled and is turned on only after a full first page or a load-more page returns rows.
        mListView.setRemoreable(false);
        mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
            @Override
            public void onRemore() {
                mIsReadMore = true;
                mPageNo++;
                loadData();
            }
        });
       mListView.startRefresh();
    }
    public void refreshList() {
        // Does nothing until initView has run and the list exists.
        if (mListView != null) {
            mListView.startRefresh();
        }
    }



    private void loadData(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", mPageNo);
        params.put("pageSize", mPageSize);
        params.put("code",code);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_OneCardSolutionList, params, this);
    }
    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        // Called before the error check so the list leaves its loading state even when the request
        // fails.
        mListView.complete();
        if (result == null || result instanceof Error) {
            return;
        }
        switch (type) {
            case TaskOrMethod_OneCardSolutionList:
                Type listType = new TypeToken<List<OneCardSolutionEntity>>(){}.getType();
                Gson gson = new Gson();
                // The items field of the JSON response holds the page's rows as a JSON array
                // string.
                List<OneCardSolutionEntity> tempEntities = gson.fromJson(((JSONObject) result).optString("items"), listType);
                if (mIsRefresh) {
                    mIsRefresh = false;
                    // Example with mPageSize 20: 20 rows enable load-more, 15 rows disable it
                    // because the last page has been reached.
                    mListView.setRemoreable(tempEntities != null && tempEntities.size() >= mPageSize);
                    mAllEntities = tempEntities;
                } else if (mIsReadMore) {
                    // A load-more that returns no rows turns load-more off; any rows keep it on.
                    if (tempEntities != null&&tempEntities.size()!=0) {
                        mListView.setRemoreable(true);
                    }else{
                        mListView.setRemoreable(false);
                    }
                    mIsReadMore = false;
                    mAllEntities.addAll(tempEntities);
                }
                // The adapter receives the whole accumulated list after both refresh and
                // load-more.
                mCardSolutionAdapter.setData(mAllEntities);
                break;
        }
    }
}
