/*
 * Shows a hot-list view from KsAdSDK: initData builds a KsScene as wide as the screen and asks the
 * load manager for a hotspot page. When it arrives, its entry view becomes this fragment's
 * content; load errors are only logged and leave the content empty.
 */
package com.privalix.shapi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsHotspotPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.privalix.shapi.base.BaseLayoutFragment;
import com.privalix.shapi.util.LoggerUtil;

public class HotFragment extends BaseLayoutFragment {

    public static HotFragment newInstance() {
        Bundle args = new Bundle();

        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        final KsScene scene = new KsScene.Builder(10739000029L) // 热榜组件的广告位ID
                .width(getScreenWidth(getActivity())) // 单位px
                .build();

        KsAdSDK.getLoadManager().loadHotspotPage(scene, new KsLoadManager.KsHotSpotPageListener() {

            @Override
            public void onError(int code, String msg) {
                // Both callbacks arrive after an asynchronous load, so they return early when the
                // fragment has no activity or it is finishing, before setContentView could touch
                // it.
                if (getActivity() == null || getActivity().isFinishing()) return;
                LoggerUtil.e("加载热榜组件失败" + code + " ---- " + msg);
            }

            @Override
            public void onKsHotspotPageLoad(KsHotspotPage ksHotspotPage) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                setContentView(ksHotspotPage.getHotspotEntryView(getActivity()));// 参数为页面的Activity对象
            }
        });
    }

    /**
     * Width in pixels of the default display; the activity must be non-null.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
