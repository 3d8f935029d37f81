/*
 * Builds a header with an image banner above a grid of service entries. Both constructors run
 * initView, which inflates the layout into this FrameLayout, sizes the banner and wires an adapter
 * and a click handler to the grid. Callers fill the two parts separately. setBannerList passes its
 * array to the banner and shows or hides it. setGridViewList replaces mDataList, which both the
 * adapter and the click handler read, and then asks the grid to redraw.
 */
package com.zc.hsxy.alumnus_center.view;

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
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset_unlinkage.BannerView;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 轮播图和Grid图的组合视图
 *
 */

public class AlumnusHomeHeaderView extends FrameLayout {
    //Defined components
    Context mContext;
    /**
     * View.inflate with this view as the root attaches the layout and returns that root, so
     * mGroupView is this header and lookups through it search the header's own children.
     */
    View mGroupView;
    BannerView mBannerView;//轮播图控件
    StaticGridView mServiceView;//网格化布局控件
    ContentAdapter mGridAdapter;//网格化布局填充内容适配器

    //Defined parameters
    JSONArray mDataList;//网格化布局内容数组

    private AlumnusCenterHomeServiceListener serviceListener;//网格化布局事件处理接口

    /**
     * A serviceTypeClick listener.
     */
    public interface AlumnusCenterHomeServiceListener {
        public void serviceClick(TaskType taskType);
    }


    public AlumnusHomeHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AlumnusHomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 创建轮播图控件，和gridview。
     */
    private void initView(Context context) {
        this.mContext = context;
        //加载activity_alumnus_home_headerview布局。
        mGroupView = View.inflate(mContext, R.layout.activity_alumnus_home_headerview, this);
        //获取轮播图的View。
        mBannerView = (BannerView) mGroupView.findViewById(R.id.banner);
        //设置轮播图的类型。
        mBannerView.setType(0);
        //调整轮播图高度，适应手机尺寸。
        LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) mBannerView.getLayoutParams();
        // The cast just above needs the banner's parent in the layout to be a LinearLayout. The
        // height comes from Utils for the current device, and setLayoutParams applies it.
        blp.height = Utils.realUnlinkageBannerHeight(context);
        mBannerView.setLayoutParams(blp);
        //网格化布局
        mServiceView = (StaticGridView) mGroupView.findViewById(R.id.gridview);
        //填充器数据，获取网格化布局的内容，并装入ImageView中
        mServiceView.setAdapter(mGridAdapter = new ContentAdapter() {

            @Override
            public int getCount() {
                // A null array and an empty array both give zero cells, so the grid can be drawn
                // before setGridViewList is called.
                return mDataList != null && mDataList.length() > 0 ? mDataList.length() : 0;
            }

            @Override
            public View getView(int position, View cell, ViewGroup arg2) {
                // A recycled cell is reused. A new cell is inflated without a parent only when the
                // grid passes none.
                if (cell == null) {
                    cell = ViewGroup.inflate(mContext, R.layout.itemcell_newphase_service_type, null);
                }
                // optJSONObject gives null for an entry that is not an object; such a cell keeps
                // whatever icon and name it already held.
                JSONObject obj = mDataList.optJSONObject(position);
                if (obj != null) {
                    ImageLoader.getInstance().displayImage(obj.optString("image"),
                            (ImageView) cell.findViewById(R.id.imageview_icon), ImageLoaderConfigs.displayImageOptionsRoundServices);
                    ((TextView) cell.findViewById(R.id.tv_name)).setText(obj.optString("name"));
                }
                return cell;
            }
        });
        //对点击Grid进行监听处理事件
        mServiceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (mDataList == null || mDataList.length() == 0) return;
                JSONObject obj = mDataList.optJSONObject(position);
                if (obj != null) {
                    // The whole tapped entry goes to DataLoader, not just one field, and
                    // DataLoader decides how to open it.
                    DataLoader.getInstance().openNativeOrThirdWeb(mContext, obj, false);
                }

            }
        });
    }

    /**
     * 轮播图填充内容
     *
     * @param bannerList
     */
    public void setBannerList(JSONArray bannerList) {
        if (mBannerView != null) {
            // The banner gets the array first, even when it is null or empty. Only then is
            // visibility chosen: null or zero entries use GONE so the banner takes no space, and
            // one or more entries show it.
            mBannerView.setData(bannerList);

            if (bannerList == null || bannerList.length() == 0) {
                Utils.setViewStatus(mBannerView, View.GONE);
            } else {
                Utils.setViewStatus(mBannerView, View.VISIBLE);
            }
        }
    }

    public void setGridViewList(JSONArray list) {
        // The array is kept by reference. Notifying the adapter makes the grid run getCount and
        // getView again against it.
        mDataList = list;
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


    public void setAlumnusCenterHomeServiceListener(AlumnusCenterHomeServiceListener listener) {
        serviceListener = listener;
    }
}
