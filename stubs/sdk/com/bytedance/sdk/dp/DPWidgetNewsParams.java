/* Stand-in for the Pangle content SDK's DPWidgetNewsParams (not served by any registry). */
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {
    private boolean disableLuckView;
    private IDPNewsListener listener;

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams setDisableLuckView(boolean disable) {
        disableLuckView = disable;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        this.listener = listener;
        return this;
    }
}
