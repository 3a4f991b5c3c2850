/*
 * Declares the Retrofit endpoints that the models call. Every method is an HTTP GET that returns
 * an RxJava Observable, so no request goes out until something subscribes to it. All but two
 * methods take the full address at call time through @Url and take the query parameters as a map,
 * so each caller picks the host and path for each call. Replies come wrapped in a list or object
 * envelope typed by a bean, except for download, which returns the raw body. @Streaming tells
 * Retrofit not to buffer the whole body in memory before it is read.
 */
package com.privalix.shapi.net;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.DomainBean;
import com.privalix.shapi.bean.HomeListBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.NavigationBean;
import com.privalix.shapi.bean.PlayAddressBean;
import com.privalix.shapi.bean.PlayListBean;
import com.privalix.shapi.bean.SearchMovieBean;
import com.privalix.shapi.bean.UpdateBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations. The interface itself holds
 * no state.
 */
public interface APIService {

    @GET
    @Streaming
    Observable<BaseListBean<MovieBean>> getHot(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * 首页分类推荐
     */
    @GET
    @Streaming
    Observable<BaseListBean<HomeListBean>> homeList(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * Returns the category list that MoviePresenter caches as JSON under cache_key_category.
     */
    @GET
    @Streaming
    Observable<BaseListBean<CategoryBean>> getCategory(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * 影片每日热榜
     */
    @GET
    @Streaming
    Observable<BaseListBean<MovieBean>> getDayHot(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * This has the same request shape and MovieBean list envelope as getHot. Only the address
     * passed in decides which list comes back.
     */
    @GET
    @Streaming
    Observable<BaseListBean<MovieBean>> getLike(@Url String url, @QueryMap Map<String, Object> map);


    /**
     * 影片列表
     */
    @GET
    @Streaming
    Observable<BaseListBean<MovieBean>> getMovieList(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * 条件搜索影片列表
     */
    @GET
    @Streaming
    Observable<BaseListBean<SearchMovieBean>> getMovieListByName(@Url String url, @QueryMap Map<String, Object> map);


    /**
     * 影片详情
     */
    @GET
    @Streaming
    Observable<BaseObjectBean<PlayListBean>> getVideoById(@Url String url, @QueryMap Map<String, Object> map);


    /**
     * 下载
     */
    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    /**
     * This is the only method with a fixed path. The leading slash makes Retrofit keep only the
     * host of the base URL and drop any path segments it has.
     */
    @GET("/dynamic/ip")
    @Streaming
    Observable<BaseObjectBean<DomainBean>> getUrlTop(@QueryMap Map<String, Object> map);


    /**
     * Returns a single UpdateBean in the object envelope, not a list.
     */
    @GET
    @Streaming
    Observable<BaseObjectBean<UpdateBean>> update(@Url String url, @QueryMap Map<String, Object> map);


    /**
     * 帮助反馈
     */
    @GET
    @Streaming
    Observable<BaseObjectBean<String>> helpSubmit(@Url String url, @QueryMap Map<String, Object> map);


    /**
     * 广告状态
     */
    @GET
    @Streaming
    Observable<BaseListBean<AdStatusBean>> adState(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * 获取搜索地址
     */
    @GET
    @Streaming
    Observable<BaseObjectBean<String>> search(@Url String url, @QueryMap Map<String, Object> map);


    /**
     * 影片播放地址
     */
    @GET
    @Streaming
    Observable<BaseObjectBean<String>> getPlayAddress(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * 影片播放地址
     */
    @GET
    @Streaming
    Observable<BaseObjectBean<PlayAddressBean>> getPlayAddressNew(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * 导航接口
     */
    @GET
    @Streaming
    Observable<BaseListBean<NavigationBean>> navigationList(@Url String url, @QueryMap Map<String, Object> map);

}
