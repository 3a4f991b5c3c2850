/* Stand-in for the Pangle content SDK's IDPBannerListener (not served by any registry): video
   play/pause callbacks with no-op defaults. */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPBannerListener {
    public void onDPVideoPlay(Map<String, Object> extraValue) {
    }

    public void onDPVideoPause(Map<String, Object> extraValue) {
    }
}
