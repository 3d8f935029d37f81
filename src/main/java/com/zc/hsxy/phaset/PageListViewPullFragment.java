/*
 * Base for fragments that show a paged list with pull-to-refresh and load-more. onCreate inflates
 * the layout and init wires the PageListView. init then calls the subclass hooks: header first,
 * then the adapter, then item-click, refresh and load-more callbacks.
 */
package com.zc.hsxy.phaset;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.util.ContentAdapter;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PageListViewPullFragment extends BaseFragment {
	protected ContentAdapter mListAdapter;
	protected JSONArray mDataList; // ListView 数据源
	protected JSONObject mDataObj;
	protected boolean mIsNeedRefresh = false;// 是否重新请求数据
	protected PageListView mListView;
	protected boolean mIsReadMore=false;//是否加载跟多
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated in onCreate so mMainLayout exists before init looks up the list view.
		mMainLayout = (ViewGroup) ViewGroup.inflate(mActivity,R.layout.listview_pull_fragment, null);
		init();
	}

	public void init() {
		
		mListView = (PageListView) mMainLayout.findViewById(R.id.listview_page);
		mListView.setOnRefreshListener(new PageListView.OnRefreshListener() { // 顶部刷新空间监听

			@Override
			public void onRefresh() {
				OnRefreshListener();
			}
		});
		// Runs before setAdapter so subclasses can add header views first; getAdapter must assign
		// mListAdapter, which is passed straight to setAdapter.
		getHeaderView();
		getAdapter();
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OnItemClickListener(parent, view, position, id);
			}
		});
		mListView.setRemoreable(true);
		mListView.setOnRemoreListener(new PageListView.OnRemoreListener() {

			@Override
			public void onRemore() {
				OnReMoreListener();
			}
		});
	}

	/** 
	 * 设置顶部刷新控件
	 */
	public abstract void getHeaderView();

	/** 
	 * 设置adapter
	 */
	public abstract void getAdapter();

	/** 
	 * 顶部刷新监听
	 */
	public abstract void OnRefreshListener();

	/**
	 * ListView 单击监听
	 */
	public abstract void OnItemClickListener(AdapterView<?> parent, View view, int position, long id);

	/**
	 * 添加更多的监听事件
	 */
	public abstract void OnReMoreListener();

}
