/*
 * Static helpers that hand work to the system through intents and system services: opening this
 * app's settings page, checking for and launching an installed package, opening a store listing,
 * building an install intent for a local APK, and queuing a download with DownloadManager.
 * getInstallAppIntent relies on getUriForFile, which returns a FileProvider content URI on Android
 * 7.0 and later and a file URI on earlier versions. The other methods stand alone.
 */
package com.privalix.shapi.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

public class GeneralUtil {

    /**
     * 跳转到本应用设置页
     */
    public static void toSelfSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI carrying this app's name makes the settings screen open this app's own
        // details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * 检查软件包信息
     *
     * @param context     上下文
     * @param packageName 软件包
     * @return true = 已安装<br>false = 未安装
     */
    public static boolean checkPackInfo(Context context, String packageName) {
        PackageInfo packInfo = null;

        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // that exception, like any other, leaves packInfo null, so the method returns false.
            packInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            LoggerUtil.w("包未安装");
        }

        return packInfo != null;
    }

    /**
     * 直接打开应用
     *
     * @param packageName 应用包名
     */
    public static void openAppByPackName(Context context, String packageName) {

        // Returns silently without starting anything when the package is not installed.
        if (!checkPackInfo(context, packageName)) {
            return;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * 打开应用市场
     * @param context
     * @param pkg
     */
    public static void gotoMarket(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + pkg));
        // If no app handles the market URI, startActivity throws ActivityNotFoundException, which
        // is caught here and only logged.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LoggerUtil.e("打开应用市场失败");
        }
    }

    /**
     * 启动安装intent
     *
     * @param apkPath apk文件路径
     */
    public static Intent getInstallAppIntent(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            // Returns null when the file is missing, so callers must check the result before
            // starting it.
            return null;
        }
        Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
        // 加入FLAG_ACTIVITY_NEW_TASK 表示intent在一个新的任务中执行
        installAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 获取到该文件的Uri
        Uri apkUri = GeneralUtil.getUriForFile(context, apkFile);

        // android 7.0如果是读取共享空间目录下的文件，需要使用Uri授权读
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The grant flags let the receiving installer read the content URI; earlier versions
            // use file URIs, which need no grant.
            installAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        installAppIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        return installAppIntent;
    }

    /**
     * 获取Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared by the app, and the file must lie
            // under one of that provider's configured paths; otherwise FileProvider throws
            // IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(context, "com.huaye.usu.fileProvider", file);
            context.grantUriPermission("com.huaye.usu", Uri.parse(file.getAbsolutePath()), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * 使用系统下载器下载
     */
    public static long downloadBySystem(Context context, String apkUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Together with the Wi-Fi-only network type below, this keeps the download off metered
        // connections.
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(false);//设置是否在系统下载界面显示该条下载信息
        request.setAllowedOverRoaming(true);
        //限定只能通过wifi下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id from enqueue identifies this download in later DownloadManager queries
        // or removal.
        return downloadManager.enqueue(request);
    }

}
