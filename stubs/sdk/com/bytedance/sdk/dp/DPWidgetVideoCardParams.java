/* Stand-in for the Pangle content SDK's DPWidgetVideoCardParams (not served by any registry). */
package com.bytedance.sdk.dp;

import android.app.Activity;

/**
 * Only cardHeight is read in this stub, and no listener is ever called.
 */
public class DPWidgetVideoCardParams {
    private int cardHeight;
    private IDPVideoCardListener listener;
    private IDPAdListener adListener;
    private DislikeListener dislikeListener;

    private DPWidgetVideoCardParams() {
    }

    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }

    int getCardHeight() {
        return cardHeight;
    }

    public DPWidgetVideoCardParams cardHeight(int heightDp) {
        cardHeight = heightDp;
        return this;
    }

    public DPWidgetVideoCardParams listener(IDPVideoCardListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetVideoCardParams adListener(IDPAdListener listener) {
        adListener = listener;
        return this;
    }

    /**
     * The activity argument is ignored.
     */
    public DPWidgetVideoCardParams dislikeListener(Activity activity, DislikeListener listener) {
        dislikeListener = listener;
        return this;
    }

    public interface DislikeListener {
        void onSelected(String reason);
    }
}
