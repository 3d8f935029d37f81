/*
 * Binds a JSON array of items to list rows that show the first logo, the name and a
 * HomePageTypeBar fed with the whole item. Rows are inflated once and recycled through a holder
 * kept in the view's tag. setData swaps in the new array and asks the list to redraw.
 */
package com.zc.hsxy.teaching_center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset_unlinkage.HomePageTypeBar;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachingHomeAdapter extends ContentAdapter {

    /**
     * Starts as an empty array so getCount works before setData. setData expects a non-null array,
     * because getCount calls length() on it directly.
     */
    JSONArray mDataList = new JSONArray();
    Context mContext;

    public TeachingHomeAdapter(Context context) {
        mContext = context;
    }

    public void setData(JSONArray dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderCommunity viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.itemcell_unlinkage_homepage_type_onepic_small, null);
            viewHolder = new ViewHolderCommunity();
            viewHolder.group_fl = (FrameLayout) convertView.findViewById(R.id.group_img);
            viewHolder.pic_iv = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.homePageTypeBar_fl = (HomePageTypeBar) convertView.findViewById(R.id.view_typebar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderCommunity) convertView.getTag();
        }

        // A missing or non-object entry skips binding, so the recycled row keeps showing its
        // previous contents.
        JSONObject itemJsonObject = mDataList.optJSONObject(position);
        if (itemJsonObject != null) {
            JSONArray picArray = itemJsonObject.optJSONArray("logos");
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.group_fl.getLayoutParams();
            // The same sizing as the online teaching list: a third of the screen width after
            // subtracting 30 dp, e.g. 330 px when the screen is 1080 px and 30 dp come to 90 px.
            lp.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - Utils.dipToPixels(mContext, 30.0f)) / 3.0f); // 根据屏幕的宽度为动态的调整宽度
            viewHolder.group_fl.setLayoutParams(lp);
            // Items without logos clear the image the recycled view showed before.
            if (picArray != null && picArray.length() > 0) {
                try {
                    // Only the first entry of logos is shown; a loader exception is only logged.
                    ImageLoader.getInstance().displayImage(picArray.optString(0), viewHolder.pic_iv, ImageLoaderConfigs.displayImageOptionsBg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The drawable is cleared first, then the loader is called for this view with no
                // URI; any exception it throws is only logged.
                viewHolder.pic_iv.setImageDrawable(null);
                try {
                    ImageLoader.getInstance().displayImage(null, viewHolder.pic_iv, ImageLoaderConfigs.displayImageOptionsBg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            viewHolder.name_tv.setText(itemJsonObject.optString("name"));
            // The type bar receives the full item JSON, not only the name.
            viewHolder.homePageTypeBar_fl.setData(itemJsonObject);
        }

        return convertView;
    }

    class ViewHolderCommunity {
        FrameLayout group_fl;
        TextView name_tv;
        ImageView pic_iv;
        HomePageTypeBar homePageTypeBar_fl;
    }


}
