/*
 * Sets up a WebView screen. The chrome client drives the progress bar and the title bar, while the
 * view client sees each resource request and can answer ad ones itself. AdBlockUtil.init runs
 * before that client is set and before the page is loaded. Both intent extras are read once, in
 * onCreate.
 */
package com.privalix.shapi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;
import com.privalix.shapi.util.AdBlockUtil;
import com.privalix.shapi.util.AdVideoUtilManage;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.MyWebView;

/**
 * Shows the page in intent_h5_url, with the page's title on top. Requests to listed ad hosts get
 * an empty answer. intent_h5_show_ad asks for a video ad on opening. Back goes back in the page's
 * history first.
 */
public class WebPageActivity extends BaseLayoutActivity {
    private MyWebView webView;
    private ProgressBar webProgress;
    private TextView tvPageTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        setDarkStatus();
        // setDarkStatus draws content behind the status bar, so the title row is padded down out
        // from under it.
        UiUtil.setStatusPadding(this, findViewById(R.id.ll_page_title_box));
        tvPageTitle = findViewById(R.id.tv_page_title);
        webProgress = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.ll_title_back_box).setOnClickListener(v -> finish());

        AdBlockUtil.init(this);
        // JavaScript and DOM storage are switched on before loadUrl, so the first page already has
        // them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows while loading and hides at 100; for example 40 shows the bar at
                // 40, and 100 hides it.
                webProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                webProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvPageTitle.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls this for each resource the page fetches, on a thread other than
                // the UI thread.
                if (AdBlockUtil.isAd(request.getUrl().toString())) {
                    return AdBlockUtil.createEmptyResource();
                }
                // The default result is null, which lets WebView fetch the resource itself.
                return super.shouldInterceptRequest(view, request);
            }
        });
        // The address comes only from the intent_h5_url extra.
        webView.loadUrl(getIntent().getStringExtra("intent_h5_url"));

        // A missing intent_h5_show_ad extra reads as false, so no ad is asked for.
        AdVideoUtilManage.initShow(this, getIntent().getBooleanExtra("intent_h5_show_ad", false));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history and closes the screen only when there is
        // none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy tears down the activity.
        webView.destroy();
        super.onDestroy();
    }
}
