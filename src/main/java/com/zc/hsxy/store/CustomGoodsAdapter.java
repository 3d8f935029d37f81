/*
 * Binds a JSON array of goods either as a grid, with mRows goods per row, or as a list with one
 * good per row. The mode comes from the static flag StoreCustomGoodsDetailActivity.isGridView,
 * which getCount, getView and setItemView all read. getView maps each adapter row to goods indices
 * and hands every cell to setItemView. setItemView fills the name, sales, optional creation time,
 * prices, image and status overlay, then installs a click handler. That handler reports the good's
 * index in the array to the listener set through setOnitemClickListener.
 */
package com.zc.hsxy.store;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.R;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定制商品适配器
 */
public class CustomGoodsAdapter extends BaseAdapter {

    /**
     * Obtained from the context's layout inflater service in the constructor and used only in
     * getView to create row views.
     */
    private LayoutInflater inflater = null;

    private JSONArray mGoodsList = null;

    private DisplayMetrics mWindowManager = null;

    private int mRows = 2; // 网格模式下每行显示的商品数

    private Context mContext;
    
    /**
     * Set only through setData and compared case-insensitively with "newGoods" in setItemView to
     * decide whether the creation time is written.
     */
    private String mDataType;

    public CustomGoodsAdapter(JSONArray goodsList, Context c) {
        super();
        mGoodsList = goodsList;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWindowManager = c.getResources().getDisplayMetrics();
        mContext = c;
    }
    
    /**
     * Swaps in a new goods array and data type, both of which are read on the next getCount and
     * getView pass.
     */
    public void setData(JSONArray goodsList, String dataType){
    	mGoodsList = null;
    	mGoodsList = goodsList;
    	mDataType = dataType;
    }

    @Override
    public int getCount() {
        if (StoreCustomGoodsDetailActivity.isGridView) {
            if (mGoodsList != null) {
                // Rows are the good count divided by mRows, rounded up: 5 goods give 5 / 2 = 2
                // with remainder 1, so 3 rows, and the last row has one empty slot. A null array
                // gives 0 in either mode.
                int count = mGoodsList.length() / mRows;
                if (mGoodsList.length() % mRows > 0) {
                    return count + 1;
                } else {
                    return count;
                }
            }
        } else {
            if (mGoodsList != null) {
                return mGoodsList.length();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated only when none is recycled, using the grid cell layout or the
        // list layout depending on the current mode.
        if (convertView == null) {
            if (StoreCustomGoodsDetailActivity.isGridView) {
                convertView = inflater.inflate(R.layout.listcell_store_grid_order_food, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.store_list_layout, parent, false);
            }
        }

        if (StoreCustomGoodsDetailActivity.isGridView) {
            // Row p covers goods mRows * p + i, so with 5 goods row 2 asks for indices 4 and 5.
            // optJSONObject returns null for index 5, and setItemView blanks that slot.
            for (int i = 0; i < mRows; i++) {
                JSONObject tradeObj = mGoodsList.optJSONObject(mRows * position + i);
                LinearLayout viewGroup = (LinearLayout) convertView;
                // The inflated grid row is treated as a LinearLayout, with even i going to its
                // first child and odd i to its second.
                setItemView(viewGroup.getChildAt((i % 2) == 0 ? 0 : 1), tradeObj, mRows * position + i);
            }
        } else {
            JSONObject tradeObj = mGoodsList.optJSONObject(position);
            setItemView(convertView, tradeObj, position);
        }

        return convertView;
    }

    /**
     * A null tradeObj hides the image, clears the name, stock and price text and drops the click listener.
     */
    public void setItemView(View convertView, JSONObject tradeObj, final int position) {
        // A missing child view is skipped entirely, so nothing is looked up on it.
        if (convertView != null) {
            ImageView imgGoods = (ImageView) convertView.findViewById(R.id.good_image);
            if (tradeObj == null) {
                imgGoods.setVisibility(View.INVISIBLE);
                ((TextView) convertView.findViewById(R.id.tv_details)).setText("");
                ((TextView) convertView.findViewById(R.id.tv_stock)).setText("");
                ((TextView) convertView.findViewById(R.id.tv_price)).setText("");
                ((TextView) convertView.findViewById(R.id.tv_mark_price)).setText("");
                convertView.setOnClickListener(null);
            } else {
                imgGoods.setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.tv_details)).setText(tradeObj.optString("goodName"));
                ((TextView) convertView.findViewById(R.id.tv_stock)).setText(mContext.getResources().getString(
                        R.string.goods_already_sold)
                        + tradeObj.optString("sales")
                        + mContext.getResources().getString(R.string.goods_inventory2));
                // Only for the "newGoods" type is createDate read as epoch milliseconds and shown
                // as "yyyy-MM-dd HH:mm". If formatting throws, the empty string is shown. For
                // other types tv_time is not touched.
                if(mDataType.equalsIgnoreCase("newGoods")){
                String createDate = "";
                try {
                    SimpleDateFormat sdfShowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    createDate = sdfShowTime.format(new java.sql.Date(tradeObj.optLong("createDate")));
                } catch (Exception e) {
                }
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(createDate);
                }
                // Missing fields default to 0 for this comparison. With price 8.5 and money 10,
                // the price shows "8.50" after the currency string, and in list mode "10.00"
                // appears struck through. When the two are equal, only money is shown and the
                // mark-price text is cleared.
                if (tradeObj.optDouble("price", 0) != tradeObj.optDouble("money", 0)) {
                    ((TextView) convertView.findViewById(R.id.tv_price)).setText(mContext.getResources().getString(
                            R.string.money_sigh)
                            + new DecimalFormat("0.00").format(tradeObj.optDouble("price")));
                    if (tradeObj.has("money")) {
                        // In grid mode the market price is never shown, even when it differs from
                        // the price.
                        if (StoreCustomGoodsDetailActivity.isGridView) {
                            ((TextView) convertView.findViewById(R.id.tv_mark_price)).setText("");
                        } else {
                            ((TextView) convertView.findViewById(R.id.tv_mark_price)).setText(mContext.getResources()
                                    .getString(R.string.money_sigh)
                                    + new DecimalFormat("0.00").format(tradeObj.optDouble("money")));

                            ((TextView) convertView.findViewById(R.id.tv_mark_price)).getPaint().setFlags(
                                    Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                } else {
                    ((TextView) convertView.findViewById(R.id.tv_price)).setText(mContext.getResources().getString(
                            R.string.money_sigh)
                            + new DecimalFormat("0.00").format(tradeObj.optDouble("money")));
                    ((TextView) convertView.findViewById(R.id.tv_mark_price)).setText("");
                }
                // The image URL from "image" is loaded through the shared ImageLoader with the
                // common background display options.
                ImageLoader.getInstance().displayImage(tradeObj.optString("image"), imgGoods,
                        ImageLoaderConfigs.displayImageOptionsBg);
                // Status 7 or 8 hides the image overlay and 9 shows it. Any other value, or a
                // missing field, leaves the overlay as the recycled view had it.
                if (tradeObj.has("shopStatus")) {
                    switch (tradeObj.optInt("shopStatus")) {
                    case 7:
                        ((ImageView) convertView.findViewById(R.id.goods_img_shadow)).setVisibility(View.GONE);
                        break;
                    case 8:
                        ((ImageView) convertView.findViewById(R.id.goods_img_shadow)).setVisibility(View.GONE);
                        break;
                    case 9:
                        // 状态 9 时在图片上显示遮罩
                        ((ImageView) convertView.findViewById(R.id.goods_img_shadow)).setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // Grid cells get an image container as wide as their parent and (screen width −
                // 4dp) / 3 tall. For example, a 1080 px screen where 4dp is 12 px gives 356 px.
                if (StoreCustomGoodsDetailActivity.isGridView) {
                    convertView.findViewById(R.id.container_img).setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (mContext.getResources()
                                    .getDisplayMetrics().widthPixels - Utils.dipToPixels(mContext, 4)) / 3));
                } else {
                    convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
                // The listener captures the good's absolute index, 2p + i in grid mode, not the
                // adapter row. onItemClick is called without a null check, so it must be set
                // before any item can be clicked.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick.onItemClick(v, position);
                    }
                });
            }
        }
    }

    /**
     * Callback that receives the clicked cell view and the good's index in the goods array.
     */
    interface itemOnclickListener {
        public void onItemClick(View view, int position);
    }

    private itemOnclickListener onItemClick;

    public void setOnitemClickListener(itemOnclickListener itemOnclickListener) {
        this.onItemClick = itemOnclickListener;
    }

    class ViewHolder {
        TextView vDetails;
        TextView vStock;
        TextView vPrice;
        TextView vMarkPrice;
        ImageView vImageGoods;
    }
}
