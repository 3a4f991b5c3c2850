package com.privalix.shapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.base.BaseMvpActivity;
import com.privalix.shapi.contract.StartContract;
import com.privalix.shapi.presenter.StartPresenter;
import com.privalix.shapi.util.AdUtilManage;

/**
 * Start screen: asks for the API's domain, then stores the feature flags, then shows the splash
 * ad, and opens home once the splash ends or cannot show.
 */
public class MainActivity extends BaseMvpActivity<StartPresenter> implements StartContract.View,
        AdUtilManage.GotoHomeListener, TTSplashAd.AdInteractionListener {
    private FrameLayout flSplashBox;
    private boolean goneHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setDarkStatus();
        flSplashBox = findViewById(R.id.fl_splash_box);
        presenter.getUrl();
    }

    @Override
    protected void initPresenter() {
        presenter = new StartPresenter();
        presenter.attachView(this);
    }

    /**
     * The domain request has ended, either way.
     */
    @Override
    public void result() {
        presenter.getAdState();
    }

    @Override
    public void initSuccess() {
        AdUtilManage.initShowSplash(this, flSplashBox, "YOUR_SPLASH_AD_SLOT_ID", this, this);
    }

    @Override
    public void showSuccess() {
    }

    /**
     * Opens home once, whichever of the splash's endings comes first.
     */
    @Override
    public void gotoHome() {
        if (goneHome || isFinishing()) {
            return;
        }
        goneHome = true;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onAdSkip() {
        gotoHome();
    }

    @Override
    public void onAdTimeOver() {
        gotoHome();
    }
}
