/*
 * Implements SearchCategoryModel's single call against /videos/getVideos, the same path and API
 * method as CategoryModel.getMovieList, and returns the list Observable unsubscribed.
 */
package com.privalix.shapi.model;

import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.SearchCategoryContract;
import com.privalix.shapi.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class SearchCategoryModel implements SearchCategoryContract.Model {
    @Override
    public Observable<BaseListBean<MovieBean>> getMovieList(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApi().getMovieList(Contents.BASE_URL + "/videos/getVideos", params);
    }
}
