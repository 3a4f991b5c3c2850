/* Stand-in for the Pangle content SDK's DPWidgetDrawParams (not served by any registry). */
package com.bytedance.sdk.dp;

/**
 * Nothing set here is read in this stub: createDraw ignores these params and never calls the
 * listener, unlike in the content SDK.
 */
public class DPWidgetDrawParams {
    public boolean mIsHideClose;
    private int titleTopMargin;
    private int drawChannelType;
    private boolean hideChannelName;
    private int drawContentType;
    private boolean hideFollow;
    private IDPBannerListener listener;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams titleTopMargin(int marginDp) {
        titleTopMargin = marginDp;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int type) {
        drawChannelType = type;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        hideChannelName = hide;
        return this;
    }

    public DPWidgetDrawParams drawContentType(int type) {
        drawContentType = type;
        return this;
    }

    public DPWidgetDrawParams hideFollow(boolean hide) {
        hideFollow = hide;
        return this;
    }

    public DPWidgetDrawParams listener(IDPBannerListener listener) {
        this.listener = listener;
        return this;
    }
}
