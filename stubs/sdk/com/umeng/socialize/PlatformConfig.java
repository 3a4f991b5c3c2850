/* Stand-in for the Umeng share SDK's PlatformConfig (not served by any registry): records the
   platform keys and nothing else. */
package com.umeng.socialize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each setter stores its arguments joined by commas under one fixed name per platform, so calling
 * the same setter again replaces the earlier entry.
 */
public final class PlatformConfig {
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    private PlatformConfig() {
    }

    private static void put(String name, String... values) {
        KEYS.put(name, String.join(",", values));
    }

    public static void setWeixin(String appId, String appSecret) {
        put("weixin", appId, appSecret);
    }

    public static void setWXFileProvider(String authority) {
        put("weixin.fileProvider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        put("qq", appId, appKey);
    }

    public static void setQQFileProvider(String authority) {
        put("qq.fileProvider", authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put("sina", appKey, appSecret, redirectUrl);
    }

    public static void setSinaFileProvider(String authority) {
        put("sina.fileProvider", authority);
    }

    public static void setDing(String appKey) {
        put("ding", appKey);
    }

    public static void setDingFileProvider(String authority) {
        put("ding.fileProvider", authority);
    }

    public static void setWXWork(String corpId, String secret, String agentId, String schema) {
        put("wxwork", corpId, secret, agentId, schema);
    }

    public static void setWXWorkFileProvider(String authority) {
        put("wxwork.fileProvider", authority);
    }

    public static void setAlipay(String appId) {
        put("alipay", appId);
    }
}
