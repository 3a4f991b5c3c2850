/*
 * Shows an agreement page in a WebView. It loads the URL passed in the launching intent, under a
 * title taken from a second extra, and closes at once if no URL was passed.
 */
package com.privalix.shapi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;
import com.privalix.shapi.util.LoggerUtil;

/**
 * @description 协议展示
 */
public class AgreementWebActivity extends BaseLayoutActivity {

    private RelativeLayout llPageTitleBox;
    private View vStatus;
    private WebView wvAgreement;
    private LinearLayout llTitleBackBox;
    private TextView tvPageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setDarkStatus();
        initView();
    }

    /**
     * The URL is checked before any view lookup, so a missing extra ends the screen without
     * touching the layout. The return is needed because finish() does not stop this method.
     */
    private void initView() {
        if (getIntent().getStringExtra("INTENT_H5_AGREEMENT") == null) {
            LoggerUtil.e("Url为空");
            finish();
            return;
        }

        llPageTitleBox = findViewById(R.id.ll_page_title_box);
        wvAgreement = findViewById(R.id.wv_agreement);
        llTitleBackBox = findViewById(R.id.ll_title_back_box);
        tvPageTitle = findViewById(R.id.tv_page_title);

        // As on the other title rows, the status bar height is added to the top padding.
        llPageTitleBox.setPadding(llPageTitleBox.getPaddingLeft(), llPageTitleBox.getPaddingTop()
                + getStatusBarHeight(), llPageTitleBox.getPaddingRight(), llPageTitleBox.getPaddingBottom());

        // The title extra is not checked here, unlike the URL.
        tvPageTitle.setText(getIntent().getStringExtra("intent_title_agreement"));
        wvAgreement.loadUrl(getIntent().getStringExtra("INTENT_H5_AGREEMENT"));

        llTitleBackBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
