/*
 * Abstract base for screens built around a pull-to-refresh list: onCreate sets the layout and
 * calls init, which wires the list's refresh, item-click and load-more callbacks to abstract
 * hooks. Subclasses supply headers in getHeaderView and must assign mListAdapter in getAdapter,
 * because init passes that field straight to setAdapter right after.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.priledor.PullToRefreshListView;
import com.util.ContentAdapter;

public abstract class ListViewPullActivity extends BaseActivity {

	protected PullToRefreshListView mListView;
	protected ContentAdapter mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulltolistview);
		init();
	}

	public void init() {
		mListView = (PullToRefreshListView) findViewById(R.id.puulto_listview);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				ListViewPullActivity.this.OnRefreshListener();
			}
		});

		// Headers are added before the adapter is set, and getAdapter has to assign mListAdapter
		// before the setAdapter call on the next line.
		getHeaderView();
		getAdapter();
		this.mListView.setAdapter(mListAdapter);
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListViewPullActivity.this.OnItemClickListener(parent, view, position, id);
			}
		});
		// Load-more is switched on for every subclass; its trigger calls OnRemoreListener.
		mListView.setRemoreable(true);

		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {

			@Override
			public void onRemore() {
				ListViewPullActivity.this.OnRemoreListener();
			}
		});
	}

	public abstract void getHeaderView();

	public abstract void getAdapter();

	public abstract void OnRefreshListener();

	public abstract void OnRemoreListener();

	/**
	 * The position counts any header views added in getHeaderView.
	 */
	public abstract void OnItemClickListener(AdapterView<?> parent, View view, int position, long id);
}
