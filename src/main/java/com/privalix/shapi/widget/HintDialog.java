/*
 * A centred dialog with a title, a message, and cancel and confirm buttons, whose setters return
 * this so they can be chained. Cancel dismisses the dialog and then calls onDismiss. Confirm calls
 * MyApplication.agreeIsTrue(), dismisses the dialog and then calls onConfirm. The back key and
 * outside touches are disabled in initView.
 */
package com.privalix.shapi.widget;

import a.a.a.MyApplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privalix.shapi.R;

/**
 * 提示对话框
 * */
public class HintDialog extends CenterDialog implements View.OnClickListener {
    private Context context;
    private View rootView;

    private OnClickBtnListener onClickBtnListener;
    private TextView tvHintDialogTitle,tvHintDialogText,textCancel, textConfirm;

    public interface OnClickBtnListener {
        void onDismiss();
        void onConfirm();
    }

    public HintDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null, false);
        setContentView(rootView);
        initView();
    }

    //初始化界面
    private void initView() {
        // initView runs after the superclass constructor, so this replaces its default listener.
        // After that, only the two buttons or dismiss() close the dialog.
        setKeyListener(false);
        tvHintDialogTitle = rootView.findViewById(R.id.tv_hint_dialog_title);
        tvHintDialogText = rootView.findViewById(R.id.tv_hint_dialog_text);
        textCancel = rootView.findViewById(R.id.text_cancel);
        textConfirm = rootView.findViewById(R.id.text_confirm);

        textCancel.setOnClickListener(this);
        textConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            dismiss();
            if(onClickBtnListener != null) {
                onClickBtnListener.onDismiss();
            }
        } else if (id == R.id.text_confirm) {
            // The order is: the static call first, then dismissal, then the callback. The listener
            // therefore runs with the dialog already closed.
            MyApplication.agreeIsTrue();
            dismiss();
            if(onClickBtnListener != null) {
                onClickBtnListener.onConfirm();
            }
        }
    }

    public HintDialog setTitle(CharSequence text) {
        // The text setters rely on initView having found the views, which the constructor
        // guarantees before any setter can be called.
        tvHintDialogTitle.setText(text);
        return this;
    }
    public HintDialog setText(CharSequence text) {
        tvHintDialogText.setText(text);
        return this;
    }

    public HintDialog setSubmitText(CharSequence text) {
        textConfirm.setText(text);
        return this;
    }

    public HintDialog setCancelText(CharSequence text) {
        textCancel.setText(text);
        return this;
    }

    public HintDialog setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
        return this;
    }

}
