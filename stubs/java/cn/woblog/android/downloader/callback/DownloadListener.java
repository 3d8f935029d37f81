// Stand-in for the woblog android-downloader's DownloadListener (not served): the callbacks the
// app implements, delivered on the main thread.
package cn.woblog.android.downloader.callback;

import cn.woblog.android.downloader.exception.DownloadException;

public interface DownloadListener {
    void onStart();

    void onWaited();

    void onPaused();

    void onDownloading(long progress, long size);

    void onRemoved();

    void onDownloadSuccess();

    void onDownloadFailed(DownloadException e);
}
