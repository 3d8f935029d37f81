// Stand-in for the woblog android-downloader's DownloadInfo (not served): one download task,
// identified by the hash code of its URL, saved to the given path.
package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.DownloadListener;

public class DownloadInfo {
    // Status codes as the app's screens read them (4 paused and 7 removed are never set here).
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;

    private final String mUrl;
    private final String mPath;
    private volatile int mStatus = STATUS_NONE;
    private volatile long mProgress;
    private volatile long mSize;
    private volatile DownloadListener mDownloadListener;

    private DownloadInfo(String url, String path) {
        mUrl = url;
        mPath = path;
    }

    public int getId() {
        return mUrl.hashCode();
    }

    public String getUri() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public long getProgress() {
        return mProgress;
    }

    public void setProgress(long progress) {
        mProgress = progress;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public DownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    public static class Builder {
        private String mUrl;
        private String mPath;

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        public DownloadInfo build() {
            return new DownloadInfo(mUrl, mPath);
        }
    }
}
