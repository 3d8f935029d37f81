// Stand-in for the woblog android-downloader's Config (not served): the settings the app passes.
package cn.woblog.android.downloader.config;

public class Config {
    int mDownloadThread = 3;
    int mEachDownloadThread = 1;
    int mConnectTimeout = 10000;
    int mReadTimeout = 10000;

    // Tasks downloading at the same time.
    public void setDownloadThread(int count) {
        mDownloadThread = count;
    }

    // Connections per task; this stand-in downloads each task over one connection.
    public void setEachDownloadThread(int count) {
        mEachDownloadThread = count;
    }

    public void setConnectTimeout(int millis) {
        mConnectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        mReadTimeout = millis;
    }

    public int getDownloadThread() {
        return mDownloadThread;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }
}
