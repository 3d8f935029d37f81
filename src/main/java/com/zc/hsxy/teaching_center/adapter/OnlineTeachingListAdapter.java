/*
 * Lists online teaching videos from a JSON array and lets each row download its video through a
 * shared DownloadManager, then play the local file. Download tasks are keyed by the hash of the
 * item's videoUrl, so a recycled row can find an existing task again. Each bind resets the holder,
 * stores the item JSON as the title view's tag, looks up the task and attaches a listener that
 * reaches the holder through a SoftReference. It then calls refresh to draw the progress and the
 * button. The button's current text decides what a click does: start or resume a download, or
 * play.
 */
package com.zc.hsxy.teaching_center.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.LoginActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset_unlinkage.HomePageTypeBar;
import com.zc.hsxy.teaching_center.VideoPlayActivity;
import com.zc.hsxy.teaching_center.callback.MyDownloadListener;
import com.zc.hsxy.teaching_center.utils.VideoCacheUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTeachingListAdapter extends ContentAdapter {

    private JSONArray mDataList;
    private Context mContext;

    /**
     * Any value other than 1 makes getView hide the type bar's page views before binding.
     */
    int mType = 1;

    /**
     * Shared task registry that rows use to look up, start and resume tasks.
     */
    DownloadManager mDownloadManager;


    public OnlineTeachingListAdapter(Context context, DownloadManager downloadManager) {
        this.mContext = context;
        this.mDownloadManager = downloadManager;
    }

    public void setType(int type) {
        mType = type;
    }

    public JSONArray getDataList() {
        return mDataList;
    }

    public void setDataList(JSONArray mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null or empty data reports no rows.
        return (mDataList == null || mDataList.length() <= 0) ? 0 : mDataList.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.itemcell_teaching_center_online_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs before binding, so a recycled row drops the previous item's task, progress and
        // button text.
        viewHolder.resetInitStatus();
        JSONObject itemJsonObject = mDataList.optJSONObject(position);
        if (itemJsonObject != null) {

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.groupFL.getLayoutParams();
            // One third of the screen width after subtracting 30 dp as converted by
            // Utils.dipToPixels; e.g. a 1080 px screen where that gives 90 px yields (1080 - 90) /
            // 3 = 330 px.
            lp.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - Utils.dipToPixels(mContext, 30.0f)) / 3.0f); // 根据屏幕的宽度为动态的调整宽度
            viewHolder.groupFL.setLayoutParams(lp);

            try {
                ImageLoader.getInstance().displayImage(itemJsonObject.optString("logoLmg"), viewHolder.picIV, ImageLoaderConfigs.displayImageOptionsBg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.nameTV.setText(itemJsonObject.optString("title"));
            // The item JSON is kept on the title view, and initDownloadInfo and createDownload
            // read the videoUrl from this tag, so it must be set before initDownloadInfo runs.
            viewHolder.nameTV.setTag(itemJsonObject);


            if (mType != 1) {
                viewHolder.homePageTypeBarFL.hidePageViews();
            }
            viewHolder.homePageTypeBarFL.setData(itemJsonObject);

            // The lookup must come before refresh, which draws nothing while downloadInfo is null
            // and so leaves the reset download state.
            viewHolder.initDownloadInfo();
            viewHolder.refresh();
            final ViewHolder holder = viewHolder;
            viewHolder.downloadOrPlayTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.downplayOrPlayClick();
                }
            });

        }

        return convertView;
    }


    class ViewHolder {
        TextView nameTV;
        HomePageTypeBar homePageTypeBarFL;
        FrameLayout groupFL;
        ImageView picIV;

        TextView downloadOrPlayTV;


        ProgressBar progressBar;

        /**
         * Task for the bound item, or null when none exists; set by initDownloadInfo or
         * createDownload and cleared on every reset.
         */
        DownloadInfo downloadInfo;

        ViewHolder(View convertView) {
            nameTV = (TextView) convertView.findViewById(R.id.tv_name);
            groupFL = (FrameLayout) convertView.findViewById(R.id.group_img);
            picIV = (ImageView) convertView.findViewById(R.id.img);
            downloadOrPlayTV = (TextView) convertView.findViewById(R.id.tv_downloadOrPlay);
            homePageTypeBarFL = (HomePageTypeBar) convertView.findViewById(R.id.view_typebar);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
        }

        public void resetInitStatus() {
            downloadOrPlayTV.setText(mContext.getString(R.string.download));
            downloadOrPlayTV.setBackgroundResource(R.drawable.selector_online_teaching_downloaded);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);

            downloadInfo = null;

        }

        /**
         * Items never downloaded keep a null task. An existing task is given a listener tied to
         * this holder, so its progress updates reach the row now showing that item.
         */
        public void initDownloadInfo() {
            if (nameTV.getTag() != null) {
                String url = ((JSONObject) nameTV.getTag()).optString("videoUrl");

                downloadInfo = mDownloadManager.getDownloadById(url.hashCode());
                if (downloadInfo != null) {
                    // 已有下载任务，需要重新设置监听器
                    downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<>(this)) {
                        @Override
                        public void onRefresh() {

                            // The holder is held only softly and may already be collected, in
                            // which case the update is dropped.
                            if (getUserTag() != null && getUserTag().get() != null) {
                                ViewHolder viewHolder = (ViewHolder) getUserTag().get();
                                viewHolder.refresh();
                            }
                        }
                    });
                }
            }
        }

        /**
         * Compares the button text, ignoring case, with the resource strings: the download label
         * starts or resumes, the play label opens the local file, and the downloading label does
         * nothing. Only refresh sets the play label, for a completed task, so downloadInfo is
         * non-null whenever play is chosen.
         */
        private void downplayOrPlayClick() {
            if (downloadOrPlayTV.getText().toString().equalsIgnoreCase(mContext.getString(R.string.download))) {
                createDownload();
            } else if (downloadOrPlayTV.getText().toString().equalsIgnoreCase(mContext.getString(R.string.online_teaching_video_play))) {
                VideoPlayActivity.startLocalTargetActivity((Activity) (mContext), downloadInfo.getPath());
            }

        }

        private void createDownload() {
            // When not logged in, this opens the login screen with the bottom slide animation and
            // does nothing else.
            if (!DataLoader.getInstance().isLogin()) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            } else {
                if (nameTV.getTag() == null) {
                    return;
                }

                JSONObject itemJsonObject = (JSONObject) nameTV.getTag();
                String url = itemJsonObject.optString("videoUrl");
                // The file name is the displayed title, so the path is checked against the cache
                // directory before a new task is created.
                String path = CacheHandler.getOnlineTeachingCacheDir(mContext) + "/" + nameTV.getText().toString();
                downloadInfo = mDownloadManager.getDownloadById(url.hashCode());
                boolean isStart = false;
                if (downloadInfo == null) {
                    // A title that resolves outside the cache directory, for example through ..
                    // segments, creates no task.
                    if (!isInsideCacheDir(path)) {
                        return;
                    }
                    downloadInfo = new DownloadInfo.Builder()
                            .setUrl(url)
                            .setPath(path)
                            .build();
                    // Only newly built tasks are started; an existing task gets a fresh listener
                    // and is resumed when it is paused or failed.
                    isStart = true;

                    if (itemJsonObject != null) {
                        try {
                            // Records the item JSON through VideoCacheUtil; an IO or JSON failure
                            // is only logged, and the download still starts.
                            VideoCacheUtil.saveVideoCacheJsonArray(mContext, itemJsonObject);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Set for new and existing tasks alike, so progress updates go to this holder.
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<>(this)) {
                    @Override
                    public void onRefresh() {

                        if (getUserTag() != null && getUserTag().get() != null) {
                            ViewHolder viewHolder = (ViewHolder) getUserTag().get();
                            viewHolder.refresh();
                        }
                    }
                });

                // A new task is started; an existing one is resumed only in status 4 or
                // STATUS_ERROR, and any other state is left alone.
                if (isStart) {
                    mDownloadManager.download(downloadInfo);
                } else if (downloadInfo.getStatus() == 4 || downloadInfo.getStatus() == DownloadInfo.STATUS_ERROR) {
                    mDownloadManager.resume(downloadInfo);
                }
            }
        }


        /**
         * Compares canonical paths, which resolve .. segments and symbolic links, and requires the
         * target to start with the base plus a separator. So /cache/teach/a passes, while
         * /cache/teachX/a and the directory itself fail. An IOException while resolving counts as
         * outside.
         */
        private boolean isInsideCacheDir(String path) {
            try {
                String base = new File(String.valueOf(CacheHandler.getOnlineTeachingCacheDir(mContext))).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        // 根据下载状态码更新进度条和按钮
        private void refresh() {
            // With no task, the reset state stays: a hidden bar and the download label. Otherwise
            // the bar is shown unless a case below hides it.
            if (downloadInfo != null) {
                progressBar.setVisibility(View.VISIBLE);
                switch (downloadInfo.getStatus()) {
                    case DownloadInfo.STATUS_NONE:
                        progressBar.setVisibility(View.GONE);
                        break;
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                    case DownloadInfo.STATUS_DOWNLOADING:
                        downloadOrPlayTV.setText(mContext.getString(R.string.online_teaching_video_downloading));
                        downloadOrPlayTV.setBackgroundResource(R.drawable.selector_online_teaching_downloaded);
                        try {
                            // Percent done, e.g. a progress of 2500000 against a size of 10000000
                            // gives 25. The division is floating-point, so a zero size does not
                            // throw here; any other exception is only logged.
                            progressBar.setProgress((int) ((downloadInfo.getProgress() * 100.0) / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Status 4 and errors only update the bar and keep the download label set by
                    // the reset, so a click reaches createDownload, which resumes the task.
                    case 4:
                    case DownloadInfo.STATUS_ERROR:
                        try {
                            progressBar.setProgress((int) ((downloadInfo.getProgress() * 100.0) / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Falls through into case STATUS_WAIT (3) on purpose, also resetting the progress;
                    // the bar stays hidden.
                    case 7:
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                    case DownloadInfo.STATUS_WAIT:
                        progressBar.setProgress(0);
                        break;
                    // The text check avoids setting the play label and background again when a
                    // completed task refreshes more than once.
                    case DownloadInfo.STATUS_COMPLETED:

                        try {
                            progressBar.setProgress((int) ((downloadInfo.getProgress() * 100.0) / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        progressBar.setVisibility(View.GONE);
                        if (!downloadOrPlayTV.getText().toString().equalsIgnoreCase(mContext.getString(R.string.online_teaching_video_play))) {
                            downloadOrPlayTV.setText(mContext.getString(R.string.online_teaching_video_play));
                            downloadOrPlayTV.setBackgroundResource(R.drawable.selector_online_teaching_play);
                        }
                        break;
                }
            }

        }


    }
}
