/*
 * Shows a block of HTML text with its images cached on local storage, and opens a tapped image in
 * a full-screen photo viewer. loadUrlHtml unescapes the HTML and caps image width. It then
 * rewrites each image source to an MD5-named file in the web image cache directory and starts a
 * background download for each file not yet cached. Finally it writes the page to richtext.html in
 * that directory and loads it by file URL. Each finished download reloads the page so the new file
 * shows, and after every load the client injects script that routes image taps to
 * JavascriptInterfaces.openImage, which reads the path lists loadUrlHtml filled.
 */
package com.priledor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priledor.photoview.PhotoViewer;
import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.MD5;
import com.util.Utils;
import com.zc.hsxy.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义的WebView
 */
@SuppressLint("ClickableViewAccessibility")
public class CustomWebView extends WebView {

    /**
     * Result of mixing the online URL list with mImgOnlineList, set at the end of loadUrlHtml.
     */
    ArrayList<String> mImgList;
    /**
     * Entry i is the cached copy of entry i in mOnLinePathPathList when no step of the loop
     * throws; openImage looks tapped sources up here and may rewrite or extend the list.
     */
    ArrayList<String> mLocalFilePathList; //存储本地图片地址+file：//
    ArrayList<String> mOnLinePathPathList; //存储网络图片地址
    /**
     * Extra images given through setOnlineImgList; objects with a "path" key are appended to the
     * viewer's list in openImage, and the array is read again on every tap.
     */
    JSONArray mImgOnlineList;

    final String HtmlName = "richtext.html";
    Context mContext;
    /**
     * Raw HTML of the last loadUrlHtml call, kept so onReceivedError can rebuild the page when the
     * cached file is gone.
     */
    String mIntroHtml;

    @SuppressLint("NewApi")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        try {
            Method m = WebView.class.getMethod("getSelection", (Class) null);
            m.setAccessible(true);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }
        WebSettings webSettings = getSettings();

        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setJavaScriptEnabled(true);
//      如果访问的页面中要与Javascript交互,则webview必须设置支持Javascript
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings
                    .MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Below SDK 20 the page is laid out as a single column; on newer systems script in file
        // URLs is denied access to other file URLs and, from 16 on, to all origins.
        if (Utils.getAndroidSDKVersion() < 20) {
            webSettings.setLayoutAlgorithm(WebSettings
                    .LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            if (Utils.getAndroidSDKVersion() >= 16) {
                webSettings.setAllowUniversalAccessFromFileURLs
                (false);
            }
        }
    }

    /**
     * 直接显示本地指定HTML文件
     */
    public void loadUrlHtml(Context context, String data) {

        // Empty input leaves the current page and all lists unchanged.
        if (Utils.isTextEmpty(data)) {
            return;
        }
        mIntroHtml = data;
        String html = data;

        String mTempImgPath = "";

        // Unescaping must come first so that escaped img tags become real tags the regex below can
        // find.
        html = replaceHtml(context, html);

//      取图片地址，并将不存在本地缓存的图片下载到本地
        mOnLinePathPathList = new ArrayList<>();
        mLocalFilePathList = new ArrayList<>();

        // For every image source the online URL and the local file path are recorded in the same
        // order, and the src in the HTML is replaced by the bare cache file name; the page is
        // loaded from the cache directory, so the browser resolves that name to the cached file.
        for (String imgURL : getImageSrc(html)) {
            mOnLinePathPathList.add(imgURL);
            try {
                // Only .gif keeps its own extension and every other format is cached under .jpg;
                // TaskImg derives the same name, so both must change together.
                String type = ".jpg";
                if (imgURL.endsWith(".gif")) {
                    type = ".gif";
                }

//          文件名
                mTempImgPath = MD5.getStringMD5String(imgURL) + type;
//          本地文件地址
                html = html.replaceAll(imgURL, mTempImgPath);
                File tempImgFile = new File(CacheHandler
                        .getSaveWebImageCacheDir(context), MD5
                        .getStringMD5String(imgURL) + type);
                mLocalFilePathList.add("file://" + tempImgFile
                        .getAbsolutePath());

                // Missing files are fetched in the background; the page is still written and
                // loaded now, and each finished task reloads it.
                if (!tempImgFile.exists()) {
                    TaskImg taskImg = new TaskImg();
                    // From SDK 11 the thread pool executor runs downloads in parallel; plain
                    // execute is used on older systems.
                    if (Utils.getAndroidSDKVersion() >= 11) {
                        taskImg.executeOnExecutor(AsyncTask
                                .THREAD_POOL_EXECUTOR, imgURL);
                    } else {
                        taskImg.execute(imgURL);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Page template; the processed HTML replaces the single %s.
        String DATA =
                "<html>" + "<head>" + "<meta http-equiv=\"Content-Type\"" +
                        " content=\"text/html charset=utf-8\" />" + "<body style=\"padding:10px;\">" +
                        "</div>" + "<span>%s<br/></span>" + "</div>" + "</body>" + "</html>";

        File htmlFile = new File(CacheHandler.getSaveWebImageCacheDir
                (context), "richtext.html");

        if (htmlFile.exists()) {
            htmlFile.delete();
        }
        // Write errors are ignored; if the file is then missing, onReceivedError calls this method
        // again with the stored HTML.
        try {
            htmlFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(htmlFile);
            fos.write(String.format(DATA, html).getBytes());
            fos.close();
        } catch (Exception e) {
        }

        try {
            // The name must match window.imagelistner in the script that addImageClickListner
            // injects.
            addJavascriptInterface(new JavascriptInterfaces(context),
                    "imagelistner");
        } catch (Exception e) {
        }
        setWebViewClient(new MyWebViewClient());
        String uri = htmlImgDirs(context) + "/richtext.html";
        loadUrl(uri);
        mImgList = new ArrayList<>();
        // mImgOnlineList is read here, so setOnlineImgList has to be called before this method for
        // its entries to be mixed in.
        mImgList = Utils.getMixObjList(mOnLinePathPathList, mImgOnlineList);
    }

    /**
     * Keeps every link inside the app: no non-empty URL is loaded in this view, and finished or
     * failed loads drive the tap script and the rebuild of the cached page.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Utils.isTextEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                // Both spellings are checked because the scheme may arrive lowercased; links
                // without parameters or without a type are consumed and ignored.
                if (url.contains("accessResource://gotopage") || url
                        .contains("accessresource://gotopage")) {

                    HashMap<String, String> params = DataLoader
                            .getInstance().getUrlParamsMap(url);

                    if (params == null || params.size() == 0) {
                        return true;
                    }

                    if (!params.containsKey("type")) {
                        return true;
                    }
                    DataLoader.getInstance().openQrcodeSources(mContext,
                            params, params.get("type"), params.get("id"), false);
                } else if (url.startsWith("http")) {
                    Intent intent = new Intent(mContext, WebViewActivity
                            .class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
                return true;
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            // The script can only find img nodes once the page is loaded, so it is injected here
            // after every load, including each reload from TaskImg.
            super.onPageFinished(view, url);
//          html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String
                description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only failures of file URLs are handled: the cached page is reloaded if present,
            // otherwise it is rebuilt from mIntroHtml, which returns at once if that is empty.
            if (!Utils.isTextEmpty(failingUrl) && failingUrl.contains
                    ("file://")) {
                File htmlFile = new File(CacheHandler
                        .getSaveWebImageCacheDir(mContext), "richtext.html");
                if (htmlFile.exists()) {
                    String uri = htmlImgDirs(mContext) + "/richtext.html";
                    loadUrl(uri);
                } else {
                    loadUrlHtml(mContext, mIntroHtml);
                }
            }
        }
    }

    /**
     * File URL of the web image cache directory; with "/richtext.html" appended it is the page
     * URL, and relative image names resolve against it.
     */
    private String htmlImgDirs(Context context) {
        return "file://" + CacheHandler.getSaveWebImageCacheDir(context)
                .getAbsoluteFile();
    }

    // 注入js函数监听
    private void addImageClickListner() { // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        // Sets onclick on each img present when the script runs, passing the resolved absolute src
        // to openImage; images added later get no handler.
        loadUrl("javascript:(function(){var objs = document" +
                ".getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()     " +
                " {          window.imagelistner.openImage" +
                "(this.src);      }  }})()");
    }

    //  js通信接口
    public class JavascriptInterfaces {
        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        /**
         * The annotation makes the method visible to page script on API 17 and later; WebView
         * calls it on its own background thread, not the UI thread.
         */
        @JavascriptInterface
        public void openImage(String img) {
            if (!Utils.isTextEmpty(img) && img.startsWith("file://///")) {
                for (int i = 0; i < mLocalFilePathList.size(); i++) {
                    String temp = mLocalFilePathList.get(i);
                    if (!temp.startsWith("file://///")) {
                        mLocalFilePathList.set(i, temp.replace("file:///",
                                "file://///"));
                    }
                }
            }

            if (mLocalFilePathList != null && mLocalFilePathList
                    .size() > 0 && !Utils.isTextEmpty(img)) {
                try {
                    // indexOf gives -1 when the tapped source is not among the stored paths, and
                    // the viewer receives that value as is.
                    PhotoViewer photoViewer = new PhotoViewer(context,
                            mLocalFilePathList.indexOf(img));
                    photoViewer.setLocalFilePathList
                            (mLocalFilePathList);

                    // 将网络图片地址转为本地文件地址
                    if (mImgOnlineList != null && mImgOnlineList
                            .length() > 0) {
                        // Each object with a "path" key adds the path returned by
                        // ImageLoaderConfigs.getImgLocPath unless already listed, so repeated taps
                        // add no duplicates.
                        for (int i = 0; i < mImgOnlineList.length(); i++) {
                            JSONObject jsonObject = mImgOnlineList
                                    .optJSONObject(i);
                            if (jsonObject != null && jsonObject.has
                                    ("path") && !mLocalFilePathList.contains(
                                    ImageLoaderConfigs.getImgLocPath(
                                            jsonObject.optString("path")))) {
                                mLocalFilePathList.add(ImageLoaderConfigs
                                        .getImgLocPath(jsonObject.optString
                                                ("path")));
                            }
                        }
                    }

                    photoViewer.showPhotoViewer(CustomWebView.this);

                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Must be called before loadUrlHtml to count in mImgList; openImage reads it on each tap.
     */
    public void setOnlineImgList(JSONArray path) {
        mImgOnlineList = path;

    }

    /**
     * Holds the sources found by the last loadUrlHtml, or null before the first call with
     * non-empty HTML.
     */
    public ArrayList<String> getOnLineImgList() {
        return mOnLinePathPathList;
    }

    //方法：对一段String类型的HTML文本，解析其中的img标签，将其中的src属性全部取出来
    public static ArrayList<String> getImageSrc(String htmlCode) {
        ArrayList<String> imageSrcList = new ArrayList<>();
        // Group 1 is the optional opening quote and group 2 the source, which must end in one of
        // the listed extensions (any case) followed by a word boundary; for <img src="a/b.png">
        // group 2 is a/b.png, and sources without such an extension are skipped.
        String pattern = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f" +
                ">]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\" +
                ".tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|" +
                "\\.tga|\\.cut|\\.pic)\\b)[^>]*>";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlCode);
        while (m.find()) {
            String quote = m.group(1);
            String src = (quote == null || quote.trim().length() == 0) ?
                    m.group(2).split("//s+")[0] : m.group(2);
            imageSrcList.add(src);
        }
        return imageSrcList;
    }

    private String replaceHtml(Context context, String data) {
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        // Screen width in dp minus the dipToPixels value for 12: at 1080 px and density 3.0 the
        // first term is 360, so if that call gives 36 the cap is 324.
        int desiredWidth = (int) (deviceWidth / getResources()
                .getDisplayMetrics().density - Utils
                .dipToPixels(context, 12));
        // Entities are decoded so escaped markup becomes real tags; carriage-return entities are
        // dropped.
        String tempData = data.replaceAll("&lt;", "<").replaceAll(
                "&gt;", ">").replaceAll("&#xd;", "").replaceAll(
                "&#xD;", "").replaceAll("&nbsp;", " ").replaceAll(
                "&quot;", "\"");
        String sizeTag = String.format(
                "<img style=\"max-width:%d\"", desiredWidth);
        // Adds a max-width style to every img tag written in all lower or all upper case;
        // mixed-case tags such as <Img stay as they are.
        tempData = tempData.replaceAll("<img", sizeTag).replaceAll(
                "<IMG", sizeTag);
        return tempData;
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it on this view; any failure,
     * including a missing method, is ignored.
     */
    public void callHiddenWebViewMethod(String name) {
        try {
            Method method = WebView.class.getMethod(name);
            method.invoke(CustomWebView.this);
        } catch (Exception e) {
        }
    }

    // 当WebView加载页面的时候调用这个
    public void onCusResume() {
        // onResume and onPause are public WebView methods only from API 11, so older systems reach
        // them by reflection.
        if (Utils.getAndroidSDKVersion() < 11) {
            callHiddenWebViewMethod("onResume");
        } else {
            onResume();
        }
    }

    // 当离开WebView所在的Activity的时候调用该方法
    public void onCusPause(Context context) {

        // On old systems JavaScript timers are paused too, and context must be an Activity because
        // of the cast.
        if (Utils.getAndroidSDKVersion() < 11) {
            pauseTimers();
            // Activity 结束时清空页面
            if (((Activity) context).isFinishing()) {
                loadUrl("about:blank");
            }
            callHiddenWebViewMethod("onPause");
        } else {
            onPause();
        }
    }

    /**
     * Downloads one image URL into its cache file, then reloads the page; on failure the partial
     * file is deleted so the next loadUrlHtml fetches it again.
     */
    class TaskImg extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            String imgURL = (String) params[0];
            String type = ".jpg";
            if (imgURL.endsWith(".gif")) {
                type = ".gif";
            }

            File tempImgFile = null;
            try {
                tempImgFile = new File(CacheHandler
                        .getSaveWebImageCacheDir(mContext)
                        , MD5.getStringMD5String(imgURL) + type);
                if (!tempImgFile.exists()) {
                    tempImgFile.createNewFile();
                }

                RandomAccessFile fos = new RandomAccessFile(tempImgFile, "rw");
                // Writing starts at the current file length and the Range header asks only for
                // bytes from there, so an existing partial file is continued; for a new file both
                // are 0.
                int position = (int) fos.length();
                fos.seek(position);

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(3000, TimeUnit.SECONDS)
                        .readTimeout(3000, TimeUnit.SECONDS)
                        .build();

                Request request = new Request.Builder().url(imgURL)
                        .header("User-Agent", "NetFox")
                        .header("Range", "bytes=" + position + "-")
                        .build();
                Response response = okHttpClient.newCall(request).execute();
                // A non-success status ends up in the catch block below, which deletes the file.
                if (response != null && !response.isSuccessful()) {
                    response.close();
                    fos.close();
                    throw new IOException("HTTP " + response.code());
                }

                if (response != null) {
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    long count = 0;
                    // Bytes are appended in 1 KB chunks until the stream ends.
                    while ((ch = response.body().byteStream().read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                        count += ch;
                    }
                    fos.close();
                }
            } catch (Exception e) {
                try {
                    tempImgFile = new File(CacheHandler
                            .getSaveWebImageCacheDir(mContext)
                            , MD5.getStringMD5String(imgURL) + type);
                    if (tempImgFile.exists()) {
                        tempImgFile.delete();
                    }
                } catch (Exception e1) {
                }
                // Returning a value still triggers onPostExecute, so the page reloads after
                // failures as well.
                return new Error(e.getMessage());
            }

            try {
                // Asks the media scanner to index the downloaded file.
                Intent intent = new Intent(Intent
                        .ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(tempImgFile);
                intent.setData(uri);
                mContext.sendBroadcast(intent);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                // Reloading re-reads richtext.html so a newly cached image appears; with several
                // downloads the page reloads once per task.
                CustomWebView.this.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
