/*
 * Static helpers used across the app: opening a store listing, turning typed text into a URL to
 * search or to visit, saving an ad-filter list as JSON in a private file, animating view and text
 * colors, and joining movie fields into one tag line. The methods share no state of their own.
 * handleSearchText is the only one that reads app-wide data, the cached search URL in
 * MyApplication.aCache, and it may call itself once with that value.
 */
package com.privalix.shapi.util;

import a.a.a.MyApplication;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privalix.shapi.bean.MovieBean;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Description: 工具类
 */

public class AppUtil {


    /**
     * 跳转应用市场详情页
     */
    public static boolean launchAppDetail(Context c, String appPkg, String marketPkg) {
        try {
            // An empty or null package name returns false before any intent is built.
            if (TextUtils.isEmpty(appPkg))
                return false;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            // When marketPkg is given, the intent goes only to that store app; otherwise the
            // system picks any handler for the market scheme.
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // NEW_TASK is needed because c may be a non-Activity context, such as an Application
            // or a Service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as no activity able to handle the market URI, ends in the false
            // below.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 对搜索内容进行一些基础的处理
     */
    public static String handleSearchText(String url, String searchText) {
        if (searchText == null) {
            return null;
        }
        String trimmedText = searchText.trim();
        // Text that looks like a URL or an IP address is opened directly in the else branch; any
        // other text becomes a search query.
        if (!StringUtil.isUrl(trimmedText) && !StringUtil.isIp(trimmedText)) {
            if (url != null) {
                // The last "null" in the template marks where the query goes, and everything after
                // it is dropped: with template "s?q=null&p=1" and text "cat", the result is
                // "s?q=cat".
                int nullIndex = url.lastIndexOf("null");
                if (nullIndex == -1) {
                    return url + searchText;
                }
                return url.substring(0, nullIndex) + searchText;
            } else {
                // An empty cached url means the server has no search; a cached one is used instead.
                String cachedUrl = MyApplication.aCache.getAsString("cache_key_search_url");
                if (cachedUrl == null) {
                    url = "https://www.baidu.com/s?wd=";
                } else if (cachedUrl.isEmpty()) {
                    return null;
                } else {
                    // This recursion happens at most once, because cachedUrl is non-null here and
                    // so takes the url != null branch.
                    return handleSearchText(cachedUrl, searchText);
                }
                return url + searchText;
            }
        } else {
            if (trimmedText.indexOf("http://") != 0 && trimmedText.indexOf("https://") != 0) {
                trimmedText = "https://" + trimmedText;
            }
            return trimmedText;
        }
    }

    /**
     * 更新广告过滤
     */
    public static void updateAdFilter(Context context, List<String> adFilterList) {
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // MODE_PRIVATE replaces the file's contents on each call, so the file always holds
            // only the latest list as one JSON array.
            fileOutputStream = context.openFileOutput("adFilter", Context.MODE_PRIVATE);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(JSON.toJSONString(adFilterList));
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the outer writer also closes the streams it wraps; the later closes cover
            // the case where construction failed partway and only the inner streams exist.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查广告过滤
     */
    public static boolean adFilter(Context context, String requestUrl) {
        return false;
    }

    /**
     * 背景色渐变动画
     */
    public static void backgroundAnimation(View view, int startColor, int endColor, long duration) {
        // ArgbEvaluator interpolates alpha, red, green and blue separately, so the midpoint
        // between two colors is not their plain integer average; the animated value is an Integer,
        // which the cast unboxes.
        ValueAnimator backgroundChange = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        backgroundChange.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
        backgroundChange.setDuration(duration);
        backgroundChange.start();
    }

    /**
     * Works like backgroundAnimation, but each animation frame sets the text color instead of the
     * background.
     */
    public static void textColorAnimation(TextView textView, int startColor, int endColor, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        valueAnimator.addUpdateListener(animation -> textView.setTextColor((int) animation.getAnimatedValue()));
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public static String getMovieTagListStr(MovieBean movieBean) {
        // Includes the year by default.
        return getMovieTagListStr(movieBean, true);
    }

    /**
     * Joins year (when showYear is true), area, tag and update state with " / ", skipping each
     * empty field.
     */
    public static String getMovieTagListStr(MovieBean movieBean, boolean showYear) {
        StringBuilder sb = new StringBuilder();
        if (showYear && !StringUtil.isEmpty(movieBean.getVideoYear())) {
            sb.append(movieBean.getVideoYear());
            sb.append(" / ");
        }
        if (!StringUtil.isEmpty(movieBean.getVideoArea())) {
            sb.append(movieBean.getVideoArea());
            sb.append(" / ");
        }
        if (!StringUtil.isEmpty(movieBean.getVideoTag())) {
            sb.append(movieBean.getVideoTag());
            sb.append(" / ");
        }
        if (!StringUtil.isEmpty(movieBean.getUpState())) {
            sb.append(movieBean.getUpState());
            sb.append(" / ");
        }
        // Each appended field leaves a trailing " / " that is three characters long. For example,
        // area "A" and tag "B" build "A / B / " (8 characters), and removing the last 3 leaves "A
        // / B". With no fields the builder stays empty and is returned as "".
        if (sb.length() > 2) {
            sb.delete(sb.length() - 3, sb.length());
        }
        return sb.toString();
    }

}
