/*
 * Shows a vertical column of images, one per entry of a JSON array that has a "path", each loaded
 * through ImageLoader and opening a PhotoViewer when tapped. An optional "style" of the form WxH
 * in dp fixes the view size, shrunk to fit the screen width. The viewer gets a combined list built
 * from the local path list and the JSON array, so setLocalImgList should be called before setData.
 * A tapped image's position is offset by the local list's size.
 */
package com.priledor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priledor.photoview.PhotoViewer;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多图片加载控件（本地+网络图片混合）
 */
public class ImageListGroup extends LinearLayout {

    /**
     * 本地图片地址列表
     */
    ArrayList<String> mOnLinePathPathList;
    /**
     * Combined list handed to the viewer; rebuilt at the end of each non-empty setData call.
     */
    ArrayList<String> mMixObjs;

    public ImageListGroup(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public ImageListGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(Context context, JSONArray imgList) {

        // Clearing first makes repeated calls replace the images. A null or empty array leaves the
        // group empty and keeps the previous combined list.
        removeAllViews();
        if (imgList == null || imgList.length() == 0) {
            return;
        }

        for (int i = 0; i < imgList.length(); i++) {
            JSONObject jsonObject = imgList.optJSONObject(i);
            if (jsonObject != null && jsonObject.has("path")) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = Utils.dipToPixels(context, 10);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String widthAndHeight = jsonObject.optString("style");

                if (!Utils.isTextEmpty(widthAndHeight) &&
                        widthAndHeight.contains("x")) {
                    // A non-numeric part or a missing height such as "100x" throws here. The image
                    // then keeps the full-width, wrap-content params and FIT_CENTER.
                    try {
                        String[] widthAndH = widthAndHeight.split
                                ("x");
                        if (widthAndH != null && widthAndH.length >0) {

                            int[] realWh = getRealWh(context, Utils
                                            .dipToPixels(context, Integer.parseInt(widthAndH[0]))
                                    , Utils.dipToPixels(context, Integer
                                            .parseInt(widthAndH[1])));

                            layoutParams = new LayoutParams
                                    (realWh[0], realWh[1]);
                            layoutParams.bottomMargin = Utils
                                    .dipToPixels(context, 10);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    } catch (Exception e) {
                    }
                }

                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                addView(imageView, layoutParams);
//              adjustViewBounds是否调整其边界以保持其纵横比，可以在XML中配置
                if (Utils.getAndroidSDKVersion() <= 20) {
                    imageView.setAdjustViewBounds(true);
                }
                ImageLoader.getInstance().displayImage(jsonObject
                                .optString("path"), imageView
                        , ImageLoaderConfigs.displayImageOptionsBg);

                // i is the index in the JSON array, counting any entries skipped above.
                imageView.setOnClickListener(new OnImgClick(context, i));
            }
        }
        // Built after the views; the local list is whatever setLocalImgList last stored, possibly
        // null.
        mMixObjs = Utils.getMixObjList(mOnLinePathPathList,
                imgList);
    }

    public void setLocalImgList(ArrayList<String> path) {
        mOnLinePathPathList = path;
    }

    /**
     * 强制修正图片宽度
     */
    private int[] getRealWh(Context context, int width, int height) {
        int[] wh = new int[2];
        int dwidthPixels = context.getResources()
                .getDisplayMetrics().widthPixels;
        int dHeightPixels = context.getResources()
                .getDisplayMetrics().heightPixels;
        if (width <= dwidthPixels -
                Utils.dipToPixels(context, 20)) {
            wh[0] = width;
            wh[1] = height;
            return wh;
        } else if (width > (dwidthPixels -
                Utils.dipToPixels(context, 20))) {
            float t = (float) width
                    / ((float) (dwidthPixels - Utils
                    .dipToPixels(context, 20)));
            wh[0] = dwidthPixels -
                    Utils.dipToPixels(context, 20);
            wh[1] = (int) (height / t);
            return wh;
        }
        return wh;
    }

    class OnImgClick implements OnClickListener {
        Context context;
        int position;

        public OnImgClick(Context context, int pos) {
            this.position = pos;

            this.context = context;
        }

        @Override
        public void onClick(View v) {
            int index = 0;
            // If no local list was set, the exception is swallowed and the offset stays 0.
            try {
                index = mOnLinePathPathList.size();
            } catch (Exception e) {
            }
            // Local paths come first in the viewer's indexing, so the JSON position is shifted
            // past them.
            PhotoViewer photoViewer = new PhotoViewer(context,
                    position + index);
            photoViewer.setOnlineImgList(mMixObjs);
            photoViewer.showPhotoViewer(v);
        }
    }

}
