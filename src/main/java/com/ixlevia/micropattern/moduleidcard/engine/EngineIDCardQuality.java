/*
 * Prepares the ID-card quality engine. init stores the context in a static field, copies three
 * model text files and three Haar cascade XML files from raw resources into the app's private
 * files directory, then calls IDCardQuality.init; free hands release over to IDCardQuality.free.
 * Copy results are ignored, so init always proceeds to the engine call even if a copy failed.
 * isScreenPortrait is a separate helper that reads the current orientation.
 */
package com.ixlevia.micropattern.moduleidcard.engine;

import android.content.Context;
import android.content.res.Configuration;

import com.ixlevia.micropattern.moduleutil.util.MResource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.samples.facedetect.IDCardQuality;

public class EngineIDCardQuality {
    public static final String TAG = EngineIDCardQuality.class.getSimpleName();

    public static final int CODE_GUANZI_REQ = 1;
    /**
     * Static, so the context passed to init is held for the life of the process.
     */
    public static Context   globalContext;

    public static void init(Context cxt) {
        globalContext = cxt;

        // The boolean result of each copy is discarded; an IOException only prints a stack trace.
        copyResToSdcard(globalContext, "svm_data_back.txt", MResource.getIdByName(globalContext, "raw", "svm_data_back"));
        copyResToSdcard(globalContext, "svm_data_front.txt", MResource.getIdByName(globalContext, "raw", "svm_data_front"));
        copyResToSdcard(globalContext, "color_model.txt", MResource.getIdByName(globalContext, "raw", "color_model"));


        copyResToSdcard(globalContext, "haarcascade_eye_tree_eyeglasses.xml", MResource.getIdByName(globalContext, "raw", "haarcascade_eye_tree_eyeglasses"));
        copyResToSdcard(globalContext, "haarcascade_mcs_mouth.xml", MResource.getIdByName(globalContext, "raw", "haarcascade_mcs_mouth"));
        copyResToSdcard(globalContext, "haarcascade_mcs_nose.xml", MResource.getIdByName(globalContext, "raw", "haarcascade_mcs_nose"));
        // Runs only after all six copies have been attempted.
        IDCardQuality.init(cxt);
    }

    public static void free() {
        IDCardQuality.free();
    }

    // 将raw资源复制到应用私有文件目录，成功返回true
    private static boolean copyResToSdcard(Context context, String filename, int resid) {
        boolean result = false;
        InputStream in;
        try {
            in = context.getResources().openRawResource(resid);
            if (in != null) {
                // available() serves only as a buffer size hint; the loop below copies the whole
                // stream regardless of its value.
                int iAvail = in.available();
                // MODE_PRIVATE replaces any existing file of the same name rather than appending.
                FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                if (fos != null) {
                    // For example, available() of 4096 gives a 4196-byte buffer, so a 4096-byte
                    // resource is copied in one read, after which read returns -1 and the loop
                    // ends.
                    byte[] buffer = new byte[iAvail + 100];
                    int count = 0;
                    while ((count = in.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    in.close();
                    // True only once both streams were closed without an exception.
                    result = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
    
    public static boolean isScreenPortrait(Context cxt) {
		 Configuration mConfiguration = cxt.getResources().getConfiguration(); //获取设置的配置信息
		 int ori = mConfiguration.orientation ; //获取屏幕方向
		 // Anything other than landscape, including an undefined orientation, counts as portrait.
		 return ori != Configuration.ORIENTATION_LANDSCAPE ;
	 }

}
