/*
 * A plain Dialog whose content is a LoopBackgroundView at 70% alpha and 100 by 100 pixels. show()
 * starts the rotation after showing the dialog, and dismiss() stops it before closing.
 * setReturnKey sets whether the dialog is cancelable.
 */
package com.privalix.shapi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.privalix.shapi.R;

/**
 * 途中加载
 */
public class LoadingDialog {
    private Context context;
    private Dialog loadingDialog;

    private LoopBackgroundView loopView;

    public LoadingDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        loopView = new LoopBackgroundView(context);
        // These sizes are raw pixels, not density-independent units, so the on-screen size varies
        // with screen density.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(100,100);
        loopView.setAlpha(0.7f);
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setContentView(loopView, layoutParams);
    }

    public void show() {
        loadingDialog.show();
        loopView.startLoop();
    }

    public void setReturnKey(boolean cancelable) {
        // Dialog.setCancelable(false) also stops the back key from closing the dialog.
        loadingDialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return loadingDialog.isShowing();
    }

    public void dismiss() {
        loopView.stopLoop();
        loadingDialog.dismiss();
    }
}
