/* Stand-in for the Kuaishou content SDK's KsAdSDK (not served by any registry): getLoadManager()
   is null until init has run. */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static volatile KsLoadManager loadManager;
    private static volatile SdkConfig config;
    private static volatile int themeMode;

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        loadManager = new KsLoadManager();
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static void setThemeMode(int mode) {
        themeMode = mode;
    }
}
