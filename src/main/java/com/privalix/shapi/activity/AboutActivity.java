/*
 * Fills the about screen with a fixed version string, the contact text and the device's Android
 * ID, and adds a back button and a tap counter on the logo that reveals the hidden ID row;
 * clickTime and clickNumber are the state that counter keeps between taps.
 */
package com.privalix.shapi.activity;

import a.a.a.MyApplication;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;

public class AboutActivity extends BaseLayoutActivity {

    private RelativeLayout llPageTitleBox;
    private TextView tvPageTitle;
    private LinearLayout llTitleBackBox;
    private LinearLayout llAboutBox;
    private TextView tvVersion;
    private LinearLayout llEmailBox;
    private TextView tvEmail;
    private LinearLayout llVersionBox;
    private View vLogo;

    private LinearLayout llAndroidIdBox;
    private TextView tvAndroidId;

    /**
     * Starting at -1 makes the first tap always fall outside the one-minute window, so it opens a
     * fresh count.
     */
    private long clickTime = -1;
    private long clickNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setDarkStatus();
        initView();
    }


    private void initView() {
        llPageTitleBox = findViewById(R.id.ll_page_title_box);
        tvPageTitle = findViewById(R.id.tv_page_title);
        llTitleBackBox = findViewById(R.id.ll_title_back_box);
        llAboutBox = findViewById(R.id.ll_version_box);
        tvVersion = findViewById(R.id.tv_version);
        llEmailBox = findViewById(R.id.ll_email_box);
        tvEmail = findViewById(R.id.tv_email);
        llVersionBox = findViewById(R.id.ll_version_box);
        vLogo = findViewById(R.id.v_logo);
        llAndroidIdBox = findViewById(R.id.ll_android_id_box);
        tvAndroidId = findViewById(R.id.tv_android_id);

        // Adding the status bar height to the top padding keeps the title row's content below the
        // status bar.
        llPageTitleBox.setPadding(llPageTitleBox.getPaddingLeft(), llPageTitleBox.getPaddingTop()
                + getStatusBarHeight(), llPageTitleBox.getPaddingRight(), llPageTitleBox.getPaddingBottom());

        tvVersion.setText("2.2.10");

        tvEmail.setText(R.string.about_email_value);

        llTitleBackBox.setOnClickListener(view -> finish());

        // String.valueOf turns a null ID into the text "null" instead of throwing.
        tvAndroidId.setText(String.valueOf(MyApplication.androidId));

        // Ten taps on the logo within a minute reveal the Android ID
        vLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                // The window is measured from the first tap only, because later taps do not move
                // clickTime; a tap more than 60 s after it starts over with the count at 0.
                if (time - clickTime > 60 * 1000) {
                    clickTime = time;
                    clickNumber = 0;
                } else {
                    clickNumber++;
                    // The first tap leaves the count at 0, so it reaches 10 on the eleventh tap
                    // inside the window, and every tap after that shows the row again.
                    if (10 > clickNumber) {
                        return;
                    }
                    llAndroidIdBox.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
