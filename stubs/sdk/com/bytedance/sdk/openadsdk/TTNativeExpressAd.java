/* Stand-in for the Pangle ad SDK's TTNativeExpressAd (not served by any registry): a placeholder
   "Ad" view with a close mark that opens the dislike path; render() reports on the main looper. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    static final int INTERACTION_TYPE_BROWSER = 2;
    static final float DEFAULT_HEIGHT_DP = 90;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout adView;
    private final float widthDp;
    private final float heightDp;
    private AdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        float density = context.getResources().getDisplayMetrics().density;
        widthDp = slot.getExpressViewAcceptedWidth();
        float acceptedHeight = slot.getExpressViewAcceptedHeight();
        heightDp = acceptedHeight > 0 ? acceptedHeight : DEFAULT_HEIGHT_DP;
        adView = new FrameLayout(context);
        // The view always fills its parent's width, whatever width the slot accepted, so a 300 dp
        // slot on a wider screen still spans it.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(heightDp * density)));
        adView.addView(TTAdNative.placeholderView(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && interactionListener != null) {
                    interactionListener.onAdClicked(adView, INTERACTION_TYPE_BROWSER);
                }
            }
        });
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dislike path here skips the SDK's dislike dialog, in which onSelected comes
                // only after the user picks a reason: onShow and then onSelected(0, "close",
                // false) fire at once on the tap.
                if (!destroyed && dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "close", false);
                }
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || interactionListener == null) {
                    return;
                }
                // Render always succeeds here, so onRenderFail is never called. It reports the
                // slot's width, which is 0 if unset, and the height chosen above.
                interactionListener.onRenderSuccess(adView, widthDp, heightDp);
                interactionListener.onAdShow(adView, INTERACTION_TYPE_BROWSER);
            }
        });
    }

    public void setDislikeCallback(Activity activity,
            TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void destroy() {
        destroyed = true;
        interactionListener = null;
        dislikeCallback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
