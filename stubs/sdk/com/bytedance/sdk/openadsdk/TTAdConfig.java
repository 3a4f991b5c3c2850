/* Stand-in for the Pangle ad SDK's TTAdConfig (not served by any registry): records the
   settings. */
package com.bytedance.sdk.openadsdk;

/**
 * Only records the settings, and nothing here reads them back, so appId, debug and the custom
 * controller's permission answers change no behaviour, unlike in the SDK, which applies them at
 * init.
 */
public class TTAdConfig {
    private String appId;
    private String appName;
    private boolean paid;
    private boolean allowShowNotify;
    private boolean debug;
    private boolean supportMultiProcess;
    private int[] directDownloadNetworkType = new int[0];
    private String[] clearTaskActivities = new String[0];
    private TTCustomController customController;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder paid(boolean paid) {
            config.paid = paid;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            config.clearTaskActivities = activities;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
