/*
 * Loads reward and full-screen video ads through the TTAdSdk library and, when isshow is true,
 * shows each one only after the SDK reports its video cached. With isshow false the slot uses
 * PRELOAD and the cached ad is not shown. Both loaders return null when ads are switched off; the
 * full-screen loader stores the cached ad in its returned holder and reports success or error
 * through AdLoadListener, while the reward loader returns a fresh holder that never receives its
 * ad.
 */
package com.privalix.shapi.util;

import a.a.a.MyApplication;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class AdVideoUtilManage {
    /**
     * Set only by initNewShow's cached callback, and read only inside this class.
     */
    private TTFullScreenVideoAd showAd;

    private AdVideoUtilManage() {
    }

    private AdVideoUtilManage(TTFullScreenVideoAd ttFullScreenVideoAd) {
        showAd = ttFullScreenVideoAd;
    }

    private TTFullScreenVideoAd getShowAd() {
        return showAd;
    }

    private void setShowAd(TTFullScreenVideoAd showAd) {
        this.showAd = showAd;
    }
    /**
     * @param activity 当前activity
     * @return 如果关闭广告就返回null
     */
    public static AdVideoUtilManage initShow(final Activity activity, boolean isshow) {
        // Delegates with no reward listener attached.
        return initShow(activity, isshow, null);
    }
    /**
     * @param activity 当前activity
     * @return 如果关闭广告就返回null
     */
    public static AdVideoUtilManage initShow(final Activity activity, boolean isshow, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        if (!MyApplication.isOpenAd()) {
            return null;
        }

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The slot id is fixed here, so callers choose only whether the cached video is shown and
        // which listener to attach.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("948499082") //广告位id ,
                .setUserID("other")//用户id
                .setAdLoadType(isshow ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD)
                .setOrientation(TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(1, 1) //期望模板广告view的size
                .setAdloadSeq(1)
                .build();
        //广告数据回调
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                //穿山甲广告
                LoggerUtil.i("穿山甲广告加载失败" + code + "--ss--" + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // The listener is attached before the show call so it receives the playback events
                // of this ad.
                if (rewardAdInteractionListener != null) {
                    ttRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
                }
                if (isshow) {
                    ttRewardVideoAd.showRewardVideoAd(activity);
                }


            }
        });
        // The returned holder is a new empty one, not tied to this load.
        return new AdVideoUtilManage();

    }
    /**
     * success fires when the full-screen video is cached, error when its load fails.
     */
    public interface AdLoadListener{
        public void success();

        public void error();
    }
    /**
     * Loads a full-screen video from its own fixed slot; the returned holder receives the ad
     * later, in the cached callback.
     */
    public static AdVideoUtilManage initNewShow(final Activity activity, boolean isshow, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener adInteractionListener, AdLoadListener listener) {
        if (!MyApplication.isOpenAd()) {
            return null;
        }
        AdVideoUtilManage adVideoUtilManage = new AdVideoUtilManage();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("949697508") //广告位id ,
            .setSupportDeepLink(true)
                .setAdLoadType(isshow ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD)
                .build();
        //广告数据回调
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                //穿山甲广告
                LoggerUtil.i("穿山甲广告加载失败" + code + "--ss--" + msg);
                // A failed load is reported through error(), and no ad is stored in the holder.
                if (listener != null) {
                    listener.error();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (listener != null) {
                    listener.success();
                }
                // As with the reward loader, the cached ad is shown only when isshow is true.
                // success() has already run before the ad is shown.
                adVideoUtilManage.setShowAd(ttFullScreenVideoAd);
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(adInteractionListener);
                if (isshow) {
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }
            }
        });
        return adVideoUtilManage;

    }
}
