/*
 * Shows a results page for a name inside an embedded web view and sends links tapped on that page
 * to WebPageActivity. initData picks a URL prefix from the type argument. searchData appends the
 * encoded name and loads it, and it runs from setSearchName, or from onResume or onHiddenChanged
 * while the web view has no URL yet. isPageLoadOk lets the first page follow its own redirects
 * until it finishes. After that, http, https and ftp links open in WebPageActivity, at most once
 * until onStop clears isOpenWeb, and other schemes are not loaded.
 */
package com.privalix.shapi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.privalix.shapi.R;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.base.BaseLayoutFragment;
import com.privalix.shapi.util.LoggerUtil;
import com.privalix.shapi.util.StringUtil;
import com.privalix.shapi.widget.MyWebView;

public class SearchWebFragment extends BaseLayoutFragment {
    private ProgressBar webProgress;
    private MyWebView webView;

    /**
     * Chooses the URL prefix in initData. Values 2 to 5 each have one, and any other value leaves
     * loadUrl null, so searchData does nothing.
     */
    private int type;

    private boolean isPageLoadOk; //网页是否加载成功
    /**
     * Set when a link starts WebPageActivity, so at most one such screen starts until onStop
     * clears it.
     */
    private boolean isOpenWeb = false;
    private String loadUrl;
    private String searchName;

    /**
     * Without a name, nothing loads until setSearchName supplies one.
     */
    public static SearchWebFragment newInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        SearchWebFragment searchWebFragment = new SearchWebFragment();
        searchWebFragment.setArguments(bundle);
        return searchWebFragment;
    }

    public static SearchWebFragment newInstance(int type,String searchName){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("searchName",searchName);
        SearchWebFragment searchWebFragment = new SearchWebFragment();
        searchWebFragment.setArguments(bundle);
        return searchWebFragment;
    }

    /**
     * Every non-null name reloads the page at once and replaces the current results.
     */
    public void setSearchName(String searchName){
        if (searchName != null){
            this.searchName = searchName;
            searchData();
        }
    }

    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_search_web);
        webProgress = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar shows and tracks progress below 100 and hides at 100. INVISIBLE keeps
                // its space in the layout.
                if (newProgress < 100){
                    webProgress.setVisibility(View.VISIBLE);
                    webProgress.setProgress(newProgress);
                }else{
                    webProgress.setVisibility(View.INVISIBLE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,WebResourceRequest request) {
                String url = request.getUrl().toString();
                LoggerUtil.e("拦截url:"+url);
                if (url.indexOf("http") == 0 || url.indexOf("https") == 0 || url.indexOf("ftp") == 0){
                    if (isPageLoadOk && !isOpenWeb){
                        Intent intent = new Intent(getActivity(),WebPageActivity.class);
                        intent.putExtra("intent_h5_url",url);
                        startActivity(intent);
                        isOpenWeb = true;
                    }
                }else{

                    // Returning true for non-web schemes keeps the WebView from loading them.
                    return true;
                }
                // Returning false before the page has finished lets the WebView follow the URL
                // itself. Returning true afterwards keeps the results page in place while
                // WebPageActivity handles the link.
                return isPageLoadOk;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoggerUtil.e("加载url成功:"+url);
                // Only a finished web-scheme page counts, so from here on, taps leave the page
                // instead of loading inside it.
                if (url.indexOf("http") == 0 || url.indexOf("https") == 0 || url.indexOf("ftp") == 0){
                    isPageLoadOk = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoggerUtil.e("开始加载url:"+url);
            }
        });
        // Vertical scrolling starts off, and setCanScrollY lets the host turn it on.
        webView.setCanScrollY(false);
    }

    @Override
    protected void initData() {
        if (getArguments() != null){
            type = getArguments().getInt("type");
            switch (type){
                case 2:
                    loadUrl = "https://cn.bing.com/search?q=";
                    break;
                case 3:
                    loadUrl = "https://m.sm.cn/s?from=smor&safe=1&snum=6&q=";
                    break;
                case 4:
                    loadUrl = "https://www.baidu.com/s?wd=";
                    break;
                case 5:
                    loadUrl = "https://so.toutiao.com/search/?pd=synthesis&source=input&traffic_source=&original_source=&in_tfs=&in_ogs=&extra=%7B%22a11y_config%22%3A%22000%22%7D&keyword=";
                    break;
            }

            // An empty name is stored here too, but searchData skips it.
            if (getArguments().getString("searchName") != null){
                searchName = getArguments().getString("searchName");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Searches only while the web view has no page, so showing the fragment again keeps
            // the current results.
            if (StringUtil.isEmpty(webView.getUrl())){
                searchData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same check as in onHiddenChanged, so resuming does not reload a page that is already
        // shown.
        if (StringUtil.isEmpty(webView.getUrl())){
            searchData();
        }
    }

    /**
     * 允许是否可以滑动
     */
    public void setCanScrollY(boolean canScrollY){
        if (webView != null){
            webView.setCanScrollY(canScrollY);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the next link tap start WebPageActivity again once this screen is no longer
        // visible.
        isOpenWeb = false;
    }

    private void searchData() {
        if (!StringUtil.isEmpty(searchName) && !StringUtil.isEmpty(loadUrl)){
            // A new search page follows its own redirects again until it has finished.
            isPageLoadOk = false;
            // Uri.encode makes the name safe in the query string, so "a b", for example, is sent
            // as "a%20b".
            webView.loadUrl(loadUrl + Uri.encode(searchName));
        }
    }
}
