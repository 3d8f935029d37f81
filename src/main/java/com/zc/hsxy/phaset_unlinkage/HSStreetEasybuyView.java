/*
 * Shows a titled grid of goods cards built from a JSON array, where a flag string picks one of
 * four card styles. One of the four init methods stores the flag and data, sets the title and
 * icon, and refreshes the adapter. Until then getCount returns 0 and the grid is empty. For each
 * card, getView fills the text and image fields for the current flag, rebinds the shared "more"
 * link to a listing screen, and sets a click handler. That handler, like the grid's item listener,
 * opens a detail screen through startActivityForResult with request code 121.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.SecondHandandLostActivity;
import com.zc.hsxy.SecondHandandLostDetailsActivity;
import com.zc.hsxy.phaset.deals.GroupBuyDetailActivity;
import com.zc.hsxy.phaset.deals.GroupBuyListActivity;
import com.zc.hsxy.store.StoreCustomGoodsDetailActivity;
import com.zc.hsxy.store.StoreDetailActivity;
import com.zc.hsxy.store.StoreGoodsMoreDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSStreetEasybuyView extends LinearLayout {
	private Context mContext;
	private View mViewGroup;
	/**
	 * Goods shown in the grid, one JSON object per card; while null the adapter reports zero
	 * items.
	 */
	private JSONArray mDataList;
	private ContentAdapter mContentAdapter;
	private StaticGridView gridView;
	/**
	 * Card style selector compared case-insensitively against "easybuy", "secondaryMarket",
	 * "recommendType" and "CustomGoods"; any other value leaves an inflated card unfilled.
	 */
	private String flag;
	/**
	 * Kept only to be passed, as JSON text under the "Data" extra, by the recommendType "more"
	 * link.
	 */
	private JSONArray mMoreType;
	/**
	 * Recommendation group whose "name" and "id" feed the recommendType "more" link.
	 */
	private JSONObject recommendTypeObject;
	private TextView titleTV;

	public HSStreetEasybuyView(Context context) {
		super(context);
		initCustomView(context);
	}

	public HSStreetEasybuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomView(context);
	}
	/**
	 * Inflates the layout and installs the adapter, keeping it in mContentAdapter so the init
	 * methods can call notifyDataSetChanged after replacing mDataList.
	 */
	private void initCustomView(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		mViewGroup = inflater.inflate(R.layout.custom_easybuying_layout, null);
		addView(mViewGroup);
		titleTV=(TextView)mViewGroup.findViewById(R.id.titleTV);
		gridView = (StaticGridView) mViewGroup.findViewById(R.id.grideview);
		gridView.setAdapter(mContentAdapter = new ContentAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mContext,R.layout.item_custom_easybuying, null);
					// The image box is one third of the screen width less 4dp. For example, 1080px
					// at density 3 gives (1080 - 12) / 3 = 356px. It is set only when a card is
					// first inflated; recycled cards keep that height.
					convertView.findViewById(R.id.container_img).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (mContext.getResources().getDisplayMetrics().widthPixels-Utils.dipToPixels(mContext, 4.0F))/3));
				}
				// Each branch also replaces the listener on the single "more" view, so its target
				// follows the flag of the card rendered last.
				if(!Utils.isTextEmpty(flag)){
					if(flag.equalsIgnoreCase("easybuy")){
						final JSONObject jsonObject=mDataList.optJSONObject(position);
						ImageLoader.getInstance().displayImage(jsonObject.optString("image"), (ImageView) convertView.findViewById(R.id.goodsImg),ImageLoaderConfigs.displayImageOptionsBg);
						((TextView) convertView.findViewById(R.id.goodsTitle)).setText(jsonObject.optString("name"));
						((TextView) convertView.findViewById(R.id.goodsPrice)).setText(""+com.zc.hsxy.phaset.deals.Utils.doubleFormatOne(mContext, jsonObject.optDouble("minPrice")));
						((TextView) convertView.findViewById(R.id.buyerNums)).setText(String.format(mContext.getString(R.string.buyNums),jsonObject.optString("buyingNumber")));
						mViewGroup.findViewById(R.id.moreTV).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mContext.startActivity(new Intent(mContext, GroupBuyListActivity.class));
							}
						});
					}else if(flag.equalsIgnoreCase("secondaryMarket")){
						final JSONObject jsonObject=mDataList.optJSONObject(position);
						// Only the "path" of the first entry in "images" is shown; without images
						// no image call is made for this card.
						if(jsonObject.optJSONArray("images")!=null&&jsonObject.optJSONArray("images").length()>0){
							ImageLoader.getInstance().displayImage(jsonObject.optJSONArray("images").optJSONObject(0).optString("path"), (ImageView) convertView.findViewById(R.id.goodsImg),ImageLoaderConfigs.displayImageOptionsBg);
						}
						((TextView) convertView.findViewById(R.id.goodsTitle)).setText(jsonObject.optString("name"));
						((TextView) convertView.findViewById(R.id.goodsPrice)).setText(""+com.zc.hsxy.phaset.deals.Utils.doubleFormatOne(mContext, jsonObject.optDouble("price")));
						((TextView) convertView.findViewById(R.id.buyerNums)).setText(jsonObject.optString("pageView"));
						// The browse icon is placed left of the view count, which fills buyerNums
						// in place of a buyer count.
						Drawable drawable = getResources().getDrawable(R.drawable.icon_browse);
						((TextView) convertView.findViewById(R.id.buyerNums)).setCompoundDrawablesWithIntrinsicBounds(drawable,null, null, null);
						mViewGroup.findViewById(R.id.moreTV).setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										mContext.startActivity(new Intent(mContext, SecondHandandLostActivity.class));
									}
								});
					}else if(flag.equalsIgnoreCase("recommendType")){
						final JSONObject jsonObject=mDataList.optJSONObject(position);
						if(jsonObject.has("image")){
							ImageLoader.getInstance().displayImage(jsonObject.optString("image"), (ImageView) convertView.findViewById(R.id.goodsImg),ImageLoaderConfigs.displayImageOptionsBg);
						}
						((TextView) convertView.findViewById(R.id.goodsTitle)).setText(jsonObject.optString("name"));
						((TextView) convertView.findViewById(R.id.goodsPrice)).setText(""+com.zc.hsxy.phaset.deals.Utils.doubleFormatOne(mContext, jsonObject.optDouble("price")));
						((TextView) convertView.findViewById(R.id.buyerNums)).setText(String.format(mContext.getString(R.string.salesNums),jsonObject.optString("sales")));
						//	设置商品的状态
						if(jsonObject.has("shop_status")){
							// Status 9 shows the shadow overlay over the image, 7 and 8 hide it,
							// and any other value leaves its current visibility.
							switch(jsonObject.optInt("shop_status")){
								case 7:
									convertView.findViewById(R.id.goods_img_shadow).setVisibility(View.GONE);
									break;
								case 8:
									convertView.findViewById(R.id.goods_img_shadow).setVisibility(View.GONE);
									break;
								case 9:
									convertView.findViewById(R.id.goods_img_shadow).setVisibility(View.VISIBLE);
									break;
							}
						}
						mViewGroup.findViewById(R.id.moreTV).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the store screen for this recommendation, passing its name
								// and id plus the full extra type list.
								mContext.startActivity(new Intent(mContext, StoreDetailActivity.class).putExtra("parentName", recommendTypeObject.optString("name")).putExtra("RecommendType", true).putExtra("storeGoods", 1).putExtra("parentType", recommendTypeObject.optString("id")).putExtra("Data",mMoreType.toString()));
							}
						});
					}else if(flag.equalsIgnoreCase("CustomGoods")){
						final JSONObject jsonObject=mDataList.optJSONObject(position);
						if(jsonObject.has("image")){
							ImageLoader.getInstance().displayImage(jsonObject.optString("image"), (ImageView) convertView.findViewById(R.id.goodsImg),ImageLoaderConfigs.displayImageOptionsBg);
						}
						((TextView) convertView.findViewById(R.id.goodsTitle)).setText(jsonObject.optString("goodName"));
						((TextView) convertView.findViewById(R.id.goodsPrice)).setText(""+com.zc.hsxy.phaset.deals.Utils.doubleFormatOne(mContext, jsonObject.optDouble("price")));
						((TextView) convertView.findViewById(R.id.buyerNums)).setText(String.format(mContext.getString(R.string.salesNums),jsonObject.optString("sales")));
						//	设置商品的状态
						if(jsonObject.has("shopStatus")){
							// Same overlay mapping as the recommendType branch, but read from the
							// "shopStatus" key.
							switch(jsonObject.optInt("shopStatus")){
								case 7:
									convertView.findViewById(R.id.goods_img_shadow).setVisibility(View.GONE);
									break;
								case 8:
									convertView.findViewById(R.id.goods_img_shadow).setVisibility(View.GONE);
									break;
								case 9:
									convertView.findViewById(R.id.goods_img_shadow).setVisibility(View.VISIBLE);
									break;
							}
						}
						mViewGroup.findViewById(R.id.moreTV).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Uses the shopId of the card that last bound this listener, with
								// the header text as the screen title.
								mContext.startActivity(new Intent(mContext, StoreCustomGoodsDetailActivity.class).putExtra("shopId", jsonObject.optLong("shopId")).putExtra("title", titleTV.getText().toString()));
							}
						});
					}
				}
				// Whole-card click handler; the cast requires mContext to be an Activity, and 121
				// is the request code for every detail screen.
				convertView.setOnClickListener(new OnClickListener() {
					public void onClick(final View v) {
						if(mDataList!=null&&mDataList.length()>0&&flag.equalsIgnoreCase("easybuy")){
							if(gridView.getAdapter().getItem(position)!=null){
								((Activity) mContext).startActivityForResult(new Intent(mContext, GroupBuyDetailActivity.class).putExtra("id", ((JSONObject) (gridView.getAdapter()).getItem(position)).optLong("id")),121);
							}
						}else if(mDataList!=null&&mDataList.length()>0&&flag.equalsIgnoreCase("secondaryMarket")){
								((Activity) mContext).startActivityForResult(new Intent(mContext, SecondHandandLostDetailsActivity.class).putExtra("goodsid", ((JSONObject) (gridView.getAdapter()).getItem(position)).optString("id")), 121);
							// After 500 ms the card's label shows the stored pageView plus one,
							// e.g. 41 becomes "42". The JSON itself is not updated, so repeated
							// clicks show the same number.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
										((TextView) v.findViewById(R.id.buyerNums)).setText(""+(((JSONObject) (gridView.getAdapter()).getItem(position)).optInt("pageView")+1));
									}
								}, 500);
						}else if(mDataList!=null&&mDataList.length()>0&&flag.equalsIgnoreCase("recommendType")){
							if(gridView.getAdapter().getItem(position)!=null){
								((Activity) mContext).startActivityForResult(new Intent(mContext, StoreGoodsMoreDetailsActivity.class).putExtra("shopId",((JSONObject) (gridView.getAdapter()).getItem(position)).optString("id")),121);
							}
						}else if(mDataList!=null&&mDataList.length()>0&&flag.equalsIgnoreCase("CustomGoods")){
							// CustomGoods cards send their "goodId" under the "shopId" extra,
							// while recommendType cards send "id".
							if(gridView.getAdapter().getItem(position)!=null){
								((Activity) mContext).startActivityForResult(new Intent(mContext, StoreGoodsMoreDetailsActivity.class).putExtra("shopId",((JSONObject) (gridView.getAdapter()).getItem(position)).optString("goodId")),121);
							}
						}
					}

				});
				return convertView;
			}
			
			@Override
			public Object getItem(int position) {
				// Null when there is no data, and also for an out-of-range position, since
				// optJSONObject returns null there.
				JSONObject object=null;
				if (mDataList != null) {
					object = mDataList.optJSONObject(position);
				}
				return object;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				return mDataList != null ? mDataList.length() : 0;
			}
		});
		// Grid-level item handler covering three of the four flags; it has no CustomGoods branch.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {
				if(mDataList!=null&&mDataList.length()>0&&flag.equalsIgnoreCase("easybuy")){
					if(gridView.getAdapter().getItem(position)!=null){
						((Activity) mContext).startActivityForResult(new Intent(
								mContext, GroupBuyDetailActivity.class).putExtra("id",
								((JSONObject) (gridView.getAdapter()).getItem(position)).optLong("id")),121);
					}
				} else if(mDataList!=null&&mDataList.length()>0&&flag.equalsIgnoreCase("secondaryMarket")){
					((Activity) mContext).startActivityForResult(new Intent(
							mContext, SecondHandandLostDetailsActivity.class).putExtra("goodsid",
							((JSONObject) (gridView.getAdapter()).getItem(position)).optString("id")), 121);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							((TextView) view.findViewById(R.id.buyerNums)).setText(""+(((JSONObject) (gridView.getAdapter()).getItem(position)).optInt("pageView")+1));
						}
					}, 500);
				}else if(mDataList!=null&&mDataList.length()>0&&flag.equalsIgnoreCase("recommendType")){
					if(gridView.getAdapter().getItem(position)!=null){
						((Activity) mContext).startActivityForResult(new Intent(mContext, StoreGoodsMoreDetailsActivity.class).putExtra("shopId",((JSONObject) (gridView.getAdapter()).getItem(position)).optString("id")),121);
					}
				}
			}
		});
	}
	/**
	 * A null or empty list is ignored, so the previous flag, data and title stay in place.
	 */
	public void initEasyBuyData(String flag,JSONArray jsonGoodsList){
		if(jsonGoodsList!=null&&jsonGoodsList.length()>0){
			this.flag=flag;
			this.mDataList=jsonGoodsList;
			Drawable drawable = getResources().getDrawable(R.drawable.life_icon_shopping);
			titleTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			titleTV.setText(mContext.getString(R.string.easy_buy));
			mContentAdapter.notifyDataSetChanged();
		}
	}
/**
 * Same guard as initEasyBuyData: a null or empty list keeps the previous flag, data and title.
 */
public void initSecondaryMarketData(String flag,JSONArray jsonGoodsList){
	if(jsonGoodsList!=null&&jsonGoodsList.length()>0){
		this.flag=flag;
		this.mDataList=jsonGoodsList;
		Drawable drawable = getResources().getDrawable(R.drawable.life_icon_market);
		titleTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		titleTV.setText(mContext.getString(R.string.secondary_market));
		mContentAdapter.notifyDataSetChanged();
	}
	}
/**
 * jsonObject must be non-null. A missing "goods" array leaves mDataList null, which gives an empty
 * grid, and the title changes only when "name" is present.
 */
public void initRecommendTypeAndMoreType(String flag,JSONObject jsonObject,JSONArray maoreType){
		this.flag=flag;
	    this.mDataList=jsonObject.optJSONArray("goods");
	    this.recommendTypeObject=jsonObject;
	    this.mMoreType=maoreType;
	    Drawable drawable = getResources().getDrawable(R.drawable.ico_hot);
	    titleTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	    if(jsonObject.has("name")){
	    	titleTV.setText(jsonObject.optString("name"));
	    }
	    mContentAdapter.notifyDataSetChanged();
	}
/**
 * The flag is fixed to CustomGoods and the list is taken even when null. An empty title keeps the
 * previous header text.
 */
public void initCustomGoods(JSONArray jsonGoodsList,String title){
	this.flag="CustomGoods";
    this.mDataList=jsonGoodsList;
    Drawable drawable = getResources().getDrawable(R.drawable.ico_hot);
    titleTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    if(!TextUtils.isEmpty(title)){
    	titleTV.setText(title);
    }
    mContentAdapter.notifyDataSetChanged();
}
}
