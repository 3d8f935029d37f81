/*
 * Reuses StoreDetailActivity for special offers: initData sets the title and hides
 * store_detail_view, and getGoodsParams asks only for goods with special set to 1.
 */
package com.zc.hsxy.store;

import android.view.View;

import com.zc.hsxy.R;

import java.util.HashMap;

/**
 * Today's special offers: the goods marked special.
 */
public class StoreTodaySpecialActivity extends StoreDetailActivity {

	@Override
	protected void initData() {
		setTitleText(R.string.life_today_special);
		findViewById(R.id.store_detail_view).setVisibility(View.GONE);
	}

	@Override
	protected HashMap<String, Object> getGoodsParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("special", 1);
		return params;
	}
}
