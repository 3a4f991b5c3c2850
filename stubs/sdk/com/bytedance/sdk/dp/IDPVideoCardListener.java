/* Stand-in for the Pangle content SDK's IDPVideoCardListener (not served by any registry): item
   click and swipe callbacks with no-op defaults. */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPVideoCardListener {
    public void onDPItemClick(Map<String, Object> data) {
    }

    public void onDPLSwipeEnter() {
    }
}
