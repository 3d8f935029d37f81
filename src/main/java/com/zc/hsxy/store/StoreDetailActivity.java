/*
 * Shows a paged goods list in a pull-to-refresh view: a pull loads page 1, and load-more asks for
 * the page after mPageNo. initData runs before startRefresh, so the type id and tabs are set
 * before any load builds its filter through getGoodsParams. loadGoods records the requested page
 * in mLoadingPage. taskFinished uses it to replace or append, then enables load-more only when a
 * full page came back. A tab tap sets a new type id, recolours the tabs and restarts the refresh.
 */
package com.zc.hsxy.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.priledor.PullToRefreshListView;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Goods of one goods type (extras: nativeCode, or parentType with RecommendType; "Data" the type
 * list shown as tabs), paged from GoodsListGoods. Subclasses change the filter in getParams.
 */
public class StoreDetailActivity extends BaseActivity {
	/**
	 * Sent with each request, and also the full-page mark: a reply with fewer items than this is
	 * treated as the last page.
	 */
	protected static final int PageSize = 20;
	protected PullToRefreshListView mListView;
	protected CustomGoodsAdapter mAdapter;
	protected JSONArray mGoodsList = new JSONArray();
	/**
	 * The last page whose reply was applied; load-more asks for mPageNo + 1.
	 */
	protected int mPageNo = 1;
	/**
	 * The page of the latest request, copied into mPageNo when a reply arrives.
	 */
	private int mLoadingPage = 1;
	/**
	 * The type filter as a string. Without RecommendType it comes from the nativeCode extra.
	 */
	private String mTypeId;
	private JSONArray mTypeList;
	// a goods row opens the goods page
	protected CustomGoodsAdapter.itemOnclickListener mItemClick = new CustomGoodsAdapter.itemOnclickListener() {
		@Override
		public void onItemClick(View view, int position) {
			JSONObject goods = mGoodsList.optJSONObject(position);
			if (goods != null) {
				// The goods' "id" travels under the extra key "shopId".
				startActivity(new Intent(StoreDetailActivity.this, StoreGoodsMoreDetailsActivity.class).putExtra("shopId", goods.optString("id")));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		setContentView(R.layout.store_details);
		mListView = (PullToRefreshListView) findViewById(R.id.store_detail);
		// Each later list is handed to the adapter again through setData, not only at creation.
		mListView.setAdapter(mAdapter = new CustomGoodsAdapter(mGoodsList, this));
		mAdapter.setData(mGoodsList, "goods");
		mAdapter.setOnitemClickListener(mItemClick);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadGoods(1);
			}
		});
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				loadGoods(mPageNo + 1);
			}
		});
		// initData comes before startRefresh, so an overriding initData can set the title and
		// filter before any load.
		initData();
		mListView.startRefresh();
	}

	/** Reads the type to show and builds the type tabs. */
	protected void initData() {
		if (getIntent().getBooleanExtra("RecommendType", false)) {
			mTypeId = getIntent().getStringExtra("parentType");
		} else {
			// A missing nativeCode gives "0".
			mTypeId = String.valueOf(getIntent().getIntExtra("nativeCode", 0));
		}
		setTitleText(Utils.isTextEmpty(getIntent().getStringExtra("parentName")) ? "" : getIntent().getStringExtra("parentName"));
		// A missing or unparsable "Data" string leaves the type list empty, which also hides the
		// tab area below.
		try {
			mTypeList = new JSONArray(getIntent().getStringExtra("Data"));
		} catch (Exception e) {
			mTypeList = new JSONArray();
		}
		LinearLayout tabs = (LinearLayout) findViewById(R.id.store_childs);
		for (int i = 0; i < mTypeList.length(); i++) {
			final JSONObject type = mTypeList.optJSONObject(i);
			TextView tab = (TextView) View.inflate(this, R.layout.store_category_lefe_item, null);
			tab.setText(type.optString("name"));
			// The id is kept as the tab's tag, which showTabs and the click handler read back.
			tab.setTag(type.optString("id"));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTypeId = (String) v.getTag();
					setTitleText(type.optString("name"));
					showTabs();
					// Goods of the new type load from the start.
					mListView.startRefresh();
				}
			});
			tabs.addView(tab);
			// The title follows the tab whose id equals the starting type; if none matches, the
			// parentName title stays.
			if (type.optString("id").equals(mTypeId)) {
				setTitleText(type.optString("name"));
			}
		}
		// Shown only when there is at least one type.
		findViewById(R.id.store_detail_view).setVisibility(mTypeList.length() > 0 ? View.VISIBLE : View.GONE);
		showTabs();
	}

	private void showTabs() {
		LinearLayout tabs = (LinearLayout) findViewById(R.id.store_childs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			// Tags are compared with equals, so the highlighted tab is the one whose id string
			// equals mTypeId; a null mTypeId leaves every tab grey.
			tab.setTextColor(tab.getTag().equals(mTypeId) ? getResources().getColor(R.color.title_background) : Color.parseColor("#333333"));
		}
	}

	/** The GoodsListGoods filter of this screen. */
	protected HashMap<String, Object> getGoodsParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("typeId", mTypeId);
		return params;
	}

	protected void loadGoods(int pageNo) {
		HashMap<String, Object> params = getGoodsParams();
		// Kept so taskFinished knows whether the reply is page 1 or a later page.
		mLoadingPage = pageNo;
		params.put("pageNo", pageNo);
		params.put("pageSize", PageSize);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GoodsListGoods, params, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// complete runs before the error check, so the refresh or load-more indicator also stops
		// on failure.
		mListView.complete();
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (type == TaskType.TaskOrMethod_GoodsListGoods && result instanceof JSONObject) {
			JSONObject obj = (JSONObject) result;
			JSONArray items = obj.optJSONArray("items") == null ? new JSONArray() : obj.optJSONArray("items");
			// page 1 replaces the list, later pages are appended
			mPageNo = mLoadingPage;
			mGoodsList = mPageNo == 1 ? items : DataLoader.getInstance().joinJSONArray(mGoodsList, items);
			mAdapter.setData(mGoodsList, "goods");
			mAdapter.notifyDataSetChanged();
			// With 20 rows shown, a page-2 reply of 7 items gives 27 rows and turns load-more off,
			// since 7 < 20; a full reply of 20 keeps it on.
			mListView.setRemoreable(items.length() >= PageSize);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((PlatformApp) getApplication()).removeActivityStore(this);
	}
}
