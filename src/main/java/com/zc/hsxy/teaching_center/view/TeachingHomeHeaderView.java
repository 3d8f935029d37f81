/*
 * Header for the teaching home page: a banner above a grid of service entries, both inflated into
 * this FrameLayout. The grid adapter and its click listener both read mDataList, which
 * setGridViewList replaces. A tap hands the tapped entry's JSON to
 * DataLoader.openNativeOrThirdWeb. setBannerList pushes data to the banner and hides it when there
 * is nothing to show.
 */
package com.zc.hsxy.teaching_center.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset_unlinkage.BannerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachingHomeHeaderView extends FrameLayout {

    BannerView mBannerView;
    StaticGridView mServiceView;
    ContentAdapter mGridAdapter;
    Context mContext;
    View mGroupView;
    /**
     * Null until setGridViewList runs; the grid then shows zero cells.
     */
    JSONArray mDataList;

    public TeachingHomeHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TeachingHomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Passing this as the root attaches the layout, and inflate then returns the root, so
        // mGroupView is this view.
        mGroupView = View.inflate(context, R.layout.activity_alumnus_home_headerview, this);
        mBannerView = mGroupView.findViewById(R.id.banner);
        mBannerView.setType(0);
        // The cast requires the banner's parent in this layout to be a LinearLayout; otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) mBannerView.getLayoutParams();
        blp.height = Utils.realUnlinkageBannerHeight(context);
        mBannerView.setLayoutParams(blp);

        mServiceView = mGroupView.findViewById(R.id.gridview);
        // The adapter is stored as it is set, so setGridViewList can notify it later.
        mServiceView.setAdapter(mGridAdapter = new ContentAdapter() {
            @Override
            public int getCount() {
                return mDataList != null && mDataList.length() > 0 ? mDataList.length() : 0;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                // Recycled cells keep the old image and text when the entry at i is not an object.
                if (convertView == null) {
                    convertView = ViewGroup.inflate(mContext, R.layout.itemcell_newphase_service_type, null);
                }
                JSONObject jsonObject = mDataList.optJSONObject(i);
                if (jsonObject != null) {
                    ImageLoader.getInstance().displayImage(jsonObject.optString("image"),
                            (ImageView) convertView.findViewById(R.id.imageview_icon),
                            ImageLoaderConfigs.displayImageOptionsRoundServices);
                    ((TextView) convertView.findViewById(R.id.tv_name)).setText(jsonObject.optString("name"));
                }
                return convertView;
            }
        });
        mServiceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a tap before any list has been set.
                if (mDataList != null && mDataList.length() != 0) {
                    JSONObject jsonObject = mDataList.optJSONObject(i);
                    if (jsonObject != null) {
                        DataLoader.getInstance().openNativeOrThirdWeb(mContext, jsonObject, false);
                    }
                }
            }

        });
    }

    public void setBannerList(JSONArray array) {
        if (mBannerView != null) {
            // The banner receives the data even when it is null or empty, then is hidden in that
            // case.
            mBannerView.setData(array);
            if (array == null || array.length() == 0) {
                Utils.setViewStatus(mBannerView, GONE);
            } else {
                Utils.setViewStatus(mBannerView, VISIBLE);
            }
        }
    }

    public void setGridViewList(JSONArray array) {
        // The array is stored, not copied; the grid reflects it on the next notify.
        mDataList = array;
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    public BannerView getBannerView() {
        return mBannerView;
    }

    public StaticGridView getServiceView() {
        return mServiceView;
    }
}
