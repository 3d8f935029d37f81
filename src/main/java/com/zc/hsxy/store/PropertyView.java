/*
 * Vertical LinearLayout that lays out property option strings as tappable chips. The chips wrap
 * into at most four horizontal rows, each limited to the screen width minus 10dp. setData rebuilds
 * the rows: it measures each chip and starts a new row once the running width would exceed the
 * limit. Tapping a chip stores its index and text, restyles every chip through changeItemStatu and
 * reports the text to the ChangeSelecteListener. mSelected and selectionText persist across
 * setData calls, so a reloaded list keeps highlighting the same index.
 */
package com.zc.hsxy.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;

import java.util.List;

public class PropertyView extends LinearLayout {
    /**
     * Row width limit in pixels, used both as each row's width and as the wrapping threshold.
     */
    int mScreenWidth;
    /**
     * Text of the chosen option. It falls back to the first option whenever it is empty at setData
     * time.
     */
    String selectionText;
    
    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getScreenWidth(context);
    }

    public PropertyView(Context context) {
        super(context);
        getScreenWidth(context);
    }

    /**
     * Besides measuring the width, this sets the vertical orientation that stacks the rows, and
     * both constructors call it.
     */
    private void getScreenWidth(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels - Utils.dipToPixels(context, 10);
    }

    StorePopupWindowToShopCar.ChangeSelecteListener mChangeSelecteListener;

    public void setChangeSelecteListener(StorePopupWindowToShopCar.ChangeSelecteListener listener) {
        mChangeSelecteListener = listener;
    }
    
    /**
     * Index of the highlighted chip within the last list. It is compared with each chip's view id.
     */
    int mSelected = 0;
    
    public void setData(final Context context, final List<String> list) {
        // Old rows are removed first. An empty or null list leaves the view empty and keeps the
        // selection unchanged.
        removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        // width is the running width of the current row and index is that row's number, from 1 to
        // 4.
        int width = 0;
        int index = 1;
        // Each row is the full limit wide and 35dp tall. Only the first row is attached up front,
        // and later rows are attached when they receive their first chip.
        LayoutParams params = new LayoutParams(mScreenWidth, Utils.dipToPixels(context, 35));
        LinearLayout ll1 = new LinearLayout(context);
        LinearLayout ll2 = new LinearLayout(context);
        LinearLayout ll3 = new LinearLayout(context);
        LinearLayout ll4 = new LinearLayout(context);
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        ll3.setOrientation(LinearLayout.HORIZONTAL);
        ll4.setOrientation(LinearLayout.HORIZONTAL);
        
        addView(ll1, params);
        if(TextUtils.isEmpty(selectionText)){
            selectionText = list.get(0);
        }
        for (int i = 0; i < list.size(); i++) {
            // Each chip is 25dp tall with 10dp right and bottom margins.
            LayoutParams paramsChild = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dipToPixels(context, 25));
            paramsChild.setMargins(0, 0, Utils.dipToPixels(context, 10), Utils.dipToPixels(context, 10));
            String text = list.get(i);
            Paint p = new Paint();
            p.setTextSize(13f);
            p.setTypeface(Typeface.create("System", Typeface.NORMAL));
            TextView tv = (TextView)ViewGroup.inflate(context, R.layout.listcell_goods_property, null);
            tv.setText(text);
            tv.setTextSize(13);
            // The chip's id is its list index, which lets the click handler and changeItemStatu
            // match it against mSelected.
            tv.setId(i);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // The chip is measured without constraints to get its natural width, and 10dp is added
            // for its right margin.
            tv.measure(w, h);
            int viewWidth = tv.getMeasuredWidth() + Utils.dipToPixels(context, 10);
            width += viewWidth;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip's id becomes the selection, and the listener receives the text from
                    // the list captured when this setData call ran.
                    mSelected = v.getId();
                    selectionText = (String)((TextView)v).getText();
                    changeItemStatu();
                    if (mChangeSelecteListener != null) {
                        mChangeSelecteListener.change(list.get(mSelected));
                    }
                }
            });
            if (mSelected == i) {
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setBackgroundResource(R.drawable.bg_goods_property_p);
            } else {
                tv.setTextColor(Color.parseColor("#343434"));
                tv.setBackgroundResource(R.drawable.bg_goods_property_n);
            }

            // With a limit of 1050 px and chips of 400, 400 and 300, the first two fit row 1
            // (800). 1100 exceeds the limit, so the third starts row 2.
            if (width <= mScreenWidth) {
                switch (index) {
                case 1:
                    ll1.addView(tv, paramsChild);
                    break;
                case 2:
                    ll2.addView(tv, paramsChild);
                    break;
                case 3:
                    ll3.addView(tv, paramsChild);
                    break;
                case 4:
                    ll4.addView(tv, paramsChild);
                    break;
                }
            } else {
                // The new row's running width starts at the width of the chip that overflowed.
                width = viewWidth;
                index++;
                switch (index) {
                case 2:
                    addView(ll2, params);
                    ll2.addView(tv, paramsChild);
                    break;
                case 3:
                    addView(ll3, params);
                    ll3.addView(tv, paramsChild);
                    break;
                case 4:
                    addView(ll4, params);
                    ll4.addView(tv, paramsChild);
                    break;
                }
            }
        }
    }

    /**
     * Walks every row and every chip in it, highlighting the chip whose id equals mSelected and
     * resetting all the others.
     */
    private void changeItemStatu() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout)childView).getChildCount(); j++) {
                    View taxt = ((LinearLayout)childView).getChildAt(j);
                    if (taxt instanceof TextView) {
                        if (mSelected == ((TextView)taxt).getId()) {
                            ((TextView)taxt).setTextColor(Color.parseColor("#ffffff"));
                            ((TextView)taxt).setBackgroundResource(R.drawable.bg_goods_property_p);
                        } else {
                            ((TextView)taxt).setTextColor(Color.parseColor("#343434"));
                            ((TextView)taxt).setBackgroundResource(R.drawable.bg_goods_property_n);
                        }
                    }
                }
            }
        }
    }
       
    /**
     * Returns the index of the highlighted chip in the last list, which starts at 0 before any
     * tap.
     */
    public int getSelected() {
        return mSelected;
    }
    
    public String getSelectedText(){
        return selectionText;
    }
}
