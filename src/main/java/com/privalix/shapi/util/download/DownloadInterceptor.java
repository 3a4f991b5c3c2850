/*
 * Lets the call run unchanged, then replaces the response body with a wrapper that counts bytes as
 * the caller reads them. The wrapper passes the type and length through from the original body. It
 * builds its buffered source once, and the running total lives in that source. Each read turns the
 * total into a whole percentage of the declared length and hands it to the listener on the reading
 * thread.
 */
package com.privalix.shapi.util.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so that reading it reports the percentage read to the listener.
 */
public class DownloadInterceptor implements Interceptor {
    private final DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Status and headers stay as they are; only the body is wrapped.
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once, so repeated source() calls share one byte count.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // End of stream returns -1, which adds nothing, so the final call reports
                        // the last percentage again.
                        read += n == -1 ? 0 : n;
                        // Without a known length no percentage can be given.
                        if (listener != null && contentLength() > 0) {
                            // Integer division rounds down: 1500 of 4000 bytes gives 150000 / 4000
                            // = 37.
                            listener.onProgress((int) (read * 100 / contentLength()));
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
