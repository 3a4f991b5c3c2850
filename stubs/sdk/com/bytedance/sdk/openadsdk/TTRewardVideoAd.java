/* Stand-in for the Pangle ad SDK's TTRewardVideoAd (not served by any registry): shows a
   placeholder video; watching it to the end earns the reward. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd extends PlaceholderVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
            // The reward is always reported valid once the timer runs out, and a video closed
            // early gets no onRewardVerify.
            listener.onRewardVerify(true);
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

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardValid);

        void onSkippedVideo();

        void onAdClose();
    }
}
