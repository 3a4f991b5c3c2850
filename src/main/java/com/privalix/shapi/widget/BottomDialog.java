/*
 * Wraps an AlertDialog that is set up at construction to sit at the bottom of the screen, with no
 * decor padding and a full-width request on its window attributes. Subclasses hand over their
 * content through setContentView, which only stores the view; show() installs it. setKeyListener
 * ties back-key dismissal and outside-touch cancel to one flag, and the constructor sets it to
 * true.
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
 * 底部Dialog
 */
public abstract class BottomDialog {

    private AlertDialog alertDialog;
    private View contentView;

    public BottomDialog(@NonNull Context context, int style) {
        // create() builds the dialog immediately, so getWindow() already returns a window that can
        // be configured before show().
        alertDialog = new AlertDialog.Builder(context, style).create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.setCancelable(true);

        setKeyListener(true);
    }

    public BottomDialog(@NonNull Context context) {
        this(context, R.style.dialog_lt);
    }

    /**
     * One flag drives both outside-touch cancel and back-key dismissal, and the back key is
     * consumed whether or not it dismisses. Each call replaces the previous key listener, so a
     * subclass can call setKeyListener(false) after super to override the default true.
     */
    public void setKeyListener(final boolean isBack) {
        alertDialog.setCanceledOnTouchOutside(isBack);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
        // The stored view is applied only here, after show(). A setContentView call made while the
        // dialog is visible has no effect until the next show().
        alertDialog.setContentView(contentView);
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
