// Stand-in for the woblog android-downloader's DownloadService (not served): hands out the one
// download manager of the process.
package cn.woblog.android.downloader;

import android.content.Context;

import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;

public class DownloadService {
    private static DownloadManager sDownloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (sDownloadManager == null) {
            sDownloadManager = new DownloadManager(config);
        } else {
            sDownloadManager.setConfig(config);
        }
        return sDownloadManager;
    }

    public static DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, new Config());
    }
}
