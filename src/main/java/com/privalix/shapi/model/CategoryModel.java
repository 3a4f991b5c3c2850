/*
 * Implements CategoryContract.Model by passing each call's parameter map unchanged to the shared
 * RetrofitClient API, with a path under Contents.BASE_URL. Each method returns the Observable
 * without subscribing, so the caller decides when the request runs.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.CategoryContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class CategoryModel implements CategoryContract.Model {
    @Override
    public Observable<BaseListBean<MovieBean>> getMovieList(Map<String, Object> params) {
        // Same /videos/getVideos path and API method as SearchCategoryModel.getMovieList.
        return RetrofitClient.getInstance().getApi().getMovieList(Contents.BASE_URL + "/videos/getVideos", params);
    }

    @Override
    public Observable<BaseListBean<CategoryBean>> getCategory(Map<String, Object> params) {
        // Same endpoint as MovieModel.getCategory.
        return RetrofitClient.getInstance().getApi().getCategory(Contents.BASE_URL + "/videos/getCategoryByAll", params);
    }
}
