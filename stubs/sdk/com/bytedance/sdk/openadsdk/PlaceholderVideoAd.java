/* Stand-in helper for the Pangle ad SDK's video ads (not served by any registry): show() puts a
   full-screen placeholder dialog up for a nominal video length, then closes it. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

abstract class PlaceholderVideoAd {
    /**
     * Every placeholder plays for this fixed time, while the SDK's videos run for the length of
     * the creative they downloaded.
     */
    static final long VIDEO_LENGTH_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean completed;

    abstract void reportShow();

    abstract void reportComplete();

    abstract void reportSkipped();

    abstract void reportClose();

    void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(TTAdNative.placeholderView(activity));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mainHandler.removeCallbacksAndMessages(null);
                if (!completed) {
                    reportSkipped();
                }
                reportClose();
            }
        });
        dialog.show();
        reportShow();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                completed = true;
                reportComplete();
                dialog.dismiss();
            }
        }, VIDEO_LENGTH_MS);
    }
}
