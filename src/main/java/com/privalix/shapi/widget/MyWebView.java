package com.privalix.shapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose vertical scrolling can be switched off, for pages inside a scrolling parent that
 * should move instead.
 */
public class MyWebView extends WebView {
    private boolean canScrollY = true;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollY(boolean canScrollY) {
        this.canScrollY = canScrollY;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, canScrollY ? y : getScrollY());
    }
}
