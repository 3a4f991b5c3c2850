/*
 * Wraps an AlertDialog that is set up at construction to sit centred, with no decor padding and a
 * full-width request on its window attributes. Subclasses supply content through setContentView,
 * which only stores the view; show() installs it and then clears FLAG_ALT_FOCUSABLE_IM. The
 * alertDialog field is protected so that subclasses can reach the dialog directly.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.privalix.shapi.R;

/**
 * 中间弹框
 */
public abstract class CenterDialog {

    protected AlertDialog alertDialog;
    private View contentView;

    public CenterDialog(@NonNull Context context, int style) {
        alertDialog = new AlertDialog.Builder(context, style).create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.setCancelable(true);
        setKeyListener(true);
    }

    public CenterDialog(@NonNull Context context) {
        this(context, R.style.dialog_lt);
    }

    /**
     * With isBack false, outside touches do not cancel the dialog and the back key does nothing,
     * so the dialog closes only through dismiss(). A later call replaces this listener.
     */
    public void setKeyListener(final boolean isBack) {
        alertDialog.setCanceledOnTouchOutside(isBack);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is handled: it dismisses when isBack is true and is consumed
                // either way; other keys reach the dialog content.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isBack) {
                        alertDialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void show() {
        alertDialog.show();
        alertDialog.setContentView(contentView);
        // Clearing FLAG_ALT_FOCUSABLE_IM after the content is installed lets text fields in the
        // content bring up the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public Context getContext() {
        return alertDialog.getContext();
    }
}
