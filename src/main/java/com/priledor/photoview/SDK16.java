/*
 * Calls View.postOnAnimation, which exists only from API 16, so callers must check the version
 * first.
 */
package com.priledor.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16{
    public static void postOnAnimation(View view, Runnable runnable){
    	view.postOnAnimation(runnable);
    }
}
