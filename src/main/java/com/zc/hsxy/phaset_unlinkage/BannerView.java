/*
 * Shows banner images as an endlessly cycling, auto-scrolling gallery with a page indicator, and
 * opens the matching target when a banner is tapped. setData stores the JSON array, sizes the
 * indicator, jumps the gallery deep into a huge virtual range and starts auto scrolling. The
 * adapter and both listeners then fold each gallery position back onto a real index with modulo.
 * mType, set through setType, picks both the cell height and how a tap is handled, so it should be
 * set before data arrives.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.model.DataLoader;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.AutoGallery;
import com.util.ContentAdapter;
import com.util.PageGuide;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.store.StoreDetailActivity;
import com.zc.hsxy.store.StoreGoodsMoreDetailsActivity;
import com.zc.hsxy.store.StorePersonActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerView extends FrameLayout {
	
	public final static int Type_HomePage = 0;
	public final static int Type_Life = 1;
	public final static int Type_Schoolmate = 2;

	/**
	 * Read when a cell is first inflated and on every click; cells inflated earlier keep the
	 * height chosen for the type in force at that moment.
	 */
	int mType = Type_HomePage;
	
	Context mContext;
	
	JSONArray mBannerList;
	
	ViewGroup mGroupView;
	
	PageGuide mPageGuide;
	
	ContentAdapter mGalleryAdapter;
	
	AutoGallery mGallery;

	public BannerView(Context context) {
		super(context);
		
		initView(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		mGroupView = (ViewGroup) ViewGroup.inflate(context, R.layout.headerview_newphase_headline, this);
		
		initBannerView();
	}
	
	public void setType(int type){
		mType = type;
	}
	
	private void initBannerView(){
		mPageGuide = (PageGuide) mGroupView.findViewById(R.id.pageguide);
		mPageGuide.setRes(R.drawable.bg_newphase_banner_pageguide_p, R.drawable.bg_newphase_banner_pageguide_n);
		
		mGallery = (AutoGallery) mGroupView.findViewById(R.id.gallery);
		mGallery.setAdapter(mGalleryAdapter = new ContentAdapter() {

			// A null or empty list gives no cells and a single banner gives exactly one, so it
			// cannot be swiped. Two or more report Integer.MAX_VALUE so the gallery seems endless.
			@Override
			public int getCount() {
				if(mBannerList == null || mBannerList.length() ==0)
					return 0;
				return mBannerList.length() == 1?1:Integer.MAX_VALUE;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Height is set only on new cells; recycled cells keep the layout params they were
				// created with.
				if(convertView == null){
					convertView = View.inflate(mContext, R.layout.listcell_myschoolyard_headercell, null);
					switch (mType) {
					case Type_HomePage:
					case Type_Schoolmate:
						convertView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, Utils.realUnlinkageBannerHeight(mContext)));
						break;
					case Type_Life:
						convertView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, Utils.realUnlinkageLifeBannerHeight(mContext)));
						break;

					default:
						break;
					}
					
					
				}
				
				// Maps the virtual position onto a real banner, e.g. position 7 with 3 banners
				// gives 7 % 3 = 1. With one banner getCount is 1, so position is already 0.
				int mPosition = position;
				if(mBannerList.length() > 1){
					if(position >= mBannerList.length()){
						mPosition = position % mBannerList.length();
					}else{
						mPosition = position;
					}
				}
				
				JSONObject obj = mBannerList.optJSONObject(mPosition);
				if(obj != null){
					ImageLoader.getInstance().displayImage(obj.optString("image"), (ImageView)convertView.findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsBg);
				}
				
				return convertView;
			}
		});
		
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same modulo mapping as getView, so the indicator dot follows the real banner
				// index.
				if(mBannerList == null || mBannerList.length() == 0)
					return;
				if(mBannerList.length() > 1){
					if(position >= mBannerList.length()){
						position = position % mBannerList.length();
					}
				}
				
				if(mPageGuide != null){
					mPageGuide.setSelect(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mBannerList == null || mBannerList.length() == 0)
					return;
				int mPosition = position;
				if(mBannerList.length() > 1){
					if(position >= mBannerList.length()){
						mPosition = position % mBannerList.length();
					}else{
						mPosition = position;
					}
				}
				
				JSONObject obj = mBannerList.optJSONObject(mPosition);
				if(obj == null)
					return;
				
				// Home and schoolmate banners go through DataLoader.openResource with the item's
				// ownerResource code, 0 if absent; life banners build their own Intent from the
				// item's type field.
				switch (mType) {
				case Type_HomePage:
				case Type_Schoolmate:
					DataLoader.getInstance().openResource(mContext, obj.optInt("ownerResource", 0), obj);
					break;
				case Type_Life:{
					Intent intent = null;
					switch (obj.optInt("type")) {
					case 0:{//商品
						intent = new Intent(mContext, StoreDetailActivity.class);
						intent.putExtra("nativeCode",obj.optInt("nativeCode"));
						intent.putExtra("storeGoods",1);
						// mMoreType is only set by the two-argument setData, so life banners are
						// meant to be loaded through that overload.
						intent.putExtra("Data",mMoreType.toString());
						break;
					}
					case 1:{//品牌
						intent = new Intent(mContext, StorePersonActivity.class);
						intent.putExtra("shopId", obj.optString("nativeCode"));
						break;
					}
					case 2:{//专题
						intent = new Intent(mContext, StoreGoodsMoreDetailsActivity.class);
						intent.putExtra("shopId", obj.optString("nativeCode"));
						break;
					}
					case 3:{//外部链接
						intent = new Intent(mContext, WebViewActivity.class);
						intent.putExtra("url",obj.optString("targetUrl"));
						break;
					}
						
					default:
						break;
					}
						
					// An unknown type leaves intent null, so the tap does nothing.
					if(intent != null)	mContext.startActivity(intent);
					break;
				}
				default:
					break;
				}
			}
		});
	}
	
	public void setData(JSONArray list){
		mBannerList = list;
		// A null or empty list skips the gallery setup but still notifies the adapter, which then
		// reports zero cells.
		if(list != null && list.length() > 0){
			mPageGuide.setParams(mBannerList.length(), Utils.dipToPixels(mContext, 11), Utils.dipToPixels(mContext, 3));
			if(list.length() == 1){
				mGallery.setSelection(0);
			}else{
				// The start position leaves room to swipe backwards and is a multiple of the
				// length, so it maps to banner 0; e.g. 4 banners start at 4,000,000, and 4,000,000
				// % 4 = 0.
				mGallery.setSelection(mBannerList.length() * 1000000);
			}
			
			mGallery.setLength(mBannerList.length());
			
			mGallery.setDuration(4000);
			mGallery.setAutoScroll();
		}
		
		onNotify();
	}
	
	private JSONArray mMoreType;
	/**
	 * Same as setData(JSONArray) but also keeps moreType, which a goods tap on a life banner sends
	 * as the "Data" extra.
	 */
	public void setData(JSONArray list, JSONArray moreType){
		mBannerList = list;
		mMoreType = moreType;
		if(list != null && list.length() > 0){
			mPageGuide.setParams(mBannerList.length(), Utils.dipToPixels(mContext, 11), Utils.dipToPixels(mContext, 3));
			if(list.length() == 1){
				mGallery.setSelection(0);
			}else{
				mGallery.setSelection(mBannerList.length() * 1000000);
			}
			mGallery.setLength(mBannerList.length());
			mGallery.setDuration(4000);
			mGallery.setAutoScroll();
		}

		onNotify();
	}

	

	/**
	 * mGalleryAdapter is created during construction, so after that this always redraws the
	 * gallery cells from mBannerList.
	 */
	public void onNotify(){
		if(mGalleryAdapter != null)
			mGalleryAdapter.notifyDataSetChanged();
	}
}
