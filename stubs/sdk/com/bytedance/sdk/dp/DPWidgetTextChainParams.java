/* Stand-in for the Pangle content SDK's DPWidgetTextChainParams (not served by any registry). */
package com.bytedance.sdk.dp;

import android.graphics.drawable.Drawable;

/**
 * Only the icon, its width and height, and titleTextSize are read in this stub, by loadTextChain;
 * level, position, both durations, the watch settings and both listeners are kept but unused,
 * whereas the content SDK applies them.
 */
public class DPWidgetTextChainParams {
    private DPArticleLevel articleLevel;
    private DPComponentPosition componentPosition;
    private long animationDuration;
    private Drawable iconDrawable;
    private int iconWidth;
    private int iconHeight;
    private long showDuration;
    private boolean showWatch;
    private float titleTextSize = 14;
    private float watchTextSize = 14;
    private IDPTextChainListener listener;
    private IDPAdListener adListener;

    private DPWidgetTextChainParams() {
    }

    public static DPWidgetTextChainParams obtain() {
        return new DPWidgetTextChainParams();
    }

    Drawable getIconDrawable() {
        return iconDrawable;
    }

    int getIconWidth() {
        return iconWidth;
    }

    int getIconHeight() {
        return iconHeight;
    }

    float getTitleTextSize() {
        return titleTextSize;
    }

    public DPWidgetTextChainParams articleLevel(DPArticleLevel level) {
        articleLevel = level;
        return this;
    }

    public DPWidgetTextChainParams componentPosition(DPComponentPosition position) {
        componentPosition = position;
        return this;
    }

    public DPWidgetTextChainParams animationDuration(long durationMs) {
        animationDuration = durationMs;
        return this;
    }

    public DPWidgetTextChainParams iconDrawable(Drawable drawable) {
        iconDrawable = drawable;
        return this;
    }

    public DPWidgetTextChainParams iconWidth(int widthDp) {
        iconWidth = widthDp;
        return this;
    }

    public DPWidgetTextChainParams iconHeight(int heightDp) {
        iconHeight = heightDp;
        return this;
    }

    public DPWidgetTextChainParams showDuration(long durationMs) {
        showDuration = durationMs;
        return this;
    }

    public DPWidgetTextChainParams showWatch(boolean show) {
        showWatch = show;
        return this;
    }

    public DPWidgetTextChainParams titleTextSize(float sizeSp) {
        titleTextSize = sizeSp;
        return this;
    }

    public DPWidgetTextChainParams watchTextSize(float sizeSp) {
        watchTextSize = sizeSp;
        return this;
    }

    public DPWidgetTextChainParams listener(IDPTextChainListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetTextChainParams adListener(IDPAdListener listener) {
        adListener = listener;
        return this;
    }
}
