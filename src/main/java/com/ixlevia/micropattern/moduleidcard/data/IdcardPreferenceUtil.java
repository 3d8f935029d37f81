/*
 * Static helpers read and write three settings in the private "sysinfo" SharedPreferences file: a
 * preview-ready-after-guide flag and the OCR server IP and port. Reads fall back to false or to
 * the IdcardConfig defaults when a key has never been written. Writes use commit, which stores
 * synchronously before returning; its boolean result is ignored. Each call fetches the preferences
 * anew from the given context, so no setup call is needed first.
 */
package com.ixlevia.micropattern.moduleidcard.data;

import android.content.Context;
import android.content.SharedPreferences;

public class IdcardPreferenceUtil {
	
	public static final String SYSCFG_PREFS = "sysinfo";

    /**
     * Private, so the flag can change only through savePreviewReadyAfterGuide.
     */
    private static final String KEY_PREVIEW_READY_AFTER_GUIDE = "KEY_PREVIEW_READY_AFTER_GUIDE_IDCARD";

    public static final String KEY_IDCARD_OCR_IP = "KEY_IDCARD_OCR_IP";

    public static final String KEY_IDCARD_OCR_PORT = "KEY_IDCARD_OCR_PORT";
    
    public static boolean readPreviewReadyAfterGuide(Context cntxt) {
        SharedPreferences syscfg = cntxt.getSharedPreferences(SYSCFG_PREFS, Context.MODE_PRIVATE);
        return syscfg.getBoolean(KEY_PREVIEW_READY_AFTER_GUIDE, false);
    }
    
    public static void savePreviewReadyAfterGuide(Context cntxt, boolean previewReadyAfterGuide) {
        SharedPreferences syscfg = cntxt.getSharedPreferences(SYSCFG_PREFS, Context.MODE_PRIVATE);
        syscfg.edit().putBoolean(KEY_PREVIEW_READY_AFTER_GUIDE, previewReadyAfterGuide).commit();
    }

    public static String readOcrIp(Context cntxt){
        SharedPreferences syscfg = cntxt.getSharedPreferences(SYSCFG_PREFS, Context.MODE_PRIVATE);
        // No validation is done; whatever string was saved comes back as is.
        return syscfg.getString(KEY_IDCARD_OCR_IP,IdcardConfig.DEFAULT_IDCARD_OCR_IP);
    }

    public static void saveOcrIp(Context cntxt,String ip){
        SharedPreferences syscfg = cntxt.getSharedPreferences(SYSCFG_PREFS, Context.MODE_PRIVATE);
        // Saving null removes the key, so the next readOcrIp returns the IdcardConfig default
        // again.
        syscfg.edit().putString(KEY_IDCARD_OCR_IP,ip).commit();
    }

    public static String readOcrPort(Context cntxt){
        SharedPreferences syscfg = cntxt.getSharedPreferences(SYSCFG_PREFS, Context.MODE_PRIVATE);
        // The port stays a string, e.g. "8099", and is never parsed here.
        return syscfg.getString(KEY_IDCARD_OCR_PORT,IdcardConfig.DEFAULT_IDCARD_OCR_PORT);
    }

    public static void saveOcrPort(Context cntxt,String port){
        SharedPreferences syscfg = cntxt.getSharedPreferences(SYSCFG_PREFS, Context.MODE_PRIVATE);
        syscfg.edit().putString(KEY_IDCARD_OCR_PORT,port).commit();
    }
}
