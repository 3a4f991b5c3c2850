/*
 * Shows an update prompt built from an UpdateBean, with its change log, a confirm button that
 * hands the bean to a registered listener, and a cancel button for optional updates. Download
 * progress is pushed in through updateProgress and downloadError, which lock the confirm button
 * while a download runs and unlock it when it finishes or fails. Every dismiss first asks
 * DownloadService to stop, so closing the prompt also ends the download it started.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.bean.UpdateBean;
import com.privalix.shapi.util.DownloadService;

public class UpdateDialog extends CenterDialog implements View.OnClickListener {

    private Context context;

    private OnClickBtnListener onClickBtnListener;

    private View rootView;

    private TextView textCancel;

    private DownloadTextView textConfirm;

    private TextView tvUpdateLogTitle;

    private TextView tvUpdateLogValue;

    private UpdateBean updateBean;

    private String downloadPath;

    private boolean downloadSuccess;

    public UpdateDialog(Context context, UpdateBean updateBean) {
        super(context);
        this.context = context;
        this.updateBean = updateBean;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);
        setContentView(rootView);

        initView();
    }

    private void initView() {
        textCancel = rootView.findViewById(R.id.text_cancel);
        textConfirm = rootView.findViewById(R.id.text_confirm);
        tvUpdateLogTitle = rootView.findViewById(R.id.tv_update_log_title);
        tvUpdateLogValue = rootView.findViewById(R.id.tv_update_log_value);

        tvUpdateLogValue.setText(updateBean.getJournal());

        // Only optional updates make cancel visible here; for a forced update it keeps the
        // visibility the layout gives it.
        if (!updateBean.isForceUp()) {
            textCancel.setVisibility(View.VISIBLE);
        }

        textCancel.setOnClickListener(this);
        textConfirm.setOnClickListener(this);

        setKeyListener(false);
        // With cancel disabled, the back key does not close the dialog, so it closes only through
        // the cancel button or an explicit dismiss call.
        alertDialog.setCancelable(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            // Dismissing before notifying means the listener runs after DownloadService has
            // already been asked to stop.
            this.dismiss();
            if (onClickBtnListener != null) {
                onClickBtnListener.onDismiss();
            }
        } else if (id == R.id.text_confirm) {
            // Confirm leaves the dialog open; whether this starts a download or an install is up
            // to the listener.
            if (onClickBtnListener != null) {
                onClickBtnListener.onConfirm(updateBean);
            }
        }
    }

    @Override
    public void dismiss() {
        Intent downloadIntent = new Intent(context, DownloadService.class);
        context.stopService(downloadIntent);
        super.dismiss();
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public interface OnClickBtnListener {
        void onDismiss();

        void onConfirm(UpdateBean updateBean);
    }

    /**
     * For example, 42 disables the button and moves its progress to 42, while 100 or more counts
     * as finished and re-enables it with the install label. Blocking clicks during the download
     * stops repeated confirms from reaching the listener.
     */
    public void updateProgress(int progress) {
        if (progress >= 100) {
            textConfirm.setClickable(true);
            textConfirm.setDownloadSuccessText("安装");
        } else {
            textConfirm.setClickable(false);
            textConfirm.setProgressPosition(progress);
        }
    }

    /**
     * Re-enabling the button lets the next confirm tap reach the listener again to retry.
     */
    public void downloadError() {
        textConfirm.setClickable(true);
        textConfirm.setDownloadNoText("下载失败，请重试");
    }
}
