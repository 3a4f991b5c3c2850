/*
 * A centred dialog with a feedback text field and cancel and confirm buttons. Cancel dismisses the
 * dialog and then notifies onDismiss. Confirm passes non-empty text to onConfirm but leaves the
 * dialog open, so the listener must close it. show() clears the field each time, and the back key
 * and outside touches are disabled.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.privalix.shapi.R;

/**
 * 反馈
 * */
public class FeedbackDialog extends CenterDialog implements View.OnClickListener {
    private Context context;
    private View rootView;

    private OnClickBtnListener onClickBtnListener;
    private TextView textCancel, textConfirm;
    private EditText etFeedback;

    public interface OnClickBtnListener {
        void onDismiss();
        void onConfirm(String content);
    }

    public FeedbackDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null, false);
        setContentView(rootView);
        initView();

        // This runs after the superclass constructor has installed its default listener, and
        // replaces it so the back key and outside touches no longer close the dialog.
        setKeyListener(false);
    }

    //初始化界面
    private void initView() {
        textCancel = rootView.findViewById(R.id.text_cancel);
        textConfirm = rootView.findViewById(R.id.text_confirm);
        etFeedback = rootView.findViewById(R.id.et_feedback);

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
            String content = etFeedback.getText().toString();
            // Only a zero-length string is rejected, so text made only of spaces still reaches
            // onConfirm.
            if(content.length() == 0) {
                Toast.makeText(context, "没有输入内容", Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog is not dismissed here; the listener decides when to close it.
            if(onClickBtnListener != null) {
                onClickBtnListener.onConfirm(content);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The field is cleared after super.show(), so text from an earlier showing does not
        // reappear.
        etFeedback.setText("");
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }
}
