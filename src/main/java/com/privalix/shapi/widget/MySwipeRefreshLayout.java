/*
 * A SwipeRefreshLayout that, once given a MyWebView, decides from the web view's scroll offset
 * whether a pull-to-refresh may start; without one, it uses the default check.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout WebView滑动冲突
 * */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private MyWebView mWebView;

    public MySwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    public void setWebView(MyWebView mWebView) {
        this.mWebView = mWebView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (null != mWebView) {
            // A positive scrollY means the page is not at its top, so the gesture scrolls the page
            // instead. At scrollY 0 this returns false, and the pull can start a refresh.
            return mWebView.getScrollY() > 0;
        }
        return super.canChildScrollUp();
    }
}
