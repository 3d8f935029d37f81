/*
 * One search screen with two modes, chosen once by the isShop extra. Shop mode uses a
 * ContentAdapter whose rows come from StoreCategoryActivity.bindShop and opens
 * StorePersonActivity. Goods mode uses CustomGoodsAdapter and opens StoreGoodsMoreDetailsActivity.
 * Both the keyboard action and the button call search, which sends one request for a page of 100.
 * taskFinished replaces mResultList and refreshes whichever adapter exists.
 */
package com.zc.hsxy.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches the mall's goods (GoodsListGoods), or its shops with extra isShop (ShopListShop), by a
 * key word; a result opens the goods or shop page.
 */
public class StoreSearchActivity extends BaseActivity {
	/**
	 * Fixed in onCreate; it decides both the adapter and the task type.
	 */
	private boolean mIsShop;
	/**
	 * Replaced whole on each answer. The shop adapter reads this field on every call, so it sees
	 * each new array.
	 */
	private JSONArray mResultList = new JSONArray();
	private ListView mListView;
	/**
	 * Only one of the two adapters is set. taskFinished tells the mode from whether this one is
	 * null.
	 */
	private CustomGoodsAdapter mGoodsAdapter;
	private ContentAdapter mShopAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		setContentView(R.layout.store_search_activity);
		mIsShop = getIntent().getBooleanExtra("isShop", false);
		setTitleText(mIsShop ? R.string.life_search_shop : R.string.life_search_goods);
		mListView = (ListView) findViewById(R.id.search_listview);
		if (mIsShop) {
			mListView.setAdapter(mShopAdapter = new ContentAdapter() {
				@Override
				public int getCount() {
					return mResultList.length();
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					return StoreCategoryActivity.bindShop(StoreSearchActivity.this, convertView, mResultList.optJSONObject(position));
				}
			});
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					startActivity(new Intent(StoreSearchActivity.this, StorePersonActivity.class)
							.putExtra("shopId", mResultList.optJSONObject(position).optString("id")));
				}
			});
		} else {
			mListView.setAdapter(mGoodsAdapter = new CustomGoodsAdapter(mResultList, this));
			mGoodsAdapter.setData(mResultList, "goods");
			mGoodsAdapter.setOnitemClickListener(new CustomGoodsAdapter.itemOnclickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// The extra is named shopId, but it carries the goods id, as the goods page
					// expects.
					startActivity(new Intent(StoreSearchActivity.this, StoreGoodsMoreDetailsActivity.class)
							.putExtra("shopId", mResultList.optJSONObject(position).optString("id")));
				}
			});
		}
		((EditText) findViewById(R.id.store_search_edittext)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action starts a search; returning true consumes it.
				search();
				return true;
			}
		});
		findViewById(R.id.search_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	private void search() {
		String key = ((EditText) findViewById(R.id.store_search_edittext)).getText().toString().trim();
		// The key is trimmed first, so a key of only spaces is refused.
		if (Utils.isTextEmpty(key)) {
			Toast.makeText(this, R.string.life_search_key_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.removeSoftKeyboard(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("pageNo", 1);
		// Only the first 100 results are asked for.
		params.put("pageSize", 100);
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(mIsShop ? TaskType.TaskOrMethod_ShopListShop : TaskType.TaskOrMethod_GoodsListGoods,
				params, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (result instanceof JSONObject) {
			mResultList = ((JSONObject) result).optJSONArray("items") == null ? new JSONArray() : ((JSONObject) result).optJSONArray("items");
			// The "no result" view shows only when the list is empty.
			findViewById(R.id.search_result).setVisibility(mResultList.length() == 0 ? View.VISIBLE : View.GONE);
			if (mGoodsAdapter != null) {
				// The goods adapter is handed each new array through setData before it is
				// notified.
				mGoodsAdapter.setData(mResultList, "goods");
				mGoodsAdapter.notifyDataSetChanged();
			} else {
				mShopAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((PlatformApp) getApplication()).removeActivityStore(this);
	}
}
