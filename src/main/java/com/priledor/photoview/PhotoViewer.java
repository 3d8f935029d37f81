/*
 * Shows a full-screen popup that pages through images from one of several sources: a JSON array of
 * objects with "path" and optional "id", a single URL, a base64 string, local paths, online URLs,
 * a feed URL array, a mixed list, or the shared Bimp.bmp bitmaps. The caller constructs it with a
 * zero-based start page, sets a source and any options, then calls showPhotoViewer, which inflates
 * the layout, sizes the page counter and attaches a ViewPager whose adapter re-reads the same
 * fields on each call. mPageTag is shared state that tracks the current page for the counter, the
 * selection map and getPathId. Long-pressing a page saves its image into the user save directory.
 * The optional selection map is sent through EventManager when the popup closes.
 */
package com.priledor.photoview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.SaveImgDialog;
import com.priledor.photoalbum.Bimp;
import com.model.CacheHandler;
import com.model.EventManager;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.PageGuide;
import com.util.Utils;
import com.zc.hsxy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片浏览器.
 */
@SuppressLint("InflateParams")
public class PhotoViewer {

	/**页码指示器.*/
	private PageGuide mPageGuide;

	/**图片浏览器. */
	private ViewPager mViewPager;

	/**自定义适配器.*/
	private SamplePagerAdapter mSamplePagerAdapter;

	/**图片浏览器容器.*/
	private FrameLayout mPopupLayout;

	/**弹出窗体.*/
	private PopupWindow mPopupWindow;

	/**进度条显示对话框. */
	ProgressDialog mProgressDialog;

	/**大图片地址数组*/
	private JSONArray mPathArr;

	/**总页数*/
	private int mPageMax;

	/**
	 * 图片浏览器实例化.
	 * @param context 上下文环境
	 * @param pageTag 开启图片浏览器,从指定位置开始.
	 */
	public PhotoViewer(Context context, int pageTag) {
		// Only stores the values; no view exists until showPhotoViewer, and mPageTag is later
		// passed straight to setCurrentItem, so it is a zero-based index.
		mContext = context;
		mPageTag = pageTag;
	}

	//---------------------------------数据源 -------------------------------------

	/**
	 * 是否启用删除操作.
	 * @param isNeedDelete 是否启用删除操作.
	 */
	public void setmIsDeleteOp(boolean isNeedDelete) {
		// Must be set before showPhotoViewer, because initViewContainer reads it once to show the
		// nav bar; instantiateItem also reads it for each page's top margin.
		mIsDeleteOp = isNeedDelete;
	}

	/**
	 * 设置反选map.
	 * @param map 反选map
	 */
	public void setInvertSelectionMap(HashMap<Integer, Boolean> map) {
		// Keys are page indexes. Because the stored Boolean is unboxed in onPageSelected and in
		// the click handler, every page index that can be shown needs an entry.
		mMap = map;
	}

	/**
	 * 新鲜事网络图片地址数组.
	 * @param picArr 图片地址数组
	 */
	public void setNewfeedPicArr(String[] picArr) {
		mNewfeedPicArr = picArr;
	}

	/**
	 * 设置单个http://图片地址.
	 * @param url url
	 */
	public void setSinglePicUrl(String url) {
		mSinglePicUrl = url;
	}

	/**
	 * 设置图片base64 string.
	 * @param base64 base64string
	 */
	public void setBase64Url(String base64) {
		mBase64Str = base64;
	}

	/**
	 * 图片本地地址(包含gif).
	 * @param list gif,普通图片
	 */
	public void setLocalFilePathList(ArrayList<String> list) {
		mLocalFilePathList = list;
	}

	/**
	 * 图片网络地址.
	 * @param list list
	 */
	public void setOnlineImgList(ArrayList<String> list) {
		mOnLineImgList = list;
	}

	/**
	 * Mixture图片父集合.
	 * @param obj 本地地址、http地址或位图集合
	 */
	public void setMixtureObj(ArrayList<Object> obj) {
		mMixtureObj = obj;
	}

	/**
	 * 设置图片数据源(包含id与path).
	 * @param arr 图片数据
	 */
	public void setPathArr(JSONArray arr) {

		// Whenever this array is non-empty, it wins over every other source in the count, in
		// rendering and in saving.
		mPathArr = arr;
	}

	/**
	 * 刷新数据,数据源为空时关闭浏览器.
	 */
	public void notifyDataChange() {

		// A null or empty array closes the viewer; otherwise the pager is rebuilt from it.
		if (mPathArr == null || mPathArr.length() == 0) {
			// This branch reaches into mViewPager and mPopupLayout, which exist only after
			// showPhotoViewer has run.
			dismiss();
		} else {
			// A fresh adapter is set so the pager re-reads getCount for the changed array.
			mPageMax = mPathArr.length();
			mSamplePagerAdapter = new SamplePagerAdapter();
			mViewPager.setAdapter(mSamplePagerAdapter);
			((TextView) mPopupLayout.findViewById(R.id.textview_pageguide))
			.setText(((mPageTag != 0 && mPageTag != 1)? mPageTag : 1) + "/" + mPageMax);
			// The label above shows 1 when mPageTag is 0 or 1 and otherwise shows mPageTag itself:
			// mPageTag 3 with 5 items gives "3/5".
			mViewPager.setCurrentItem(mPageTag);
		}
	}

	/**
	 * 当前图片的id.
	 * @return id
	 */
	public String getPathId() {

		if (mPathArr != null && mPathArr.length() > 0) {
			// mPageTag is kept current by onPageSelected. Null is returned when there is no array,
			// when the entry is not an object, or when it has no "id".
			JSONObject obj = mPathArr.optJSONObject(mPageTag);
			if (obj != null && obj.has("id")) {
				return obj.optString("id");
			}
		}

		return null;
	}

	/**
	 * 当前页码.
	 * @return mPageTag
	 */
	public Integer getCurrentPage() {
		return mPageTag;
	}

	/**上下文环境*/
	private Context mContext;

	/**当前页码*/
	private int mPageTag;

	/**
	 * 图片浏览器容器初始化.
	 * @param context 上下文环境
	 */
	private void initViewContainer(Context context) {

		// Inflated with no parent; the PopupWindow created in showPhotoViewer gives it its
		// match-parent size.
		mPopupLayout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.popupwin_photoviewer, null);

		if (mIsDeleteOp) {

			/**删除图片功能*/
			mPopupLayout.findViewById(R.id.navbar_base).setVisibility(View.VISIBLE);
			mPopupLayout.findViewById(R.id.ico_postedit).setVisibility(View.VISIBLE);
			mPopupLayout.findViewById(R.id.ico).setVisibility(View.VISIBLE);
		}

		mPageGuide = ((PageGuide)mPopupLayout.findViewById(R.id.photoview_pageguide));
		mPageGuide.setRes(R.drawable.pageguid_p, R.drawable.pageguid_white);
		// The page count comes from the first non-empty source, checked in the same order as
		// getCount. With no source at all, mPageMax stays at its previous value, which is 0 on
		// first use.
		if (mPathArr != null && mPathArr.length() > 0) {

			mPageMax = mPathArr.length();
			mPageGuide.setParams(mPathArr.length(), Utils.
					dipToPixels(context, 8), Utils.dipToPixels(context, 8));
		} else {
			if (mSinglePicUrl != null && mSinglePicUrl.length() > 0) {

				mPageMax = 1;
				mPageGuide.setParams(1, Utils.
						dipToPixels(context, 8), Utils.dipToPixels(context, 8));
			} else {
				if (mBase64Str != null && mBase64Str.length() > 0) {

					mPageMax = 1;
					mPageGuide.setParams(1, Utils.
							dipToPixels(context, 8), Utils.dipToPixels(context, 8));
				} else if (mLocalFilePathList != null
						&& mLocalFilePathList.size() > 0) {
					mPageMax = mLocalFilePathList.size();
					mPageGuide.setParams(mLocalFilePathList.size(), Utils.
							dipToPixels(context, 8), Utils.dipToPixels(context, 8));
				} else if (mOnLineImgList != null && mOnLineImgList.size() > 0) {
					mPageMax = mOnLineImgList.size();
					mPageGuide.setParams(mOnLineImgList.size(), Utils.
							dipToPixels(context, 8), Utils.dipToPixels(context, 8));
				} else if (mNewfeedPicArr != null && mNewfeedPicArr.length > 0) {
					mPageMax = mNewfeedPicArr.length;
					mPageGuide.setParams(mNewfeedPicArr.length, Utils.
							dipToPixels(context, 8), Utils.dipToPixels(context, 8));
				} else if (mMixtureObj != null && mMixtureObj.size() > 0) {
					mPageMax = mMixtureObj.size();
					mPageGuide.setParams(mMixtureObj.size(), Utils.
							dipToPixels(context, 8), Utils.dipToPixels(context, 8));
				} else if (Bimp.bmp != null && Bimp.bmp.size() > 0) {
					mPageMax = Bimp.bmp.size();
					mPageGuide.setParams(Bimp.bmp.size(), Utils.
							dipToPixels(context, 8), Utils.dipToPixels(context, 8));
				}
			}
		}

		// The dot guide is sized above but hidden; the text counter below is what the user sees.
		mPageGuide.setVisibility(View.GONE);

		((TextView) mPopupLayout.findViewById(R.id.textview_pageguide))
		.setText((mPageTag + 1) + "/" + mPageMax);

		// The counter is one-based: mPageTag 2 with 5 pages reads "3/5".
		mViewPager = (ViewPager) mPopupLayout.findViewById(R.id.photoview_viewpager);
		mViewPager.setPageMargin(Utils.dipToPixels(context, 5));
		mSamplePagerAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mSamplePagerAdapter);
		mViewPager.setOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {

						// Keeps mPageTag in step with swiping, so the counter, the selection
						// toggle, getPathId and getCurrentPage all refer to the visible page.
						mPageTag = arg0;
						((TextView) mPopupLayout.findViewById(R.id.textview_pageguide))
						.setText((mPageTag + 1) + "/" + mPageMax);

						if (mMap != null && mMap.size() > 0) {
							// A true entry shows the list_option_no background and false shows the
							// tick, here and in the two blocks below.
							if (mMap.get(mPageTag)) {
								mPopupLayout.findViewById(R.id.photoview_colorview)
								.setBackgroundResource(R.drawable.list_option_no);
							} else {
								mPopupLayout.findViewById(R.id.photoview_colorview)
								.setBackgroundResource(R.drawable.list_option_tick);
							}
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {}
		});

		// The selection marker is visible only when a non-empty map was supplied. The long-press
		// handler checks this visibility to decide whether saving is offered.
		if (mMap != null && mMap.size() > 0) {
			mPopupLayout.findViewById(R.id.photoview_colorview).setVisibility(View.VISIBLE);
		} else {
			mPopupLayout.findViewById(R.id.photoview_colorview).setVisibility(View.GONE);
		}

		if (mMap != null && mMap.size()> 0) {
			if (mMap.get(mPageTag)) {
				mPopupLayout.findViewById(R.id.photoview_colorview)
				.setBackgroundResource(R.drawable.list_option_no);
			} else {
				mPopupLayout.findViewById(R.id.photoview_colorview)
				.setBackgroundResource(R.drawable.list_option_tick);
			}
		}

		mPopupLayout.findViewById(R.id.photoview_colorview).
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mMap != null && mMap.size() != 0) {
					// Flips the current page's entry in the caller's map and swaps the icon to
					// match. The caller sees the change through the shared map and the dismiss
					// event.
					if (mMap.get(mPageTag)) {
						mMap.put(mPageTag, false);
						mPopupLayout.findViewById(R.id.photoview_colorview).
						setBackgroundResource(R.drawable.list_option_tick);
					} else {
						mMap.put(mPageTag, true);
						mPopupLayout.findViewById(R.id.photoview_colorview).
						setBackgroundResource(R.drawable.list_option_no);
					}
				}
			}
		});

		// Runs after the adapter is attached, so the pager can jump to the start page.
		mViewPager.setCurrentItem(mPageTag);

		// The nav bar is placed 25dp from the top with a 50dp height. The photo offset in
		// instantiateItem uses the same 50dp when delete mode is on.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPopupLayout.
				findViewById(R.id.navbar_base).getLayoutParams(); 
		lp.topMargin = Utils.dipToPixels(mContext, 25);
		lp.height = Utils.dipToPixels(mContext, 50);
		mPopupLayout.findViewById(R.id.navbar_base).setLayoutParams(lp);

		mPopupLayout.findViewById(R.id.group_left).setOnClickListener(new OnClickListener() {
			/**
			 * {@inheritDoc}.
			 */
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * 显示图片浏览器弹出窗体.
	 * @param v v
	 */
	public void showPhotoViewer(View v) {

		// Builds a new layout and pager on each call. v is used only as the anchor that gives the
		// window a token.
		initViewContainer(mContext);
		mPopupWindow = new PopupWindow(mPopupLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable with outside touch lets back and outside taps close the popup. The background
		// is opaque black.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.FadeShowAnimation);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0, 0, 0)));
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		mPopupWindow.update();

		// On every close, a non-empty map is sent with message code 3, whether or not any entry
		// was toggled.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mMap != null && mMap.size() > 0) {
					EventManager.getInstance().sendMessage(3, mMap);
				}
			}
		});
	}

	/**
	 * 弹出窗体收回.
	 */
	private void dismiss() {
		// Does nothing when the popup was never shown or is already closed, so the several tap
		// handlers can call it freely.
		if (mPopupWindow!= null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	//---------------------------删除功能-------------------------

	/**是否启用删除操作*/
	private boolean mIsDeleteOp = false;

	//----------------------------长按保存图片功能---------------------------

	/**反选*/
	private HashMap<Integer, Boolean> mMap = null;

	/**大图地址*/
	private String[] mNewfeedPicArr;

	/**大图地址*/
	private String mSinglePicUrl;

	/**图片base64编码*/
	private String mBase64Str;

	/**图片本地地址集合*/
	ArrayList<String> mLocalFilePathList;

	/**图片网络地址集合*/
	ArrayList<String> mOnLineImgList;

	/**Mixture图片类型 ArrayList<Object>*/
	private ArrayList<Object> mMixtureObj;

	/**
	 * 保存单张图片到用户图片保存目录.
	 * @param context context
	 * @param bmp 要保存的图片
	 * @return 是否保存成功
	 */
	public boolean saveCroppedImage(Context context, Bitmap bmp) {

		// The file name is the current time in milliseconds, so two saves in the same millisecond
		// would target the same name.
		File file = new File(CacheHandler.getUserSaveImageCacheDir(context),
				new Date().getTime() + ".jpg");

		boolean isSuccess  = false;
		try {

			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 100. The media-scan broadcast then lets gallery apps list the new
			// file. Any exception makes the result false.
			bmp.compress(CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			context.sendBroadcast(intent);
			isSuccess = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 复制图片文件到保存目录.
	 * @param context context
	 * @param file file
	 * @return 是否保存成功
	 */
	public boolean copySaveImgFile(Context context, File file) {

		boolean isSuccess = false;
		try {

			// A missing source is created as an empty file before copying.
			if(!file.exists()){
				file.createNewFile();
			}

			File file2 = new File(CacheHandler.getUserSaveImageCacheDir(context), file.getName());

			// When a file with the same name is already in the save directory, the copy and
			// broadcast are skipped, but the result is still true.
			if (!file2.exists()) {

				file2.createNewFile();
				Utils.copyFile(file, file2);
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file2);
				intent.setData(uri);
				context.sendBroadcast(intent);
			}
			isSuccess = true;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("====56777====" + e);
		}
		return isSuccess;
	}


	/**
	 * 保存http Url的图片.
	 * @param context  context
	 * @param url url
	 * @return 是否保存成功
	 */
	public boolean saveHttpImgUrl(Context context, String url) {

		boolean isSuccess  = false;

		// Reads the copy that the ImageLoader cached for this URL. The saved name is the cache
		// file name plus ".jpg". Any exception thrown while copying gives false.
		String path = ImageLoaderConfigs.getImgLocPath(url);
		File file = new File(path);
		try {

			String fileName = file.getName();
			File file2 = new File(CacheHandler.getUserSaveImageCacheDir(context) + "/" + fileName+".jpg");
			Utils.copyFile(file, file2);
			
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file2);
			intent.setData(uri);
			context.sendBroadcast(intent);

			isSuccess  = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}


	/**
	 * 保存base64 String的图片.
	 * @param context  context
	 * @param base64Code 图片base64编码
	 * @return 是否保存成功
	 */
	public boolean decoderBase64File(Context context, String base64Code) {

		boolean isSuccess = false;
		try {

			//base64解码
			byte[] buffer = Base64.decode(base64Code,Base64.DEFAULT);
			FileOutputStream out = new FileOutputStream(
					CacheHandler.getUserSaveImageCacheDir(context) + "/" + new Date().getTime()+".jpg");
			out.write(buffer);
			out.close();

			isSuccess = true;

		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	//---------------------------进度条---------------------------------------


	/**
	 * 进度条显示.<br>
	 */
	public void showDialogCustom() {

		// A dialog that is already showing is cancelled first, so at most one progress dialog is
		// visible. The dialog is created once and reused.
		removeDialogCustom();

		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onCancelMethod();
				}
			});
		}
		try {
			mProgressDialog.show();
			// The custom layout is set after show, replacing the dialog's default progress
			// content.
			mProgressDialog.setContentView(R.layout.loading_custom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进度条影藏.
	 */
	public void removeDialogCustom() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				// cancel() rather than dismiss() runs the cancel listener, so onCancelMethod fires
				// on every normal removal as well as on back press.
				mProgressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进度条被取消时的回调,默认不做处理.<br>
	 */
	public void onCancelMethod() {
	}

	/**
	 * 头像查看器及相册浏览器的适配器.
	 */
	class SamplePagerAdapter extends PagerAdapter {

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public int getCount() {

			// Source order here: path array, single URL, base64, local paths, online URLs, feed
			// array, mixed list, Bimp.bmp. With no source the count is 0 and no page is created.
			int count = 0;

			if (mPathArr != null && mPathArr.length() > 0) {
				count = mPathArr.length();
			} else {

				if (mSinglePicUrl != null && mSinglePicUrl.length() > 0) {
					count = 1;
				} else if (mBase64Str != null && mBase64Str.length() > 0) {
					count = 1;
				} else {
					if (mLocalFilePathList != null && mLocalFilePathList.size() > 0) {
						count = mLocalFilePathList.size();
					} else if (mOnLineImgList != null && mOnLineImgList.size() > 0) {
						count = mOnLineImgList.size();
					} else {

						if (mNewfeedPicArr != null && mNewfeedPicArr.length > 0) {
							count = mNewfeedPicArr.length;
						} else if (mMixtureObj != null && mMixtureObj.size() > 0) {
							count = mMixtureObj.size();
						} else if (Bimp.bmp != null && Bimp.bmp.size()> 0) {
							count = Bimp.bmp.size();
						}
					}
				}
			}

			return count;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public View instantiateItem(ViewGroup container, final int position) {

			// A new cell is inflated for each page. Sources are checked here in a different order:
			// path array, feed array, online URLs, mixed list, local paths, single URL, Bimp.bmp,
			// base64.
			FrameLayout layout = (FrameLayout) ViewGroup.
					inflate(mContext, R.layout.photoview_cell, null);
			final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photoview);

			if (mPathArr != null && mPathArr.length() > 0) {
				JSONObject obj = mPathArr.optJSONObject(position);

				if (obj != null) {
					ImageLoader.getInstance().displayImage(obj.optString("path"), photoView,
							ImageLoaderConfigs.displayImageOptionsBg);
				}
			} else if (mNewfeedPicArr != null && mNewfeedPicArr.length > 0) {

				ImageLoader.getInstance().displayImage(mNewfeedPicArr[position],
						photoView, ImageLoaderConfigs.displayImageOptionsBg);
			} else if (mOnLineImgList != null && mOnLineImgList.size() > 0) {

				ImageLoader.getInstance().displayImage(mOnLineImgList.get(position),
						photoView, ImageLoaderConfigs.displayImageOptionsBg);
			} else if (mMixtureObj != null && mMixtureObj.size() > 0) {

				// In the mixed list, an ArrayList element shows its first bitmap, a String
				// starting with "http" is loaded by the ImageLoader, and any other String is
				// parsed as a URI.
				if (mMixtureObj.get(position) instanceof ArrayList) {
					/**裁切图片*/
					photoView.setImageBitmap(((ArrayList<Bitmap>) mMixtureObj.get(position)).get(0));
				} else if (mMixtureObj.get(position) instanceof String) {
					if (((String) mMixtureObj.get(position)).startsWith("http")) {
						ImageLoader.getInstance().displayImage((String) mMixtureObj.get(position),
								photoView, ImageLoaderConfigs.displayImageOptionsBg);
					} else {
						try {
							photoView.setImageURI(Uri.parse((String) mMixtureObj.get(position)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} else if (mLocalFilePathList != null && mLocalFilePathList.size() > 0) {
				// GIF pages return early from inside this branch. They never get the tap,
				// long-press save or delete-mode margin that the photo view gets below.
				if (mLocalFilePathList.get(position).endsWith(".gif")) {
					layout.findViewById(R.id.group_gif).setVisibility(View.VISIBLE);
					final CustomGifView gif = (CustomGifView) layout.findViewById(R.id.group_gif).
							findViewById(R.id.gif);
					gif.setRes(mLocalFilePathList.get(position));
					gif.startGif();
					gif.setLayoutParamsGif(mContext, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
							Gravity.CENTER));

					gif.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dismiss();
						}
					});

					layout.findViewById(R.id.group_gif).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							dismiss();
						}
					});

					gif.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// A press records its position. A release within 5dp of it on both
							// axes counts as a tap that closes the viewer and consumes the event.
							// Any other motion returns false.
							switch (event.getAction()) {

							// 手指按下时记录位置,抬起时位移很小则视为点击
							case MotionEvent.ACTION_DOWN:
								mWebTouchX = event.getX();
								mWebTouchY = event.getY();
								break;

							case MotionEvent.ACTION_UP:

								if (Math.abs(mWebTouchX - event.getX()) < Utils.dipPx(mContext, 5)
										&& Math.abs(mWebTouchY - event.getY()) < Utils.dipPx(mContext, 5)) {

									dismiss();
									return true;
								}
								break;

							default:
								break;
							}
							return false;
						}
					});

					container.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					return layout;
				} else {
					layout.findViewById(R.id.group_gif).setVisibility(View.GONE);
					// Local paths that are not GIFs are shown through setImageURI on the parsed
					// string.
					photoView.setImageURI(Uri.parse(mLocalFilePathList.get(position)));
				}
			} else if (mSinglePicUrl != null && mSinglePicUrl.length() > 0) {

				ImageLoader.getInstance().displayImage(mSinglePicUrl,
						photoView, ImageLoaderConfigs.displayImageOptionsBg);

			} else if (Bimp.bmp != null && Bimp.bmp.size() > 0) {

				/**裁切图片*/
				photoView.setImageBitmap(Bimp.bmp.get(position));
			} else if (mBase64Str != null && mBase64Str.length()> 0) {
				// A base64 field that holds an http URL is loaded with displayImageOptions rather
				// than the Bg options used elsewhere; anything else is decoded as base64.
				if (mBase64Str.startsWith("http")) {

					ImageLoader.getInstance().displayImage(mBase64Str,
							photoView, ImageLoaderConfigs.displayImageOptions);
				} else {
					photoView.setImageBitmap(Utils.getBitMapByBase64(mBase64Str));
				}
			}

			// The page is added to the container before the listeners are set. It is returned as
			// the key object, which isViewFromObject relies on.
			container.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					dismiss();
				}
			});

			photoView.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					// Saving is offered only when the selection marker is hidden, that is, when no
					// selection map is in use. The long press is consumed either way.
					if (mPopupLayout == null
							|| !(mPopupLayout.findViewById(R.id.
									photoview_colorview).getVisibility() == View.VISIBLE)) {

						final SaveImgDialog dialog = new SaveImgDialog(mContext);
						dialog.setItemSelectListener(new SaveImgDialog.OnItemSelectListener() {

							@Override
							public void onItemClick(int which) {

								// The save runs on the UI thread between showing and removing the
								// progress dialog. The chosen item index is not used. Source order
								// matches instantiateItem, and Bimp.bmp has no branch, so those
								// pages report failure.
								showDialogCustom();
								boolean isSuccess = false;

								if (mPathArr != null && mPathArr.length() > 0) {

									JSONObject obj = mPathArr.optJSONObject(position);
									if (obj != null) {
										isSuccess = saveHttpImgUrl(mContext, obj.optString("path"));
									}
								} else if (mNewfeedPicArr != null && mNewfeedPicArr.length > 0) {
									isSuccess = saveHttpImgUrl(mContext, mNewfeedPicArr[position]);

								} else if (mOnLineImgList != null && mOnLineImgList.size() > 0) {

									isSuccess = saveHttpImgUrl(mContext, mOnLineImgList.get(position));
								} else if (mMixtureObj != null && mMixtureObj.size() > 0) {

									// Same split as rendering: a bitmap list is JPEG-compressed,
									// an http String is copied from the loader cache, and any
									// other String is copied as a local file.
									if (mMixtureObj.get(position) instanceof ArrayList) {
										isSuccess = saveCroppedImage(mContext,
												((ArrayList<Bitmap>) mMixtureObj.get(position)).get(0));

									} else if (mMixtureObj.get(position) instanceof String) {
										if (((String) mMixtureObj.get(position)).startsWith("http")) {
											isSuccess = saveHttpImgUrl(mContext, (String) mMixtureObj.get(position));
										} else {
											isSuccess = copySaveImgFile(mContext,
													new File((String) mMixtureObj.get(position)));
										}
									}
								} else if (mLocalFilePathList != null && mLocalFilePathList.size() > 0) {

									System.out.println("==3455=== " + mLocalFilePathList.get(position));
									String path = mLocalFilePathList.get(position);

									if (path.contains("file://///")) {

										path = path.replace("file:////", "");
									} else if (path.contains("file:///")) {

										path = path.replace("file://", "");
									} else if (path.contains("file:/")) {

										path = path.replace("file:", "");
									}

									isSuccess = copySaveImgFile(mContext, new File(path));
								} else if (mSinglePicUrl != null && mSinglePicUrl.length() > 0) {
									isSuccess = saveHttpImgUrl(mContext, mSinglePicUrl);
								} else if (mBase64Str != null && mBase64Str.length() > 0) {
									if (mBase64Str.startsWith("http")) {

										isSuccess = saveHttpImgUrl(mContext, mBase64Str);
									} else {
										isSuccess = decoderBase64File(mContext, mBase64Str);
									}

								}

								// Always runs after the attempt. The toast reports the boolean
								// from whichever save helper ran.
								removeDialogCustom();
								Toast.makeText(mContext, isSuccess
										? R.string.save_success : R.string.save_fail,
										Toast.LENGTH_SHORT).show();
							}
						});

						dialog.show();
					}
					return true;
				}
			});

			// In delete mode the photo starts 50dp lower, leaving room for the nav bar.
			if (mIsDeleteOp) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) photoView.getLayoutParams();
				lp.topMargin = Utils.dipToPixels(mContext, 50);
				photoView.setLayoutParams(lp);
			}
			return layout;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The object is the layout returned by instantiateItem, so removing it is enough.
			container.removeView((View) object);
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as its key.
			return view == object;
		}
	}

	/**gif按下时的x坐标*/
	float mWebTouchX = 0;
	/**gif按下时的y坐标*/
	float mWebTouchY = 0;
}
