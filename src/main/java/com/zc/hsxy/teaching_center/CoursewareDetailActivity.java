/*
 * Shows one courseware item and downloads its attachments into the courseware cache directory.
 * onCreate requests the detail for the intent's "id" and builds the download manager; taskFinished
 * passes the "data" object to updateData, which renders the fields and one row per attachment,
 * then initDownloads and refresh. Two pieces of state are shared by all of this: filePaths, the
 * attachment array, and mDownloadInfos, a map from attachment URL to its download task, where each
 * task id is that URL's hashCode. A Handler registered with NewPhaseMessageManager also marks the
 * button finished when a matching completion message arrives, and onDestroy unregisters it.
 */
package com.zc.hsxy.teaching_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareDetailActivity extends BaseActivity
{
	/**
	 * The detail response's "data" object; updateData reads it after it is assigned.
	 */
	JSONObject resultData;

	/**
	 * Keyed by an attachment's "path". refresh compares its size with filePaths.length() to decide
	 * whether every attachment has a task.
	 */
	private Map<String, DownloadInfo> mDownloadInfos;
	private DownloadManager mDownloadManager;

	private TextView mDownloadTV;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitleText(getString(R.string.detail));
		setContentView(R.layout.activity_courseware_detail);

		mDownloadTV = (TextView) findViewById(R.id.tv_download);

		if (getIntent() != null)
		{
			loadData();

		}

		// 注册可用的Handler事件
		NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler = new Handler()
		{

			// Messages whose obj is null or an empty array are ignored. For what 7, objs[0] is a
			// courseware id, compared case-insensitively with this screen's intent id, so only the
			// matching courseware's button changes.
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// The cast requires msg.obj to be an Object[]; any other type throws
				// ClassCastException.
				Object[] objs = (Object[]) msg.obj;
				if (objs == null || objs.length == 0)
				{
					return;
				}
				switch (msg.what)
				{
				// 课件下载完成
				case 7:
					String courusewareID = (String) objs[0];
					if (courusewareID.equalsIgnoreCase(getIntent().getStringExtra("id")))
					{
						mDownloadTV.setText(getString(R.string.download_finished));
						mDownloadTV.setBackgroundResource(R.drawable.shape_courseware_download_finished);

					}

					break;

				}
			}
		});

		// The manager and map created here must exist before taskFinished delivers the detail,
		// because initDownloads and refresh use both.
		initData();
	}

	/**
	 * The button's label doubles as its state: downloads start only while it reads the plain
	 * download text, so taps while downloading or finished do nothing.
	 */
	public void onDownloadClick(View v)
	{
		if (mDownloadTV.getText().toString().equalsIgnoreCase(getString(R.string.download)))
		{
			createDownloads();
		}
	}

	public void initData()
	{

		// Up to 3 downloads run at once with 2 threads each, and connect and read time out after
		// 10 * 1000 = 10,000 ms.
		Config config = new Config();
		config.setDownloadThread(3);
		config.setEachDownloadThread(2);
		config.setConnectTimeout(10 * 1000);
		config.setReadTimeout(10 * 1000);

		mDownloadManager = DownloadService.getDownloadManager(getApplicationContext(), config);

		mDownloadInfos = new HashMap<String, DownloadInfo>();

	}

	/**
	 * Posting through runOnUiThread lets the download listener callbacks call this as well as the
	 * main thread.
	 */
	public void updateDownloadUI(final String text, final int resource)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mDownloadTV.setText(text);
				mDownloadTV.setBackgroundResource(resource);

			}
		});
	}

	/**
	 * There are three cases. With no tasks, the button offers download. With one task per
	 * attachment, it shows downloading, or finished plus a toast once every task is completed.
	 * With fewer tasks than attachments, it starts downloads for all of them. Example: 3
	 * attachments and 2 known tasks lead to createDownloads; 3 tasks with one still running show
	 * the downloading label.
	 */
	private void refresh()
	{
		if (mDownloadInfos.size() == 0)
		{
			updateDownloadUI(getString(R.string.download), R.drawable.selector_courseware_download2);

		} else if (mDownloadInfos.size() == filePaths.length())
		{
			boolean flag = true;
			for (DownloadInfo downloadInfo : mDownloadInfos.values())
			{
				// 5: 下载完成
				if (downloadInfo.getStatus() != DownloadInfo.STATUS_COMPLETED)
				{
					flag = false;
					break;
				}
			}
			String text = getString(R.string.online_teaching_video_downloading);
			if (flag)
			{
				text = getString(R.string.download_finished);

				Toast.makeText(this, getString(R.string.download_finished), Toast.LENGTH_SHORT).show();
			}

			// The downloading and finished states share this background; only the text differs.
			updateDownloadUI(text, R.drawable.shape_courseware_download_finished);

		} else
		{
			createDownloads();

		}
	}

	private void loadData()
	{
		// Dialog 1001 stays up until taskFinished calls removeDialogCustom.
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_Courseware_Detail, //
				DataLoader.getInstance().coursewareDetail(getIntent().getStringExtra("id")), this);

	}

	// 发送课件被下载通知
	private void sendDownloadMsg()
	{
		// 暂时不实现
	}

	/**
	 * Collects tasks the manager already knows, looked up by path.hashCode(), the same id
	 * createDownload uses. Attachments without a task are left out of the map, and refresh then
	 * counts them as missing.
	 */
	private void initDownloads()
	{
		for (int i = 0; i < filePaths.length(); i++)
		{
			JSONObject obj = filePaths.optJSONObject(i);
			String filePath = obj.optString("path");

			DownloadInfo downloadInfo = mDownloadManager.getDownloadById(filePath.hashCode());

			if (downloadInfo != null)
			{
				mDownloadInfos.put(filePath, downloadInfo);
			}
		}
	}

	/**
	 * Creates or resumes a task for every attachment. It then switches the button to the
	 * downloading label at once, before any progress is reported.
	 */
	private void createDownloads()
	{
		if (filePaths == null || filePaths.length() == 0)
		{
			return;
		}
		for (int i = 0; i < filePaths.length(); i++)
		{
			JSONObject obj = filePaths.optJSONObject(i);
			String filePath = obj.optString("path");
			String fileName = obj.optString("name");
			createDownload(filePath, fileName);
		}

		mDownloadTV.setText(getString(R.string.online_teaching_video_downloading));
		mDownloadTV.setBackgroundResource(R.drawable.shape_courseware_download_finished);

	}

	/**
	 * The target file is the courseware cache directory + "/" + the attachment name. If
	 * isInsideDir rejects it, the attachment gets neither a task nor a map entry.
	 */
	private void createDownload(String filePath, String name)
	{
		String cacheDir = String.valueOf(CacheHandler.getCoursewareCacheDir(this));
		String path = cacheDir + "/" + name;

		if (!isInsideDir(new File(cacheDir), new File(path)))
		{
			return;
		}

		// An existing task gets the listener reattached and is only resumed when paused or failed.
		DownloadInfo downloadInfo = mDownloadManager.getDownloadById(filePath.hashCode());

		// True only when the task is built here; this decides between download and resume below.
		boolean flag = false;

		if (downloadInfo == null)
		{
			downloadInfo = new DownloadInfo.Builder().setUrl(filePath).setPath(path).build();

			flag = true;
		}

		// A final copy lets the anonymous listener refer to the task.
		final DownloadInfo finalDownloadInfo = downloadInfo;
		downloadInfo.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onWaited()
			{
			}

			@Override
			public void onPaused()
			{
			}

			@Override
			public void onDownloading(long progress, long size)
			{
			}

			// A removed task is dropped from the map, so refresh will count its attachment as
			// missing.
			@Override
			public void onRemoved()
			{
				removeDownLoadInfo(finalDownloadInfo);
			}

			@Override
			public void onDownloadSuccess()
			{
				refreshDownloadInfo(finalDownloadInfo);

			}

			// The button is reset to the download label so the user can start again.
			@Override
			public void onDownloadFailed(DownloadException e)
			{
				removeDownLoadInfo(finalDownloadInfo);
				updateDownloadUI(getString(R.string.download), R.drawable.selector_courseware_download2);
			}
		});

		// 已存在的下载任务不再重新开始，暂停或失败的任务则恢复下载
		if (flag)
		{
			mDownloadManager.download(downloadInfo);
		} else if (downloadInfo.getStatus() == 4 || downloadInfo.getStatus() == DownloadInfo.STATUS_ERROR)
		{
			mDownloadManager.resume(downloadInfo);
		}

		// This is stored whatever the task's status, replacing any earlier entry for the same
		// path.
		mDownloadInfos.put(filePath, downloadInfo);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling such
	 * as "/cache/courseX/a" from matching the directory "/cache/course". Example: a name of
	 * "../a.pdf" resolves to the parent directory and returns false. An IOException also returns
	 * false, so that download is skipped.
	 */
	private static boolean isInsideDir(File dir, File file)
	{
		try
		{
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Called from onDownloadSuccess. Only STATUS_COMPLETED triggers refresh, status 7 removes the
	 * task from the map, and every other listed status changes nothing.
	 */
	private void refreshDownloadInfo(DownloadInfo downloadInfo)
	{
		if (downloadInfo != null)
		{
			switch (downloadInfo.getStatus())
			{
			case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
				break;
			case DownloadInfo.STATUS_DOWNLOADING:
				break;
			case DownloadInfo.STATUS_WAIT:
				break;
			case 4:
				break;

			case 7:
				removeDownLoadInfo(downloadInfo);
				break;
			case DownloadInfo.STATUS_COMPLETED:
				refresh();
				break;
			}
		}
	}

	/**
	 * Removing through the values() view deletes the map entry whose value equals this task,
	 * whatever its key.
	 */
	private void removeDownLoadInfo(DownloadInfo downloadInfo)
	{
		mDownloadInfos.values().remove(downloadInfo);

	}

	/**
	 * Set by updateData from "attachmentPath" and null until then. Each element is an object with
	 * "path" and "name".
	 */
	JSONArray filePaths;

	/**
	 * Fills the text fields from resultData, then builds the attachment rows, each of which opens
	 * a preview of its own path. Empty or missing attachments hide the whole file section, and
	 * downloads are never looked up.
	 */
	private void updateData()
	{
		((TextView) findViewById(R.id.tv_title)).setText(resultData.optString("title"));
		((TextView) findViewById(R.id.tv_desc)).setText(resultData.optString("name"));
		((TextView) findViewById(R.id.tv_introductions)).setText(resultData.optString("intro"));
		((TextView) findViewById(R.id.tv_upload_person)).setText(resultData.optString("author"));
		((TextView) findViewById(R.id.tv_upload_time)).setText(Utils.getCurrentDate(this, resultData.optLong("createDate")));

		filePaths = resultData.optJSONArray("attachmentPath");
		if (filePaths != null && filePaths.length() > 0)
		{
			mDownloadTV.setVisibility(View.VISIBLE);
			LinearLayout fileRootView = (LinearLayout) findViewById(R.id.ll_file);

			for (int i = 0; i < filePaths.length(); i++)
			{
				JSONObject obj = filePaths.optJSONObject(i);
				final String filePath = obj.optString("path");

				// The first attachment reuses the tv_file_name already in the layout; each later
				// one inflates a row appended to ll_file.
				if (i > 0)
				{
					View fileView = View.inflate(this, R.layout.item_courseware_detail_file, null);
					TextView textView = (TextView) fileView.findViewById(R.id.tv_file_name);

					textView.setText(obj.optString("name"));

					textView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							startFilePriview(filePath);
						}
					});

					final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(//
							LinearLayout.LayoutParams.MATCH_PARENT,// android:layout_width="match_parent"
							LinearLayout.LayoutParams.WRAP_CONTENT // android:layout_height="wrap_content"
					);

					fileRootView.addView(fileView, lp);

				} else
				{

					TextView fileNameTV = (TextView) findViewById(R.id.tv_file_name);

					fileNameTV.setText(obj.optString("name"));
					fileNameTV.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							startFilePriview(filePath);
						}
					});
				}
			}

			// initDownloads must come before refresh; otherwise the map is empty and the button
			// offers download even for files already fetched.
			initDownloads();

			refresh();

		} else
		{
			// 文件为空,则不显示文件下面这一块
			findViewById(R.id.ll_files).setVisibility(View.GONE);
		}
	}

	/**
	 * 启动文件预览
	 * 
	 * @param filePath
	 */
	private void startFilePriview(String filePath)
	{
		// A preview needs only a task in the map for this path, of any status; without one, a
		// toast explains the file is downloading or not downloaded. The preview page receives the
		// remote path, not the local file.
		DownloadInfo downloadInfo = mDownloadInfos.get(filePath);
		if (downloadInfo == null)
		{
			Toast.makeText(this, getString(R.string.downloading_or_notdownload), Toast.LENGTH_SHORT).show();

		} else
		{
			Intent intent = new Intent(this, WebViewActivity.class);
			String loadUrl = "http://dcsapi.com/?k=YOUR_DCS_API_KEY&url=" + filePath;
			intent.putExtra("title", "文件预览");
			intent.putExtra("url", loadUrl);
			startActivity(intent);

		}
	}

	/**
	 * The dialog is removed in every case. An Error, Exception or String result only produces a
	 * toast; a detail JSONObject with "data" is rendered.
	 */
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory)
	{
		super.taskFinished(type, result, isHistory);
		removeDialogCustom();

		if (result != null)
		{
			if (result instanceof Error)
			{
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();

			} else if (result instanceof Exception)
			{
				Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();

			} else if (result instanceof String)
			{
				Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();

			} else
			{
				switch (type)
				{
				case TaskOrMethod_Courseware_Detail:
					if (result instanceof JSONObject && ((JSONObject) result).has("data"))
					{
						resultData = ((JSONObject) result).optJSONObject("data");
						updateData();

						// 返回给列表页，需要重新刷新
						setResult(RESULT_OK);

					}
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// 移除下载的Handler事件
		NewPhaseMessageManager.getInstance().removeHandlerListenner(mHandler);

	}
}
