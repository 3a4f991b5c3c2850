/* Stand-in for the Pangle content SDK's DPSdkConfig (not served by any registry). */
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    /**
     * The debug and needInitAppLog flags are never read in this stub, unlike in the content SDK.
     */
    private boolean debug;
    private boolean needInitAppLog;
    private InitListener initListener;

    InitListener getInitListener() {
        return initListener;
    }

    public interface InitListener {
        void onInitComplete(boolean isSuccess, String msg);
    }

    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder needInitAppLog(boolean need) {
            config.needInitAppLog = need;
            return this;
        }

        public Builder initListener(InitListener listener) {
            config.initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
