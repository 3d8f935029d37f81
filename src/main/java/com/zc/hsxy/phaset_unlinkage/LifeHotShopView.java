/*
 * Shows a horizontally scrolling row of hot shops, a row of page dots, a "more" link and a fixed
 * title. setData rebuilds tiles and dots from a JSON array whose entries each carry a "shopId"
 * object with name, image, isBusiness and id. It sizes tiles so three fit across the screen and
 * creates one dot per started group of three. The scroll listener, set once in initView, swaps dot
 * drawables at the two ends of the row using the mShapPoint count that setData leaves behind.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset.deals.MyHorizontalScrollView;
import com.zc.hsxy.phaset.deals.ShopItemView;
import com.zc.hsxy.store.StoreHotListActivity;
import com.zc.hsxy.store.StorePersonActivity;

import org.json.JSONArray;

public class LifeHotShopView extends FrameLayout {
	private Context mContext;
	private ViewGroup mGroupView;
	private MyHorizontalScrollView myScrollView;
	private LinearLayout mContainer;
	private JSONArray mHotShopList;
	/**
	 * Number of dots, the ceiling of shop count divided by three; the scroll listener loops over
	 * this many children of shapContainer, so it must match the dots added in setData.
	 */
	private int mShapPoint;//有多少个点
	private LinearLayout shapContainer;
	public LifeHotShopView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public LifeHotShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView(){
		mGroupView = (ViewGroup) ViewGroup.inflate(mContext, R.layout.unlinkage_life_shop_guide, this);
		myScrollView = (MyHorizontalScrollView) mGroupView.findViewById(R.id.myScrollView);
		mContainer = (LinearLayout) mGroupView.findViewById(R.id.scroll_container);
		shapContainer = (LinearLayout) mGroupView.findViewById(R.id.shap_container);
		myScrollView.setScrollViewListener(new MyHorizontalScrollView.ScrollViewListener() {
			
			@Override
            public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                int scrollX = scrollView.getScrollX();
                int width = scrollView.getWidth();
                // Child 0 is the scrolling content, so the row is scrolled to its end exactly when
                // scrollX plus the visible width equals that child's measured width.
                int scrollViewMeasuredWidth = scrollView.getChildAt(0).getMeasuredWidth();
                // Only exact equality triggers; positions between the two ends leave the dot
                // drawables as they were.
                if(scrollX + width == scrollViewMeasuredWidth){
                	System.out.println("滑动到了底部 scrollX="+scrollX+"width="+width+ "scrollViewMeasuredHeight="+scrollViewMeasuredWidth);
                	System.out.println("滑动到了底部 new X="+x+"old X="+oldx+ "new Y="+y+"old Y="+oldy);
                	for (int i = 0; i < mShapPoint; i++) {
        				if (i == mShapPoint - 1) {
        					shapContainer.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_qiehuanyuan));
        				} else {
        					shapContainer.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_qiehuanyuan_p));
        				}
        			}
                } 
                // The left edge uses the callback's x rather than getScrollX; there the first dot
                // gets ico_qiehuanyuan and the rest get the _p drawable.
                if(x == 0){
                	for (int i = 0; i < mShapPoint; i++) {
        				if (i == 0) {
        					shapContainer.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_qiehuanyuan));
        				} else {
        					shapContainer.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_qiehuanyuan_p));
        				}
        			}
                }
            }
		});
		
		mGroupView.findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, StoreHotListActivity.class));
			}
		});

		((TextView) mGroupView.findViewById(R.id.tvTitle)).setText(mContext.getString(R.string.store_hot_shop));
	}
	
	public void setData(JSONArray data) {
		mHotShopList = data;
		// Clearing both containers first lets setData be called again without duplicating tiles or
		// dots.
		shapContainer.removeAllViews();
		mContainer.removeAllViews();
		mShapPoint = 1;
		// For 7 shops, 7 % 3 is 1, so 7 / 3 + 1 gives 3 dots; 6 shops give 2; an empty array gives
		// 0 dots.
		if (mHotShopList.length()%3 == 0) {//计算有多少个点
			mShapPoint = mHotShopList.length()/3;
		}else {
			mShapPoint = mHotShopList.length()/3+1;
		}
		for (int i = 0; i < mShapPoint; i++) {
			View view = new View(mContext);
			view.setTag(i);
			// The 30 by 30 size is replaced below by 12 by 12 pixels; dots after the first get a 5
			// pixel left margin and start with the _p drawable.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
			if (i > 0) {
				lp.leftMargin = 5;
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_qiehuanyuan_p));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_qiehuanyuan));
			}
			lp.height = 12;
			lp.width = 12;
			view.setLayoutParams(lp);
			shapContainer.addView(view);
		}
		// Three or fewer shops fit across one screen, so the dots are hidden.
		if (data.length() <= 3) {
			shapContainer.setVisibility(View.GONE);
		} else {
			shapContainer.setVisibility(View.VISIBLE);
		}
		// On a 1080 pixel screen where 40dp is 120 pixels, each tile is (1080 - 120) / 3 = 320
		// wide and 320 / 3 * 2 = 212 tall, using integer division.
		int widthImg = (Utils.getScreenWidth(mContext) - Utils.dipToPixels(mContext, 40))/3;
		for (int position = 0; position < data.length(); position++) {
			final ShopItemView itemView = new ShopItemView(mContext);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.mImgView.getLayoutParams();
			layoutParams.width = widthImg;
			layoutParams .height = widthImg/3*2;
			// Only the last tile gets a 10dp right margin, leaving space after the end of the row.
			if (position == data.length()-1) {
				layoutParams.rightMargin = Utils.dipToPixels(mContext, 10);
			}
			itemView.mImgView.setLayoutParams(layoutParams);
			itemView.mTvView.setText(mHotShopList.optJSONObject(position).optJSONObject("shopId").optString("name"));
			ImageLoader.getInstance().displayImage(mHotShopList.optJSONObject(position).optJSONObject("shopId").optString("image"), 
					itemView.mImgView, ImageLoaderConfigs.displayImageOptionsBg);
			// isBusiness 7 or 8 hides the shadow overlay, 9 shows it, and any other value leaves
			// the tile's default visibility.
			switch (mHotShopList.optJSONObject(position).optJSONObject("shopId").optInt("isBusiness")) {
			case 7:
				itemView.imgShadow.setVisibility(View.GONE);
				break;
			case 8:
				itemView.imgShadow.setVisibility(View.GONE);
				break;
			case 9:
				itemView.imgShadow.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			mContainer.addView(itemView);
			// The copied position lets the listener read the list at tap time; setData removes the
			// old tiles, so a tap always matches the current list.
			final int currentPosition = position;
			itemView.setOnclickListener(new ShopItemView.OnclickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,StorePersonActivity.class);
					intent.putExtra("shopId", mHotShopList.optJSONObject(currentPosition).optJSONObject("shopId").optString("id"));
					mContext.startActivity(intent);
				}
			});
		}
	}

}
