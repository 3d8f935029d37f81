/*
 * Shows a named avatar field from a JSON record. If the record's result is non-empty, it is loaded
 * as the image. Otherwise the value DataLoader stores under gktx is loaded. In that case a marker
 * view is shown only when the field is required and that stored value is empty. Each setData call
 * clears the frame and inflates the layout again.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONObject;

/**
 * 用户头像
 */

public class UserAvatarView extends FrameLayout {

    ViewGroup mGroupView;

    String[]  mQuestionKeyList;

    public UserAvatarView(Context context) {
        super(context);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflating with this as the root attaches the layout directly to the frame.
     */
    private void initView(Context context){
        mGroupView = (ViewGroup) View.inflate(context, R.layout.group_questiontype_useravatar,this);
    }

    public void setData(Context context,JSONObject data){
        this.removeAllViews();
        if (data == null){
            return;
        }
        initView(context);
        ((TextView)mGroupView.findViewById(R.id.tv_name)).setText(data.optString("name"));
        if (!Utils.isTextEmpty(data.optString("result"))){
            //有默认（头像）
            ImageLoader.getInstance().displayImage(data.optString("result"),(ImageView)mGroupView.findViewById(R.id.img_user), ImageLoaderConfigs.displayImageOptions);
        }else{
            //没有默认
            if ((data.optBoolean("isRequired",false)) && (Utils.isTextEmpty(DataLoader.getInstance().getUsetInfoKey("gktx")))) {
                //必填
                mGroupView.findViewById(R.id.view_icon).setVisibility(View.VISIBLE);
            }else{
                //非必填
                mGroupView.findViewById(R.id.view_icon).setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUsetInfoKey("gktx"),(ImageView)mGroupView.findViewById(R.id.img_user), ImageLoaderConfigs.displayImageOptions);
        }
    }



}
