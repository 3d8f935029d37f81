/*
 * Shows one paged list whose adapter depends on the selected tab. Tabs 0 and 1 use the inline
 * goods adapter over mDataList, and tab 2 uses the recruit adapter fed by converting mDataList to
 * entities. Refresh loads page 1, load-more asks for the next page, and taskFinished replaces or
 * appends rows and turns load-more on or off.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.priledor.PullToRefreshListView;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.adapter.RecruitServiceAdapter;
import com.zc.hsxy.entity.RecruitServiceEntity;
import com.zc.hsxy.view.SecondHandandLostItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The second-hand market: tabs for second-hand goods, lost and found, and recruitment, each a paged
 * list (SecondHandSerach with no key word); the search icon opens SecondHandSearchActivity for the
 * tab shown (nativeCode 1, 2, 3).
 */
public class SecondHandandLostActivity extends BaseActivity {
	/**
	 * Used as the page size for each request and as the end-of-paging test: a page with fewer rows
	 * than this ends paging.
	 */
	private static final int PageSize = 20;
	private PullToRefreshListView mListView;
	private ContentAdapter mGoodsAdapter;
	private RecruitServiceAdapter mRecruitAdapter;
	private JSONArray mDataList = new JSONArray();
	private int mTab = 0;	// 0 second-hand, 1 lost and found, 2 recruitment
	/**
	 * mPageNo is the last page that arrived and mLoadingPage the one requested; they differ only
	 * while a request is out.
	 */
	private int mPageNo = 1, mLoadingPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_handand_lost);
		setTitleText(R.string.secondary_market);
		mListView = (PullToRefreshListView) findViewById(R.id.life_shl_list);
		mGoodsAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mDataList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused only when it is already a SecondHandandLostItem;
				// otherwise a new one is built.
				SecondHandandLostItem item = convertView instanceof SecondHandandLostItem ? (SecondHandandLostItem) convertView
						: new SecondHandandLostItem(SecondHandandLostActivity.this);
				JSONObject obj = mDataList.optJSONObject(position);
				JSONArray images = obj.optJSONArray("images");
				// Shows the first picture's path, or an empty path when the post has no images.
				ImageLoader.getInstance().displayImage(images != null && images.length() > 0 ? images.optJSONObject(0).optString("path") : "",
						item.shlImage, ImageLoaderConfigs.displayImageOptionsBg);
				item.shlTitle.setText(obj.optString("name"));
				item.shlContent.setText(obj.optString("content"));
				item.shlPrice.setText(obj.optString("price"));
				// lost-and-found posts have no price
				item.shlPriceLayout.findViewById(R.id.textView3).setVisibility(mTab == 0 ? View.VISIBLE : View.GONE);
				// INVISIBLE keeps the price's space in the row, while the label beside it is
				// removed with GONE.
				item.shlPrice.setVisibility(mTab == 0 ? View.VISIBLE : View.INVISIBLE);
				item.shlDate.setText(Utils.getAlmostTime(obj.optLong("createDate")));
				item.shlViewNum.setText(obj.optInt("pageView") + getString(R.string.second_hand_search_tv_person));
				item.shlGoing.setVisibility(obj.optInt("status") == 1 ? View.VISIBLE : View.GONE);
				return item;
			}
		};
		mRecruitAdapter = new RecruitServiceAdapter(this, false, false, false);
		mListView.setAdapter(mGoodsAdapter);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load(1);
			}
		});
		mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {
			@Override
			public void onRemore() {
				load(mPageNo + 1);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header views count in the tapped position, so they are subtracted. A tap that
				// maps to no row is ignored.
				JSONObject obj = mDataList.optJSONObject(position - mListView.getHeaderViewsCount());
				if (obj == null) {
					return;
				}
				if (mTab == 2) {
					startActivity(new Intent(SecondHandandLostActivity.this, PublishRecruitDetailsActivity.class).putExtra("id", obj.optString("id")));
				} else {
					// nativeCode is the tab plus one, so the details screen gets 1 for second-hand
					// and 2 for lost and found.
					startActivity(new Intent(SecondHandandLostActivity.this, SecondHandandLostDetailsActivity.class)
							.putExtra("goodsid", obj.optString("id")).putExtra("nativeCode", mTab + 1));
				}
			}
		});
		final LinearLayout tabs = (LinearLayout) findViewById(R.id.life_shl_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			final int tab = i;
			tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tab is set before the colours are redrawn and the adapter is chosen. The
					// old rows are dropped so the new adapter does not draw the previous tab's
					// data before the refresh answers.
					mTab = tab;
					showTabs(tabs);
					mDataList = new JSONArray();
					mListView.setAdapter(mTab == 2 ? mRecruitAdapter : mGoodsAdapter);
					mListView.startRefresh();
				}
			});
		}
		// Colours the tabs once for the start tab 0, since no click has happened yet.
		showTabs(tabs);
		findViewById(R.id.secondhand_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SecondHandandLostActivity.this, SecondHandSearchActivity.class).putExtra("nativeCode", mTab + 1));
			}
		});
		mListView.startRefresh();
	}

	private void showTabs(LinearLayout tabs) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((android.widget.TextView) tabs.getChildAt(i)).setTextColor(i == mTab ? getResources().getColor(R.color.title_background)
					: Color.parseColor("#333333"));
		}
	}

	// resource type 17 with type 1 / 2 is second-hand / lost and found, 21 is recruitment
	private void load(int pageNo) {
		// For example, tab 1 sends resource type 17 with type 2, and tab 2 sends 21 with an empty
		// type. The key word is always empty here.
		mLoadingPage = pageNo;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SecondHandSerach, DataLoader.getInstance().getSecondHandSearch("",
				pageNo, PageSize, mTab == 2 ? "21" : "17", mTab == 2 ? "" : String.valueOf(mTab + 1)), this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		mListView.complete();
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (type == TaskType.TaskOrMethod_SecondHandSerach && result instanceof JSONObject) {
			// the rows are the "items" of the first element of "items"
			JSONArray pages = ((JSONObject) result).optJSONArray("items");
			JSONArray items = pages != null && pages.optJSONObject(0) != null && pages.optJSONObject(0).optJSONArray("items") != null
					? pages.optJSONObject(0).optJSONArray("items") : new JSONArray();
			// mPageNo moves to the requested page only on success. After a failed load-more from
			// page 1, the next load-more asks for page 2 again.
			mPageNo = mLoadingPage;
			// Page 1 replaces the rows, and later pages are appended.
			mDataList = mPageNo == 1 ? items : DataLoader.getInstance().joinJSONArray(mDataList, items);
			// For example, 20 rows back keep load-more on, while 13 rows turn it off.
			mListView.setRemoreable(items.length() >= PageSize);
			if (mTab == 2) {
				// The recruit adapter takes entities, so all rows loaded so far are converted
				// again with Gson on each result.
				List<RecruitServiceEntity.RecruitItemsEntity> list = new Gson().fromJson(mDataList.toString(),
						new TypeToken<List<RecruitServiceEntity.RecruitItemsEntity>>() {
						}.getType());
				mRecruitAdapter.setData(list);
			} else {
				mGoodsAdapter.notifyDataSetChanged();
			}
		}
	}
}
