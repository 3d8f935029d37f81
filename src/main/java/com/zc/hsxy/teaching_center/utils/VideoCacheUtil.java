/*
 * Keeps a growing list of JSON objects as one JSON array in video.json, in the app's private files
 * directory. Saving reads the whole file, appends one object and rewrites the whole file.
 * createFile must run before reading, because reading opens the file directly and would fail if it
 * were absent.
 */
package com.zc.hsxy.teaching_center.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 教学中心---》视频缓存工具类
 */
public class VideoCacheUtil {
    /**
     * The same name is used by getCacheFile and openFileOutput, so both point at one file under
     * getFilesDir.
     */
    public static final String mFileName = "video.json";

    /**
     * 把传入的视频列表对象追加存入Json本地文件
     */
    public static void saveVideoCacheJsonArray(Context mContext, JSONObject jsonObject) throws IOException, JSONException {
        // Ensures the file exists so the read below doesn't throw FileNotFoundException; a
        // brand-new file is empty and reads back as null.
        createFile(mContext);
        // 1,读取当前视频文件代表的json列表对象
        JSONArray array = getVideoCacheJsonArray(mContext);
        // 2,判断json列表对象是否为空,为空则创建
        if (array == null) {
            // Covers the empty-file case; the object is then appended at index array.length(), so
            // earlier entries keep their order.
            array = new JSONArray();
        }
        // 2,在json列表对象中添加本次视频播放成功列表对象参数
        array.put(array.length(), jsonObject);
        // 3,写入本地json文件

        Writer writer = null;
        try {
            // 打开本地创建的json文件
            File cacheFile = getCacheFile(mContext);
            FileOutputStream fos = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);

            // Opened without append mode, so the file is truncated and the full array is written
            // again; for example, after two saves it holds [{...},{...}].
            OutputStream out = new FileOutputStream(cacheFile);//文件输出流
            writer = new OutputStreamWriter(out);//创建写入流对象
            writer.write(array.toString());
            Log.e("VideoCacheUtil", " 写入成功===" + jsonObject.toString());
            Log.e("VideoCacheUtil", " video.json内容===" + array.toString());
        } finally {
            if (writer != null) {
                // Closing the writer flushes it and closes the underlying file stream; if close is
                // skipped, buffered text may never reach the file.
                writer.close();
            }
        }
    }

    /**
     * 获取视频缓存json列表对象 (就是整个video.json字符串内容)
     */
    public static JSONArray getVideoCacheJsonArray(Context mContext) throws IOException, JSONException {
        // Throws IOException if the file is missing, and a ClassCastException if its top-level
        // value is not an array.
        BufferedReader bufferedReader = null;
        try {
            // 读取本地json文件内容
            File cacheFile = getCacheFile(mContext);
            FileInputStream fis = new FileInputStream(cacheFile);
            // 从文件中读取字符串 ---> String json
            bufferedReader = new BufferedReader(new InputStreamReader(fis));

            StringBuilder sb = new StringBuilder();
            String temp;
            // readLine drops line breaks; the joined text still parses, since JSON treats those
            // breaks only as whitespace between tokens.
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
            }
            JSONArray jsonArray = null;
            // An empty file yields null rather than an empty array, and callers must handle that.
            if (sb != null && sb.length() > 0) {
                // 把json格式的字符串转成json对象
                jsonArray = (JSONArray) new JSONTokener(sb.toString()).nextValue();
            }
            return jsonArray;
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    public static File getCacheFile(Context mContext) {
        // 获取本应用的文件目录，方法来自Context
        String cachePath = mContext.getFilesDir().getPath() + "//";
        File cacheFile = new File(cachePath + mFileName);
        return cacheFile;
    }

    public static void createFile(Context mContext)throws IOException {
        File file = getCacheFile(mContext);
        File fileDir = file.getParentFile();
        // The files directory normally exists already; mkdirs is a guard in case it does not.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // An existing file is left untouched, so saved entries survive repeated calls.
        if (!file.exists()) {
            file.createNewFile();
            Log.e("VideoCacheUtil"," 文件video.json创建成功");
        }
    }
}
