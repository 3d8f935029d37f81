package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.util.ContentAdapter;

/**
 * Base list screen with a plain ListView: subclasses give the header, footer and adapter, and
 * handle item taps.
 */
public abstract class ListViewActivity extends BaseActivity {

	protected ListView mListView;
	protected ContentAdapter mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		init();
	}

	/**
	 * This runs from onCreate after setContentView, because it looks up R.id.listview.
	 */
	public void init() {
		mListView = (ListView) findViewById(R.id.listview);

		// Headers and footers go in before setAdapter; getAdapter assigns mListAdapter.
		getHeaderView();
		getFooterView();
		getAdapter();
		// mListAdapter must be assigned by getAdapter by this point, or the list gets a null
		// adapter.
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The raw position is forwarded, headers included. Subclasses must subtract their
				// header count.
				ListViewActivity.this.OnItemClickListener(parent, view, position, id);
			}
		});
	}

	public abstract void getHeaderView();

	public abstract void getFooterView();

	public abstract void getAdapter();

	public abstract void OnItemClickListener(AdapterView<?> parent, View view, int position, long id);
}
