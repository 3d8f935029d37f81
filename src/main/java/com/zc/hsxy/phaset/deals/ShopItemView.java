/*
 * Shows a shop tile: it inflates a layout holding an image, a name and a shadow image into itself
 * and exposes those views for callers to fill. A click on the inflated content is forwarded to the
 * OnclickListener given through setOnclickListener, which must be set before any click arrives.
 * Touch handling consumes move events itself and passes only down and up events to the default
 * LinearLayout handling.
 */
package com.zc.hsxy.phaset.deals;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.hsxy.R;

public class ShopItemView extends LinearLayout {
    public ImageView mImgView;
    public TextView mTvView;
    public ImageView imgShadow;
    private OnclickListener mOnclick;

    public ShopItemView(Context context) {
        super(context);
        init(context);
    }

    public ShopItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout to the tile and returns the tile
        // itself, so the click listener below is set on the tile.
        View view = View.inflate(context, R.layout.hot_shop_item, this);
        mImgView = (ImageView) view.findViewById(R.id.shop_img);
        mTvView = (TextView) view.findViewById(R.id.shop_name);
        imgShadow = (ImageView) view.findViewById(R.id.goods_img_shadow);
        setOrientation(LinearLayout.VERTICAL);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnclick.onClick(v);
            }
        });
    }

    public void setOnclickListener(OnclickListener onclick) {
        this.mOnclick = onclick;
    }

    public interface OnclickListener {
        void onClick(View v);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // Move events are reported as handled without reaching the default handling.
                // Actions other than down, move and up fall through and return false.
                return true;

            case MotionEvent.ACTION_UP:
                return super.onTouchEvent(event);

        }
        return false;
    }
}
