// Stand-in for the woblog android-downloader's DownloadManager (not served): keeps the list of
// download tasks (looked up by id = URL hash code) and downloads each over HTTP on a background
// thread into its path; status, progress and results reach the task's listener on the main thread.
package cn.woblog.android.downloader.callback;

import android.os.Handler;
import android.os.Looper;

import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private final Map<Integer, DownloadInfo> mDownloadInfos = new ConcurrentHashMap<Integer, DownloadInfo>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor;
    private volatile Config mConfig;

    public DownloadManager(Config config) {
        mConfig = config;
        mExecutor = Executors.newFixedThreadPool(Math.max(1, config.getDownloadThread()), r -> {
            Thread t = new Thread(r, "downloader");
            t.setDaemon(true);
            return t;
        });
    }

    public void setConfig(Config config) {
        mConfig = config;
    }

    public DownloadInfo getDownloadById(int id) {
        return mDownloadInfos.get(id);
    }

    public void download(final DownloadInfo info) {
        mDownloadInfos.put(info.getId(), info);
        info.setStatus(DownloadInfo.STATUS_WAIT);
        notifyListener(info, null);
        mExecutor.execute(() -> run(info));
    }

    // Starts a paused or failed task again from the beginning.
    public void resume(DownloadInfo info) {
        download(info);
    }

    private void run(DownloadInfo info) {
        info.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
        notifyListener(info, null);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getUri()).openConnection();
            conn.setConnectTimeout(mConfig.getConnectTimeout());
            conn.setReadTimeout(mConfig.getReadTimeout());
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            info.setSize(conn.getContentLengthLong());
            File file = new File(info.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16 * 1024];
                long done = 0;
                long reported = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    info.setProgress(done);
                    if (done - reported >= 64 * 1024) {
                        reported = done;
                        notifyListener(info, null);
                    }
                }
                if (info.getSize() <= 0) {
                    info.setSize(done);
                }
            }
            info.setStatus(DownloadInfo.STATUS_COMPLETED);
            notifyListener(info, null);
        } catch (IOException e) {
            info.setStatus(DownloadInfo.STATUS_ERROR);
            notifyListener(info, new DownloadException(e.getMessage(), e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // Tells the task's current listener about its status, on the main thread.
    private void notifyListener(final DownloadInfo info, final DownloadException error) {
        final int status = info.getStatus();
        mHandler.post(() -> {
            DownloadListener listener = info.getDownloadListener();
            if (listener == null) {
                return;
            }
            // The library's pause and remove end in onPaused and onRemoved; this stub has neither
            // call, so those two callbacks never fire.
            switch (status) {
            case DownloadInfo.STATUS_WAIT:
                listener.onWaited();
                break;
            case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                listener.onStart();
                break;
            case DownloadInfo.STATUS_DOWNLOADING:
                listener.onDownloading(info.getProgress(), info.getSize());
                break;
            case DownloadInfo.STATUS_COMPLETED:
                listener.onDownloadSuccess();
                break;
            case DownloadInfo.STATUS_ERROR:
                listener.onDownloadFailed(error);
                break;
            }
        });
    }
}
