/*
 * An AlertDialog that keeps the view given to setView in its own field rather than the superclass,
 * then in onCreate installs it as the whole content via setContentView.
 */
package com.zc.hsxy.alumnus_center.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

public class BaseTransparentDialog extends AlertDialog {

    /**
     * Must be set through setView before the dialog is first shown, since onCreate reads it.
     */
    private View view;

    public BaseTransparentDialog(Context context) {
        super(context);
    }

    public BaseTransparentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseTransparentDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(view);
        setContentView(view);
    }


    @Override
    public void setView(View view) {
        this.view = view;
    }
}
