package com.zc.hsxy.store;

import android.view.View;
import android.widget.TextView;

import com.zc.hsxy.R;

import java.util.HashMap;

/**
 * A shop's custom goods (extras shopId, title); the title bar's right text switches the goods
 * lists between list and two-column grid.
 */
public class StoreCustomGoodsDetailActivity extends StoreDetailActivity {
	/**
	 * Static, so the chosen mode lasts for the process and is shared by every instance of this
	 * screen.
	 */
	public static boolean isGridView = false;

	@Override
	protected void initData() {
		// Replaces the parent's setup: no type tabs are built, mTypeId stays unset and the tab bar
		// is hidden.
		setTitleText(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));
		findViewById(R.id.store_detail_view).setVisibility(View.GONE);
		final TextView switcher = (TextView) findViewById(R.id.textview_right_text);
		switcher.setVisibility(View.VISIBLE);
		switcher.setText(isGridView ? R.string.life_show_list : R.string.life_show_grid);
		switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch label names the mode the next tap changes to.
				isGridView = !isGridView;
				switcher.setText(isGridView ? R.string.life_show_list : R.string.life_show_grid);
				// a new adapter, so no row of the other mode is recycled
				mListView.setAdapter(mAdapter = new CustomGoodsAdapter(mGoodsList, StoreCustomGoodsDetailActivity.this));
				mAdapter.setData(mGoodsList, "goods");
				mAdapter.setOnitemClickListener(mItemClick);
			}
		});
	}

	@Override
	protected HashMap<String, Object> getGoodsParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// shopId must be a long extra; a missing extra sends 0.
		params.put("shopId", getIntent().getLongExtra("shopId", 0));
		// custom 1 with shopId replaces the parent's typeId filter.
		params.put("custom", 1);
		return params;
	}
}
