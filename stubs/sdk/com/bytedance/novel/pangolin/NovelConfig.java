/* Stand-in for the Pangle novel SDK's NovelConfig (not served by any registry): records the
   settings. */
package com.bytedance.novel.pangolin;

import com.bytedance.novel.pangolin.data.INovelInitListener;

/**
 * Only initListener is read in this stub, by NovelSDK.attach; appName, channel, jsonFileName and
 * the other settings change nothing, unlike in the novel SDK, which starts with them.
 */
public class NovelConfig {
    private String appName;
    private String appVersionName;
    private int appVersionCode;
    private String channel;
    private boolean initInnerApplog;
    private boolean initInnerOpenAdSdk;
    private String jsonFileName;
    private String normalFontSize;
    private int readerFontSize;
    private INovelInitListener initListener;

    INovelInitListener getInitListener() {
        return initListener;
    }

    public static class Builder {
        private final NovelConfig config = new NovelConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appVersionName(String versionName) {
            config.appVersionName = versionName;
            return this;
        }

        public Builder appVersionCode(int versionCode) {
            config.appVersionCode = versionCode;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder initInnerApplog(boolean init) {
            config.initInnerApplog = init;
            return this;
        }

        public Builder initInnerOpenAdSdk(boolean init) {
            config.initInnerOpenAdSdk = init;
            return this;
        }

        public Builder jsonFileName(String fileName) {
            config.jsonFileName = fileName;
            return this;
        }

        public Builder normalFontSize(String size) {
            config.normalFontSize = size;
            return this;
        }

        public Builder readerFontSize(int size) {
            config.readerFontSize = size;
            return this;
        }

        public Builder initListener(INovelInitListener listener) {
            config.initListener = listener;
            return this;
        }

        public NovelConfig build() {
            return config;
        }
    }
}
