/*
 * Downloads a URL into a local file and reports start, failure and finish to a DownloadListener.
 * download first asks a plain URLConnection for the content length. It then runs the Retrofit
 * request on the io scheduler, writes the body to disk in writeFile on the computation scheduler,
 * and on the main thread compares the bytes written with the expected length. failReported links
 * these stages, so a failure already reported by writeFile is not reported again.
 */
package com.privalix.shapi.util.download;

import com.privalix.shapi.net.APIService;
import com.privalix.shapi.util.LoggerUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.operators.observable.ObservableInternalHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Downloads one URL into a file through Retrofit. writtenLength and expectedLength belong to the
 * instance, so one instance tracks one download at a time.
 */
public class DownloadUtils {
    //已写入文件的长度
    private long writtenLength = 0;
    //总共要下载的大小
    private long expectedLength = 0;
    // Set when writeFile has reported a failure itself, so the final check reports nothing more.
    private boolean failReported;
    /**
     * Connect timeout in seconds; read and write timeouts are left at OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    private final Retrofit retrofit;
    private final DownloadListener listener;
    private final CompositeDisposable compositeDisposable;
    private static final String TAG = "DownloadUtils";

    /**
     * Each instance builds its own OkHttp client and Retrofit. Every response passes through a
     * DownloadInterceptor built with the same listener, and OkHttp retries failed connections.
     */
    public DownloadUtils(String baseUrl, final DownloadListener listener) {
        this.listener = listener;
        compositeDisposable = new CompositeDisposable();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new DownloadInterceptor(listener))
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public void download(String url, final String filePath) {
        // Only this call checks for a null listener; the later callbacks call it directly, so a
        // listener is required in practice.
        if (listener != null) listener.onStartDownload();
        // The expected size is read over a separate connection before the Retrofit request starts.
        // getContentLength returns -1 when the server sends no length, and then
        // writtenLength < expectedLength never holds, so any finished stream counts as success. If
        // this throws, expectedLength stays -1.
        expectedLength = -1;
        try {
            // getContentLength connects to the server on the calling thread, so the caller blocks
            // until the response headers arrive.
            URLConnection urlConnection = new URL(url).openConnection();
            expectedLength = urlConnection.getContentLength();
            if (urlConnection instanceof HttpURLConnection)
                ((HttpURLConnection) urlConnection).disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        retrofit.create(APIService.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(@NonNull ResponseBody responseBody) throws Throwable {
                        // byteStream reads straight from the network, so the bytes are pulled
                        // during writeFile rather than buffered here.
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(ObservableInternalHelper.observerOnNext(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull InputStream inputStream) {
                        // The stream is written in full before the item passes to the main-thread
                        // subscriber, so writtenLength is final when that subscriber reads it.
                        writeFile(inputStream, filePath);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoggerUtil.e("doOnNext----onError");
                        listener.onFail("doOnNext");
                    }

                    @Override
                    public void onComplete() {
                        LoggerUtil.e("doOnNext----onComplete");
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The doOnNext observer above only receives onNext, so this is the
                        // subscription that clearCompositeDisposable cancels.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull InputStream inputStream) {
                        LoggerUtil.e("subscribe----onNext");
                        if (failReported)
                            return;
                        // Example: with expectedLength 5000 and 5000 bytes written, finish is
                        // reported; with expectedLength -1, any written count reports finish.
                        if (writtenLength < expectedLength)
                            listener.onFail("downloadError");
                        else listener.onFinishDownload();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoggerUtil.e("subscribe----onError");
                        // Errors from the request, from the stream mapping, or from an exception
                        // writeFile does not catch all arrive here as one generic failure.
                        listener.onFail("subscribe");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * @param filePath 下载的目标文件的路径
     */
    private void writeFile(InputStream inputStream, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        // The counters are reset for each stream because the instance is reused across downloads;
        // expectedLength keeps the value set in download.
        writtenLength = 0;
        failReported = false;

        // try-with-resources closes both the response stream and the file, even when a read or a
        // write throws.
        try (InputStream in = inputStream; FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Copies in 1 KB chunks. writtenLength grows by each read count before that chunk is
            // written.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                writtenLength += len;
                fileOutputStream.write(buffer, 0, len);
            }
            // Example: expectedLength is 5000 but the stream ended after 3072 bytes, so the short
            // file is kept and downloadError is reported here.
            if (writtenLength < expectedLength) {
                failReported = true;
                listener.onFail("downloadError");
            }
        } catch (FileNotFoundException e) {
            // Deletes the partial or empty file so that no incomplete download stays at filePath.
            file.delete();
            failReported = true;
            listener.onFail("FileNotFoundException:");
        } catch (IOException e) {
            file.delete();
            failReported = true;
            listener.onFail("IOException");
        }
    }


    /**
     * Unlike dispose, clear cancels every tracked subscription but keeps the container usable for
     * the next download.
     */
    public void clearCompositeDisposable() {
        if (!compositeDisposable.isDisposed() && compositeDisposable.size() != 0) {
            compositeDisposable.clear();
        }
    }
}
