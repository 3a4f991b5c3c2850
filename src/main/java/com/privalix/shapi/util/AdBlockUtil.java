/*
 * Keeps an in-memory set of filter entries and answers whether a URL should be blocked. init fills
 * the set once on a background AsyncTask, reading one entry per line from the app's private file
 * when it exists, otherwise from the bundled asset of the same name. isAd matches the URL's host,
 * each parent domain and the last path segment against the set, and createEmptyResource supplies a
 * body to return in place of a blocked request. The set starts empty, so checks made before
 * loading finishes match fewer entries or none.
 */
package com.privalix.shapi.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class AdBlockUtil {

    private static final String AD_HOSTS_FILE = "adFilter";

    /**
     * Each entry is one whole line of the filter file, matched by exact string equality; host
     * names and last path segments are looked up in this same set.
     */
    private static final Set<String> AD_HOSTS = new HashSet<>();

    /**
     * Returns at once. An IOException during loading is only logged, and any lines read before it
     * stay in the set.
     */
    public static void init(final Context context) {
        //耗时操作，切换线程初始化
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    loadAdHosts(context);
                } catch (IOException e) {
                    LoggerUtil.e("广告过滤初始化失败");

                }
                return null;
            }
        }.execute();

    }

    /**
     * 加载广告过滤列表入内存，本地文件不存在时读取assets目录的文件
     */
    private static void loadAdHosts(Context context) throws IOException {
        File file = context.getFileStreamPath(AD_HOSTS_FILE);
        // The private file takes precedence over the asset; the asset is decoded with the platform
        // default charset, while the private file is read as UTF-8.
        if (file == null || !file.exists()) {
            InputStream stream = context.getAssets().open(AD_HOSTS_FILE);
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader buffer = new BufferedReader(reader);
            String line;
            while ((line = buffer.readLine()) != null) {
                AD_HOSTS.add(line);
            }
            buffer.close();
            reader.close();
            stream.close();
        } else {
            FileInputStream inputStream = context.openFileInput(AD_HOSTS_FILE);
            InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader buffer = new BufferedReader(reader);
            String line;
            while ((line = buffer.readLine()) != null) {
                AD_HOSTS.add(line);
            }
            buffer.close();
        }

    }

    /**
     * 根据url判断是否是广告
     *
     * @param url url路径
     * @return 是否含有
     */
    public static boolean isAd(String url) {
        try {
            String host = getHost(url);
            return isAdHost(host) || AD_HOSTS.contains(Uri.parse(url).getLastPathSegment());
        } catch (MalformedURLException e) {
            LoggerUtil.d(e.toString());
            return false;
        }
    }

    /**
     * 递归查找域名
     *
     * @param host 域名
     * @return 是否含有
     */
    private static boolean isAdHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        int index = host.indexOf(".");
        // Each call drops the leftmost label: "a.b.c" checks "a.b.c", then "b.c", then stops at
        // "c", because a name with no dot returns false before any lookup. A trailing dot also
        // ends the walk, since index + 1 then equals the length.
        return index >= 0 && (AD_HOSTS.contains(host) || index + 1 < host.length() && isAdHost(host.substring(index + 1)));
    }

    /**
     * 获取主机地址
     *
     * @param url url路径
     * @return host地址
     * @throws MalformedURLException url格式错误
     */
    public static String getHost(String url) throws MalformedURLException {
        return new URL(url).getHost();

    }

    /**
     * 空资源
     *
     * @return 资源
     */
    public static WebResourceResponse createEmptyResource() {
        // The body has zero bytes, so a blocked request loads as an empty plain-text document.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
