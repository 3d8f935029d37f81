/*
 * Shows one mall goods item, fetched by its id, and lets a logged-in user put it in the cart.
 * onCreate wires three buttons, registers a Handler with EventManager for message 16, then starts
 * GoodsGetGoods. taskFinished stores the answer's "item" in mGoods, which every later action
 * reads, so the cart pop-up and the shop link do nothing until it arrives. A cart save runs from
 * the pop-up to message 16, then to ShoppingCarSaveShoppingCar, then back to taskFinished, which
 * stores the new count, broadcasts it and redraws the badge. onDestroy removes the handler that
 * onCreate registered.
 */
package com.zc.hsxy.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.NewPhaseMessageManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.UIHelper;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A goods page (extra shopId = the goods id, GoodsGetGoods): picture, price, stock, description
 * and its shop; "add to cart" picks colour and size in StorePopupWindowToShopCar, whose message 16
 * saves the line to the cart (ShoppingCarSaveShoppingCar).
 */
public class StoreGoodsMoreDetailsActivity extends BaseActivity {
	/**
	 * Null until GoodsGetGoods answers with an "item"; showCarPopup and the shop button both check
	 * for that.
	 */
	private JSONObject mGoods;
	/**
	 * Built on the first pop-up and reused after that; changeData refreshes its contents on each
	 * opening.
	 */
	private StorePopupWindowToShopCar mPopupWindow;
	/**
	 * Kept so that onDestroy can remove this same handler from EventManager.
	 */
	private Handler mCarHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		setContentView(R.layout.store_goods_details);
		setTitleText(R.string.life_goods_detail);
		findViewById(R.id.details_store_car).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCarPopup();
			}
		});
		findViewById(R.id.group_shopcar_num).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart screen needs a login; without one the login screen opens instead.
				if (DataLoader.getInstance().isLogin()) {
					startActivity(new Intent(StoreGoodsMoreDetailsActivity.this, StoreShoppingCarActivity.class));
				} else {
					UIHelper.presentLoginActivity(StoreGoodsMoreDetailsActivity.this);
				}
			}
		});
		findViewById(R.id.details_go_store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// optJSONObject returns null when "shop" is missing or is not an object, so the
				// button does nothing before loading or for goods that have no shop.
				if (mGoods != null && mGoods.optJSONObject("shop") != null) {
					startActivity(new Intent(StoreGoodsMoreDetailsActivity.this, StorePersonActivity.class)
							.putExtra("shopId", mGoods.optJSONObject("shop").optString("id")));
				}
			}
		});
		// message 16 from the add-to-cart pop-up: number, colour, size, price, goods id[, properties]
		EventManager.getInstance().setHandlerListenner(mCarHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any other message code is ignored.
				if (msg.what != 16) {
					return;
				}
				// The casts rely on the exact order and types of the elements; a sender that
				// changes them makes this throw ClassCastException.
				Object[] objs = (Object[]) msg.obj;
				showDialogCustom(1001);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ShoppingCarSaveShoppingCar,
						DataLoader.getInstance().setsaveShoppingCarTypeParams((Integer) objs[0], (String) objs[1], (String) objs[2],
								(String) objs[3], (String) objs[4], false, objs.length > 5 ? (String) objs[5] : ""),
						StoreGoodsMoreDetailsActivity.this);
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The extra is named shopId, but on this screen it carries the goods id, which is sent as
		// "id".
		params.put("id", getIntent().getStringExtra("shopId"));
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GoodsGetGoods, params, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the cart or the login screen shows the current
		// count.
		showCarNum();
	}

	private void showCarNum() {
		// Reads the count saved locally after each cart save. The badge is hidden when logged out
		// or when the count is 0; a count of 3 while logged in shows "3".
		int count = SharedPreferenceHandler.getShopcarNum(this);
		TextView badge = (TextView) findViewById(R.id.tv_shopcar_num);
		badge.setVisibility(DataLoader.getInstance().isLogin() && count != 0 ? View.VISIBLE : View.GONE);
		badge.setText("" + count);
	}

	// the cart needs a login; goods out of stock can't be added
	private void showCarPopup() {
		if (mGoods == null) {
			return;
		}
		if (!DataLoader.getInstance().isLogin()) {
			UIHelper.presentLoginActivity(this);
			return;
		}
		// optInt gives 0 when "inventory" is missing, so goods without a stock field count as sold
		// out.
		if (mGoods.optInt("inventory") <= 0) {
			Toast.makeText(this, R.string.life_goods_sold_out, Toast.LENGTH_SHORT).show();
			return;
		}
		if (mPopupWindow == null) {
			mPopupWindow = new StorePopupWindowToShopCar(this);
		}
		// The price is passed with two decimals (12.5 becomes "12.50"). The last argument is
		// "isNewClasses" only when a non-empty properties array exists.
		JSONArray properties = mGoods.optJSONArray("properties");
		mPopupWindow.changeData(split(mGoods.optString("colour")), split(mGoods.optString("spec")), mGoods.optString("image"),
				new DecimalFormat("0.00").format(mGoods.optDouble("price")), mGoods.optString("id"), mGoods.optInt("inventory"),
				properties, properties != null && properties.length() > 0 ? "isNewClasses" : "");
		mPopupWindow.showAtLocation((View) findViewById(R.id.details_store_car), Gravity.BOTTOM, 0, 0);
	}

	/** "a,b" as a list; null when empty, which hides that choice in the pop-up. */
	private List<String> split(String values) {
		// "red,blue" becomes [red, blue]. optString yields "" for a missing key, so a missing
		// field also gives null. String.split drops trailing empty entries. The ArrayList copy
		// makes the list resizable, which the fixed-size Arrays.asList view is not.
		return values == null || values.length() == 0 ? null : new ArrayList<String>(Arrays.asList(values.split(",")));
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// A failure arrives as an Error; only its message is shown, and mGoods and the views stay
		// as they were.
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!(result instanceof JSONObject)) {
			return;
		}
		switch (type) {
		case TaskOrMethod_GoodsGetGoods:
			// If the answer has no "item", mGoods becomes null and the cart and shop buttons stop
			// working again.
			mGoods = ((JSONObject) result).optJSONObject("item");
			if (mGoods == null) {
				return;
			}
			// The "money" value appears as a second price only when it is above "price": money 30
			// with price 25 shows it, while equal or missing values leave the field blank.
			DecimalFormat format = new DecimalFormat("0.00");
			ImageLoader.getInstance().displayImage(mGoods.optString("image"), (ImageView) findViewById(R.id.details_goods),
					ImageLoaderConfigs.displayImageOptionsBg);
			((TextView) findViewById(R.id.goods_name)).setText(mGoods.optString("name"));
			((TextView) findViewById(R.id.goods_price)).setText(getString(R.string.money_sigh) + format.format(mGoods.optDouble("price")));
			((TextView) findViewById(R.id.store_price)).setText(mGoods.optDouble("money", 0) > mGoods.optDouble("price", 0)
					? getString(R.string.money_sigh) + format.format(mGoods.optDouble("money")) : "");
			((TextView) findViewById(R.id.details_goods_count)).setText(getString(R.string.goods_already_sold) + mGoods.optInt("sales")
					+ "  " + getString(R.string.goods_inventory) + mGoods.optInt("inventory"));
			((TextView) findViewById(R.id.goods_detailed)).setText(mGoods.optString("content"));
			// The shop block is optional; without it the shop name and image keep their layout
			// defaults.
			JSONObject shop = mGoods.optJSONObject("shop");
			if (shop != null) {
				((TextView) findViewById(R.id.shop_name)).setText(shop.optString("name"));
				ImageLoader.getInstance().displayImage(shop.optString("image"), (ImageView) findViewById(R.id.shop_img),
						ImageLoaderConfigs.displayImageOptionsBg);
			}
			break;
		case TaskOrMethod_ShoppingCarSaveShoppingCar:
			// the server answers the new number of cart lines
			int count = ((JSONObject) result).optInt("count");
			// Saved so that showCarNum reads the new value; the same count is also sent as message
			// 3 through NewPhaseMessageManager.
			SharedPreferenceHandler.saveShopcarNum(this, count);
			NewPhaseMessageManager.getInstance().sendMessage(3, count);
			Toast.makeText(this, R.string.life_add_car_success, Toast.LENGTH_SHORT).show();
			showCarNum();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops EventManager from holding this activity's handler once the screen is gone.
		EventManager.getInstance().removeHandlerListenner(mCarHandler);
		((PlatformApp) getApplication()).removeActivityStore(this);
	}
}
