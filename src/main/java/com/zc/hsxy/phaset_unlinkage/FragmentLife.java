/*
 * Life tab showing a store home page. One request fetches banners, recommendations, group buying,
 * second-hand items, shops, modules and goods, and all of it is shown in a single header view
 * above the list. Pull-to-refresh or refreshEasyBuyAndUseMarket reloads everything, with no
 * paging. The response's cart count is saved to shared preferences, and setShopCarNum reads it
 * back for the top bar badge, both after a load and on resume. The top bar search and cart buttons
 * are routed through onClick.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.UIHelper;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.BaseFragment;
import com.zc.hsxy.R;
import com.zc.hsxy.store.StoreSearchActivity;
import com.zc.hsxy.store.StoreShoppingCarActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentLife extends BaseFragment implements View.OnClickListener{

	JSONArray mBannerList, mGoodsType;

	private JSONArray mCustomGoodsList;

	JSONArray mModuleList, mGroupBuyingList,  mSecondHandList;

	private JSONArray mHotShopList;
	
	private JSONObject mRecommendType;
	
	JSONObject mDataObj;

	JSONArray mGoodsList, mShopList;

	LifeHeaderView mLifeHeaderView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_unlinkage_life);
		View v = mMainLayout.findViewById(R.id.group_topbar);
		// Both top bar buttons share this fragment's onClick, which dispatches on the view id.
		v.findViewById(R.id.group_shopcar_num).setOnClickListener(this);
		v.findViewById(R.id.group_shop_search).setOnClickListener(this);

		initListView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setShopCarNum();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.group_shop_search:
			startActivity(new Intent(mActivity, StoreSearchActivity.class));
			break;
		case R.id.group_shopcar_num:
			// Opening the cart needs a logged-in user; otherwise the login screen is shown.
			if(DataLoader.getInstance().isLogin())
				startActivity(new Intent(mActivity, StoreShoppingCarActivity.class));
			else
				UIHelper.presentLoginActivity(mActivity);
			
			break;
		default:
			break;
		}

	}

	private void initListView() {
		mListView = (PullToRefreshListView) mMainLayout
				.findViewById(R.id.pullto_listview);
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						DataLoader
								.getInstance()
								.startTaskForResult(
										TaskType.TaskOrMethod_MallHomeHome,
										null, FragmentLife.this);
					}
				});
		mLifeHeaderView = new LifeHeaderView(mActivity);
		mLifeHeaderView.setVisibility(View.GONE);
		mListView.addHeaderView(mLifeHeaderView);
		// The header carries all of the tab's content; the adapter here is a plain ContentAdapter
		// with no data set.
		mListView.setAdapter(new ContentAdapter());
		// Load-more stays off, since the store home request takes no page parameters.
		mListView.setRemoreable(false);
		mListView.startRefresh();
	}
	
	/**
	 * The badge appears only when a user is logged in and the stored count is not 0, so a count of
	 * 0 hides it. Failures to find or cast the badge view are caught and logged.
	 */
	private void setShopCarNum(){
		if(mMainLayout != null){
			if(DataLoader.getInstance().isLogin() && SharedPreferenceHandler.getShopcarNum(mActivity) != 0){
				try {
					mMainLayout.findViewById(R.id.tv_shopcar_num).setVisibility(View.VISIBLE);
					((TextView)mMainLayout.findViewById(R.id.tv_shopcar_num)).setText("" + SharedPreferenceHandler.getShopcarNum(mActivity));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					mMainLayout.findViewById(R.id.tv_shopcar_num).setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lets other code trigger the same reload as a pull-to-refresh.
	 */
	public void refreshEasyBuyAndUseMarket() {
		mListView.startRefresh();
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (mListView != null)
			mListView.complete();
		removeDialogCustom();
		// An Exception, Error or String result is shown as a toast and stops here, leaving the
		// previously loaded content in place.
		if (result != null) {
			try {
				if (result instanceof Exception){
					Toast.makeText(mActivity, ((Exception) result).getMessage(), 0).show();
					return;
				}
				if (result instanceof Error) {
					Toast.makeText(mActivity, ((Error) result).getMessage(), 0).show();
					return;
				}
				if (result instanceof String) {
					Toast.makeText(mActivity, (String) result, 0).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (type == TaskType.TaskOrMethod_MallHomeHome) {
				if (mLifeHeaderView != null)
					mLifeHeaderView.setVisibility(View.VISIBLE);
				if (result instanceof JSONObject) {
					mDataObj = (JSONObject) result;
					// The count must be saved before setShopCarNum below, which reads it back from
					// shared preferences. The same count, 0 if missing, is also sent to
					// NewPhaseMessageManager under the code 3.
					SharedPreferenceHandler.saveShopcarNum(mActivity, mDataObj.optInt("count",0));
					NewPhaseMessageManager.getInstance().sendMessage(3, mDataObj.optInt("count", 0));
					// Each section is overwritten only when its key is present, so a response
					// lacking a key keeps that section's earlier data.
					if (mDataObj.has("banner"))
						mBannerList = mDataObj.optJSONArray("banner");
					
					if(mDataObj.has("recommendType")){
						mRecommendType = mDataObj.optJSONObject("recommendType");
					}
					
					if (mDataObj.has("HotShopList"))
						mHotShopList = mDataObj.optJSONArray("HotShopList");

					if (mDataObj.has("groupBuying"))
						mGroupBuyingList = mDataObj.optJSONArray("groupBuying");

					if (mDataObj.has("secondHand"))
						mSecondHandList = mDataObj.optJSONArray("secondHand");

					if (mDataObj.has("module"))
						mModuleList = mDataObj.optJSONArray("module");

					if (mDataObj.has("shopList"))
						mShopList = mDataObj.optJSONArray("shopList");

					if (mDataObj.has("goodsList"))
						mGoodsList = mDataObj.optJSONArray("goodsList");
					
					if(mDataObj.has("goodsType")){
						mGoodsType = mDataObj.optJSONArray("goodsType");
					}
					
					if(mDataObj.has("CustomGoodsList")){
						mCustomGoodsList = mDataObj.optJSONArray("CustomGoodsList");
					}
				}
				
				setShopCarNum();
				LifeHeaderView liftHeaderView = mLifeHeaderView;
				if (liftHeaderView != null) {
					// goodsType is passed to the banner, recommendation and module-type setters as
					// well.
					liftHeaderView.setBannerList(mBannerList,mGoodsType);
					liftHeaderView.setRecommendType(mRecommendType,mGoodsType);
					liftHeaderView.setGroupBuyingList(mGroupBuyingList);
					liftHeaderView.setCustomGoodsView(mCustomGoodsList,mDataObj.optString("CustomTypeName"));
					liftHeaderView.setHotShopList(mHotShopList);
					liftHeaderView.setSecondHandList(mSecondHandList);
					liftHeaderView.setLifeShopList(mShopList);
					liftHeaderView.setModuleViewTypeData(mGoodsType);
					liftHeaderView.setModuleViewData(mModuleList);
					liftHeaderView.setGoodsList(mGoodsList);
				}
				// Notifying the adapter lets the list redraw after the header's contents change;
				// errors here are only logged.
				try {
					if (mListView != null && mListView.getAdapter() != null)
						((ContentAdapter) mListView.getAdapter())
								.notifyDataSetChanged();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
