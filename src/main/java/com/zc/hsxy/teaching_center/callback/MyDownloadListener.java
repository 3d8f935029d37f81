/*
 * Turns every download callback into a single onRefresh call, so a subclass only has to redraw;
 * the progress values and the failure exception are dropped. The user tag is held through a
 * SoftReference, so it does not keep the row alive. Code that uses getUserTag must handle get()
 * returning null once the tag has been collected.
 */
package com.zc.hsxy.teaching_center.callback;

import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.exception.DownloadException;

import java.lang.ref.SoftReference;

/**
 * Download listener of a list row: every download event calls onRefresh, which redraws the row
 * held (softly) in the user tag.
 */
public abstract class MyDownloadListener implements DownloadListener {
    private SoftReference<Object> mUserTag;

    public MyDownloadListener(SoftReference<Object> userTag) {
        mUserTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return mUserTag;
    }

    public abstract void onRefresh();

    @Override
    public void onStart() {
        onRefresh();
    }

    @Override
    public void onWaited() {
        onRefresh();
    }

    @Override
    public void onPaused() {
        onRefresh();
    }

    @Override
    public void onDownloading(long progress, long size) {
        onRefresh();
    }

    @Override
    public void onRemoved() {
        onRefresh();
    }

    @Override
    public void onDownloadSuccess() {
        onRefresh();
    }

    @Override
    public void onDownloadFailed(DownloadException e) {
        onRefresh();
    }
}
