/*
 * Builds the view for one procedure described by a JSON object: title, status text, an optional
 * image sized to the screen width, optional address and remark sections, and one row per child
 * step with a checked or unchecked icon. The JSON is given at construction, and getView inflates a
 * new view tree on each call, so the class keeps no view state between calls.
 */
package com.priledor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveSchoolItemView {

    private JSONObject jsonObject;
    private Context context;

    public LeaveSchoolItemView(Context context, JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        this.context = context;
    }

    /**
     * The image gets the screen width minus dipToPixels(30) and a 670:250 aspect ratio; a width of
     * 1000 px gives (int)(1000 / 670 * 250) = 373.
     */
    private int realHeight() {
        int width = context.getResources().getDisplayMetrics
                ().widthPixels - Utils.dipToPixels(context, 30);
        return (int) ((double)width / 670 * 250);
    }

    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout
                .activity_leave_school_details, null);
        // The cast requires the image's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                view.findViewById(R.id.img_image).getLayoutParams();
        params.height =realHeight();

        if (jsonObject != null) {
            if (jsonObject.optString("proceduresName") != null){
                ((TextView) view.findViewById(R.id.tv_title)).setText(
                        jsonObject.optString("proceduresName"));
            }
            // Status 0 and 1 set their texts; any other value leaves the layout's default text.
            switch (jsonObject.optInt("status")) {
                case 0:
                    ((TextView) view.findViewById(R.id.img_icon_status))
                            .setText(R.string.leave_school_weiwancheng);
                    break;
                case 1:
                    ((TextView) view.findViewById(R.id.img_icon_status))
                            .setText(R.string.leave_school_wancheng);
                    break;
            }
            // Image, address and remark sections are hidden when their key is absent; a present
            // key with an empty value still shows its section.
            if (jsonObject.has("img")) {
                ImageLoader.getInstance().displayImage(jsonObject
                        .optString("img"),
                        ((ImageView) view.findViewById(R.id.img_image)),
                        ImageLoaderConfigs.displayImageOptionsBg);
            } else {
                view.findViewById(R.id.img_image).setVisibility(View.GONE);
            }
            if (jsonObject.has("address")) {
                ((TextView) view.findViewById(R.id.tv_place_info))
                        .setText(jsonObject.optString("address"));
            } else {
                view.findViewById(R.id.layout_address).setVisibility
                        (View.GONE);
            }
            if (jsonObject.has("remark")) {
                ((TextView) view.findViewById(R.id.tv_attention_info))
                        .setText(jsonObject.optString("remark"));
            } else {
                view.findViewById(R.id.layout_attention1).setVisibility
                        (View.GONE);
            }

            // Without childNode the child list container is hidden; otherwise one row is inflated
            // per element and appended to it.
            if (!jsonObject.has("childNode")) {

                view.findViewById(R.id.layout_attention2).setVisibility
                        (View.GONE);
            } else {

                JSONArray jsonArray_childNode = jsonObject.optJSONArray
                        ("childNode");
                for (int i = 0; i < jsonArray_childNode.length(); i++) {
                    View ch_view = LayoutInflater.from(context)
                            .inflate(R.layout
                                    .activity_leace_school_item, null);
                    ((TextView) (ch_view.findViewById(R.id
                            .tv_attention_item_info)))
                            .setText(jsonArray_childNode.optJSONObject(i)
                                    .optString("childName"));
                    JSONObject jsonObject_childNode =
                            jsonArray_childNode.optJSONObject(i);
                    // Rows are added only for elements that are JSON objects.
                    if (jsonObject_childNode != null) {
                        switch (jsonObject_childNode.optInt
                                ("childStatus")) {
                            // childStatus 1 shows the checked icon and never a remark; any other
                            // value, including a missing key read as 0, shows the unchecked icon
                            // plus the childremark text when it is non-empty.
                            case 1:
                                ((ImageView) (ch_view.findViewById
                                        (R.id.img_attention_item)))
                                        .setImageResource(R
                                                .drawable
                                                .icon_gou_per);
                                ch_view.findViewById(R.id.tv_childremark)
                                        .setVisibility(View.GONE);
                                break;
                            default:
                                ((ImageView) (ch_view.findViewById
                                        (R.id.img_attention_item)))
                                        .setImageResource(R
                                                .drawable
                                                .icon_gou_nor);
                                if (Utils.isTextEmpty(jsonObject_childNode
                                        .optString("childremark"))) {
                                    ch_view.findViewById(R.id
                                            .tv_childremark).

                                            setVisibility(View.GONE);
                                } else {
                                    ch_view.findViewById(R.id
                                            .tv_childremark).

                                            setVisibility(View.VISIBLE);
                                    ((TextView) ch_view
                                            .findViewById(R.id
                                                    .tv_childremark))
                                            .setText
                                                    (jsonObject_childNode
                                                            .optString
                                                                    ("childremark")
                                                    );
                                }
                                break;
                        }
                        ((LinearLayout) view
                                .findViewById(R.id
                                        .layout_attention2)).addView(ch_view);
                    }
                }
            }
        } else {
            // A null JSON object yields a null view, so callers must check the result.
            view = null;
        }
        return view;
    }
}
