/*
 * Shows one shop above its goods by filling the hooks of StoreDetailActivity. initData hides
 * store_detail_view, adds a header to the inherited list and requests ShopGetShop. getGoodsParams
 * limits the goods request to this shop's id. taskFinished passes every answer to the base class
 * first, then fills the header from the shop's "item".
 */
package com.zc.hsxy.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A shop's page (extra shopId): its name, address, phone and delivery terms (ShopGetShop) above
 * its goods.
 */
public class StorePersonActivity extends StoreDetailActivity {
	private View mHeaderView;

	@Override
	protected void initData() {
		findViewById(R.id.store_detail_view).setVisibility(View.GONE);
		mHeaderView = View.inflate(this, R.layout.store_person_headview, null);
		// The header is added empty and filled only when ShopGetShop answers.
		mListView.addHeaderView(mHeaderView);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", getIntent().getStringExtra("shopId"));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ShopGetShop, params, this);
	}

	@Override
	protected HashMap<String, Object> getGoodsParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Uses the same shopId extra that initData sends as "id".
		params.put("shopId", getIntent().getStringExtra("shopId"));
		return params;
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		// The base class runs first, so its own answers are handled before the shop check below.
		super.taskFinished(type, result, isHistory);
		if (type == TaskType.TaskOrMethod_ShopGetShop && result instanceof JSONObject) {
			JSONObject shop = ((JSONObject) result).optJSONObject("item");
			// Without an "item", the header keeps its layout defaults.
			if (shop == null) {
				return;
			}
			// Fees default to 0 and show two decimals: a fee of 5 shows "5.00".
			DecimalFormat format = new DecimalFormat("0.00");
			setTitleText(shop.optString("name"));
			ImageLoader.getInstance().displayImage(shop.optString("image"), (ImageView) mHeaderView.findViewById(R.id.shop_images),
					ImageLoaderConfigs.displayImageOptionsBg);
			((TextView) mHeaderView.findViewById(R.id.shopName)).setText(shop.optString("name"));
			((TextView) mHeaderView.findViewById(R.id.shopAddressInfo)).setText(shop.optString("address"));
			((TextView) mHeaderView.findViewById(R.id.shopTelephones)).setText(shop.optString("phone"));
			((TextView) mHeaderView.findViewById(R.id.tv_store_person_deliverFee)).setText(
					String.format(getString(R.string.life_shop_deliver_fee), format.format(shop.optDouble("deliverFee", 0))));
			((TextView) mHeaderView.findViewById(R.id.tv_store_person_sendingFee)).setText(
					String.format(getString(R.string.life_shop_sending_fee), format.format(shop.optDouble("sendingFee", 0))));
			// a closed shop (isBusiness 9) says so
			mHeaderView.findViewById(R.id.shopSalesInfo).setVisibility(shop.optInt("isBusiness") == 9 ? View.VISIBLE : View.GONE);
		}
	}
}
