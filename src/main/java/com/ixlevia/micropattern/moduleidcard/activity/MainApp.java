/*
 * Application subclass that, at process start, publishes itself in a static field, copies two
 * license files out of the raw resources in two ways, and gates the app on an authorization check.
 * The file named wms_license_so.lic in the files directory goes to lc.decryLisence; a non-null
 * result is written to a temporary file whose path is passed to IDCardQuality.authority, and only
 * a return of 0 counts as authorized. On failure a long toast is shown and the process exits five
 * seconds later; on success the temporary file is deleted. Activities registered through
 * addActivity are finished in onTerminate.
 */
package com.ixlevia.micropattern.moduleidcard.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import com.ixlevia.micropattern.moduleutil.util.Constant;
import com.ixlevia.micropattern.moduleutil.util.FileUtil;
import com.ixlevia.micropattern.moduleutil.util.LogUtil;
import com.ixlevia.micropattern.moduleutil.util.MResource;
import com.ixlevia.micropattern.moduleutil.util.lc;

import java.util.ArrayList;
import java.util.List;

import org.opencv.samples.facedetect.IDCardQuality;

public class MainApp extends Application {

    private final String TAG = MainApp.class.getSimpleName();
    /**
     * Created while the Application is constructed, so it posts to the main thread's looper; used
     * only for the delayed exit.
     */
    private Handler mHandler = new Handler();
    /**
     * Entries are only added here, never removed; onTerminate finishes every one of them.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * Assigned in onCreate, so it stays null for any code that reads it earlier.
     */
    public static MainApp g_MainApp;

    public void addActivity(Activity activity){
        activities.add(activity);
    }

    public void onCreate() {
        super.onCreate();
        g_MainApp = this;

        // A failed copy is only logged; startup continues and the authorization check decides the
        // outcome.
        if(!FileUtil.copyResToSdcard(this, "wms_license.lic", MResource.getIdByName(this, "raw", "wms_license"))){
            LogUtil.e( TAG, "j授权文件不存在");
        }
        if(!FileUtil.copyResToSdcard(this, "wms_license_so.lic", MResource.getIdByName(this,"raw","wms_license_so"))){
            LogUtil.e( TAG, "授权文件不存在");
        }

        //打包授权文件到sdcard根目录下的文件夹
        if(!FileUtil.copyResToSdcardReally(this, MResource.getIdByName(this, "raw", "wms_license"), Constant.MP_PATH , "wms_license.lic")){
            LogUtil.e( TAG, "j2授权文件不存在");
        }
        if(!FileUtil.copyResToSdcardReally(this, MResource.getIdByName(this,"raw","wms_license_so"), Constant.MP_PATH, "wms_license_so.lic")){
            LogUtil.e( TAG, "s授权文件不存在");
        }

        //权限验证
        String dec = lc.decryLisence( getFilesDir() + "/wms_license_so.lic");
        // Ends true only when decryption gave a non-null string and authority returned exactly 0;
        // every other path leaves it false.
        boolean flag = false;
        if(dec != null) {
            FileUtil.writeFile(getFilesDir() + "/wms_license_so_tmp.lic", dec);
            // The decrypted text reaches authority through this temporary file path, not as a
            // string.
            int vstate = IDCardQuality.authority(getFilesDir() + "/wms_license_so_tmp.lic", this);
            if(vstate != 0){
                flag = false;
            }else{
                flag = true;
            }
        }else{
            flag = false;
        }

        if ( !flag ) {
            Toast.makeText(this, "非法授权，请联系示例科技解决", Toast.LENGTH_LONG).show();
            // The 5000 ms delay gives the toast time to appear before System.exit ends the
            // process.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 5000);

        } else {
            // Runs only on the success path.
            FileUtil.deleteDirectory(getFilesDir() + "/wms_license_so_tmp.lic");
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static MainApp getInstance() {
        return g_MainApp;
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0);
    }
}
