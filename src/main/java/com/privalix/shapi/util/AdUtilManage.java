/*
 * Requests ads from the TTAdSdk library and places them in containers the caller supplies: express
 * and banner ads, a splash ad and a full-screen video. Every loader first checks
 * MyApplication.isOpenAd() and returns null when ads are switched off; otherwise it returns a
 * holder at once while the load finishes in an SDK callback. For express and banner loads the
 * callback stores the first ad in that holder, and destroy() works with destroyedBefore through
 * the destroyed flag, so the ad is freed whether it arrives before or after destroy(). The splash
 * loader reports its outcome through GotoHomeListener.
 */
package com.privalix.shapi.util;

import a.a.a.MyApplication;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class AdUtilManage {


    /**
     * Accepted width used instead of the screen width in dp when OSUtils.isVivo() is true.
     */
    private static final int adWidth = 360;
    /**
     * The one ad attached to the container. It stays null until a load callback stores it, and the
     * splash and full-screen video loaders never set it.
     */
    private TTNativeExpressAd showAd;
    // Set by destroy, so an ad that arrives after it is destroyed instead of shown.
    private boolean destroyed;

    private AdUtilManage() {
    }

    private AdUtilManage(TTNativeExpressAd ttNativeExpressAd) {
        showAd = ttNativeExpressAd;
    }

    public TTNativeExpressAd getShowAd() {
        return showAd;
    }

    private void setShowAd(TTNativeExpressAd showAd) {
        this.showAd = showAd;
    }

    /**
     * True when destroy() came before the ads arrived; they are then destroyed instead of shown.
     */
    private boolean destroyedBefore(List<TTNativeExpressAd> list) {
        // Every delivered ad is freed, not only the first, because none of them will be shown once
        // destroy() has run.
        if (destroyed) {
            for (TTNativeExpressAd ad : list) {
                ad.destroy();
            }
        }
        return destroyed;
    }

    /**
     *
     * @param activity 当前activity
     * @param container 装载广告的容器
     * @param id 广告id
     * @return 如果关闭广告就返回null
     */
    public static AdUtilManage initShow(final Activity activity, final ViewGroup container ,final String id){
        // Delegates with an accepted height of 0.
        return initShow(activity,container,id, 0);
    }

    /**
     * @param activity 当前activity
     * @param container 装载广告的容器
     * @param id       广告id
     * @return 如果关闭广告就返回null
     */
    public static AdUtilManage initShow(final Activity activity, final ViewGroup container, final String id, float height) {
        // Callers must handle two results without an ad: null when ads are switched off, and an
        // empty holder with no load started when the activity is null.
        if (!MyApplication.isOpenAd()) {
            return null;
        }
        final AdUtilManage adUtilManage = new AdUtilManage();
        if (activity == null) {
            return adUtilManage;
        }
        // The accepted width is the screen width in dp.
        float expressViewWidth = UiUtil.getScreenWidthDp(activity.getApplicationContext());
        if (OSUtils.isVivo()) {
            expressViewWidth = adWidth;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The slot asks for a single ad at the screen width in dp, or 360 on vivo devices, and at
        // the caller's height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id ,
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, height) //期望模板广告view的size
                .setAdloadSeq(1)
                .build();
        //广告数据回调


        container.removeAllViews();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                //穿山甲广告
                LoggerUtil.i("穿山甲广告加载失败 initShow： "+"id:"+id+"   :" + code + "--ss--" + msg);
                // A failed load hides the container rather than leaving an empty area on screen.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LoggerUtil.e("广告加载成功");
                // If destroy() already ran on this holder, the delivered ads are freed here and
                // nothing is attached.
                if (adUtilManage.destroyedBefore(list)) {
                    return;
                }
                container.setVisibility(View.VISIBLE);
                //只展示第一条广告
                for (TTNativeExpressAd ad : list) {
                    // The container is cleared again on arrival, so only the new ad's view is
                    // inside it.
                    container.removeAllViews();
                    container.addView(ad.getExpressAdView());
                    // The view is added to the container before render is called on the ad.
                    ad.render();
                    //设置dislike回调
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s, boolean b) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {
                            // When the dislike callback reports onShow, the ad view is removed and
                            // the container hidden; onSelected and onCancel change nothing.
                            if (container != null) {
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Until this runs, getShowAd() returns null; an earlier destroy() has the ad
                    // destroyed on arrival instead.
                    adUtilManage.setShowAd(ad);
                    // The break keeps only the first ad in the list; any others are neither
                    // attached nor stored.
                    break;
                }
            }
        });
        return adUtilManage;
    }

    /**
     * @param activity 当前activity
     * @param container 装载广告的容器
     * @param id       广告id
     * @return 如果关闭广告就返回null
     */
    public static AdUtilManage initShow(final Activity activity, final ViewGroup container, final String id, float height, TTNativeExpressAd.AdInteractionListener adInteractionListener) {
        // Same flow as the four-argument form, with the caller's interaction listener attached to
        // the ad that is shown.
        if (!MyApplication.isOpenAd()) {
            return null;
        }
        final AdUtilManage adUtilManage = new AdUtilManage();
        if (activity == null) {
            return adUtilManage;
        }
        float expressViewWidth = UiUtil.getScreenWidthDp(activity.getApplicationContext());
        if (OSUtils.isVivo()) {
            expressViewWidth = adWidth;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Unlike the four-argument form, the accepted size in this slot is fixed at 240 by 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id ,
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(240, 0) //期望模板广告view的size
                .setAdloadSeq(1)
                .build();
        //广告数据回调


        container.removeAllViews();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                //穿山甲广告
                LoggerUtil.i("穿山甲广告加载失败 initShow2 ： " + code + "--ss--" + msg);
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LoggerUtil.e("广告加载成功");
                if (adUtilManage.destroyedBefore(list)) {
                    return;
                }
                container.setVisibility(View.VISIBLE);
                //只展示第一条广告
                for (TTNativeExpressAd ad : list) {
                    container.removeAllViews();
                    container.addView(ad.getExpressAdView());
                    ad.render();
                    //设置dislike回调
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s, boolean b) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {
                            if (container != null) {
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The listener is attached after render and before the ad is stored in the
                    // holder.
                    ad.setExpressInteractionListener(adInteractionListener);
                    adUtilManage.setShowAd(ad);
                    break;
                }
            }
        });
        return adUtilManage;
    }

    /**
     * @param activity 当前activity
     * @param container 装载广告的容器
     * @param id       广告id
     * @return 如果关闭广告就返回null
     */
    public static AdUtilManage initShowBanner(final Activity activity, final ViewGroup container, final String id, float height) {
        // Same flow as initShow, but through the banner loader with the LOAD type; the container
        // is cleared only when an ad arrives, not before the request.
        if (!MyApplication.isOpenAd()) {
            return null;
        }
        final AdUtilManage adUtilManage = new AdUtilManage();
        if (activity == null) {
            return adUtilManage;
        }
        float expressViewWidth = UiUtil.getScreenWidthDp(activity.getApplicationContext());

        if (OSUtils.isVivo()) {
            expressViewWidth = adWidth;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id ,
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, height) //期望模板广告view的size
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //广告数据回调
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                //穿山甲广告
                LoggerUtil.i("穿山甲广告加载失败 initShowBanner ： " + code + "--ss--" + msg);
                container.setVisibility(View.GONE);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LoggerUtil.e("广告加载成功");
                if (adUtilManage.destroyedBefore(list)) {
                    return;
                }
                container.setVisibility(View.VISIBLE);
                //只展示第一条广告
                for (TTNativeExpressAd ad : list) {
                    container.removeAllViews();
                    container.addView(ad.getExpressAdView());
                    ad.render();
                    //设置dislike回调
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s, boolean b) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {
                            container.removeAllViews();
                            container.setVisibility(View.GONE);
                        }
                    });


                    // Storing the ad here is what lets a later destroy() free it.
                    adUtilManage.setShowAd(ad);

                    break;
                }
            }
        });
        return adUtilManage;
    }

    /**
     * @param activity 当前activity
     * @param container 装载广告的容器
     * @param id       广告id
     * @return 如果关闭广告就返回null
     */
    public static AdUtilManage initShowSplash(final Activity activity, final ViewGroup container, final String id, final GotoHomeListener gotoHomeListener, TTSplashAd.AdInteractionListener splashInteractionListener) {
        // With ads switched off the caller is still sent home: gotoHome is posted to the main
        // thread after 2000 ms, and null is returned at once.
        if (!MyApplication.isOpenAd()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gotoHomeListener != null) {
                        gotoHomeListener.gotoHome();
                    }
                    LoggerUtil.e("未打开广告");
                }
            }, 2000);

            return null;
        }
        // The splash image is requested at the full display size in pixels, for example 1080 by
        // 2340 on a screen of that size.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;

        AdUtilManage adUtilManage = new AdUtilManage();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id ,
                .setImageAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //广告数据回调
        LoggerUtil.i("setImageAcceptedSize" + width + "--" + height * 580 / 640);
        LoggerUtil.i("setExpressViewAcceptedSize" + adWidth + "--" + ydpi);
        // The last argument, 4000, is the load timeout in milliseconds; when it passes, onTimeout
        // sends the caller home.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                //穿山甲广告
                LoggerUtil.i("穿山甲广告加载失败 initShowSplash ： " + code + "--ss--" + msg);
                // A failed load hides the container and sends the caller home, as a timeout and a
                // null ad also do.
                container.setVisibility(View.GONE);
                if (gotoHomeListener != null) {
                    gotoHomeListener.gotoHome();
                }
            }

            @Override
            public void onTimeout() {
                if (gotoHomeListener != null) {
                    gotoHomeListener.gotoHome();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    if (gotoHomeListener != null) {
                        gotoHomeListener.gotoHome();
                    }
                    return;
                }
                // The caller's splash listener is attached before the view is taken and placed in
                // the container.
                ad.setSplashInteractionListener(splashInteractionListener);
                //将开屏广告视图添加到容器中去
                View view = ad.getSplashView();
                // The view is attached only if it exists, the container is set and the activity is
                // not finishing; showSuccess is called just before it is added, and any other case
                // sends the caller home.
                if (view != null && container != null && !activity.isFinishing()) {
                    if (gotoHomeListener != null) {
                        gotoHomeListener.showSuccess();
                    }
                    container.removeAllViews();
                    container.addView(view);
                } else {
                    if (gotoHomeListener != null) {
                        gotoHomeListener.gotoHome();
                    }
                }
            }
        }, 4000);  //设置超时时间
        // The returned holder never stores the splash ad, so destroy() on it only sets the flag.
        return adUtilManage;
    }
    /**
     * Loads a full-screen video and shows it as soon as it loads unless the activity is finishing;
     * a load error is only logged. Returns null when ads are switched off and an empty holder with
     * no load started when the activity is null.
     */
    public static AdUtilManage initBigVideo(final Activity activity, final String id) {
        if (!MyApplication.isOpenAd()) {
            return null;
        }
        final AdUtilManage adUtilManage = new AdUtilManage();
        if (activity == null) {
            return adUtilManage;
        }
        float expressViewWidth = UiUtil.getScreenWidthDp(activity.getApplicationContext());

        if (OSUtils.isVivo()) {
            expressViewWidth = adWidth;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int large = Math.max(width, height);
        int small = Math.min(width, height);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id ,
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(480, 320) //期望模板广告view的size
                .build();
        //广告数据回调
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LoggerUtil.e("广告请求失败, " + code + " , " + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                //加载成功后直接展示广告
                if (!activity.isFinishing()) {
                    ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
        // The holder never stores the video ad, so destroy() on it only sets the flag.
        return adUtilManage;
    }

    /**
     * Frees only an ad stored by the express and banner loaders; one that has not loaded yet is
     * destroyed when it arrives. A null holder is ignored.
     */
    public static void destroy(AdUtilManage adUtils) {
        if (adUtils!=null&&adUtils.getShowAd()!=null){
            adUtils.getShowAd().destroy();
        }
        // The flag is set even when an ad was already freed, so any ad this load delivers later is
        // destroyed on arrival.
        if (adUtils != null) {
            adUtils.destroyed = true;
        }
    }

    /**
     * showSuccess runs once the splash view is about to be attached; gotoHome runs on each path
     * where no splash is shown, including ads being switched off.
     */
    public interface GotoHomeListener {
        void showSuccess();

        void gotoHome();
    }
}
