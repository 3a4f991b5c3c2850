/*
 * Runs an app-update download as a started Service. onStartCommand splits the given URL into a
 * base and a relative path, passes them to DownloadUtils along with a temp file in private
 * storage, and records both the temp path and the final path. Progress, finish and failure
 * callbacks are posted to the main thread and sent to every listener in a static list that all
 * instances share. When the download finishes, the temp file is copied into the public Downloads
 * folder and listeners receive that path. onDestroy clears the helper.
 */
package com.privalix.shapi.util;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.privalix.shapi.util.download.DownloadListener;
import com.privalix.shapi.util.download.DownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {
    /**
     * Kept as a field so that onDestroy can clear it; it stays null until a valid URL arrives.
     */
    private DownloadUtils downloadUtils;
    // 下载消息监听
    private static final List<OnReceiveMessageListener> messageListeners = new ArrayList<>();
    /**
     * Bound to the main looper, so every listener callback below runs on the main thread. onCreate
     * sets it before any onStartCommand call.
     */
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化相关参数
        init();
    }

    private void init() {
        handler = new Handler(getMainLooper());
    }

    /**
     * The list is static, so a listener stays referenced across service instances until it is
     * removed.
     */
    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        messageListeners.add(listener);
    }

    public static void removeReceiveMessageListener(OnReceiveMessageListener listener) {
        messageListeners.remove(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start the service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerUtil.d("开启下载服务");
        // The superclass's start mode is returned on every path, including the early exits.
        int startType = super.onStartCommand(intent, flags, startId);
        // A sticky restart after the process was killed passes a null intent.
        if (intent == null || intent.getStringExtra("downloadUrl") == null) {
            return startType;
        }
        String downloadUrl = intent.getStringExtra("downloadUrl");
        // 对下载地址进行检验
        if (downloadUrl == null || downloadUrl.length() < 10) {
            return startType;
        }

        LoggerUtil.d("开始下载");

        // dividePoint is the index just past "://", and pathStart is one past the first "/" after
        // the host. The base therefore keeps the scheme, the host and a trailing slash, and the
        // rest becomes the relative path passed to download. If the host is followed by no "/",
        // indexOf gives -1 and pathStart equals dividePoint.
        int dividePoint = downloadUrl.indexOf("://") + 3;
        String middleStr = downloadUrl.substring(dividePoint);
        int pathStart = middleStr.indexOf("/") + dividePoint + 1;
        String baseUrl = downloadUrl.substring(0, pathStart);

        // The temp file lives in the app's private files directory, which getFileStreamPath
        // resolves.
        String tempPath = getFileStreamPath("updateAppTemp.apk").getAbsolutePath();
        downloadUtils = new DownloadUtils(baseUrl, new DownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int progress) {
                setDownloadProgress(progress);
            }

            @Override
            public void onFinishDownload() {
                endDownload();
            }

            @Override
            public void onFail(String errorInfo) {
                error(errorInfo);
            }
        });

        // downloadInfo is assigned before download is called, because endDownload reads both of
        // its paths.
        downloadInfo = new DownloadInfo();
        // The final copy goes into the shared public Downloads directory, where it can be reached
        // after the temp file.
        downloadInfo.setSavePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/updateApp.apk");
        downloadInfo.setTempPath(getFileStreamPath("updateAppTemp.apk").getAbsolutePath());

        downloadUtils.download(downloadUrl.substring(pathStart), tempPath);
        // Listeners hear about the start only after download has been called.
        startDownload(downloadUrl);
        return startType;
    }



    public void startDownload(String downloadUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnReceiveMessageListener listener : messageListeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.startDownload(downloadUrl);
                }
            }
        });
    }

    public void setDownloadProgress(int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnReceiveMessageListener listener : messageListeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.setDownloadProgress(progress);
                }
            }
        });
    }

    public void endDownload() {
        File tempFile = new File(downloadInfo.getTempPath());
        File saveFile = new File(downloadInfo.getSavePath());
        LoggerUtil.e("下载地址: " + saveFile.getAbsolutePath());
        LoggerUtil.e("缓存地址: " + tempFile.getAbsolutePath());

        // 下载完成后将缓存文件复制到apk中
        if (saveFile.exists()) {
            // A failed delete reports an error but does not stop the copy, which then truncates
            // and overwrites the same path.
            boolean delete = saveFile.delete();
            if (!delete) {
                LoggerUtil.e("文件删除失败");
                error("文件删除失败");
            }
        }
        // A failed copy sends only error to listeners; endDownload is never delivered in that
        // case.
        if (!copyFile(downloadInfo.getTempPath(), downloadInfo.getSavePath())) {
            LoggerUtil.e("文件复制失败");
            error("文件复制失败");
            return;
        }
        // 完成下载，处理完成后的事情
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each non-null listener receives the public save path, not the temp path.
                for (OnReceiveMessageListener listener : messageListeners) {
                    if (listener == null) {
                        continue;
                    }
                    LoggerUtil.e("下载地址: " + downloadInfo.getSavePath());
                    listener.endDownload(downloadInfo.getSavePath());
                }
            }
        });
    }

    /**
     * Returns false when the source is missing, is not a regular file, cannot be read, or when any
     * exception occurs during the copy; it returns true only after the whole stream is written.
     */
    public boolean copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                LoggerUtil.e("copyFile:  oldFile not exist.");
                return false;
            }
            if (!oldFile.isFile()) {
                LoggerUtil.e("copyFile:  oldFile not file.");
                return false;
            }
            if (!oldFile.canRead()) {
                LoggerUtil.e("copyFile:  oldFile cannot read.");
                return false;
            }

            // Both streams are closed by try-with-resources even when a read or write throws.
            // Opening the output stream truncates any existing file at newPath.
            try (FileInputStream inputStream = new FileInputStream(oldPath); // 读入原文件
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                // Reads in 1024-byte chunks and writes only byteread bytes, so the final partial
                // chunk is copied without stale bytes.
                while ((byteread = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteread);
                }
                fileOutputStream.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void error(String errorInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnReceiveMessageListener listener : messageListeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.error(errorInfo);
                }
            }
        });
    }

    /**
     * The service calls every method of this interface through handler, so implementations run on
     * the main thread.
     */
    public interface OnReceiveMessageListener {
        // 开始下载
        void startDownload(String downloadUrl);

        // 下载进度
        void setDownloadProgress(int progress);

        // 下载完成
        void endDownload(String savePath);

        // 错误
        void error(String errorInfo);
    }

    /**
     * Replaced on each start command that carries a valid URL; endDownload reads the latest one.
     */
    private DownloadInfo downloadInfo;

    /**
     * 下载信息
     */
    private static class DownloadInfo {
        /**
         * app保存地址
         */
        private String savePath;
        /**
         * app缓存地址
         */
        private String tempPath;

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getTempPath() {
            return tempPath;
        }

        public void setTempPath(String tempPath) {
            this.tempPath = tempPath;
        }
    }

    @Override
    public void onDestroy() {
        // downloadUtils is null when no valid download was ever started in this instance.
        if (downloadUtils != null) {
            downloadUtils.clearCompositeDisposable();
        }
        super.onDestroy();
    }
}
