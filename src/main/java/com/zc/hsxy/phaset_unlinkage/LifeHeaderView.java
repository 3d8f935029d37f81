/*
 * Builds a header view by inflating one layout that holds a banner and several content sections,
 * then lets callers feed each section a JSON payload through its own setter. Every section except
 * the banner is set GONE in initView. Each setter shows its section only when the data is
 * non-empty and hides it otherwise, so setters can run in any order or be repeated. The module
 * section opens pages on tap only after both setModuleViewData and setModuleViewTypeData have
 * supplied data.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.widget.HSStreetLikeView;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeHeaderView extends FrameLayout {
	
	Context mContext;
	ViewGroup mGroupView;
	BannerView mBannerView;
	LifeModuleView mLifeModuleView;
	private LifeShopListView mLifeShopListView;
	HSStreetLikeView mHSStreetLikeView;
	private LifeHotShopView mHotShopView;

	private HSStreetEasybuyView mHsStreetEasybuyView;	// 生活超值拼团
	private HSStreetEasybuyView mHsStreetSecondHandView;	// 生活二手市场
	private HSStreetEasybuyView mRecommendTypeView;	// 生活推荐分类
	private HSStreetEasybuyView mCustomGoodsView;	// 自定义商品
	
	public LifeHeaderView(Context context) {
		super(context);
		initView(context);
	}
	
	public LifeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		// With this view as root, inflate attaches the layout and returns the root, so mGroupView
		// is this view and every findViewById below searches the inflated children.
		mGroupView = (ViewGroup) ViewGroup.inflate(context, R.layout.unlinkage_life_headerview, this);
		
		/***** 设置banner图片 *****/
		mBannerView = (BannerView) mGroupView.findViewById(R.id.banner);
		mBannerView.setType(1);
		// The cast requires the banner's parent in the layout to be a LinearLayout; moving it into
		// another container type would throw ClassCastException here.
		LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) mBannerView.getLayoutParams();
		blp.height = Utils.realUnlinkageLifeBannerHeight(context);
		mBannerView.setLayoutParams(blp);
		
		mHotShopView = (LifeHotShopView) mGroupView.findViewById(R.id.lifeShopGuideView);
		// Each section starts GONE so an empty screen shows no blank blocks; only the matching
		// setter can make it visible again.
		Utils.setViewStatus(mHotShopView, View.GONE);

		mRecommendTypeView = (HSStreetEasybuyView) mGroupView.findViewById(R.id.recommendTypeView);	// 生活推荐分类
		Utils.setViewStatus(mRecommendTypeView, View.GONE);

		mHsStreetEasybuyView = (HSStreetEasybuyView) mGroupView.findViewById(R.id.easyBuy);	// 生活超值拼团
		Utils.setViewStatus(mHsStreetEasybuyView, View.GONE);

		mHsStreetSecondHandView = (HSStreetEasybuyView) mGroupView.findViewById(R.id.second_hand);	// 生活二手市场
		Utils.setViewStatus(mHsStreetSecondHandView, View.GONE);

		
		mLifeModuleView = (LifeModuleView) mGroupView.findViewById(R.id.module);
		Utils.setViewStatus(mLifeModuleView, View.GONE);
		
		mLifeShopListView = (LifeShopListView) mGroupView.findViewById(R.id.shoplist);
		Utils.setViewStatus(mLifeShopListView, View.GONE);
		
		mHSStreetLikeView = (HSStreetLikeView) mGroupView.findViewById(R.id.view_goodslist);
		Utils.setViewStatus(mHSStreetLikeView, View.GONE);

		mCustomGoodsView = (HSStreetEasybuyView) mGroupView.findViewById(R.id.customGoodsView);
		Utils.setViewStatus(mCustomGoodsView, View.GONE);
	}
	
	/***
	 * 设置banner数据，data为数据源
	 * @param data
	 * @param more
	 */
	public void setBannerList(JSONArray data, JSONArray more) {
		if (mBannerView != null) {
			// The banner receives the data even when it is null or empty, before its visibility is
			// decided.
			mBannerView.setData(data, more);
			if (data != null && data.length() != 0) {
				Utils.setViewStatus(mBannerView, View.VISIBLE);
			} else {
				Utils.setViewStatus(mBannerView, View.GONE);
			}
		}
	}

	public void setRecommendType(JSONObject recommendType, JSONArray more) {
		// A section appears only for an object whose "goods" key holds a non-empty array, yet the
		// whole object, not just the goods array, is handed to the view.
		if (recommendType == null || !recommendType.has("goods")) {
			Utils.setViewStatus(mRecommendTypeView, View.GONE);
			return;
		}
		JSONArray data = recommendType.optJSONArray("goods");
		if (data == null || data.length() == 0) {
			Utils.setViewStatus(mRecommendTypeView, View.GONE);
			return;
		}

		Utils.setViewStatus(mRecommendTypeView, View.VISIBLE);
		mRecommendTypeView.initRecommendTypeAndMoreType("recommendType", recommendType, more);
	}

	/***
	 * 生活商品自定义推荐
	 * @param data
	 * @param title
	 */
	public void setCustomGoodsView(JSONArray data, String title) {
		if (data == null || data.length() == 0) {
			Utils.setViewStatus(mCustomGoodsView, View.GONE);
			return;
		}

		Utils.setViewStatus(mCustomGoodsView, View.VISIBLE);
		// When Utils.isTextEmptyNull reports the title empty, a single space is passed as the
		// title instead.
		mCustomGoodsView.initCustomGoods(data, Utils.isTextEmptyNull(title) ? " " : title);
	}

	/***
	 * 超值拼团代码
	 * @param data
	 */
	public void setGroupBuyingList(JSONArray data) {
		if (data == null || data.length() == 0) {
			Utils.setViewStatus(mHsStreetEasybuyView, View.GONE);
			return;
		}

		Utils.setViewStatus(mHsStreetEasybuyView, View.VISIBLE);
		// The string key passed here differs from the one used for the second-hand section, though
		// both sections share the same view type.
		mHsStreetEasybuyView.initEasyBuyData("easybuy", data);
	}

	public void setSecondHandList(JSONArray data) {
		if (data == null || data.length() == 0) {
			Utils.setViewStatus(mHsStreetSecondHandView, View.GONE);
			return;
		}

		Utils.setViewStatus(mHsStreetSecondHandView, View.VISIBLE);
		mHsStreetSecondHandView.initSecondaryMarketData("secondaryMarket", data);
	}

	/***
	 * 设置商家列表
	 * @param data
	 */
	public void setLifeShopList(JSONArray data) {
		if (mLifeShopListView != null) {
			// Unlike the banner, the shop list only gets setData when there is something to show;
			// an empty array just hides it and keeps whatever it held.
			if (data == null || data.length() == 0) {
				Utils.setViewStatus(mLifeShopListView, View.GONE);
			}else {
				Utils.setViewStatus(mLifeShopListView, View.VISIBLE);
				mLifeShopListView.setData(data);
			}
		}
	}
	
	/***
	 * 设置banner下部分类的类别数据
	 * @param data
	 */
	public void setModuleViewTypeData(JSONArray data) {
		if (mLifeModuleView != null) {
			// Only stores the type list for later taps and never changes visibility;
			// LifeModuleView opens a page only when this list is non-empty at tap time.
			mLifeModuleView.setGoodsTypeList(data);
		}
	}
	
	/***
	 * 设置banner下部分类的数据
	 * @param data
	 */
	public void setModuleViewData(JSONArray data) {
		// Hiding happens here because LifeModuleView.setModuleList ignores empty lists and would
		// otherwise keep showing its previous images.
		if (data == null || data.length() == 0) {
			Utils.setViewStatus(mLifeModuleView, View.GONE);
			return;
		}
		Utils.setViewStatus(mLifeModuleView, View.VISIBLE);
		mLifeModuleView.setModuleList(data);
	}
	
	/***
	 * 设置猜你喜欢的商品列表数据
	 * @param data
	 */
	public void setGoodsList(JSONArray data) {
		if (data == null || data.length() == 0) {
			Utils.setViewStatus(mHSStreetLikeView, View.GONE);
			return;
		}
		Utils.setViewStatus(mHSStreetLikeView, View.VISIBLE);
		mHSStreetLikeView.setGoodsList(data);
	}

	public void setHotShopList(JSONArray data) {
		if (mHotShopView != null) {
			if (data == null || data.length() == 0) {
				Utils.setViewStatus(mHotShopView, View.GONE);
			}else {
				Utils.setViewStatus(mHotShopView, View.VISIBLE);
				mHotShopView.setData(data);
			}
		}
	}
}
