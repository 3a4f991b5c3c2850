/* Stand-in for the Pangle ad SDK's TTFullScreenVideoAd (not served by any registry): shows a
   placeholder video and reports it to its listener. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd extends PlaceholderVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(
            FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * scene and sceneName are ignored here, while the SDK reports the show under that scene.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene,
            String sceneName) {
        show(activity);
    }

    @Override
    void reportShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void reportComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    void reportSkipped() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    @Override
    void reportClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onSkippedVideo();

        void onAdClose();
    }
}
