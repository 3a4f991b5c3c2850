/*
 * A centred dialog showing a spinning LoopBackgroundView and a line of text. The overrides of show
 * and dismiss start and stop the rotation together with the dialog's visibility. The back key and
 * outside touches are disabled, so it closes only through dismiss().
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privalix.shapi.R;

/**
 * 加载提示框
 * */
public class LoadingHintDialog extends CenterDialog {
    private Context context;
    private View rootView;

    private TextView tvHintDialogTitle;
    private LoopBackgroundView lbvLoad;

    public LoadingHintDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hint_load, null, false);
        setContentView(rootView);
        initView();

        // This replaces the default listener installed by the superclass constructor.
        setKeyListener(false);
    }

    //初始化界面
    private void initView() {
        lbvLoad = rootView.findViewById(R.id.lbv_load);
        tvHintDialogTitle = rootView.findViewById(R.id.tv_hint_dialog_title);
    }

    public void setText(String text) {
        tvHintDialogTitle.setText(text);
    }

    @Override
    public void show() {
        super.show();
        // The rotation starts after super.show(), once the content view has been installed.
        lbvLoad.startLoop();
    }

    @Override
    public void dismiss() {
        // The animation is stopped before the dialog is closed.
        lbvLoad.stopLoop();
        super.dismiss();
    }
}
