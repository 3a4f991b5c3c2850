/* Stand-in for the Pangle ad SDK's TTSplashAd (not served by any registry): a placeholder view
   that, once shown, ends itself after a few seconds (onAdTimeOver) or when tapped (onAdSkip). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    static final long SHOW_TIME_MS = 3000;
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView splashView;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context) {
        splashView = TTAdNative.placeholderView(context);
        splashView.setText("Ad\n跳过");
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the view counts as a skip here, and onAdClicked is never called,
                // whereas in the SDK only the skip control skips and a tap on the creative reports
                // a click.
                end(false);
            }
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null && !ended) {
                    listener.onAdShow(splashView, INTERACTION_TYPE_BROWSER);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        end(true);
                    }
                }, SHOW_TIME_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    private void end(boolean timeOver) {
        if (ended) {
            return;
        }
        ended = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (listener == null) {
            return;
        }
        if (timeOver) {
            listener.onAdTimeOver();
        } else {
            listener.onAdSkip();
        }
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
