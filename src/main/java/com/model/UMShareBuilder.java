/*
 * Wraps one UMShareHandler made for the given activity, forwarding each setter call to it and
 * returning itself so the calls can be chained; build() hands back that same handler.
 */
package com.model;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public class UMShareBuilder {
    /**
     * Created once in the constructor, so every setter changes this one instance.
     */
    private UMShareHandler mUMShareHandler;

    public UMShareBuilder(Activity activity) {
        mUMShareHandler = new UMShareHandler(activity);
    }


    /**
     * Passes its three arguments to customSharePlanel unchanged, with no checks here.
     */
    public UMShareBuilder customSharePlatform(JSONObject jsonObject, int sharePlanelFlag, int sharePlace) {
        // 自定义友盟平台
        mUMShareHandler.customSharePlanel(jsonObject, sharePlanelFlag, sharePlace);
        return this;
    }


    public UMShareBuilder setOnFavoriteClick(View.OnClickListener listener) {
        mUMShareHandler.setOnFavoriteClick(listener);
        return this;
    }

    public UMShareBuilder setOnFriendClick(View.OnClickListener listener) {
        mUMShareHandler.setOnFriendClick(listener);
        return this;
    }

    public UMShareBuilder setOnReportClick(View.OnClickListener listener) {
        mUMShareHandler.setOnReportClick(listener);
        return this;
    }

    public UMShareBuilder setUmengShareParams(String shareType, String targetId, String resourceUserId) {
        mUMShareHandler.setUmengShareParams(shareType, targetId, resourceUserId);
        return this;
    }

    /**
     * Repeated calls return the same handler, so later setter calls still change it.
     */
    public UMShareHandler build() {
        return mUMShareHandler;
    }
}
