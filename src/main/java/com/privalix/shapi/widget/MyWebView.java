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

    /**
     * The page's own scrolling goes through here; with vertical scrolling off, only the
     * horizontal part is applied.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, canScrollY ? deltaY : 0, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
