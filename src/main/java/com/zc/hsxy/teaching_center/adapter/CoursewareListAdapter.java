/*
 * Lists courseware entries, each with a name and a list of attachments that can be downloaded
 * together. getView binds rows in a set order: resetStatus clears the recycled holder, one child
 * view per attachment is built and tagged with its path, then initDownloadInfo finds existing
 * downloads and updateDownloadStatus sets the button. Downloads are identified in DownloadManager
 * by the hash code of the attachment path, and each holder keeps them in mDownloadInfos keyed by
 * path. Download listeners hold the holder through a SoftReference and call refresh, which moves
 * the per-attachment progress bars. When a completed download is seen, refresh calls
 * updateDownloadStatus to mark the row finished.
 */
package com.zc.hsxy.teaching_center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.model.CacheHandler;
import com.model.NewPhaseMessageManager;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.callback.MyDownloadListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareListAdapter extends ContentAdapter {
	JSONArray mDataList;
	Context mContext;
	DownloadManager mDownloadManager;

	public CoursewareListAdapter(Context context,
			DownloadManager downloadManager) {
		mContext = context;
		mDownloadManager = downloadManager;
	}

	public void setDataList(JSONArray dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	public Context getmContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		// A null or empty array gives 0 rows.
		return (mDataList == null || mDataList.length() <= 0) ? 0 : mDataList
				.length();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.listcell_courseware,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder clickHolder = holder;
		// The listener is set on every bind and captures the current holder, so a recycled view
		// acts on the row it now shows.
		holder.downloadTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickHolder.createDownloadInfos();
			}
		});
		// Recycled views keep the previous row's button state, attachments and download map, so
		// these are reset before binding.
		holder.resetStatus();
		String createDate = "";
		JSONObject object = mDataList.optJSONObject(position);
		if (object != null) {
			holder.nameTV.setText(object.optString("name"));
			// The id kept in this tag is sent by updateDownloadStatus once every attachment has
			// finished.
			holder.nameTV.setTag(object.optString("id"));
			createDate = Utils.getCurrentDate(mContext,
					object.optLong("createDate"));
			JSONArray attatchmentArr = object.optJSONArray("attachmentPath");
			// Children from an earlier row are removed before this row's attachments are added.
			holder.contentLL.removeAllViews();
			if (attatchmentArr != null && attatchmentArr.length() > 0) {
				JSONObject item = null;
				ViewGroup contentViewGroup;
				for (int i = 0; i < attatchmentArr.length(); i++) {
					item = attatchmentArr.optJSONObject(i);
					if (item != null) {
						contentViewGroup = (ViewGroup) View.inflate(mContext,
								R.layout.listcell_courseware_content, null);
						contentViewGroup
								.setLayoutParams(new LinearLayout.LayoutParams(
										android.view.ViewGroup.LayoutParams.MATCH_PARENT,
										android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
						((TextView) contentViewGroup
								.findViewById(R.id.tv_courseware_name))
								.setText(item.optString("name"));
						((TextView) contentViewGroup
								.findViewById(R.id.tv_upload_date))
								.setText(String.format(
										mContext.getResources().getString(
												R.string.courseware_upload_date),
										createDate));
						// The separator is shown under every attachment except the last, e.g. with
						// 3 attachments indexes 0 and 1 show it and index 2 hides it.
						contentViewGroup.findViewById(R.id.split_line).setVisibility(
								(i < (attatchmentArr.length() - 1)) ? View.VISIBLE : View.GONE);
						((ProgressBar) contentViewGroup
								.findViewById(R.id.progressbar))
								.setVisibility(View.GONE);
						// getViewByTag finds this child by its path tag when progress changes.
						contentViewGroup.setTag(item.optString("path"));
						holder.contentLL.addView(contentViewGroup);
					}
				}
				holder.attatchmentArr = attatchmentArr;
				
				// Runs only for rows with attachments; other rows keep a null array, so their
				// download button does nothing.
				holder.initDownloadInfo();
				holder.updateDownloadStatus();
			}
			
		}
		return convertView;
	}

	/**
	 * Holds the views and download state of one row view and is reused when that view is recycled.
	 */
	class ViewHolder {
		TextView nameTV;
		TextView downloadTV;
		LinearLayout contentLL;
		JSONArray attatchmentArr;
		/**
		 * Downloads for this row keyed by attachment path; an attachment with no download yet has
		 * no entry.
		 */
		Map<String, DownloadInfo> mDownloadInfos;

		ViewHolder(View view) {
			nameTV = (TextView) view.findViewById(R.id.tv_name);
			downloadTV = (TextView) view.findViewById(R.id.tv_download);
			contentLL = (LinearLayout) view.findViewById(R.id.ll_courseware);
			mDownloadInfos = new HashMap<String, DownloadInfo>();
		}

		public boolean isDownloadFile() {
			return attatchmentArr != null && attatchmentArr.length() > 0;
		}

		public void resetStatus() {
			downloadTV.setVisibility(View.VISIBLE);
			downloadTV.setText(mContext.getString(R.string.download));
			downloadTV.setBackgroundResource(R.drawable.selector_courseware_download);
			downloadTV.setTextColor(mContext.getResources().getColor(
					R.color.color_main_tone));
			attatchmentArr = null;
			mDownloadInfos.clear();
		}

		public void initDownloadInfo() {
			if (isDownloadFile()) {
				String filePath;
				DownloadInfo downloadInfo;
				for (int i = 0; i < attatchmentArr.length(); i++) {
					filePath = attatchmentArr.optJSONObject(i).optString("path");
					// The path's hash code is the same id that createDownload uses, so downloads
					// started earlier are found again after scrolling.
					downloadInfo = mDownloadManager
							.getDownloadById(filePath.hashCode());
					if (downloadInfo != null) {
						downloadInfo.setDownloadListener(new MyDownloadListener(
								new SoftReference(ViewHolder.this)) {
							@Override
							public void onRefresh() {
								if (getUserTag() != null
										&& getUserTag().get() != null) {
									ViewHolder holder = (ViewHolder) getUserTag()
											.get();
									holder.refresh();
								}
							}
						});
						mDownloadInfos.put(filePath, downloadInfo);
					}
				}
			}
		}

		public void createDownloadInfos() {
			// Runs only while the button still reads "download" (ignoring case); after all files
			// finish the text changes and clicks do nothing. The button is hidden after the
			// downloads start.
			if (isDownloadFile()
					&& downloadTV
							.getText()
							.toString()
							.equalsIgnoreCase(mContext.getString(R.string.download))) {
				JSONObject object;
				String filePath;
				for (int i = 0; i < attatchmentArr.length(); i++) {
					object = attatchmentArr.optJSONObject(i);
					if (object != null) {
						filePath = object.optString("path");
						createDownload(filePath, object.optString("name"));
					}
				}
				downloadTV.setVisibility(View.GONE);
			}
		}

		public void updateDownloadStatus() {
			if (isDownloadFile()) {
				// The row counts as finished only if every attachment has a download and each is
				// COMPLETED. With 3 attachments and 2 tracked downloads it is not finished. If
				// some are tracked but not all done, the button is hidden; if none are tracked,
				// the reset state stays.
				boolean flag = (attatchmentArr.length() == mDownloadInfos
						.size());
				if(flag){
					Iterator<Map.Entry<String, DownloadInfo>> iterator = mDownloadInfos
							.entrySet().iterator();
					Map.Entry<String, DownloadInfo> entry;
					DownloadInfo value;
					while (iterator.hasNext()) {
						entry = iterator.next();
						value = entry.getValue();
						// 5: download complete
						if (value.getStatus() != DownloadInfo.STATUS_COMPLETED) {
							flag = false;
							break;
						}
					}
				}
				if (flag) {
					downloadTV.setVisibility(View.VISIBLE);
					downloadTV.setText(mContext.getString(R.string.download_finished));
					downloadTV.setTextColor(mContext.getResources().getColor(
							R.color.white));
					downloadTV
							.setBackgroundResource(R.drawable.shape_courseware_download_finished_n);
					NewPhaseMessageManager.getInstance().sendMessage(
							7,
							(String)nameTV.getTag());
				} else if (mDownloadInfos.size() > 0) {
					downloadTV.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * For each tracked download, shows the progress bar of the matching attachment view and
		 * sets it from the download's status.
		 */
		public void refresh() {
			if (isDownloadFile()) {
				Iterator<Map.Entry<String, DownloadInfo>> iterator = mDownloadInfos
						.entrySet().iterator();
				Map.Entry<String, DownloadInfo> entry;
				ProgressBar progressBar;
				while (iterator.hasNext()) {
					entry = iterator.next();
					ViewGroup contentV = getViewByTag(entry.getKey());
					DownloadInfo value = entry.getValue();
					if (contentV != null && value != null) {
						progressBar = (ProgressBar) contentV
								.findViewById(R.id.progressbar);
						progressBar.setVisibility(View.VISIBLE);
						switch (value.getStatus()) {
						case DownloadInfo.STATUS_COMPLETED:
							try {
								// Percentage is progress × 100 / size, e.g. 512 of 2048 bytes
								// gives 25.
								progressBar.setProgress((int) (value
										.getProgress() * 100.0 / value.getSize()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							progressBar.setVisibility(View.GONE);
							// updateDownloadStatus runs here only until the button text becomes
							// the finished string.
							if (!downloadTV
									.getText()
									.toString()
									.equalsIgnoreCase(
											mContext.getString(R.string.download_finished))) {
								updateDownloadStatus();
							}
							break;
						case DownloadInfo.STATUS_NONE:
							progressBar.setVisibility(View.GONE);
							break;
						case DownloadInfo.STATUS_WAIT:
							progressBar.setProgress(0);
							break;
						case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
						case DownloadInfo.STATUS_DOWNLOADING:
							try {
								progressBar.setProgress((int) (value
										.getProgress() * 100.0 / value.getSize()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 4:
						case DownloadInfo.STATUS_ERROR:
							try {
								progressBar.setProgress((int) (value
										.getProgress() * 100.0 / value.getSize()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 7:
							progressBar.setProgress(0);
							progressBar.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
				}
			}
		}

		public ViewGroup getViewByTag(String tag) {
			ViewGroup contentV = null;
			// A null or empty tag returns null; the first child whose tag matches, ignoring case,
			// is returned.
			if (tag != null && tag.length() > 0) {
				View tempV;
				int count = contentLL.getChildCount();
				for (int i = 0; i < count; i++) {
					tempV = contentLL.getChildAt(i);
					if (tempV instanceof ViewGroup && tempV.getTag() != null
							&& ((String) tempV.getTag()).equalsIgnoreCase(tag)) {
						contentV = (ViewGroup) tempV;
						break;
					}
				}
			}
			return contentV;
		}

		/**
		 * Canonical paths resolve ".." and symbolic links, and the base gets a trailing separator,
		 * so "/a/b" does not accept "/a/bc/x". An IOException counts as outside.
		 */
		private boolean isInsideDir(String dir, String path) {
			try {
				String base = new File(dir).getCanonicalPath();
				String target = new File(path).getCanonicalPath();
				return target.startsWith(base.endsWith(File.separator) ? base
						: base + File.separator);
			} catch (IOException e) {
				return false;
			}
		}

		private void createDownload(String filePath, String name) {
			String baseDir = String.valueOf(CacheHandler
					.getCoursewareCacheDir(mContext));
			// The target is the cache directory plus the attachment name; a name such as "../x"
			// resolves outside it, and the download is skipped.
			String path = baseDir + "/"
					+ name;
			if (!isInsideDir(baseDir, path)) {
				return;
			}
			DownloadInfo downloadInfo = mDownloadManager
					.getDownloadById(filePath.hashCode());
			// An existing download with the same id is reused and only gets a new listener; only a
			// new one is passed to download.
			boolean flag = downloadInfo == null;
			if (flag)
				downloadInfo = new DownloadInfo.Builder().setUrl(filePath)
						.setPath(path).build();
			downloadInfo.setDownloadListener(new MyDownloadListener(
					new SoftReference(this)) {
				@Override
				public void onRefresh() {
					if(getUserTag() != null && getUserTag().get() != null){
						ViewHolder holder = (ViewHolder) getUserTag().get();
						holder.refresh();
					}
				}
			});
			if (flag)
				mDownloadManager.download(downloadInfo);
			// The entry is stored for both new and reused downloads, so refresh and
			// updateDownloadStatus see every attachment that was started.
			mDownloadInfos.put(filePath, downloadInfo);
		}

	}
}
