package com.privalix.shapi.base;

import androidx.appcompat.app.AppCompatActivity;

import com.privalix.shapi.util.UiUtil;

/**
 * Activity with the status bar helpers the screens share.
 */
public class BaseLayoutActivity extends AppCompatActivity {

    /**
     * Content is drawn behind a transparent status bar with dark icons.
     */
    protected void setDarkStatus() {
        UiUtil.setStatusDark(this, true);
    }

    /**
     * Content is drawn behind a transparent status bar with light icons.
     */
    protected void setImmersiveStatusBar() {
        UiUtil.setStatusDark(this, false);
    }

    protected int getStatusBarHeight() {
        return UiUtil.getStatusBarHeight(this);
    }
}
