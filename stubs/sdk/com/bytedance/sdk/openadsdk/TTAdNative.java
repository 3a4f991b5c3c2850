/* Stand-in for the Pangle ad SDK's TTAdNative (not served by any registry): every load answers on
   the main looper with placeholder ads, or with an error while TTAdSdk.init has not run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, no load sends a request off the device, and no load fails except for the
 * missing-init case, whatever the slot holds.
 */
public class TTAdNative {
    static final int ERROR_NOT_INIT = 4000;
    static final String MSG_NOT_INIT = "TTAdSdk.init has not run";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** The placeholder creative: a solid-colour view with the word "Ad". */
    static TextView placeholderView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setBackgroundColor(0xFF3F51B5);
        return view;
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitialized()) {
                    listener.onError(ERROR_NOT_INIT, MSG_NOT_INIT);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    /**
     * timeoutMs is ignored and onTimeout is never called here, whereas the SDK calls onTimeout
     * when no splash ad arrives within that time.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitialized()) {
                    listener.onError(ERROR_NOT_INIT, MSG_NOT_INIT);
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitialized()) {
                    listener.onError(ERROR_NOT_INIT, MSG_NOT_INIT);
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                // The load callback and both cached callbacks all fire in one pass, as they do in
                // loadRewardVideoAd below, whereas the SDK reports cached only after the video has
                // downloaded.
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitialized()) {
                    listener.onError(ERROR_NOT_INIT, MSG_NOT_INIT);
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
