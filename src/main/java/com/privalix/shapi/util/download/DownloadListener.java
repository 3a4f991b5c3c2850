package com.privalix.shapi.util.download;

/**
 * Download callbacks. onFail can be reached from a background thread as well as from the main
 * thread.
 */
public interface DownloadListener {
    void onStartDownload();

    /**
     * 成功后回调
     */
    void onFinishDownload();

    /**
     * 进度回调
     *
     * @param progress 下载进度
     */
    void onProgress(int progress);

    /**
     * 下载异常回调
     */
    void onFail(String errorInfo);
}
