/*
 * Home page header that inflates a layout holding a banner and a service module. The service
 * module is hidden at creation, and the banner height is taken from
 * Utils.realUnlinkageBannerHeight. setBannerList passes the list to the banner and shows it only
 * when the list is non-empty.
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

import org.json.JSONArray;
import org.json.JSONObject;

//	首页view
public class HomePageHeaderView extends FrameLayout {
	//	画布
	ViewGroup mGroupView;
	//	轮播图
	BannerView mBannerView;
	//	生活服务
	HomepageServiceModuleView mServiceView;
	Context mContext;
	
	public HomePageHeaderView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		// With this view as root, the layout is attached here and the root itself is returned, so
		// mGroupView refers to this view.
		mGroupView = (ViewGroup) ViewGroup.inflate(context, R.layout.unlinkage_homepage_headerview, this);
		mBannerView = (BannerView) mGroupView.findViewById(R.id.banner);
		mServiceView = (HomepageServiceModuleView) mGroupView.findViewById(R.id.service);

		// Hidden from the start; setServiceList passes data on but never changes this visibility.
		mServiceView.setVisibility(View.GONE);

		mBannerView.setType(0);
		
		// The cast requires the banner's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mBannerView.getLayoutParams();
		layoutParams.height =	Utils.realUnlinkageBannerHeight(context);
		
		mBannerView.setLayoutParams(layoutParams);
	}
	
	public void setBannerList(JSONArray array){
		if(mBannerView != null){

			// The data is handed over even when null or empty, and only then is visibility chosen
			// from the array length.
			mBannerView.setData(array);
			if(array != null && array.length() != 0){

				Utils.setViewStatus(mBannerView, View.VISIBLE);
			}else {

				Utils.setViewStatus(mBannerView, View.GONE);
			}
			
		}
	}
	
	public void setServiceList(JSONArray array, JSONObject jsonObject){
		if(mServiceView != null){
			mServiceView.setData(array, jsonObject);
		}
	}
	
	public BannerView getBannerView(){
		return mBannerView;
	}

	public HomePageHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
}
