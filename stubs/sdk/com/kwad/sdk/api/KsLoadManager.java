/* Stand-in for the Kuaishou content SDK's KsLoadManager (not served by any registry): pages are
   word fragments; the hotspot load answers on the main looper. */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class KsLoadManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage("视频");
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage("视频");
    }

    public KsFeedPage loadHorizontalNewsFeedPage(KsScene scene) {
        return new KsFeedPage("推荐");
    }

    public KsTubePage loadTubePage(KsScene scene, boolean showHistory) {
        return new KsTubePage("短剧");
    }

    public void loadHotspotPage(KsScene scene, final KsHotSpotPageListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onKsHotspotPageLoad(new KsHotspotPage());
            }
        });
    }

    public interface KsHotSpotPageListener {
        void onError(int code, String msg);

        void onKsHotspotPageLoad(KsHotspotPage page);
    }
}
