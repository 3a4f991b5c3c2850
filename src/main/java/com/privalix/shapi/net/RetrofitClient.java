/*
 * Lazily builds and caches the APIService, and builds it again whenever Contents.BASE_URL no
 * longer matches the URL it was built with. Callers go through getInstance and then getApi. Both
 * are synchronized, so concurrent calls share one instance and one cached service.
 */
package com.privalix.shapi.net;

import com.alibaba.fastjson.JSON;
import com.privalix.shapi.base.Contents;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * One Retrofit client for the API. Answers are read with fastjson; a ResponseBody (downloads) is
 * handed over unread.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private APIService api;
    /**
     * The BASE_URL value the cached api was built from, kept to spot a change.
     */
    private String baseUrl;

    private RetrofitClient() {
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * Built against the current Contents.BASE_URL, and built again once it changes, because
     * fixed paths such as /dynamic/ip resolve against it.
     */
    public synchronized APIService getApi() {
        if (api == null || !Contents.BASE_URL.equals(baseUrl)) {
            baseUrl = Contents.BASE_URL;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(client)
                    .addConverterFactory(new FastJsonConverterFactory())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return api;
    }

    /**
     * Only the response side is supplied.
     */
    private static class FastJsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                try {
                    // type is the method's full declared return type, generic arguments included,
                    // so fastjson builds the nested bean classes.
                    return JSON.parseObject(body.string(), type);
                } finally {
                    // Closed in finally, so the body is released even when parsing throws.
                    body.close();
                }
            };
        }
    }
}
