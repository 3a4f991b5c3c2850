/* Stand-in for the Pangle novel SDK's PangolinDocker (not served by any registry): carries the
   config to NovelSDK.attach. */
package com.bytedance.novel.pangolin;

public class PangolinDocker {
    private final NovelConfig config;

    public PangolinDocker(NovelConfig config) {
        this.config = config;
    }

    NovelConfig getConfig() {
        return config;
    }
}
