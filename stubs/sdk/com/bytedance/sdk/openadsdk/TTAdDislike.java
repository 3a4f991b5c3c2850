/* Stand-in for the Pangle ad SDK's TTAdDislike (not served by any registry): only the callback the
   app implements. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
