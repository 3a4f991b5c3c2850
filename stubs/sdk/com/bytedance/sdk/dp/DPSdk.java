/* Stand-in for the Pangle content SDK's DPSdk (not served by any registry): init always succeeds;
   factory() is null until it has run. */
package com.bytedance.sdk.dp;

import android.content.Context;

public final class DPSdk {
    private static volatile IDPWidgetFactory factory;

    private DPSdk() {
    }

    public static void init(Context context, String settingFile, DPSdkConfig config) {
        factory = new WordWidgetFactory(context.getApplicationContext());
        if (config != null && config.getInitListener() != null) {
            config.getInitListener().onInitComplete(true, "ok");
        }
    }

    public static boolean isInitSuccess() {
        return factory != null;
    }

    public static IDPWidgetFactory factory() {
        return factory;
    }
}
